package shapeUtil;

import DrawTop.DrawParameters;
import DrawTop.ListenerPanel;
import DrawTop.MousePositionInfo;
import DrawTop.ObjectTable;

import daltaRa.Curve2D;
import daltaRa.Curve2DUtil;
import daltaRa.CurvePT;
import daltaRa.Vector2D;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import shape.DrawShapeUtil;
import shape.ShapeContainer;
import shape.ShapeElementUtil;

import util.ContainerManager;

/**
 * Keeps connectors on the shapes they touch while those shapes are moved, resized or changed.
 * Connections are not stored anywhere: they are found from the geometry when the targets are set
 * (a connector end lying on a target's curve), and the connector ends are then moved to the
 * target points after every change.
 *
 * resizeConnectors options: 0 free direction (the end follows its point on the target),
 * 1 keep X/Y direction (a horizontal or vertical connector end keeps its direction and slides on
 * the target), 2 keep any direction (every connector end keeps its direction), and 117, used by
 * ChangeShapeElement after it has replaced the target's element: the old target parameter means
 * nothing on the new curve, so the end is put where its own direction meets the new curve, or on
 * the nearest point of it.
 */
public class ConnectionUtil
{
	public boolean connected = false;
	public boolean guided = false;

	/**
	 * How far a connector end may lie from a target curve and still count as connected.
	 */
	static final double Tolerance = 2.0;

	ShapeContainer[] targets = new ShapeContainer[0];
	// ConnectionContainers in breadth-first order: depth 1 hangs on a target, depth 2 on a depth-1
	// connector, and so on, so resizeConnectors moves each end after the curve it hangs on.
	ArrayList connectionContainers = new ArrayList();
	ArrayList connectors = new ArrayList();

	int mode = 0;
	int movePtIndex = 0;
	MouseHitShape mouseHitShape = null;

	public static int debug = 0;

	public ConnectionUtil() {}

	/**
	 * Sets the shapes that are about to change and collects the connectors hanging on them.
	 */
	public void setTargets(ShapeContainer[] targets)
	{
		this.targets = targets;
		connectionContainers.clear();
		connectors.clear();
		if(!DrawParameters.ENABLE_CONNECTOR) return;

		// Groups are not targets, their member shapes are.
		ArrayList singles = new ArrayList();
		ContainerManager.addSingleShapes(targets, singles);
		ArrayList level = new ArrayList();
		for(int i=0; i<singles.size(); i++) {
			ShapeContainer single = (ShapeContainer)singles.get(i);
			if(Connection.isTargetType(single) && single.getConnectorTargetPermission()) level.add(single);
		}
		ArrayList used = new ArrayList(level);
		ShapeContainer[] candidates = ObjectTable.getContainerManager().getContainers();
		int depth = 1;
		while(level.size() > 0) {
			ArrayList next = new ArrayList();
			for(int i=0; i<candidates.length; i++) {
				ShapeContainer connector = candidates[i];
				if(used.contains(connector) || !Connection.isConnectorType(connector)) continue;
				if(!connector.getConnectorPermission()) continue;
				Curve2D curve = connector.getElement().getCurve2D();
				double[] ends = {0., curve.getNumOfSegments()};
				for(int j=0; j<2; j++) {
					Connection connection = findConnection(level, connector, ends[j]);
					if(connection == null) continue;
					// The end being dragged in mode 4 is left free, so it can leave the shape.
					if(mouseHitShape != null && connection.closeToMouseHitShape(mouseHitShape)) continue;
					String id = connection.getTarget().getShapeId() + "-" + connector.getShapeId() + "-" + j;
					connectionContainers.add(new ConnectionContainer(id, depth, connection));
					if(!next.contains(connector)) next.add(connector);
				}
			}
			used.addAll(next);
			connectors.addAll(next);
			level = next;
			depth++;
		}
		if(debug > 0) {
			System.out.println("ConnectionUtil.setTargets connections=" + connectionContainers.size());
			for(int i=0; i<connectionContainers.size(); i++) System.out.println("  " + connectionContainers.get(i));
		}
	}

	// The nearest target curve within Tolerance of the connector end at parameter t, or null.
	private Connection findConnection(ArrayList targetList, ShapeContainer connector, double t)
	{
		Point2D endPT = connector.getElement().getCurve2D().getP(t);
		Connection connection = null;
		double distMin = Tolerance;
		for(int i=0; i<targetList.size(); i++) {
			ShapeContainer target = (ShapeContainer)targetList.get(i);
			Rectangle2D box = ShapeElementUtil.getEnlargedRectangle(target.getBoundingBox(), Tolerance, Tolerance);
			if(!box.contains(endPT)) continue;
			CurvePT foot = Curve2DUtil.getShortestLine(endPT, target.getElement().getCurve2D());
			double dist = Vector2D.dist(endPT, foot.getP());
			if(dist <= distMin) {
				distMin = dist;
				connection = new Connection(target, connector, foot.getParameter(), t);
			}
		}
		return connection;
	}

