package shape;

import java.util.ArrayList;
import java.util.Vector;

// List of path segment joints
// Each joint is represented
// as follows:
//  (PathSegment1.id, seg1_pos,
//   PathSegment2.id, seg2_pos)
// where          (0 or 1, 0 or 1)
// seg1_pos   = 0    if joint is at startP of PathSegment1
//            = 1    if joint is at endP of PathSegment1
//
// seg2_pos   = 0    if joint is at startP of PathSegment2
//            = 1    if joint is at endP of PathSegment2



class JointList{
	ArrayList list = new ArrayList();
	Vector workVector = new Vector();
	
	public JointList(){
	}
	
	public void addJoint(Joint joint){
		
		list.add(joint);
	}
	
	// get the joints not yet passed that are connected to the segment
    public Joint[] getJoints(PathSegment segment1){
		// workVector is shared scratch storage; each call returns a new array, so earlier results
		// stay valid.
		workVector.clear();
		int size = list.size();
		int PathSegmentId1, PathSegmentId2;
		for(int i=0; i<size; i++){
		   Joint joint = (Joint)list.get(i);
		   if(joint.passed) continue;
		   PathSegmentId1	 = joint.PathSegment1.id;
		   PathSegmentId2	 = joint.PathSegment2.id;
		   // A joint matches on either side by id. A joint whose two sides are the same segment is
		   // added only once.
		   if (segment1.id ==PathSegmentId1
		   	   ||
			   segment1.id ==PathSegmentId2
			 ) {
			 workVector.add(joint);
		   }
		}
		 
		
		size = workVector.size();
		Joint[] joints = new Joint[size];
        String str="getConnections PathSegment"+ segment1.toString();
		for(int i=0; i<size; i++){
			joints[i]= (Joint)workVector.get(i);
			str +=" joint" +joints[i].toString();
		}
		return joints;
		
	}
	
	public String toString(){
		
		// Lists every joint, including passed ones.
		int size = list.size();
		String str ="Joint list  size="+size;
		for(int i=0; i<size; i++){
			Joint joint = (Joint)list.get(i);
			str +="\n joint["+i+"] " +joint.toString();
		}
		return str;
	}
	
}
