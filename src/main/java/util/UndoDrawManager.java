package util;

import DrawTop.ObjectTable;

import java.awt.Component;

import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

import menu.MenuUtil;

/**
 * Undo history of one page. Every change of the history refreshes the
 * "undo"/"redo" buttons, which DrawMenu builds disabled.
 */
public class UndoDrawManager extends UndoManager {
	public static int debug = 0;

	public UndoDrawManager() {
	}

	public synchronized boolean addEdit(UndoableEdit anEdit) {
		boolean added = super.addEdit(anEdit);
		if(debug>0) System.out.println("** UndoDrawManager.addEdit added=" + added + ", edit=" + anEdit);
		updateButtons();
		return added;
	}

	public synchronized void undo() {
		// The keyboard accelerator may ask with an empty history.
		if(!canUndo()) return;
		super.undo();
		updateButtons();
		ObjectTable.repaintDrawPanel();
	}

	public synchronized void redo() {
		if(!canRedo()) return;
		super.redo();
		updateButtons();
		ObjectTable.repaintDrawPanel();
	}

	public synchronized void discardAllEdits() {
		super.discardAllEdits();
		updateButtons();
	}

	/** Enables the components named "undo"/"redo" from canUndo/canRedo. */
	public void updateButtons() {
		MenuUtil menuUtil = ObjectTable.getMenuUtil();
		Component[] undoComponents = menuUtil.getMenuComponents("undo");
		for(int i=0; i<undoComponents.length; i++) undoComponents[i].setEnabled(canUndo());
		Component[] redoComponents = menuUtil.getMenuComponents("redo");
		for(int i=0; i<redoComponents.length; i++) redoComponents[i].setEnabled(canRedo());
	}
}
