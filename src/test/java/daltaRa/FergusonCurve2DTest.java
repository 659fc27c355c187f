/*
 * Checks the cubic curves that FergusonCurve2D builds: a natural spline through given points, a
 * two-point spline, and an arc converted to cubics. Each result is read back through
 * CubicCurve2DE, where parameter i is node i and segment i spans parameters i to i+1.
 */
package daltaRa;

import static daltaRa.TestPts.assertPt;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.geom.Arc2D;
import java.awt.geom.Point2D;

import org.junit.jupiter.api.Test;

class FergusonCurve2DTest {

	/** a natural spline interpolates, is C1 and C2 at the joints, and has no curvature at its ends */
	@Test
	void naturalSplinePassesThroughPointsSmoothly() {
		Point2D[] pts = {new Point2D.Double(0, 0), new Point2D.Double(30, 40), new Point2D.Double(35, 10),
				new Point2D.Double(90, 20), new Point2D.Double(100, 80)};
		CubicCurve2DE c = FergusonCurve2D.createNaturalSpline(pts).getCubicCurve2DE();
		// Five nodes give four segments, so n is 4 and the inner joints checked are at parameters
		// 1, 2 and 3.
		int n = pts.length-1;
		assertEquals(n, c.getNumOfSegments());
		for (int i = 0; i <= n; i++) assertPt(pts[i], c.getP(i), 1e-9, "node " + i);
		for (int i = 1; i < n; i++) {
			// The tangent leaving joint i must equal the one arriving there, which is first-order
			// continuity.
			assertPt(c.getTout(i), c.getTin(i), 1e-9, "tangent at " + i);
			// Segment i's second derivative at its start must match segment i-1's at its end,
			// which is the second-order condition of the spline.
			assertPt(c.getSegment2D(i).getTangentDerivative(0.), c.getSegment2D(i-1).getTangentDerivative(1.), 1e-9, "2nd derivative at " + i);
		}
		// Natural end conditions require a zero second derivative at the first segment's start and
		// at the last segment's end.
		Point2D zero = new Point2D.Double(0, 0);
		assertPt(zero, c.getSegment2D(0).getTangentDerivative(0.), 1e-9, "start");
		assertPt(zero, c.getSegment2D(n-1).getTangentDerivative(1.), 1e-9, "end");
	}

	@Test
	void twoPointSplineIsStraight() {
		Point2D[] pts = {new Point2D.Double(0, 0), new Point2D.Double(30, 60)};
		CubicCurve2DE c = FergusonCurve2D.createNaturalSpline(pts).getCubicCurve2DE();
		// With two nodes the spline is the straight segment run at constant speed, so t = 1/3
		// gives a third of (30, 60), that is (10, 20).
		assertPt(new Point2D.Double(10, 20), c.getP(1./3.), 1e-9, "linear parametrisation");
	}

	/** an arc, also reversed (negative extent), has its length and converted to cubics (lengths from getOptimizedTangents) stays on its circle */
	@Test
	void arcToCubicStaysOnCircle() {
		// Segment type 2 wraps an Arc2D: a circle of radius 50 about (50, 50), starting at 10
		// degrees and sweeping 250.
		Segment2D arc = new Segment2D(2, new Arc2D.Double(0, 0, 100, 100, 10, 250, Arc2D.OPEN));
		for (Segment2D a : new Segment2D[] {arc, arc.reverseSegment()}) {
			// Arc length is radius times sweep, 50 * 4.3633 ≈ 218.17, and must hold in both
			// directions.
			assertEquals(50*Math.toRadians(250), a.getSegmentLength(0., 1.), 0.05);
			CubicCurve2DE c = a.getFergusonCurve().getCubicCurve2DE();
			Point2D center = new Point2D.Double(50, 50);
			// Sampled every 0.05 across all cubic segments, each point must stay within 0.005 of
			// radius 50.
			for (double t = 0; t <= c.getNumOfSegments(); t += 0.05) {
				assertEquals(50., c.getP(t).distance(center), 0.005, "t=" + t);
			}
		}
	}
}
