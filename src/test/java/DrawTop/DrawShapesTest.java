/*
 * Drives the shape-editing features end to end through TestWindow's static helpers, which start
 * the program, press buttons by command name, send mouse and key events to the sheet and read the
 * page's containers through cm(). Each test calls start() first and then checks ShapeContainer
 * results: bounding boxes, element type codes, selection, z-order and the undo history. Boxes are
 * compared after rounding, so small fractional drift in the geometry does not fail a test.
 */
package DrawTop;

import static DrawTop.TestWindow.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import daltaRa.Curve2DUtil;
import menu.PopupPulldownMenu;
import shape.ShapeContainer;
import shapeUtil.MoveResizeShapeLS;

/**
 * The Shape tab's drawing jobs through the program: buttons, mouse on the sheet, undo history.
 */
public class DrawShapesTest {

	/**
	 * Rounds the box's x, y, width and height with Math.round and compares the toString texts of
	 * the two rectangles, so a box of 129.6, 120.2, 100.4, 49.7 passes as 130, 120, 100, 50, and a
	 * failure prints both rectangles.
	 */
	static void assertBox(double x, double y, double w, double h, ShapeContainer c) {
		Rectangle2D box = c.getBoundingBox();
		assertEquals(new Rectangle2D.Double(x, y, w, h).toString(),
			new Rectangle2D.Double(Math.round(box.getX()), Math.round(box.getY()), Math.round(box.getWidth()), Math.round(box.getHeight())).toString());
	}

	/**
	 * Looks the component up by command name, as UndoDrawManager.updateButtons does, so it reads
	 * exactly the enabled state that updateButtons set.
	 */
	static boolean enabled(String name) {
		return ObjectTable.getMenuUtil().getMenuComponent(name).isEnabled();
	}

	@Test
	void createsEachKindFromItsButton() {
		start();
		// The three arrays run in parallel: kinds[i] must give types[i] and arrows[i]; the text
		// box expects the same type code as the rectangle and differs only by having a TextBox,
		// and the three line kinds differ only in arrow type.
		String[] kinds = {"rectangle", "round rectangle", "ellipse", "text box", "line", "arrow", "double arrow"};
		int[] types = {43, 44, 45, 43, 51, 51, 51};
		int[] arrows = {0, 0, 0, 0, 0, 1, 3};
		for(int i = 0; i < kinds.length; i++) {
			// Each shape is placed 60 pixels below the previous one, so for i = 2 it spans (100,
			// 220) to (200, 270) and the expected box is 100, 220, 100, 50.
			ShapeContainer c = make(kinds[i], 100, 100 + 60*i, 200, 150 + 60*i);
			assertEquals(i + 1, cm().size(), kinds[i]);
			assertEquals(types[i], c.getElement().getTypeE(), kinds[i]);
			assertEquals(arrows[i], c.getArrowType(), kinds[i]);
			assertEquals(i == 3, c.getTextBox() != null, kinds[i]);
			assertBox(100, 100 + 60*i, 100, 50, c);
			// Once a shape is made, its kind's toggle button is no longer selected.
			assertFalse(((AbstractButton)ObjectTable.getMenuUtil().getMenuComponent(kinds[i])).isSelected(), kinds[i]);
		}
		// Seven distinct shape ids among seven containers means no two creations share an id.
		assertEquals(kinds.length, cm().getContainerList().stream().map(c -> ((ShapeContainer)c).getShapeId()).distinct().count());

		// the shape being dragged is drawn before the release
		click("ellipse");
		mouse(MouseEvent.MOUSE_PRESSED, 300, 100, 1, 0);
		mouse(MouseEvent.MOUSE_DRAGGED, 400, 200, 0, 0);
		// The ellipse being dragged spans 300..400 by 100..200, so (350, 100) is its top point; a
		// non-white pixel there shows the outline is painted before the release.
		BufferedImage image = new BufferedImage(500, 300, BufferedImage.TYPE_INT_RGB);
		onEdt(() -> ObjectTable.getDrawPanel().paintToBuffer(image.getGraphics()));
		assertNotEquals(Color.WHITE.getRGB(), image.getRGB(350, 100));
		mouse(MouseEvent.MOUSE_RELEASED, 400, 200, 1, 0);
		assertEquals(kinds.length + 1, cm().size());
		// another command ends a creation that has not begun
		click("rectangle");
		// "rectangle" arms a creation, and an "undo" arriving before any press has to end it,
		// leaving CreateShapeLS unregistered.
		command("undo", null);
		assertFalse(ObjectTable.getCreateShapeLS().isRegistered());
	}

