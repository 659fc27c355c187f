package DrawTop;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

import shape.ShapeContainer;

import shapeUtil.MoveResizeShapeLS;

import textBox.TextBox;

import util.ContainerManager;

/**
 * The normal mouse mode: click to select (Shift adds), drag on empty sheet for a rubber band,
 * drag a selected shape to move or resize it, right click for the popup menu, double click in a
 * text area to type. MousePositionLS has already classified the point when these methods run.
 */
public class SelectionLS implements MouseListener, MouseMotionListener {
	protected EventListenerList listenerList = new EventListenerList();
	UnselectableAreas unselectableAreas = new UnselectableAreas();
	MoveResizeShapeLS moveResizeShapeLS = new MoveResizeShapeLS();

	// the hit of the last left press; a drag from it moves the selection
	MousePositionInfo pressInfo = null;
	MouseEvent pressEvent = null;
	// the last left press hit a container, so its click reports the selection
	boolean shapePressed = false;
	// set when the press went to the text box being edited
	boolean textPressed = false;
	// rubber band in drawing units, null when not dragging one
	Point2D bandStart = null;
	Rectangle2D band = null;
	int debug = 0;

	public SelectionLS() {
	}

	/**
	 * Registers on the ListenerPanel once, however often it is called.
	 */
	public void start() {
		ListenerPanel listenerPanel = ObjectTable.getListenerPanel();
		if(!ObjectTable.getConnectionLS().isMouseListener(this)) {
			listenerPanel.addMouseListener(this);
			listenerPanel.addMouseMotionListener(this);
		}
		if(debug > 0) System.out.println("SelectionLS.start");
	}

	public void end() {
		ListenerPanel listenerPanel = ObjectTable.getListenerPanel();
		listenerPanel.removeMouseListener(this);
		listenerPanel.removeMouseMotionListener(this);
		band = null;
		bandStart = null;
		pressInfo = null;
		if(debug > 0) System.out.println("SelectionLS.end");
	}

	public void addSelectionListener(SelectionListener listener) {
		listenerList.add(SelectionListener.class, listener);
	}

	public void removeSelectionListener(SelectionListener listener) {
		listenerList.remove(SelectionListener.class, listener);
	}

	/**
	 * Only when something is selected: listeners read containers[0] without a check.
	 */
	private void fireEvent(String type, Point2D clickedPoint) {
		ShapeContainer[] selected = ObjectTable.getContainerManager().getSelectedContainers();
		if(selected.length == 0) return;
		SelectionEvent event = new SelectionEvent(this, type, selected, clickedPoint);
		Object[] listeners = listenerList.getListenerList();
		// pairs of class and listener
		for(int i = 0; i < listeners.length; i += 2) {
			if(listeners[i] == SelectionListener.class) ((SelectionListener)listeners[i+1]).selected(event);
		}
	}

	/**
	 * Called after g2.scale, so the rectangle is in drawing units.
	 */
	public void drawDraggedRectangle(Graphics g) {
		if(band == null) return;
		Graphics2D g2 = (Graphics2D)g;
		Color oldColor = g2.getColor();
		Stroke oldStroke = g2.getStroke();
		double scale = DrawParameters.getScale();
		float[] dash = {(float)(4.0/scale)};
		g2.setStroke(new BasicStroke((float)(1.0/scale), BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, dash, 0.0f));
		g2.setColor(Color.BLUE);
		g2.draw(band);
		g2.setColor(oldColor);
		g2.setStroke(oldStroke);
	}


	public void mousePressed(MouseEvent e) {
		Point2D P = ListenerPanel.getDrawingPoint(e);
		ContainerManager cm = ObjectTable.getContainerManager();
		pressInfo = null;
		textPressed = false;
		shapePressed = false;
		// The box being edited keeps the mouse inside its text area; a press elsewhere ends editing.
		ShapeContainer editing = cm.getEditableTextBox();
		unselectableAreas.setUnselectableAreas();
		boolean inText = unselectableAreas.covers(P.getX(), P.getY());
		if(editing != null && !inText) {
			editing.getTextBox().setEditable(false);
			editing = null;
		}
		if(e.isPopupTrigger()) {
			showPopup(e);
			return;
		}
		if(!SwingUtilities.isLeftMouseButton(e)) return;
		if(editing != null) {
			editing.getTextBox().mousePressed(P, e.isShiftDown());
			textPressed = true;
			ObjectTable.repaintDrawPanel();
			return;
		}
		if(e.getClickCount() >= 2) {
			ShapeContainer[] found = findTextBox(cm.getContainers(), P);
			if(found != null) {
				// found[0] is the top-level container, found[1] the one holding the text box
				ObjectTable.getContainerManager().clearSelection();
				found[0].setSelected(true);
				TextBox textBox = found[1].getTextBox();
				textBox.setEditable(true);
				textBox.mousePressed(P, e.isShiftDown());
				textPressed = true;
				ObjectTable.repaintDrawPanel();
				return;
			}
		}
		MousePositionInfo[] infos = ObjectTable.getMousePositionLS().getMousePositionInfoForSelection();
		if(infos == null || infos.length == 0) {
			if(!e.isShiftDown()) ObjectTable.getContainerManager().clearSelection();
			bandStart = P;
			band = new Rectangle2D.Double(P.getX(), P.getY(), 0, 0);
			ObjectTable.repaintDrawPanel();
			return;
		}
		ShapeContainer container = infos[0].getContainer();
		if(!container.isSelected()) {
			if(!e.isShiftDown() && !e.isControlDown()) ObjectTable.getContainerManager().clearSelection();
			container.setSelected(true);
		}
		pressInfo = infos[0];
		pressEvent = e;
		shapePressed = true;
		ObjectTable.repaintDrawPanel();
	}

