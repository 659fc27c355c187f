package shape;

import daltaRa.Vector2D;

import java.awt.geom.Point2D;
import java.util.Vector;

import util.Util;

/**
 * Joins segments whose end points coincide within eps into ordered paths. Segments and joints get
 * their passed and reversed flags set along the way, so each instance serves one findPaths call.
 */
public class PathConnect{

	PathSegment[] PathSegments = null;
	JointList jointList = new JointList();
	Vector pathVector = new Vector();
	static double eps = 0.0001;
	int debug = 0;

	/**
	 * Each segment lands in exactly one path. A segment whose ends coincide forms a path of its
	 * own.
	 */
	public PathSegment[][] findPaths(Point2D[][] endPs ){

		//* endPs[i][0] and endPs[i][1] are start and end point of i-th segment

		//create list of PathSegments
		PathSegments = createPathSegments(endPs);

		//create list of joints between coinciding segment ends
		createJoints(PathSegments);

		//find paths 

		PathSegment startSeg = null;
		int pathCount = 0;
		// There can be no more paths than segments, because each path holds at least one segment.
		PathSegment[][] paths = new PathSegment[PathSegments.length][];

		// The loop ends because every round marks at least its start segment as passed.
		while(true){														//search for paths
			startSeg = searchStartPathSegment();
			if(startSeg == null) break;
			if(startSeg.closed){ 
				paths[pathCount] = new PathSegment[1];
				paths[pathCount][0] = startSeg;
				startSeg.passed = true;
				pathCount++;
				continue;
			}

			paths[pathCount] = findPath( startSeg );
			pathCount++;
		}

		// Trims the result to the number of paths actually found.
		PathSegment[][] outPaths = new PathSegment[pathCount][1];		//create array with pathcount
		for(int i=0; i<pathCount; i++){			
			int len = paths[i].length;
			outPaths[i] = new PathSegment[len];
			for(int j=0; j<len; j++)
				outPaths[i][j] = paths[i][j];
		}
		return outPaths;
	}

	private PathSegment[] createPathSegments(Point2D[][] endPs){		

		int numseg = endPs.length;
		PathSegment[] PathSegments = new PathSegment[numseg];

		for(int i=0; i< numseg; i++){ 
			PathSegments[i] = new PathSegment(i, endPs[i][0], endPs[i][1]);
			// A segment counts as closed when its two ends lie within eps of each other.
			if(Vector2D.dist(PathSegments[i].startP, PathSegments[i].endP) < eps) PathSegments[i].closed = true;
		}

		String str = "PathSegmentConnect PathSegment List";
		for(int i=0; i< numseg; i++){
			str += "\n -- PathSegment " + PathSegments[i].toString();	
		}
		if(debug > 0 ) System.out.println(str);

		return PathSegments;
	}

	//create the list of joints

	private void createJoints(PathSegment[] PathSegments){	

		double dist = 0;
		int numseg = PathSegments.length;

		boolean[] closed = new boolean[numseg];
		for(int i=0; i< numseg; i++){
			closed[i] = false;
			if(Vector2D.dist(PathSegments[i].startP, PathSegments[i].endP) < eps) closed[i] = true;
		}

		for(int i=0; i< numseg; i++){
			// Each unordered pair is compared once. A pair can yield up to four joints, one for
			// each pair of coinciding ends.
			for(int j=i; j< numseg; j++){
				if(j==i) continue;

				Joint joint;

				//compare the ends of both segments
				dist = Vector2D.dist(PathSegments[i].startP, PathSegments[j].startP);
				if(dist < eps){
					joint = new Joint( PathSegments[i], Joint.startP, PathSegments[j], Joint.startP);
					jointList.addJoint(joint);
				}

				dist = Vector2D.dist(PathSegments[i].startP, PathSegments[j].endP);	
				if(dist < eps){
					joint = new Joint( PathSegments[i], Joint.startP, PathSegments[j], Joint.endP);
					jointList.addJoint(joint);
				}

				dist = Vector2D.dist(PathSegments[i].endP, PathSegments[j].startP);
				if(dist < eps){
					joint = new Joint( PathSegments[i], Joint.endP, PathSegments[j], Joint.startP);
					jointList.addJoint(joint);
				}

				dist = Vector2D.dist(PathSegments[i].endP, PathSegments[j].endP);	
				if(dist < eps){
					joint = new Joint( PathSegments[i], Joint.endP, PathSegments[j], Joint.endP);
					jointList.addJoint(joint);
				}

			}
		}


		String str = jointList.toString();
		if(debug > 0 ) System.out.println(str);

	}

