package DrawTop;

import static DrawTop.TestWindow.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import org.junit.jupiter.api.Test;

import shape.ShapeContainer;

/**
 * The rules the drawing jobs rest on: the hit codes of MousePositionLS, selection by a dragged
 * rectangle, and the z-order at the ends of the list.
 */
public class MousePositionTest {

	/** The first hit for selecting at (x, y), as "code container"; "none" when nothing is hit. */
	static String hit(int x, int y) {
		mouse(MouseEvent.MOUSE_MOVED, x, y, 0, 0);
		MousePositionInfo[] infos = ObjectTable.getMousePositionLS().getMousePositionInfoForSelection();
		if(infos.length == 0) return "none";
		return infos[0].getPosition() + " " + cm().getContainerList().indexOf(infos[0].getContainer());
	}

	@Test
	void hitCodesOfMarksEndPointsBoundaryAndInside() {
		start();
		make("rectangle", 100, 100, 200, 150);
		make("line", 300, 100, 400, 100);
		click(600, 400, 1, 0);
		// unselected: no marks, no end points
		assertEquals(MousePositionInfo.SHAPE_BOUNDARY + " 0", hit(100, 100));
		assertEquals(MousePositionInfo.INSIDE_BOUNDINGBOX + " 0", hit(150, 125));
		assertEquals(MousePositionInfo.SHAPE_BOUNDARY + " 0", hit(203, 125));
		assertEquals("none", hit(210, 125));
		assertEquals(MousePositionInfo.SHAPE_BOUNDARY + " 1", hit(400, 100));

		click(150, 100, 1, 0);
		assertEquals(MousePositionInfo.NW_RESIZE + " 0", hit(100, 100));
		assertEquals(MousePositionInfo.SE_RESIZE + " 0", hit(203, 152));
		assertEquals(MousePositionInfo.N_RESIZE + " 0", hit(150, 100));
		assertEquals(MousePositionInfo.W_RESIZE + " 0", hit(100, 125));
		command("fill color", Color.RED);
		assertEquals(MousePositionInfo.INSIDE_SHAPE + " 0", hit(150, 125));

		// the end of a selected line comes before the marks on the same spot
		click(350, 100, 1, 0);
		assertEquals(MousePositionInfo.END_POINT + " 1", hit(400, 100));
		// a level line has no marks, so its middle stays movable
		assertEquals(MousePositionInfo.SHAPE_BOUNDARY + " 1", hit(350, 100));
		// an open curve is hit on its line only
		make("line", 300, 200, 400, 300);
		assertEquals("none", hit(380, 220));
	}

	@Test
	void topmostHitAndHandlesComeFirst() {
		start();
		make("rectangle", 100, 100, 200, 200);
		make("rectangle", 150, 150, 250, 250);
		click(600, 400, 1, 0);
		assertEquals(MousePositionInfo.INSIDE_BOUNDINGBOX + " 1", hit(175, 175));
		click(100, 150, 1, 0);
		// the resize mark of the lower, selected shape wins over the upper one
		assertEquals(MousePositionInfo.SE_RESIZE + " 0", hit(200, 200));
		// a press on the upper one selects it alone
		click(175, 175, 1, 0);
		assertArrayEquals(new ShapeContainer[] {cm().getContainer(1)}, cm().getSelectedContainers());
	}

	@Test
	void rubberBandSelectsWhatItHoldsWhole() {
		start();
		ShapeContainer a = make("rectangle", 100, 100, 200, 150);
		ShapeContainer b = make("ellipse", 300, 100, 400, 150);
		ShapeContainer c = make("line", 100, 300, 200, 350);
		ShapeContainer level = make("line", 600, 100, 700, 100);
		click(600, 400, 1, 0);
		// a level line has an empty box, still held by the band
		drag(550, 50, 750, 150);
		assertArrayEquals(new ShapeContainer[] {level}, cm().getSelectedContainers());
		// b only partly inside
		drag(50, 50, 350, 200);
		assertArrayEquals(new ShapeContainer[] {a}, cm().getSelectedContainers());
		// Shift keeps what is selected
		mouse(MouseEvent.MOUSE_PRESSED, 50, 250, 1, InputEvent.SHIFT_DOWN_MASK);
		mouse(MouseEvent.MOUSE_DRAGGED, 250, 400, 0, InputEvent.SHIFT_DOWN_MASK);
		mouse(MouseEvent.MOUSE_RELEASED, 250, 400, 1, InputEvent.SHIFT_DOWN_MASK);
		assertArrayEquals(new ShapeContainer[] {a, c}, cm().getSelectedContainers());
		// a new band without Shift starts over; a group counts as one
		command("group", null);
		drag(280, 80, 420, 170);
		assertArrayEquals(new ShapeContainer[] {b}, cm().getSelectedContainers());
		drag(50, 50, 450, 450);
		assertEquals(2, cm().getSelectedContainers().length);
		assertFalse(a.isSelected());
	}

	@Test
	void zorderAtTheEndsOfTheList() {
		start();
		ShapeContainer a = make("rectangle", 100, 100, 150, 150);
		ShapeContainer b = make("rectangle", 200, 100, 250, 150);
		ShapeContainer c = make("rectangle", 300, 100, 350, 150);
		// c is on top already: no change, no undo step
		ObjectTable.getUndoDrawManager().discardAllEdits();
		command("zorder", "bring forward");
		command("zorder", "bring to front");
		assertArrayEquals(new ShapeContainer[] {a, b, c}, cm().getContainers());
		assertFalse(ObjectTable.getUndoDrawManager().canUndo());
		// a at the bottom and c at the top: only a moves up one
		click(125, 100, 1, InputEvent.SHIFT_DOWN_MASK);
		command("zorder", "bring forward");
		assertArrayEquals(new ShapeContainer[] {b, a, c}, cm().getContainers());
		command("zorder", "send backward");
		command("zorder", "send backward");
		assertArrayEquals(new ShapeContainer[] {a, c, b}, cm().getContainers());
		command("zorder", "send to back");
		assertArrayEquals(new ShapeContainer[] {a, c, b}, cm().getContainers());
		command("zorder", "bring to front");
		assertArrayEquals(new ShapeContainer[] {b, a, c}, cm().getContainers());
		click("undo");
		assertArrayEquals(new ShapeContainer[] {a, c, b}, cm().getContainers());
		// a selected block moves up as a whole
		command("zorder", "bring forward");
		assertArrayEquals(new ShapeContainer[] {b, a, c}, cm().getContainers());
	}
}
