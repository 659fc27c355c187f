/*
 * Pairs a target Align with a hit Align and measures how far apart they are for snapping. The
 * constructor and update pick the closest pair of aligned points from the two aligns, comparing y
 * values on axis 10 and x values on axis 11. The direction and distance queries read that stored
 * pair. getAlignedError compares the left, center or right (or top, middle, bottom) positions of
 * the two bounding boxes, or an end point of the target element, and checkIntersection tests
 * whether the hit line falls inside a band of AutoAlign.ErrorMargin around the target value. The
 * stored points are valid only after setAlignPoints, so update must run after either align
 * changes.
 */
package shapeUtil;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import util.Util;

// 
//              Align 
//       +-----------------+    +----------+---------+
//       |    targetAlign  |    |  hitAlign         |
//      ***    +---------- ... --------++           |
//       |   targetAlignPoint  ...  hitAlignPoint   |
//       |                 ...                      |
//      +++++++++++++++++++...++++++++++++++++++++++++
//                        dist  
//
class AlignedCouple {
	/**
	 * The two aligns are set once by the constructor; the point fields below are derived from them
	 * and refreshed only by setAlignPoints.
	 */
	protected Align targetAlign = null;
	protected Align hitAlign = null;
	protected Point2D targetAlignPoint = null;
	protected Point2D hitAlignPoint = null;

	/**
	 * Any value above zero makes checkIntersection print its check boxes and its result to
	 * standard output.
	 */
	int debug = 0;   // output debug info for debugging
	
 	/**
 	 * Returned by getAlignedError when the two align types fall in neither the x group nor the y
 	 * group.
 	 */
 	public static double ErrorMax = 6.0;  // for snapping

	// constructor
	public AlignedCouple(Align targetAlign, Align hitAlign) {
		this.targetAlign = targetAlign;
		this.hitAlign = hitAlign;
		// Must run after both fields are assigned, because it reads the aligned points of both
		// aligns.
		this.setAlignPoints();
	}
	
	// setup target and hit AlignPoints for checking aligned error
	private void setAlignPoints() {
		// The hit's axis selects the coordinate compared: y on axis 10, x on axis 11.
		int alignAxis = hitAlign.getAlignAxis();
		Point2D[] targetAlignPTs = targetAlign.getAlignedPoints();
		Point2D[] hitAlignPTs = hitAlign.getAlignedPoints();
		Point2D targetAlignPT = null;
		Point2D hitAlignPT = null;
		// Starting at 100000 keeps a pair only if it is closer than that; with an empty array, or
		// an axis other than 10 or 11 where dist stays at 100000, both points stay null.
		double distMin = 100000.;
		// find closest couple
		for(int j=0; j<targetAlignPTs.length; j++) {
			for(int i=0; i<hitAlignPTs.length; i++) {
				double dist = 100000.;
				if(alignAxis==10) {
					dist = Math.abs(targetAlignPTs[j].getY()-hitAlignPTs[i].getY());
				}
				if(alignAxis==11) {
					dist = Math.abs(targetAlignPTs[j].getX()-hitAlignPTs[i].getX());
				}
				// Strict less-than keeps the first pair found on ties, e.g. target y values 10 and
				// 30 against hit y 20 keep the target point at 10.
				if(dist < distMin) {
					distMin = dist;
					targetAlignPT = targetAlignPTs[j];
					hitAlignPT = hitAlignPTs[i];
				}
			}
		}
		targetAlignPoint = targetAlignPT;
		hitAlignPoint = hitAlignPT;
	}


	public Point2D getTargetAlignPoint() {
		return targetAlignPoint;
	}


	public Point2D getHitAlignPoint() {
		return hitAlignPoint;
	}

