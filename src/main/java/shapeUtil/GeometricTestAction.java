package shapeUtil;

import DrawTop.ObjectTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import shape.DrawShapeUtil;

/**
 * The six mode buttons and the window closing of GeometricTest.
 */
class GeometricTestAction extends WindowAdapter implements ActionListener
{
	GeometricTest dialog = null;
	int debug = 0;

	GeometricTestAction(GeometricTest dialog)
	{
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		String command = e.getActionCommand();
		if(debug > 0) System.out.println("GeometricTestAction command=" + command);
		dialog.getGeometricTestLS().setTestMode(command);
		dialog.showMessage("  " + command + "\n  move the mouse near shapes !");
	}

	// The dialog leaves the MenuUtil registry, or the next showDialog would refuse to open.
	public void windowClosing(WindowEvent e)
	{
		dialog.getGeometricTestLS().end();
		DrawShapeUtil.clearAllTempShapes();
		ObjectTable.getMenuUtil().removeMenuComponent(dialog);
		dialog.dispose();
		ObjectTable.getDrawPanel().repaint();
	}
}