	@Test
	void polylineClosesAndCubicCurvePassesThroughItsPoints() {
		start();
		click("polyline");
		click(100, 100, 1, 0);
		click(200, 100, 1, 0);
		click(200, 200, 1, 0);
		// (101, 101) lies next to the first point (100, 100); the double click there ends the
		// polyline, and the test expects it closed.
		click(101, 101, 1, 0);
		click(101, 101, 2, 0);
		assertEquals(1, cm().size());
		assertEquals(54, cm().getContainer(0).getElement().getTypeE());
		assertTrue(cm().getContainer(0).getElement().isClosed());

		int[][] points = {{300, 100}, {350, 180}, {450, 120}, {500, 200}};
		click("cubic_curve");
		for(int i = 0; i < points.length; i++) click(points[i][0], points[i][1], 1, 0);
		click(500, 200, 2, 0);
		ShapeContainer curve = cm().getContainer(1);
		assertEquals(55, curve.getElement().getTypeE());
		assertFalse(curve.getElement().isClosed());
		for(int i = 0; i < points.length; i++) {
			Point2D P = new Point2D.Double(points[i][0], points[i][1]);
			// For each clicked point the shortest distance to the finished curve must be within
			// half a pixel, so the curve passes through the points rather than only near them.
			assertEquals(0, P.distance(Curve2DUtil.getShortestLine(P, curve.getElement().getCurve2D()).getP()), 0.5);
		}
	}

	@Test
	void clickShiftClickBandAndEmptyClickSelect() {
		start();
		ShapeContainer a = make("rectangle", 100, 100, 200, 150);
		ShapeContainer b = make("rectangle", 300, 100, 400, 150);
		// (150, 100) lies on a's top edge, and (300, 125) below lies on b's left edge.
		click(150, 100, 1, 0);
		assertTrue(a.isSelected());
		assertFalse(b.isSelected());
		click(300, 125, 1, InputEvent.SHIFT_DOWN_MASK);
		assertEquals(2, cm().getSelectedContainers().length);
		// a click on one of the selected selects it alone
		click(300, 125, 1, 0);
		assertArrayEquals(new ShapeContainer[] {b}, cm().getSelectedContainers());
		click(600, 400, 1, 0);
		assertEquals(0, cm().getSelectedContainers().length);
		// The band 280,80 to 420,170 holds all of b (300..400 by 100..150) and none of a
		// (100..200).
		drag(280, 80, 420, 170);
		assertArrayEquals(new ShapeContainer[] {b}, cm().getSelectedContainers());
	}

	@Test
	void moveResizeAndEndPointByDragging() {
		start();
		ShapeContainer rect = make("rectangle", 100, 100, 200, 150);
		// Dragging from inside by +30, +20 moves the box to 130, 120; (230, 170) is then its
		// bottom-right corner, and dragging it by +30, +30 resizes it to 130 by 80.
		drag(150, 125, 180, 145);
		assertBox(130, 120, 100, 50, rect);
		drag(230, 170, 260, 200);
		assertBox(130, 120, 130, 80, rect);
		ShapeContainer line = make("line", 400, 300, 500, 300);
		// Dragging the line's end at (500, 300) moves only that end; the start stays at (400,
		// 300).
		drag(500, 300, 537, 343);
		Point2D[] ends = line.getElement().getEndPTs();
		assertEquals(new Point2D.Double(400, 300), ends[0]);
		assertEquals(537, ends[1].getX(), 1e-6);
		assertEquals(343, ends[1].getY(), 1e-6);
	}

