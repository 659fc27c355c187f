package shapeUtil;

import DrawTop.DrawParameters;
import DrawTop.ListenerPanel;
import DrawTop.ObjectTable;

import daltaRa.CrossCurvePT;
import daltaRa.Curve2D;
import daltaRa.Curve2DUtil;
import daltaRa.CurvePT;
import daltaRa.Segment2D;
import daltaRa.Vector2D;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;

import shape.DrawShapeUtil;
import shape.ShapeContainer;

/**
 * Draws, while the mouse moves, the Curve2DUtil results of the mode chosen in GeometricTest as temp
 * shapes "GeometricTest". The "From Mouse" modes work on every shape whose curve is within Near
 * pixels of the mouse; the "Between Shapes" modes on the nearest of them against every other shape.
 */
class GeometricTestLS implements MouseMotionListener
{
	/**
	 * Radio labels of GeometricTest, spelled as there; they arrive as action commands.
	 */
	static final String[] Modes = {"Normal Lines From Mouse", "Sortest Line From Mouse",
		"Projection Lines From Mouse", "Intersection Pts", "Normal Lines Between Shapes",
		"Shortest Line Between Shapes"};
	static final double Near = 40.0;
	// parameter steps per segment when a curve is sampled
	static final int Samples = 50;

	String testMode = Modes[0];
	int debug = 0;

	GeometricTestLS() {}

	void start()
	{
		ObjectTable.getListenerPanel().addMouseMotionListener(this);
	}

	void end()
	{
		ObjectTable.getListenerPanel().removeMouseMotionListener(this);
		DrawShapeUtil.clearTempShape("GeometricTest");
	}

	void setTestMode(String testMode)
	{
		this.testMode = testMode;
		DrawShapeUtil.clearTempShape("GeometricTest");
		ObjectTable.getDrawPanel().repaint();
	}

	public void mouseMoved(MouseEvent e)
	{
		test(ListenerPanel.getDrawingPoint(e));
	}

	public void mouseDragged(MouseEvent e)
	{
		mouseMoved(e);
	}

	private void test(Point2D P)
	{
		DrawShapeUtil.clearTempShape("GeometricTest");
		// the curves near the mouse, nearest first, and all the others
		ShapeContainer[] shapes = ObjectTable.getContainerManager().getAllSingleShapeContainers(false);
		ArrayList nearCurves = new ArrayList();
		ArrayList nearFeet = new ArrayList(); // the foot of the shortest line from P on each near curve
		ArrayList otherCurves = new ArrayList();
		double near = Near/DrawParameters.getScale();
		for(int i=0; i<shapes.length; i++) {
			Curve2D curve = shapes[i].getElement().getCurve2D();
			Point2D foot = Curve2DUtil.getShortestLine(P, curve).getP();
			double dist = Vector2D.dist(P, foot);
			if(dist > near) {
				otherCurves.add(curve);
				continue;
			}
			int index = 0;
			while(index < nearFeet.size() && Vector2D.dist(P, (Point2D)nearFeet.get(index)) < dist) index++;
			nearFeet.add(index, foot);
			nearCurves.add(index, curve);
		}
		if(debug > 0) System.out.println("GeometricTestLS mode=" + testMode + ", near curves=" + nearCurves.size());
		if(nearCurves.size() == 0) {
			ObjectTable.getDrawPanel().repaint();
			return;
		}
		Curve2D nearest = (Curve2D)nearCurves.get(0);
		otherCurves.addAll(nearCurves.subList(1, nearCurves.size()));

		for(int i=0; i<nearCurves.size(); i++) {
			Curve2D curve = (Curve2D)nearCurves.get(i);
			if(testMode.equals(Modes[0])) {
				Point2D[] feet = getNormalPTs(P, curve);
				for(int j=0; j<feet.length; j++) drawLine(P, feet[j]);
			}
			if(testMode.equals(Modes[1])) drawLine(P, (Point2D)nearFeet.get(i));
			if(testMode.equals(Modes[2])) {
				// horizontal and vertical projection lines
				Vector2D[] dirs = {new Vector2D(1., 0.), new Vector2D(0., 1.)};
				for(int k=0; k<2; k++) {
					CurvePT[] PTs = Curve2DUtil.getProjectionLines(P, dirs[k], curve);
					for(int j=0; PTs != null && j<PTs.length; j++) drawLine(P, PTs[j].getP());
				}
			}
		}

		Point2D Q = (Point2D)nearFeet.get(0);
		for(int i=0; i<otherCurves.size(); i++) {
			Curve2D curve = (Curve2D)otherCurves.get(i);
			if(testMode.equals(Modes[3])) {
				CrossCurvePT[] PTs = Curve2DUtil.getIntersectionPts(nearest, curve);
				for(int j=0; j<PTs.length; j++) drawPoint(PTs[j].getP1());
			}
			// normal lines from the point of the nearest shape that is closest to the mouse
			if(testMode.equals(Modes[4])) {
				Point2D[] feet = getNormalPTs(Q, curve);
				for(int j=0; j<feet.length; j++) drawLine(Q, feet[j]);
			}
			if(testMode.equals(Modes[5])) {
				Line2D line = getShortestLine(nearest, curve);
				drawLine(line.getP1(), line.getP2());
			}
		}
		ObjectTable.getDrawPanel().repaint();
	}

