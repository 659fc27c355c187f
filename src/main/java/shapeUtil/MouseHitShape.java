package shapeUtil;

import daltaRa.Curve2D;
import daltaRa.Curve2DUtil;
import daltaRa.CurvePT;
import daltaRa.Vector2D;

import java.awt.geom.Point2D;

import shape.ShapeContainer;

import util.Util;

/**
* This class stores a shape hit by a mouse, 
* and the point position on the shape.
 */
public class MouseHitShape
{
	private ShapeContainer shapeContainer = null;
	private Point2D mousePosition = null;
	
	/**
	 * creates a MouseHitShape object
	 * @param shapeContainer a shape selected
	 * @param mousePosition mouse position  
	*/ 
	public MouseHitShape( ShapeContainer shapeContainer, Point2D mousePosition){
		this.shapeContainer = shapeContainer;
		this.mousePosition = mousePosition;
	}
	
	/**
	 * gets a ShapeContainer object
	 * @return a ShapeContainer object
	 */
	public ShapeContainer getShapeContainer()
	{
		return shapeContainer;
	}
	
	/**
	 * gets a mouse position when the shape was hit  
	 * @return a mouse position
	 */		
	public Point2D getMousePosition()
	{
		return mousePosition;
	}
	
	/**
	 * gets a point parameter value on a shape next to the mouse position  
	 * @return a point parameter value
	 */	
	public double getCurveParameter()
	{
		double parameter = -1.0;
		Curve2D curve = shapeContainer.getElement().getCurve2D();
		CurvePT curvePT = Curve2DUtil.getShortestLine(mousePosition, curve);
		parameter = curvePT.getParameter();
		return parameter;
	}
	
	/**
	 * returns 0 when start point is close to mouse position;
	 * return 1 when end point is close to mouse position; 	 
	 * @return 0 or 1 
	 */		
	public int getEndIndexCloseToMouse()
	{
		Curve2D curve = shapeContainer.getElement().getCurve2D();
		// The curve parameter runs from 0 to the segment count. With 3 segments, getP(0.0) is the
		// start point and getP(3) is the end point.
		int numSeg = curve.getNumOfSegments();
		Point2D startPt = curve.getP( 0.0);
		Point2D endPt = curve.getP( numSeg);
		
		int index = 0;
		double startDist = Vector2D.dist( startPt, getMousePosition());
		double endDist = Vector2D.dist( endPt, getMousePosition());
		// On equal distances the start point wins and 0 is returned.
		if( endDist < startDist) index = 1;
		return index;
	}
	
	
	/**
	 * returns this object in a string format
	 * @return this object in a string format
	 */		
	public String toString(){
		String str = "";
		// Requires a non-null shapeContainer.
		str += "SelectedShape  shapeContainer=" + shapeContainer.toShortString();
		str += ", MousePosition=" + Util.Pt( mousePosition);
		return str;
	}

}
