/*
 * Checks the start-up window and Command's name table: tab titles, the sheet size, where buttons
 * live, the guidance text on the glass pane, the sheet popup, the close prompt and name-to-id
 * lookup. Checks on Swing components run inside onEdt. commandNamesUnknownAndNull calls no
 * start(), since it only uses Command's static lookups.
 */
package DrawTop;

import static DrawTop.TestWindow.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import menu.ButtonOfToggle;
import menu.PopupPulldownMenu;
import util.FileIo;

/**
 * The start: the window DrawMain builds, the registry, the guidance line, the popup of the sheet,
 * the close; and Command's table, which every button reaches the dispatcher through.
 */
public class StartTest {

	/**
	 * Walks the tree depth first and adds every descendant that is an instance of kind, nested
	 * ones included; parent itself is not tested, and the list passed in is filled and returned.
	 */
	static <T> ArrayList<T> find(Container parent, Class<T> kind, ArrayList<T> found) {
		for(Component c : parent.getComponents()) {
			if(kind.isInstance(c)) found.add(kind.cast(c));
			if(c instanceof Container) find((Container)c, kind, found);
		}
		return found;
	}

	static JTabbedPane tabs() {
		// The first JTabbedPane in component order under the content pane.
		return find(drawMain.getContentPane(), JTabbedPane.class, new ArrayList<>()).get(0);
	}

