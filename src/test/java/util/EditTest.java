/*
 * Runs cut, copy, paste, undo and the edit keys against the started application and the system
 * clipboard, and checks how many shapes exist, where pasted copies land and what the clipboard
 * holds. Each test calls start first; rect draws a 100 by 50 rectangle with the tool and returns
 * the last container, and box renders a bounding box as rounded "x,y wxh". Each paste on the page
 * copied from is expected 10 units further right and down, with the count starting again after a
 * new copy or on another page. Every test sets the clipboard itself before relying on its
 * contents.
 */
package util;

import static DrawTop.TestWindow.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import DrawTop.ObjectTable;
import DrawTop.TestWindow;
import menu.PopupPulldownMenu;
import shape.ImageElement;
import shape.ShapeContainer;
import textBox.TextBox;

/**
 * Cut, copy and paste of shapes and images, the sheet popup's paste and the edit keys, through
 * the program as DrawMain joins it.
 */
public class EditTest {
	static final int CTRL = InputEvent.CTRL_DOWN_MASK;

	static ContainerManager cm() {
		return ObjectTable.getContainerManager();
	}

	static ShapeContainer rect(int x, int y) {
		click("rectangle");
		drag(x, y, x + 100, y + 50);
		// Relies on the drag appending the new rectangle at the end of the list.
		return cm().getContainer(cm().size() - 1);
	}

	static String box(ShapeContainer c) {
		Rectangle2D b = c.getBoundingBox();
		// Rounded to whole units so that small floating error does not fail the string compare; a
		// 100 by 50 box at (110,110) gives 110,110 100x50.
		return Math.round(b.getX()) + "," + Math.round(b.getY()) + " " + Math.round(b.getWidth()) + "x" + Math.round(b.getHeight());
	}

	/** A key press as the keyboard sends it to the sheet, which has the focus after a click. */
	static void key(int code, int modifiers) {
		TestWindow.key(KeyEvent.KEY_PRESSED, code, KeyEvent.CHAR_UNDEFINED, modifiers);
	}

	static void setClipboard(Transferable t) {
		// No owner is given, so nothing is told when the contents are replaced.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(t, null);
	}

	static PopupPulldownMenu sheetPopup() {
		// Right click at (700,500) on the sheet; the popup must have shown, and it is hidden again
		// so that the caller only reads item states from it.
		PopupPulldownMenu pm = rightClick(700, 500, "drawPanelPopupMenu");
		assertTrue(pm.isVisible());
		onEdt(() -> pm.setVisible(false));
		return pm;
	}

	@Test
	void copyThenPasteTwiceAddsShiftedCopiesWithNewIds() {
		start();
		rect(100, 100);
		rect(300, 100);
		selectAll();
		command("copy", null);
		assertTrue(ObjectTable.getEdit().hasClipboard(3));
		command("paste", null);
		command("paste", null);
		assertEquals(6, cm().size());
		// on the page they came from the first paste is already shifted
		assertEquals("110,110 100x50", box(cm().getContainer(2)));
		assertEquals("310,110 100x50", box(cm().getContainer(3)));
		// The second paste is shifted 20 in total: 100 + 20 = 120.
		assertEquals("120,120 100x50", box(cm().getContainer(4)));
		assertEquals("320,120 100x50", box(cm().getContainer(5)));
		HashSet ids = new HashSet();
		for(int i = 0; i < 6; i++) ids.add(cm().getContainer(i).getShapeId());
		assertEquals(6, ids.size());
		// Only the two copies of the latest paste are selected, the first of them first.
		ShapeContainer[] selected = cm().getSelectedContainers();
		assertEquals(2, selected.length);
		assertSame(cm().getContainer(4), selected[0]);

		// one paste is one undo step
		onEdt(() -> ObjectTable.getUndoDrawManager().undo());
		// One undo takes away both shapes of the second paste: 6 - 2 = 4.
		assertEquals(4, cm().size());

		// copied again, shapes are new contents: the shift starts over
		selectAll();
		command("copy", null);
		command("paste", null);
		assertEquals(8, cm().size());
		// Index 4 is the first new copy, back to a shift of 10.
		assertEquals("110,110 100x50", box(cm().getContainer(4)));
	}

