/*
 * Edits a curve made of several segments through SegmentModifier handles. mouseStart collects the
 * handles and picks the one under the start point. modify and modifyPoint then pass that handle
 * with curve2D to SegmentModifier, so mouseStart must run first in each gesture, and mouseEnd
 * clears the temporary shapes. getSimpleShapeElements splits the curve into one element per simple
 * sub-curve, and moveEndPoint turns every segment about the opposite end.
 */
package shape;

import DrawTop.ObjectTable;

import daltaRa.Curve2D;
import daltaRa.GeneralCurve2DE;
import daltaRa.Matrix2D;
import daltaRa.Segment2D;
import daltaRa.Vector2D;

import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class GeneralCurveElement extends ShapeElement{
	
	
    /**
     * Filled by mouseStart; the hit is null when no handle lies under the start point, and that
     * null is still passed on to SegmentModifier.
     */
    SegmentModifier[] segmentModifiers=null;
    SegmentModifier hitSegmentModifier=null;
	/**
	 * Once SegmentModifier.modify reports a topology change, modify ignores further drags until
	 * the next mouseStart resets this flag.
	 */
	boolean topologyChanged=false;
	
	public int     getTypeE()    { return 56;}
	
	
	public String	getShapeIdString(){ return "GeneralCurve"; };
	
	
	public Rectangle2D createTextArea() {

		if (isClosed()==false) return null;
		Shape shape = getShape();
		double f = Math.sqrt(2.0);
		
		Rectangle2D textArea = ShapeElementUtil.getInscribedBox(shape,false);
		return textArea;
	}
	

	public ShapeElement[] getSimpleShapeElements(){

	 GeneralCurve2DE gcurve = (GeneralCurve2DE)getCurve2D();
	 Curve2D[] curves = gcurve.getSimpleCurve2Ds();
	 ShapeElement[] newElements = new ShapeElement[curves.length];
	 for(int i=0; i<curves.length;i++){
		// The sub-curve type code picks the element class: 51 line, 54 polyline, 55 cubic curve,
		// 56 general curve. Each sub-curve must carry one of these codes, since only they fill the
		// slot that setCurve2D is then called on.
		int type = curves[i].getType2DE();  

		if(type==51) {
			newElements[i] = new LineElement();
		}
		if(type==54){
			newElements[i] = new PolylineElement();
		}
		if(type==55){
			newElements[i] = new CubicCurveElement();
		}
		if(type==56){
			newElements[i] =new GeneralCurveElement();
		}
		newElements[i].setCurve2D(curves[i]);

	 }

	 if (debug >0) {
		String str = "GeneralCurveElement.getSimpleShapeElements";
		for (int i=0;i<newElements.length; i++){
			str +="\n newElements["+i+"]: " +newElements[i].toString();
		}
		System.out.println(str);
	 }
	 return newElements;
  }


	public SegmentModifier[] getSegmentModifiers(){ 
		return SegmentModifier.getSegmentModifiers(curve2D);
	}

	/**
	 * Handle points come out grouped per modifier in the order P, TinP1, TinP2, ToutP1, ToutP2,
	 * with null entries skipped, so a handle with only P adds one point.
	 */
	public Point2D[] getModifierPTs(){
		
		SegmentModifier[] modifiers = getSegmentModifiers();
		
		// workVector is shared scratch space and must be emptied before collecting.
		workVector.clear();
		Point2D PT = null;
		
		
		for(int i=0; i<modifiers.length; i++){
			PT =modifiers[i].getP();
			if (PT!=null) workVector.add(PT);

		    PT =modifiers[i].getTinP1();
			if (PT!=null) workVector.add(PT);
				
			PT =modifiers[i].getTinP2();
			if (PT!=null) workVector.add(PT);

			PT =modifiers[i].getToutP1();
			if (PT!=null) workVector.add(PT);
				
			PT =modifiers[i].getToutP2();
			if (PT!=null) workVector.add(PT);
				
		}
		
		Point2D[] PTs = new Point2D[workVector.size()];
		for(int i=0; i<workVector.size(); i++){
			PTs[i]=(Point2D)workVector.get(i);
		}
		return PTs;
	}

	public void mouseStart(int ctrl, Point2D startPoint) {
		super.mouseStart(ctrl, startPoint);
		segmentModifiers = getSegmentModifiers();
		// The hit is chosen once per gesture from the start point, not from later drag positions.
		hitSegmentModifier = SegmentModifier.getHitSegmentModifier(segmentModifiers, startPoint);
		topologyChanged = false;
		if (hitSegmentModifier ==null) {
			System.out.println("modify hit=null");
		}
		else {
			if (debug >0) System.out.println("modify hit:"+hitSegmentModifier.toString());
		}
	}
	
	public void mouseEnd() {
		ObjectTable.getTempShapeManager("GeneralCurveElement").clearTempShape("modify_close");
		ObjectTable.getTempShapeManager("GeneralCurveElement").clearTempShape("modify_connect");
	}
	
	public void creationStart(int ctrl, Point2D point) {}
	public void create(Rectangle2D boundingBox) {}
	public void create(Point2D startPoint, Point2D currentPoint) {}
	public void create(Point2D[] points){}
	public void creationEnd() {}


	public void moveEndPoint(int ctrl, int movePtIndex, Point2D currentPoint) { }
  // rotates all segments around the opposite end point
  public void moveEndPoint(int ctrl, int movingPoint, Point2D oldPoint, Point2D currentPoint) {
    // Snapping and anchor choice match the cubic element: a ctrl of 3 or more does nothing, a
    // positive ctrl snaps both points, and movingPoint 0 pins the curve end.
    if (ctrl >=3) return;
	getShapeContainer().setChangeCode(4);
	Point2D newPT = currentPoint;
    Point2D oldPT =  oldPoint; 
    if ( ctrl >0) {
       newPT =DiscreteAngledLine.getControlledPT(0.0,90.0, oldPoint, newPT);
       oldPT =DiscreteAngledLine.getControlledPT(0.0,90.0, oldPoint, oldPT);
    }

	Point2D anchorP = null;
    int numseg = curve2D.getNumOfSegments();
	if (movingPoint ==0) {
	  anchorP = curve2D.getP(numseg);
	}
	else {
	  anchorP = curve2D.getP(0.0);
	}
	Vector2D r0 = Vector2D.sub(oldPT, anchorP);
 	Vector2D r = Vector2D.sub(newPT, anchorP);
	Matrix2D rotationMatrix = Matrix2D.getRotationMatrix(anchorP, r0, r);
	if (debug >0) System.out.println("  moveEndPoint movingPoint="+movingPoint +"  r0,r1="+r0.toString()+" ,"+r.toString());
	// Segments 0 to numseg-1 are fetched, transformed one by one and written back together, so the
	// segment count stays the same.
	Segment2D[] segments = new Segment2D[numseg];
	for( int i=0; i<numseg;i++){
		segments[i]= curve2D.getSegment2D(i);
		segments[i]=segments[i].transformSegment(rotationMatrix);
	}
	curve2D.setData(segments);
   }

  public void modify(int ctrl, Point2D oldPoint, Point2D currentPoint) {
  	if (topologyChanged) return;
	// The gesture start point goes along with the previous and current drag points; the return
	// value becomes the stop flag.
	topologyChanged = SegmentModifier.modify(curve2D, hitSegmentModifier, ctrl, startPoint,oldPoint, currentPoint);
  }


  
 	public void modifyPoint(Point2D point, String command){

		if (debug >0) System.out.println("modifyPoint command="+command);
		// Commands are matched exactly, and an unknown one leaves the curve as it is; each known
		// one acts on the handle found by the last mouseStart.
		if (command.equals("add_point")){
	       SegmentModifier.addPoint(curve2D, hitSegmentModifier, point);
		}
		if (command.equals("delete_point")){
	       SegmentModifier.deletePoint(curve2D, hitSegmentModifier);
		}
		if (command.equals("smooth")){
	       SegmentModifier.smoothPoint(curve2D, hitSegmentModifier);
		}
		if (command.equals("cusp")){
	       SegmentModifier.cuspPoint(curve2D, hitSegmentModifier);
		}
		if (command.equals("disconnect")){
	       SegmentModifier.disconnectPoint(curve2D, hitSegmentModifier);
		}
	}


 	public Object clone() {
		GeneralCurveElement shapeElement = new GeneralCurveElement();
		GeneralCurve2DE generalCurve	=(GeneralCurve2DE)curve2D.clone();
		shapeElement.setCurve2D(generalCurve); 
		return shapeElement;
	}
	

	public String toString(){
		String str="";
		if (curve2D==null) {
			str +="GeneralCurve: not defined" ;
			return str;
		}
		return curve2D.toString();

	}
	
	
}
