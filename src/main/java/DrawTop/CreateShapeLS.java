package DrawTop;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

import shape.CubicCurveElement;
import shape.DrawShapeUtil;
import shape.EllipseElement;
import shape.LineElement;
import shape.PolylineElement;
import shape.RectangleElement;
import shape.RoundRectangleElement;
import shape.ShapeContainer;
import shape.ShapeElement;

import util.ContainerManager;

/**
 * Makes a shape with the mouse after a creation button: a box is dragged (rectangle, round
 * rectangle, ellipse, text box), a line is dragged from start to end (line, arrow, double arrow),
 * and a polyline or cubic curve gets one point per click and ends with a double click. SelectionLS
 * is off meanwhile; end() gives the mouse back to it.
 */
public class CreateShapeLS implements MouseListener, MouseMotionListener {
	String kind = "";
	// press point of a drag
	Point2D startPoint = null;
	// clicked points of a polyline or cubic curve
	ArrayList<Point2D> points = new ArrayList<Point2D>();
	static final String TempId = "CreateShape";
	int debug = 0;

	public CreateShapeLS() {
	}

	public void start(String kind) {
		this.kind = kind;
		startPoint = null;
		points.clear();
		DrawShapeUtil.clearTempShape(TempId);
		ShapeContainer editing = ObjectTable.getContainerManager().getEditableTextBox();
		if(editing != null) editing.getTextBox().setEditable(false);
		ObjectTable.getSelectionLS().end();
		ListenerPanel listenerPanel = ObjectTable.getListenerPanel();
		if(!isRegistered()) {
			listenerPanel.addMouseListener(this);
			listenerPanel.addMouseMotionListener(this);
		}
		if(debug > 0) System.out.println("CreateShapeLS.start kind=" + kind);
	}

	public void end() {
		ListenerPanel listenerPanel = ObjectTable.getListenerPanel();
		listenerPanel.removeMouseListener(this);
		listenerPanel.removeMouseMotionListener(this);
		startPoint = null;
		points.clear();
		DrawShapeUtil.clearTempShape(TempId);
		ObjectTable.getSelectionLS().start();
		ObjectTable.getMenuUtil().resetSelectedMenuComponents();
		ObjectTable.repaintDrawPanel();
	}

	boolean isRegistered() {
		return ObjectTable.getConnectionLS().isMouseListener(this);
	}

	private boolean isPointKind() {
		return Command.compareStrings(kind, "polyline") || Command.compareStrings(kind, "cubic_curve");
	}

	private boolean isLineKind() {
		return Command.compareStrings(kind, "line") || Command.compareStrings(kind, "arrow")
			|| Command.compareStrings(kind, "double arrow");
	}


	/**
	 * The outline of the shape being made, as a temp shape: the element the release would make.
	 */
	private void showTempShape(Point2D current) {
		DrawShapeUtil.clearTempShape(TempId);
		BasicStroke stroke = new BasicStroke((float)(1.0/DrawParameters.getScale()));
		DrawShapeUtil.drawTempShape(TempId, createElement(startPoint, current).getShape(), stroke, Color.GRAY, null, null, null, null);
	}

	public void mousePressed(MouseEvent e) {
		if(!SwingUtilities.isLeftMouseButton(e)) return;
		Point2D P = ListenerPanel.getDrawingPoint(e);
		if(!isPointKind()) {
			startPoint = P;
			return;
		}
		// the first press of the double click has already added the last point
		if(e.getClickCount() >= 2) {
			if(points.size() >= 2) create(null, null);
			return;
		}
		points.add(P);
	}

	public void mouseDragged(MouseEvent e) {
		if(startPoint == null || isPointKind()) return;
		showTempShape(ListenerPanel.getDrawingPoint(e));
	}

	public void mouseMoved(MouseEvent e) {
		if(points.size() == 0) return;
		showTempShape(ListenerPanel.getDrawingPoint(e));
	}

	public void mouseReleased(MouseEvent e) {
		if(startPoint == null || isPointKind()) return;
		Point2D P = ListenerPanel.getDrawingPoint(e);
		Point2D start = startPoint;
		startPoint = null;
		DrawShapeUtil.clearTempShape(TempId);
		// a click without a drag makes nothing
		if(isLineKind()) {
			if(start.distance(P) >= 2.0) create(start, P);
		}
		else if(Math.abs(P.getX() - start.getX()) >= 2.0 && Math.abs(P.getY() - start.getY()) >= 2.0) {
			create(start, P);
		}
		ObjectTable.repaintDrawPanel();
	}

	/**
	 * The element of the kind from a drag (start, end), or from the clicked points and then end
	 * (when not null) for a polyline or cubic curve; null for an unknown kind.
	 */
	private ShapeElement createElement(Point2D start, Point2D end) {
		ShapeElement element = null;
		if(isPointKind()) {
			ArrayList<Point2D> P = new ArrayList<Point2D>(points);
			if(end != null) P.add(end);
			if(Command.compareStrings(kind, "polyline")) element = new PolylineElement();
			else element = new CubicCurveElement();
			element.create(P.toArray(new Point2D[P.size()]));
			return element;
		}
		if(isLineKind()) {
			element = new LineElement();
			element.create(start, end);
			return element;
		}
		if(Command.compareStrings(kind, "rectangle") || Command.compareStrings(kind, "text box")) element = new RectangleElement();
		if(Command.compareStrings(kind, "round rectangle")) element = new RoundRectangleElement();
		if(Command.compareStrings(kind, "ellipse")) element = new EllipseElement();
		if(element == null) return null;
		Rectangle2D box = new Rectangle2D.Double();
		box.setFrameFromDiagonal(start, end);
		element.create(box);
		return element;
	}

	/**
	 * Builds the element from the drag (start, end) or from the clicked points, adds it as one
	 * undo step and selects it, the way CreateAuxShape adds its lines.
	 */
	private void create(Point2D start, Point2D end) {
		ShapeElement element = createElement(start, end);
		if(element == null) {
			System.err.println("*** Error CreateShapeLS.create unknown kind=" + kind);
			return;
		}
		ContainerManager cm = ObjectTable.getContainerManager();
		ShapeContainer container = new ShapeContainer();
		container.setElement(element);
		element.setShapeContainer(container);
		if(Command.compareStrings(kind, "arrow")) container.setArrowType(1);
		if(Command.compareStrings(kind, "double arrow")) container.setArrowType(3);
		boolean textBox = Command.compareStrings(kind, "text box");
		// a box too small for a text area keeps its line, so it stays visible
		if(textBox && container.addTextBox() == 0) container.setLineColor(null);
		container.setNewShapeId(cm, false);
		cm.clearSelection();
		container.setSelected(true);
		cm.undoSetupStart();
		cm.addContainer(container);
		cm.undoSetupEnd();
		if(debug > 0) System.out.println("CreateShapeLS.create " + container.toShortString());
		end();
		// a new text box is ready for typing
		if(textBox && container.getTextBox() != null) container.getTextBox().setEditable(true);
		ObjectTable.repaintDrawPanel();
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}
}
