package daltaRa;

import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.util.Vector;

import shape.PathConnect;
import shape.PathSegment;

/**
 * General curve built from an array of Segment2D, backed by a GeneralPath.
 *    MOVETO segments (type 0) split the curve into sub paths.
 */
public class GeneralCurve2DE extends Curve2D{
	/**
	 * debug level
	 */
	int debug = 0;
    /**
     *  general curve constructor with segment2D array
     * @param segments  array of Segment2D structure
     */
    public GeneralCurve2DE(Segment2D[] segments) {
        // Builds the path at once, so the array must hold at least one segment, since setData
        // reads segments[0].
        setData(segments);
    }
    
    /**
     * set segments data
     *
     */
    public void setData(Segment2D[] segments) {
    	// Keeps the caller's array itself, so later changes to its elements show up in this curve.
    	this.segments = segments;
        generalPath = new GeneralPath(Path2D.WIND_EVEN_ODD);
        // Start point of the current sub path; it is reset after each MOVETO so that closing
        // compares each sub path against its own start.
        Point2D startP = segments[0].getP(0.0);
        Point2D endP = null;
    	for ( int i=0; i<segments.length; i++) {
            if ( segments[i].getType()==Segment2D.MOVETO ) {
                // moveto: close the previous sub path if it ends at its start
            	if ( i==0 || i==segments.length-1) {
            		System.err.println("*** ERROR GeneralCurve2DE");
            		continue;
            	}
            	endP = segments[i-1].getP(1.0);
            	// A sub path is closed only when its end lies within 1.0e-5 of its start, a much
            	// tighter tolerance than the 3.0 used by isClosed.
            	if ( Vector2D.dist(startP,endP)<1.0e-5 ) {
            		generalPath.closePath();
               	}
            	// The new sub path starts where the segment after the MOVETO begins; the MOVETO
            	// itself carries no point.
            	startP = segments[i+1].getP(0.0);
            	generalPath.moveTo(startP.getX(), startP.getY());
            } else {
            	Shape shape = segments[i].getShape(); 
                // With connect true the initial moveTo of the appended shape becomes a lineTo, so
                // consecutive segments join into one sub path.
                generalPath.append(shape, true); // should be true for continious path
            } 
            // The last sub path has no MOVETO after it, so its closing check is done here.
            if (i==segments.length-1) {
            	endP = segments[i].getP(1.0);
            	if ( Vector2D.dist(startP,endP)<1.0e-5 ) {
            		generalPath.closePath();
            	}
            }
        }           
        // Must run after segments is set, because isClosed reads it.
        closed = isClosed();
        
        String str = ""; 
        str += "*** GeneralCurve2DE pathtoString\n";
        str += toPathString();
        if (debug>0)System.out.println(str);
    }
	
	/**
     * return type of this curve
     * @return type code of the general curve
     */
	public int getType2DE() {
		return 56;
	}
	
    /**
     * return number of subpath in the curve 
     * @return number of subpath
     */
    public int getNumOfSubPaths() {
        // Sub paths are the MOVETO count plus one. Example: L L M L gives 2.
        int pathCount = 0;
        int localSegCount = 0;
        int error = 0;
        for (int i=0; i<segments.length; i++) {
            if (segments[i].getType()==Segment2D.MOVETO) {
                // A MOVETO with no segment since the previous one, or at index 0, is reported but
                // still counted, so the total includes an empty sub path.
                if (localSegCount==0) {
                    error = 1;                     
                }
                if ( i==segments.length-1 ) {
                    error = 2;
                }
                pathCount++;
                localSegCount = 0;
            } else {
                localSegCount++;
            }          
        }  
        if (error==1) {
        	System.err.println("*** ERROR in GeneralCurve2DE.getNumOfSubPaths: No segments before MOVETO");        
        }
        if (error==2) {
            System.err.println("*** ERROR in GeneralCurve2DE.getNumOfSubPaths: The last segment" +
            "is before MOVETO");        
        }
        return pathCount+1;
    }
    
