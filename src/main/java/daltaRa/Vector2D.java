package daltaRa;

import java.awt.geom.Point2D;

import util.Util;

/**
 * 2-D vector. It is a Point2D.Double, so clone, getX, getY and Serializable come from there,
 * and the static operations accept plain points too.
 */
public class Vector2D extends Point2D.Double {

	private static final long serialVersionUID = 1L;

	public Vector2D(double x, double y) {
		super(x, y);
	}

	public Vector2D(Point2D p) {
		super(p.getX(), p.getY());
	}

	public static Vector2D add(Point2D a, Point2D b) {
		return new Vector2D(a.getX()+b.getX(), a.getY()+b.getY());
	}

	public static Vector2D sub(Point2D a, Point2D b) {
		return new Vector2D(a.getX()-b.getX(), a.getY()-b.getY());
	}

	public static Vector2D multiply(double s, Point2D v) {
		return new Vector2D(s*v.getX(), s*v.getY());
	}

	public static double sproduct(Point2D a, Point2D b) {
		return a.getX()*b.getX() + a.getY()*b.getY();
	}

	/**
	 * z component of a x b.
	 */
	static double cross(Point2D a, Point2D b) {
		return a.getX()*b.getY() - a.getY()*b.getX();
	}

	public static double length(Point2D v) {
		return Math.sqrt(sproduct(v, v));
	}

	public static double dist(Point2D a, Point2D b) {
		return a.distance(b);
	}

	/**
	 * A zero vector gives (0,0): callers test length > 0 afterwards, and NaN would spread into
	 * shape points.
	 */
	public static Vector2D unitVector(Point2D v) {
		double len = length(v);
		if(len == 0.) return new Vector2D(0., 0.);
		return new Vector2D(v.getX()/len, v.getY()/len);
	}

	/**
	 * v turned 90 degrees, same length.
	 */
	public static Vector2D normalVector(Point2D v) {
		return new Vector2D(-v.getY(), v.getX());
	}

	public static Vector2D unitNormalVector(Point2D v) {
		return unitVector(normalVector(v));
	}

	/**
	 * @param tol angle tolerance in degrees
	 * @return true if a and b point the same way within tol; false for a zero vector.
	 */
	public static boolean isSameDirection(Point2D a, Point2D b, double tol) {
		double la = length(a), lb = length(b);
		if(la == 0. || lb == 0.) return false;
		double dot = sproduct(a, b);
		if(dot <= 0.) return false;
		double angle = Math.atan2(Math.abs(cross(a, b)), dot)*180./Math.PI;
		return angle <= tol;
	}

	/**
	 * Crossing of the infinite lines p1p2 and p3p4 (AutoAlign needs lines, not segments).
	 * @return null if the lines are parallel; t1, t2 are the line parameters.
	 */
	public static CrossCurvePT crossPoint(Point2D p1, Point2D p2, Point2D p3, Point2D p4) {
		Vector2D d1 = sub(p2, p1);
		Vector2D d2 = sub(p4, p3);
		Vector2D w = sub(p3, p1);
		double den = cross(d1, d2);
		if(Math.abs(den) <= 1e-12*length(d1)*length(d2)) return null;
		double t1 = cross(w, d2)/den;
		double t2 = cross(w, d1)/den;
		Point2D P1 = new Point2D.Double(p1.getX()+t1*d1.getX(), p1.getY()+t1*d1.getY());
		Point2D P2 = new Point2D.Double(p3.getX()+t2*d2.getX(), p3.getY()+t2*d2.getY());
		return new CrossCurvePT(t1, P1, t2, P2);
	}

	public String toString() {
		return "Vector2D"+Util.Pt(this);
	}
}
