package daltaRa;

import static daltaRa.TestPts.assertPt;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.geom.Point2D;

import org.junit.jupiter.api.Test;

class Curve2DUtilTest {

	@Test
	void crossingLinesMeetOnce() {
		Curve2D c1 = new Line2DE(0, 0, 10, 10), c2 = new Line2DE(0, 8, 10, 3);
		CrossCurvePT[] x = Curve2DUtil.getIntersectionPts(c1, c2);
		assertEquals(1, x.length);
		// 0 + t*10 = 8 - 5t  gives  t = 8/15 on both lines
		assertPt(new Point2D.Double(80./15., 80./15.), x[0].getP1(), 1e-9, "crossing");
		assertEquals(8./15., x[0].getParameterT1(), 1e-9);
		assertEquals(8./15., x[0].getParameterT2(), 1e-9);
		assertEquals(0, Curve2DUtil.getIntersectionPts(c1, new Line2DE(20, 0, 30, 5)).length, "disjoint");
		// Vector2D.crossPoint (AutoAlign) meets the infinite lines beyond their points
		CrossCurvePT far = Vector2D.crossPoint(new Point2D.Double(0, 0), new Point2D.Double(1, 1), new Point2D.Double(10, 0), new Point2D.Double(10, 2));
		assertPt(new Point2D.Double(10, 10), far.getP1(), 1e-9, "infinite lines");
		assertEquals(10., far.getParameterT1(), 1e-9);
		assertEquals(5., far.getParameterT2(), 1e-9);
		assertEquals(null, Vector2D.crossPoint(new Point2D.Double(0, 0), new Point2D.Double(1, 1), new Point2D.Double(0, 3), new Point2D.Double(2, 5)), "parallel");
	}

	/** each crossing lies on both curves at its parameters, and on the ellipse equation */
	@Test
	void lineCrossesEllipseTwice() {
		Curve2D ellipse = new Ellipse2DE(0, 0, 100, 50);
		Curve2D line = new Line2DE(-20, -10, 120, 60);
		CrossCurvePT[] x = Curve2DUtil.getIntersectionPts(line, ellipse);
		assertEquals(2, x.length);
		for (CrossCurvePT cp : x) {
			Point2D p = cp.getP1();
			assertPt(p, line.getP(cp.getParameterT1()), 1e-7, "on line");
			assertPt(p, ellipse.getP(cp.getParameterT2()), 1e-7, "on ellipse");
			double u = (p.getX()-50)/50, v = (p.getY()-25)/25;
			assertEquals(1., u*u + v*v, 1e-7);
		}
		assertEquals(70.71, Math.abs(x[0].getP1().getX()-x[1].getP1().getX()), 0.01, "distinct points");
	}

	/** the foot of the shortest line from a point to a rectangle is on the nearest side */
	@Test
	void shortestLineToRectangleLandsOnNearestSide() {
		Curve2D rect = new Rectangle2DE(0, 0, 100, 50);
		// point, expected foot, side index (top, right, bottom, left)
		double[][] cases = {{30, -7, 30, 0, 0}, {104, 20, 100, 20, 1}, {20, 44, 20, 50, 2}, {3, 30, 0, 30, 3}};
		for (double[] c : cases) {
			CurvePT pt = Curve2DUtil.getShortestLine(new Point2D.Double(c[0], c[1]), rect);
			Point2D foot = new Point2D.Double(c[2], c[3]);
			assertPt(foot, pt.getP(), 1e-9, "foot");
			assertPt(foot, rect.getP(pt.getParameter()), 1e-9, "parameter");
			assertEquals((int)c[4], (int)pt.getParameter(), "side");
		}
	}

	@Test
	void shortestLineToEllipseIsRadial() {
		Curve2D circle = new Ellipse2DE(0, 0, 100, 100);
		CurvePT pt = Curve2DUtil.getShortestLine(new Point2D.Double(50+70*Math.cos(1.), 50-70*Math.sin(1.)), circle);
		assertPt(new Point2D.Double(50+50*Math.cos(1.), 50-50*Math.sin(1.)), pt.getP(), 1e-9, "foot");
	}

	/** the direction line through the centre meets the ellipse at both ends of its axis */
	@Test
	void projectionLineHitsEllipseTwice() {
		Curve2D ellipse = new Ellipse2DE(0, 0, 100, 50);
		CurvePT[] pts = Curve2DUtil.getProjectionLines(new Point2D.Double(50, 25), new Vector2D(0, 1), ellipse);
		assertEquals(2, pts.length);
		assertEquals(50., Math.abs(pts[0].getP().getY()-pts[1].getP().getY()), 1e-9);
		for (CurvePT p : pts) assertPt(p.getP(), ellipse.getP(p.getParameter()), 1e-9, "parameter");
	}
}
