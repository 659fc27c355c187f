package menu;

import DrawTop.ObjectTable;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.HierarchyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * ButtonOfFontMenu
 * toggle that shows the font toolbar (DrawMenu.createFontStyleGroup) in a small window under
 * the button. Its class is not exactly ButtonOfToggle, so MenuUtil.resetSelectedMenuComponents
 * leaves it alone.
 */
public class ButtonOfFontMenu extends ButtonOfToggle{
	public static int debug = 0;

	/**
	 * built once with the button, so its combo boxes and toggles are registered from the start
	 */
	JPanel fontStyleGroup;
	JDialog dialog = null;

	ButtonOfFontMenu(String name, String toolTip){
		super(name, toolTip);
		setText(name);
		fontStyleGroup = new DrawMenu().createFontStyleGroup();
		// the toolbar goes with the Shape tab: hidden while the button is not on screen
		addHierarchyListener(e -> {
			if((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && dialog != null)
				dialog.setVisible(isShowing() && isSelected());
		});
	}

	public static Component createFontMenuButton(String name, int width, String toolTip){
		ButtonOfFontMenu button = new ButtonOfFontMenu(name, toolTip);
		Dimension size = button.getPreferredSize();
		button.setPreferredSize(new Dimension(Math.max(width, size.width), size.height));
		return button;
	}

	/**
	 * The dispatcher's "font": shows the toolbar while the button is selected.
	 */
	public void showFontToolbar(){
		if(debug>0) System.out.println("** ButtonOfFontMenu.showFontToolbar selected=" + isSelected());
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
