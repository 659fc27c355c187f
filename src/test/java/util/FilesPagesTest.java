/*
 * JUnit tests that drive the running drawing program through the TestWindow helpers and then check
 * its state through ObjectTable. Most tests call start() first, make shapes and pages with click,
 * command and drag, and then compare rounded shape boxes, guidance text, sheet sizes or print
 * output. FileIo's private currentFilePath and fileChooser fields are set by reflection so that
 * saving and opening never block on a chooser. A Swing timer answers the message dialogs that
 * saveCurrentFile raises. After each test the path and the original chooser are put back and the
 * program is restarted, so no test depends on another's drawing.
 */
package util;

import static DrawTop.TestWindow.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JViewport;
import javax.swing.Timer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import DrawTop.DrawParameters;
import DrawTop.ObjectTable;
import shape.ShapeContainer;

/**
 * The Home tab's file, page, zoom, page layout and print jobs through the program. No chooser or
 * message dialog is opened: the file path is given to FileIo, and a file is opened as fileOpen does.
 */
public class FilesPagesTest {
	/**
	 * JUnit gives each test a new temporary directory, so every saved plan.draw starts from
	 * nothing.
	 */
	@TempDir
	Path dir;

	/**
	 * The page manager is looked up on each call because savedPagesOpenAgainTheSame puts a new one
	 * into ObjectTable, and a kept reference would then point to the old one.
	 */
	static PageManager pm() {
		return ObjectTable.getPageManager();
	}

	/**
	 * At zoom 1 a drag from (100,100) to (200,150) gives the box [100,100,100,50].
	 */
	static void rectangle(int x1, int y1, int x2, int y2) {
		click("rectangle");
		drag(x1, y1, x2, y2);
	}

	/** Rounded bounding boxes of a page's shapes. */
	static String boxes(int page) {
		// A page without shapes gives an empty string.
		String s = "";
		for(Object o : pm().getContainerList(page)) {
			Rectangle2D b = ((ShapeContainer)o).getBoundingBox();
			// Rounding each coordinate keeps small floating-point differences out of the string
			// comparisons.
			s += "[" + Math.round(b.getX()) + "," + Math.round(b.getY()) + "," + Math.round(b.getWidth()) + "," + Math.round(b.getHeight()) + "]";
		}
		return s;
	}