    /**
     * return array of number of segments in subpaths of the general curve  
     *  
     * @return number of segments
     */
    public int[] getNumOfLocalSegments() {
        // One entry per sub path. Example: L L M L L L gives {2, 3}.
        int num = getNumOfSubPaths();
        int[] numseg = new int[num];
        int pathCount = 0;
        int localSegCount = 0;
        for (int i=0; i<segments.length; i++) {
            if (segments[i].getType()==Segment2D.MOVETO) {               
                numseg[pathCount] = localSegCount;                
                pathCount++;
                localSegCount = 0;
            } else {
                localSegCount++;
            }           
            // The last sub path ends without a MOVETO, so its count is stored after the final
            // element; a trailing MOVETO stores 0 here.
            if ( i==segments.length-1 ) {
                numseg[pathCount] = localSegCount;
            }
        }          
        return numseg;
    }
    
    /**
     * convert the segmentPtIndex of general curve to its 
     *  subPath index
     *  
     *  ex.   seg[i]==seg[i+1], i+1 belongs to a new subpath
     *        if  i and i+1 belong to the same path.
     *        
     *   
     *  @param  segmentPtIndex the segment point index value
     *  @return subPathIndex  -1 if cannot
     */
    public int getSubPathIndex(int segmentPtIndex) {
    	// Point indices run from 0 to segments.length inclusive, since n segments have n+1 points,
    	// and segments.length is the curve's end point.
    	if ( segmentPtIndex<0 || segmentPtIndex>segments.length ) {
    		System.err.println("*** ERROR in GeneralCurve2DE.getSubPathIndex:" + 
    				" segmentPtIndex is out-of-bound, segmentPtIndex="+ segmentPtIndex);        
    		return -1;
    	}
    	
    	int pathCount = 0;
    	int localSegCount = -1;
    	// Only MOVETOs before the index are counted, so a point index equal to a MOVETO index is
    	// the end point of the previous sub path. Example: for L L L M L L, 3 gives 0, 4 gives 1,
    	// 6 gives 1.
    	int max = Math.min(segmentPtIndex, segments.length);
    	for (int i=0; i< max ; i++) {
    		if (segments[i].getType()==Segment2D.MOVETO) { 
    			pathCount++;
    			localSegCount = -1;
    		} else {
    			localSegCount++;
    		}          
    	}  
    	return pathCount ;
    }
    
    /**
     * convert the segmentIndex of general curve to its 
     *     segmentIndex in subPath 
     *     
     * ex.   
     *      
     * general path  ----- *-----*-----*------+-----*----*----
     * segment index     0     1     2      3      4    5   
     * point index      0 1   2 3   4 5   0  1  2  3  4  5
     * subpath index    0     0     0     1     1    1 
     * local seg. ind.  0     1     2     0     1    2 
     * 
     */
    private int getLocalSegmentIndex(int segmentIndex) {
    	// Unlike point indices, segment indices stop at segments.length-1.
    	if ( segmentIndex<0 || segmentIndex>segments.length-1 ) {
    		System.err.println("*** ERROR in GeneralCurve2DE.getLocalSegmentIndex:" + 
    				" segmentPtIndex is out-of-bound, segmentIndex="+ segmentIndex);        
    		return -1;
    	}
    	int pathCount = 0;
    	int localSegIndex = -1;
    	// Counts non-MOVETO segments since the last MOVETO, including the one at segmentIndex; for
    	// a MOVETO itself the result is -1. Example: for L L L M L L, 4 gives 0 and 5 gives 1.
    	for (int i=0; i<= segmentIndex; i++) {
    		if (segments[i].getType()==Segment2D.MOVETO) { 
    			pathCount++;
    			localSegIndex = -1;
    		} else {
    			localSegIndex++;
    		}          
    	}  
    	return localSegIndex;
    }
    