	/**
	 * The targets and every connector found for them; the undo snapshot covers all of these.
	 */
	public ShapeContainer[] getTargetsAndConnectors()
	{
		ShapeContainer[] containers = new ShapeContainer[targets.length + connectors.size()];
		for(int i=0; i<targets.length; i++) containers[i] = targets[i];
		for(int i=0; i<connectors.size(); i++) containers[targets.length+i] = (ShapeContainer)connectors.get(i);
		return containers;
	}

	/**
	 * Called by MoveResizeShapeLS at the start of a drag: mode 2 move, 3 resize, 4 end point.
	 */
	public void start(int mode, MousePositionInfo info, ShapeContainer[] selected)
	{
		this.mode = mode;
		connected = false;
		guided = false;
		mouseHitShape = null;
		if(mode == 4) {
			movePtIndex = info.getEndPTindex();
			mouseHitShape = new MouseHitShape(selected[0], info.getPoint());
		}
		setTargets(selected);
	}

	public void mouseDragged(MouseEvent e)
	{
		if(!DrawParameters.ENABLE_CONNECTOR) return;
		// the dragged end point snaps onto a shape curve near it
		if(mode == 4) {
			int ctrl = getCtrl(e);
			ShapeContainer container = targets[0];
			Curve2D curve = container.getElement().getCurve2D();
			Point2D mousePT = ListenerPanel.getDrawingPoint(e);
			int endIndex = curve.getCloseEndpointIndex(mousePT);
			Point2D endPT = curve.getP(endIndex);
			Vector2D vec = curve.getTangent(endIndex);
			CurvePT connectionPT = null;
			if(ctrl <= 0) {
				connectionPT = ObjectTable.getConnectionLS().drawMouseHitPT(0, endPT, null, container);
			}
			else {
				connectionPT = ObjectTable.getConnectionLS().drawMouseHitPT(1, endPT, vec, container);
			}
			connected = (connectionPT != null);
			if(connected) container.getElement().moveEndPoint(ctrl, movePtIndex, connectionPT.getP());
		}
		resizeConnectors(DrawParameters.AUTO_TRACKING_OPTION);
		drawConnectionPTs();
	}

	public void mouseReleased(MouseEvent e)
	{
		if(!DrawParameters.ENABLE_CONNECTOR) return;
		// AutoAlign may have snapped the targets on release, so the connectors follow once more.
		resizeConnectors(DrawParameters.AUTO_TRACKING_OPTION);
	}

	/**
	 * Moves every connector end onto its target point; see the class comment for the options.
	 */
	public void resizeConnectors(int option)
	{
		for(int i=0; i<connectionContainers.size(); i++) {
			ConnectionContainer connectionContainer = (ConnectionContainer)connectionContainers.get(i);
			Connection connection = connectionContainer.getConnection();
			Point2D oldPT = connection.getConnectorPT();
			CurvePT newPT = null;
			if(option == 117 && connectionContainer.getDepth() == 1) {
				newPT = getProjectedPT(connection, oldPT);
				if(newPT == null) newPT = Curve2DUtil.getShortestLine(oldPT, connection.getTarget().getElement().getCurve2D());
			}
			else if(option == 2 || (option == 1 && isAxisDirection(connection.getConnectorTangent()))) {
				newPT = getProjectedPT(connection, connection.getTargetPT());
			}
			if(newPT != null) connection.setTargetParameter(newPT.getParameter());
			connection.resizeConnector(oldPT, connection.getTargetPT());
		}
	}

	private boolean isAxisDirection(Vector2D vec)
	{
		Vector2D u = Vector2D.unitVector(vec);
		return Math.abs(u.getX()) < 1e-6 || Math.abs(u.getY()) < 1e-6;
	}

	// Where the line along the connector's end direction meets the target curve, nearest to nearPT;
	// null if it misses.
	private CurvePT getProjectedPT(Connection connection, Point2D nearPT)
	{
		Vector2D u = Vector2D.unitVector(connection.getConnectorTangent());
		CurvePT[] PTs = Curve2DUtil.getProjectionLines(connection.getConnectorPT(), u,
			connection.getTarget().getElement().getCurve2D());
		CurvePT nearest = null;
		double distMin = Double.MAX_VALUE;
		for(int i=0; PTs != null && i<PTs.length; i++) {
			double dist = Vector2D.dist(PTs[i].getP(), nearPT);
			if(dist < distMin) {
				distMin = dist;
				nearest = PTs[i];
			}
		}
		return nearest;
	}