	@Test
	void cutIsOneUndoStepAndPasteRestartsOnAnotherPage() throws Exception {
		start();
		rect(100, 100);
		selectAll();
		command("cut", null);
		assertEquals(0, cm().size());
		PasteContainer pc = (PasteContainer)Toolkit.getDefaultToolkit().getSystemClipboard()
			.getContents(null).getTransferData(Edit.ShapesFlavor);
		assertEquals(":1", pc.getElementList()[0].fileNameAndPage);
		assertNotNull(pc.getElementList()[0].date);
		// Undoing the cut brings the rectangle back at its old place.
		onEdt(() -> ObjectTable.getUndoDrawManager().undo());
		assertEquals(1, cm().size());
		assertEquals("100,100 100x50", box(cm().getContainer(0)));

		command("insert new page", null);
		assertEquals(2, ObjectTable.getFileIo().getCurrentPage());
		command("paste", null);
		command("paste", null);
		// On the new page 2 the first paste keeps the original place and only the second is
		// shifted.
		assertEquals("100,100 100x50", box(cm().getContainer(0)));
		assertEquals("110,110 100x50", box(cm().getContainer(1)));
		// back on the page of the copy the count goes on
		command("previous page", null);
		command("paste", null);
		assertEquals(2, cm().size());
		// 120 is 20 past the original: the count goes on from the two pastes on page 2.
		assertEquals("120,120 100x50", box(cm().getContainer(1)));
	}

	@Test
	void imageOnTheSystemClipboardPastesAsImageElementAndIsSaved() throws Exception {
		start();
		BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		image.setRGB(20, 15, 0xff0000);
		// Offers only imageFlavor and hands back the same image for any flavour asked.
		setClipboard(new Transferable() {
			public DataFlavor[] getTransferDataFlavors() { return new DataFlavor[] {DataFlavor.imageFlavor}; }
			public boolean isDataFlavorSupported(DataFlavor f) { return DataFlavor.imageFlavor.equals(f); }
			public Object getTransferData(DataFlavor f) { return image; }
		});
		assertTrue(ObjectTable.getEdit().hasClipboard(4));
		assertFalse(ObjectTable.getEdit().hasClipboard(3));
		command("paste", null);
		command("paste", null);
		assertEquals(2, cm().size());
		assertTrue(cm().getContainer(0).getElement() instanceof ImageElement);
		assertEquals("0,0 40x30", box(cm().getContainer(0)));
		// Images paste at 0,0 first and then 10,10, keeping their 40 by 30 size.
		assertEquals("10,10 40x30", box(cm().getContainer(1)));

		File file = File.createTempFile("edittest", ".draw");
		try {
			PageManager pm = ObjectTable.getPageManager();
			// The current page is saved into the page list before writing, so the file holds both
			// images.
			onEdt(() -> pm.saveCurrentPage());
			ObjectTable.getDrawFileIo().writePageList(file.getPath(), pm.getPageList());
			ArrayList pages = ObjectTable.getDrawFileIo().readPageList(file.getPath());
			// Container 1 of the first page is the second, shifted image.
			ShapeContainer read = (ShapeContainer)((PageData)pages.get(0)).ContainerList.get(1);
			BufferedImage readImage = (BufferedImage)((ImageElement)read.getElement()).getBufferedImage();
			assertEquals("10,10 40x30", box(read));
			assertEquals(40, readImage.getWidth());
			assertEquals(30, readImage.getHeight());
		} finally {
			file.delete();
		}
	}

