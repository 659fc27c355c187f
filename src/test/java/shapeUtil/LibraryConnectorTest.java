/*
 * Drives the library dialog, the aux shape and setting pulldowns, edge snapping, connectors,
 * highlighting and node points through the running window, and checks the resulting shapes,
 * library file and painted pixels. setUp keeps the user's library bytes, the four drawing flags
 * and the tracking option, sets a fixed baseline, starts the window and empties the dialog's list;
 * tearDown undoes these steps. The static DrawParameters fields are shared by every test, so a
 * test can change them freely only because tearDown writes the saved values back. Helpers find
 * components by predicate, press dialog buttons by their text, open pulldowns and count pixels of
 * a rendered drawing.
 */
package shapeUtil;

import static DrawTop.TestWindow.make;
import static org.junit.jupiter.api.Assertions.*;

import DrawTop.DrawPanel;
import DrawTop.DrawParameters;
import DrawTop.ObjectTable;
import DrawTop.TestWindow;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.event.MenuListener;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import shape.EllipseElement;
import shape.RectangleElement;
import shape.ShapeContainer;

import util.ContainerManager;

/**
 * The Shape tab's "lib", "aux shape" and "setting" jobs. The library file "ComponentLibrary" in
 * the working directory is the user's: it is kept aside during a test and put back after it.
 */
public class LibraryConnectorTest {
	/**
	 * Resolved against the working directory once, when the class loads, so setUp and tearDown
	 * read, delete and rewrite the same file.
	 */
	static final File LIB = new File("ComponentLibrary").getAbsoluteFile();
	/**
	 * The library file's bytes before the test, or null when there was no file; in that case
	 * tearDown deletes whatever the test registered.
	 */
	byte[] userLibrary;
	/**
	 * Saved AUTO_ALIGN, ENABLE_CONNECTOR, ENABLE_HIGHLIGHTING and DRAW_NODE_POINTS, in the order
	 * setFlags takes them, so tearDown can pass them straight back.
	 */
	boolean[] flags;
	int tracking;
	ComponentLibDialog dialog;

	@BeforeEach
	void setUp() throws Exception {
		// Read before the delete below; swapping the two steps would lose the user's library.
		userLibrary = LIB.isFile() ? Files.readAllBytes(LIB.toPath()) : null;
		// Each test starts with no library file, so the first register writes a fresh one.
		LIB.delete();
		flags = new boolean[] {DrawParameters.AUTO_ALIGN, DrawParameters.ENABLE_CONNECTOR, DrawParameters.ENABLE_HIGHLIGHTING, DrawParameters.DRAW_NODE_POINTS};
		tracking = DrawParameters.AUTO_TRACKING_OPTION;
		// Baseline for every test: alignment, connectors and highlighting on, node points off,
		// tracking option 0.
		setFlags(true, true, true, false, 0);
		TestWindow.start();
		dialog = ObjectTable.getComponentLibDialog();
		// Empties the in-memory list and clears the cell selection, so nothing registered by an
		// earlier test shows in the panel.
		clearLibrary();
	}

	@AfterEach
	void tearDown() throws Exception {
		clearLibrary();
		setFlags(flags[0], flags[1], flags[2], flags[3], tracking);
		// Writes the saved bytes back; with none saved, the file the test may have written is
		// deleted instead.
		if(userLibrary != null) Files.write(LIB.toPath(), userLibrary);
		else LIB.delete();
	}

	void clearLibrary() {
		// Run on the event thread because it changes Swing components.
		TestWindow.onEdt(() -> {
			dialog.setVisible(false);
			// A new empty list replaces the entries, and index -1 then leaves no cell selected.
			dialog.getComponentManager().getContainerManager().setContainerList(new ArrayList());
			dialog.getComponentLibPanel().setSelectedComponentByIndex(-1);
		});
	}

	/**
	 * Writes all five static drawing parameters in one call; it sets the baseline in setUp and
	 * restores the saved values in tearDown.
	 */
	static void setFlags(boolean align, boolean connector, boolean highlight, boolean nodes, int option) {
		DrawParameters.AUTO_ALIGN = align;
		DrawParameters.ENABLE_CONNECTOR = connector;
		DrawParameters.ENABLE_HIGHLIGHTING = highlight;
		DrawParameters.DRAW_NODE_POINTS = nodes;
		DrawParameters.AUTO_TRACKING_OPTION = option;
	}

