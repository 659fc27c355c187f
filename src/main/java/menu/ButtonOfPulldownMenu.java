/*
 * Turns each drop-down toolbar button into a one-menu bar whose items carry a command and a value
 * as client properties. Static factories build the page, edit, setting, style, z-order and align
 * buttons, and paint colour swatches and line samples as item icons. When an item is clicked,
 * actionPerformed reads its properties and calls DrawMain.execCommand: check items send their
 * Boolean state, and "more colors..." sends the colour picked in a chooser. When a menu opens,
 * menuSelected refreshes the page and setting items from DrawParameters and enables or disables
 * "modify shape" according to the current selection.
 */
package menu;

import DrawTop.DrawParameters;
import DrawTop.ObjectTable;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JColorChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import shape.ShapeContainer;

/**
 * ButtonOfPulldownMenu
 * toolbar button that drops down a list of items. It is a menu bar holding one plain JMenu, so
 * MenuUtil.getChildComponent finds the items.
 */
public class ButtonOfPulldownMenu extends JMenuBar implements ActionListener, MenuListener{
	/**
	 * When above 0, actionPerformed prints each command and value it sends.
	 */
	public static int debug = 0;

	/**
	 * colorNames and colors are parallel arrays read with the same index in createColorButton, so
	 * they must keep the same length and order.
	 */
	static final String[] colorNames = {"black","gray","white","red","orange","yellow","green","cyan","blue","magenta"};
	static final Color[] colors = {Color.black,Color.gray,Color.white,Color.red,Color.orange,Color.yellow,Color.green,Color.cyan,Color.blue,Color.magenta};
	/**
	 * Dash patterns indexed by the line stroke item (solid, dashed, dotted, dash-dot); null gives
	 * BasicStroke a solid line, and {6f,4f} draws 6 units on, 4 off.
	 */
	static final float[][] dashes = {null,{6f,4f},{1f,3f},{8f,3f,1f,3f}};
	// "auto tracking" 0, 1, 2
	static final String[] trackingNames = {"free direction","keep X/Y direction","keep any direction"};

	/**
	 * The single JMenu; getItem and select find items by searching its components by name.
	 */
	JMenu menu;

	/**
	 * @param name command and component name
	 * @param title text of the button, two words on two lines
	 * @param width preferred width, at least that of the title
	 */
	ButtonOfPulldownMenu(String name, String title, int width){
		// menuSelected tests this name ("page", "setting", "utility") to decide which items to
		// refresh.
		setName(name);
		setBorderPainted(false);
		// a plain JMenu: MenuUtil reads the items of exactly this class only
		menu = new JMenu(ButtonOfToggle.label(title));
		menu.setName(name);
		menu.setFont(MenuConstants.MenuFont);
		menu.setToolTipText(name);
		menu.addMenuListener(this);
		// the menu reserves room right of its text that a top-level menu does not use
		Dimension size = menu.getPreferredSize();
		// Example: width 60 and a menu preferred width of 80 give max(60, 70) = 70.
		menu.setPreferredSize(new Dimension(Math.max(width, size.width-10), size.height));
		add(menu);
		ObjectTable.getMenuUtil().setMenuComponent(this);
	}

	/**
	 * Adds an item that sends execCommand(command, value). A check item sends its Boolean state
	 * instead of value.
	 */
	JMenuItem addItem(JMenuItem item, String itemName, String command, Object value){
		item.setName(itemName);
		// The action command equals the item name, which actionPerformed checks against "more
		// colors...".
		item.setActionCommand(itemName);
		item.setFont(MenuConstants.MenuItemFont);
		// Storing command and value on the item lets one listener serve every item of every
		// button.
		item.putClientProperty("command", command);
		item.putClientProperty("value", value);
		item.addActionListener(this);
		menu.add(item);
		return item;
	}

	/** items that are their own command, value null */
	void addCommandItems(String[] names){
		for(int i=0; i<names.length; i++) addItem(new JMenuItem(names[i]), names[i], names[i], null);
	}