	/**
	 * Mode 2 with a modifier key: when a straight connector end is within AutoAlign.ErrorMargin of
	 * being horizontal or vertical, the targets are shifted to make it exactly so, and the guide
	 * line is drawn. Returns (and sets) guided, which keeps AutoAlign from snapping on release.
	 */
	public boolean resizeTargetsByGuideLines()
	{
		DrawShapeUtil.clearTempShape("Guide.pt");
		guided = false;
		double dx = 0, dy = 0;
		Line2D guideX = null, guideY = null;
		for(int i=0; i<connectionContainers.size(); i++) {
			ConnectionContainer connectionContainer = (ConnectionContainer)connectionContainers.get(i);
			if(connectionContainer.getDepth() != 1) continue;
			Connection connection = connectionContainer.getConnection();
			Curve2D curve = connection.getConnector().getElement().getCurve2D();
			double t = connection.getConnectorParameter();
			// the neighbouring node of the connected end: the other end of the end segment
			Point2D other = curve.getP(t > 0 ? t-1 : 1.);
			Point2D p = connection.getTargetPT();
			double ex = other.getX() - p.getX();
			double ey = other.getY() - p.getY();
			if(guideX == null && Math.abs(ex) < AutoAlign.ErrorMargin) {
				dx = ex;
				guideX = new Line2D.Double(other.getX(), other.getY(), other.getX(), p.getY());
			}
			if(guideY == null && Math.abs(ey) < AutoAlign.ErrorMargin) {
				dy = ey;
				guideY = new Line2D.Double(other.getX(), other.getY(), p.getX(), other.getY());
			}
		}
		if(guideX == null && guideY == null) return guided;

		for(int i=0; i<targets.length; i++) {
			Rectangle2D box = targets[i].getBoundingBox();
			Rectangle2D newBox = new Rectangle2D.Double(box.getX()+dx, box.getY()+dy, box.getWidth(), box.getHeight());
			targets[i].getElement().moveResize(box, newBox, true);
		}
		float width = 1.0f/(float)DrawParameters.getScale();
		float dash[] = {2.0f*width, 3.0f*width};
		BasicStroke stroke = new BasicStroke(width, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 1.0f, dash, 0.0f);
		if(guideX != null) DrawShapeUtil.drawTempShape("Guide.pt", guideX, stroke, Color.BLUE, null, null, null, null);
		if(guideY != null) DrawShapeUtil.drawTempShape("Guide.pt", guideY, stroke, Color.BLUE, null, null, null, null);
		guided = true;
		return guided;
	}

	// Small marks on the points where connectors hang on the targets.
	private void drawConnectionPTs()
	{
		DrawShapeUtil.clearTempShape("Connection.pt");
		for(int i=0; i<connectionContainers.size(); i++) {
			Point2D p = ((ConnectionContainer)connectionContainers.get(i)).getConnection().getTargetPT();
			DrawShapeUtil.drawTempShape("Connection.pt", p, 6, "", Color.BLUE);
		}
	}

	public void end()
	{
		connectionContainers.clear();
		connectors.clear();
		targets = new ShapeContainer[0];
		mouseHitShape = null;
		DrawShapeUtil.clearTempShape("Connection.pt");
		DrawShapeUtil.clearTempShape("Guide.pt");
		DrawShapeUtil.clearTempShape("ConnectionMark");
	}

	/**
	 * Moves and resizes a whole container (a group too) from oldBox to newBox, text box included.
	 * Both flags are false at every caller (DrawPanel.drop, ComponentLibDialog): a dropped
	 * component has no connectors yet, and the drop keeps its own undo step.
	 */
	public static void moveResize(ShapeContainer container, Rectangle2D oldBox, Rectangle2D newBox,
		boolean followConnectors, boolean recordUndo)
	{
		container.getElement().moveResize(oldBox, newBox, true);
	}

	// As in MoveResizeShapeLS: Alt outranks Ctrl, which outranks Shift. ModifyShapeLS uses it too.
	static int getCtrl(MouseEvent e)
	{
		int key = e.getModifiersEx();
		int ctrl = 0;
		if((key & MouseEvent.SHIFT_DOWN_MASK) != 0) ctrl = 1;
		if((key & MouseEvent.CTRL_DOWN_MASK) != 0) ctrl = 2;
		if((key & MouseEvent.ALT_DOWN_MASK) != 0) ctrl = 3;
		return ctrl;
	}
}