    /**
     * convert the segmentPtIndex of general curve to 
     *    local segment index in subPath 
     *    
     * ex.   seg[i]==seg[i+1], i+1 belongs to a new subpath
     *        if  i and i+1 belong to the same path.
     *        
     * general path  ----- *-----*-----*------+-----*----*----
     * segment index     0     1     2      3      4    5   
     * point index      0 1   2 3   4 5   0  1  2  3  4  5
     * subpath index    0     0     0     1     1    1 
     * local seg. ind.  0     1     2     0     1    2 
     * local ptseg.ind. 0 1   2 3   4 5   0  1  2  3  4  5 
     *  
     *  @param  segmentPtIndex the global segment point index value
     *  @return localSegmentPtIndex   the segment point index in its subpath
     */
    public int getLocalSegmentPtIndex(int segmentPtIndex) {
    	if ( segmentPtIndex<0 || segmentPtIndex>segments.length ) {
    		System.err.println("*** ERROR in GeneralCurve2DE.getLocalSegmentPtIndex:" + 
    				" segmentPtIndex is out-of-bound, segmentPtIndex="+ segmentPtIndex);        
    		return -1;
    	}
    	int pathCount=0;
        int localSegIndex=-1;
        // A MOVETO at the index stands for the end point of its sub path, so the result is that
        // sub path's segment count. Example: for L L L M L L, 3 gives 3 and 4 gives 0.
        for (int i=0; i<= Math.min(segmentPtIndex, segments.length-1) ; i++) {
            if (segments[i].getType()==Segment2D.MOVETO) {
            	if (i==segmentPtIndex) {
            		localSegIndex++;
            		return localSegIndex;
            	}
            	pathCount++;
                localSegIndex = -1;
            } else {
                localSegIndex++;
            }          
        }
        // The curve's end point maps to the segment count of the last sub path. Example: for L L L
        // M L L, 6 gives 2.
        if (segmentPtIndex == segments.length) {
    		localSegIndex++;
    		return localSegIndex;
    	}
        return localSegIndex;
    }
    
    /**
     * convert  local segment and subPath  index to 
     *    global segment index  
     *  ex.   index=1 belongs to subpath 1
     *        if  i and i+1 belong to the same path.
     * general path  ----- *-----*-----*------+-----*----*----
     * segment index     0     1     2    3       4    5   
     * point index      0 1   2 3   4 5  0 1     2 3  4 5
     * subpath index    0     0     0    1       1    1 
     * local seg. ind.  0     1     2    0       1    2 
     *  
     * @param  subPathIndex  index of subpath
     * @param  localSegmentIndex  the local segment point index value
     * @return globalSegmentIndex  the global segment index  of the general curve or -1 if error
     */
    private int getGlobalSegmentIndex(int subPathIndex, int localSegmentIndex) {
    	int numSubPath = getNumOfSubPaths();
    	int[] numLocalSegs = getNumOfLocalSegments();
    	if ( subPathIndex<0 || subPathIndex>=numSubPath ) {
    		System.err.println("*** ERROR in GeneralCurve2DE.getGlobalSegmentIndex:" + 
    				" segmentPtIndex is out-of-bound, subPathIndex="+ subPathIndex);        
    		return -1;
    	}
    	if ( localSegmentIndex<0 || localSegmentIndex>=numLocalSegs[subPathIndex] ) {
    		System.err.println("*** ERROR in GeneralCurve2DE.getGlobalSegmentIndex:" + 
    				" segmentPtIndex is out-of-bound, localSegmentIndex="+ localSegmentIndex);        
    		return -1;
    	}
    	int pathCount=0, localSegIndex=-1;
    	int isave=-1;
        for (int i=0; i<segments.length; i++) {    
            if (segments[i].getType()==Segment2D.MOVETO) {
            	pathCount++;
                localSegIndex = -1;
            } else {
            	localSegIndex++;
            }
            // Right after a MOVETO localSegIndex is -1, which the range check excludes, so a
            // MOVETO index is never returned. Example: for L L L M L L, (1, 0) gives 4.
            if ( pathCount==subPathIndex  && localSegIndex == localSegmentIndex ) {
            	return i;
            }         
        }
        return isave;
    }
    
