package menu;

import DrawTop.ObjectTable;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JDialog;
import javax.swing.JScrollPane;

/**
 * DialogOfPageLayout
 * thumbnails of all pages (PagePanel); dragging a page to a gap moves it there
 */
public class DialogOfPageLayout extends JDialog{
	public static int debug = 0;

	/**
	 * unique: PageLayoutListener unregisters the first component of this name on close, so it
	 * must not match the "page layout" button
	 */
	static final String dialogName = "Page layout dialog";

	JScrollPane scrollPane;
	PagePanel pagePanel;

	public DialogOfPageLayout(){
		super(ObjectTable.getDrawMain(), "Page layout", false);
		setName(dialogName);
		pagePanel = new PagePanel(this);
		scrollPane = new JScrollPane(pagePanel);
		scrollPane.setPreferredSize(new Dimension(560, 400));
		getContentPane().add(scrollPane);
		// PagePanel needs room for one frame (140 + gap 20 + insets) per row, or it divides by zero
		setMinimumSize(new Dimension(240, 200));
		PageLayoutListener listener = new PageLayoutListener(this);
		addComponentListener(listener);
		addWindowListener(listener);
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		pack();
		setLocationRelativeTo(getOwner());
	}

	public JScrollPane getScrollPane(){
		return scrollPane;
	}

	public void setScrollViewPosition(){
		scrollPane.getViewport().setViewPosition(new Point(0,0));
	}

	/**
	 * Showing registers the dialog in MenuUtil (PageLayoutListener removes it on close). When
	 * another page layout dialog is already open, that one comes to the front instead.
	 */
	@Override
	public void setVisible(boolean visible){
		if(visible){
			MenuUtil menuUtil = ObjectTable.getMenuUtil();
			Component open = menuUtil.getMenuComponent(dialogName);
			if(open!=null && open!=this){
				if(debug>0) System.out.println("** DialogOfPageLayout.setVisible already open");
				dispose();
				((JDialog)open).toFront();
				return;
			}
			if(open==null) menuUtil.setMenuComponent(this);
		}
		super.setVisible(visible);
		// PageLayoutListener only hides it; a closed dialog is not used again
		if(!visible) dispose();
	}
}
