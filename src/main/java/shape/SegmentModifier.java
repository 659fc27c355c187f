/*
 * Describes one editable handle of a curve: its kind, the sub-path and segments it touches, its
 * point and optional in and out tangent segments. Static methods hand listing, hit testing and
 * edits to ShapeElementUtil; delete, smooth, cusp and disconnect pass null as the third argument.
 * Joint type, hit type and both tangents can change after construction, while the other fields
 * keep the constructor's values.
 */
package shape;

import daltaRa.Curve2D;
import daltaRa.Segment2D;

import java.awt.geom.Point2D;

/**
 * One editable handle of a GeneralCurve2DE sub-path: a vertex (type 1), the middle of a LINE/ARC
 * segment (type 2) or a tangent control (type 3). The work is done in ShapeElementUtil.
 */
public class SegmentModifier {

	/** Names of the shared codes: type 1..3, joint type 4/5, hit types 6..9 (handle ends). */
	public static final String[] codeStr = {"NONE", "VERTEX", "MIDDLE", "TANGENT", "SMOOTH", "CUSP",
		"TIN_P1", "TIN_P2", "TOUT_P1", "TOUT_P2"};

	int type = 0;
	int subPathIndex = 0;
	int segmentPid = 0;
	int segmentId1 = -1;
	int segmentId2 = -1;
	String segTypeStr1 = "";
	String segTypeStr2 = "";
	Point2D P = null;
	int jointType = 0;
	/**
	 * The constructor does not set this, so it stays 0 ("NONE" in codeStr) until setHitType is
	 * called.
	 */
	int hitType = 0;
	/**
	 * Null when the handle has no such tangent; the four tangent point getters then return null,
	 * and ShapeContainer.drawTangent draws nothing.
	 */
	Segment2D tangentIn = null;
	Segment2D tangentOut = null;

	public SegmentModifier(int type, int subPathIndex, int segmentPid, int segmentId1, int segmentId2,
			String segTypeStr1, String segTypeStr2, Point2D P, int jointType, Segment2D tangentIn, Segment2D tangentOut){
		this.type = type;
		this.subPathIndex = subPathIndex;
		this.segmentPid = segmentPid;
		this.segmentId1 = segmentId1;
		this.segmentId2 = segmentId2;
		this.segTypeStr1 = segTypeStr1;
		this.segTypeStr2 = segTypeStr2;
		this.P = P;
		this.jointType = jointType;
		this.tangentIn = tangentIn;
		this.tangentOut = tangentOut;
	}

	public int getType(){ return type; }
	public int getSubPathIndex(){ return subPathIndex; }
	public int getSegmentPid(){ return segmentPid; }
	public int getSegmentId1(){ return segmentId1; }
	public int getSegmentId2(){ return segmentId2; }
	public Point2D getP(){ return P; }

	public Point2D getTinP1(){
		if(tangentIn==null) return null;
		// The tangent's start is its point at parameter 0.0, and getTinP2 takes its end at 1.0.
		return tangentIn.getP(0.0);
	}

	public Point2D getTinP2(){
		if(tangentIn==null) return null;
		return tangentIn.getP(1.0);
	}

	public Point2D getToutP1(){
		if(tangentOut==null) return null;
		return tangentOut.getP(0.0);
	}

	public Point2D getToutP2(){
		if(tangentOut==null) return null;
		return tangentOut.getP(1.0);
	}

	public void setTangentIn(Segment2D tangentIn){ this.tangentIn = tangentIn; }
	public void setTangentOut(Segment2D tangentOut){ this.tangentOut = tangentOut; }

	public int getJointType(){ return jointType; }
	public void setJointType(int jointType){ this.jointType = jointType; }

	public int getHitType(){ return hitType; }
	public void setHitType(int hitType){ this.hitType = hitType; }

	public static SegmentModifier[] getSegmentModifiers(Curve2D curve){
		return ShapeElementUtil.getSegmentModifiers(curve);
	}

	public static SegmentModifier getHitSegmentModifier(SegmentModifier[] modifiers, Point2D point){
		return ShapeElementUtil.getHitSegmentModifier(modifiers, point);
	}

	/** Returns true when the topology of the curve changed. */
	public static boolean modify(Curve2D curve, SegmentModifier modifier, int ctrl,
			Point2D startPoint, Point2D oldPoint, Point2D currentPoint){
		// The caller gets ShapeElementUtil's result unchanged, so a true here comes straight from
		// that method.
		return ShapeElementUtil.modify(curve, modifier, ctrl, startPoint, oldPoint, currentPoint);
	}

	public static void addPoint(Curve2D curve, SegmentModifier modifier, Point2D point){
		ShapeElementUtil.addPoint(curve, modifier, point);
	}

	public static void deletePoint(Curve2D curve, SegmentModifier modifier){
		ShapeElementUtil.deletePoint(curve, modifier, null);
	}

	public static void smoothPoint(Curve2D curve, SegmentModifier modifier){
		ShapeElementUtil.smoothPoint(curve, modifier, null);
	}

	public static void cuspPoint(Curve2D curve, SegmentModifier modifier){
		ShapeElementUtil.cuspPoint(curve, modifier, null);
	}

	public static void disconnectPoint(Curve2D curve, SegmentModifier modifier){
		ShapeElementUtil.disconnectPoint(curve, modifier, null);
	}

	public String toString(){
		// type and hitType index codeStr directly, so any value outside 0..9 throws
		// ArrayIndexOutOfBoundsException; jointType is printed as a plain number, e.g. 4 rather
		// than "SMOOTH".
		String str = "SegmentModifier type="+codeStr[type]+" hitType="+codeStr[hitType]
			+" jointType="+jointType
			+" subPath="+subPathIndex+" pid="+segmentPid
			+" seg1="+segmentId1+"("+segTypeStr1+")"
			+" seg2="+segmentId2+"("+segTypeStr2+")";
		// The point is added only when one was given, so a modifier built with a null P still
		// prints.
		if(P!=null) str += " P=("+P.getX()+","+P.getY()+")";
		return str;
	}
}
