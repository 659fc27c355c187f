/*
 * Abstract 2D curve made of Segment2D pieces and addressed by one global parameter t from 0 to n:
 * the integer part picks a segment, and the fraction is the local parameter. setData stores the
 * segments, rebuilds the GeneralPath that getShape returns and sets the closed flag from the
 * distance between the ends. reverse, transform and setSerializableCurve2D all end by calling it.
 * Point, tangent, length, bounding-box and sampling queries map t onto segments and step back from
 * MOVETO segments. Type code 56 routes subpath queries to GeneralCurve2DE.
 */
package daltaRa;

import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import util.Util;

public abstract class Curve2D{

	/**
	 * setData stores the caller's array itself, so later changes to that array show through here.
	 */
	Segment2D[] segments = null;
	/**
	 * Every setData call rebuilds this path; getShape and toPathString read it.
	 */
	GeneralPath generalPath = null;

	
	boolean closed = false;
	
	/**
	 * Scratch list that getCharacteristicPoints and getSamplingCurvePTs each clear at the start
	 * and then fill.
	 */
	Vector workVector = new Vector();
		
	public static final double eps = 1e-5;
	public static final double largeNumber = 100000d;
	/**
	 * Endpoints nearer than this distance count as closed in both setData overloads.
	 */
	public static final double closedTolerance = 3.0;
	
	/**
	 * When above zero, getSamplingCurvePTs prints the sample list.
	 */
	int debug = 0;
	
	public Curve2D(){
	}
//------------------------------------------------------------------------------------	

	public Curve2D(Segment2D[] segments){
		setData(segments);
	}
//------------------------------------------------------------------------------------	

	
	public void setData(Segment2D[] segments) {
		
		this.segments = segments;

		generalPath = new GeneralPath(Path2D.WIND_EVEN_ODD);
									

		// At least one segment is needed, since an empty array throws here. The start is local t=0
		// of the first segment and the end is local t=1 of the last.
		Point2D startP = segments[0].getP(0.0d);			
		Point2D endP = segments[segments.length-1].getP(1.0d);
		double dist = Vector2D.dist(startP,endP);
		closed = false;		
		if( dist < closedTolerance){
			closed = true;
		}
		for (int i = 0; i < segments.length; i++) {
				
				Shape shape = segments[i].getShape();

				// connect=true chains each shape onto the previous end.
				generalPath.append(shape, true);

		}	

		if( closed){
			// closePath adds a closing step back to the first point, which toPathString reports as
			// "close".
			generalPath.closePath();
		}
	}

//--------------------------------------------------------------------------------------------	
abstract public int getType2DE();

//--------------------------------------------------------------------------------------------	

	public Shape getShape(){
		return generalPath;
	}
//--------------------------------------------------------------------------------------------	

	public boolean isClosed(){
		return closed;
	}
	
//--------------------------------------------------------------------------------------------	

	public int getNumOfSegments(){
	int size = 0;
		// Returns zero when segments were never set, for example after a rejected
		// CubicCurve2DE.setData.
		if (segments != null)  size = segments.length;
	return size;
	}
//--------------------------------------------------------------------------------------------	

	public Segment2D[] getSegment2Ds(){ 
		return segments;
	}
	
//--------------------------------------------------------------------------------------------	

	public Segment2D getSegment2D(int index){ 
			
		// Out-of-range indices print an error and return null; getCurveLength and
		// getBoundingBox(t1,t2) check the slice first.
		if( index < 0 || index > (segments.length - 1)){
			System.err.println("*** Error Curve2D.getSegment2D ; index out of range; index=" + index);
			return null;
		}
	return segments[index];
	}
//--------------------------------------------------------------------------------------------	