    /**
     * convert  local segment point and subPath  index to 
     *    global segment point index  
     *  ex.   index=1 belongs to subpath 1
     *        if  the new subpath is traced next to the last point
     *             in the subpath
     * general path  ----- *-----*-----*------+-----*----*----
     * segment index     0     1     2    3       4    5   
     * point index      0 1   2 3   4 5  0 1     2 3  4 5
     * subpath index    0     0     0    1       1    1 
     * local seg. ind.  0     1     2    0       1    2 
     * local seg.ptind. 0 1   2 3   4 5  0 1     2 3  4 5
     * 
     * @param  subPathIndex  index of subpath
     * @param  localSegmentPtIndex  the local segment point index value
     * @return globalSegmentIndex  the global segment index  of the general curve or -1 if error
     */
    public int getGlobalSegmentPtIndex(int subPathIndex, int localSegmentPtIndex) {
    	int numSubPath = getNumOfSubPaths();
    	int[] numLocalSegs = getNumOfLocalSegments();
    	if ( subPathIndex<0 || subPathIndex>=numSubPath ) {
    		System.err.println("*** ERROR in GeneralCurve2DE.getGlobalSegmentIndex:" + 
    				" segmentPtIndex is out-of-bound, subPathIndex="+ subPathIndex);        
    		return -1;
    	}
    	// The local point index may equal the segment count, meaning the sub path's end point.
    	if ( localSegmentPtIndex<0 || localSegmentPtIndex>numLocalSegs[subPathIndex] ) {
    		System.err.println("*** ERROR in GeneralCurve2DE.getGlobalSegmentIndex:" + 
    				" segmentPtIndex is out-of-bound, subPathIndex="+ subPathIndex +
    				", localSegmentPtIndex=" + localSegmentPtIndex);        
    		return -1;
    	}
    	int pathCount=0, localSegIndex=-1;
    	int isave=-1;
        for (int i=0; i<segments.length; i++) {
            if (segments[i].getType()==Segment2D.MOVETO) {
            	// Checked before the counters reset, so a sub path's end point maps to the index
            	// of the MOVETO after it, matching getSubPathIndex. Example: for L L L M L L, (0,
            	// 3) gives 3.
            	if (pathCount==subPathIndex && localSegIndex+1 == localSegmentPtIndex) {
            		return i;
            	}
            	pathCount++;
                localSegIndex = -1;
            } else {
            	localSegIndex++;
            }
            if ( pathCount==subPathIndex  && localSegIndex == localSegmentPtIndex ) {
            	return i;
            }
        }
        // The end point of the last sub path has no MOVETO and maps to segments.length. Example:
        // for L L L M L L, (1, 2) gives 6.
        if (pathCount==subPathIndex && localSegIndex+1 == localSegmentPtIndex) {
    		return segments.length ;
    	}
        return isave;
    }
    
    
    
    /**
     * get array of segment2Ds 
     * @param subPathIndex the index of subpath of the general curve
     * @return array of segments in the subpath
     */
    private Segment2D[] getSubPathSegments(int subPathIndex) {
        // MOVETOs are left out; an index with no segments yields an empty array.
        int pathCount = 0;
        Vector vector = new Vector();
        for (int i=0; i<segments.length; i++) {
            if (segments[i].getType()==Segment2D.MOVETO) {
                pathCount++;
            } else {
                if (subPathIndex == pathCount) {
                    // Adds the stored segment object, not a copy, so sub path curves share their
                    // segments with this curve.
                    vector.add(segments[i]);
                }
            }
        }
        Segment2D[] pathSegments = new Segment2D[vector.size()];
        for (int i=0; i<vector.size(); i++) {
            pathSegments[i] = (Segment2D)vector.get(i);
        }    
        
        return pathSegments;
    }
    /**
     * return extracted  general curve from subpath segment2Ds 
     * @param index the index of subpath of the general curve
     * @return general curve of the subpath
     */
    private GeneralCurve2DE getSubPath(int index) {
        Segment2D[] path = getSubPathSegments(index);
        GeneralCurve2DE curve = new GeneralCurve2DE (path);
        return curve;
    }
    
