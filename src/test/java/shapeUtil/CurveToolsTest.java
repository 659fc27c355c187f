package shapeUtil;

import static DrawTop.TestWindow.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import DrawTop.DrawPanel;
import DrawTop.ObjectTable;
import daltaRa.Curve2D;
import daltaRa.RoundRectangle2DE;
import daltaRa.Vector2D;
import menu.MenuUtil;
import shape.ShapeContainer;

/**
 * The curve dialogs of the "utility" pulldown and the Help tab's buttons, through the program.
 */
public class CurveToolsTest {

	static ShapeContainer last() {
		return cm().getContainer(cm().size() - 1);
	}

	/** A polyline or cubic curve through the points, ended by a double click. */
	static ShapeContainer makeByClicks(String kind, int[][] points) {
		click(kind);
		for(int i = 0; i < points.length; i++) click(points[i][0], points[i][1], 1, 0);
		click(points[points.length-1][0], points[points.length-1][1], 2, 0);
		return last();
	}

	static Point2D[] nodes(ShapeContainer c) {
		return c.getElement().getCurve2D().getNodePoints();
	}

	static Point2D end(ShapeContainer c, int t) {
		return c.getElement().getCurve2D().getP(t);
	}

	/** The visible dialog of that class, which the dispatcher made with new. */
	static <T extends Window> T visible(Class<T> kind) {
		for(Window w : Window.getWindows()) if(kind.isInstance(w) && w.isVisible()) return kind.cast(w);
		return null;
	}

	static void press(AbstractButton button) {
		onEdt(() -> button.doClick());
	}

	/** The bounds of the pure red pixels of the sheet, where temp marks are drawn; null if none. */
	static Rectangle redPixels() {
		BufferedImage image = new BufferedImage(500, 500, BufferedImage.TYPE_INT_RGB);
		onEdt(() -> ObjectTable.getDrawPanel().paintToBuffer(image.getGraphics()));
		Rectangle r = null;
		for(int x = 0; x < 500; x++) for(int y = 0; y < 500; y++) {
			if(image.getRGB(x, y) != Color.RED.getRGB()) continue;
			if(r == null) r = new Rectangle(x, y, 1, 1);
			else r.add(new Rectangle(x, y, 1, 1));
		}
		return r;
	}

	static String printed(Runnable r) {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try {
			r.run();
		} finally {
			System.setOut(out);
		}
		return bytes.toString();
	}

	/** The dialogs are non-modal: a failed test must not leave one listening to the sheet. */
	@AfterEach
	void closeDialogs() {
		onEdt(() -> {
			for(Window w : Window.getWindows()) {
				if(!(w instanceof ModifyShape || w instanceof ExtendCurve || w instanceof GeometricTest)) continue;
				if(w.isVisible()) w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
				w.dispose();
			}
		});
	}

	@Test
	void modifyShapeAddsAndDeletesPolylinePointsEachOneUndoStep() {
		start();
		// the utility pulldown offers "modify shape" for a polyline, not for a rectangle
		make("rectangle", 500, 300, 600, 350);
		JMenu utility = ((JMenuBar)ObjectTable.getMenuUtil().getMenuComponent("utility")).getMenu(0);
		onEdt(() -> utility.setSelected(true));
		assertFalse(ObjectTable.getMenuUtil().getChildComponent(utility, "modify shape", "JMenuItem").isEnabled());
		onEdt(() -> utility.setSelected(false));
		ShapeContainer pl = makeByClicks("polyline", new int[][] {{100, 100}, {200, 200}, {300, 100}, {400, 200}});
		onEdt(() -> utility.setSelected(true));
		assertTrue(ObjectTable.getMenuUtil().getChildComponent(utility, "modify shape", "JMenuItem").isEnabled());
		onEdt(() -> utility.setSelected(false));
		Point2D[] before = nodes(pl);
		command("modify shape", pl);
		ModifyShape d = visible(ModifyShape.class);
		assertEquals(5, pl.getMode());

		press(d.addPointButton);
		click(150, 150, 1, 0);
		assertEquals(5, nodes(pl).length);
		assertEquals(new Point2D.Double(150, 150), nodes(pl)[1]);
		press(d.deletePointButton);
		click(300, 100, 1, 0);
		assertEquals(4, nodes(pl).length);
		assertFalse(Arrays.asList(nodes(pl)).contains(new Point2D.Double(300, 100)));

		command("undo", null);
		assertEquals(5, nodes(pl).length);
		command("undo", null);
		assertArrayEquals(before, nodes(pl));

		press(d.exitButton);
		assertEquals(0, pl.getMode());
		assertEquals(54, pl.getElement().getTypeE());
		assertArrayEquals(before, nodes(pl));
		assertFalse(d.isDisplayable());
		// the steps hold the polyline itself, so a redo after Exit keeps its type
		command("redo", null);
		assertEquals(54, pl.getElement().getTypeE());
		assertEquals(5, nodes(pl).length);
	}

