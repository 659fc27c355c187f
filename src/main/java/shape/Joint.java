/*
 * Records where two path segments meet, with the end of each segment at the meeting point: startP
 * (0) or endP (1). The passed flag marks a joint already used, and JointList.getJoints skips such
 * joints.
 */
package shape;

// joint of two path segments
class Joint{
	PathSegment PathSegment1=null;
	PathSegment PathSegment2=null;
	int  seg1_pos = -1; 
	int  seg2_pos = -1; 
	boolean passed =false;
	
	public static final int startP = 0;
	public static final int endP = 1;
	/**
	 * Indexed by seg1_pos and seg2_pos, so both string methods need each position set to 0 or 1,
	 * not the default -1.
	 */
	public static final String[] posStr={"startP","endP"};
	
	public Joint(PathSegment PathSegment1, int seg1_pos, PathSegment PathSegment2,   int seg2_pos){
		
		this.PathSegment1   = PathSegment1;
		this.seg1_pos   = seg1_pos;
		this.PathSegment2   = PathSegment2;
		this.seg2_pos   = seg2_pos;
	}
	
	public String toString(){
		
		String str ="joint PathSegment.ids=("
			         +PathSegment1.id +", " +PathSegment2.id+")"
 					 +", seg1_pos="+posStr[seg1_pos]
					 +", seg2_pos="+posStr[seg2_pos]
					 +", passed="+passed;
		return str;
	}
	
	public String toShortString(){
		
		String str ="joint PathSegment.ids=("
			         +PathSegment1.id +", " +PathSegment2.id+")"
					 +", pos=("+posStr[seg1_pos]
					 +", "+ posStr[seg2_pos]+")"
					 +", passed="+passed;

		return str;
	}


	
	
}
