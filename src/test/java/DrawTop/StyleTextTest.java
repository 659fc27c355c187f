/*
 * Exercises shape style and text boxes end to end: fill, line and arrow settings checked on the
 * containers and on painted pixels, typing and the font toolbar in a text box, the text popup's
 * copy, cut and paste, and a shape's text box written to a file and read back. Attribute runs are
 * compared with TextBoxTest.runs, whose text lists each run as start-end:value, such as "0-3:null
 * 3-4:2.0 4-5:null ".
 */
package DrawTop;

import static DrawTop.TestWindow.*;
import static textBox.TextBoxTest.runs;
import static java.awt.event.KeyEvent.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.InputEvent;
import java.awt.font.TextAttribute;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import menu.PopupPulldownMenu;
import shape.ShapeContainer;
import textBox.TextBox;
import util.PageManager;

/** Shape style and text boxes through the program. */
public class StyleTextTest {
	static final int SHIFT = InputEvent.SHIFT_DOWN_MASK;

	/**
	 * Sends one KEY_TYPED event per character with VK_UNDEFINED as the key code, so a '\r' in s
	 * arrives as a typed return.
	 */
	static void type(String s) {
		for(char c : s.toCharArray()) key(KEY_TYPED, VK_UNDEFINED, c, 0);
	}

	/**
	 * Sends KEY_PRESSED with CHAR_UNDEFINED; mods adds modifiers such as SHIFT.
	 */
	static void press(int code, int mods) {
		key(KEY_PRESSED, code, CHAR_UNDEFINED, mods);
	}

	/** A pixel of the sheet as drawn, RGB. */
	static int rgbAt(int x, int y) {
		// The image is just large enough to hold (x, y); the mask drops the top byte so results
		// compare with 0xRRGGBB values.
		BufferedImage img = new BufferedImage(x + 1, y + 1, BufferedImage.TYPE_INT_RGB);
		onEdt(() -> ObjectTable.getDrawPanel().paintToBuffer(img.getGraphics()));
		return img.getRGB(x, y) & 0xFFFFFF;
	}

	static boolean selected(String name) {
		return ((AbstractButton)ObjectTable.getMenuUtil().getMenuComponent(name)).isSelected();
	}

	/** The popup a right press opens, by default the text box's. */
	static PopupPulldownMenu rightClick(int x, int y, int... menu) {
		// With no menu given, id 203 is used; the id is turned into its command name for
		// TestWindow.rightClick.
		return TestWindow.rightClick(x, y, Command.getCommandString(menu.length > 0 ? menu[0] : 203));
	}

	static void popupItem(PopupPulldownMenu pm, String item) {
		onEdt(() -> {
			pm.getMenuItem(item).doClick();
			pm.setVisible(false);
		});
	}

	@Test
	void fillColourIsDrawnAtTheCentreAndUndoTakesItBack() {
		start();
		ShapeContainer r = make("rectangle", 100, 100, 300, 200);
		// what a new shape gets
		assertEquals(Color.BLACK, r.getLineColor());
		assertEquals(1f, r.getLineWidth());
		// A new shape is unfilled, so the centre of its box paints white.
		assertEquals(0xFFFFFF, rgbAt(200, 150));
		command("fill color", Color.RED);
		assertEquals(0xFF0000, rgbAt(200, 150));
		command("fill color", "no color");
		assertNull(cm().getContainer(0).getFillColor());
		assertEquals(0xFFFFFF, rgbAt(200, 150));
		// Each undo takes back one fill change: first to red, then to white.
		click("undo");
		assertEquals(0xFF0000, rgbAt(200, 150));
		click("undo");
		assertEquals(0xFFFFFF, rgbAt(200, 150));
	}

	@Test
	void lineStyleAndArrowsGoToEverySelectedShapeOneUndoStepEach() {
		start();
		make("rectangle", 100, 100, 200, 150);
		make("line", 300, 100, 400, 150);
		selectAll();
		command("line color", Color.BLUE);
		command("line width", 3f);
		command("line stroke", 1);
		command("arrow style", 1);
		for(ShapeContainer c : cm().getContainers())
			assertEquals(Color.BLUE + " 3.0 1", c.getLineColor() + " " + c.getLineWidth() + " " + c.getLineStroke());
		// inside the arrowhead at the end, off the line; the start has none
		assertEquals(0x0000FF, rgbAt(386, 147));
		assertEquals(0xFFFFFF, rgbAt(314, 103));
		// One undo takes back only the last command, the arrow style, so the arrowhead goes while
		// the stroke stays 1.
		click("undo");
		assertEquals(0xFFFFFF, rgbAt(386, 147));
		assertEquals(1, cm().getContainer(1).getLineStroke());
	}