	@Test
	void dragAtTheStartOfAClosedPolylineMovesItAndAFailedStartLeavesNoMode() {
		start();
		ShapeContainer line = make("line", 400, 300, 500, 300);
		drag(500, 300, 520, 320);
		click("polyline");
		click(100, 100, 1, 0);
		click(200, 100, 1, 0);
		click(200, 200, 1, 0);
		click(101, 101, 1, 0);
		click(101, 101, 2, 0);
		ShapeContainer polyline = cm().getContainer(1);
		click(150, 100, 1, 0);
		// its start is an end point, but a closed curve has none to drag: it moves
		drag(100, 100, 130, 140);
		// The closed polyline's box is 100..200 both ways, so the drag of +30, +40 from its start
		// moves the whole box to 130, 140 at the same size.
		assertBox(130, 140, 100, 100, polyline);
		// The other line's end keeps the value from the first drag, so this drag reached only the
		// polyline.
		assertEquals(new Point2D.Double(520, 320), line.getElement().getEndPTs()[1]);
		assertEquals(0, DrawParameters.MODE);

		// with nothing selected no drag starts, and the mode stays 0
		click(600, 400, 1, 0);
		// Builds a hit on the line's boundary by hand and calls MoveResizeShapeLS.start directly
		// on the event thread with a synthetic press, so the check covers the start path itself
		// with nothing selected.
		MousePositionInfo info = new MousePositionInfo();
		info.setContainer(line);
		info.setPosition(MousePositionInfo.SHAPE_BOUNDARY);
		info.setPoint(new Point2D.Double(450, 300));
		onEdt(() -> new MoveResizeShapeLS().start(info, new MouseEvent(ObjectTable.getListenerPanel(), MouseEvent.MOUSE_PRESSED, 0, 0, 450, 300, 1, false)));
		assertEquals(0, DrawParameters.MODE);
	}

	@Test
	void deleteByButtonAndKeysButNotWhileTyping() {
		start();
		make("rectangle", 100, 100, 200, 150);
		click("del");
		assertEquals(0, cm().size());
		// the keys reach the button on the tab that shows it
		Component del = ObjectTable.getMenuUtil().getMenuComponent("del");
		JTabbedPane tabs = (JTabbedPane)SwingUtilities.getAncestorOfClass(JTabbedPane.class, del);
		int tab = tabs.getSelectedIndex();
		onEdt(() -> tabs.setSelectedIndex(tabs.indexOfTab("Shape")));
		make("rectangle", 100, 100, 200, 150);
		key(KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, '\b', 0);
		assertEquals(0, cm().size());
		make("rectangle", 100, 100, 200, 150);
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED, 0);
		assertEquals(0, cm().size());

