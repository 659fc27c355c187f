package shapeUtil;

import DrawTop.ListenerPanel;
import DrawTop.ObjectTable;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;

import shape.GeneralCurveElement;
import shape.ShapeContainer;
import shape.ShapeElement;
import shape.ShapeElementUtil;

import util.ContainerManager;

/**
 * Mouse handling of ModifyShape: a press acts on the node under the mouse with the selected
 * command, a drag moves it ("move" only), a release ends the change. Each press to release is one
 * undo step.
 */
class ModifyShapeLS implements MouseListener, MouseMotionListener
{
	ShapeContainer target = null;
	/**
	 * "move", or the GeneralCurveElement.modifyPoint keyword: "add_point", "delete_point",
	 * "smooth", "cusp", "disconnect".
	 */
	String command = "move";
	// a polyline or cubic curve edited as a general curve goes back to its simple form on release
	boolean converted = false;
	Point2D oldPoint = null;
	int debug = 0;

	ModifyShapeLS() {}

	void start(ShapeContainer target)
	{
		this.target = target;
		command = "move";
		ListenerPanel listenerPanel = ObjectTable.getListenerPanel();
		listenerPanel.addMouseListener(this);
		listenerPanel.addMouseMotionListener(this);
		ObjectTable.getSelectionLS().end();
	}

	void setCommand(String command)
	{
		this.command = command.replace(' ', '_');
	}

	void end()
	{
		ListenerPanel listenerPanel = ObjectTable.getListenerPanel();
		listenerPanel.removeMouseListener(this);
		listenerPanel.removeMouseMotionListener(this);
		ObjectTable.getSelectionLS().start();
		target.setMode(0);
		ObjectTable.getDrawPanel().repaint();
	}

	/**
	 * Only a GeneralCurveElement edits nodes, so a polyline (54) or cubic curve (55) is turned into
	 * one inside the undo step; a round rectangle (44) drags its corner radius with its own element.
	 */
	public void mousePressed(MouseEvent e)
	{
		Point2D p = ListenerPanel.getDrawingPoint(e);
		ContainerManager containerManager = ObjectTable.getContainerManager();
		containerManager.undoSetupStart(new ShapeContainer[] {target});
		int type = target.getElement().getTypeE();
		converted = (type == 54 || type == 55);
		if(converted) target.setElement(ShapeElementUtil.getGeneralCurveElement(target.getElement()));
		ShapeElement element = target.getElement();
		element.mouseStart(ConnectionUtil.getCtrl(e), p);
		if(!command.equals("move")) element.modifyPoint(p, command);
		oldPoint = p;
		ObjectTable.getDrawPanel().repaint();
	}

	public void mouseDragged(MouseEvent e)
	{
		if(!command.equals("move") || oldPoint == null) return;
		Point2D p = ListenerPanel.getDrawingPoint(e);
		target.getElement().modify(ConnectionUtil.getCtrl(e), oldPoint, p);
		oldPoint = p;
		ObjectTable.getDrawPanel().repaint();
	}

	public void mouseReleased(MouseEvent e)
	{
		if(oldPoint == null) return;
		target.getElement().mouseEnd();
		// back to a polyline or cubic curve while the edited curve still is one piece
		if(converted && target.getElement().getTypeE() == 56) {
			ShapeElement[] elements = ShapeElementUtil.getSimpleShapeElements((GeneralCurveElement)target.getElement());
			if(elements.length == 1) target.setElement(elements[0]);
		}
		ObjectTable.getContainerManager().undoSetupEnd();
		oldPoint = null;
		ObjectTable.getDrawPanel().repaint();
	}

	public void mouseClicked(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mouseMoved(MouseEvent e) {}
}
