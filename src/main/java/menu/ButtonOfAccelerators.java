package menu;

import DrawTop.ObjectTable;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

/**
 * ButtonOfAccelerators
 * the edit keys of the main window, listed in a menu so they can also be picked with the mouse
 */
public class ButtonOfAccelerators extends ButtonOfPulldownMenu{

	static final String[] commands = {"undo","redo","cut","copy","paste","delete"};
	static final String[] keys = {"ctrl Z","ctrl Y","ctrl X","ctrl C","ctrl V","DELETE"};

	ButtonOfAccelerators(String name){
		super(name, name, 0);
		addCommandItems(commands);
		for(int i=0; i<commands.length; i++) getItem(commands[i]).setAccelerator(KeyStroke.getKeyStroke(keys[i]));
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
					if(debug>0) System.out.println("** ButtonOfAccelerators " + command);
					ObjectTable.getDrawMain().execCommand(command, null);
				}
			});
		}
	}
}
