package DrawTop;

import daltaRa.GeneralCurve2DE;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.font.TextAttribute;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import menu.ButtonOfFontMenu;
import menu.DialogOfPageLayout;
import menu.DrawMenu;
import menu.GuidancePanel;
import menu.MenuUtil;
import menu.PopupPulldownMenu;

import shape.ShapeContainer;

import shapeUtil.ChangeShapeElement;
import shapeUtil.ComponentLibPanel;
import shapeUtil.Connection;
import shapeUtil.CreateAuxShape;
import shapeUtil.ExtendCurve;
import shapeUtil.GeometricTest;
import shapeUtil.ModifyShape;
import shapeUtil.MoveResizeShapeLS;

import textBox.TextBox;

import util.ContainerManager;
import util.Edit;
import util.FileIo;
import util.PageManager;

/**
 * The main window: the menu tabs, the sheet (DrawPanel with the ListenerPanel over it), the
 * guidance line, and the dispatcher every button, pulldown and popup item goes through.
 */
public class DrawMain extends JFrame implements ActionListener {
	// zoom choices of the "zoom" button
	static final double[] ZoomScales = {0.25, 0.5, 0.75, 1.0, 1.25, 1.5, 2.0, 3.0, 4.0};
	int debug = 0;

	public static void main(String[] args) {
		SwingUtilities.invokeLater(() -> new DrawMain().setVisible(true));
	}