    public int getNumOfSubPaths(){
	int nSub =1;
		// Code 56 marks a GeneralCurve2DE, which answers for its own subpaths; every other curve
		// is one subpath.
		if (getType2DE() == 56)  {

			GeneralCurve2DE curve = (GeneralCurve2DE)this;
			nSub = curve.getNumOfSubPaths();
		}
		return nSub;
    }    
//--------------------------------------------------------------------------------------------	
	    public  Curve2D[] getSubPaths(){
	    	Curve2D[] subPaths;
		
		if (getType2DE() == 56)  {

			GeneralCurve2DE curve = (GeneralCurve2DE)this;
			
			subPaths = curve.getSubPaths();
		}
		else {
			subPaths = new Curve2D[1];
			subPaths[0] = this;
		}			
	return subPaths;
	    }
// ---------------------------------------------------------------------------------------------

	
	public Point2D getP(double t) { 
	   
		// Example with 3 segments: t=1.25 gives segment 1 at local 0.25, and t=3 clamps to segment
		// 2 at local 1.0, the end point. Only the index is clamped, so t=-0.5 passes local -0.5
		// and t=5 passes local 3.0 to segment 2.
		int it = (int) t;
		
		if (it < 0) it = 0;
		
		if (it >= segments.length) it = segments.length - 1;
		
		// A t landing in a MOVETO segment is evaluated on the previous segment; for example, t=2.3
		// with a MOVETO at index 2 becomes segment 1 at local 1.3.
		if( segments[it].getType() == Segment2D.MOVETO && it> 0) it--;
				
		Segment2D segment = segments[it];
		
	return segment.getP(t - (double) it); 
	}
//---------------------------------------------------------------	
	
	public Vector2D getTangent(double t) { 
	    
		// Uses the same index mapping as getP.
		int it = (int) t;
		
		if (it < 0) it = 0;
		
		if (it >= segments.length) it = segments.length - 1;

		if( segments[it].getType() == Segment2D.MOVETO && it> 0) it--;
		
	return segments[it].getTangent (t - (double) it);
	}
	
//---------------------------------------------------------------	

	public Vector2D getTangentDerivative(double t){
	// returns first derivative of tangent
	
		int it = (int) t;
		
		if (it < 0) it = 0;
		
		if (it > segments.length - 1) it = segments.length - 1;

		// Uses the same index mapping as getP.
		if( segments[it].getType() == Segment2D.MOVETO && it> 0) it--;
		
	return segments[it].getTangentDerivative(t - (double) it);
	}
//---------------------------------------------------------------	

	public Point2D[] getEndPoints(){

		Point2D[] endPoints = new Point2D[2];
		
		int numseg = getNumOfSegments();
		endPoints[0] = getP(0.0d);
		// getP clamps t=n to the last segment at local 1, so this is the curve's end.
		endPoints[1] = getP((double)numseg);		
		
	return endPoints;
	}
//---------------------------------------------------------------	
	
	public int getCloseEndpointIndex(Point2D point){
	// returns index  0 : start point
	//                n : end point
	//               -1 : closed curve
	//
	// point is close to (distPtP1CurvePt < distPtP2CurvePt) 
	// P(index=0) otherwise P(index=n)
		Point2D[] endPoints = new Point2D[2];
		
		int numseg = getNumOfSegments();
		endPoints[0] = getP(0.0d);
		endPoints[1] = getP((double)numseg);	
		
		double d0 = Vector2D.dist(point, endPoints[0]);
		
		double d1 = Vector2D.dist(point, endPoints[1]);
		
		// A closed curve returns -1 whatever the point is; otherwise a tie (d0 == d1) picks the
		// start, 0.
		if( isClosed()) return -1;
		
		int index = 0;
		if( d0 > d1 ) index = numseg;
	return index;
	}

//------------------------------------------------------------------------------------------	
	
	public Point2D[] getNodePoints(){
		
		int numseg = getNumOfSegments();
		Point2D[] points = new Point2D[numseg + 1];
		// Integer parameters give the start of each segment plus the final end.
		for (int i = 0; i <= numseg; i++)  points[i] = getP((double)i);
	return points;
	}
//------------------------------------------------------------------------------------	

