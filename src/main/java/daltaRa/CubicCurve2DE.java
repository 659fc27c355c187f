/*
 * Piecewise cubic Bézier curve built on Curve2D. setData turns a flat array of 3n+1 control points
 * into n cubic segments that share their end points, and getCtrlPoints returns that same layout,
 * which clone uses to rebuild a copy. getTin and getTout read the incoming and outgoing Bézier
 * derivative at a node straight from each segment's CubicCurve2D, and getFergusonCurve2D packs one
 * point and both tangents per node. getTrimmedCurve2D and toString use the inherited global
 * parameter, whose integer part picks a segment and whose fraction is the local parameter.
 */
package daltaRa;

import java.awt.geom.CubicCurve2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.text.NumberFormat;
import java.util.Vector;

import util.Util;

/**
 * Title:        CubicCurve  
 **/

public class CubicCurve2DE extends Curve2D {
	/**
	 * This field hides Curve2D's debug field; only getTout and getTin here read it, printing range
	 * warnings when it is above zero.
	 */
	int debug = 0;
//--------------------------------------------------------------------------------------------	

	public CubicCurve2DE(Segment2D[] segments){
		// The cubic accessors below cast each shape to CubicCurve2D, so these segments should hold
		// cubic shapes.
		super(segments);
	}
//--------------------------------------------------------------------------------------------	

	public CubicCurve2DE(Point2D[] Q) { 
		// Invalid input makes setData return early, leaving segments and generalPath null.
		setData(Q);	        
	}

//--------------------------------------------------------------------------------------------	

    public void setData(Point2D[] Q) { 
    	
		int QLen = (Q == null) ? 0 : Q.length;
		// The length must be 3n+1 with n at least 1, so 4, 7 and 10 pass while 6 and 8 fail; QLen
		// - QLen / 3 * 3 is QLen mod 3.
		if (Q == null || QLen < 4 || (QLen - QLen / 3 * 3) != 1){
			System.err.println("*** Error in CubicCurve2DE.setData");
		    return;		
		}
		// For example, 7 points give 7/3 = 2 segments, using Q[0..3] and Q[3..6].
		int nSeg = QLen / 3;
		
		generalPath = new GeneralPath(Path2D.WIND_EVEN_ODD);
		
		segments = new Segment2D[nSeg];
		
		closed = false;
		double dist = Vector2D.dist(Q[0], Q[QLen - 1]);
		// Endpoints nearer than closedTolerance mark the curve closed, and the last point is
		// snapped onto the first, which also changes the caller's array.
		if (dist < closedTolerance) {
			closed = true;
			Q[QLen - 1] = Q[0];						
		}
		for (int i = 0; i < nSeg; i++) {
			// Segment i uses Q[3i] to Q[3i+3], so neighbouring segments share the point Q[3i+3].
			CubicCurve2D curve = new CubicCurve2D.Double(Q[3 * i].getX(),     Q[3 * i].getY(),
				                                 Q[3 * i + 1].getX(), Q[3 * i + 1].getY(),
				                                 Q[3 * i + 2].getX(), Q[3 * i + 2].getY(),
				                                 Q[3 * i + 3].getX(), Q[3 * i + 3].getY()); 
		    Segment2D segment = new Segment2D(Segment2D.CUBIC, curve);


			// connect=true joins each cubic to the previous end instead of starting a new subpath.
			generalPath.append(curve, true);


			segments[i] = segment;
		}
		
    }
//--------------------------------------------------------------------------------------------	

	public int getType2DE(){
		// getSerializableCurve2D stores this code; Curve2D treats only 56 specially, so this curve
		// counts as a single subpath.
		return 55; 
	}
//--------------------------------------------------------------------------------------------	

    public Point2D[] getPoints() { 
    	
		int nSeg = getNumOfSegments();
		// n segments give n+1 nodes: the first segment's start, then the end of every segment.
		Point2D[] P = new Point2D[nSeg + 1];
		
		for (int i = 0; i < nSeg; i++) {
			CubicCurve2D curve = (CubicCurve2D)segments[i].getShape();
			if (i == 0) P[0] = curve.getP1();
			P[i + 1] = curve.getP2();
		}
		return P;
    }
//--------------------------------------------------------------------------------------------	

    
    public Point2D[] getCtrlPoints() { 
    	
		int nSeg = getNumOfSegments();

		// This is the same 3n+1 layout that setData accepts.
		Point2D[] ctrlP = new Point2D[3*nSeg+1];
		
		for (int i = 0; i < nSeg; i++) {
			CubicCurve2D curve = (CubicCurve2D)segments[i].getShape();
			if (i == 0) ctrlP[3*i] = curve.getP1();
			ctrlP[3*i+1] = curve.getCtrlP1();
			ctrlP[3*i+2] = curve.getCtrlP2();
			ctrlP[3*i+3] = curve.getP2();
		}
		
		return ctrlP;
    }

//--------------------------------------------------------------------------------------------	

    public FergusonCurve2D getFergusonCurve2D() { 
    	
    	int numSeg = getNumOfSegments();
    	
    	
    	Point2D[] PT = new Point2D[numSeg+1];
    	Vector2D[] Tin = new Vector2D[numSeg+1];
    	Vector2D[] Tout = new Vector2D[numSeg+1];
    	
		// At i=0, getTin(0) falls back to getTout(0), and at i=n, getTout(n) falls back to
		// getTin(n), so both end nodes get equal incoming and outgoing tangents.
		for (int i = 0; i <=numSeg; i++) { 
			PT[i] = getP(i);
			Tin[i] = getTin(i);
			Tout[i] = getTout(i);
		}
		
		FergusonCurve2D fergusonCurve = new FergusonCurve2D(PT,Tin,Tout);
		
		return fergusonCurve;
    }
    
//--------------------------------------------------------------------------------------------	

