package menu;

import DrawTop.ObjectTable;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * ComboBox
 * combo box of the font toolbar; a choice sends execCommand(name, selected item)
 */
public class ComboBox extends JComboBox implements ActionListener{
	public static int debug = 0;

	static final int[] fontSizes = {8,9,10,11,12,14,16,18,20,24,28,32,36,40,48,56,64,72};

	ComboBox(String name, Object[] items, Object selected){
		super(items);
		setName(name);
		setFont(MenuConstants.MenuItemFont);
		setMaximumRowCount(20);
		setSelectedItem(selected);
		// added after the default is set, so building the box sends nothing
		addActionListener(this);
		ObjectTable.getMenuUtil().setMenuComponent(this);
	}

	/**
	 * families of the local graphics environment, "Dialog" selected
	 */
	public static Component createFontFamilyComboBox(String name){
		String[] families = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		return new ComboBox(name, families, MenuConstants.font);
	}

	/**
	 * sizes 8..72 as Integer, 12 selected
	 */
	public static Component createFontSizeComboBox(String name){
		Integer[] sizes = new Integer[fontSizes.length];
		for(int i=0; i<sizes.length; i++) sizes[i] = Integer.valueOf(fontSizes[i]);
		return new ComboBox(name, sizes, Integer.valueOf(12));
	}

	/**
	 * Only a choice made in the popup is sent: a setSelectedItem that shows the state at the
	 * caret fires this too, and must not restyle the selected text.
	 */
	@Override
	public void actionPerformed(ActionEvent e){
		if(!isPopupVisible()) return;
		if(debug>0) System.out.println("** ComboBox.actionPerformed " + getName() + "=" + getSelectedItem());
		ObjectTable.getDrawMain().execCommand(getName(), getSelectedItem());
	}
}
