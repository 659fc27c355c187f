/*
 * Builds auxiliary construction lines from selected shapes and adds them to the container manager.
 * Each public method first computes its new line shapes. It then, between undoSetupStart and
 * undoSetupEnd, selects each new shape, sets its boolean property and adds it. Last, it deselects
 * the input shapes. Center lines come from bounding boxes, bisectors from straight line elements,
 * and angle bisectors from intersections of every pair of input curves.
 */
package shapeUtil;

import DrawTop.Command;
import DrawTop.ObjectTable;

import daltaRa.CrossCurvePT;
import daltaRa.Curve2D;
import daltaRa.Curve2DUtil;
import daltaRa.Line2DE;
import daltaRa.Vector2D;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import shape.LineElement;
import shape.ShapeContainer;
import shape.ShapeElement;

import util.ContainerManager;

public class CreateAuxShape {

	public void centerLine(ShapeContainer[] shapes) {
		ContainerManager containerManager = ObjectTable.getContainerManager();
		
		int len = shapes.length;
		// Two slots per input: slot 2i holds the horizontal center line and 2i+1 the vertical one;
		// a slot stays null when its line is skipped.
		ShapeContainer[] newShapes = new ShapeContainer[2*len];
		
		for (int i=0;i<len;i++) {
			Rectangle2D r = shapes[i].getBoundingBox();
			double X = r.getX();
			double Y = r.getY();
			double W = r.getWidth();
			double H = r.getHeight();
			// These half-lengths stand in when a box is too thin. For X=10, Y=0, W=0.5, H=50, w is
			// 10, so the horizontal line runs from (0,25) to (20,25).
			double w = 0.2*H;
			double h = 0.2*W;
			
			Point2D  P1 = null;
			Point2D  P2 = null;

			newShapes[2*i]=null;
			newShapes[2*i+1]=null;

			// A horizontal center line is made only when the box is taller than 1; a flat box gets
			// only the vertical line, and a box under 1 in both directions gets neither.
			if (H>1.0) {
				P1 = new Point2D.Double(X,    Y+0.5*H);
				P2 = new Point2D.Double(X+W,  Y+0.5*H);
				if (W < 1.0) {
					P1 = new Point2D.Double(X-w, Y+0.5*H);
					P2 = new Point2D.Double(X+w, Y+0.5*H);
				}
				Line2DE line = new Line2DE(P1,P2);
				LineElement le = new LineElement();
				le.setCurve2D(line);
				newShapes[2*i] = new ShapeContainer();
				newShapes[2*i].setElement(le);
				le.setShapeContainer(newShapes[2*i]);
				// An id is assigned before the shape is added.
				newShapes[2*i].setNewShapeId(containerManager,false);
			}
			if (W>1.0) {
				P1 = new Point2D.Double(X+0.5*W, Y);
				P2 = new Point2D.Double(X+0.5*W, Y+H);
				if (H < 1.0) {
					P1 = new Point2D.Double(X+0.5*W, Y-h);
					P2 = new Point2D.Double(X+0.5*W, Y+h);
				}
				Line2DE line = new Line2DE(P1,P2);
				LineElement le = new LineElement();
				le.setCurve2D(line);
				newShapes[2*i+1] = new ShapeContainer();
				newShapes[2*i+1].setElement(le);
				le.setShapeContainer(newShapes[2*i+1]);
				newShapes[2*i+1].setNewShapeId(containerManager,false);
			}
		}

		// Adding inside this bracket groups all new lines together for undo.
		containerManager.undoSetupStart();
		for (int i=0;i<newShapes.length;i++){
			if (newShapes[i]==null) continue;
			newShapes[i].setSelected(true);
			setKeepLineDirectionProperty(newShapes[i]);
			containerManager.addContainer(newShapes[i]);
		}
		containerManager.undoSetupEnd();

		// Deselecting the inputs after the add leaves only the new lines selected.
		for (int i=0;i<len;i++){
			shapes[i].setSelected(false);
		}

	}
	