	/**
	 * Feet of the normal lines from P: the curve points where (S(t)-P).S'(t) changes its sign
	 * between samples, found by bisection. A sign change at a corner is no foot, so the angle is
	 * checked at the end.
	 */
	private Point2D[] getNormalPTs(Point2D P, Curve2D curve)
	{
		ArrayList feet = new ArrayList();
		for(int i=0; i<curve.getNumOfSegments(); i++) {
			Segment2D segment = curve.getSegment2D(i);
			if(segment.getType() == Segment2D.MOVETO) continue;
			double t0 = 0.;
			double g0 = g(P, segment, t0);
			for(int k=1; k<=Samples; k++) {
				double t1 = (double)k/Samples;
				double g1 = g(P, segment, t1);
				if(g0 == 0. || g0*g1 < 0.) {
					double a = t0, b = t1, ga = g0;
					for(int n=0; n<40 && ga != 0.; n++) {
						double m = 0.5*(a+b);
						double gm = g(P, segment, m);
						if(ga*gm <= 0.) b = m;
						else { a = m; ga = gm; }
					}
					Point2D foot = segment.getP(a);
					Vector2D r = Vector2D.unitVector(Vector2D.sub(foot, P));
					Vector2D u = Vector2D.unitVector(segment.getTangent(a));
					if(Math.abs(Vector2D.sproduct(r, u)) < 1e-3) feet.add(foot);
				}
				t0 = t1;
				g0 = g1;
			}
		}
		return (Point2D[])feet.toArray(new Point2D[feet.size()]);
	}

	private double g(Point2D P, Segment2D segment, double t)
	{
		return Vector2D.sproduct(Vector2D.sub(segment.getP(t), P), segment.getTangent(t));
	}

	// The shortest of the lines from sample points of each curve to the other one.
	private Line2D getShortestLine(Curve2D curve1, Curve2D curve2)
	{
		Line2D line = null;
		double distMin = Double.MAX_VALUE;
		Curve2D[][] pairs = {{curve1, curve2}, {curve2, curve1}};
		for(int k=0; k<2; k++) {
			Curve2D from = pairs[k][0];
			int size = from.getNumOfSegments()*Samples;
			for(int i=0; i<=size; i++) {
				Point2D p = from.getP((double)i/Samples);
				if(p == null) continue;
				Point2D q = Curve2DUtil.getShortestLine(p, pairs[k][1]).getP();
				double dist = Vector2D.dist(p, q);
				if(dist < distMin) {
					distMin = dist;
					line = (k == 0) ? new Line2D.Double(p, q) : new Line2D.Double(q, p);
				}
			}
		}
		return line;
	}

	private void drawLine(Point2D p1, Point2D p2)
	{
		BasicStroke stroke = new BasicStroke(1.0f/(float)DrawParameters.getScale());
		DrawShapeUtil.drawTempShape("GeometricTest", new Line2D.Double(p1, p2), stroke, Color.BLUE, null, null, null, null);
		drawPoint(p2);
	}

	private void drawPoint(Point2D p)
	{
		DrawShapeUtil.drawTempShape("GeometricTest", p, 6, "", Color.RED);
	}
}