	/**
	 * Returns the first segment not yet passed, in input order, or null once all are passed.
	 */
	private PathSegment searchStartPathSegment(){

		int numseg = PathSegments.length;		
		PathSegment PathSegmentSave = null;

		for( int i = 0; i< numseg; i++){
			if( !(PathSegments[i].passed) ){
				PathSegmentSave = PathSegments[i];
				break;
			}
		}
		return PathSegmentSave;
	}

	/**
	 * First follows joints from the start segment's travel end and appends, then follows them from
	 * its travel start and prepends. A joint to a segment already passed is not followed, so a
	 * loop ends before startSeg and the second walk finds nothing.
	 */
	private PathSegment[] findPath(PathSegment startSeg){

		// Shared buffer, cleared for each path.
		pathVector.clear(); 				// vector of PathSegments in path, oblect of the class pathSegments
		pathVector.add(startSeg);
		startSeg.passed = true;	

		PathSegment currentSeg = startSeg;
		PathSegment nextSeg = startSeg;

		while(true){
			nextSeg = searchBackward(currentSeg);
			if( nextSeg == null || nextSeg.id == startSeg.id) break;
			pathVector.add(nextSeg);

			nextSeg.passed = true;
			currentSeg = nextSeg;
		}

		currentSeg = startSeg;
		while(true){
			nextSeg = searchForward(currentSeg);

			if(nextSeg == null ||  nextSeg.id == startSeg.id) break;
			pathVector.add(0, nextSeg);

			nextSeg.passed = true;
			currentSeg = nextSeg;
		}

		int size = pathVector.size();
		PathSegment[] PathSegments = new PathSegment[size];
		for(int i=0; i< size; i++) PathSegments[i] = (PathSegment)pathVector.get(i);




		String str = " ** finedPath pathList numofsegs="+size;

		for(int i=0; i<size; i++){
			Point2D jointPoint = PathSegments[i].endP;
			if( PathSegments[i].reversed ) jointPoint = PathSegments[i].startP;

			str += ( "\n  segmenId-"+PathSegments[i].id+
					", reversed="+PathSegments[i].reversed+
					", passed="+PathSegments[i].passed+
					", jointPoint="+ Util.Pt(jointPoint) );
		}
		if(debug > 0 ) System.out.println(str);	  

		return PathSegments;
	}

	/**
	 * Follows the unpassed joint at the segment's end in travel order: endP, or startP if
	 * reversed. Where several ends meet, the first unpassed joint in jointList order wins. Each
	 * joint is used once, and a joint whose other segment is already in a path is skipped.
	 */
	private PathSegment searchBackward( PathSegment segment){

		PathSegment next = null;
		Joint[] joints = jointList.getJoints(segment);
		int len = joints.length;

		int jointPos = Joint.endP;
		if( segment.reversed ) jointPos = Joint.startP;

		if( len == 0) return null;

		Joint jointSave = null;
		for(int i=0; i<len; i++){
			if( joints[i].passed ) continue;
			// The current segment is passed, so both passed means the other one is in a path.
			if( joints[i].PathSegment1.passed && joints[i].PathSegment2.passed ) continue;

			if(joints[i].PathSegment1.id == segment.id &&
					joints[i].seg1_pos == jointPos){				// segment is the first member of the joint

				joints[i].passed = true;
				// The next segment is joined at its endP, so it is traversed reversed and leaves
				// from its startP.
				if(joints[i].seg2_pos == Joint.endP) joints[i].PathSegment2.reversed = true;
				next = joints[i].PathSegment2;
				next.passed = true;
				jointSave = joints[i];
				break;
			}

			if(joints[i].PathSegment2.id == segment.id && 				// segment is the second member of the joint
					joints[i].seg2_pos == jointPos){
				joints[i].passed = true;
				if(joints[i].seg1_pos == Joint.endP) joints[i].PathSegment1.reversed = true;
				next = joints[i].PathSegment1;
				next.passed = true;
				jointSave = joints[i];
				break;
			}

		}

		String str = " searchBackward current: "+ segment.toShortString();
		if( next != null) str += ", next: " + next.toShortString() + ", " + jointSave.toShortString();
		else str += ", next=null, joint=null";
		if(debug > 0 ) System.out.println(str);	


		return next;
	}

