package menu;

import DrawTop.ObjectTable;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.JToolTip;
import javax.swing.KeyStroke;

/**
 * ButtonOfToggle
 * toolbar button of the menu; its name and action command are its command
 */
public class ButtonOfToggle extends JToggleButton{
	public static int debug = 0;

	/**
	 * one tool tip per button, returned on every createToolTip call
	 */
	MultiLineToolTip mToolTip = new MultiLineToolTip(500, 60000);

	ButtonOfToggle(String name, String toolTip){
		setName(name);
		setActionCommand(name);
		setFont(MenuConstants.MenuFont);
		setMargin(new Insets(2,2,2,2));
		// a click leaves the keyboard focus on the sheet, e.g. with the text box being edited
		setFocusable(false);
		mToolTip.setComponent(this);
		setToolTipText(toolTip);
		addActionListener(ObjectTable.getDrawMain());
		ObjectTable.getMenuUtil().setMenuComponent(this);
	}

	/**
	 * textLabel==true: the button shows its name; false: the icon iconFile (the name when the
	 * icon is missing).
	 */
	public static ButtonOfToggle createButton(String name, boolean textLabel, String iconFile, String toolTip){
		ButtonOfToggle button = new ButtonOfToggle(name, toolTip);
		ImageIcon icon = null;
		if(!textLabel) icon = getIcon(iconFile);
		if(icon==null) button.setText(label(name));
		else button.setIcon(icon);
		return button;
	}

	/**
	 * text button of the given width; accelerators are KeyStroke.getKeyStroke specs (null = none)
	 */
	public static ButtonOfToggle createButton(String name, int width, String toolTip, String[] accelerators){
		ButtonOfToggle button = new ButtonOfToggle(name, toolTip);
		button.setText(name);
		// a longer label keeps its own width
		Dimension size = button.getPreferredSize();
		button.setPreferredSize(new Dimension(Math.max(width, size.width), size.height));
		if(accelerators!=null){
			for(int i=0; i<accelerators.length; i++){
				button.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(accelerators[i]), name);
			}
			button.getActionMap().put(name, new ClickAction(button));
		}
		return button;
	}

	/**
	 * icon button with an icon for the disabled state (undo, redo)
	 */
	public static ButtonOfToggle createButton(String name, String enabledIcon, String disabledIcon, String toolTip){
		ButtonOfToggle button = new ButtonOfToggle(name, toolTip);
		ImageIcon icon = getIcon(enabledIcon);
		if(icon==null) button.setText(name);
		else{
			button.setIcon(icon);
			button.setDisabledIcon(getIcon(disabledIcon));
		}
		return button;
	}

	/**
	 * Text of a button: a name of two words takes two lines, so the toolbar stays narrow.
	 */
	static String label(String name){
		int space = name.indexOf(' ');
		if(space<0) return name;
		return "<html><center>" + name.substring(0, space) + "<br>" + name.substring(space+1) + "</center></html>";
	}

	/**
	 * icon from the class path root, null when missing
	 */
	static ImageIcon getIcon(String iconFile){
		URL url = ButtonOfToggle.class.getResource("/" + iconFile);
		if(url==null){
			if(debug>0) System.out.println("** ButtonOfToggle.getIcon no icon " + iconFile);
			return null;
		}
		return new ImageIcon(url);
	}

	@Override
	public JToolTip createToolTip(){
		return mToolTip;
	}

	/**
	 * Clicks the button on its accelerator. While a text box is edited the ListenerPanel takes
	 * the key (e.g. Backspace) for the text, and "del" leaves the shapes alone.
	 */
	static class ClickAction extends AbstractAction{
		ButtonOfToggle button;

		ClickAction(ButtonOfToggle button){
			this.button = button;
		}

		@Override
		public void actionPerformed(ActionEvent e){
			if(debug>0) System.out.println("** ButtonOfToggle accelerator " + button.getName());
			button.doClick();
		}
	}
}