	@Test
	void startShowsTabsSheetButtonsAndGuidanceLine() {
		start();
		onEdt(() -> {
			JTabbedPane tabs = tabs();
			assertEquals(3, tabs.getTabCount());
			assertEquals("Home Shape Help", tabs.getTitleAt(0) + " " + tabs.getTitleAt(1) + " " + tabs.getTitleAt(2));
			// the sheet setting (A4 landscape) at zoom 100%, the mouse surface over all of it
			Dimension sheet = DrawParameters.getSheetSizeByPixel();
			// A4 landscape in 96 dpi pixels, the size PrintableDrawPage scales to 842 by 595
			// points.
			assertEquals(new Dimension(1122, 793), sheet);
			assertEquals(sheet, ObjectTable.getDrawPanel().getPreferredSize());
			assertTrue(ObjectTable.getListenerPanel().getWidth() >= sheet.width);
			// a button found by its command name, on the Shape tab
			Component rectangle = ObjectTable.getMenuUtil().getMenuComponent("rectangle");
			assertTrue(rectangle instanceof ButtonOfToggle);
			assertTrue(SwingUtilities.isDescendingFrom(rectangle, tabs.getComponentAt(1)));
			// DrawPanel.paint sends the view text to the guidance line on the glass pane
			ObjectTable.getDrawPanel().paint(new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB).getGraphics());
			Container glassPane = ObjectTable.getGlassPane("MessageField");
			assertSame(drawMain.getGlassPane(), glassPane);
			assertTrue(glassPane.isVisible());
			String texts = "";
			for(JLabel label : find(glassPane, JLabel.class, new ArrayList<>())) texts += label.getText() + "|";
			assertTrue(texts.contains(" A4,  zoom=100%,  page=1 (1)|"), texts);
			assertTrue(texts.contains("Setting:"), texts);
		});
		// the button reaches the dispatcher, which starts the creation
		click("rectangle");
		onEdt(() -> {
			assertTrue(ObjectTable.getCreateShapeLS().isRegistered());
			ObjectTable.getCreateShapeLS().end();
		});
	}

	@Test
	void everyToolbarButtonCarriesAKnownCommand() {
		start();
		onEdt(() -> {
			for(AbstractButton b : find(tabs(), AbstractButton.class, new ArrayList<>())) {
				// Only ButtonOfToggle instances are checked; each action command must map to a
				// positive id.
				if(b instanceof ButtonOfToggle) assertTrue(Command.getCommandId(b.getActionCommand()) > 0, b.getActionCommand());
			}
		});
	}

	@Test
	void rightClickOnEmptySheetShowsTheSheetPopup() {
		start();
		onEdt(() -> {
			Component lp = ObjectTable.getListenerPanel();
			// A synthetic right press with popupTrigger true at (300, 200); the popup's top-left
			// on screen must equal that point turned into screen coordinates.
			lp.dispatchEvent(new MouseEvent(lp, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
				InputEvent.BUTTON3_DOWN_MASK, 300, 200, 1, true, MouseEvent.BUTTON3));
			PopupPulldownMenu menu = (PopupPulldownMenu)ObjectTable.getMenuUtil().getMenuComponent("drawPanelPopupMenu");
			try {
				assertTrue(menu.isVisible());
				Point at = lp.getLocationOnScreen();
				at.translate(300, 200);
				assertEquals(at, menu.getLocationOnScreen());
				assertNull(menu.getTargetContainer());
			} finally {
				// Hidden in finally, so a failed check does not leave the popup open.
				menu.setVisible(false);
			}
		});
	}

	/** Answers the save question as given and counts the exits, in place of the real FileIo. */
	static class CloseProbe extends FileIo {
		/**
		 * answer is what saveCurrentFile returns; asked and exited count the calls.
		 */
		int answer, asked, exited;
		public int saveCurrentFile() { asked++; return answer; }
		public void exit() { exited++; }
	}

	@Test
	void closingAsksToSaveAndCancelKeepsTheWindow() throws Exception {
		start();
		// Swaps ObjectTable's static fileIo field for the probe by reflection (set with a null
		// target), and the finally block puts the old one back.
		Field field = ObjectTable.class.getDeclaredField("fileIo");
		field.setAccessible(true);
		Object fileIo = ObjectTable.getFileIo();
		CloseProbe probe = new CloseProbe();
		field.set(null, probe);
		try {
			// With answer 2 the close asks once, does not exit and the window stays displayable.
			probe.answer = 2;
			onEdt(() -> drawMain.dispatchEvent(new WindowEvent(drawMain, WindowEvent.WINDOW_CLOSING)));
			assertEquals(1, probe.asked);
			assertEquals(0, probe.exited);
			assertTrue(drawMain.isDisplayable());
			// "no" goes on to exit
			probe.answer = 1;
			onEdt(() -> drawMain.dispatchEvent(new WindowEvent(drawMain, WindowEvent.WINDOW_CLOSING)));
			assertEquals(2, probe.asked);
			assertEquals(1, probe.exited);
		} finally {
			field.set(null, fileIo);
		}
	}

	@Test
	void commandNamesUnknownAndNull() {
		// Null, an unknown name and the empty string give -1, and ids with no name (139, -1, 1000)
		// give the empty string.
		assertEquals(-1, Command.getCommandId(null));
		assertEquals(-1, Command.getCommandId("no such command"));
		assertEquals(-1, Command.getCommandId(""));
		assertEquals("", Command.getCommandString(139));
		assertEquals("", Command.getCommandString(-1));
		assertEquals("", Command.getCommandString(1000));
		assertFalse(Command.compareStrings(null, null));
		// case, outer blanks and '_' against ' ' do not count
		assertEquals(149, Command.getCommandId(" Cubic Curve "));
		assertEquals(143, Command.getCommandId("round_rectangle"));
		assertEquals(256, Command.getCommandId("keep line direction"));
		// Ids 200 to 203 must round-trip through their names.
		for(int id = 200; id <= 203; id++) {
			assertEquals(id, Command.getCommandId(Command.getCommandString(id)));
		}
	}

	@Test
	void resetLeavesTheTogglesOf131To138Selected() {
		start();
		String[] kept = {"bold", "underline", "page layout", "lib"};
		onEdt(() -> {
			// bold and lib are the ids 131 and 138, so the four kept toggles lie in that range;
			// rectangle lies outside it and must be cleared by the reset.
			assertEquals(131, Command.getCommandId("bold"));
			assertEquals(138, Command.getCommandId("lib"));
			for(String name : kept) ((AbstractButton)ObjectTable.getMenuUtil().getMenuComponent(name)).setSelected(true);
			AbstractButton rectangle = (AbstractButton)ObjectTable.getMenuUtil().getMenuComponent("rectangle");
			rectangle.setSelected(true);
			try {
				ObjectTable.getMenuUtil().resetSelectedMenuComponents();
				for(String name : kept) assertTrue(((AbstractButton)ObjectTable.getMenuUtil().getMenuComponent(name)).isSelected(), name);
				assertFalse(rectangle.isSelected());
			} finally {
				// Deselects the four toggles again so later tests start with them off.
				for(String name : kept) ((AbstractButton)ObjectTable.getMenuUtil().getMenuComponent(name)).setSelected(false);
			}
		});
	}
}