	/**
	 * The order matters: the owner and the registry first, the glass pane before DrawPanel first
	 * paints (GuidancePanel reads it when it loads), MousePositionLS before SelectionLS.
	 */
	public DrawMain() {
		super("DrawTop file name : ");
		ObjectTable.drawMain = this;
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		// fills the static name table of the position codes
		new MousePositionInfo();
		ObjectTable.pageManager = new PageManager();

		// guidance line on the glass pane; no mouse listener, so it blocks no input
		JPanel glassPane = new JPanel(null);
		glassPane.setOpaque(false);
		setGlassPane(glassPane);
		ObjectTable.setGlassPane("MessageField", glassPane);
		new GuidancePanel();

		DrawPanel drawPanel = new DrawPanel();
		ObjectTable.drawPanel = drawPanel;
		ListenerPanel listenerPanel = new ListenerPanel();
		ObjectTable.listenerPanel = listenerPanel;
		drawPanel.add(listenerPanel);
		Dimension size = drawPanel.getPreferredSize();
		listenerPanel.setBounds(0, 0, size.width, size.height);
		JScrollPane scrollPane = new JScrollPane(drawPanel);
		getContentPane().add(scrollPane, BorderLayout.CENTER);

		DrawMenu drawMenu = new DrawMenu();
		JTabbedPane tabbedPane = new JTabbedPane();
		tabbedPane.addTab("Home", drawMenu.createHomeTabPanel());
		tabbedPane.addTab("Shape", drawMenu.createShapeTabPanel());
		tabbedPane.addTab("Help", drawMenu.createHelpTabPanel());
		getContentPane().add(tabbedPane, BorderLayout.NORTH);
		// wide enough for the widest tab, the Shape tab
		setSize(Math.max(1400, tabbedPane.getPreferredSize().width + 20), 900);

		createPopupMenus();
		ObjectTable.pageManager.init();

		MousePositionLS mousePositionLS = ObjectTable.getMousePositionLS();
		listenerPanel.addMouseListener(mousePositionLS);
		listenerPanel.addMouseMotionListener(mousePositionLS);
		ObjectTable.getSelectionLS().start();

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				exitApplication();
			}
		});
	}

	/**
	 * The four menus ExecPopupMenu picks by name, with the items it enables by name. Each
	 * registers itself in MenuUtil.
	 */
	private void createPopupMenus() {
		String[][] items = {
			{"paste"},
			{"cut", "copy", "delete", "add text box", "delete text box", "modify shape"},
			{"cut", "copy", "delete", "ungroup"},
			{"copy", "cut", "delete", "paste"}};
		for(int i = 0; i < items.length; i++) {
			new PopupPulldownMenu(Command.getCommandString(200 + i), items[i]);
		}
	}

	/**
	 * Asks to save a changed drawing; cancel (2) keeps the program open.
	 */
	public void exitApplication() {
		FileIo fileIo = ObjectTable.getFileIo();
		int ret = fileIo.saveCurrentFile();
		if(ret != 2) fileIo.exit();
	}

	/**
	 * The sheet takes its size from the sheet setting and the zoom; DrawPanel computes it only in
	 * its constructor.
	 */
	public void updateDrawPanelSize() {
		DrawPanel drawPanel = ObjectTable.getDrawPanel();
		Dimension sheet = DrawParameters.getSheetSizeByPixel();
		double scale = DrawParameters.getScale();
		Dimension size = new Dimension((int)(sheet.width*scale), (int)(sheet.height*scale));
		drawPanel.setPreferredSize(size);
		// The ListenerPanel follows DrawPanel's real size after the layout; until then it covers
		// at least the new sheet.
		ObjectTable.getListenerPanel().setBounds(0, 0, Math.max(size.width, drawPanel.getWidth()),
			Math.max(size.height, drawPanel.getHeight()));
		drawPanel.revalidate();
		drawPanel.repaint();
	}

	/**
	 * A toggle or check item that stands for an on/off setting sends its state.
	 */
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		int id = Command.getCommandId(command);
		Object value = null;
		if(e.getSource() instanceof AbstractButton) {
			boolean selected = ((AbstractButton)e.getSource()).isSelected();
			// Pressing a creation button again lets go of it and of the creation.
			if(id >= 141 && id <= 149 && e.getSource() instanceof JToggleButton && !selected) {
				if(ObjectTable.getCreateShapeLS().isRegistered()) ObjectTable.getCreateShapeLS().end();
				return;
			}
			if((id >= 131 && id <= 135) || id == 191) value = Boolean.valueOf(selected);
		}
		execCommand(command, value);
	}

	/**
	 * The dispatcher: value is what a pulldown item carries (a Boolean setting, an Integer
	 * choice, a Color, a Float width, a String item name), or the target container of a popup.
	 */
	public void execCommand(String command, Object value) {
		if(debug > 0) System.out.println("DrawMain.execCommand command=" + command + ", value=" + value);
		ContainerManager cm = ObjectTable.getContainerManager();
		PageManager pm = ObjectTable.getPageManager();
		FileIo fileIo = ObjectTable.getFileIo();
		Edit edit = ObjectTable.getEdit();
		ShapeContainer editing = cm.getEditableTextBox();
		TextBox textBox = null;
		if(editing != null) textBox = editing.getTextBox();
		// creation buttons stay selected until CreateShapeLS has made the shape
		boolean oneShot = true;

		switch(Command.getCommandId(command)) {
		case 101: fileIo.fileNew(); break;
		case 102: fileIo.fileOpen(); break;
		case 103: fileIo.fileSave(); break;
		case 104: fileIo.fileSaveAs(); break;
		case 105: setPage((String)value); break;
		case 106: fileIo.printOut(); break;
		case 107: exitApplication(); break;
		case 111: pm.previousPage(); break;
		case 112: pm.nextPage(); break;
		case 113: pm.insertNewPage(); break;
		case 114: pm.deletePage(); break;
		// the manager ignores an empty history, which the keys may ask for; typing has no undo,
		// so while a text box is edited the keys leave the shapes alone
		case 121: if(editing == null) ObjectTable.getUndoDrawManager().undo(); break;
		case 122: if(editing == null) ObjectTable.getUndoDrawManager().redo(); break;
		// "del" is the shapes' key; while typing it does nothing
		case 124: if(editing == null) edit.delete(); break;
		case 125: if(editing != null) edit.copyText(); else edit.copy(); break;
		case 126: if(editing != null) edit.cutText(); else edit.cut(); break;
		case 127: if(editing != null) edit.pasteText(); else edit.paste(); break;
		case 128: if(editing != null) edit.deleteText(); else edit.delete(); break;
		case 131: setTextAttribute(textBox, TextAttribute.WEIGHT, isOn(value) ? TextAttribute.WEIGHT_BOLD : TextAttribute.WEIGHT_REGULAR); break;
		case 132: setTextAttribute(textBox, TextAttribute.POSTURE, isOn(value) ? TextAttribute.POSTURE_OBLIQUE : TextAttribute.POSTURE_REGULAR); break;
		case 133: setTextAttribute(textBox, TextAttribute.UNDERLINE, isOn(value) ? TextAttribute.UNDERLINE_ON : Integer.valueOf(-1)); break;
		case 134: setTextAttribute(textBox, TextAttribute.SUPERSCRIPT, isOn(value) ? TextAttribute.SUPERSCRIPT_SUB : Integer.valueOf(0)); break;
		case 135: setTextAttribute(textBox, TextAttribute.SUPERSCRIPT, isOn(value) ? TextAttribute.SUPERSCRIPT_SUPER : Integer.valueOf(0)); break;
		case 136:
			new DialogOfPageLayout().setVisible(true);
			setSelected(command, false);
			break;
		case 137:
			if(value == null) showZoomMenu();
			else pm.setScale(((Double)value).doubleValue());
			setSelected(command, false);
			break;
		case 138:
			ObjectTable.getComponentLibDialog().showDialog();
			setSelected(command, false);
			break;
		case 141: case 142: case 143: case 144: case 145: case 146: case 147: case 148: case 149:
			ObjectTable.getMenuUtil().resetSelectedMenuComponents();
			setSelected(command, true);
			ObjectTable.getCreateShapeLS().start(command);
			oneShot = false;
			break;
		case 153: new CreateAuxShape().centerLine(cm.getSelectedContainers()); break;
		case 154: new CreateAuxShape().lineBisector(cm.getSelectedContainers()); break;
		case 155: new CreateAuxShape().angleBisector(cm.getSelectedContainers()); break;
		case 156: DrawParameters.AUTO_ALIGN = isOn(value); break;
		case 157: DrawParameters.ENABLE_CONNECTOR = isOn(value); break;
		case 158: DrawParameters.AUTO_TRACKING_OPTION = ((Integer)value).intValue(); break;
		case 159: DrawParameters.ENABLE_HIGHLIGHTING = isOn(value); break;
		case 160: DrawParameters.DRAW_NODE_POINTS = isOn(value); break;
		case 161: ((ButtonOfFontMenu)ObjectTable.getMenuUtil().getMenuComponent(command)).showFontToolbar(); break;
		case 162: setTextAlign(textBox, ((Integer)value).intValue()); break;
		case 163: case 164: case 165: case 166: case 167:
			setStyle(Command.getCommandId(command), value);
			break;
		case 168: setTextAttribute(textBox, TextAttribute.FAMILY, value); break;
		case 169: setTextAttribute(textBox, TextAttribute.SIZE, Float.valueOf(((Integer)value).floatValue())); break;
		case 170: setTextAttribute(textBox, TextAttribute.FOREGROUND, value); break;
		case 171: cm.changeZorder((String)value); break;
		case 172: cm.alignSelected((String)value); break;
		case 173: cm.group(); break;
		case 174: cm.ungroup(); break;
		case 181: case 182:
			ShapeContainer target = getTarget(value);
			if(target == null) break;
			cm.undoSetupStart(new ShapeContainer[] {target});
			if(Command.getCommandId(command) == 181) target.addTextBox();
			else target.deleteTextBox();
			cm.undoSetupEnd();
			break;
		case 183:
			selectOnly(value);
			new ModifyShape().showDialog();
			break;
		case 184:
			new ExtendCurve().showDialog();
			break;
		case 185:
			// the component to change to is picked in the library, which shows the messages too
			if(!ObjectTable.getComponentLibDialog().isVisible()) ObjectTable.getComponentLibDialog().showDialog();
			new ChangeShapeElement(ObjectTable.getComponentLibDialog()).start();
			break;
		case 191: setDebug(isOn(value)); break;
		case 193: new GeometricTest().showDialog(); break;
		case 194: testGeneralCurve(); break;
		default:
			System.err.println("*** Error DrawMain.execCommand unknown command=" + command);
		}
		// another command ends a shape creation, which lets go of its button
		if(oneShot && ObjectTable.getCreateShapeLS().isRegistered()) ObjectTable.getCreateShapeLS().end();
		if(oneShot) ObjectTable.getMenuUtil().resetSelectedMenuComponents();
		// Buttons take the focus; the text being typed needs it back.
		if(cm.getEditableTextBox() != null) ObjectTable.getListenerPanel().requestFocusInWindow();
		ObjectTable.getDrawPanel().repaint();
	}

	private boolean isOn(Object value) {
		return ((Boolean)value).booleanValue();
	}

	/**
	 * A sheet name of SheetSizeString, or "landscape"/"portrait".
	 */
	private void setPage(String value) {
		PageManager pm = ObjectTable.getPageManager();
		for(int i = 0; i < DrawParameters.SheetOrientationString.length; i++) {
			if(Command.compareStrings(value, DrawParameters.SheetOrientationString[i])) {
				pm.setSheetOrientation(i);
				return;
			}
		}
		for(int i = 0; i < DrawParameters.SheetSizeString.length; i++) {
			if(Command.compareStrings(value, DrawParameters.SheetSizeString[i])) {
				pm.setSheetSize(i);
				return;
			}
		}
		System.err.println("*** Error DrawMain.setPage unknown page=" + value);
	}

	/**
	 * The font commands act on the selected text of the box being edited, or on what is typed
	 * next; without such a box they do nothing.
	 */
	private void setTextAttribute(TextBox textBox, TextAttribute key, Object value) {
		if(textBox == null) return;
		textBox.setTextAttribute(key, value);
	}

	/**
	 * The font toolbar shows the attributes at the caret of the box being edited; TextBox calls
	 * this when its caret or typing attributes change. setSelected fires no action, and ComboBox
	 * sends only a choice made in its popup, so nothing is restyled.
	 */
	public void showTextAttributes(TextBox textBox) {
		setSelected("bold", TextAttribute.WEIGHT_BOLD.equals(textBox.getTextAttribute(TextAttribute.WEIGHT)));
		setSelected("italic", TextAttribute.POSTURE_OBLIQUE.equals(textBox.getTextAttribute(TextAttribute.POSTURE)));
		setSelected("underline", TextAttribute.UNDERLINE_ON.equals(textBox.getTextAttribute(TextAttribute.UNDERLINE)));
		setSelected("subscript", TextAttribute.SUPERSCRIPT_SUB.equals(textBox.getTextAttribute(TextAttribute.SUPERSCRIPT)));
		setSelected("superscript", TextAttribute.SUPERSCRIPT_SUPER.equals(textBox.getTextAttribute(TextAttribute.SUPERSCRIPT)));
		Object family = textBox.getTextAttribute(TextAttribute.FAMILY);
		Object size = textBox.getTextAttribute(TextAttribute.SIZE);
		Component[] families = ObjectTable.getMenuUtil().getMenuComponents("font family");
		Component[] sizes = ObjectTable.getMenuUtil().getMenuComponents("font size");
		// a value missing from the list leaves the box as it is
		for(int i = 0; i < families.length; i++) {
			if(family != null) ((JComboBox)families[i]).setSelectedItem(family);
		}
		for(int i = 0; i < sizes.length; i++) {
			if(size instanceof Number) ((JComboBox)sizes[i]).setSelectedItem(Integer.valueOf(Math.round(((Number)size).floatValue())));
		}
	}


	/**
	 * The box being edited, else the text boxes of the selected shapes (one undo step).
	 */
	private void setTextAlign(TextBox textBox, int align) {
		if(textBox != null) {
			textBox.setTextAlign(align);
			return;
		}
		ContainerManager cm = ObjectTable.getContainerManager();
		ShapeContainer[] selected = cm.getSelectedContainers();
		cm.undoSetupStart(selected);
		for(int i = 0; i < selected.length; i++) {
			if(selected[i].getTextBox() != null) selected[i].getTextBox().setTextAlign(align);
		}
		cm.undoSetupEnd();
	}

	/**
	 * fill color, line color, line width, line stroke, arrow style on the selected shapes, one
	 * undo step. A colour may be the String "no color".
	 */
	private void setStyle(int id, Object value) {
		ContainerManager cm = ObjectTable.getContainerManager();
		ShapeContainer[] selected = cm.getSelectedContainers();
		if(selected.length == 0) return;
		Color color = null;
		if(value instanceof Color) color = (Color)value;
		cm.undoSetupStart(selected);
		for(int i = 0; i < selected.length; i++) {
			if(id == 163) selected[i].setFillColor(color);
			if(id == 164) selected[i].setLineColor(color);
			if(id == 165) selected[i].setLineWidth(((Float)value).floatValue());
			if(id == 166) selected[i].setLineStroke(((Integer)value).intValue());
			if(id == 167) selected[i].setArrowType(((Integer)value).intValue());
		}
		cm.undoSetupEnd();
	}

	/**
	 * The popup's target, else the first selected shape.
	 */
	private ShapeContainer getTarget(Object value) {
		if(value instanceof ShapeContainer) return (ShapeContainer)value;
		ShapeContainer[] selected = ObjectTable.getContainerManager().getSelectedContainers();
		if(selected.length == 0) return null;
		return selected[0];
	}

	/**
	 * A popup's target becomes the only selected shape, which the dialogs then take.
	 */
	private void selectOnly(Object value) {
		if(!(value instanceof ShapeContainer)) return;
		ObjectTable.getContainerManager().clearSelection();
		((ShapeContainer)value).setSelected(true);
	}

	/**
	 * The page group is built on two tabs, so a name may stand for several buttons.
	 */
	private void setSelected(String name, boolean selected) {
		Component[] components = ObjectTable.getMenuUtil().getMenuComponents(name);
		for(int i = 0; i < components.length; i++) {
			if(components[i] instanceof AbstractButton) ((AbstractButton)components[i]).setSelected(selected);
		}
	}

	/**
	 * The zoom choices, under the "zoom" button that is on screen.
	 */
	private void showZoomMenu() {
		Component[] components = ObjectTable.getMenuUtil().getMenuComponents("zoom");
		Component button = null;
		for(int i = 0; i < components.length; i++) {
			if(components[i].isShowing()) button = components[i];
		}
		if(button == null) return;
		JPopupMenu popup = new JPopupMenu();
		for(int i = 0; i < ZoomScales.length; i++) {
			final Double scale = Double.valueOf(ZoomScales[i]);
			JMenuItem item = new JMenuItem((int)Math.round(ZoomScales[i]*100) + "%");
			item.addActionListener(e -> execCommand("zoom", scale));
			popup.add(item);
		}
		popup.show(button, 0, button.getHeight());
	}

	/**
	 * Switches the public debug traces and prints the menu registry. PagePanel's flag is out of
	 * reach: the class is package-private.
	 */
	private void setDebug(boolean on) {
		int level = on ? 1 : 0;
		DrawPanel.debug = level;
		MenuUtil.debug = level;
		ComponentLibPanel.debug = level;
		Connection.debug = level;
		MoveResizeShapeLS.debug = level;
		FileIo.debug = level;
		ObjectTable.getMenuUtil().printMenuComponentList();
	}

	/**
	 * Prints the index tables of each selected general curve (type 56).
	 */
	private void testGeneralCurve() {
		ShapeContainer[] selected = ObjectTable.getContainerManager().getSelectedContainers();
		int count = 0;
		for(int i = 0; i < selected.length; i++) {
			if(selected[i].getContainerType() != ShapeContainer.SHAPE) continue;
			if(selected[i].getElement().getTypeE() != 56) continue;
			((GeneralCurve2DE)selected[i].getElement().getCurve2D()).test();
			count++;
		}
		if(count == 0) JOptionPane.showMessageDialog(this, "Select a general curve first.");
	}
}
