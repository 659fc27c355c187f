package DrawTop;

import java.util.HashMap;

import javax.swing.JPanel;

import menu.MenuUtil;

import shape.TempShapeManager;

import shapeUtil.ComponentLibDialog;
import shapeUtil.ConnectionLS;

import util.ContainerManager;
import util.DrawFileIo;
import util.Edit;
import util.FileIo;
import util.PageManager;
import util.UndoDrawManager;

/**
 * Registry of the editor's singletons. DrawMain fills the GUI fields; the other objects are made
 * on first use, so code without a DrawMain (tests) works too. The String arguments only name the
 * caller for traces.
 */
public final class ObjectTable {
	public static DrawMain drawMain = null;
	public static DrawPanel drawPanel = null;
	public static ListenerPanel listenerPanel = null;
	// FileIo replaces it on New and Open, so nobody may keep a copy.
	public static PageManager pageManager = null;

	private static ContainerManager containerManager = null;
	private static TempShapeManager tempShapeManager = null;
	private static SelectionLS selectionLS = null;
	private static MousePositionLS mousePositionLS = null;
	private static ConnectionLS connectionLS = null;
	private static ComponentLibDialog componentLibDialog = null;
	private static MenuUtil menuUtil = null;
	private static Edit edit = null;
	private static FileIo fileIo = null;
	private static DrawFileIo drawFileIo = null;
	private static CreateShapeLS createShapeLS = null;
	// used only while no page exists
	private static UndoDrawManager undoDrawManager = null;
	private static HashMap<String, JPanel> glassPanes = new HashMap<String, JPanel>();

	static int debug = 0;

	private ObjectTable() {
	}

	public static DrawMain getDrawMain() {
		return drawMain;
	}

	public static DrawPanel getDrawPanel() {
		return drawPanel;
	}

	public static DrawPanel getDrawPanel(String caller) {
		if(debug > 0 && drawPanel == null) System.out.println("ObjectTable.getDrawPanel null, caller=" + caller);
		return getDrawPanel();
	}

	/**
	 * Repaints the sheet; before DrawMain has made it there is none to repaint.
	 */
	public static void repaintDrawPanel() {
		if(drawPanel != null) drawPanel.repaint();
	}

	public static ListenerPanel getListenerPanel() {
		return listenerPanel;
	}

	public static ListenerPanel getListenerPanel(String caller) {
		if(debug > 0 && listenerPanel == null) System.out.println("ObjectTable.getListenerPanel null, caller=" + caller);
		return getListenerPanel();
	}

	public static ContainerManager getContainerManager() {
		if(containerManager == null) containerManager = new ContainerManager();
		return containerManager;
	}

	public static ContainerManager getContainerManager(String caller) {
		return getContainerManager();
	}

	public static TempShapeManager getTempShapeManager(String caller) {
		if(tempShapeManager == null) tempShapeManager = new TempShapeManager();
		return tempShapeManager;
	}

	public static SelectionLS getSelectionLS() {
		if(selectionLS == null) selectionLS = new SelectionLS();
		return selectionLS;
	}

	public static SelectionLS getSelectionLS(String caller) {
		return getSelectionLS();
	}

	public static MousePositionLS getMousePositionLS() {
		if(mousePositionLS == null) mousePositionLS = new MousePositionLS();
		return mousePositionLS;
	}

	public static ConnectionLS getConnectionLS() {
		if(connectionLS == null) connectionLS = new ConnectionLS();
		return connectionLS;
	}

	/**
	 * Owned by DrawMain; made on first use.
	 */
	public static ComponentLibDialog getComponentLibDialog() {
		if(componentLibDialog == null) componentLibDialog = new ComponentLibDialog(drawMain);
		return componentLibDialog;
	}

	public static MenuUtil getMenuUtil() {
		if(menuUtil == null) menuUtil = new MenuUtil();
		return menuUtil;
	}

	public static Edit getEdit() {
		if(edit == null) edit = new Edit();
		return edit;
	}

	public static FileIo getFileIo() {
		if(fileIo == null) fileIo = new FileIo();
		return fileIo;
	}

	public static DrawFileIo getDrawFileIo() {
		if(drawFileIo == null) drawFileIo = new DrawFileIo();
		return drawFileIo;
	}

	public static CreateShapeLS getCreateShapeLS() {
		if(createShapeLS == null) createShapeLS = new CreateShapeLS();
		return createShapeLS;
	}

	/**
	 * The current page's manager; never null, because FileIo reads it at exit.
	 */
	public static UndoDrawManager getUndoDrawManager() {
		if(pageManager != null && pageManager.getPageList() != null) {
			return pageManager.getCurrentPageData().getUndoDrawManager();
		}
		if(undoDrawManager == null) undoDrawManager = new UndoDrawManager();
		return undoDrawManager;
	}

	public static PageManager getPageManager() {
		return pageManager;
	}

	public static PageManager getPageManager(String caller) {
		if(debug > 0 && pageManager == null) System.out.println("ObjectTable.getPageManager null, caller=" + caller);
		return getPageManager();
	}

	/**
	 * "MessageField" must be set before menu.GuidancePanel is loaded.
	 */
	public static JPanel getGlassPane(String name) {
		JPanel pane = glassPanes.get(name);
		if(pane == null) System.err.println("*** Error ObjectTable.getGlassPane not found, name=" + name);
		return pane;
	}

	public static void setGlassPane(String name, JPanel pane) {
		glassPanes.put(name, pane);
	}
}