	public void lineBisector(ShapeContainer[] shapes) {
		ContainerManager containerManager = ObjectTable.getContainerManager();
		
		int len = shapes.length;
		// One slot per input; elements whose type is not 51 leave their slot null, so the add loop
		// skips them.
		ShapeContainer[] newShapes = new ShapeContainer[len];
		
		for (int i=0;i<len;i++) {
			ShapeElement element = shapes[i].getElement();
			// 51: straight line element
			if (element.getTypeE()==51) {
				Point2D[] PT= element.getEndPTs();

				Vector2D vec = Vector2D.sub(PT[1], PT[0]);
				double dist = Vector2D.dist(PT[1], PT[0]);

				Vector2D unitVec = Vector2D.unitVector(vec);
				Vector2D unitNVec= Vector2D.unitNormalVector(vec);

				// Half the length along the unit direction, added to PT[0], gives the midpoint.
				// For (0,0) to (10,0) that is (5,0), and nlen is 2, so the bisector is a 4-long
				// segment along the normal.
				Vector2D centerVec = Vector2D.multiply(0.5*dist,unitVec);
				centerVec = Vector2D.add(new Vector2D(PT[0]),centerVec);

				double nlen = 0.2*dist;

				Vector2D nVec = Vector2D.multiply(nlen,unitNVec);
				Point2D  P1 = new Point2D.Double(centerVec.getX()+nVec.getX(),
											centerVec.getY()+nVec.getY());
				Point2D  P2 = new Point2D.Double(centerVec.getX()-nVec.getX(),
											centerVec.getY()-nVec.getY());

				Line2DE line = new Line2DE(P1,P2);
				LineElement le = new LineElement();
				le.setCurve2D(line);
				newShapes[i] = new ShapeContainer();
				newShapes[i].setElement(le);
				le.setShapeContainer(newShapes[i]);
				newShapes[i].setNewShapeId(containerManager,false);
			}
		}

		containerManager.undoSetupStart();
		for (int i=0;i<newShapes.length;i++){
			if (newShapes[i]==null) continue;
			newShapes[i].setSelected(true);
			setKeepLineDirectionProperty(newShapes[i]);
			containerManager.addContainer(newShapes[i]);
		}
		containerManager.undoSetupEnd();

		for (int i=0;i<len;i++){
			shapes[i].setSelected(false);
		}

	}

	public void angleBisector(ShapeContainer[] shapes) {
		ContainerManager containerManager = ObjectTable.getContainerManager();

		int len = shapes.length;

		Vector vector = new Vector();

		// Starting j at i+1 visits each unordered pair once, so n shapes give n(n-1)/2 pairs, and
		// each intersection adds two lines.
		for (int i=0;i<len;i++) {
			for (int j=i+1;j<len;j++) {
				Curve2D curve1 = shapes[i].getElement().getCurve2D();
				Curve2D curve2 = shapes[j].getElement().getCurve2D();

				CrossCurvePT[] crossPTs = Curve2DUtil.getIntersectionPts(curve1,curve2);
				for (int k=0;k<crossPTs.length;k++) {
					Curve2D[] lines = createCrossLine(curve1,curve2,crossPTs[k]);
					for (int m=0;m<lines.length;m++) {
						ShapeContainer sc = new ShapeContainer();
						ShapeElement se = new LineElement();
						se.setCurve2D(lines[m]);
						sc.setElement(se);
						se.setShapeContainer(sc);
						sc.setNewShapeId(containerManager,false);
						vector.add(sc);
					}
				}

			}
		}

		containerManager.undoSetupStart();
		for (int i=0;i<vector.size();i++){
			ShapeContainer sc = (ShapeContainer)vector.get(i);
			sc.setSelected(true);
			setKeepLineDirectionProperty(sc);
			containerManager.addContainer(sc);
		}
		containerManager.undoSetupEnd();

		for (int i=0;i<len;i++){
			shapes[i].setSelected(false);
		}

	}

	private Curve2D[] createCrossLine(Curve2D curve1, Curve2D curve2, CrossCurvePT crossPT){
		Vector2D tan1 = curve1.getTangent(crossPT.getParameterT1());
		Vector2D tan2 = curve2.getTangent(crossPT.getParameterT2());

		Point2D pt = crossPT.getP1();

		Vector2D unitTan1 = Vector2D.unitVector(tan1);
		Vector2D unitTan2 = Vector2D.unitVector(tan2);

		// The sum of two unit tangents points along the bisector of the angle between them;
		// tangents (1,0) and (0,1) give (1,1), normalized to about (0.707,0.707). The normal to it
		// is the other bisector.
		Vector2D unitVec = Vector2D.unitVector(Vector2D.add(unitTan1,unitTan2));
		Vector2D unitNvec= Vector2D.unitNormalVector(unitVec);

		// Fixed half-length: each line is 60 units long, whatever the size of the curves.
		double vecLen = 30.0;

		Vector2D vec1 = Vector2D.multiply(vecLen,unitVec);
		Vector2D vec2 = Vector2D.multiply(vecLen,unitNvec);

		// line along the bisector direction
		Point2D  p1 = new Point2D.Double(pt.getX()-vec1.getX(),
									pt.getY()-vec1.getY());
		Point2D  p2 = new Point2D.Double(pt.getX()+vec1.getX(),
									pt.getY()+vec1.getY());
		Curve2D[] lines = new Curve2D[2];
		lines[0]= new Line2DE(p1,p2);
		// line normal to the bisector direction
		p1 = new Point2D.Double(pt.getX()-vec2.getX(),
									pt.getY()-vec2.getY());
		p2 = new Point2D.Double(pt.getX()+vec2.getX(),
									pt.getY()+vec2.getY());
		lines[1]= new Line2DE(p1,p2);

		return lines;
	}

	/**
	 * Sets a property that is true, keyed by the string for command 256, on each new line before
	 * it is added.
	 */
	private void setKeepLineDirectionProperty(ShapeContainer sc){
		String key = Command.getCommandString(256);
		sc.setProperty(key,true,"CreateAuxShape");
	}
}
