/*
 * Wraps a cubic curve as an editable shape element. create(Point2D[]) fits a natural Ferguson
 * spline through the given points and keeps its cubic form in curve2D. Dragging an end point turns
 * every control point about the opposite end. No segment modifiers or modifier points are exposed,
 * so that end-point drag is the only edit after creation, and clone deep-copies just the curve.
 */
package shape;

import daltaRa.CubicCurve2DE;
import daltaRa.FergusonCurve2D;
import daltaRa.Matrix2D;
import daltaRa.Vector2D;

import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class CubicCurveElement extends ShapeElement{
	
	
	public int     getTypeE()    { return 55;}
	
	
	public String	getShapeIdString(){ return "CubicCurve"; };
	
	
	/**
	 * An open curve gets no text area (null); a closed one gets the box
	 * ShapeElementUtil.getInscribedBox finds inside the current shape.
	 */
	public Rectangle2D createTextArea() {

		if (isClosed()==false) return null;
		Shape shape = getShape();
		double f = Math.sqrt(2.0);
		
		Rectangle2D textArea = ShapeElementUtil.getInscribedBox(shape,false);
		return textArea;
	}
	

	public SegmentModifier[] getSegmentModifiers(){
		SegmentModifier[] modifiers=new SegmentModifier[0];
		return modifiers;
	}

	public Point2D[] getModifierPTs(){
		Point2D []PTs = new Point2D[0];
		return PTs;
	}

	public void create(Rectangle2D boundingBox) {}
	public void create(Point2D startPoint, Point2D currentPoint) {}
	public void create(Point2D[] points){
		// With fewer than two points no spline is built and curve2D keeps its previous value.
		if (points.length<2) return;
		FergusonCurve2D fergusonCurve = FergusonCurve2D.createNaturalSpline(points);
		curve2D = fergusonCurve.getCubicCurve2DE();
	}


  public void moveEndPoint(int ctrl, int movePtIndex, Point2D currentPoint) { }

  
  // rotates the curve around the opposite end point
  public void moveEndPoint(int ctrl, int movePtIndex, Point2D oldPoint, Point2D currentPoint) {
    // A ctrl of 3 or more leaves the curve untouched; a positive ctrl below 3 snaps both points
    // through DiscreteAngledLine with the 0 and 90 arguments, measured from oldPoint.
    if (ctrl >=3) return;
	getShapeContainer().setChangeCode(4);
	Point2D newPT = currentPoint;
    Point2D oldPT =  oldPoint; 
    if ( ctrl >0) {
      newPT =DiscreteAngledLine.getControlledPT(0.0,90.0, oldPoint, newPT);
      oldPT =DiscreteAngledLine.getControlledPT(0.0,90.0, oldPoint, oldPT);
    }
    CubicCurve2DE cubicCurve = (CubicCurve2DE)curve2D;
    Point2D Q[] = cubicCurve.getCtrlPoints();

    // A curve without control points gives size 0, so setData is called with an empty array.
    int size = (Q==null) ? 0: Q.length;
	Point2D newQ[] = new Point2D[size];
	Point2D anchorP = null;
    int numseg = curve2D.getNumOfSegments();
	// Dragging the start (index 0) pins the end point getP(numseg); any other index pins the start
	// point getP(0.0).
	if (movePtIndex ==0) {
	  anchorP = curve2D.getP(numseg);
	}
	else {
	  anchorP = curve2D.getP(0.0);
	}
	// Both vectors start at the anchor: anchor (0,0), old (10,0) and new (0,10) give r0=(10,0) and
	// r=(0,10), from which the matrix about the anchor is built.
	Vector2D r0 = Vector2D.sub(oldPT, anchorP);
 	Vector2D r = Vector2D.sub(newPT, anchorP);
	Matrix2D rotationMatrix = Matrix2D.getRotationMatrix(anchorP, r0, r);


    for(int i=0; i< size;i++){
	  newQ[i] = Matrix2D.transForm(rotationMatrix, Q[i]);
    }

	cubicCurve.setData(newQ);

   }

	public void modify(int ctrl, Point2D oldPoint, Point2D currentPoint) {}


	public void modifyPoint(Point2D point, String command){}


 	/**
 	 * Only the curve is copied into the new element; the copy starts otherwise in its default
 	 * state.
 	 */
 	public Object clone() {
		CubicCurveElement shapeElement = new CubicCurveElement();
		CubicCurve2DE curve	=(CubicCurve2DE)curve2D.clone();
		shapeElement.setCurve2D(curve); 
		return shapeElement;
	}
	

	public String toString(){
		String str="";
		if (curve2D==null) {
			str +="CubicCurve: not defined" ;
			return str;
		}
		return curve2D.toString();

	}
	
	
}
