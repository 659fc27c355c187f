package menu;

import DrawTop.ObjectTable;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * ButtonOfTest
 * pulldown of the test commands. No item may be named so that it matches "Geometric test", the
 * name the GeometricTest dialog is found by.
 */
public class ButtonOfTest extends JMenuBar implements ActionListener{
	public static int debug = 0;

	ButtonOfTest(int width){
		setName("test");
		setBorderPainted(false);
		// a plain JMenu: MenuUtil reads the items of exactly this class only
		JMenu menu = new JMenu("test");
		menu.setName("test");
		menu.setFont(MenuConstants.MenuFont);
		menu.setToolTipText("test");
		String[] names = {"geometric test dialog","general curve test"};
		for(int i=0; i<names.length; i++){
			JMenuItem item = new JMenuItem(names[i]);
			item.setName(names[i]);
			item.setActionCommand(names[i]);
			item.setFont(MenuConstants.MenuItemFont);
			item.addActionListener(this);
			menu.add(item);
		}
		Dimension size = menu.getPreferredSize();
		menu.setPreferredSize(new Dimension(Math.max(width, size.width), size.height));
		add(menu);
		ObjectTable.getMenuUtil().setMenuComponent(this);
	}

	public static Component createTestButton(int width){
		return new ButtonOfTest(width);
	}

	@Override
	public void actionPerformed(ActionEvent e){
		if(debug>0) System.out.println("** ButtonOfTest.actionPerformed " + e.getActionCommand());
		ObjectTable.getDrawMain().execCommand(e.getActionCommand(), null);
	}
}