	/**
	 * Depth-first search of c's descendants in child order, returning the first component p
	 * accepts, or null. c itself is never tested. A match inside a child's subtree is found by one
	 * call and returned by a second identical search.
	 */
	static Component find(Container c, Predicate<Component> p) {
		for(Component k : c.getComponents()) {
			if(p.test(k)) return k;
			if(k instanceof Container && find((Container)k, p) != null) return find((Container)k, p);
		}
		return null;
	}

	void press(String button) {
		// Clicks the dialog's first JButton whose text equals button; if none matches, doClick is
		// called on null and fails.
		TestWindow.onEdt(() -> ((JButton)find(dialog, k -> k instanceof JButton && button.equals(((JButton)k).getText()))).doClick());
	}

	static void assertBox(double x, double y, double w, double h, ShapeContainer c) {
		Rectangle2D b = c.getBoundingBox();
		// Compares x, y, width and height within 1e-6 and shows the actual rectangle in the
		// failure message.
		assertArrayEquals(new double[] {x, y, w, h}, new double[] {b.getX(), b.getY(), b.getWidth(), b.getHeight()}, 1e-6, b.toString());
	}

	static void assertPt(double x, double y, Point2D p) {
		assertEquals(x, p.getX(), 1e-6, p.toString());
		assertEquals(y, p.getY(), 1e-6, p.toString());
	}

	/** A pulldown's item, clicked as a user does once the menu is open. */
	static void item(String pulldown, String name) {
		TestWindow.onEdt(() -> {
			((MenuListener)ObjectTable.getMenuUtil().getMenuComponent(pulldown)).menuSelected(null);
			menuItem(pulldown, name).doClick();
		});
	}

	static AbstractButton menuItem(String pulldown, String name) {
		// The pulldown component is a menu bar whose first menu holds the items; they are searched
		// in its popup by component name.
		JMenu menu = ((JMenuBar)ObjectTable.getMenuUtil().getMenuComponent(pulldown)).getMenu(0);
		return (AbstractButton)find(menu.getPopupMenu(), k -> name.equals(k.getName()));
	}

	/** How many pixels of the drawing in [x0,x1]x[y0,y1] have the colour rgb (or not, if !same). */
	static int count(int x0, int y0, int x1, int y1, Color c, boolean same) {
		// The draw panel paints into a 400 by 300 image, so x1 must stay below 400 and y1 below
		// 300; both ranges are inclusive. Example: count(95, 95, 105, 105, c, true) inspects an 11
		// by 11 block, 121 pixels.
		BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		TestWindow.onEdt(() -> ObjectTable.getDrawPanel().paintToBuffer(image.getGraphics()));
		int n = 0;
		// Packed RGB ints are compared; TYPE_INT_RGB reads back with alpha 255, the same alpha
		// Color.getRGB gives an opaque colour.
		for(int x=x0; x<=x1; x++) for(int y=y0; y<=y1; y++) if((image.getRGB(x, y) == c.getRGB()) == same) n++;
		return n;
	}

	@Test
	void registerWritesTheSelectedShapeToTheLibraryFile() {
		TestWindow.click("lib");
		press("register");
		// Pressing register with nothing selected must not leave a non-empty file.
		assertFalse(LIB.isFile() && LIB.length() > 0, "nothing selected, nothing written");
		make("rectangle", 100, 100, 200, 140);
		press("register");
		// A second ComponentManager on the same dialog reads the list back, so the assertions see
		// the stored list rather than the dialog's own list.
		ComponentManager reopened = new ComponentManager(dialog);
		reopened.readComponentList();
		assertEquals(1, reopened.getContainerManager().size());
		// The 100 by 40 rectangle drawn from (100,100) to (200,140) is stored with its size kept
		// and its corner at 0,0.
		ShapeContainer component = reopened.getContainerManager().getContainer(0);
		assertTrue(component.getElement() instanceof RectangleElement);
		// at the origin, where the panel centres it
		assertBox(0, 0, 100, 40, component);
	}

