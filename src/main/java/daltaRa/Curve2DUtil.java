package daltaRa;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

/**
 * Distance, projection and intersection on Curve2D. Every method skips MOVETO segments and
 * reports global parameters (segment index + local t) that Curve2D.getP/getTangent accept.
 * Curved segments are sampled, and the samples are refined by Newton iteration or bisection.
 */
public class Curve2DUtil {

	/** samples per curved segment; a 360 degree arc gets one per 11.25 degrees */
	static final int numSamples = 32;
	/** two results closer than this are one point, e.g. at a shared node or a closed seam */
	static final double pointTol = 1e-5;

	static int debug = 0;

	/**
	 * @return the nearest point of the curve to p, never null for a curve with a drawable
	 * segment. On ties the lowest parameter wins. At the very end of the curve t is returned just
	 * below the segment count, since addPoint uses the integer part as a segment index.
	 */
	public static CurvePT getShortestLine(Point2D p, Curve2D curve) {
		int numseg = curve.getNumOfSegments();
		double bestT = 0., bestD = Double.MAX_VALUE;
		for (int i = 0; i < numseg; i++) {
			Segment2D seg = curve.getSegment2D(i);
			if (seg.getType() == Segment2D.MOVETO) continue;
			double t = nearestOnSegment(p, seg);
			double d = seg.getP(t).distance(p);
			if (d < bestD) {
				bestD = d;
				bestT = i + t;
			}
		}
		if (bestT >= numseg) bestT = numseg - 1e-9;
		CurvePT curvePT = new CurvePT(bestT, curve.getP(bestT), curve);
		if (debug > 0) System.out.println("Curve2DUtil.getShortestLine " + curvePT);
		return curvePT;
	}

	/**
	 * @return local t of the point of seg nearest to p
	 */
	static double nearestOnSegment(Point2D p, Segment2D seg) {
		if (seg.getType() == Segment2D.LINE) {
			Point2D a = seg.getP(0.), b = seg.getP(1.);
			Vector2D d = Vector2D.sub(b, a);
			double dd = Vector2D.sproduct(d, d);
			if (dd == 0.) return 0.;
			return Math.max(0., Math.min(1., Vector2D.sproduct(Vector2D.sub(p, a), d)/dd));
		}
		double h = 1./numSamples;
		double[] dist = new double[numSamples+1];
		for (int k = 0; k <= numSamples; k++) dist[k] = seg.getP(k*h).distance(p);
		double bestT = 0., bestD = Double.MAX_VALUE;
		for (int k = 0; k <= numSamples; k++) {
			// Refine only from local minima of the samples.
			if (k > 0 && dist[k-1] < dist[k]) continue;
			if (k < numSamples && dist[k+1] < dist[k]) continue;
			double t = k*h;
			double lo = Math.max(0., t-h), hi = Math.min(1., t+h);
			// Newton on g(t) = (S-p).S', g' = |S'|^2 + (S-p).S''
			for (int iter = 0; iter < 30; iter++) {
				Vector2D r = Vector2D.sub(seg.getP(t), p);
				Vector2D d1 = seg.getTangent(t);
				Vector2D d2 = seg.getTangentDerivative(t);
				double g = Vector2D.sproduct(r, d1);
				double g1 = Vector2D.sproduct(d1, d1) + Vector2D.sproduct(r, d2);
				if (g1 <= 0.) break;
				double tn = Math.max(lo, Math.min(hi, t - g/g1));
				if (Math.abs(tn - t) < 1e-13) {
					t = tn;
					break;
				}
				t = tn;
			}
			double d = seg.getP(t).distance(p);
			if (d > dist[k]) {
				t = k*h;
				d = dist[k];
			}
			if (d < bestD) {
				bestD = d;
				bestT = t;
			}
		}
		return bestT;
	}

	/**
	 * @param u direction of the infinite line through p; both senses count
	 * @return every crossing of the line {p + s*u} with the curve, an empty array if none
	 */
	public static CurvePT[] getProjectionLines(Point2D p, Vector2D u, Curve2D curve) {
		ArrayList list = new ArrayList();
		int numseg = curve.getNumOfSegments();
		for (int i = 0; i < numseg; i++) {
			Segment2D seg = curve.getSegment2D(i);
			if (seg.getType() == Segment2D.MOVETO) continue;
			int n = (seg.getType() == Segment2D.LINE) ? 1 : numSamples;
			double h = 1./n;
			double f0 = side(p, u, seg, 0.);
			for (int k = 0; k < n; k++) {
				double a = k*h, b = (k+1)*h;
				double f1 = side(p, u, seg, b);
				// Both zero means the line runs along the piece: no single crossing.
				if (f0*f1 <= 0. && !(f0 == 0. && f1 == 0.)) {
					double t;
					if (seg.getType() == Segment2D.LINE) {
						t = f0/(f0-f1);
					} else {
						// bisection keeps f(lo) and f(hi) on opposite sides
						double lo = a, hi = b, flo = f0;
						for (int iter = 0; iter < 60; iter++) {
							double m = 0.5*(lo+hi);
							double fm = side(p, u, seg, m);
							if (flo*fm <= 0.) hi = m;
							else {
								lo = m;
								flo = fm;
							}
						}
						t = (f0 == 0.) ? a : (f1 == 0.) ? b : 0.5*(lo+hi);
					}
					Point2D pt = seg.getP(t);
					if (!contains(list, pt)) list.add(new CurvePT(i+t, pt, curve));
				}
				f0 = f1;
			}
		}
		CurvePT[] curvePTs = new CurvePT[list.size()];
		for (int i = 0; i < curvePTs.length; i++) curvePTs[i] = (CurvePT)list.get(i);
		return curvePTs;
	}

