package DrawTop;

import daltaRa.Curve2D;
import daltaRa.Curve2DUtil;
import daltaRa.CurvePT;
import daltaRa.Vector2D;

import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

import shape.ShapeContainer;
import shape.ShapeElement;
import shape.ShapeElementUtil;

import textBox.TextBox;

/**
 * Tracks the mouse and tells what lies under it. It is the first listener on the ListenerPanel
 * and stays there, so the other listeners read the position of the event they are handling.
 */
public class MousePositionLS implements MouseListener, MouseMotionListener {
	// last mouse position in drawing units
	Point2D mousePoint = new Point2D.Double(0, 0);
	boolean rightButtonPressed = false;
	// the container drawn highlighted (the one under the mouse)
	ShapeContainer highlighted = null;
	int debug = 0;

	public MousePositionLS() {
	}

	public Point2D getMousePoint() {
		return mousePoint;
	}

	/**
	 * One entry per top-level container hit at the mouse point, in list order; never null.
	 */
	public MousePositionInfo[] getAllMousePositionInfo() {
		ArrayList<MousePositionInfo> list = new ArrayList<MousePositionInfo>();
		ShapeContainer[] containers = ObjectTable.getContainerManager().getContainers();
		for(int i = 0; i < containers.length; i++) {
			MousePositionInfo info = getInfo(containers[i], mousePoint);
			if(info != null) list.add(info);
		}
		return list.toArray(new MousePositionInfo[list.size()]);
	}

	/**
	 * The hits for selecting, the one the user points at first: resize marks and end points of
	 * selected containers, then every hit topmost first (the last in the list is drawn last), then
	 * the box around a multiple selection. Empty when nothing is hit.
	 */
	public MousePositionInfo[] getMousePositionInfoForSelection() {
		ArrayList<MousePositionInfo> handles = new ArrayList<MousePositionInfo>();
		ArrayList<MousePositionInfo> hits = new ArrayList<MousePositionInfo>();
		ShapeContainer[] containers = ObjectTable.getContainerManager().getContainers();
		for(int i = containers.length - 1; i >= 0; i--) {
			MousePositionInfo info = getInfo(containers[i], mousePoint);
			if(info == null) continue;
			if(info.onResizeMark() || info.onEndPoint()) handles.add(info);
			else hits.add(info);
		}
		handles.addAll(hits);
		ShapeContainer[] selected = ObjectTable.getContainerManager().getSelectedContainers();
		if(selected.length > 1 && ShapeElementUtil.getBoundingBox(selected).contains(mousePoint)) {
			handles.add(newInfo(selected[0], MousePositionInfo.SELECTION_BOX, mousePoint));
		}
		return handles.toArray(new MousePositionInfo[handles.size()]);
	}