	@Test
	void sheetPopupPastesOnlyShapesOrImages() {
		start();
		rect(100, 100);
		setClipboard(new StringSelection("text"));
		// With plain text on the clipboard the popup's paste is disabled.
		assertFalse(sheetPopup().getMenuItem("paste").isEnabled());
		// nor does the pulldown's paste take plain text as shapes
		command("paste", null);
		assertEquals(1, cm().size());

		selectAll();
		command("copy", null);
		// with nothing selected copy leaves the clipboard alone
		onEdt(() -> cm().clearSelection());
		command("copy", null);
		PopupPulldownMenu pm = sheetPopup();
		// Paste is enabled because the rectangle from the first copy is still on the clipboard.
		assertTrue(pm.getMenuItem("paste").isEnabled());
		onEdt(() -> pm.getMenuItem("paste").doClick());
		assertEquals(2, cm().size());
		assertEquals("110,110 100x50", box(cm().getContainer(1)));
	}

	@Test
	void editKeysWorkOnTheShapeTabAndAreListed() {
		start();
		Component accelerators = ObjectTable.getMenuUtil().getMenuComponent("accelerators");
		// The Shape tab is selected for the keys, and the former tab is restored in finally so
		// that later tests see the same tab.
		JTabbedPane tabs = (JTabbedPane)SwingUtilities.getAncestorOfClass(JTabbedPane.class, accelerators);
		int tab = tabs.getSelectedIndex();
		onEdt(() -> tabs.setSelectedIndex(tabs.indexOfTab("Shape")));
		try {
			rect(100, 100);
			// Ctrl+Z undoes drawing the rectangle and Ctrl+Y redoes it.
			key(KeyEvent.VK_Z, CTRL);
			assertEquals(0, cm().size());
			key(KeyEvent.VK_Y, CTRL);
			assertEquals(1, cm().size());
			selectAll();
			key(KeyEvent.VK_C, CTRL);
			key(KeyEvent.VK_V, CTRL);
			assertEquals(2, cm().size());
			assertEquals("110,110 100x50", box(cm().getContainer(1)));
			key(KeyEvent.VK_DELETE, 0);
			assertEquals(1, cm().size());
			selectAll();
			key(KeyEvent.VK_X, CTRL);
			assertEquals(0, cm().size());
		} finally {
			onEdt(() -> tabs.setSelectedIndex(tab));
		}
		// listed with their keys, and picked with the mouse
		JMenu menu = ((JMenuBar)accelerators).getMenu(0);
		// Six items, Ctrl+Z first and Delete last.
		assertEquals(6, menu.getItemCount());
		assertEquals(KeyStroke.getKeyStroke("ctrl Z"), menu.getItem(0).getAccelerator());
		assertEquals(KeyStroke.getKeyStroke("DELETE"), menu.getItem(5).getAccelerator());
		// Clicking the first item acts like Ctrl+Z: the cut is undone and one shape is back.
		onEdt(() -> menu.getItem(0).doClick());
		assertEquals(1, cm().size());
	}

	@Test
	void whileATextBoxIsEditedTheKeysActOnItsText() {
		start();
		click("text box");
		drag(100, 100, 300, 150);
		ShapeContainer editing = cm().getEditableTextBox();
		assertNotNull(editing);
		TextBox textBox = editing.getTextBox();
		// Text is inserted and selected on the event thread, without going through the keyboard.
		onEdt(() -> { textBox.insertString("abc"); textBox.select(0, 3); });
		key(KeyEvent.VK_C, CTRL);
		assertTrue(ObjectTable.getEdit().hasClipboard(1));
		onEdt(() -> textBox.select(3, 3));
		key(KeyEvent.VK_V, CTRL);
		// Pasted at the caret, after the first abc.
		assertEquals("abcabc", textBox.getString());
		onEdt(() -> textBox.select(0, 2));
		key(KeyEvent.VK_X, CTRL);
		// The cut removes the selected ab.
		assertEquals("cabc", textBox.getString());
		onEdt(() -> textBox.select(0, 1));
		key(KeyEvent.VK_DELETE, 0);
		// Delete removes the selected c from the box's text, not the shape.
		assertEquals("abc", textBox.getString());
		// typing has no undo, and Ctrl+Z must not take away the box being typed in
		key(KeyEvent.VK_Z, CTRL);
		assertEquals(1, cm().size());
		assertEquals("abc", textBox.getString());
	}
}
