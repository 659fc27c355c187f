package daltaRa;

import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

import util.Util;

/**
 * RoundRectangle2DE class: eight segments, clockwise on screen from the top edge, alternating
 * LINE and a quarter ARC at each corner (top, top right, right, bottom right, bottom, bottom
 * left, left, top left). Extended from Curve2D; nothing is cached.
 */
public class RoundRectangle2DE extends Curve2D {

	public RoundRectangle2DE(Segment2D[] segments) {
		super(segments);
	}

	/**
	 * Like java.awt.geom.RoundRectangle2D: arcW, arcH are the corner diameters, at most w, h.
	 */
	public RoundRectangle2DE(double x, double y, double w, double h, double arcW, double arcH) {
		double aw = Math.min(arcW, w), ah = Math.min(arcH, h);
		double rx = aw/2., ry = ah/2.;
		Segment2D[] segs = new Segment2D[8];
		segs[0] = line(x+rx, y, x+w-rx, y);
		// Extent -90 runs clockwise on screen, matching the direction of the lines.
		segs[1] = arc(x+w-aw, y, aw, ah, 90.);
		segs[2] = line(x+w, y+ry, x+w, y+h-ry);
		segs[3] = arc(x+w-aw, y+h-ah, aw, ah, 0.);
		segs[4] = line(x+w-rx, y+h, x+rx, y+h);
		segs[5] = arc(x, y+h-ah, aw, ah, 270.);
		segs[6] = line(x, y+h-ry, x, y+ry);
		segs[7] = arc(x, y, aw, ah, 180.);
		setData(segs);
	}

	private static Segment2D line(double x1, double y1, double x2, double y2) {
		return new Segment2D(Segment2D.LINE, new Line2D.Double(x1, y1, x2, y2));
	}

	private static Segment2D arc(double x, double y, double w, double h, double start) {
		return new Segment2D(Segment2D.ARC, new Arc2D.Double(x, y, w, h, start, -90., Arc2D.OPEN));
	}

	public double getX() {
		return getBoundingBox().getX();
	}

	public double getY() {
		return getBoundingBox().getY();
	}

	public double getWidth() {
		return getBoundingBox().getWidth();
	}

	public double getHeight() {
		return getBoundingBox().getHeight();
	}

	/**
	 * Corner diameter along the shape's own x axis: the frame of the first ARC, scaled by its
	 * transform (resizeSegment scales either the frame or the transform).
	 */
	public double getArcWidth() {
		return getArcSize(0);
	}

	public double getArcHeight() {
		return getArcSize(1);
	}

	private double getArcSize(int axis) {
		for (int i = 0; i < segments.length; i++) {
			if (segments[i].getType() != Segment2D.ARC) continue;
			Arc2D arc = (Arc2D)segments[i].getAwtGeom();
			double size = (axis == 0) ? arc.getWidth() : arc.getHeight();
			AffineTransform at = segments[i].getAffineTransform();
			if (at != null) {
				double[] m = new double[6];
				at.getMatrix(m);
				size *= (axis == 0) ? Math.hypot(m[0], m[1]) : Math.hypot(m[2], m[3]);
			}
			return size;
		}
		return 0.;
	}

	public int getType2DE() {
		return 44;
	}

	public Object clone() {
		int numseg = getNumOfSegments();
		Segment2D[] segs = new Segment2D[numseg];
		for (int i = 0; i < numseg; i++) segs[i] = (Segment2D)segments[i].clone();
		return new RoundRectangle2DE(segs);
	}

	public String toString() {
		return "RoundRectangle " + Util.Rect(getBoundingBox())
			+ ", arcW,arcH=" + Util.Num(getArcWidth()) + ", " + Util.Num(getArcHeight());
	}
}