	/**
	 * Classifies one top-level container at P, or null when it is not hit. A group is hit through
	 * its members (shapeContainerInGroup), but its own box carries the resize marks.
	 */
	MousePositionInfo getInfo(ShapeContainer container, Point2D P) {
		double scale = DrawParameters.getScale();
		double tol = 4.0/scale;
		// An end point of an open curve comes before the mark on the same spot: moving it (mode 4)
		// is what lets a line connect. A group has none.
		if(container.isSelected() && container.getElement() != null) {
			Point2D[] ends = container.getElement().getEndPTs();
			for(int i = 0; i < ends.length; i++) {
				if(Vector2D.dist(P, ends[i]) <= tol) return newInfo(container, MousePositionInfo.END_POINT, P);
			}
		}
		// the marks are not drawn in modify mode (5)
		if(container.isSelected() && container.getMode() != 5) {
			Rectangle2D box = container.getBoundingBox();
			// a little larger than the drawn mark, so it is easy to catch
			double half = 0.5*ShapeContainer.MarkSize/scale + 1.0/scale;
			Point2D[] marks = ShapeContainer.getResizeMarkPoints(box);
			for(int i = 0; i < marks.length; i++) {
				if(Math.abs(P.getX() - marks[i].getX()) <= half && Math.abs(P.getY() - marks[i].getY()) <= half) {
					return newInfo(container, MousePositionInfo.NW_RESIZE + i, P);
				}
			}
		}
		if(container.getContainerType() == ShapeContainer.GROUP) {
			ShapeContainer[] members = container.getShapeContainers();
			for(int i = members.length - 1; i >= 0; i--) {
				MousePositionInfo info = getInfo(members[i], P);
				if(info == null) continue;
				// the group moves as one, so a member's marks or end points do not count
				int position = info.getPosition();
				if(info.onResizeMark() || info.onEndPoint()) position = MousePositionInfo.INSIDE_BOUNDINGBOX;
				MousePositionInfo groupInfo = newInfo(container, position, P);
				ShapeContainer member = info.getShapeContainerInGroup();
				if(member == null) member = info.getContainer();
				groupInfo.setShapeContainerInGroup(member);
				groupInfo.setTextBox(info.getTextBox());
				return groupInfo;
			}
			if(container.getBoundingBox().contains(P)) return newInfo(container, MousePositionInfo.INSIDE_BOUNDINGBOX, P);
			return null;
		}
		ShapeElement element = container.getElement();
		if(element == null) return null;
		Rectangle2D box = container.getBoundingBox();
		if(container.getMode() == 5) {
			Point2D[] points = element.getModifierPTs();
			for(int i = 0; i < points.length; i++) {
				if(Vector2D.dist(P, points[i]) <= tol) return newInfo(container, MousePositionInfo.CONTROL_POINT, P);
			}
		}
		// Only the text being edited is told apart; otherwise the text is part of the shape.
		TextBox textBox = container.getTextBox();
		if(textBox != null && textBox.isEditable()) {
			Rectangle2D area = textBox.getTextArea();
			int position = -1;
			if(textBox.isOnText(P)) position = MousePositionInfo.INSIDE_TEXT;
			else if(ShapeElementUtil.getEnlargedRectangle(area, tol, tol).contains(P) && !area.contains(P)) position = MousePositionInfo.TEXTBOX_BOUNDARY;
			else if(area.contains(P)) position = MousePositionInfo.INSIDE_TEXTBOX;
			if(position >= 0) {
				MousePositionInfo info = newInfo(container, position, P);
				info.setTextBox(textBox);
				return info;
			}
		}
		// cheap test before the distance to the curve
		if(!ShapeElementUtil.getEnlargedRectangle(box, tol, tol).contains(P)) return null;
		Curve2D curve = element.getCurve2D();
		CurvePT nearest = Curve2DUtil.getShortestLine(P, curve);
		if(nearest != null && Vector2D.dist(P, nearest.getP()) <= tol) return newInfo(container, MousePositionInfo.SHAPE_BOUNDARY, P);
		// open curves are hit on the line only, so the empty part of their box stays free
		if(!element.isClosed()) return null;
		Shape shape = element.getShape();
		if(container.getFillColor() != null && shape.contains(P)) return newInfo(container, MousePositionInfo.INSIDE_SHAPE, P);
		if(box.contains(P)) return newInfo(container, MousePositionInfo.INSIDE_BOUNDINGBOX, P);
		return newInfo(container, MousePositionInfo.BOUNDINGBOX_BOUNDARY, P);
	}

	private MousePositionInfo newInfo(ShapeContainer container, int position, Point2D P) {
		MousePositionInfo info = new MousePositionInfo();
		info.setContainer(container);
		info.setPosition(position);
		info.setPoint(P);
		info.setRightButtonPressed(rightButtonPressed);
		return info;
	}

	private void setMousePoint(MouseEvent e) {
		mousePoint = ListenerPanel.getDrawingPoint(e);
		rightButtonPressed = SwingUtilities.isRightMouseButton(e);
		if(debug > 0) System.out.println("MousePositionLS " + mousePoint);
	}

	/**
	 * Only the container under the mouse is highlighted; repaint only when that changes. With
	 * highlighting off no shape draws it, so the hit test on every move is spared.
	 */
	private void updateHighlight() {
		if(!DrawParameters.ENABLE_HIGHLIGHTING) return;
		MousePositionInfo[] infos = getMousePositionInfoForSelection();
		ShapeContainer container = null;
		if(infos.length > 0) container = infos[0].getContainer();
		if(container == highlighted) return;
		if(highlighted != null) highlighted.setHighlighted(false);
		if(container != null) container.setHighlighted(true);
		highlighted = container;
		ObjectTable.repaintDrawPanel();
	}

	public void mouseMoved(MouseEvent e) {
		setMousePoint(e);
		updateHighlight();
	}

	public void mouseDragged(MouseEvent e) {
		setMousePoint(e);
	}

	public void mousePressed(MouseEvent e) {
		setMousePoint(e);
	}

	public void mouseReleased(MouseEvent e) {
		setMousePoint(e);
	}

	public void mouseClicked(MouseEvent e) {
		setMousePoint(e);
	}

	public void mouseEntered(MouseEvent e) {
	}

	// the mouse has left every shape
	public void mouseExited(MouseEvent e) {
		if(highlighted == null) return;
		highlighted.setHighlighted(false);
		highlighted = null;
		ObjectTable.repaintDrawPanel();
	}
}