    /**
     *  return a list of GeneralCurve2DE based on its subpath list
     */
    public GeneralCurve2DE[] getSubPaths() {
        int numPath = getNumOfSubPaths();
        GeneralCurve2DE[] curves = new GeneralCurve2DE[numPath];
        for (int i=0;i<numPath; i++) {
            // Each sub path becomes its own curve, with its own path and closed flag.
            curves[i] = getSubPath(i);
            if (debug>0) {
            	System.out.println("GeneralCurve2DE.getPathCurves i="+i+", PathCurve:"+ curves[i].toString()); 
            }
        }
        
        return curves;
    }
    
    /**
     * set sub paths: connects the given curves into paths and
     *   rebuilds the segments with MOVETO segments between the paths
     */
    public void setSubPaths(Curve2D[] curves) {
    	int numPath = curves.length;
    	// Closed state of each input curve, judged by its two ends lying within 1.0e-5.
    	boolean[] closed = new boolean[numPath];
    	Point2D[][] endP = new Point2D[numPath][2];
    	for (int i=0; i<numPath; i++) {
    		closed[i] = false;
    		Curve2D curve = curves[i];
    		int numseg = curve.getNumOfSegments();
    		Point2D P0 = curve.getP(0.0);
    		// A curve with n segments ends at parameter n, the integer part of a parameter being
    		// the segment index.
    		Point2D P1 = curve.getP((double)numseg);
    		if (Vector2D.dist(P0,P1)<1.0e-5) {
    			closed[i] = true;
    		}
    		endP[i][0] = P0;
    		endP[i][1] = P1;
    	}
    	
    	PathConnect con = new PathConnect();
    	// Each returned path lists curve ids in order, each with a flag telling whether that curve
    	// is traversed backwards.
    	PathSegment[][] paths = con.findPaths(endP);

    	int numPaths = paths.length;
    	if (debug>0) {
    		String str = "\nGeneralCurve2DE.setSubPaths paths list";
    		for (int i=0; i<numPaths; i++) {
    			int len = paths[i].length;
    			if (len==0) continue;
    			str += "\npath no.="+i;
    			for (int j=0; j<len; j++) {
    				PathSegment pathSeg = paths[i][j];
    				str += "\n  -- pathSegment " + pathSeg.toString(); 
    			}
    		}
    		System.out.println(str);
    	}
    	
    	
    	
    	int totalNumSeg = 0;
    	for (int i=0; i<curves.length; i++) {
    		totalNumSeg += curves[i].getNumOfSegments();
    	}    	
    	// One MOVETO goes between consecutive paths and none after the last. Example: curves of 2,
    	// 3 and 1 segments in two paths give 6 + 1 = 7 slots. The size holds only if the paths
    	// together use every curve exactly once.
    	Segment2D[] segments = new Segment2D[totalNumSeg+numPaths-1];
    	Segment2D moveSeg = new Segment2D(Segment2D.MOVETO, null); // moveto segment
    	int index = 0;
    	for (int i=0; i<numPaths; i++) {                
    		int numSubPaths = paths[i].length;
    		for (int j=0; j<numSubPaths; j++) {
    			int curveIndex = (paths[i][j]).id; 
    			boolean reversed = (paths[i][j]).reversed;
    			if ( reversed ) {
    				// Reverses the caller's curve in place before its segments are copied.
    				curves[curveIndex].reverse();
    			}
    			Segment2D[] segs = curves[curveIndex].getSegment2Ds();
    			for (int k=0; k<segs.length; k++) {
    				// Cloned, so the rebuilt curve shares no segments with the input curves.
    				segments[index] = (Segment2D)segs[k].clone();
    				index++;
    			}                   
    		}     
    		if (i!=numPaths-1) {
    			// The MOVETO has no shape; setData takes the next sub path's start from the
    			// segment after it.
    			segments[index] = (Segment2D)moveSeg.clone();
    			index++;
    		}
    	}
    	// Rebuilds the path, the sub path closing and the closed flag from the new segments.
    	setData(segments);
		if (debug>0)  {
			System.out.println(toString());
		}
    	
    }
    
