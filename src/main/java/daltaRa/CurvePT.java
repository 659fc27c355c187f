package daltaRa;

import java.awt.geom.Point2D;

import util.Util;

/**
 * A point on a curve with its global curve parameter (segment index + local t). t = -1 marks a
 * free point on no curve.
 */
public class CurvePT {

	double t;
	Point2D p;
	Curve2D curve = null;

	public CurvePT(double t, Point2D p) {
		this.t = t;
		this.p = p;
	}

	public CurvePT(double t, Point2D p, Curve2D curve) {
		this.t = t;
		this.p = p;
		this.curve = curve;
	}

	public Point2D getP() {
		return p;
	}

	public double getParameter() {
		return t;
	}

	public String toString() {
		return "CurvePT t="+Util.Num(t)+", P="+Util.Pt(p);
	}
}