	/**
	 * Returns true when the hit point's coordinate is less than or equal to the target's, e.g.
	 * target y 40 and hit y 25 give delta -15 and true; equal coordinates also give true, as does
	 * an axis other than 10 or 11.
	 */
	public boolean isHitAlignUpperLeft() {
		int alignAxis = targetAlign.getAlignAxis();
		double delta = 0.;
		if(alignAxis==10) {
			delta = hitAlignPoint.getY()-targetAlignPoint.getY();
		}
		if(alignAxis==11) {
			delta = hitAlignPoint.getX()-targetAlignPoint.getX();
		}
		boolean forward = true;
		if(delta > 0.) forward=false;
		return forward;
	}

	/**
	 * Uses the same coordinate choice as setAlignPoints, so it returns the distance the stored
	 * pair was chosen by; other axes give 0.
	 */
	public double getAlignOrthogonalDistance() {
		int alignAxis = targetAlign.getAlignAxis();
		double dist = 0.;
		if(alignAxis==10) {
			dist = Math.abs(targetAlignPoint.getY()-hitAlignPoint.getY());
		}
		if(alignAxis==11) {
			dist = Math.abs(targetAlignPoint.getX()-hitAlignPoint.getX());
		}
		return dist;
	}
	
	public double getAlignedError() {
		double error = ErrorMax;
		int targetAlignType = targetAlign.getAlignType();
		int hitAlignType = hitAlign.getAlignType();
		Rectangle2D targetBox = targetAlign.getBoundingBox();
		Rectangle2D hitBox = hitAlign.getBoundingBox();
		// Indexes 0, 1, 2 hold the min edge, the center and the max edge, e.g. a box at x 10 with
		// width 20 gives 10, 20, 30.
		double[] target = new double[3];
		double[] hit = new double[3];
		// types 0..2 lie along x, types 3..5 along y, type 6 uses an end point of the target
		if((targetAlignType < 3 || targetAlignType == 6) && hitAlignType < 3) {
			for(int i=0; i<3; i++) {
				target[i] = targetBox.getX() + 0.5 * targetBox.getWidth() * i;
				hit[i] = hitBox.getX() + 0.5 * hitBox.getWidth() * i;
			}
			if(targetAlign.getAlignType() != 6) {
				// Example: target type 1 on a box at x 10, width 20 gives 20; hit type 1 on a box
				// at x 14, width 20 gives 24; the error is 4, positive when the hit lies further
				// right.
				error = hit[hitAlignType] - target[targetAlignType];
			} else {
				// Type 6 measures against the end point chosen by getEndPTindex instead of a box
				// position.
				Point2D[] endPTs = targetAlign.shapeContainer.getElement().getEndPTs();
				Point2D endPT = endPTs[targetAlign.getEndPTindex()];
				error = hit[hitAlignType] - endPT.getX();
			}
		} else if((targetAlignType >= 3 || targetAlignType == 6) && hitAlignType >= 3) {
			for(int i=0; i<3; i++) {
				target[i] = targetBox.getY() + 0.5 * targetBox.getHeight() * i;
				hit[i] = hitBox.getY() + 0.5 * hitBox.getHeight() * i;
			}
			if(targetAlign.getAlignType() != 6) {
				// Types 3..5 are shifted down by 3 to index the same min, middle, max table, built
				// here from y and height.
				error = hit[hitAlignType-3] - target[targetAlignType-3];
			} else {
				Point2D[] endPTs = targetAlign.shapeContainer.getElement().getEndPTs();
				
				Point2D endPT = endPTs[targetAlign.getEndPTindex()];
				error = hit[hitAlignType-3] - endPT.getY();
			}
		}
		return error;
	}
	
// For automatic snapping