    /**
     *  Return close flag
     *  if subpath number is more than 2, return false
     *  if segment is not closed, return false
     *  
     *  @return closed flag
     */
    public boolean isClosed() {
    	boolean closed = false;
    	// Only a single sub path can be reported closed.
    	if (getNumOfSubPaths()!=1) return false;
    	int numseg = getNumOfSegments();
    	Point2D p0 = segments[0].getP(0.0);
    	Point2D p1 = segments[numseg-1].getP(1.0);
        // The tolerance here is 3.0, not the 1.0e-5 used for closePath in setData, so a curve can
        // be reported closed while its path is left open.
        if (Vector2D.dist(p0,p1)<closedTolerance) {
      	   closed = true;    	   
        }	 
        return closed;
    }
    
    /**
     * return trimmed curve by p-parameters t1 and t2
     * @param t1  p-parameter value for the start position
     * @param t2  p-parameter value for the end position
     * @return  trimmed curve
     */
    public GeneralCurve2DE getTrimmedCurve2D(double t1, double t2) {
    	GeneralCurve2DE trimmedCurve = null;
    	Vector vector = new Vector();
    	
    	// The integer part of a parameter is the segment index and the fraction the position
    	// within it. Example: t1=1.25, t2=3.5 keeps segment 1 from 0.25 to 1, segment 2 whole and
    	// segment 3 from 0 to 0.5.
    	// The curve's end point (t equal to the segment count) is the end of the last segment.
    	int it1 = Math.min((int)t1, segments.length-1);
    	int it2 = Math.min((int)t2, segments.length-1);
    	// A parameter landing on a MOVETO is moved onto the neighbouring segment: the start of the
    	// next one, or the end of the previous one.
    	if (segments[it1].getType() == Segment2D.MOVETO) { 
    		System.out.println("*** WARNING GeneralCurve2DE getTrimmedCurve2D  t1 is on MOVETO segment t1="+t1);
    		it1++;    		
    		t1 = it1;
    	}
    	if (segments[it2].getType() == Segment2D.MOVETO) { 
    		System.out.println("*** WARNING GeneralCurve2DE getTrimmedCurve2D  t1 is on MOVETO segment t2="+t2);
    		it2--;    		
    		t2 = it2+1;
    	}
		for (int i=it1; i<=it2; i++) {
			double t01 = 0.0;
			double t02 = 1.0;
			if (i==it1) {
				t01 = t1-it1;
			}
			if (i==it2) {
				t02 = t2-it2;
			}
    		Segment2D segment = getSegment2D(i);
    		// Pieces shorter than 1.0e-5 in parameter are dropped, so an integer t2 such as 3.0
    		// leaves segment 3 out and ends the result with segment 2.
    		if ( Math.abs(t02-t01)>1.e-5 ) {
    			Segment2D subSegment = segment.trimSegment(t01, t02);
    			vector.add(subSegment);
    		}
    	}
		int size = vector.size();
		// Returns null, not an empty curve, when nothing remains.
		if (size==0) return null;
    	Segment2D[] segments = new Segment2D[size];
    	for ( int i=0; i<size; i++) {
			segments[i] = (Segment2D)vector.get(i);
    	}   	
    	trimmedCurve = new GeneralCurve2DE(segments);    	
    	return trimmedCurve;
    }