	public CurvePT[] getCharacteristicPoints(){
	// returns P at each segment node and also
	// at medium value of each segment	
	
	 	CurvePT[] curvePTs;
		
	 	workVector.clear();
	 	
		double tc;
		
		int numseg = getNumOfSegments();
		
		boolean closed = isClosed();
		
		// Steps of 0.5 give nodes and segment midpoints, so n segments yield 2n+1 points; a closed
		// single segment uses 0.25 and yields 5. Both steps are exact in binary, so tc lands
		// exactly on n and the end point is included.
		double delta = 0.5d;
		if( closed && numseg ==1) delta = 0.25d;
		
		for (tc = 0; tc <= (double)numseg; tc += delta){
		
			CurvePT curvePT = new CurvePT(tc, getP(tc), this);
			
			workVector.add(curvePT);
		}

		int size = workVector.size();
		
		curvePTs = new CurvePT[size];
		
		for (int i = 0; i < size; i++){
		 	curvePTs[i] = (CurvePT)workVector.get(i);
		}
				
	return curvePTs;
	}

//------------------------------------------------------------------------------------	

	public Point2D[] getSamplingPTs(double pitch){
	// returns sampling Points considering that the parameter increases with length
	//
	// pitch is the approximate distance between two successive PTs
	
		int size;

		Point2D[] points = new Point2D[0];
		
		CurvePT[] curvePTs = getSamplingCurvePTs(pitch);

		// A null result from getSamplingCurvePTs becomes an empty array here.
		if (curvePTs == null) size = 0;
		else size = curvePTs.length;
		points = new Point2D[size];

		for (int i = 0; i < size; i++){
			points[i] = curvePTs[i].getP();
		}
	return points;
	}
//------------------------------------------------------------------------------------------	

	public CurvePT[] getSamplingCurvePTs(double pitch){
	// returns sampling CurvePTs considering that the parameter increases with length
	//
	// pitch is the approximate distance between two successive PTs

		CurvePT[] curvePTs = new CurvePT[0];

		int numSeg = getNumOfSegments();

		workVector.clear();

		for (int it = 0; it < numSeg; it++){
		
			Segment2D segment = getSegment2D(it);

			if (segment.getType() == Segment2D.MOVETO) continue;

			double length = segment.getSegmentLength(0d, 1d);

			// div is rounded up to even: length 10 with pitch 3 gives 3, then 4, so delta is 0.25
			// and the samples fall at local 0, 0.25, 0.5 and 0.75.
			int div = (int)(length/pitch);
			if (div - (div/2)*2 > 0) div++;		

			double delta = 1d/(double)div;
				
			double t = 0; 
			
			int iEnd = div;
			// Each segment stops before local 1 because the next segment's start repeats that
			// point; only the last segment adds one more sample at 1.0. If length < pitch, div is
			// 0 and delta is infinite: a non-last segment adds nothing, and the last adds only its
			// start.
			if (it == numSeg - 1) iEnd = div + 1;
			for (int i = 0; i < iEnd; i++){
				
				Point2D point = segment.getP(t);
				
				// The sample is stored with its global parameter t + it.
				CurvePT curvePT = new CurvePT(t + it, point);

				workVector.add(curvePT);
				
				t += delta;
			}
		}

		// Returns null when nothing was sampled.
		if (workVector.size() == 0) return null;
		
		curvePTs = new CurvePT[workVector.size()];
		
		for (int i = 0; i < workVector.size(); i++){
			curvePTs[i] = (CurvePT)workVector.get(i);
		}
		
		
		if (debug > 0){
		
			String str = "Curve2D getSamplingCurvePTs";

		
			for (int i = 0; i < workVector.size(); i++){
		
				curvePTs[i] = (CurvePT)workVector.get(i);
		
				str += "\n" + "  curvePTs[" + i + "]: t=" + Util.Num(curvePTs[i].getParameter())
					+ ", PT=" + Util.Pt(curvePTs[i].getP())
					;
			}
			
			System.out.println(str);
		}
		
	return curvePTs;
	}
//------------------------------------------------------------------------------------	

	
	public double getCurveLength(double t1, double t2){
		
		double length;
		
		int numSeg = getNumOfSegments();
		
		// Out-of-range parameters get a warning and are clamped into 0..n rather than rejected.
		if( 	t1 < 0d || t1 > (double)numSeg 
			|| t2 < 0d || t2 > (double)numSeg){
				
			System.out.println(
				"*** Warning SegmentedCurve2D ; parameter out og range; t1, t2=" 
				+ t1 + "," + t2);
			if( t1 < 0d) t1 = 0d;
			if( t1 > (double)numSeg) t1 = (double)numSeg;
			if( t2 < 0d) t2 = 0d;
			if( t2 > (double)numSeg) t2 = (double)numSeg;
		}

		int it1 = (int)t1;
		int it2 = (int)t2;
		
		length = 0d;
		
		// Example: t1=0.5 and t2=2 give segment 0 over 0.5..1, segment 1 in full, and a 0..0 slice
		// of segment 2 that is skipped. The eps check runs before getSegment2D, so t2=n never
		// looks past the end.
		for( int it = it1; it <= it2; it++){
		
			double ts = 0d;
			double te = 1d;
			if( it == it1) ts = t1 - (double)it1;
			if( it == it2) te = t2 - (double)it2;
										
			if( (te-ts) > eps){	
			
				Segment2D segment2D = getSegment2D(it);	

				length += segment2D.getSegmentLength(ts, te);
			}	
		}
		
	return length;
	}

//----------------------------------------------------------------------------------------------
    
