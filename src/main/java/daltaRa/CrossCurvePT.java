package daltaRa;

import java.awt.geom.Point2D;

import util.Util;

/**
 * An intersection: the point and parameter on the first curve (or line) and on the second.
 */
public class CrossCurvePT {

	double t1, t2;
	Point2D p1, p2;

	public CrossCurvePT(double t1, Point2D p1, double t2, Point2D p2) {
		this.t1 = t1;
		this.p1 = p1;
		this.t2 = t2;
		this.p2 = p2;
	}

	public Point2D getP1() {
		return p1;
	}

	public double getParameterT1() {
		return t1;
	}

	public double getParameterT2() {
		return t2;
	}

	public String toString() {
		return "CrossCurvePT t1="+Util.Num(t1)+", P1="+Util.Pt(p1)+", t2="+Util.Num(t2)+", P2="+Util.Pt(p2);
	}
}