	@Test
	void roundRectangleRadiusIsDraggedAndClosingTheWindowGivesTheMouseBack() {
		start();
		ShapeContainer rr = make("round rectangle", 100, 100, 300, 200);
		// stretched to twice its width by its E mark, its corners are twice as wide as high
		drag(300, 150, 500, 150);
		RoundRectangle2DE curve = (RoundRectangle2DE)rr.getElement().getCurve2D();
		double arc = curve.getArcWidth();
		assertEquals(0.5*arc, curve.getArcHeight(), 0.5);
		command("modify shape", rr);
		ModifyShape d = visible(ModifyShape.class);
		assertTrue(d.moveButton.isEnabled());
		assertFalse(d.addPointButton.isEnabled());

		// the handle where the top-left corner meets the top edge goes 20 further from the corner
		int x = (int)Math.round(100 + 0.5*arc);
		drag(x, 100, x + 20, 100);
		assertEquals(arc + 40, ((RoundRectangle2DE)rr.getElement().getCurve2D()).getArcWidth(), 0.5);
		assertEquals(0.5*(arc + 40), ((RoundRectangle2DE)rr.getElement().getCurve2D()).getArcHeight(), 0.5);
		// a drag that starts off the handles changes nothing and leaves no undo step
		drag(200, 150, 220, 170);
		command("undo", null);
		assertEquals(arc, ((RoundRectangle2DE)rr.getElement().getCurve2D()).getArcWidth(), 0.5);

		onEdt(() -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING)));
		assertEquals(0, rr.getMode());
		assertFalse(d.isDisplayable());
		assertFalse(Arrays.asList(ObjectTable.getListenerPanel().getMouseListeners()).contains(d.getModifyShapeLS()));
		// SelectionLS has the mouse again: a click on empty sheet deselects
		click(400, 400, 1, 0);
		assertFalse(rr.isSelected());
	}

	@Test
	void extendCurveTakesTheSelectedLineAndExtendsItToTheClickedPoint() {
		start();
		ShapeContainer line = make("line", 100, 100, 200, 100);
		assertTrue(line.isSelected());
		Point2D start = end(line, 0);
		command("extend curve", null);
		ExtendCurve d = visible(ExtendCurve.class);
		assertSame(line, d.getMouseHitShape().getShapeContainer());
		assertFalse(d.getGoButton().isEnabled());
		click(300, 100, 1, 0);
		assertTrue(d.getGoButton().isEnabled());
		press(d.getGoButton());

		assertFalse(d.isVisible());
		assertEquals(51, line.getElement().getTypeE());
		assertEquals(start, end(line, 0));
		assertEquals(300, end(line, 1).getX(), 0.5);
		assertNull(redPixels());
		command("undo", null);
		assertEquals(200, end(line, 1).getX(), 0.5);
	}

	@Test
	void extendCurveAfterARefusedSelectedShapeTakesTheNextOneClicked() {
		start();
		ShapeContainer rect = make("rectangle", 100, 300, 200, 350);
		ShapeContainer line = make("line", 100, 100, 200, 100);
		click(150, 300, 1, 0);
		assertTrue(rect.isSelected());
		command("extend curve", null);
		ExtendCurve d2 = visible(ExtendCurve.class);
		assertNull(d2.getMouseHitShape());
		click(150, 100, 1, 0);
		assertSame(line, d2.getMouseHitShape().getShapeContainer());
	}

	@Test
	void extendCurveRefusesAPointBehindTheEndAndTakesAnother() {
		start();
		ShapeContainer line = make("line", 100, 100, 200, 100);
		command("extend curve", null);
		ExtendCurve d = visible(ExtendCurve.class);
		click(190, 160, 1, 0);
		assertTrue(redPixels().contains(190, 160));
		press(d.getGoButton());
		// refused: the line is unchanged, GO waits for another point
		assertTrue(d.isVisible());
		assertFalse(d.getGoButton().isEnabled());
		assertEquals(200, end(line, 1).getX(), 0.5);

		click(260, 100, 1, 0);
		// the mark of the refused point is gone, the new one is drawn
		Rectangle red = redPixels();
		assertFalse(red.contains(190, 160));
		assertTrue(red.contains(260, 100));
		press(d.getGoButton());
		assertEquals(260, end(line, 1).getX(), 0.5);
		assertFalse(d.isVisible());
	}

	@Test
	void extendedCubicCurveBecomesAGeneralCurveWhoseTablesTheTestPrints() {
		start();
		ShapeContainer c = makeByClicks("cubic_curve", new int[][] {{100, 200}, {150, 150}, {200, 200}});
		Curve2D curve = c.getElement().getCurve2D();
		int n = curve.getNumOfSegments();
		// the start is extended: its tangent points into the curve
		Vector2D u = Vector2D.unitVector(curve.getTangent(0));
		Point2D target = Vector2D.add(curve.getP(0), Vector2D.multiply(-60., u));
		command("extend curve", null);
		ExtendCurve d = visible(ExtendCurve.class);
		click((int)Math.round(target.getX()), (int)Math.round(target.getY()), 1, 0);
		press(d.getGoButton());

		assertEquals(56, c.getElement().getTypeE());
		assertEquals(n + 1, c.getElement().getCurve2D().getNumOfSegments());
		assertEquals(0, target.distance(end(c, 0)), 1.0);
		assertEquals(new Point2D.Double(100, 200), end(c, 1));
		assertEquals(new Point2D.Double(200, 200), end(c, n + 1));

		click(150, 150, 1, 0);
		assertTrue(c.isSelected());
		String out = printed(() -> command("general curve test", null));
		assertTrue(out.contains("GeneralCurve2DE method test"), out);
		assertTrue(out.contains("segments=" + (n + 1)), out);
	}

	@Test
	void intersectionPtsShowsOnePointAtTheCrossingAndClosingClearsIt() {
		start();
		make("line", 100, 100, 300, 300);
		make("line", 100, 300, 300, 100);
		MenuUtil menuUtil = ObjectTable.getMenuUtil();
		// the item of the Help tab's "test" pulldown
		JMenu test = ((JMenuBar)menuUtil.getMenuComponent("test")).getMenu(0);
		for(int i = 0; i < test.getItemCount(); i++)
			if(test.getItem(i).getText().equals("geometric test dialog")) press(test.getItem(i));
		GeometricTest g = (GeometricTest)menuUtil.getMenuComponent("Geometric test");
		assertTrue(g.isVisible());

		press(g.IntersectionPtsButton);
		mouse(MouseEvent.MOUSE_MOVED, 215, 195, 0, 0);
		Rectangle red = redPixels();
		assertTrue(red.contains(200, 200), "" + red);
		assertTrue(red.width <= 8 && red.height <= 8, "" + red);
		// far from both lines nothing is drawn
		mouse(MouseEvent.MOUSE_MOVED, 450, 450, 0, 0);
		assertNull(redPixels());

		// the shortest line from the mouse ends at its foot on the line
		press(g.ShortestLineButton);
		mouse(MouseEvent.MOUSE_MOVED, 150, 130, 0, 0);
		assertTrue(redPixels().contains(140, 140), "" + redPixels());

		onEdt(() -> g.dispatchEvent(new WindowEvent(g, WindowEvent.WINDOW_CLOSING)));
		assertNull(menuUtil.getMenuComponent("Geometric test"));
		assertFalse(g.isDisplayable());
		assertNull(redPixels());
		mouse(MouseEvent.MOUSE_MOVED, 215, 195, 0, 0);
		assertNull(redPixels());
	}

	@Test
	void debugSwitchesTheTracesAndPrintsTheRegistry() {
		start();
		String out = printed(() -> click("debug"));
		try {
			assertEquals(1, DrawPanel.debug);
			assertEquals(1, MenuUtil.debug);
			assertTrue(out.contains("Name=debug"), out);
			assertTrue(out.contains("Name=test"), out);
		} finally {
			printed(() -> click("debug"));
		}
		assertEquals(0, DrawPanel.debug);
		assertEquals(0, MenuUtil.debug);
		assertFalse(((AbstractButton)ObjectTable.getMenuUtil().getMenuComponent("debug")).isSelected());
	}
}