	/** items of one command, each sending its own name as the value */
	void addNamedItems(String[] names, String command){
		for(int i=0; i<names.length; i++) addItem(new JMenuItem(names[i]), names[i], command, names[i]);
	}

	/** radio items of one group, value = index */
	void addRadioItems(String[] names, String command, int first){
		ButtonGroup group = new ButtonGroup();
		for(int i=0; i<names.length; i++){
			// With first = 0 the auto tracking items send 0, 1, 2, matching the trackingNames
			// index that menuSelected selects.
			JMenuItem item = addItem(new JRadioButtonMenuItem(names[i]), names[i], command, Integer.valueOf(first+i));
			group.add(item);
		}
	}

	/**
	 * title of the style pulldowns: the name, with a drop arrow when dropArrow (all callers pass
	 * true)
	 */
	static String title(String name, boolean dropArrow){
		// The arrow character follows a space after the name.
		if(dropArrow) return name + " \u25be";
		return name;
	}

	//---- factories

	public static Component createPageButton(int width){
		ButtonOfPulldownMenu button = new ButtonOfPulldownMenu("page", "page", width);
		// Sizes and orientations are in separate groups, so one of each stays selected; both send
		// "page" with the item name as value.
		ButtonGroup group = new ButtonGroup();
		for(int i=0; i<DrawParameters.SheetSizeString.length; i++){
			String name = DrawParameters.SheetSizeString[i];
			group.add(button.addItem(new JRadioButtonMenuItem(name), name, "page", name));
		}
		button.menu.addSeparator();
		group = new ButtonGroup();
		for(int i=0; i<DrawParameters.SheetOrientationString.length; i++){
			String name = DrawParameters.SheetOrientationString[i];
			group.add(button.addItem(new JRadioButtonMenuItem(name), name, "page", name));
		}
		return button;
	}

	public static Component createEditButton(int width){
		ButtonOfPulldownMenu button = new ButtonOfPulldownMenu("edit", "edit", width);
		button.addCommandItems(new String[]{"cut","copy","paste","delete"});
		return button;
	}

	public static Component createAuxShapeButton(int width){
		ButtonOfPulldownMenu button = new ButtonOfPulldownMenu("aux shape", "aux shape", width);
		button.addCommandItems(new String[]{"center line","line bisector","angle bisector"});
		return button;
	}

	public static Component createShapeUtilButton(int width){
		ButtonOfPulldownMenu button = new ButtonOfPulldownMenu("utility", "utility", width);
		button.addCommandItems(new String[]{"modify shape","extend curve","change shape"});
		return button;
	}

	public static Component createSettingButton(int width){
		ButtonOfPulldownMenu button = new ButtonOfPulldownMenu("setting", "setting", width);
		String[] names = {"auto align","connector","highlighting","draw node points"};
		// The null value is replaced in actionPerformed by the item's Boolean state.
		for(int i=0; i<names.length; i++) button.addItem(new JCheckBoxMenuItem(names[i]), names[i], names[i], null);
		button.menu.addSeparator();
		button.addRadioItems(trackingNames, "auto tracking", 0);
		return button;
	}

	public static Component createTextAlignButton(){
		ButtonOfPulldownMenu button = new ButtonOfPulldownMenu("text align", "text align", 0);
		String[] names = {"left","center","right"};
		// The value is the index: 0 left, 1 center, 2 right.
		for(int i=0; i<names.length; i++) button.addItem(new JMenuItem(names[i]), names[i], "text align", Integer.valueOf(i));
		return button;
	}

	public static Component createFillColorChooserButton(boolean dropArrow){
		return createColorButton("fill color", dropArrow);
	}

	public static Component createLineColorChooserButton(boolean dropArrow){
		return createColorButton("line color", dropArrow);
	}