	/** The view part of the guidance line, as DrawPanel sets it when it paints. */
	static String guidance() {
		// A one-element array lets the event-thread lambda pass its result out, since a captured
		// local must be effectively final.
		String[] text = {null};
		onEdt(() -> {
			// The pixels of this small throwaway image are discarded; only the label text that
			// painting sets is read.
			ObjectTable.getDrawPanel().paint(new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB).getGraphics());
			text[0] = findLabel(ObjectTable.getGlassPane("MessageField"));
		});
		return text[0];
	}

	static String findLabel(Container c) {
		for(Component child : c.getComponents()) {
			// Takes the first label found whose text contains "zoom=", searching depth first.
			if(child instanceof JLabel && ((JLabel)child).getText().contains("zoom=")) return ((JLabel)child).getText();
			// Searches nested containers and returns the first match, or null when no label
			// matches.
			if(child instanceof Container && findLabel((Container)child) != null) return findLabel((Container)child);
		}
		return null;
	}

	static void setFilePath(String path) throws Exception {
		// The field is private, so setAccessible must be called before set.
		Field f = FileIo.class.getDeclaredField("currentFilePath");
		f.setAccessible(true);
		f.set(ObjectTable.getFileIo(), path);
	}

	/**
	 * Returns the old value so that the caller can put it back later.
	 */
	static Object fileIoField(String name, Object value) throws Exception {
		Field f = FileIo.class.getDeclaredField(name);
		f.setAccessible(true);
		Object old = f.get(ObjectTable.getFileIo());
		f.set(ObjectTable.getFileIo(), value);
		return old;
	}

	/**
	 * Holds FileIo's own chooser so that emptyDrawing can put it back.
	 */
	static JFileChooser realChooser = null;

	/** FileIo's chooser answers as given, as a user picking that file or cancelling. */
	static void chooser(int answer, File file) throws Exception {
		// showOpenDialog and showSaveDialog return the given answer without showing a window, and
		// getSelectedFile returns the given file, which is null for a cancel.
		Object old = fileIoField("fileChooser", new JFileChooser() {
			public int showOpenDialog(Component parent) { return answer; }
			public int showSaveDialog(Component parent) { return answer; }
			public File getSelectedFile() { return file; }
		});
		// Only the first replacement keeps the old chooser, because later calls would hand back an
		// earlier fake.
		if(realChooser == null) realChooser = (JFileChooser)old;
	}

	/** saveCurrentFile with each message or question it shows answered by option. */
	static int saveCurrentFile(int option) {
		int[] ret = {0};
		// The timer's events are still dispatched while the modal dialog runs its own event loop.
		// Every 100 ms it sets the chosen option on each showing option pane, which closes that
		// dialog.
		Timer timer = new Timer(100, e -> {
			for(Window w : Window.getWindows())
				if(w instanceof JDialog && w.isShowing() && ((JDialog)w).getContentPane().getComponent(0) instanceof JOptionPane)
					((JOptionPane)((JDialog)w).getContentPane().getComponent(0)).setValue(option);
		});
		timer.start();
		// The tests expect -1 when nothing needs saving, 0 after a save, 1 after "no", and 2 after
		// "yes" followed by a cancelled save as.
		onEdt(() -> ret[0] = ObjectTable.getFileIo().saveCurrentFile());
		// Stopping the timer here keeps it from answering dialogs in later tests.
		timer.stop();
		return ret[0];
	}

	/** The next class finds an empty drawing at 100% and no file name. */
	@AfterEach
	void emptyDrawing() throws Exception {
		// Clearing the path and restoring the chooser before start() means the restarted program
		// finds no file name and the real chooser.
		setFilePath("");
		if(realChooser != null) fileIoField("fileChooser", realChooser);
		start();
	}

	@Test
	void savedPagesOpenAgainTheSame() throws Exception {
		start();
		rectangle(100, 100, 200, 150);
		command("page", "A3");
		command("page", "portrait");
		click("insert new page");
		command("page", "B5");
		command("page", "landscape");
		rectangle(300, 200, 500, 260);
		rectangle(50, 400, 120, 480);
		// The zoom of 2.0 is stored with page 2, the page shown at that moment.
		command("zoom", Double.valueOf(2.0));
		String page1 = boxes(1), page2 = boxes(2);
		String file = dir.resolve("plan.draw").toString();
		// With a path already set, save writes straight to that file and does not ask for a name.
		setFilePath(file);
		click("save");
		assertTrue(new File(file).isFile());
		assertEquals("DrawTop file name : plan.draw", ObjectTable.getDrawMain().getTitle());
		// saved: New does not ask
		assertEquals(-1, ObjectTable.getFileIo().saveCurrentFile());
		click("new");
		assertEquals("", ObjectTable.getFileIo().getCurrentFilePath());
		assertEquals(1, pm().getPageList().size());
		assertEquals(0, ObjectTable.getContainerManager().size());

		// Opens the file as fileOpen does. A new PageManager is put into ObjectTable before init,
		// then the pages are read, and page 1 is made current and shown.
		onEdt(() -> {
			try {
				PageManager pageManager = new PageManager();
				ObjectTable.pageManager = pageManager;
				pageManager.init();
				pageManager.setPageList(ObjectTable.getDrawFileIo().readPageList(file));
				pageManager.setCurrentPage(1);
				pageManager.showPage(1);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		assertEquals(2, pm().getPageList().size());
		assertEquals(page1, boxes(1));
		assertEquals(page2, boxes(2));
		// Page 1 was set to A3 portrait, read back as size 0 and orientation 1. Page 2 was set to
		// B5 landscape, read back as 4 and 0, and it keeps its own zoom of 2.0.
		assertEquals(0, DrawParameters.SheetSize);
		assertEquals(1, DrawParameters.SheetOrientation);
		click("next page");
		assertEquals(2.0, DrawParameters.Scale);
		assertEquals(4, DrawParameters.SheetSize);
		assertEquals(0, DrawParameters.SheetOrientation);
	}

	@Test
	void cancelledOpenKeepsTheDrawingAndItsFile() throws Exception {
		start();
		rectangle(100, 100, 200, 150);
		String file = dir.resolve("plan.draw").toString();
		setFilePath(file);
		click("save");
		// Cancelling the chooser must leave the open drawing and its file name unchanged.
		chooser(JFileChooser.CANCEL_OPTION, null);
		click("open");
		assertEquals(1, ObjectTable.getContainerManager().size());
		assertEquals(file, ObjectTable.getFileIo().getCurrentFilePath());
	}

	@Test
	void aFailedOrCancelledSaveKeepsTheDrawingChanged() throws Exception {
		start();
		rectangle(100, 100, 200, 150);
		// a folder cannot be written as a file
		File folder = dir.resolve("folder.draw").toFile();
		// A directory named like a drawing file cannot be written, so the save fails.
		folder.mkdir();
		setFilePath(folder.toString());
		click("save");
		// The undo history still being there shows that the drawing still counts as changed.
		assertTrue(ObjectTable.getUndoDrawManager().canUndo());
		setFilePath("");
		chooser(JFileChooser.APPROVE_OPTION, folder);
		assertEquals(-1, ObjectTable.getFileIo().fileSaveAs());
		assertTrue(ObjectTable.getUndoDrawManager().canUndo());
		assertEquals("", ObjectTable.getFileIo().getCurrentFilePath());
		// "yes", then cancel in save as: New, Open and exit go no further
		chooser(JFileChooser.CANCEL_OPTION, null);
		// "Yes" followed by a cancelled save as returns 2, so New, Open and exit stop.
		assertEquals(2, saveCurrentFile(JOptionPane.YES_OPTION));
		// a changed page that is not shown asks too
		click("insert new page");
		// Page 1 was changed but page 2 is shown now, and the user is still asked; "no" returns 1.
		assertEquals(1, saveCurrentFile(JOptionPane.NO_OPTION));
		// saving marks every page saved
		chooser(JFileChooser.APPROVE_OPTION, dir.resolve("plan.draw").toFile());
		// "Yes" with a writable file returns 0, and afterwards nothing is unsaved, so -1 comes
		// back without a question.
		assertEquals(0, saveCurrentFile(JOptionPane.YES_OPTION));
		assertEquals(-1, saveCurrentFile(JOptionPane.NO_OPTION));
	}

	@Test
	void brokenFilesAreRefused() throws Exception {
		File garbage = dir.resolve("garbage.draw").toFile();
		try(FileOutputStream out = new FileOutputStream(garbage)) {
			out.write("not a drawing".getBytes());
		}
		// Bytes that are not a written page list make readPageList throw.
		assertThrows(Exception.class, () -> new DrawFileIo().readPageList(garbage.toString()));
		// a page whose sheet size is out of range
		ViewData viewData = new ViewData();
		// Sheet size 9 lies outside the known sheets. A view position is set as well so that only
		// the size is wrong.
		viewData.sheetSize = 9;
		viewData.viewPosition = new Point(0, 0);
		ArrayList pages = new ArrayList();
		pages.add(new PageData(new ArrayList(), viewData, new UndoDrawManager()));
		String file = dir.resolve("bad.draw").toString();
		new DrawFileIo().writePageList(file, pages);
		assertThrows(Exception.class, () -> new DrawFileIo().readPageList(file));
	}

	@Test
	void fileNamesAndFilter() {
		FileInformation info = new FileInformation();
		assertEquals("plan.draw", info.getSimpleFileName("/home/u/plan.draw"));
		// Both slash and backslash count as separators, and a name without any separator is
		// returned as it is.
		assertEquals("plan.draw", info.getSimpleFileName("C:\\Users\\u\\plan.draw"));
		assertEquals("plan.draw", info.getSimpleFileName("plan.draw"));
		assertEquals("", info.getSimpleFileName(""));
		assertEquals("/home/u", info.convertToDirectoryName("/home/u/plan.draw"));
		assertEquals("C:\\Users\\u", info.convertToDirectoryName("C:\\Users\\u\\plan.draw"));
		ExtensionFileFilter filter = new ExtensionFileFilter();
		filter.addExtension("draw");
		// The extension match ignores case and looks only at the last extension; directories are
		// accepted, as for browsing.
		assertTrue(filter.accept(new File("a/Plan.DRAW")));
		assertFalse(filter.accept(new File("a/plan.draw.txt")));
		assertFalse(filter.accept(new File("a/draw")));
		assertTrue(filter.accept(dir.toFile()));
	}

	@Test
	void pagesKeepTheirShapesAndUndo() {
		start();
		rectangle(100, 100, 200, 150);
		assertEquals(" A4,  zoom=100%,  page=1 (1)", guidance());
		click("insert new page");
		assertEquals(" A4,  zoom=100%,  page=2 (2)", guidance());
		assertEquals(0, ObjectTable.getContainerManager().size());
		// A new page starts with an empty undo history of its own.
		assertFalse(ObjectTable.getUndoDrawManager().canUndo());
		rectangle(300, 300, 400, 350);
		rectangle(500, 300, 600, 350);
		click("previous page");
		assertEquals(1, pm().getCurrentPage());
		assertEquals("[100,100,100,50]", boxes(1));
		// Undo on page 1 takes back only page 1's rectangle.
		click("undo");
		assertEquals(0, ObjectTable.getContainerManager().size());
		click("next page");
		assertEquals("[300,300,100,50][500,300,100,50]", boxes(2));
		// Undo on page 2 takes back only the last of its two rectangles, so one shape is left.
		click("undo");
		assertEquals(1, ObjectTable.getContainerManager().size());
		// past the last page nothing moves
		click("next page");
		assertEquals(2, pm().getCurrentPage());
		// Deleting page 2 shows page 1, which is empty after its undo.
		click("delete page");
		assertEquals(" A4,  zoom=100%,  page=1 (1)", guidance());
		assertEquals("", boxes(1));
		// the last page stays
		click("delete page");
		assertEquals(1, pm().getPageList().size());
	}

	@Test
	void pagePulldownSizesTheSheetOfThatPage() {
		start();
		click("insert new page");
		command("page", "A3");
		// An A3 sheet in landscape is 1587x1122 at zoom 1, and portrait swaps the two sides.
		assertEquals(new Dimension(1587, 1122), ObjectTable.getDrawPanel().getPreferredSize());
		command("page", "portrait");
		assertEquals(new Dimension(1122, 1587), ObjectTable.getDrawPanel().getPreferredSize());
		assertEquals(0, pm().getViewData(2).getSheetSize());
		click("previous page");
		// Page 1 keeps its A4 landscape sheet of 1122x793.
		assertEquals(new Dimension(1122, 793), ObjectTable.getDrawPanel().getPreferredSize());
		assertEquals(1, pm().getViewData(2).getSheetOrientation());
		// an unknown sheet changes nothing
		command("page", "A7");
		// Page 1's A4 value of 1 stays, because an unknown sheet name is ignored.
		assertEquals(1, DrawParameters.SheetSize);
	}

	@Test
	void zoomScalesSheetAndMouse() {
		start();
		command("zoom", Double.valueOf(2.0));
		// At zoom 2.0 the sheet doubles to 2244x1586.
		assertEquals(new Dimension(2244, 1586), ObjectTable.getDrawPanel().getPreferredSize());
		assertEquals(" A4,  zoom=200%,  page=1 (1)", guidance());
		rectangle(200, 200, 400, 300);
		// The mouse position is divided by the scale, so a drag from 200 to 400 at zoom 2 becomes
		// 100 to 200 in the drawing.
		assertEquals("[100,100,100,50]", boxes(1));
		// the other page keeps its own zoom and scroll position
		JViewport viewport = (JViewport)ObjectTable.getDrawPanel().getParent();
		onEdt(() -> viewport.setViewPosition(new Point(300, 200)));
		click("insert new page");
		command("zoom", Double.valueOf(0.5));
		// Running an empty task on the event thread lets the work queued by the zoom finish before
		// the position is read.
		onEdt(() -> {});
		assertEquals(new Point(0, 0), viewport.getViewPosition());
		click("previous page");
		onEdt(() -> {});
		assertEquals(2.0, DrawParameters.Scale);
		assertEquals(new Point(300, 200), viewport.getViewPosition());
	}

	@Test
	void pageLayoutDragMovesPageOneAfterPageThree() {
		start();
		rectangle(100, 100, 200, 150);
		click("insert new page");
		click("insert new page");
		// Copies the page order before the dialog changes it.
		ArrayList pages = new ArrayList(pm().getPageList());
		click("page layout");
		JDialog[] dialog = {null};
		onEdt(() -> {
			dialog[0] = (JDialog)ObjectTable.getMenuUtil().getMenuComponent("Page layout dialog");
			Component panel = ((menu.DialogOfPageLayout)dialog[0]).getScrollPane().getViewport().getView();
			// The panel is painted once into an off-screen image before the mouse events are sent.
			panel.paint(new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB).getGraphics());
			// frames are 140x99 with gaps of 20: page 1 from x=20, page 3 ends at x=480
			int[][] moves = {{MouseEvent.MOUSE_PRESSED, 90}, {MouseEvent.MOUSE_DRAGGED, 300}, {MouseEvent.MOUSE_RELEASED, 485}};
			for(int[] m : moves)
				panel.dispatchEvent(new MouseEvent(panel, m[0], 0, 0, m[1], 70, 1, false, MouseEvent.BUTTON1));
			// Closing the dialog must hide it and also drop it from the menu's list of components.
			dialog[0].dispatchEvent(new WindowEvent(dialog[0], WindowEvent.WINDOW_CLOSING));
		});
		assertSame(pages.get(0), pm().getPageList().get(2));
		assertSame(pages.get(1), pm().getPageList().get(0));
		// the shown page 3 is page 2 now
		assertEquals(2, pm().getCurrentPage());
		assertFalse(dialog[0].isVisible());
		assertNull(ObjectTable.getMenuUtil().getMenuComponent("Page layout dialog"));
	}

	@Test
	void printsEachPageOnItsSheet() throws Exception {
		start();
		rectangle(100, 100, 200, 150);
		click("insert new page");
		command("page", "portrait");
		rectangle(400, 200, 600, 300);
		// The book holds one printed page per drawing page, each page with its own sheet format.
		Book book = ObjectTable.getFileIo().createBook();
		assertEquals(2, book.getNumberOfPages());
		assertEquals(PageFormat.LANDSCAPE, book.getPageFormat(0).getOrientation());
		assertEquals(PageFormat.PORTRAIT, book.getPageFormat(1).getOrientation());
		// A4 in portrait is 595 points wide.
		assertEquals(595, book.getPageFormat(1).getWidth(), 1);
		// The white background makes every non-white pixel part of the printed drawing.
		BufferedImage image = new BufferedImage(595, 842, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = image.createGraphics();
		g.setColor(java.awt.Color.WHITE);
		g.fillRect(0, 0, 595, 842);
		assertEquals(java.awt.print.Printable.PAGE_EXISTS, book.getPrintable(1).print(g, book.getPageFormat(1), 1));
		// 96 dpi drawing units in points: the rectangle of page 2 only
		int minX = 999, minY = 999, maxX = 0, maxY = 0;
		for(int y = 0; y < 842; y++) for(int x = 0; x < 595; x++) {
			if(image.getRGB(x, y) == 0xFFFFFFFF) continue;
			minX = Math.min(minX, x); minY = Math.min(minY, y); maxX = Math.max(maxX, x); maxY = Math.max(maxY, y);
		}
		// The rectangle drawn from 400 to 600 and from 200 to 300 is scaled by 72/96 = 0.75, which
		// gives 300 to 450 and 150 to 225 in points.
		assertEquals(300, minX, 2);
		assertEquals(150, minY, 2);
		assertEquals(450, maxX, 2);
		assertEquals(225, maxY, 2);
	}
}
