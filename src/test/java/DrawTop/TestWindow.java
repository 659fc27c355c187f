package DrawTop;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import menu.PopupPulldownMenu;

import shape.ShapeContainer;
import util.ContainerManager;
import util.PageManager;

/**
 * The program as DrawMain joins it, for the window tests: one main window for the whole test
 * run, an empty drawing before each test, mouse events sent to the ListenerPanel.
 */
public class TestWindow {
	static DrawMain drawMain = null;

	/** Starts DrawMain once and gives each test an empty drawing at zoom 100%. */
	public static DrawMain start() {
		onEdt(() -> {
			if(drawMain == null) {
				drawMain = new DrawMain();
				drawMain.setVisible(true);
			}
			// no save question: the old drawing is thrown away
			ObjectTable.getUndoDrawManager().discardAllEdits();
			if(ObjectTable.getContainerManager().getEditableTextBox() != null)
				ObjectTable.getContainerManager().getEditableTextBox().getTextBox().setEditable(false);
			if(ObjectTable.getCreateShapeLS().isRegistered()) ObjectTable.getCreateShapeLS().end();
			ObjectTable.getMenuUtil().resetSelectedMenuComponents();
			DrawParameters.Scale = 1.0;
			DrawParameters.SheetSize = 1;
			DrawParameters.SheetOrientation = 0;
			PageManager pm = new PageManager();
			ObjectTable.pageManager = pm;
			pm.init();
		});
		return drawMain;
	}

	public static ContainerManager cm() {
		return ObjectTable.getContainerManager();
	}

	/** The kind's button, then a drag; the new shape is the last one. */
	public static ShapeContainer make(String kind, int x1, int y1, int x2, int y2) {
		click(kind);
		drag(x1, y1, x2, y2);
		return cm().getContainer(cm().size() - 1);
	}

	/** A rubber band over the whole sheet selects every shape. */
	public static void selectAll() {
		drag(2, 2, 1110, 780);
	}

	public static void onEdt(Runnable r) {
		try {
			if(SwingUtilities.isEventDispatchThread()) r.run();
			else SwingUtilities.invokeAndWait(r);
		} catch (Exception e) {
			throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
		}
	}

	/** The first registered component of that name, clicked as a user does. */
	public static void click(String name) {
		onEdt(() -> ((AbstractButton)ObjectTable.getMenuUtil().getMenuComponent(name)).doClick());
	}

	public static void command(String command, Object value) {
		onEdt(() -> drawMain.execCommand(command, value));
	}

	/** A left-button press, drag and release in ListenerPanel pixels. */
	public static void drag(int x1, int y1, int x2, int y2) {
		mouse(MouseEvent.MOUSE_PRESSED, x1, y1, 1, 0);
		mouse(MouseEvent.MOUSE_DRAGGED, (x1+x2)/2, (y1+y2)/2, 0, 0);
		mouse(MouseEvent.MOUSE_DRAGGED, x2, y2, 0, 0);
		mouse(MouseEvent.MOUSE_RELEASED, x2, y2, 1, 0);
	}

	/** A left click; clickCount 2 gives a double click, modifiers e.g. InputEvent.SHIFT_DOWN_MASK. */
	public static void click(int x, int y, int clickCount, int modifiers) {
		mouse(MouseEvent.MOUSE_PRESSED, x, y, clickCount, modifiers);
		mouse(MouseEvent.MOUSE_RELEASED, x, y, clickCount, modifiers);
		mouse(MouseEvent.MOUSE_CLICKED, x, y, clickCount, modifiers);
	}

	/** A right press at (x, y) in ListenerPanel pixels; the popup menu of that name. */
	public static PopupPulldownMenu rightClick(int x, int y, String menu) {
		onEdt(() -> {
			Component lp = ObjectTable.getListenerPanel();
			lp.dispatchEvent(new MouseEvent(lp, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
				InputEvent.BUTTON3_DOWN_MASK, x, y, 1, true, MouseEvent.BUTTON3));
		});
		return (PopupPulldownMenu)ObjectTable.getMenuUtil().getMenuComponent(menu);
	}

	/** A key event as the keyboard sends it to the sheet, which has the focus after a click. */
	public static void key(int id, int code, char ch, int modifiers) {
		onEdt(() -> {
			Component lp = ObjectTable.getListenerPanel();
			lp.dispatchEvent(new KeyEvent(lp, id, System.currentTimeMillis(), modifiers, code, ch));
		});
	}

	public static void mouse(int id, int x, int y, int clickCount, int modifiers) {
		onEdt(() -> {
			Component lp = ObjectTable.getListenerPanel();
			int mods = modifiers;
			if(id != MouseEvent.MOUSE_MOVED && id != MouseEvent.MOUSE_CLICKED && id != MouseEvent.MOUSE_RELEASED)
				mods |= InputEvent.BUTTON1_DOWN_MASK;
			lp.dispatchEvent(new MouseEvent(lp, id, System.currentTimeMillis(), mods, x, y,
				clickCount, false, id == MouseEvent.MOUSE_MOVED ? MouseEvent.NOBUTTON : MouseEvent.BUTTON1));
		});
	}
}
