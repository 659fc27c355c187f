package menu;

import DrawTop.ObjectTable;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import shape.ShapeContainer;

/**
 * PopupPulldownMenu
 * popup menu of the sheet, a shape, a group or a text box; an item sends
 * execCommand(itemName, target)
 */
public class PopupPulldownMenu extends JPopupMenu implements ActionListener{
	public static int debug = 0;

	/**
	 * the container the menu was opened on; null for the sheet's menu
	 */
	ShapeContainer target = null;

	public PopupPulldownMenu(String name, String[] itemNames){
		setName(name);
		for(int i=0; i<itemNames.length; i++){
			JMenuItem item = new JMenuItem(itemNames[i]);
			item.setName(itemNames[i]);
			item.setActionCommand(itemNames[i]);
			item.setFont(MenuConstants.MenuItemFont);
			item.addActionListener(this);
			add(item);
		}
		ObjectTable.getMenuUtil().setMenuComponent(this);
	}

	/**
	 * item of that name, null when none
	 */
	public JMenuItem getMenuItem(String name){
		Component[] items = getComponents();
		for(int i=0; i<items.length; i++){
			if(name.equals(items[i].getName())) return (JMenuItem)items[i];
		}
		System.err.println("*** Error PopupPulldownMenu.getMenuItem no item " + name + " in " + getName());
		return null;
	}

	public void setEnableToAllMenuItems(){
		Component[] items = getComponents();
		for(int i=0; i<items.length; i++) items[i].setEnabled(true);
	}

	/**
	 * @param p point in ListenerPanel pixels
	 * @param target object of the item commands (null for the sheet)
	 */
	public void show(Point p, ShapeContainer target){
		this.target = target;
		show(ObjectTable.getListenerPanel(), p.x, p.y);
	}

	public ShapeContainer getTargetContainer(){
		return target;
	}

	@Override
	public void actionPerformed(ActionEvent e){
		if(debug>0) System.out.println("** PopupPulldownMenu.actionPerformed " + e.getActionCommand() + " in " + getName());
		ObjectTable.getDrawMain().execCommand(e.getActionCommand(), target);
	}
}
