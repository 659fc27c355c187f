package shapeUtil;

import DrawTop.ObjectTable;

import daltaRa.Curve2D;
import daltaRa.GeneralCurve2DE;
import daltaRa.Line2DE;
import daltaRa.Polyline2DE;
import daltaRa.Segment2D;
import daltaRa.Vector2D;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

import shape.GeneralCurveElement;
import shape.ShapeContainer;

import util.ContainerManager;

/**
 * The GO and Cancel buttons and the window closing of ExtendCurve.
 */
class ExtCurveAction extends WindowAdapter implements ActionListener
{
	ExtendCurve dialog = null;
	int debug = 0;

	ExtCurveAction(ExtendCurve dialog)
	{
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		String command = e.getActionCommand();
		if(debug > 0) System.out.println("ExtCurveAction command=" + command);
		if(command.equals("Go") && extend() != 0) return;
		close();
	}

	public void windowClosing(WindowEvent e)
	{
		close();
	}

	// The dispatcher makes a new dialog each time, so this one is disposed after closeDialog hides it.
	private void close()
	{
		dialog.closeDialog();
		dialog.dispose();
	}

	/**
	 * The end of the curve nearer to the clicked point goes on along its end tangent as far as the
	 * foot of the point on that tangent line, so a point on the extension is reached exactly. A
	 * line or polyline keeps its type (its end segment grows); other curves get a line segment and
	 * become a general curve. One undo step; connectors on the curve stay on it.
	 */
	private int extend()
	{
		ShapeContainer container = dialog.getMouseHitShape().getShapeContainer();
		Point2D P = dialog.getClickedPoint();
		Curve2D curve = container.getElement().getCurve2D();
		int numseg = curve.getNumOfSegments();
		int t = curve.getCloseEndpointIndex(P);
		Point2D endPT = curve.getP(t);
		Vector2D u = Vector2D.unitVector(curve.getTangent(t));
		// the tangent at the start points into the curve
		if(t == 0) u = Vector2D.multiply(-1., u);
		double ext = Vector2D.sproduct(Vector2D.sub(P, endPT), u);
		if(ext <= 0.) {
			// receivePoint has ended ExtendCurveLS, so it takes the next click again
			dialog.showMessage("  Error: behind the curve end !\n  Click another point, or Cancel", Color.RED);
			dialog.getGoButton().setEnabled(false);
			dialog.getExtendCurveLS().start();
			return -1;
		}
		Point2D newPT = Vector2D.add(endPT, Vector2D.multiply(ext, u));

		ConnectionUtil connectionUtil = new ConnectionUtil();
		connectionUtil.setTargets(new ShapeContainer[] {container});
		ContainerManager manager = ObjectTable.getContainerManager();
		manager.undoSetupStart(connectionUtil.getTargetsAndConnectors());

		int type = curve.getType2DE();
		if(type == 51 || type == 54) {
			Point2D[] points = curve.getNodePoints();
			points[t] = newPT;
			if(type == 51) container.getElement().setCurve2D(new Line2DE(points[0], points[1]));
			else container.getElement().setCurve2D(new Polyline2DE(points));
		}
		else {
			Segment2D[] segments = new Segment2D[numseg+1];
			int first = (t == 0) ? 1 : 0;
			for(int i=0; i<numseg; i++) segments[i+first] = (Segment2D)curve.getSegment2D(i).clone();
			if(t == 0) segments[0] = new Segment2D(Segment2D.LINE, new Line2D.Double(newPT, endPT));
			else segments[numseg] = new Segment2D(Segment2D.LINE, new Line2D.Double(endPT, newPT));
			GeneralCurveElement element = new GeneralCurveElement();
			element.setCurve2D(new GeneralCurve2DE(segments));
			container.setElement(element);
		}

		// the curve was rebuilt, so connectors find their points on it again (as after ChangeShapeElement)
		connectionUtil.resizeConnectors(117);
		connectionUtil.end();
		manager.undoSetupEnd();
		ObjectTable.getDrawPanel().repaint();
		return 0;
	}
}
