package daltaRa;

import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

import util.Util;

/**
 * Line2DE class: a single line segment curve (extended from Curve2D)
 * 
 */
public class Line2DE extends Curve2D {
    
    
    /**
     * constructer  
     * @param   segments  array of Segment2D structure
     */
    public Line2DE(Segment2D[] segments) {
        super(segments);  
    }
    public Line2DE(Point2D p1, Point2D p2) {
        generalPath = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
        segments = new Segment2D[1];
        Line2D line = new Line2D.Double(p1,p2);
        // Type 1 is the line segment type, as tested in GeneralCurve2DE.getSimpleCurve2D.
        segments[0]= new Segment2D(Segment2D.LINE, line); // line segment
        generalPath.append(line, true);
        // A line is never flagged closed, even when both points coincide.
        closed= false;
    }
    
    
    public Line2DE( double x1, double y1, double x2, double y2) {
        generalPath = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
        segments = new Segment2D[1];
        Line2D line = new Line2D.Double(new Point2D.Double(x1,y1),new Point2D.Double(x2,y2));
        segments[0]= new Segment2D(Segment2D.LINE, line); // line segment
        generalPath.append(line, true);
        closed= false;
        
    }
    
    
    /**
     * Replaces the only segment in place, so the segments array must already exist with at least
     * one slot.
     */
    public void setData(Point2D p1, Point2D p2) {
        generalPath = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
        Line2D line = new Line2D.Double(p1,p2);
        segments[0]= new Segment2D(Segment2D.LINE, line); // line segment
        generalPath.append(line, true);
        closed= false;
    }
    
    
    public Point2D getP1() {
        return segments[0].getP(0.0);
    }
    
    public Point2D getP2() {
        return segments[0].getP(1.0);
    }
    
    public double getX1() {
        return segments[0].getP(0.0).getX();
    }

    public double getY1() {
        return segments[0].getP(0.0).getY();
    }

    public double getX2() {
        return segments[0].getP(1.0).getX();
    }

    public double getY2() {
        return segments[0].getP(1.0).getY();
    }

    
    
    
	/**
	 * return type of this curve
	 * @return type code of the line curve
	 */
	@Override
	public int getType2DE() {
		return 51;
	}
    /**
     * return trimmed curve by p-parameters t1 and t2
     * @param t1  p-parameter value for the start position
     * @param t2  p-parameter value for the end position
     * @return  trimmed curve
     */
    public Line2DE getTrimmedCurve2DE(double t1, double t2) {
    	// The whole line (0 to 1) returns this line itself, not a copy, so changes to the result
    	// affect this line.
    	if ( t1==0.0 && t2==1.0 ) return this;
		Line2DE trimmedLine = this;
		Point2D p1 = getP(t1);
		Point2D p2 = getP(t2);
		trimmedLine = new Line2DE(p1,p2);	
		return trimmedLine;
	}
    /**
     * return trimmed line by absolute leength 
     * @param cut1  absolute leength from start point
     * @param cut2  absolute leength from end point
     * @return  trimmed line
     */
    public Line2DE getTrimmedLine(double cut1, double cut2) {
    	// Both cuts zero return this line itself.
    	if ( cut1==0.0 && cut2==0.0 ) return this;
    	Line2DE trimmedLine = this;
    	double length = getCurveLength(0.0,1.0);
    	// Cuts are lengths, converted to fractions of the whole length, so the line must have
    	// nonzero length. Example: length 10, cut1 2, cut2 3 give t1 0.2 and t2 0.7.
    	double t1 = cut1/length;
    	double t2 = 1.0-cut2/length;
    	trimmedLine = getTrimmedCurve2DE(t1,t2);
		return trimmedLine;
	}
    
    public Object clone() {
         // A new line built from the end points, so no segment is shared.
         return new Line2DE(getP1(), getP2()); 
    }

    /**
     * String of this Line2D
     */
    public String toString() {   
        String str = "Line x1,y1="+Util.Pt(getP1())+", x2,y2="+Util.Pt(getP2());
        return str;
    }

}
