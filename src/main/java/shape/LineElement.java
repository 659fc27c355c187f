/*
 * Line shape element that keeps a Line2DE as its curve2D, built from a drag's start and current
 * points and later reshaped by dragging either end. Both moveEndPoint overloads first check the
 * container's Enable_Resizing property and then set change code 4. They then place the moved end
 * according to ctrl: through DiscreteAngledLine.getControlledPT for 1 or 2, projected onto the
 * current line for 3 (forced when Keep_Line_Direction is set), or at the old length from the fixed
 * end for 4. The line changes only when the new end lies more than 1.0 from the fixed end.
 */
package shape;

import daltaRa.Line2DE;
import daltaRa.Vector2D;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public 
class LineElement extends ShapeElement{

	int debug = 0;
	
	public LineElement(){	        
	}

	public int getTypeE(){ return 51;};
	
	public String getShapeIdString(){return "Line";};
		
	/**
	 * Returns null, so a line has no text area.
	 */
	public Rectangle2D createTextArea(){
		return null;
	}
	
	/**
	 * Returns empty arrays rather than null, so callers can loop over the result without a null
	 * check.
	 */
	public SegmentModifier[] getSegmentModifiers(){
	  SegmentModifier[] modifiers = new SegmentModifier[0];
		return modifiers;	  
	}
	
	public Point2D[] getModifierPTs(){
  	Point2D[] PTs = new Point2D[0];
	 return PTs;
	}
	
	public void mouseStart(int ctrl, Point2D startPoint){
		super.mouseStart(ctrl, startPoint);
		this.startPoint = startPoint;
	}

	public void create(Rectangle2D boundingBox){
	}

	/**
	 * Replaces curve2D with a new line on each call, so dragging rebuilds the line rather than
	 * editing it.
	 */
	public void create(Point2D startPoint, Point2D currentPoint){
		curve2D = new Line2DE(startPoint, currentPoint);	
	}

	public void create(Point2D[] points) {
	}