	@Test
	void typedTextGetsABoldRunAndTheFontToolbarFollowsTheCaret() {
		start();
		TextBox tb = make("text box", 100, 100, 300, 160).getTextBox();
		assertTrue(tb.isEditable());
		type("Hello");
		// After "Hello" one Left puts the caret at 4 and Shift+Left selects index 3, so bold makes
		// the run 3-4.
		press(VK_LEFT, 0);
		press(VK_LEFT, SHIFT);
		click("bold");
		assertEquals("0-3:null 3-4:2.0 4-5:null ", runs(tb, TextAttribute.WEIGHT));
		// At the end the character before the caret is the plain 'o', so bold shows off; one Left
		// puts the bold 'l' before the caret and bold shows on.
		press(VK_END, 0);
		assertFalse(selected("bold"));
		press(VK_LEFT, 0);
		assertTrue(selected("bold"));
		// the rest of the toolbar on a selection
		press(VK_HOME, SHIFT);
		for(String t : new String[] {"italic", "underline", "superscript", "subscript"}) click(t);
		command("font family", "Serif");
		command("font size", 20);
		command("font color", Color.RED);
		assertFalse(selected("superscript"));
		String all = "";
		for(TextAttribute a : new TextAttribute[] {TextAttribute.FAMILY, TextAttribute.SIZE, TextAttribute.POSTURE,
				TextAttribute.UNDERLINE, TextAttribute.SUPERSCRIPT, TextAttribute.FOREGROUND}) all += runs(tb, a);
		assertEquals("0-4:Serif 4-5:Dialog 0-4:20.0 4-5:12.0 0-4:0.2 4-5:null 0-4:0 4-5:null 0-4:-1 4-5:null 0-4:" + Color.RED + " 4-5:null ", all);
		JComboBox size = (JComboBox)ObjectTable.getMenuUtil().getMenuComponent("font size");
		// The size box shows 20 for the styled selection and 12 once the caret is after the
		// unstyled 'o'.
		assertEquals(20, size.getSelectedItem());
		press(VK_END, 0);
		assertEquals(12, size.getSelectedItem());
		assertFalse(selected("italic") || selected("underline") || selected("subscript"));
	}

	@Test
	void doubleClickInsideEditsAndAClickOutsideEndsEditingKeepingTheText() {
		start();
		ShapeContainer t = make("text box", 100, 100, 300, 160);
		type("Hi\rthere");
		click(500, 400, 1, 0);
		assertNull(cm().getEditableTextBox());
		// The typed '\r' is stored as '\n', and the click outside ends editing with the text kept.
		assertEquals("Hi\nthere", t.getTextBox().getString());
		click(103, 108, 1, 0);
		assertNull(cm().getEditableTextBox());
		// A single click inside does not start editing; a double click does, with the caret at the
		// start, so "O" goes in first.
		click(103, 108, 2, 0);
		assertSame(t, cm().getEditableTextBox());
		// the caret is where the double click was
		type("O");
		assertEquals("OHi\nthere", t.getTextBox().getString());
		// Dragging across the first line selects "OHi", which Backspace removes, leaving the caret
		// at 0.
		drag(103, 108, 297, 108);
		press(VK_BACK_SPACE, 0);
		assertEquals("\nthere", t.getTextBox().getString());
		// keys of the text never reach the shapes' "del"
		press(VK_BACK_SPACE, 0);
		press(VK_DELETE, 0);
		assertEquals("there", t.getTextBox().getString());
		assertEquals(1, cm().size());
	}