	static ButtonOfPulldownMenu createColorButton(String name, boolean dropArrow){
		ButtonOfPulldownMenu button = new ButtonOfPulldownMenu(name, title(name, dropArrow), 0);
		for(int i=0; i<colors.length; i++){
			JMenuItem item = button.addItem(new JMenuItem(colorNames[i]), colorNames[i], name, colors[i]);
			item.setIcon(createColorImage(colors[i]));
		}
		button.menu.addSeparator();
		// "no color" sends that string as the value, while "more colors..." has a null value that
		// actionPerformed replaces with the chosen colour.
		button.addItem(new JMenuItem("no color"), "no color", name, "no color");
		button.addItem(new JMenuItem("more colors..."), "more colors...", name, null);
		return button;
	}

	public static Component createLineWidthButton(boolean dropArrow){
		ButtonOfPulldownMenu button = new ButtonOfPulldownMenu("line width", title("line width", dropArrow), 0);
		float[] widths = {0.5f,1f,2f,3f,4f,6f};
		for(int i=0; i<widths.length; i++){
			// Float formatting gives names such as "0.5 pt" and "1.0 pt".
			String name = widths[i] + " pt";
			JMenuItem item = button.addItem(new JMenuItem(name), name, "line width", Float.valueOf(widths[i]));
			item.setIcon(createLineImage(widths[i], null, 0));
		}
		return button;
	}

	public static Component createLineStrokeButton(boolean dropArrow){
		ButtonOfPulldownMenu button = new ButtonOfPulldownMenu("line stroke", title("line stroke", dropArrow), 0);
		String[] names = {"solid","dashed","dotted","dash-dot"};
		for(int i=0; i<names.length; i++){
			JMenuItem item = button.addItem(new JMenuItem(names[i]), names[i], "line stroke", Integer.valueOf(i));
			item.setIcon(createLineImage(1.5f, dashes[i], 0));
		}
		return button;
	}

	public static Component createArrowStyleButton(boolean dropArrow){
		ButtonOfPulldownMenu button = new ButtonOfPulldownMenu("arrow style", title("arrow style", dropArrow), 0);
		String[] names = {"none","end","start","both"};
		for(int i=0; i<names.length; i++){
			JMenuItem item = button.addItem(new JMenuItem(names[i]), names[i], "arrow style", Integer.valueOf(i));
			// Index i is also the arrow code of createLineImage: 0 none, 1 end, 2 start, 3 both.
			item.setIcon(createLineImage(1f, null, i));
		}
		return button;
	}

	public static Component createZorderButton(boolean dropArrow){
		ButtonOfPulldownMenu button = new ButtonOfPulldownMenu("zorder", title("zorder", dropArrow), 0);
		button.addNamedItems(new String[]{"bring to front","send to back","bring forward","send backward"}, "zorder");
		return button;
	}

	public static Component createAlignButton(boolean dropArrow){
		ButtonOfPulldownMenu button = new ButtonOfPulldownMenu("align", title("align", dropArrow), 0);
		button.addNamedItems(new String[]{"left align","center align","right align","top align","middle align","bottom align"}, "align");
		return button;
	}

	//---- item images (MenuConstants.menuItemImageWidth x menuItemImageHeight)

	static ImageIcon createColorImage(Color color){
		BufferedImage image = new BufferedImage(MenuConstants.menuItemImageWidth, MenuConstants.menuItemImageHeight, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = image.createGraphics();
		g2.setColor(color);
		g2.fillRect(0, 0, image.getWidth(), image.getHeight());
		g2.setColor(Color.black);
		// Drawing to width-1 and height-1 keeps the one-pixel border inside the image.
		g2.drawRect(0, 0, image.getWidth()-1, image.getHeight()-1);
		g2.dispose();
		return new ImageIcon(image);
	}

	/**
	 * a horizontal line; arrow 1 end, 2 start, 3 both
	 */
	static ImageIcon createLineImage(float width, float[] dash, int arrow){
		int w = MenuConstants.menuItemImageWidth;
		int h = MenuConstants.menuItemImageHeight;
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = image.createGraphics();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(Color.black);
		// A null dash array gives a solid stroke; butt caps keep the line ends square under the
		// arrowheads.
		g2.setStroke(new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, dash, 0f));
		g2.drawLine(2, h/2, w-3, h/2);
		// Right arrowhead: tip at (w-1, h/2), base at x = w-9; for a 40 by 16 image the tip is
		// (39,8) and the base runs from (31,1) to (31,15).
		if(arrow==1 || arrow==3) g2.fillPolygon(new int[]{w-1,w-9,w-9}, new int[]{h/2,1,h-1}, 3);
		if(arrow==2 || arrow==3) g2.fillPolygon(new int[]{0,8,8}, new int[]{h/2,1,h-1}, 3);
		g2.dispose();
		return new ImageIcon(image);
	}