	/**
	 * u x (S(t)-p): its sign tells the side of the line the curve point lies on.
	 */
	private static double side(Point2D p, Vector2D u, Segment2D seg, double t) {
		return Vector2D.cross(u, Vector2D.sub(seg.getP(t), p));
	}

	private static boolean contains(ArrayList list, Point2D p) {
		for (int i = 0; i < list.size(); i++) {
			Object o = list.get(i);
			Point2D q = (o instanceof CurvePT) ? ((CurvePT)o).getP() : ((CrossCurvePT)o).getP1();
			if (q.distance(p) < pointTol) return true;
		}
		return false;
	}

	/**
	 * @return all crossings of c1 and c2, never null. Sampled pieces are intersected with
	 * Vector2D.crossPoint, then S1(t1) = S2(t2) is refined by Newton iteration. Overlapping
	 * collinear pieces give no points.
	 */
	public static CrossCurvePT[] getIntersectionPts(Curve2D c1, Curve2D c2) {
		ArrayList list = new ArrayList();
		int n1 = c1.getNumOfSegments(), n2 = c2.getNumOfSegments();
		for (int i = 0; i < n1; i++) {
			Segment2D s1 = c1.getSegment2D(i);
			if (s1.getType() == Segment2D.MOVETO) continue;
			Point2D[] q1 = samplePoints(s1);
			Rectangle2D box1 = s1.getBoundingBox();
			for (int j = 0; j < n2; j++) {
				Segment2D s2 = c2.getSegment2D(j);
				if (s2.getType() == Segment2D.MOVETO) continue;
				Rectangle2D box2 = s2.getBoundingBox();
				// Boxes are grown a little, so that a horizontal or vertical line (zero height
				// or width) still meets.
				box2.setRect(box2.getX()-1e-6, box2.getY()-1e-6, box2.getWidth()+2e-6, box2.getHeight()+2e-6);
				if (!box2.intersects(box1.getX()-1e-6, box1.getY()-1e-6, box1.getWidth()+2e-6, box1.getHeight()+2e-6)) continue;
				Point2D[] q2 = samplePoints(s2);
				double h1 = 1./(q1.length-1), h2 = 1./(q2.length-1);
				for (int k = 0; k < q1.length-1; k++) {
					for (int l = 0; l < q2.length-1; l++) {
						CrossCurvePT cp = Vector2D.crossPoint(q1[k], q1[k+1], q2[l], q2[l+1]);
						if (cp == null) continue;
						double a = cp.getParameterT1(), b = cp.getParameterT2();
						if (a < -1e-9 || a > 1.+1e-9 || b < -1e-9 || b > 1.+1e-9) continue;
						double[] t = refine(s1, s2, (k+a)*h1, (l+b)*h2);
						Point2D pt = s1.getP(t[0]);
						if (contains(list, pt)) continue;
						list.add(new CrossCurvePT(i+t[0], pt, j+t[1], s2.getP(t[1])));
					}
				}
			}
		}
		CrossCurvePT[] crossPTs = new CrossCurvePT[list.size()];
		for (int i = 0; i < crossPTs.length; i++) crossPTs[i] = (CrossCurvePT)list.get(i);
		if (debug > 0) System.out.println("Curve2DUtil.getIntersectionPts size=" + crossPTs.length);
		return crossPTs;
	}

	private static Point2D[] samplePoints(Segment2D seg) {
		int n = (seg.getType() == Segment2D.LINE) ? 1 : numSamples;
		Point2D[] q = new Point2D[n+1];
		for (int k = 0; k <= n; k++) q[k] = seg.getP((double)k/n);
		return q;
	}

	/**
	 * Newton iteration on S1(t1) - S2(t2) = 0 from the sampled crossing; the start values are
	 * kept if it does not get closer.
	 */
	private static double[] refine(Segment2D s1, Segment2D s2, double t1, double t2) {
		double[] t = {clamp(t1), clamp(t2)};
		double err0 = s1.getP(t[0]).distance(s2.getP(t[1]));
		double u1 = t[0], u2 = t[1];
		for (int iter = 0; iter < 30; iter++) {
			Vector2D F = Vector2D.sub(s1.getP(u1), s2.getP(u2));
			if (Vector2D.length(F) < 1e-12) break;
			Vector2D A = s1.getTangent(u1), B = s2.getTangent(u2);
			// A*dt1 - B*dt2 = -F
			double det = -A.getX()*B.getY() + B.getX()*A.getY();
			if (Math.abs(det) < 1e-12) break;
			double dt1 = (F.getX()*B.getY() - B.getX()*F.getY())/det;
			double dt2 = (A.getX()*(-F.getY()) + A.getY()*F.getX())/det;
			u1 = clamp(u1 + dt1);
			u2 = clamp(u2 + dt2);
		}
		if (s1.getP(u1).distance(s2.getP(u2)) < err0) {
			t[0] = u1;
			t[1] = u2;
		}
		return t;
	}

	private static double clamp(double t) {
		return Math.max(0., Math.min(1., t));
	}
}
