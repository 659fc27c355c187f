package menu;

import DrawTop.ObjectTable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JColorChooser;

/**
 * ButtonOfColorChooser
 * push button that picks a colour with JColorChooser and sends it as the value of its command
 */
public class ButtonOfColorChooser extends MButton implements ActionListener{
	public static int debug = 0;

	/**
	 * last colour chosen; the chooser starts from it
	 */
	Color color = Color.black;

	ButtonOfColorChooser(String name){
		super(name);
		setName(name);
		setActionCommand(name);
		setFont(MenuConstants.MenuFont);
		setMargin(new Insets(2,2,2,2));
		addActionListener(this);
		ObjectTable.getMenuUtil().setMenuComponent(this);
	}

	/**
	 * textLabel==true: the button shows its name; false: the icon iconFile (the name when the
	 * icon is missing).
	 */
	public static Component createColorChooserButton(String name, boolean textLabel, String iconFile, String toolTip){
		ButtonOfColorChooser button = new ButtonOfColorChooser(name);
		button.setToolTipText(toolTip);
		ImageIcon icon = null;
		if(!textLabel) icon = ButtonOfToggle.getIcon(iconFile);
		if(icon!=null){
			button.setText("");
			button.setIcon(icon);
		}
		return button;
	}

	@Override
	public void actionPerformed(ActionEvent e){
		Color newColor = JColorChooser.showDialog(ObjectTable.getDrawMain(), getToolTipText(), color);
		if(debug>0) System.out.println("** ButtonOfColorChooser.actionPerformed color=" + newColor);
		// cancelled
		if(newColor==null) return;
		color = newColor;
		ObjectTable.getDrawMain().execCommand(getName(), color);
	}
}