    /**
     * generate List of Curve2Ds from general curve
     *  General curve maybe decomposed into 
     *   -- LINE segments; polyline
     *   -- ARC segments
     *   -- CUBICSPLINE segments 
     * @return List of simple curves (polyline, cubic-spline, ..)
     */
    public Curve2D[] getSimpleCurve2Ds() {
    	// Each sub path is simplified on its own, giving one result per sub path.
    	GeneralCurve2DE[] gcurves = getSubPaths();
		Curve2D[] curves = new Curve2D[gcurves.length];    	
    	for (int i=0; i<gcurves.length; i++) {
    		curves[i] = gcurves[i].getSimpleCurve2D();
    	}
    	if (debug>0) {
    		String str = "** GeneralCurve2DE.getSimpleCurve2Ds num="+curves.length;
    		for (int i=0; i<curves.length; i++) {
    			str += "\n SimpleCurve["+i+"]: "+curves[i].toString();
    		}
    		System.out.println(str);
    	}
    	
    	return curves;
    }

    /**
     * return simple curve equivalent to the general curve
     *  simple curve is composed of a ONE segment and a set of segments segment
     *    -- LINE segments; line,  polyline
     *    -- ARC segments
     *    -- CUBICSPLINE segments  
     * @return simple curve (line, polyline, cubic-spline, bezier ..)
     */
    public Curve2D getSimpleCurve2D() {
		int size = getNumOfSegments();
    	boolean line = false;
    	boolean arc = false;
    	boolean cubic = false;
    	/* check segment type: 1 line, 2 arc, 3 cubic */	
        for (int i=0; i<size; i++ ) {
			int type = getSegment2D(i).getType(); 
			if (type==Segment2D.LINE) line=true;
			if (type==Segment2D.ARC) arc=true;
			if (type==Segment2D.CUBIC) cubic=true;
        }    
    	 
    	// The default result is a copy of this curve, returned when segment types are mixed or
    	// include arcs.
    	Curve2D simpleCurve = (GeneralCurve2DE)this.clone();
    	/* ### obtain simple curve */
    	if (line&&!arc&&!cubic&&size==1) {
    		// A single line segment becomes a Line2DE.
    		Segment2D lineSegment = getSegment2D(0);
    		simpleCurve = new Line2DE(lineSegment.getP(0.0), lineSegment.getP(1.0));
    	}
    	// Two or more segments, all lines, become a polyline.
    	if (line&&!arc&&!cubic&&size>1) {
    		Segment2D[] newSegments = new Segment2D[size];
			for (int i=0; i<size; i++) {
    			newSegments[i] = (Segment2D)getSegment2D(i).clone();
    		}
			simpleCurve = new Polyline2DE(newSegments);
    		
    	}
    	boolean smooth = true;
    	// The scaled product is the cosine of the angle at each joint, and all joints need an
    	// absolute cosine of at least 0.99999; the absolute value lets reversed tangents pass too.
    	if (cubic&&!line&&!arc) {
    		Segment2D[] newSegments = new Segment2D[size];
			for (int i=0; i<size; i++) {
    			newSegments[i] = (Segment2D)getSegment2D(i).clone();
    			if (i>0) {
    				Vector2D tout = newSegments[i-1].getTangent(1.0);
    				Vector2D tin = newSegments[i].getTangent(0.0);
    				double sprod = Vector2D.sproduct(tin, tout);
    				sprod = sprod/( Vector2D.length(tin)*Vector2D.length(tout));
    				if (smooth&&Math.abs(sprod)<0.99999) smooth = false;
    			}
    			
    		}
			// If any joint has a corner, the general copy is returned.
			if (smooth)
				simpleCurve = new CubicCurve2DE(newSegments);
    	}
		
		return simpleCurve;
    }

    
    /**
     * return   new instance of this GeneralCurve2DE; it is CLONE of itself
     */
    public Object clone() {   
    	// Deep copy: every segment is cloned and the path is rebuilt.
    	int size = segments.length;
        Segment2D[] newSegments = new Segment2D[size];
        for (int i=0; i<size; i++) {
        	Segment2D segment = segments[i];
            newSegments[i] = (Segment2D)segment.clone();  
        }
	    return new GeneralCurve2DE(newSegments); 
    }