	    public Rectangle2D getBoundingBox(){
		// Extents start at ±Double.MAX_VALUE, so any coordinate replaces them. If every segment is
		// skipped, the box has width and height -Infinity.
		double xmin = Double.MAX_VALUE;
		double ymin = xmin;
		double xmax = -xmin;
		double ymax = -xmin; 
		
		for (int i = 0; i < segments.length; i++){

			// MOVETO segments and segments without a box add nothing.
			if( segments[i].getType() == Segment2D.MOVETO) continue;
				
			Rectangle2D box = segments[i].getBoundingBox();
		
			if(box == null) continue;	

			double x = box.getX();
			double y = box.getY();
			double w = box.getWidth();
			double h = box.getHeight();
				
			if (x < xmin) xmin = x;
			if (y < ymin) ymin = y;
			// The far edges are x+w and y+h, so the union grows to cover them.
			if (x + w > xmax) xmax = x + w; 
			if (y + h > ymax) ymax = y + h;
		}

		Rectangle2D maxBoundingBox; 
		maxBoundingBox = new Rectangle2D.Double(xmin, ymin, xmax - xmin, ymax - ymin);
		
			
		return maxBoundingBox;
	    }
    
//---------------------------------------------------------------------------------
    
public Rectangle2D getBoundingBox(double t1, double t2){

	if( segments == null) return null;

	// Extents start at ±Double.MAX_VALUE, so any coordinate replaces them. Parameters are not
	// clamped here, so t1 and t2 must lie within 0..n.
	double Xmin = Double.MAX_VALUE;
	double Ymin = Xmin;
	double Xmax = -Xmin;
	double Ymax = -Ymin; 
			
	int it1 = (int)t1;
	int it2 = (int)t2;
		
	for (int it = it1; it <= it2; it++){
	
		double ts = 0d;
		double te = 1d;
		if( it == it1) ts = t1 - (double)it;
		if( it == it2) te = t2 - (double)it;	
	
			// Empty slices are skipped before getSegment2D, so t2=n causes no out-of-range lookup.
			if( (te-ts) < eps) continue;
		
		if( getSegment2D(it).getType() == Segment2D.MOVETO) continue;
			
		Rectangle2D box = getSegment2D(it).getBoundingBox(ts,te);		

		if ( box == null) continue;
			

		if( box.getX() < Xmin) Xmin = box.getX();
		if( box.getY() < Ymin) Ymin = box.getY();
			
		if( box.getX() + box.getWidth() > Xmax) 
			Xmax = box.getX() + box.getWidth();
				
		if( box.getY() + box.getHeight() > Ymax) 
			Ymax = box.getY() + box.getHeight();
	}
	
	Rectangle2D boundingbox = new Rectangle2D.Double(Xmin, Ymin, Xmax - Xmin, Ymax - Ymin);

return boundingbox;
}

//------------------------------------------------------------------------------------	
	