	@Test
	void textPopupCopyThenPasteInAnotherBoxGivesTheSameAttributedText() {
		start();
		TextBox a = make("text box", 100, 100, 300, 160).getTextBox();
		type("Hello");
		press(VK_LEFT, 0);
		press(VK_LEFT, SHIFT);
		click("bold");
		// on the text, without a selection: only paste
		press(VK_END, 0);
		PopupPulldownMenu pm = rightClick(105, 108);
		// With no text selected, copy, cut and delete are disabled.
		assertFalse(pm.getMenuItem("copy").isEnabled() || pm.getMenuItem("cut").isEnabled() || pm.getMenuItem("delete").isEnabled());
		onEdt(() -> pm.setVisible(false));
		press(VK_HOME, SHIFT);
		assertTrue(rightClick(105, 108).getMenuItem("copy").isEnabled());
		popupItem(pm, "copy");
		// Copy fills both clipboards that Edit reports on.
		assertTrue(ObjectTable.getEdit().hasClipboard(1) && ObjectTable.getEdit().hasClipboard(2));
		click(500, 400, 1, 0);
		TextBox b = make("text box", 100, 300, 300, 360).getTextBox();
		// in an empty box being edited the text popup still offers paste
		PopupPulldownMenu empty = rightClick(200, 340);
		assertTrue(empty.isVisible() && empty.getMenuItem("paste").isEnabled());
		onEdt(() -> empty.setVisible(false));
		command("paste", null);
		assertEquals("Hello", b.getString());
		assertEquals(runs(a, TextAttribute.WEIGHT), runs(b, TextAttribute.WEIGHT));
		// cut "lo", paste it at the start, delete the "o"
		press(VK_LEFT, SHIFT);
		press(VK_LEFT, SHIFT);
		popupItem(rightClick(105, 308), "cut");
		press(VK_HOME, 0);
		popupItem(rightClick(105, 308), "paste");
		assertEquals("0-1:2.0 1-5:null ", runs(b, TextAttribute.WEIGHT));
		press(VK_LEFT, SHIFT);
		popupItem(rightClick(105, 308), "delete");
		// plain text from another program goes in with the attributes at the caret
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("xy"), null);
		assertFalse(ObjectTable.getEdit().hasClipboard(1));
		popupItem(rightClick(105, 308), "paste");
		assertEquals("lxyHel", b.getString());
		assertEquals("0-3:2.0 3-6:null ", runs(b, TextAttribute.WEIGHT));
		press(VK_END, 0);
	}

	@Test
	void shapePopupTextBoxAlignedTypedAndSavedWithTheShape(@TempDir Path dir) {
		start();
		make("rectangle", 100, 100, 300, 200);
		command("fill color", Color.YELLOW);
		// A press on the rectangle's top edge opens the shape popup (menu id 201); "delete text
		// box" is disabled while the shape has none.
		PopupPulldownMenu pm = rightClick(200, 100, 201);
		assertFalse(pm.getMenuItem("delete text box").isEnabled());
		popupItem(pm, "add text box");
		command("text align", 2);
		assertEquals(2, cm().getContainer(0).getTextBox().getTextAlign());
		// Each undo takes back one step: the alignment goes back to 0, and the deleted text box
		// comes back.
		click("undo");
		assertEquals(0, cm().getContainer(0).getTextBox().getTextAlign());
		command("delete text box", cm().getContainer(0));
		assertNull(cm().getContainer(0).getTextBox());
		click("undo");
		click(150, 150, 2, 0);
		type("Hi");
		// Shift+Left selects the 'i' so only it turns bold, and the click outside ends editing
		// before the save.
		press(VK_LEFT, SHIFT);
		click("bold");
		command("text align", 1);
		press(VK_HOME, 0);
		click(500, 400, 1, 0);
		String path = dir.resolve("t.draw").toString();
		// Saves the current page, writes and reads back the page list, restarts the program and
		// shows page 1, all in one event-thread task, so the checks below read the reloaded shape.
		onEdt(() -> {
			try {
				PageManager pg = ObjectTable.getPageManager();
				pg.saveCurrentPage();
				ObjectTable.getDrawFileIo().writePageList(path, pg.getPageList());
				ArrayList pages = ObjectTable.getDrawFileIo().readPageList(path);
				start();
				ObjectTable.getPageManager().setPageList(pages);
				ObjectTable.getPageManager().showPage(1);
			} catch(Exception e) {
				throw new RuntimeException(e);
			}
		});
		ShapeContainer r = cm().getContainer(0);
		assertEquals(Color.YELLOW, r.getFillColor());
		assertEquals("0-1:null 1-2:2.0 ", runs(r.getTextBox(), TextAttribute.WEIGHT));
		assertEquals(1, r.getTextBox().getTextAlign());
	}
}
