/*
 * Routes the ModifyShape dialog's button commands and window closing. A radio-button command goes
 * to the dialog's ModifyShapeLS, and the dialog shows a hint for the next click. Exit, or closing
 * the window, ends that listener and disposes the dialog.
 */
package shapeUtil;

import DrawTop.ObjectTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * The radio buttons (their text is the command), Exit and the window closing of ModifyShape.
 */
class ModifyShapeAction extends WindowAdapter implements ActionListener
{
	ModifyShape dialog = null;
	int debug = 0;

	ModifyShapeAction(ModifyShape dialog)
	{
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		String command = e.getActionCommand();
		if(debug > 0) System.out.println("ModifyShapeAction command=" + command);
		if(command.equals("Exit")) {
			exit();
			return;
		}
		// setCommand turns spaces into underscores, so "delete point" reaches the element as
		// "delete_point".
		dialog.getModifyShapeLS().setCommand(command);
		// The default hint stays for any command not matched below, such as "add point".
		String hint = "click on a curve to add a node point !";
		if(command.equals("move")) {
			hint = "move blue point or tangent !";
			if(dialog.getTargetContainer().getElement().getTypeE() == 54) hint = "move blue point or edge !";
		}
		if(command.equals("delete point")) hint = "click a node point (blue mark) !";
		if(command.equals("smooth")) hint = "click a cusp node point !";
		if(command.equals("cusp")) hint = "click a smooth node point !";
		if(command.equals("disconnect")) hint = "click a node point !";
		dialog.showMessage(1, "  " + command + " button selected");
		dialog.showMessage(2, "   => " + hint);
	}

	public void windowClosing(WindowEvent e)
	{
		exit();
	}

	// The dialog content is built on every showDialog, so it is disposed, not kept.
	private void exit()
	{
		// This runs first so that the listener panel drops this listener and selection handling
		// starts again.
		dialog.getModifyShapeLS().end();
		dialog.dispose();
		ObjectTable.getDrawPanel().repaint();
	}
}
