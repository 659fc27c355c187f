/*
 * Handles resize, show and window-closing events for a page layout dialog. On resize it makes the
 * dialog's scroll pane fill the dialog's inner area and lays the dialog out again. On show it
 * restores the scroll view position. On close it hides the dialog and unregisters it from the
 * shared MenuUtil by name.
 */
package menu;

import DrawTop.ObjectTable;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JScrollPane;

import util.Util;

/**
 * PageLayoutListener
 * resizes and closes the page layout dialog
 */
class PageLayoutListener extends WindowAdapter implements ComponentListener{
	DialogOfPageLayout dialog = null;
	int debug = 0;
	
	PageLayoutListener(DialogOfPageLayout dialog){
		this.dialog = dialog;
	}
		
	@Override
	public void componentResized(ComponentEvent e) {
		if(debug>0) System.out.println("** Dialog componentResized called" );
		String simpleClassName = e.getComponent().getClass().getSimpleName();
		if(debug>1) System.out.println(" - componentResized  componentName=" + simpleClassName);
		Dimension sizeOfDialog = dialog.getSize();
		Insets dialogInsets = dialog.getInsets();
		if(sizeOfDialog==null) return;
		JScrollPane scrollPane = dialog.getScrollPane();
		// Inner area is the dialog size minus its insets. For example, a 600x400 dialog with a top
		// inset of 30 and 8 on each other side gives the scroll pane a preferred size of 584x362.
		Dimension newSize = new Dimension((int)(sizeOfDialog.getWidth() - dialogInsets.left  - dialogInsets.right),(int)(sizeOfDialog.getHeight() - dialogInsets.top - dialogInsets.bottom));
		scrollPane.setPreferredSize(newSize);
		if(debug>1) System.out.println(" - componentResized  sizeOfDialog=" + Util.Dim(sizeOfDialog) + ", newSize=" + Util.Dim(newSize));
		dialog.getScrollPane().revalidate();
		dialog.validate();
		repaint();
	}
	
	@Override
	public void componentHidden(ComponentEvent e){}
	
	@Override
	public void componentMoved(ComponentEvent e){}
	
	@Override
	public void componentShown(ComponentEvent e){
		if(debug>0) System.out.println("** Dialog componentShown called" );
		dialog.setScrollViewPosition();
		repaint();
	}

	//WindowListener
	@Override
	public void windowClosing(WindowEvent e){
		closeDialog();
	}

	private void closeDialog(){
		dialog.setVisible(false);
		MenuUtil menuUtil = ObjectTable.getMenuUtil();
		// Takes the first registered component whose name matches the dialog's. When none matches,
		// nothing is removed.
		java.awt.Component component = menuUtil.getMenuComponent(dialog.getName());
		if(component!=null) menuUtil.removeMenuComponent(component);
	}
	
	private void repaint(){
		dialog.getScrollPane().repaint();
		dialog.repaint();
	}

}
