package daltaRa;

import java.awt.geom.CubicCurve2D;
import java.awt.geom.Point2D;

/**
 * Ferguson (cubic Hermite) spline: nodes P[0..n], and at each node the incoming tangent Tin and
 * outgoing tangent Tout, derivatives with respect to the local segment parameter. Segment i runs
 * from P[i] with derivative Tout[i] to P[i+1] with derivative Tin[i+1].
 */
public class FergusonCurve2D {

	Point2D[] P = new Point2D[0];
	Vector2D[] Tin = new Vector2D[0];
	Vector2D[] Tout = new Vector2D[0];

	static int debug = 0;

	public FergusonCurve2D() {
	}

	/**
	 * The arrays are copied, because movePoint and the tangent setters change them.
	 */
	public FergusonCurve2D(Point2D[] P, Vector2D[] Tin, Vector2D[] Tout) {
		this.P = P.clone();
		this.Tin = Tin.clone();
		this.Tout = Tout.clone();
	}

	/**
	 * Bezier of segment i: Q0=P[i], Q1=P[i]+Tout[i]/3, Q2=P[i+1]-Tin[i+1]/3, Q3=P[i+1], the
	 * inverse of CubicCurve2DE.getTout/getTin.
	 */
	public CubicCurve2D getCubicCurve2D(int i) {
		Point2D Q0 = P[i], Q3 = P[i+1];
		Vector2D Q1 = Vector2D.add(Q0, Vector2D.multiply(1./3., Tout[i]));
		Vector2D Q2 = Vector2D.sub(Q3, Vector2D.multiply(1./3., Tin[i+1]));
		return new CubicCurve2D.Double(Q0.getX(), Q0.getY(), Q1.getX(), Q1.getY(),
				Q2.getX(), Q2.getY(), Q3.getX(), Q3.getY());
	}

	public CubicCurve2DE getCubicCurve2DE() {
		int numseg = P.length-1;
		Point2D[] Q = new Point2D[3*numseg+1];
		for (int i = 0; i < numseg; i++) {
			CubicCurve2D curve = getCubicCurve2D(i);
			Q[3*i] = curve.getP1();
			Q[3*i+1] = curve.getCtrlP1();
			Q[3*i+2] = curve.getCtrlP2();
			Q[3*i+3] = curve.getP2();
		}
		return new CubicCurve2DE(Q);
	}

	/**
	 * The tangents stay, so the Bezier handles move with the node.
	 */
	public void movePoint(int index, Point2D p) {
		P[index] = p;
	}

	/**
	 * @param inout 0: Tin[index], 1: Tout[index]
	 */
	public void moveTangent(int index, int inout, Vector2D T) {
		if (inout == 0) Tin[index] = T;
		else Tout[index] = T;
	}

	public void setTin(Vector2D T, int index) {
		Tin[index] = T;
	}

	public void setTout(Vector2D T, int index) {
		Tout[index] = T;
	}

	/**
	 * Keeps the directions of T0 and T1 and chooses their lengths by the optimized geometric
	 * Hermite rule (least strain energy of the piece from P0 to P1). A straight configuration
	 * gives lengths |P1-P0|, a circular piece about r*angle.
	 * @return {newT0, newT1}, never null
	 */
	public static Vector2D[] getOptimizedTangents(Point2D P0, Point2D P1, Vector2D T0, Vector2D T1) {
		Vector2D D = Vector2D.sub(P1, P0);
		Vector2D u0 = Vector2D.unitVector(T0);
		Vector2D u1 = Vector2D.unitVector(T1);
		double c = Vector2D.sproduct(u0, u1);
		double d0 = Vector2D.sproduct(D, u0);
		double d1 = Vector2D.sproduct(D, u1);
		double alpha = 3.*(2.*d0 - c*d1)/(4. - c*c);
		double beta = 3.*(2.*d1 - c*d0)/(4. - c*c);
		Vector2D[] T = new Vector2D[2];
		// A zero tangent has no direction, and a non-positive length would reverse one; then the
		// chord length is used.
		if (Vector2D.length(u0) == 0. || Vector2D.length(u1) == 0.) {
			T[0] = (Vector2D)T0.clone();
			T[1] = (Vector2D)T1.clone();
			return T;
		}
		if (alpha <= 0. || beta <= 0.) {
			alpha = Vector2D.length(D);
			beta = alpha;
		}
		T[0] = Vector2D.multiply(alpha, u0);
		T[1] = Vector2D.multiply(beta, u1);
		if (debug > 0) System.out.println("FergusonCurve2D.getOptimizedTangents T0=" + T[0] + ", T1=" + T[1]);
		return T;
	}

	/**
	 * Natural C2 cubic spline through pts, uniform parameter (each piece runs over 0..1), with
	 * Tin[i] = Tout[i]. The tridiagonal system is solved by the Thomas algorithm.
	 * @param pts at least 2 points
	 */
	public static FergusonCurve2D createNaturalSpline(Point2D[] pts) {
		int n = pts.length-1;
		double[] a = new double[n+1], b = new double[n+1], c = new double[n+1];
		double[] rx = new double[n+1], ry = new double[n+1];
		for (int i = 0; i <= n; i++) {
			int i0 = Math.max(i-1, 0), i1 = Math.min(i+1, n);
			a[i] = 1.; b[i] = 4.; c[i] = 1.;
			if (i == 0 || i == n) b[i] = 2.;
			rx[i] = 3.*(pts[i1].getX()-pts[i0].getX());
			ry[i] = 3.*(pts[i1].getY()-pts[i0].getY());
		}
		// forward elimination
		for (int i = 1; i <= n; i++) {
			double m = a[i]/b[i-1];
			b[i] -= m*c[i-1];
			rx[i] -= m*rx[i-1];
			ry[i] -= m*ry[i-1];
		}
		Vector2D[] T = new Vector2D[n+1];
		double tx = rx[n]/b[n], ty = ry[n]/b[n];
		T[n] = new Vector2D(tx, ty);
		for (int i = n-1; i >= 0; i--) {
			tx = (rx[i]-c[i]*tx)/b[i];
			ty = (ry[i]-c[i]*ty)/b[i];
			T[i] = new Vector2D(tx, ty);
		}
		Vector2D[] Tin = new Vector2D[n+1];
		for (int i = 0; i <= n; i++) Tin[i] = (Vector2D)T[i].clone();
		return new FergusonCurve2D(pts, Tin, T);
	}
}