    /**
     * String of this GeneralCurve2D
     */
    public String toString() {  
    	boolean detailed = true;
    	String str = "";
    	int numPath = getNumOfSubPaths();
    	if ( numPath==1 ) {
			int size = segments.length;
    		// Uses the closed field set in setData.
    		str += "GeneralCurve, segments="+size+", close="+closed;
    		for ( int j=0; j<size; j++) {
    			Segment2D segment = segments[j];
    			str += "\n   segment["+j+"]="+segment.toString();
    		}
    	} else {
        	str += "GeneralCurve, num of subPaths="+numPath;
    		GeneralCurve2DE[] curves = getSubPaths();
		    int[] numLocalSegs = getNumOfLocalSegments();
		    for (int i=0; i<numPath; i++) {
		    	// Start and end are point indices from getGlobalSegmentPtIndex; endSegment uses
		    	// the start point of the last segment, which equals that segment's global index.
		    	str += "\n - sub path="+i+", close="+curves[i].isClosed()+
		    	         ", numseg="+ numLocalSegs[i]
		    	         +", startSegment="+getGlobalSegmentPtIndex(i, 0) +
		    	         ", endSegment="+ getGlobalSegmentPtIndex(i, numLocalSegs[i]-1)
		    	         + " [ start t-param="+ getGlobalSegmentPtIndex(i, 0)+
		    	         ", end t-param=" + getGlobalSegmentPtIndex(i, numLocalSegs[i]) +" ]";
		    	Segment2D[] segments = getSubPathSegments(i);
		    	for ( int j=0; j<segments.length; j++) {
	    			Segment2D segment = segments[j];
	    			str += "\n   segment["+j+"]="+segment.toString();
	    		}
		    }	    	
		    if ( detailed ) {
    			str += "\n - global path list";
    			Segment2D[] segments = getSegment2Ds();
    			for (int i=0; i<getNumOfSegments(); i++) {
    				str += "\n   segment["+i+"]="+segments[i].toString();
    			}
    		}
    	}    	
    	return str;
    }
    
    /**
     * test method for this class
     *
     */
    public void test() {
        String str = "\n******** GeneralCurve2DE method test ********\n"+toString();
        System.out.println(str);
        int numPath = getNumOfSubPaths();
        int numGlobalSegs = getNumOfSegments();
        int[] numLocalSegs = getNumOfLocalSegments();
    
        // Test getSubPathIndex, getLocalSegmentPtIndex
    	str = "\n ++ getSubPathIndex, getLocalSegmentPtIndex test\n  ";
    	// Point indices include numGlobalSegs, the curve's end point.
    	for (int i=0; i<=numGlobalSegs; i++) {
    		str += " "+i +"=>("+getSubPathIndex(i)+", "+getLocalSegmentPtIndex(i)+"),";
    	}
    	System.out.println(str);
        
        
    	//  Test global index and local index
    	str = " ++ getGlobalSegmentPtIndex test\n";
    	for (int i=0; i<numPath; i++) {
    		str += "  -- subPath="+i +", numLocalseg="+ numLocalSegs[i]+"\n    ";
    		// j runs up to the segment count, so each sub path's end point is tested too.
    		for (int j=0; j<=numLocalSegs[i]; j++) {
    			str += " ("+i+","+j+")=>"+ getGlobalSegmentPtIndex(i,j)+" ";
    		}
    		str += "\n";
    	}
    	System.out.println(str);
    	
        
        
    }
    
    
}