	/**
	 * Mirror of searchBackward: it leaves from the segment's travel start and reverses the next
	 * segment when they are joined at its startP.
	 */
	private PathSegment searchForward( PathSegment segment){

		PathSegment next = null;
		Joint[] joints = jointList.getJoints(segment);
		int len = joints.length;

		int jointPos = Joint.startP;
		if( segment.reversed ) jointPos = Joint.endP;

		if( len == 0) return null;

		Joint jointSave = null;
		for(int i=0; i<len; i++){
			if( joints[i].passed ) continue;
			// The current segment is passed, so both passed means the other one is in a path.
			if( joints[i].PathSegment1.passed && joints[i].PathSegment2.passed ) continue;

			if(joints[i].PathSegment1.id == segment.id &&
					joints[i].seg1_pos == jointPos){				// segment is the first member of the joint

				joints[i].passed = true;
				if(joints[i].seg2_pos == Joint.startP) joints[i].PathSegment2.reversed = true;
				next = joints[i].PathSegment2;
				next.passed = true;
				jointSave = joints[i];
				break;
			}

			if(joints[i].PathSegment2.id == segment.id && 				// segment is the second member of the joint
					joints[i].seg2_pos == jointPos){
				joints[i].passed = true;
				if(joints[i].seg1_pos == Joint.startP) joints[i].PathSegment1.reversed = true;
				next = joints[i].PathSegment1;
				next.passed = true;
				jointSave = joints[i];
				break;
			}

		}


		String str = " searchBackward current: "+ segment.toShortString();
		if( next != null){ str += ", next: " + next.toShortString() + ", " + jointSave.toShortString();}
		else str += ", next=null, joint=null";
		if(debug > 0 ) System.out.println(str);	


		return next;
	}

	/**
	 * Test driver. It ends the JVM through System.exit after printing.
	 */
	public static void exec(){

		PathConnect con = new PathConnect();
		Point2D[][] endPs = con.createTest();

		PathSegment[][] paths = con.findPaths( endPs );		

		//display paths

		String str = "Path list";
		int numPaths = paths.length;
		for(int i=0; i<numPaths; i++){
			int len = paths[i].length;
			if(len == 0) continue;
			str += "\npath no.="+i;
			for(int j=0; j<len; j++ ){ 
				PathSegment pathSeg = paths[i][j];
				str += "\n  -- PathSegment " +pathSeg.toString();
			}
		}

		System.out.println(str);

		System.exit(0);
	}


	/**
	 * Segments 0,3,7,9,5,6 form a closed loop, segments 4,2,8 form an open chain, and segment 1
	 * has both ends at (0,0). This gives three paths.
	 */
	private Point2D[][] createTest(){

		Point2D[][] endPs = new Point2D[10][2];

		endPs[0][0] = new Point2D.Double(20.0, 10.0);
		endPs[0][1] = new Point2D.Double(40.0, 10.0);

		endPs[1][0] = new Point2D.Double(0, 0);
		endPs[1][1] = new Point2D.Double(0, 0);

		endPs[2][0] = new Point2D.Double(10.0, 30.0);
		endPs[2][1] = new Point2D.Double(10.0, 40.0);

		endPs[3][0] = new Point2D.Double(40.0, 20.0);
		endPs[3][1] = new Point2D.Double(40.0, 10.0);

		endPs[4][0] = new Point2D.Double(10.0, 30.0);
		endPs[4][1] = new Point2D.Double(0, 20.0);

		endPs[5][0] = new Point2D.Double(20.0, 30.0);
		endPs[5][1] = new Point2D.Double(30.0, 30.0);

		endPs[6][0] = new Point2D.Double(20.0, 30.0);
		endPs[6][1] = new Point2D.Double(20.0, 10.0);

		endPs[7][0] = new Point2D.Double(30.0, 20.0);
		endPs[7][1] = new Point2D.Double(40.0, 20.0);

		endPs[8][0] = new Point2D.Double(20.0, 40.0);
		endPs[8][1] = new Point2D.Double(10.0, 40.0);

		endPs[9][0] = new Point2D.Double(30.0, 20.0);
		endPs[9][1] = new Point2D.Double(30.0, 30.0);

		return endPs;
	}
}
