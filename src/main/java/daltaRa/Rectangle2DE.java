package daltaRa;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

import util.Util;

/**
 * Rectangle2DE class: four line segments from the top left corner, clockwise on screen
 * (extended from Curve2D). No geometry is cached: ShapeElement replaces the segments through
 * setData, so every getter reads the segments.
 */
public class Rectangle2DE extends Curve2D {

	public Rectangle2DE(Segment2D[] segments) {
		super(segments);
	}

	public Rectangle2DE(double x, double y, double w, double h) {
		Point2D[] p = {new Point2D.Double(x, y), new Point2D.Double(x+w, y),
				new Point2D.Double(x+w, y+h), new Point2D.Double(x, y+h)};
		Segment2D[] segs = new Segment2D[4];
		for (int i = 0; i < 4; i++) {
			segs[i] = new Segment2D(Segment2D.LINE, new Line2D.Double(p[i], p[(i+1)%4]));
		}
		setData(segs);
	}

	// The bounding box stays meaningful after a rotation through ShapeElement.transform.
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

	public int getType2DE() {
		return 43;
	}

	public Object clone() {
		int numseg = getNumOfSegments();
		Segment2D[] segs = new Segment2D[numseg];
		for (int i = 0; i < numseg; i++) segs[i] = (Segment2D)segments[i].clone();
		return new Rectangle2DE(segs);
	}

	public String toString() {
		return "Rectangle " + Util.Rect(getBoundingBox());
	}
}
