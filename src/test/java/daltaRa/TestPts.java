/*
 * Compares two points coordinate by coordinate within a tolerance, adding " x" or " y" to the
 * failure message.
 */
package daltaRa;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.geom.Point2D;

/** point comparison shared by the geometry tests */
class TestPts {

	static void assertPt(Point2D expected, Point2D actual, double tol, String msg) {
		assertEquals(expected.getX(), actual.getX(), tol, msg + " x");
		assertEquals(expected.getY(), actual.getY(), tol, msg + " y");
	}
}