	//---- ActionListener

	@Override
	public void actionPerformed(ActionEvent e){
		JMenuItem item = (JMenuItem)e.getSource();
		String command = (String)item.getClientProperty("command");
		Object value = item.getClientProperty("value");
		// A check item's state after the click replaces the stored null value.
		if(item instanceof JCheckBoxMenuItem) value = Boolean.valueOf(item.isSelected());
		if(item.getActionCommand().equals("more colors...")){
			// The chooser starts with no colour and uses the command as its title; cancelling
			// returns null, and then no command is sent.
			value = JColorChooser.showDialog(ObjectTable.getDrawMain(), command, null);
			// cancelled
			if(value==null) return;
		}
		if(debug>0) System.out.println("** ButtonOfPulldownMenu.actionPerformed command=" + command + ", value=" + value);
		ObjectTable.getDrawMain().execCommand(command, value);
	}

	//---- MenuListener: the page and setting items show the current state when the menu opens

	@Override
	public void menuSelected(MenuEvent e){
		String name = getName();
		if(name.equals("page")){
			// The current indices from DrawParameters pick the item names, so the radio groups
			// show the sheet settings without firing any action.
			select(DrawParameters.SheetSizeString[DrawParameters.SheetSize], true);
			select(DrawParameters.SheetOrientationString[DrawParameters.SheetOrientation], true);
		}
		else if(name.equals("setting")){
			select("auto align", DrawParameters.AUTO_ALIGN);
			select("connector", DrawParameters.ENABLE_CONNECTOR);
			select("highlighting", DrawParameters.ENABLE_HIGHLIGHTING);
			select("draw node points", DrawParameters.DRAW_NODE_POINTS);
			int option = DrawParameters.AUTO_TRACKING_OPTION;
			// any other value means free direction
			if(option<0 || option>2) option = 0;
			select(trackingNames[option], true);
		}
		else if(name.equals("utility")){
			// as in the shape popup: only shapes of types 44, 54, 55 and 56 are modified; with none
			// or a group selected, ModifyShape itself says what to select
			boolean enabled = true;
			ShapeContainer[] selected = ObjectTable.getContainerManager().getSelectedContainers();
			// Only the first selected container is checked, and only when it is a single shape;
			// otherwise the item stays enabled.
			if(selected.length > 0 && selected[0].getContainerType() == ShapeContainer.SHAPE){
				int type = selected[0].getElement().getTypeE();
				enabled = (type == 44 || type == 54 || type == 55 || type == 56);
			}
			// "modify shape" is added by createShapeUtilButton, so getItem finds it here.
			getItem("modify shape").setEnabled(enabled);
		}
	}

	/** sets the selection of the item without firing it */
	void select(String itemName, boolean selected){
		// itemName must name an item of this menu; otherwise getItem returns null.
		getItem(itemName).setSelected(selected);
	}

	JMenuItem getItem(String itemName){
		// Separators are among the menu components, but their null name never equals itemName.
		Component[] items = menu.getMenuComponents();
		for(int i=0; i<items.length; i++){
			if(itemName.equals(items[i].getName())) return (JMenuItem)items[i];
		}
		return null;
	}

	@Override
	public void menuDeselected(MenuEvent e){}

	@Override
	public void menuCanceled(MenuEvent e){}
}
