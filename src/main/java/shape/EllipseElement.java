/*
 * Represents an ellipse held as an Ellipse2DE and built only from a bounding box through
 * create(Rectangle2D). It has no end points, control points or segment modifiers. The point-based
 * create, move and modify methods do nothing, so the shape changes only by being recreated from a
 * new box.
 */
package shape;

import DrawTop.DrawParameters;

import daltaRa.Ellipse2DE;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class EllipseElement extends ShapeElement{
	
	
	public int     getTypeE()    { return 45;}
	
	
	public String	getShapeIdString(){ return "Ellipse"; };
	
	public Point2D[] getEndPTs() {
		Point2D[] PTs = new Point2D[0];
		return PTs;
	}

	public Rectangle2D createTextArea() {
		Rectangle2D boundingBox = getBoundingBox();
		double x = boundingBox.getX();
		double y = boundingBox.getY();
		double w = boundingBox.getWidth();
		double h = boundingBox.getHeight();


		// The area is the box scaled by cos and sin of 45 degrees (about 0.707) and centred: a 100
		// by 60 box gives a 70.7 by 42.4 area starting 14.6 right of x and 8.8 below y.
		double angle = Math.PI/4.0;
		double W = w*Math.cos(angle);
		double H = h*Math.sin(angle);
		Rectangle2D textArea = new Rectangle2D.Double(x + 0.5*w - 0.5*W, y + 0.5*h - 0.5*H, W, H);
		
		// Falling short of DrawParameters.MinTextArea in either dimension means no text area at
		// all.
		if ( (textArea.getWidth() < DrawParameters.MinTextArea.getWidth()) 
		   || (textArea.getHeight() < DrawParameters.MinTextArea.getHeight()) ) return null;
		 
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

	public void create(Point2D startPoint, Point2D currentPoint) {
	}
	
	/**
	 * Box coordinates pass straight to a new Ellipse2DE, replacing any earlier curve.
	 */
	public void create(Rectangle2D boundingBox) {
		double X = boundingBox.getX();
		double Y = boundingBox.getY();
		double Width = boundingBox.getWidth();
		double Height = boundingBox.getHeight();
		curve2D = new Ellipse2DE(X, Y, Width, Height);
	}
	
	public void create(Point2D[] points) {
	
	}
	
	public int getControlPTIndex(Point2D point) {
		// no control point for this object
		return -1;
	}
  public void moveEndPoint(int ctrl, int movePtIndex, Point2D currentPoint) {}
  public void moveEndPoint(int ctrl, int movePtIndex, Point2D oldPoint, Point2D newPoint) { }
 

	public void modify(int ctrl, Point2D oldPoint, Point2D currentPoint) { 
	}
	
	public void modifyPoint(Point2D point, String command) {
	}
	

 	public Object clone() {
		EllipseElement shapeElement = new EllipseElement();
		Ellipse2DE curve	=(Ellipse2DE)curve2D.clone();
		shapeElement.setCurve2D(curve); 
		return shapeElement;
	}
	

	public String toString(){
		String str="";
		if (curve2D==null) {
			str +="Ellipse: not defined" ;
			return str;
		}
		Ellipse2DE ellipse = (Ellipse2DE)curve2D;
		double x 			= ellipse.getX();
		double y 			= ellipse.getY();
		double width 	= ellipse.getWidth();
		double height = ellipse.getHeight();

		// Position and size are cast to int, so fractions are dropped, not rounded.
		str ="Ellipse " + "x,y=(" + String.valueOf((int)x) + ","
			               + String.valueOf((int)y) + ")"
			               +" width,height="
			               + String.valueOf((int)width) + ","
			               + String.valueOf((int)height );

		return str;

	}
	
	
}
