package shape;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

import org.junit.jupiter.api.Test;

import DrawTop.ObjectTable;
import DrawTop.TestWindow;
import daltaRa.Curve2D;
import daltaRa.GeneralCurve2DE;
import daltaRa.Line2DE;
import daltaRa.Segment2D;
import daltaRa.SerializableCurve2D;

/** The curve model under the modify-shape tool and file loading. */
class ShapeModelTest {

	static Segment2D line(double x1, double y1, double x2, double y2) {
		return new Segment2D(1, new Line2D.Double(x1, y1, x2, y2));
	}

	static SegmentModifier vertex(GeneralCurve2DE g, int subPath, int index) {
		SegmentModifier m = ShapeElementUtil.getSegmentModifier(g, 1, subPath, index);
		m.setHitType(1);
		return m;
	}

	/** three ends meeting at one point: each segment lands in exactly one path */
	@Test
	void branchPutsEachSegmentInOnePath() {
		Point2D p = new Point2D.Double(10, 0);
		Point2D[][] ends = {{new Point2D.Double(0, 0), p}, {p, new Point2D.Double(20, 0)}, {p, new Point2D.Double(10, 10)}};
		int count = 0;
		for (PathSegment[] path : new PathConnect().findPaths(ends)) count += path.length;
		assertEquals(3, count);
		GeneralCurve2DE g = new GeneralCurve2DE(new Segment2D[] {line(0, 0, 10, 0)});
		g.setSubPaths(new Curve2D[] {new Line2DE(0, 0, 10, 0), new Line2DE(10, 0, 20, 0), new Line2DE(10, 0, 10, 10)});
		assertEquals(3+1, g.getNumOfSegments());
	}

	/** disconnecting a closed rectangle at its start vertex opens it into one path of its four sides, each cut by 4 */
	@Test
	void disconnectAtStartOpensClosedPath() {
		GeneralCurve2DE g = new GeneralCurve2DE(new Segment2D[] {
			line(0, 0, 100, 0), line(100, 0, 100, 50), line(100, 50, 0, 50), line(0, 50, 0, 0)});
		ShapeElementUtil.disconnectPoint(g, vertex(g, 0, 0), null);
		assertEquals(4, g.getNumOfSegments());
		assertEquals(1, g.getNumOfSubPaths());
		assertEquals(0., g.getP(0).distance(new Point2D.Double(4, 0)), 1e-9);
		assertEquals(0., g.getP(4).distance(new Point2D.Double(0, 4)), 1e-9);
	}

	/** an end dragged next to the far end of a longer subpath is joined there */
	@Test
	void draggedEndConnectsAtFarEndOfOtherSubpath() {
		TestWindow.start();
		GeneralCurve2DE g = new GeneralCurve2DE(new Segment2D[] {line(0, 0, 100, 0), new Segment2D(0, null),
			line(200, 50, 250, 0), line(250, 0, 300, 50), line(300, 50, 350, 0)});
		SegmentModifier m = vertex(g, 0, 1);
		Point2D near = new Point2D.Double(351, 1);
		TestWindow.onEdt(() -> {
			ShapeElementUtil.modify(g, m, 0, near, near, near);
			ObjectTable.getTempShapeManager("ShapeModelTest").clearTempShape("modify_connect");
		});
		assertEquals(1, g.getNumOfSubPaths());
		assertArrayEquals(new Point2D[] {new Point2D.Double(0, 0), new Point2D.Double(350, 0), new Point2D.Double(300, 50),
			new Point2D.Double(250, 0), new Point2D.Double(200, 50)}, g.getNodePoints());
	}

	/** a saved curve of the old type code 8 loads again */
	@Test
	void oldCurveTypeEightLoads() {
		GeneralCurve2DE g = new GeneralCurve2DE(new Segment2D[] {line(0, 0, 10, 0), line(10, 0, 10, 20)});
		SerializableCurve2D data = g.getSerializableCurve2D();
		data.type = 8;
		ShapeElement element = new GeneralCurveElement();
		element.setSerializableCurve2D(data);
		assertNotNull(element.getCurve2D());
		assertEquals(new Point2D.Double(10, 20), element.getCurve2D().getP(2));
	}
}
