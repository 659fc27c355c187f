package daltaRa;

import java.awt.geom.Arc2D;
import java.awt.geom.Rectangle2D;

import util.Util;

/**
 * Ellipse2DE class: one 360 degree ARC segment starting at the east point (extended from
 * Curve2D). Its ends coincide, so setData marks it closed, and getCharacteristicPoints gives
 * E, N, W, S and E again.
 */
public class Ellipse2DE extends Curve2D {

	public Ellipse2DE(Segment2D[] segments) {
		super(segments);
	}

	public Ellipse2DE(double x, double y, double w, double h) {
		Segment2D[] segs = new Segment2D[1];
		segs[0] = new Segment2D(Segment2D.ARC, new Arc2D.Double(x, y, w, h, 0., 360., Arc2D.OPEN));
		setData(segs);
	}

	// The bounding box equals the Arc2D frame until the ellipse is rotated.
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
		return 45;
	}

	public Object clone() {
		int numseg = getNumOfSegments();
		Segment2D[] segs = new Segment2D[numseg];
		for (int i = 0; i < numseg; i++) segs[i] = (Segment2D)segments[i].clone();
		return new Ellipse2DE(segs);
	}

	public String toString() {
		return "Ellipse " + Util.Rect(getBoundingBox());
	}
}
