package daltaRa;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

import util.Util;

/**
 * Polyline2DE class: n-1 LINE segments through n points (extended from Curve2D). It counts as
 * closed when the ends are less than closedTolerance apart (Curve2D.setData).
 */
public class Polyline2DE extends Curve2D {

	public Polyline2DE(Segment2D[] segments) {
		super(segments);
	}

	/**
	 * @param points at least 2 points
	 */
	public Polyline2DE(Point2D[] points) {
		setData(points);
	}

	public void setData(Point2D[] points) {
		Segment2D[] segs = new Segment2D[points.length-1];
		for (int i = 0; i < segs.length; i++) {
			segs[i] = new Segment2D(Segment2D.LINE, new Line2D.Double(points[i], points[i+1]));
		}
		setData(segs);
	}

	/**
	 * @return the node points as new objects; callers change them and pass them back.
	 */
	public Point2D[] getPoints() {
		return getNodePoints();
	}

	public int getType2DE() {
		return 54;
	}

	public Object clone() {
		int numseg = getNumOfSegments();
		Segment2D[] segs = new Segment2D[numseg];
		for (int i = 0; i < numseg; i++) segs[i] = (Segment2D)segments[i].clone();
		return new Polyline2DE(segs);
	}

	public String toString() {
		Point2D[] points = getPoints();
		String str = "Polyline, points=" + points.length + ", closed=" + closed;
		for (int i = 0; i < points.length; i++) str += " " + Util.Pt(points[i]);
		return str;
	}
}