	public SerializableCurve2D getSerializableCurve2D(){
		
	SerializableCurve2D sdata = new SerializableCurve2D();

	// The subclass type code records the curve kind, for example 55 for CubicCurve2DE.
	sdata.type = getType2DE();
	
	Segment2D[] segments = getSegment2Ds();
	
	int numSeg = getNumOfSegments();
	
	SerializableSegment2D[] serializableSegments;
	serializableSegments = new SerializableSegment2D[numSeg];	
	
	for( int i = 0; i < numSeg ; i++) {
		serializableSegments[i] = segments[i].getSerializableSegment2D();
	}
	sdata.setSegments(serializableSegments);

	return sdata;
	}
//------------------------------------------------------------------------------------	

	public void setSerializableCurve2D(SerializableCurve2D sdata){

	SerializableSegment2D[] data = sdata.serializableSegments;
		
	int size = data.length;
	Segment2D[] segments = new Segment2D[size];

	for( int i = 0; i < size; i++){
		// Each segment is rebuilt from its type, shape and affine transform; setData then
		// recomputes the path and the closed flag. On a CubicCurve2DE this runs the Segment2D[]
		// overload.
		segments[i] = new Segment2D(data[i].type, data[i].shape, data[i].affineTransform);		
	}
	
	setData(segments);
	}	

//------------------------------------------------------------------------------------	

	public GeneralCurve2DE convertToGeneralCurve2DE(){
	// returns cloned curve

		int numseg =getNumOfSegments();
		
		Segment2D[] segments = new Segment2D[numseg];
		
		for(int i = 0; i < numseg; i++){
			// The new curve is built from each segment's clone().
			segments[i] = (Segment2D)getSegment2D(i).clone();
		}
	
		GeneralCurve2DE generalcurve = new GeneralCurve2DE(segments);
		
	return generalcurve;
	}
//----------------------------------------------------------------------------------------------

	public GeneralCurve2DE getExtendedCurve2DE(double ext){
	// return extended (cloned) curve with a line segment at each end

		if( isClosed()) return null;
		
		int numseg =getNumOfSegments();
		
		// Slots 0 and numseg+1 take the added lines, and the original segments shift up by one.
		Segment2D[] newSegments  = new Segment2D[numseg + 2];
		
		for(int i = 0; i < numseg; i++){
			newSegments[i+1] = (Segment2D)getSegment2D(i).clone();
		}

		Vector2D p = new Vector2D(getP(0.0d));
		
		Vector2D Tvec = getTangent(0.0d);

		// The start line points backwards along the unit start tangent. For example, ext=5, start
		// (0,0) and tangent (2,0) give pExt (-5,0) and a line from (-5,0) to (0,0), running in the
		// curve's direction.
		Tvec = Vector2D.multiply(-ext, Vector2D.unitVector(Tvec));

		Vector2D pExt = Vector2D.add(p, Tvec);

		Line2D line = new Line2D.Double(pExt.getX(), pExt.getY(),
							p.getX(), p.getY());
	
		Segment2D newSeg = new Segment2D(Segment2D.LINE, line);
	
		newSegments[0]= newSeg;
	
		p = new Vector2D(getP(numseg));
		
		Tvec = getTangent(numseg);

		// The end line runs forwards from the end point along the unit end tangent.
		Tvec = Vector2D.multiply( ext, Vector2D.unitVector(Tvec));
	
		pExt = Vector2D.add(p, Tvec);

		line = new Line2D.Double( p.getX(), p.getY(),
							pExt.getX(), pExt.getY());

		newSeg = new Segment2D(Segment2D.LINE, line);
	
		newSegments[numseg + 1]= newSeg;

		GeneralCurve2DE generalcurve = new GeneralCurve2DE(newSegments);

	return generalcurve;	
	}
//---------------------------------------------------------------------------------------------
//------------------------------------------------------------------------------------	

