/*
 * Holds one segment's two end points plus the flags used while chaining segments into paths:
 * closed when the ends coincide, reversed when it is walked from endP to startP, and passed once
 * it belongs to a path.
 */
package shape;

import java.awt.geom.Point2D;

import util.Util;

// segment given by its two end points, used to connect segments into paths

public class PathSegment{		

	public int id = -1;
	public Point2D startP = null, endP= null;
	public boolean closed = false, reversed = false, passed = false;

	public PathSegment(int id, Point2D startP, Point2D endP){
		this.id = id;
		this.startP = startP; this.endP = endP;
	}

	public String toString(){
		Point2D startPoint = startP, endPoint = endP;
		// Swaps the shown ends when reversed, so the output follows travel order.
		if( reversed ){
			startPoint = endP; endPoint = startP;
		} 
		String str = ("id="+id+", closed="+closed+", reversed="+reversed+", passed="+passed+
				", start="+Util.Pt(startPoint)+", end="+Util.Pt(endPoint) );
		return str;
	}

	public String toShortString(){
		Point2D startPoint = startP, endPoint = endP;
		if( reversed ){
			startPoint = endP; endPoint = startP;
		} 
		String str = ("id="+id+", closed="+closed+", reversed="+reversed+", passed="+passed);
		return str;
	}

}