	/** The library holds a rectangle (cell 0) and an ellipse (cell 1), laid out as painted. */
	ComponentLibPanel rectangleAndEllipseRegistered() {
		TestWindow.click("lib");
		make("rectangle", 100, 100, 200, 140);
		press("register");
		make("ellipse", 100, 200, 130, 220);
		press("register");
		ComponentLibPanel panel = dialog.getComponentLibPanel();
		// The cell ranges the drag tests use (12..36 and 48..72) hold only after this paint; the
		// 400 by 100 image is thrown away.
		TestWindow.onEdt(() -> panel.paint(new BufferedImage(400, 100, BufferedImage.TYPE_INT_RGB).getGraphics()));
		return panel;
	}

	@Test
	void dragInsideThePanelReordersTheLibrary() {
		ComponentLibPanel panel = rectangleAndEllipseRegistered();
		TestWindow.onEdt(() -> {
			// cell 1 spans x 48..72; the gap before cell 0 is at x 12
			panel.mousePressed(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0, 0, 60, 24, 1, false));
			panel.mouseDragged(new MouseEvent(panel, MouseEvent.MOUSE_DRAGGED, 0, 0, 14, 24, 0, false));
			// Released over the gap before cell 0, so the ellipse is expected first in the stored
			// list and selected at index 0.
			panel.mouseReleased(new MouseEvent(panel, MouseEvent.MOUSE_RELEASED, 0, 0, 14, 24, 1, false));
		});
		ComponentManager reopened = new ComponentManager(dialog);
		reopened.readComponentList();
		assertTrue(reopened.getContainerManager().getContainer(0).getElement() instanceof EllipseElement);
		assertTrue(reopened.getContainerManager().getContainer(1).getElement() instanceof RectangleElement);
		assertEquals(0, panel.getSelectedComponentByIndex());
	}

	@Test
	void pressBesideTheCellsDragsNothingAndADragDroppedElsewhereLeavesNoGap() {
		ComponentLibPanel panel = rectangleAndEllipseRegistered();
		TestWindow.onEdt(() -> {
			// x 40 lies between cell 0 (12..36) and cell 1 (48..72)
			MouseEvent beside = new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0, 0, 40, 24, 1, false);
			panel.mousePressed(beside);
			// An anonymous recognizer with empty listener hooks lets a DragGestureEvent be built
			// without a real gesture.
			DragGestureRecognizer recognizer = new DragGestureRecognizer(DragSource.getDefaultDragSource(), panel) {
				protected void registerListeners() {}
				protected void unregisterListeners() {}
			};
			// The gesture starts from the press at x 40, which hits no cell, so no drag is
			// expected to begin.
			panel.dragGestureRecognized(new DragGestureEvent(recognizer, DnDConstants.ACTION_COPY, new Point(40, 24), List.of(beside)));
			// cell 0 is dragged over the gap after cell 1, out of the panel and dropped on the canvas
			panel.mousePressed(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0, 0, 24, 24, 1, false));
			// Point 74 is just past cell 1's end at 72, in the gap after it.
			panel.dragOver(new DropTargetDragEvent(panel.getDropTarget().getDropTargetContext(), new Point(74, 24), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY));
			// Leaving the panel without a drop must keep the library order as it was.
			panel.dragExit(new DropTargetEvent(panel.getDropTarget().getDropTargetContext()));
			// then a plain click on cell 0
			panel.mousePressed(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0, 0, 24, 24, 1, false));
			panel.mouseReleased(new MouseEvent(panel, MouseEvent.MOUSE_RELEASED, 0, 0, 24, 24, 1, false));
		});
		ComponentManager reopened = new ComponentManager(dialog);
		reopened.readComponentList();
		// The rectangle is still first: neither the gesture from the empty press nor the exited
		// drag moved anything, and the click selects cell 0.
		assertTrue(reopened.getContainerManager().getContainer(0).getElement() instanceof RectangleElement);
		assertEquals(0, panel.getSelectedComponentByIndex());
	}

	@Test
	void droppedComponentIsCentredOnTheDropPointAsOneUndoStep() {
		TestWindow.click("lib");
		make("rectangle", 100, 100, 200, 140);
		press("register");
		ContainerManager cm = ObjectTable.getContainerManager();
		int before = cm.size();
		// what ComponentLibPanel.dragGestureRecognized hands to the drag
		Transferable t = new TransferableComponent((ShapeContainer)dialog.getSelectedComponent().clone());
		DrawPanel dp = ObjectTable.getDrawPanel();
		// The anonymous event answers flavour and transferable queries from t; empty acceptDrop
		// and dropComplete let it work without a live drag.
		TestWindow.onEdt(() -> dp.drop(new DropTargetDropEvent(dp.getDropTarget().getDropTargetContext(),
				new Point(300, 200), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
			public boolean isDataFlavorSupported(DataFlavor f) { return t.isDataFlavorSupported(f); }
			public Transferable getTransferable() { return t; }
			public void acceptDrop(int action) {}
			public void dropComplete(boolean success) {}
		}));
		assertEquals(before+1, cm.size());
		// Centred on (300,200): 300 - 100/2 = 250 and 200 - 40/2 = 180.
		assertBox(250, 180, 100, 40, cm.getContainer(before));
		// The library's copy keeps its place at the origin, since the drop was given a clone.
		assertBox(0, 0, 100, 40, dialog.getSelectedComponent());
		TestWindow.command("undo", null);
		// One undo removes the dropped shape.
		assertEquals(before, cm.size());
	}

	@Test
	void changeShapeGivesTheSelectedShapesTheComponentsElement() {
		TestWindow.click("lib");
		make("ellipse", 100, 200, 130, 220);
		press("register");
		ShapeContainer rect = make("rectangle", 100, 100, 200, 140);
		press("change shape");
		// rect is the same container object, now holding an ellipse element, and its 100 by 40 box
		// at (100,100) is unchanged.
		assertTrue(rect.getElement() instanceof EllipseElement);
		assertBox(100, 100, 100, 40, rect);
		TestWindow.command("undo", null);
		// Index 1 is the rectangle made after the registered ellipse at index 0; after the undo it
		// holds a RectangleElement again.
		assertTrue(ObjectTable.getContainerManager().getContainer(1).getElement() instanceof RectangleElement);
	}

	@Test
	void centerLinesOfASelectedRectangle() {
		ShapeContainer rect = make("rectangle", 100, 100, 200, 140);
		item("aux shape", "center line");
		ContainerManager cm = ObjectTable.getContainerManager();
		// The rectangle plus two new lines.
		assertEquals(3, cm.size());
		ShapeContainer h = cm.getContainer(1), v = cm.getContainer(2);
		// Horizontal line at y (100+140)/2 = 120 across the width; vertical line at x (100+200)/2
		// = 150 across the height.
		assertPt(100, 120, h.getElement().getEndPTs()[0]);
		assertPt(200, 120, h.getElement().getEndPTs()[1]);
		assertPt(150, 100, v.getElement().getEndPTs()[0]);
		assertPt(150, 140, v.getElement().getEndPTs()[1]);
		// The two new lines end up selected, in creation order.
		assertArrayEquals(new ShapeContainer[] {h, v}, cm.getSelectedContainers());
		assertTrue(h.getBooleanProperty("Keep_Line_Direction", "test") && v.getBooleanProperty("Keep_Line_Direction", "test"));
		// Connection.compare tells shapes apart by serial number
		assertFalse(h.compare(v));
		assertFalse(rect.compare(h) || rect.compare(v));
	}

	@Test
	void lineAndAngleBisectors() {
		ShapeContainer line = make("line", 100, 100, 200, 100);
		item("aux shape", "line bisector");
		ContainerManager cm = ObjectTable.getContainerManager();
		ShapeContainer bisector = cm.getContainer(1);
		// The line from (100,100) to (200,100) has its midpoint at x 150; the bisector is vertical
		// through it and 40 long.
		Point2D[] ends = bisector.getElement().getEndPTs();
		assertEquals(150, ends[0].getX(), 1e-6);
		assertEquals(150, ends[1].getX(), 1e-6);
		assertEquals(40, Math.abs(ends[0].getY()-ends[1].getY()), 1e-6);
		line.setSelected(true);
		// With the line selected, the angle bisector command adds two lines, indices 2 and 3.
		item("aux shape", "angle bisector");
		assertEquals(4, cm.size());
		for(int i=2; i<4; i++) {
			ends = cm.getContainer(i).getElement().getEndPTs();
			// Each passes through (150,100), taken as the mean of its ends, and has equal x and y
			// extents.
			assertPt(150, 100, new Point2D.Double((ends[0].getX()+ends[1].getX())/2, (ends[0].getY()+ends[1].getY())/2));
			assertEquals(Math.abs(ends[0].getX()-ends[1].getX()), Math.abs(ends[0].getY()-ends[1].getY()), 1e-6, "at 45 degrees");
		}
	}

	@Test
	void settingItemsShowAndChangeTheFlags() {
		String[] items = {"auto align", "connector", "highlighting", "draw node points", "keep any direction"};
		// Each click turns one setting away from setUp's baseline: align, connector and
		// highlighting off, node points on, and the last item sets tracking option 2.
		for(String name : items) item("setting", name);
		assertFalse(DrawParameters.AUTO_ALIGN || DrawParameters.ENABLE_CONNECTOR || DrawParameters.ENABLE_HIGHLIGHTING);
		assertTrue(DrawParameters.DRAW_NODE_POINTS);
		assertEquals(2, DrawParameters.AUTO_TRACKING_OPTION);
		// Changed outside the menu; the next opening of the pulldown must show it.
		DrawParameters.AUTO_ALIGN = true;
		// opening the menu shows each flag's state, so a click turns it the other way
		item("setting", "connector");
		assertTrue(DrawParameters.ENABLE_CONNECTOR);
		assertTrue(menuItem("setting", "auto align").isSelected());
		assertFalse(menuItem("setting", "highlighting").isSelected());
		// A paint is forced so the message field shows the current settings line.
		TestWindow.onEdt(() -> ObjectTable.getDrawPanel().paint(ObjectTable.getDrawPanel().getGraphics()));
		JLabel guidance = (JLabel)find(ObjectTable.getGlassPane("MessageField"),
				k -> k instanceof JLabel && ((JLabel)k).getText() != null && ((JLabel)k).getText().contains("Setting:"));
		assertEquals(" Setting:  Auto_align=on,  Connector=enable,  Auto tracking=keep any direction,  Hilighting=disable,  Draw Node Points=enable", guidance.getText());
	}

	@Test
	void draggedShapeSnapsToAnotherLeftEdgeWithinTheTolerance() {
		make("rectangle", 100, 100, 200, 140);
		ShapeContainer b = make("rectangle", 300, 300, 380, 340);
		// The drag moves b by -198, which puts its left edge at 102, within the tolerance of the
		// first rectangle's left edge at 100, so it snaps to 100.
		TestWindow.drag(320, 300, 122, 250);
		assertBox(100, 250, 80, 40, b);
		// No red pixels remain in the strip x 95..105 between the two shapes once the drag ends.
		assertEquals(0, count(95, 145, 105, 245, Color.RED, true), "guides gone after the drag");
		// From 100 a move of +4 lands at 104, outside the tolerance, so there is no snap.
		TestWindow.drag(120, 250, 124, 200);
		assertBox(104, 200, 80, 40, b);
		// With alignment off, even a 2-unit offset stays: 104 - 2 = 102.
		DrawParameters.AUTO_ALIGN = false;
		TestWindow.drag(124, 200, 122, 150);
		assertBox(102, 150, 80, 40, b);
	}

	@Test
	void theGuideWithTheLongerOverlapWinsOnMoveAndResize() {
		make("rectangle", 100, 100, 200, 140);
		make("rectangle", 270, 300, 281, 320);
		make("rectangle", 330, 100, 380, 140);
		make("rectangle", 320, 300, 331, 320);
		ShapeContainer b = make("rectangle", 400, 400, 480, 440);
		// left 2 off the right edge beside it, right 1 off the right edge of a shape far below
		TestWindow.drag(420, 400, 222, 110);
		// The left edge snaps to 200 even though the other right edge, at 281, is only 1 from b's
		// right at 282; the edge at 200 runs alongside b over y 110..140.
		assertBox(200, 110, 80, 40, b);
		// SE mark: right 2 off the left edge beside it, 1 off the right edge of one far below
		TestWindow.drag(280, 150, 332, 150);
		// The right edge snaps to the left edge at 330 rather than the right edge at 331, giving a
		// width of 330 - 200 = 130.
		assertBox(200, 110, 130, 40, b);
	}

	@Test
	void aHitOutsideTheTargetBandHasNoOverlap() {
		ShapeContainer a = make("rectangle", 100, 100, 200, 140);
		ShapeContainer c = make("rectangle", 110, 120, 160, 160);
		// the band of the left edge is 97..103
		assertNull(new AlignedCouple(new Align(10, 0, 100, a), new Align(10, 0, 110, c)).checkIntersection());
		assertArrayEquals(new double[] {120, 140}, new AlignedCouple(new Align(10, 0, 100, a), new Align(10, 0, 102, c)).checkIntersection(), 1e-9);
		// With other first two arguments, c at 120 also gives null.
		assertNull(new AlignedCouple(new Align(11, 3, 100, a), new Align(11, 3, 120, c)).checkIntersection());
	}

	@Test
	void lineEndDroppedOnAShapeFollowsItsMoveAndResize() {
		DrawParameters.AUTO_ALIGN = false;
		ShapeContainer rect = make("rectangle", 100, 100, 200, 140);
		ShapeContainer line = make("line", 40, 200, 80, 200);
		// the end lands 1 unit off the left edge and snaps onto it
		TestWindow.drag(80, 200, 101, 130);
		assertPt(100, 130, line.getElement().getEndPTs()[1]);
		// The click on the top edge selects the rectangle so the next drag moves it.
		TestWindow.click(130, 100, 1, 0);
		TestWindow.drag(130, 100, 180, 130);
		// Moving by (+50,+30) carries the end from (100,130) to (150,160).
		assertPt(150, 160, line.getElement().getEndPTs()[1]);
		// SE handle: the end keeps its place on the left edge, three quarters down
		TestWindow.drag(250, 170, 250, 210);
		// After the move the rectangle spans y 130..170; the SE drag makes it 80 tall, and the end
		// stays three quarters down: 130 + 0.75*80 = 190.
		assertPt(150, 190, line.getElement().getEndPTs()[1]);
		// The line's other end stays where it was drawn.
		assertPt(40, 200, line.getElement().getEndPTs()[0]);
		TestWindow.command("undo", null);
		// Undo restores the size from before the resize, and the end follows back to y 160.
		assertPt(150, 160, line.getElement().getEndPTs()[1]);
		DrawParameters.ENABLE_CONNECTOR = false;
		TestWindow.drag(180, 130, 200, 130);
		// With connectors off, moving the rectangle 20 to the right leaves the end in place.
		assertPt(150, 160, line.getElement().getEndPTs()[1]);
	}

	@Test
	void keepXYTrackingSlidesAHorizontalConnectorEnd() {
		DrawParameters.AUTO_ALIGN = false;
		DrawParameters.AUTO_TRACKING_OPTION = 1;
		make("rectangle", 100, 100, 200, 140);
		ShapeContainer line = make("line", 40, 120, 100, 120);
		TestWindow.click(130, 100, 1, 0);
		TestWindow.drag(130, 100, 130, 110);
		// With option 1 the rectangle moves 10 down, yet the horizontal line's end keeps y 120 and
		// slides along the left edge.
		assertPt(100, 120, line.getElement().getEndPTs()[1]);
		DrawParameters.AUTO_TRACKING_OPTION = 0;
		TestWindow.drag(130, 110, 130, 115);
		// With option 0 the end moves with the shape: 120 + 5 = 125.
		assertPt(100, 125, line.getElement().getEndPTs()[1]);
	}

	@Test
	void shapeUnderTheMouseIsDrawnHighlighted() {
		ShapeContainer rect = make("rectangle", 100, 100, 200, 140);
		TestWindow.mouse(MouseEvent.MOUSE_MOVED, 130, 100, 0, 0);
		assertTrue(rect.isHighlighted());
		// Non-white pixels in the strip just above the top edge, y 96..98, show the highlight.
		assertTrue(count(120, 96, 140, 98, Color.WHITE, false) > 0);
		DrawParameters.ENABLE_HIGHLIGHTING = false;
		// Turning the flag off is enough for the next paint to leave that strip white.
		assertEquals(0, count(120, 96, 140, 98, Color.WHITE, false));
		TestWindow.mouse(MouseEvent.MOUSE_EXITED, 130, 100, 0, 0);
		assertFalse(rect.isHighlighted());
	}

	@Test
	void nodePointsAreDrawnWhenSet() {
		make("rectangle", 100, 100, 200, 140);
		TestWindow.click(300, 250, 1, 0);
		// The 11 by 11 block around the corner (100,100) holds no dark grey until the flag is set.
		assertEquals(0, count(95, 95, 105, 105, Color.DARK_GRAY, true));
		DrawParameters.DRAW_NODE_POINTS = true;
		assertTrue(count(95, 95, 105, 105, Color.DARK_GRAY, true) > 0);
	}
}