	public void reverse(){
	// reverse segments

		int numseg =getNumOfSegments();
		
		Segment2D[] newSegments = new Segment2D[numseg];

		for(int i = 0; i < numseg; i++){

			// Segment i of the result is segment n−1−i reversed, so the curve runs from end to
			// start; with 3 segments, the new segment 0 is the old segment 2 reversed.
			Segment2D segment = (Segment2D)getSegment2D( numseg - 1 - i).clone();

			newSegments[i] = segment.reverseSegment();
					
		}
		
		// setData rebuilds the path and recomputes the closed flag for the new order.
		setData(newSegments);
	}

//------------------------------------------------------------------------------------	

	public void transform(Matrix2D M){ 
		
		int numseg = getNumOfSegments();
		
		Segment2D[] newSegments = new Segment2D[numseg];
		
		for (int i = 0; i < numseg; i++){ 
		
			// transformSegment builds a new segment, and setData then rebuilds the path from the
			// results.
			newSegments[i] = getSegment2D(i).transformSegment(M);
		}
		
		setData(newSegments);
	}
	
//---------------------------------------------------------------------------------

    public abstract Object clone();
 	
//----------------------------------------------------------------------------------------
	public abstract String toString();


//----------------------------------------------------------------------------------------
	public String toPathString(){
		
	// Six slots hold up to three points, the most that SEG_CUBICTO returns; a null transform gives
	// untransformed coordinates.
	double[] coordinates = new double[6];
	
	Shape path = generalPath;

	String str ="";
	
	PathIterator pi = path.getPathIterator(null);
	
	while( ! pi.isDone()) {
	
		int type = pi.currentSegment(coordinates);
	
		switch(type){
		case PathIterator.SEG_MOVETO:
			str += "   move to  " + Util.Num(coordinates[0]) 
					+ ", "  + Util.Num(coordinates[1]) + "\n";
			break;
				
		case PathIterator.SEG_LINETO:
			str += "   line to  " 
			+ Util.Num(coordinates[0]) + ", " + Util.Num(coordinates[1]) + "\n";
		    break;
		     	
		case PathIterator.SEG_QUADTO:
			str += "   quadratic to " 
				+ "  " + Util.Num(coordinates[0]) + ", " + Util.Num(coordinates[1])
				+ ", " + Util.Num(coordinates[2]) + ", " + Util.Num(coordinates[3])
				+ "\n";
			break;
	    
		case PathIterator.SEG_CUBICTO:	
			str += "   cubic to  " 
					+ Util.Num(coordinates[0]) + ", " + Util.Num(coordinates[1])
					+ ", " + Util.Num(coordinates[2]) + ", " + Util.Num(coordinates[3])
					+ ", " + Util.Num(coordinates[4]) + ", " + Util.Num(coordinates[5])
					+ "\n";
			break;
		case PathIterator.SEG_CLOSE:
			str += "   close\n";
			break;
		}
		
		// Advancing is required, otherwise isDone never turns true.
		pi.next();
			
	} 

return str;

	}

}