	// check if target and hit are overlapped in alignment axis direction.
	public double[] checkIntersection() {
		double[] interval = null;
		int targetAlignAxis = targetAlign.getAlignAxis();
		int targetAlignType = targetAlign.getAlignType();
		int hitAlignType = hitAlign.getAlignType();
		double targetValue = targetAlign.getValue();
		double hitValue = hitAlign.getValue();
		double errorMargin =AutoAlign.ErrorMargin;
		Rectangle2D targetBox = targetAlign.getBoundingBox();
		Rectangle2D hitBox = hitAlign.getBoundingBox();
		Rectangle2D targetChkBox = null;
		Rectangle2D hitChkBox = null;
		double delta = 1.0;
		// On axis 10 the target becomes a band 2*errorMargin wide in x around its value, over its
		// own y range, and the hit a zero-width vertical line at its value over its y range;
		// otherwise the same is built with x and y swapped.
		if(targetAlignAxis == 10) {
			targetChkBox = new Rectangle2D.Double
							(targetValue-errorMargin, targetBox.getY(), 2.*errorMargin, targetBox.getHeight());
			hitChkBox = new Rectangle2D.Double(hitValue, hitBox.getY(), 0., hitBox.getHeight());
		} else {
			targetChkBox = new Rectangle2D.Double
							(targetBox.getX(), targetValue-errorMargin, targetBox.getWidth(), 2.*errorMargin);
			hitChkBox = new Rectangle2D.Double(hitBox.getX(), hitValue, hitBox.getWidth(), 0.);
		}
		Rectangle2D intersect = new Rectangle2D.Double(0., 0., 0., 0.);
		// Example with errorMargin 3: a target value of 50 gives x 47..53 over y 0..40; a hit
		// value of 51 over y 30..80 overlaps at x 51, y 30..40, so the interval returned is (30,
		// 40).
		Rectangle2D.intersect(targetChkBox, hitChkBox, intersect);
		// The line has zero thickness, so the overlap shows up in only one dimension. A negative
		// size in the other one means the hit lies outside the band: no interval then.
		if(intersect.getWidth()>=0. && intersect.getHeight()>=0. && (intersect.getWidth()>0. || intersect.getHeight()>0.)) {
			// The interval runs along the line, in y on axis 10 and in x otherwise; with no
			// overlap null is returned.
			interval = new double[2];
			if(targetAlignAxis == 10) {
				interval[0] = intersect.getY();
				interval[1] = intersect.getY()+intersect.getHeight();
			} else {
				interval[0] = intersect.getX();
				interval[1] = intersect.getX()+intersect.getWidth();
			}
		}
		if(debug > 0) {
			String str = "";
			str += " - AlignedCouples checkInterSection\n";
			String space = "  ";
			str += "  targetAlign: " + targetAlign.toString(2)
				+  "\n  hitAlign:    " + hitAlign.toString(2);
			str += "\n  targetChkBox: " + Util.RectC(targetChkBox) + "\n";
			str += "  hitChkBox: " + Util.RectC(hitChkBox) + "\n";
			if(interval == null) str += "  intersect=null";
			else str += "  intersect: " + Util.Rect(intersect)
						 + ", interval=("+ interval[0] +", "+ interval[1] +")";
			System.out.println(str);
		}
		return interval;
	}
	
	/**
	 * Both aligns are refreshed first because setAlignPoints reads their current aligned points.
	 */
	public void update() {
		targetAlign.update();
		hitAlign.update();
		this.setAlignPoints();
	}

	@Override
	public String toString() {
		String str =  "targetAlign: " + targetAlign.toString() 
			+ "\nhitAlign:    " + hitAlign.toString();
		// Each call reruns checkIntersection, so with debug on, building this string also prints
		// the check output.
		double[] intersect = checkIntersection();
		if(intersect == null) str += "\nintersect=none";
		else str += "\nintersect=("+ intersect[0] +", "+ intersect[1] +")";
		return str;
	}

	public String toString(int indent) {
		String space ="";
		// The same indent prefixes each line here and is passed on to both aligns' toString.
		for(int i=0; i<indent; i++) space +=  " ";
		String str =  space + "targetAlign: " + targetAlign.toString(indent) 
			+ "\n" + space + "hitAlign:    " + hitAlign.toString(indent);
		double[] intersect = checkIntersection();
		if(intersect == null) str += "\n" + space + "intersect=none";
		else str += "\n" + space + "intersect=("+ intersect[0] +", "+ intersect[1] +")";
		return str;
	}

}