	public Vector2D getTout(int index){ 		
	// tangent of segment(index) 0 <= index <= segments.length - 1
	// 
		if (index < 0) {
			
			if (debug > 0 ){
				System.err.println(
					"*** Warning in CubicCurve2DE.getTout; it out of range; index=" + index);
			}
			// A negative index clamps to the start tangent of the first segment.
			return getTout(0);
		}
		
		if (index >= segments.length) {
			
			if (debug > 0 ){
				System.err.println(
					"*** Warning in CubicCurve2DE.getTout; it out of range; index=" + index);
			}
			// An index past the last segment gives the incoming tangent at the final node.
			return getTin(segments.length);
		}

		CubicCurve2D curve = (CubicCurve2D)segments[index].getShape();

		Vector2D Q0 = new Vector2D(curve.getP1());

		Vector2D Q1 = new Vector2D(curve.getCtrlP1());

		// The derivative of a cubic Bézier at t=0 is 3(Q1−Q0); for example, Q0=(0,0) and Q1=(1,2)
		// give (3,6).
		Vector2D Tout = Vector2D.multiply(3.0, Vector2D.sub(Q1,Q0));

	
		
		return Tout;
		
	}
	
	
//--------------------------------------------------------------------------------------------	

	public Vector2D getTin(int index) {
		
	// tangent at the segment(index-1) end; 1 <= index <= segments.length
	// if index < 1 returns getTout(0)
	// if index > segments.length  returns getTin(segments.length)
	// 
		if (index <= 0) {
			
			if (debug > 0 ){
				System.err.println(
					"*** Warning in CubicCurve2DE.getTin; it out of range; index="
					+ index);
			}
			return getTout(0);
		} 
		
		if (index > segments.length) {
			
			if (debug > 0 ){
				System.err.println(
					"*** Warning in CubicCurve2DE.getTin; it out of range; index="
					+ index);
			}
			return getTin(segments.length);
		}
		
		// Node index i is the end of segment i−1.
		CubicCurve2D curve = (CubicCurve2D)segments[index - 1].getShape();
		
		Vector2D Q2 = new Vector2D(curve.getCtrlP2());
		
		Vector2D Q3 = new Vector2D(curve.getP2());

		// The derivative at t=1 is 3(Q3−Q2).
		Vector2D Tin = Vector2D.multiply(3.0, Vector2D.sub(Q3,Q2));
		
		return Tin;
		 
	}
	 
//--------------------------------------------------------------------------------------------	
	public CubicCurve2DE getTrimmedCurve2D(double t1, double t2){
	   	
		CubicCurve2DE trimmedCurve = null;
	
		Vector vector = new Vector();

		int it1 = (int)t1;
		int it2 = (int)t2;
		
		// Example: t1=0.5 and t2=2.25 give segment 0 over 0.5..1, segment 1 over 0..1 and segment
		// 2 over 0..0.25.
		for (int i = it1; i <= it2; i++){
		
			double t01 = 0d;
			double t02 = 1d;
			if (i == it1) t01 = t1 - (double) it1;
			if (i == it2) t02 = t2 - (double) it2;
		
			Segment2D segment = getSegment2D(i);
		
			// Slices no longer than eps are dropped, so an integer t2 adds no empty piece. When t2
			// equals the segment count, getSegment2D prints an error and returns null, but that
			// null is never used.
			if (Math.abs( t02 - t01) > eps) {
			
				Segment2D subSegment = segment.trimSegment(t01, t02);	
			
				vector.add(subSegment);
			}
		}

		int size = vector.size();
		
		// Returns null when every slice was dropped.
		if (size == 0) return null;

		Segment2D[] segments = new Segment2D[size];
		for (int i = 0; i < size; i++){
			segments[i] = (Segment2D)vector.get(i);
		}		

		trimmedCurve = new CubicCurve2DE(segments);

	return trimmedCurve;
	}

//--------------------------------------------------------------------------------------------	
	public Object clone(){ 
		
		// The copy goes through the point-array setData, so its closed flag is recomputed from the
		// points.
		Point2D[] points = getCtrlPoints();
		CubicCurve2DE cloneCurve = new CubicCurve2DE(points);	    
    
	return cloneCurve;
	}
//--------------------------------------------------------------------------------------------	
	public String toString(){
		
		NumberFormat nf = NumberFormat.getNumberInstance();
		nf.setMaximumIntegerDigits(4); 
		nf.setMinimumFractionDigits(1);
		
		String str ="";
		str += "CubicCurve, segments=" + segments.length + ", close=" + closed;
		for (int i = 0; i < segments.length; i++){
			double t = (double)i;
			Point2D p0 = getP(t);
			Point2D p1 = getP(t + 1d);
			// Tangents are sampled eps inside the segment bounds: at an exact t+1, getTangent
			// would pick segment i+1 for every segment but the last.
			Vector2D T0 = getTangent(t + eps);
			Vector2D T1 = getTangent(t + 1d - eps);
			str += "\n" 
				+ "   segment[" + i + "]" 
				+ "  startP=" + Util.Pt(p0)
				+ ", endP=" + Util.Pt(p1)
				+ "  startTangent=" +  nf.format(T0.getX()) + "," + nf.format(T0.getY())
				+ ", endTangent=" +  nf.format(T1.getX()) + "," + nf.format(T1.getY())
				;
		}
			
	return str;
	}	
}
