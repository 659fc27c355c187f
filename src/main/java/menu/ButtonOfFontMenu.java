package menu;

import DrawTop.ObjectTable;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolTip;

/**
 * ButtonOfFontMenu
 * toggle that shows the font toolbar (DrawMenu.createFontStyleGroup) in a small window under
 * the button. Not a ButtonOfToggle, so MenuUtil.resetSelectedMenuComponents leaves it alone.
 */
public class ButtonOfFontMenu extends JToggleButton implements ActionListener{
	public static int debug = 0;

	MultiLineToolTip mToolTip = new MultiLineToolTip(500, 60000);
	/**
	 * built once with the button, so its combo boxes and toggles are registered from the start
	 */
	JPanel fontStyleGroup;
	JDialog dialog = null;

	ButtonOfFontMenu(String name, String toolTip){
		super(name);
		setName(name);
		setActionCommand(name);
		setFont(MenuConstants.MenuFont);
		setMargin(new Insets(2,2,2,2));
		// a click leaves the keyboard focus on the sheet, e.g. with the text box being edited
		setFocusable(false);
		mToolTip.setComponent(this);
		setToolTipText(toolTip);
		addActionListener(this);
		fontStyleGroup = new DrawMenu().createFontStyleGroup();
		ObjectTable.getMenuUtil().setMenuComponent(this);
	}

	public static Component createFontMenuButton(String name, int width, String toolTip){
		ButtonOfFontMenu button = new ButtonOfFontMenu(name, toolTip);
		Dimension size = button.getPreferredSize();
		button.setPreferredSize(new Dimension(Math.max(width, size.width), size.height));
		return button;
	}

	@Override
	public JToolTip createToolTip(){
		return mToolTip;
	}

	@Override
	public void actionPerformed(ActionEvent e){
		if(debug>0) System.out.println("** ButtonOfFontMenu.actionPerformed selected=" + isSelected());
		if(!isSelected()){
			if(dialog!=null) dialog.setVisible(false);
			return;
		}
		if(dialog==null){
			dialog = new JDialog(ObjectTable.getDrawMain(), "font", false);
			// The window takes no focus, so the text box being edited keeps the keyboard.
			dialog.setFocusableWindowState(false);
			dialog.getContentPane().add(fontStyleGroup);
			dialog.pack();
			dialog.addWindowListener(new WindowAdapter(){
				@Override
				public void windowClosing(WindowEvent e){
					setSelected(false);
				}
			});
		}
		Point p = getLocationOnScreen();
		dialog.setLocation(p.x, p.y + getHeight());
		dialog.setVisible(true);
	}
}