	/**
	 * The topmost container whose text area (its own or a group member's) holds P, as
	 * {top-level container, container with the text box}; null if none.
	 */
	private ShapeContainer[] findTextBox(ShapeContainer[] containers, Point2D P) {
		for(int i = containers.length - 1; i >= 0; i--) {
			ShapeContainer container = containers[i];
			if(container.getContainerType() == ShapeContainer.GROUP) {
				ShapeContainer[] found = findTextBox(container.getShapeContainers(), P);
				if(found != null) return new ShapeContainer[] {container, found[1]};
			}
			else if(container.getTextBox() != null && container.getTextBox().getTextArea().contains(P)) {
				return new ShapeContainer[] {container, container};
			}
		}
		return null;
	}

	private void showPopup(MouseEvent e) {
		MousePositionInfo[] infos = ObjectTable.getMousePositionLS().getMousePositionInfoForSelection();
		if(infos != null && infos.length > 0) {
			ShapeContainer container = infos[0].getContainer();
			if(!container.isSelected()) {
				ObjectTable.getContainerManager().clearSelection();
				container.setSelected(true);
			}
		}
		ObjectTable.repaintDrawPanel();
		new ExecPopupMenu().show(e.getPoint());
	}

	public void mouseDragged(MouseEvent e) {
		Point2D P = ListenerPanel.getDrawingPoint(e);
		if(textPressed) {
			ShapeContainer editing = ObjectTable.getContainerManager().getEditableTextBox();
			if(editing != null) editing.getTextBox().mouseDragged(P);
			ObjectTable.repaintDrawPanel();
			return;
		}
		if(pressInfo != null) {
			// MoveResizeShapeLS takes over from the press point and ends this listener until the
			// release; this first drag is handed on, so the shape follows at once.
			MousePositionInfo info = pressInfo;
			pressInfo = null;
			if(info.getContainer().isSelected()) {
				moveResizeShapeLS.start(info, pressEvent);
				moveResizeShapeLS.mouseDragged(e);
			}
			return;
		}
		if(band != null) {
			band.setFrameFromDiagonal(bandStart, P);
			ObjectTable.repaintDrawPanel();
		}
	}

	public void mouseReleased(MouseEvent e) {
		MousePositionInfo clickInfo = pressInfo;
		pressInfo = null;
		textPressed = false;
		if(e.isPopupTrigger()) {
			showPopup(e);
			return;
		}
		// a click with no drag on one of several selected shapes selects that one alone
		if(clickInfo != null && !e.isShiftDown() && !e.isControlDown()) {
			ObjectTable.getContainerManager().clearSelection();
			clickInfo.getContainer().setSelected(true);
		}
		if(band == null) return;
		Rectangle2D rect = band;
		band = null;
		bandStart = null;
		// a click on empty sheet has no band to select with
		if(rect.getWidth() > 0 || rect.getHeight() > 0) {
			ShapeContainer[] containers = ObjectTable.getContainerManager().getContainers();
			for(int i = 0; i < containers.length; i++) {
				Rectangle2D box = containers[i].getBoundingBox();
				// a level or upright line has an empty box, which Rectangle2D.contains(Rectangle2D) never holds
				if(rect.contains(box.getMinX(), box.getMinY()) && rect.contains(box.getMaxX(), box.getMaxY()))
					containers[i].setSelected(true);
			}
			fireEvent("rectangle", ListenerPanel.getDrawingPoint(e));
		}
		ObjectTable.repaintDrawPanel();
	}

	/**
	 * A click on a shape reports the selection at the end of the gesture, so a listener that
	 * starts another mouse mode does not get the rest of this click.
	 */
	public void mouseClicked(MouseEvent e) {
		if(!shapePressed || !SwingUtilities.isLeftMouseButton(e)) return;
		fireEvent("click", ListenerPanel.getDrawingPoint(e));
	}

	public void mouseMoved(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}
}
