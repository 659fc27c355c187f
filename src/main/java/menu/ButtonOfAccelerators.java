package menu;

import DrawTop.ObjectTable;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

/**
 * ButtonOfAccelerators
 * the edit keys of the main window, listed in a menu so they can also be picked with the mouse
 */
public class ButtonOfAccelerators extends JMenuBar implements ActionListener{
	public static int debug = 0;

	static final String[] commands = {"undo","redo","cut","copy","paste","delete"};
	static final String[] keys = {"ctrl Z","ctrl Y","ctrl X","ctrl C","ctrl V","DELETE"};

	JMenu menu;

	ButtonOfAccelerators(String name){
		setName(name);
		setBorderPainted(false);
		// a plain JMenu: MenuUtil reads the items of exactly this class only
		menu = new JMenu(name);
		menu.setName(name);
		menu.setFont(MenuConstants.MenuFont);
		menu.setToolTipText(name);
		for(int i=0; i<commands.length; i++){
			JMenuItem item = new JMenuItem(commands[i]);
			item.setName(commands[i]);
			item.setActionCommand(commands[i]);
			item.setFont(MenuConstants.MenuItemFont);
			item.setAccelerator(KeyStroke.getKeyStroke(keys[i]));
			item.addActionListener(this);
			menu.add(item);
		}
		add(menu);
		ObjectTable.getMenuUtil().setMenuComponent(this);
	}

	public static Component createEditAccelerators(String name){
		return new ButtonOfAccelerators(name);
	}

	/**
	 * A menu bar's accelerators fire only while it is showing, i.e. on the Home tab. So the keys
	 * are bound in the root pane of the window as well; those bindings come first and consume the
	 * key, so one key press runs its command once.
	 */
	@Override
	public void addNotify(){
		super.addNotify();
		JRootPane rootPane = getRootPane();
		if(rootPane==null) return;
		for(int i=0; i<commands.length; i++){
			final String command = commands[i];
			rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(keys[i]), "accelerators " + command);
			rootPane.getActionMap().put("accelerators " + command, new AbstractAction(){
				@Override
				public void actionPerformed(ActionEvent e){
					execCommand(command);
				}
			});
		}
	}

	@Override
	public void actionPerformed(ActionEvent e){
		execCommand(e.getActionCommand());
	}

	void execCommand(String command){
		if(debug>0) System.out.println("** ButtonOfAccelerators.execCommand " + command);
		ObjectTable.getDrawMain().execCommand(command, null);
	}
}
