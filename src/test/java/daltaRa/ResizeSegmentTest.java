/*
 * Checks Segment2D geometry operations by sampling parameters on each segment type and comparing
 * with values the test works out itself. The operations are resizeSegment, trims of a
 * GeneralCurve2DE and moveSegmentEndPT. segments() builds new objects on every call, so each test
 * can change its copies freely.
 */
package daltaRa;

import static daltaRa.TestPts.assertPt;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.QuadCurve2D;
import java.awt.geom.Rectangle2D;

import org.junit.jupiter.api.Test;

class ResizeSegmentTest {

	/**
	 * Types 1 to 4 wrap a line, an arc, a cubic and a quadratic, as the java.awt.geom shapes
	 * passed in show.
	 */
	static Segment2D[] segments() {
		return new Segment2D[] {
			new Segment2D(1, new Line2D.Double(10, 20, 110, 70)),
			new Segment2D(2, new Arc2D.Double(20, 30, 60, 30, 30, 200, Arc2D.OPEN)),
			// an ARC carrying a transform goes through Matrix2D.getResizeMatrix
			new Segment2D(2, new Arc2D.Double(20, 30, 60, 30, 30, 200, Arc2D.OPEN),
				AffineTransform.getRotateInstance(0.4, 60, 45)),
			new Segment2D(3, new CubicCurve2D.Double(10, 20, 40, 90, 80, -10, 110, 70)),
			new Segment2D(4, new QuadCurve2D.Double(10, 70, 60, 0, 110, 20)),
		};
	}

	/** every segment point p moves to scale*(p - old.xy) + new.xy, scale 1 on an empty axis */
	@Test
	void resizeMapsOldBoxOntoNewBox() {
		// The second pair has a zero-width old box, which tests that an axis with no extent keeps
		// scale 1 instead of dividing by zero.
		Rectangle2D[][] boxes = {
			{new Rectangle2D.Double(10, 20, 100, 50), new Rectangle2D.Double(-5, 40, 300, 25)},
			{new Rectangle2D.Double(10, 20, 0, 50), new Rectangle2D.Double(7, 3, 80, 100)},
		};
		for (Rectangle2D[] b : boxes) {
			Rectangle2D o = b[0], n = b[1];
			// For the first pair sx = 300/100 = 3 and sy = 25/50 = 0.5, so the line start (10, 20)
			// maps to (3*0 - 5, 0.5*0 + 40) = (-5, 40).
			double sx = o.getWidth() > 0 ? n.getWidth()/o.getWidth() : 1.;
			double sy = o.getHeight() > 0 ? n.getHeight()/o.getHeight() : 1.;
			for (Segment2D seg : segments()) {
				Segment2D r = seg.resizeSegment(o, n);
				// Steps of 0.125 are exact in binary, so t reaches 1.0 exactly and both segment
				// ends are checked.
				for (double t = 0; t <= 1.; t += 0.125) {
					Point2D p = seg.getP(t);
					Point2D e = new Point2D.Double(sx*(p.getX()-o.getX())+n.getX(), sy*(p.getY()-o.getY())+n.getY());
					assertPt(e, r.getP(t), 1e-9, seg + " t=" + t);
				}
			}
		}
	}

	/** a rotated ellipse (ARC with transform) and a rotated rectangle fill the new box exactly, also far out */
	@Test
	void resizedRotatedShapesFillNewBox() {
		// The second box lies about 20000 units out, so the 1e-6 tolerance also tests precision
		// far from the origin.
		for (Rectangle2D newBox : new Rectangle2D[] {new Rectangle2D.Double(100, 50, 30, 200), new Rectangle2D.Double(20100, 20050, 30, 200)})
		for (Curve2D c : new Curve2D[] {new Ellipse2DE(0, 0, 80, 40), new Rectangle2DE(0, 0, 80, 40)}) {
			// Rotates around (40, 20) by the matrix built from directions (1, 0) and (1, 1), so
			// the bounding box no longer follows the shape's own sides.
			c.transform(Matrix2D.getRotationMatrix(new Point2D.Double(40, 20), new Vector2D(1, 0), new Vector2D(1, 1)));
			Rectangle2D oldBox = c.getBoundingBox();
			Segment2D[] segs = new Segment2D[c.getNumOfSegments()];
			// Every segment is resized with the same pair of boxes, and setData puts the results
			// back, so the whole curve's new bounding box is measured.
			for (int i = 0; i < segs.length; i++) segs[i] = c.getSegment2D(i).resizeSegment(oldBox, newBox);
			c.setData(segs);
			Rectangle2D box = c.getBoundingBox();
			assertEquals(newBox.getX(), box.getX(), 1e-6, c.toString());
			assertEquals(newBox.getY(), box.getY(), 1e-6, c.toString());
			assertEquals(newBox.getMaxX(), box.getMaxX(), 1e-6, c.toString());
			assertEquals(newBox.getMaxY(), box.getMaxY(), 1e-6, c.toString());
		}
	}

	/** a trim from a MOVETO or to the curve's end point keeps whole segments */
	@Test
	void trimmedGeneralCurveKeepsItsSegments() {
		// Index 2 is a MOVETO (type 0, no shape); the arc sits at index 3 and the cubic at 4, so
		// parameter 5 is the curve's end.
		GeneralCurve2DE g = new GeneralCurve2DE(new Segment2D[] {
			new Segment2D(1, new Line2D.Double(0, 0, 10, 0)), new Segment2D(1, new Line2D.Double(10, 0, 20, 0)),
			new Segment2D(0, null), segments()[1], segments()[3]});
		// The trim runs from the middle of the first line to the curve's end point.
		GeneralCurve2DE toEnd = g.getTrimmedCurve2D(0.5, 5);
		assertPt(g.getP(0.5), toEnd.getP(0), 1e-9, "start");
		assertPt(g.getP(5), toEnd.getP(toEnd.getNumOfSegments()), 1e-9, "end");
		// A trim starting at the MOVETO's parameter drops it, so result segment i must match
		// original segment 3+i.
		GeneralCurve2DE fromMove = g.getTrimmedCurve2D(2, 5);
		assertEquals(2, fromMove.getNumOfSegments());
		for (int i = 0; i < 2; i++)
			for (double t = 0; t <= 1.; t += 0.125) assertPt(g.getSegment2D(3+i).getP(t), fromMove.getSegment2D(i).getP(t), 1e-9, "segment " + (3+i) + " t=" + t);
	}

	/** moving a segment end (ARC through Matrix2D.getRotationMatrix, CUBIC through FergusonCurve2D) lands it on the new point */
	@Test
	void movedEndLandsOnNewPoint() {
		Point2D newPT = new Point2D.Double(150, -30);
		for (Segment2D seg : segments()) {
			// Only the arc and cubic types are moved; both arcs, the plain and the transformed
			// one, are included.
			if (seg.getType() != 2 && seg.getType() != 3) continue;
			for (int index = 0; index <= 1; index++) {
				// Index 0 moves the start and index 1 the end; the opposite end, at parameter
				// 1-index, must stay put.
				Segment2D moved = seg.moveSegmentEndPT(index, newPT);
				assertPt(newPT, moved.getP(index), 1e-9, "moved end " + seg);
				assertPt(seg.getP(1-index), moved.getP(1-index), 1e-9, "fixed end " + seg);
			}
		}
	}
}