		// A new text box starts in editing, and while it is being edited the button, the Delete
		// key and the "delete" command all leave it in place.
		ShapeContainer box = make("text box", 100, 100, 300, 150);
		assertTrue(box.getTextBox().isEditable());
		click("del");
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED, 0);
		command("delete", null);
		assertEquals(1, cm().size());
		onEdt(() -> tabs.setSelectedIndex(tab));
	}

	@Test
	void undoAndRedoOneGestureAtATime() {
		start();
		// A fresh start has nothing to undo; the creation then enables undo and leaves redo
		// disabled.
		assertFalse(enabled("undo"));
		ShapeContainer rect = make("rectangle", 100, 100, 200, 150);
		assertTrue(enabled("undo"));
		assertFalse(enabled("redo"));
		click("undo");
		assertEquals(0, cm().size());
		assertFalse(enabled("undo"));
		assertTrue(enabled("redo"));
		click("redo");
		assertEquals(1, cm().size());
		assertBox(100, 100, 100, 50, cm().getContainer(0));

		// Dragging from inside by +100, +100 moves the box to 200, 200; one undo and one redo step
		// through exactly that move.
		drag(150, 125, 250, 225);
		click("undo");
		assertBox(100, 100, 100, 50, rect);
		click("redo");
		assertBox(200, 200, 100, 50, rect);
	}

	@Test
	void zorderAlignGroupAndUngroup() {
		start();
		ShapeContainer a = make("rectangle", 100, 100, 200, 150);
		ShapeContainer b = make("ellipse", 300, 200, 360, 300);
		click(150, 100, 1, 0);
		command("zorder", "bring to front");
		// The list runs from bottom to top, so bringing a to the front puts it last.
		assertArrayEquals(new ShapeContainer[] {b, a}, cm().getContainers());
		click(300, 250, 1, InputEvent.SHIFT_DOWN_MASK);
		// Right align moves both right edges to the larger one, 360, which moves a from 100..200
		// to 260..360.
		command("align", "right align");
		assertEquals(360, a.getBoundingBox().getMaxX(), 1e-6);
		assertEquals(360, b.getBoundingBox().getMaxX(), 1e-6);

		click("group");
		assertEquals(1, cm().size());
		ShapeContainer group = cm().getContainer(0);
		assertEquals(ShapeContainer.GROUP, group.getContainerType());
		// A drag of +50, +30 moves both members: a from 260, 100 to 310, 130 and b from 300, 200
		// to 350, 230.
		drag(330, 250, 380, 280);
		assertBox(310, 130, 100, 50, a);
		assertBox(350, 230, 60, 100, b);
		// (410, 330) is the group's bottom-right corner (box 310..410 by 130..330); dragging it by
		// +100, +100 scales the group 2 times wide and 1.5 times high, so b's offset 40, 100
		// becomes 80, 150, giving 390, 280 and size 120 by 150.
		drag(410, 330, 510, 430);
		assertBox(310, 130, 200, 75, a);
		assertBox(390, 280, 120, 150, b);
		click("ungroup");
		assertArrayEquals(new ShapeContainer[] {b, a}, cm().getContainers());
		// back in the group, the members show no marks of their own
		click("undo");
		assertFalse(a.isSelected() || b.isSelected());
	}

	@Test
	void popupMenusOfSheetShapeAndGroup() {
		start();
		ShapeContainer a = make("rectangle", 100, 100, 200, 150);
		make("rectangle", 300, 100, 400, 150);
		click(600, 400, 1, 0);
		// A right press on empty sheet opens drawPanelPopupMenu; the group and shape popups below
		// open the same way at (150, 100), on a's top edge.
		PopupPulldownMenu sheet = rightClick(600, 400, "drawPanelPopupMenu");
		assertTrue(sheet.isVisible());
		onEdt(() -> sheet.setVisible(false));
		selectAll();
		assertEquals(2, cm().getSelectedContainers().length);

		click("group");
		PopupPulldownMenu groupMenu = rightClick(150, 100, "groupPopupMenu");
		assertTrue(groupMenu.isVisible());
		// Each popup is hidden before its item is clicked, on the event thread.
		onEdt(() -> { groupMenu.setVisible(false); groupMenu.getMenuItem("ungroup").doClick(); });
		assertEquals(2, cm().size());

		click(600, 400, 1, 0);
		PopupPulldownMenu shapeMenu = rightClick(150, 100, "shapePopupMenu");
		assertTrue(shapeMenu.isVisible());
		assertSame(a, shapeMenu.getTargetContainer());
		// The shape popup is aimed at a, the shape under the press, and its items act on a: "add
		// text box" gives it a TextBox and "delete" removes it, leaving the other rectangle.
		assertFalse(shapeMenu.getMenuItem("modify shape").isEnabled());
		onEdt(() -> { shapeMenu.setVisible(false); shapeMenu.getMenuItem("add text box").doClick(); });
		assertNotNull(a.getTextBox());
		onEdt(() -> shapeMenu.getMenuItem("delete").doClick());
		assertEquals(1, cm().size());
		assertFalse(a == cm().getContainer(0));
	}
}
