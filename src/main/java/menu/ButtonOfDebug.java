package menu;

import DrawTop.ObjectTable;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JToggleButton;

/**
 * ButtonOfDebug
 * toggle that switches the debug traces on and off ("debug" with Boolean). Not a ButtonOfToggle,
 * so MenuUtil.resetSelectedMenuComponents leaves its state alone.
 */
public class ButtonOfDebug extends JToggleButton implements ActionListener{
	public static int debug = 0;

	ButtonOfDebug(){
		super("debug");
		setName("debug");
		setActionCommand("debug");
		setFont(MenuConstants.MenuFont);
		setMargin(new Insets(2,2,2,2));
		// a click leaves the keyboard focus on the sheet, e.g. with the text box being edited
		setFocusable(false);
		setToolTipText("debug traces on/off");
		addActionListener(this);
		ObjectTable.getMenuUtil().setMenuComponent(this);
	}

	public static Component createDebugButton(int width){
		ButtonOfDebug button = new ButtonOfDebug();
		Dimension size = button.getPreferredSize();
		button.setPreferredSize(new Dimension(Math.max(width, size.width), size.height));
		return button;
	}

	@Override
	public void actionPerformed(ActionEvent e){
		if(debug>0) System.out.println("** ButtonOfDebug.actionPerformed selected=" + isSelected());
		ObjectTable.getDrawMain().execCommand("debug", Boolean.valueOf(isSelected()));
	}
}