  /**
   * Moves P1 when movePtIndex is 0 and P2 for any other index, starting from currentPoint and then
   * applying the ctrl constraint.
   */
  public void moveEndPoint(int ctrl, int movePtIndex, Point2D currentPoint){
  	boolean resizable = shapeContainer.getBooleanProperty("Enable_Resizing", "LineElemrent" );
  	
  	if(resizable == false) return;
  	
  	
  	boolean keep_line_direction = shapeContainer.getBooleanProperty("Keep_Line_Direction", "LineElemrent" );
  	// Overrides the caller's ctrl, so the end can only slide along the current line.
  	if(keep_line_direction) ctrl = 3;
  	
  	getShapeContainer().setChangeCode(4);
  	
  	Line2DE line = (Line2DE)curve2D;
   	
  	// Length before the move, used as the radius for ctrl 4 so the line keeps its length while
  	// turning about the fixed end.
  	double r = line.getCurveLength(0.0, 1.0);
  	
  	if(movePtIndex == 0){
  		Point2D P0 = line.getP1();
  		Point2D P = currentPoint;
  		// Both ctrl 1 and 2 pass the point through getControlledPT with 0.0 and 90.0 around the
  		// fixed end P2.
  		if(ctrl == 1 || ctrl == 2) P = DiscreteAngledLine.getControlledPT(0.0, 90.0, line.getP2(), P);
  		if(ctrl == 3) P = this.getPointOnLine(line, P);
  		if(ctrl == 4) P = this.getPointOnCircle(r, line.getP2(), P);
  		double len = Vector2D.dist(P, line.getP2());
  		// Rejects ends 1.0 or closer together, so the line cannot shrink to a point. For example,
  		// a fixed end at (0,0) and a new end at (0.5,0.5) are about 0.71 apart, so the line stays
  		// unchanged.
  		if(len > 1.0) line.setData(P, line.getP2());
  	}
  	else {
  		Point2D P0 = line.getP2();
  		Point2D P = currentPoint;
  		if(ctrl == 1 || ctrl == 2) P = DiscreteAngledLine.getControlledPT(0.0, 90.0, line.getP1(), P);
  		if(ctrl == 3) P = this.getPointOnLine(line, P);
  		if(ctrl == 4) P = this.getPointOnCircle(r, line.getP1(), P);
  		double len = Vector2D.dist(P, line.getP1());
  		if(len > 1.0) line.setData(line.getP1(), P);
  	}
  }
  
 
  /**
   * Shifts the chosen end by currentPoint minus oldPoint instead of placing it at currentPoint,
   * then applies the same constraints and minimum length.
   */
  public void moveEndPoint(int ctrl, int movePtIndex, Point2D oldPoint, Point2D currentPoint){
  	
  	boolean resizable = shapeContainer.getBooleanProperty("Enable_Resizing", "LineElemrent" );
  	
  	if(resizable == false) return;
  	
  	boolean keep_line_direction = shapeContainer.getBooleanProperty("Keep_Line_Direction", "LineElemrent" );
  	if(keep_line_direction) ctrl = 3;
  	
  	getShapeContainer().setChangeCode(4);


  	// For example, oldPoint (10,10) and currentPoint (13,14) move the end by (3,4).
  	double moveX = currentPoint.getX() - oldPoint.getX();
  	double moveY = currentPoint.getY() - oldPoint.getY();
  	
  	Line2DE line = (Line2DE)curve2D;
   	
  	double r = line.getCurveLength(0.0, 1.0);
  	
  	if(movePtIndex == 0){
  		Point2D P0 = line.getP1();
  		Point2D P = new Point2D.Double(P0.getX()+moveX, P0.getY()+moveY);
  		if(ctrl==1 || ctrl==2) P = DiscreteAngledLine.getControlledPT(0.0, 90.0, line.getP2(), P);
  		if(ctrl==3) P = this.getPointOnLine(line, P);
  		if(ctrl==4) P = this.getPointOnCircle(r, line.getP2(), P);
  		double len = Vector2D.dist(P, line.getP2());
  		if(len > 1.0) line.setData(P, line.getP2());
  	}
  	else {
  		Point2D P0 = line.getP2();
  		Point2D P = new Point2D.Double(P0.getX()+moveX, P0.getY()+moveY);
  		if(ctrl==1 || ctrl==2) P = DiscreteAngledLine.getControlledPT(0.0, 90.0, line.getP1(), P);
  		if(ctrl==3) P = this.getPointOnLine(line, P);
  		if(ctrl==4) P = this.getPointOnCircle(r, line.getP1(), P);
  		double len = Vector2D.dist(P, line.getP1());
  		if(len > 1.0) line.setData(line.getP1(), P);
  	}
  	
  	
  }
 
  
  /**
   * Projects P onto the line through P1 along the tangent at parameter 0. The dot product of P−P1
   * with the unit tangent is the signed distance along the line, so P (5,3) with P1 (0,0) and unit
   * tangent (1,0) gives (5,0).
   */
  private Point2D getPointOnLine(Line2DE line, Point2D P){
  	Point2D P1 = line.getP1();
  	Vector2D tangentVec = line.getTangent(0.0);
  	Vector2D unitVec = Vector2D.unitVector(tangentVec);
  	Vector2D vec = Vector2D.sub(P, P1);
  	double sprod = Vector2D.sproduct(unitVec, vec);
  	Vector2D newVec = Vector2D.multiply(sprod, unitVec);
    Point2D newPT = new Point2D.Double(P1.getX()+newVec.getX(), P1.getY()+newVec.getY());
  	return newPT;
  }
  
  
  /**
   * Returns the point at distance r from P0 toward P; with r 10, P0 (0,0) and P (3,4) this gives
   * (6,8).
   */
  private Point2D getPointOnCircle(double r,  Point2D P0, Point2D P){
  	Vector2D vec = Vector2D.sub(P, P0);
  	Vector2D unitVec = Vector2D.unitVector(vec);
  	Vector2D newVec = Vector2D.multiply(r, unitVec);
    Point2D newPT = new Point2D.Double(P0.getX()+newVec.getX(), P0.getY()+newVec.getY());
  	return newPT;
  }
  

  /**
   * Does nothing for a line; reshaping in this class goes through moveEndPoint.
   */
  public void modify(int ctrl, Point2D oldPoint, Point2D currentPoint){
  	
  }
  
  
  public void modifyPoint(Point2D point, String command) {
  	
  }
 
  
  /**
   * The copy receives only curve2D.clone(); other state such as startPoint keeps its constructor
   * defaults.
   */
  public Object clone(){
  	LineElement shapeElement = new LineElement();
	  Line2DE curve = (Line2DE)curve2D.clone();
  	shapeElement.setCurve2D(curve);
  	return shapeElement;
  }
	
  public String toString(){
    String str = "";
    if(curve2D == null){
      str += "Line: not defined";
      return str;
    } 
	  Line2DE line = (Line2DE)curve2D;
    // Casting to int truncates toward zero, so 12.9 prints as 12 and -3.7 as -3.
    str += "Line: "+"start=("+String.valueOf((int)line.getX1())+","+String.valueOf((int)line.getY1())+")";
    str += " end=("+String.valueOf((int)line.getX2())+","+String.valueOf((int)line.getY2())+")";
    return str;
	}
		
}
