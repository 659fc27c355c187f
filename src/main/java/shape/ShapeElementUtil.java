/*
 * Static geometry helpers for a drawing editor: bounding boxes, growing and shrinking rectangles,
 * finding a large rectangle inside a shape, and resizing a box from a dragged handle. The rest
 * edits multi-subpath curves. getSegmentModifiers builds handle records (vertex, segment middle,
 * tangent) for each subpath, and getHitSegmentModifier picks the one nearest a pointer and stores
 * its hit type on it. modify, deletePoint, smoothPoint, cuspPoint and disconnectPoint then rewrite
 * the segments of the hit subpath and push the subpath list back into the curve. The handle list
 * is gathered in the shared static workVector, which getSegmentModifiers clears on each call.
 */
package shape;

import DrawTop.DrawParameters;
import DrawTop.ObjectTable;

import daltaRa.Curve2D;
import daltaRa.Curve2DUtil;
import daltaRa.CurvePT;
import daltaRa.FergusonCurve2D;
import daltaRa.GeneralCurve2DE;
import daltaRa.Segment2D;
import daltaRa.Vector2D;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import javax.swing.JOptionPane;

import util.Util;

public class ShapeElementUtil {
	/**
	 * Scratch list reused by getSegmentModifiers; it is cleared at the start of each call and
	 * copied into a fresh array before that method returns.
	 */
	static Vector workVector = new Vector();
	/**
	 * Lower bound on a side, in coordinate units, for the drag resize methods: a drag that would
	 * make a side shorter than this, or flip it to the other side of the anchor, sets that side to
	 * this length on its original side.
	 */
	final static double Limit = 5.0;	// Minimum interval
	/**
	 * Nonzero turns on console tracing in findSquare, findRectangle and the curve edit methods;
	 * getInscribedBox declares its own local flag instead.
	 */
	static int debug = 0;
	
	/**
	 * The seeds are ±Double.MAX_VALUE, so any coordinate replaces them; an empty array leaves them
	 * in place and yields width and height of -Infinity.
	 */
	public static Rectangle2D getBoundingBox(Point2D[] points) {
		double xmin = Double.MAX_VALUE, ymin = xmin;
		double xmax = -xmin, ymax = -xmin;
		for (int i=0;i<points.length;i++) {
			double x = points[i].getX();
			double y = points[i].getY();
			if (x<xmin) xmin = x;
			if (y<ymin) ymin = y;
			if (x>xmax) xmax = x;
			if (y>ymax) ymax = y;
		}
		// Width and height are the spans between the extremes, so a single point gives a zero-size
		// box located at that point.
		Rectangle2D maxBoundingBox = new Rectangle2D.Double(xmin, ymin, xmax-xmin, ymax-ymin);
		return maxBoundingBox;
	}

	/**
	 * Unions the boxes by tracking the smallest corner and the largest far edges x+w and y+h; for
	 * example (0,0,2,2) and (5,1,1,4) give (0,0,6,5). An empty array keeps the seeds, giving the
	 * same negative-infinity size as the point version.
	 */
	public static Rectangle2D getBoundingBox(Rectangle2D[] boxes) {
		double xmin = Double.MAX_VALUE, ymin = xmin;
		double xmax = -xmin, ymax = -xmin;
		for (int i=0;i<boxes.length;i++) {
			double x = boxes[i].getX();
			double y = boxes[i].getY();
			double w = boxes[i].getWidth();
			double h = boxes[i].getHeight();
			if (x<xmin) xmin = x;
			if (y<ymin) ymin = y;
			if (x+w>xmax) xmax = x+w;
			if (y+h>ymax) ymax = y+h;
		}
		Rectangle2D maxBoundingBox = new Rectangle2D.Double(xmin, ymin, xmax-xmin, ymax-ymin);
		return maxBoundingBox;
	}

	/**
	 * Asks each container for its bounding box and unions the results exactly as the box-array
	 * version does.
	 */
	public static Rectangle2D getBoundingBox(ShapeContainer[] containers) {
		double xmin = Double.MAX_VALUE, ymin = xmin;
		double xmax = -xmin, ymax = -xmin;
		for (int i=0;i<containers.length;i++) {
			Rectangle2D boundingBox = containers[i].getBoundingBox();
			double x = boundingBox.getX();
			double y = boundingBox.getY();
			double w = boundingBox.getWidth();
			double h = boundingBox.getHeight();
			if (x<xmin) xmin = x;
			if (y<ymin) ymin = y;
			if (x+w>xmax) xmax = x+w;
			if (y+h>ymax) ymax = y+h;
		}
		Rectangle2D maxBoundingBox = new Rectangle2D.Double(xmin, ymin, xmax-xmin, ymax-ymin);
		return maxBoundingBox;
	}

	public static Rectangle2D getEnlargedRectangle(Rectangle2D box, double wEx, double hEx) {
		if (box==null) return null;
		double X = box.getX();
		double Y = box.getY();
		double Width = box.getWidth();
		double Height = box.getHeight();
		// Each side moves out by the margin. For example, box (0,0,10,10) with wEx=2 gives
		// (-2,-2,14,14).
		return new Rectangle2D.Double(X-wEx, Y-hEx, Width+2*wEx, Height+2*hEx);
	}

	/**
	 * Insets every side by the given margins, but only when both dimensions stay strictly
	 * positive; otherwise it returns null, as it does for null input. For example, (0,0,10,10)
	 * shrunk by 5 each way is rejected because 10 is not greater than 10.
	 */
	public static Rectangle2D getShrinkedRectangle(Rectangle2D rectangle, double wideSh, double heightSh) {
		if (rectangle==null) return null;
		double X = rectangle.getX();
		double Y = rectangle.getY();
		double Width = rectangle.getWidth();
		double Height = rectangle.getHeight();
		Rectangle2D newShape = null;
		if (Width>2*wideSh && Height>2*heightSh) {
			newShape = new Rectangle2D.Double(X+wideSh, Y+heightSh, Width-2*wideSh, Height-2*heightSh);
		}
		return newShape;
	}

	/**
	 * Treats the boxes as closed regions: each rejection needs a strict gap, so boxes that only
	 * touch along an edge count as intersecting, e.g. (0,0,1,1) and (1,0,1,1) return true.
	 */
	public static boolean boxIntersectionCheck(Rectangle2D box1, Rectangle2D box2) {
		double x1 = box1.getX(), y1 = box1.getY(), w1 = box1.getWidth(), h1 = box1.getHeight();
		double x2 = box2.getX(), y2 = box2.getY(), w2 = box2.getWidth(), h2 = box2.getHeight();
		if (x1+w1<x2) return false;
		if (y1+h1<y2) return false;
		if (x2+w2<x1) return false;
		if (y2+h2<y1) return false;
		return true;
	}

	/**
	 * Subdivide bounding box and decide containment for subdivided points
	 * Find largest inscribed square (or rectangle) region
	 * @param shape1
	 */
	public static Rectangle2D getInscribedBox(Shape shape1, boolean keepAspectRatio) {
		
		int debug = 0;
		int divX = 100;
		int divY = 100;
		// The grid has divX+1 by divY+1 sample points, so both indices run 0..100 inclusive and
		// map is indexed [i][j] with i along x.
		boolean[][] map = new boolean[divX + 1][divY + 1];
		
		Rectangle2D box = shape1.getBounds2D();
		double centerX = box.getCenterX();
		double centerY = box.getCenterY();
		double w = box.getWidth();
		double h = box.getHeight();
		double aspectRatio = w/h;
		if (w<aspectRatio*h)	w = aspectRatio*h;	// adjust mininum longer side length
		
		// The sampling grid spans the shape's bounds around their center, with deltaX and deltaY
		// the spacing between neighbouring sample points.
		double x0 = centerX-w/2.0;
		double y0 = centerY-h/2.0;
		double deltaX = w/divX;
		double deltaY = h/divY;
		double x = x0, y = y0;
		// Marks each grid point that lies inside the shape according to Shape.contains.
		for (int j=0; j<=divY; j++) {
			x = x0;
			for (int i=0; i<=divX; i++) {
				map[i][j] = shape1.contains(x, y);
				x += deltaX;
			}
			y += deltaY;
		}
		
		// find largest rectangle region
		double wmax = 0, hmax = 0, areaMax = 0;
		int isave = -1, jsave = -1;
		Rectangle rectSave = null;
		// Tries every inside point as a center and keeps the largest candidate by cell area;
		// because of >=, among equal areas the one scanned last (largest j, then largest i) wins.
		for (int j=0; j<=divY; j++) {
			for (int i=0; i<=divX; i++) {
				if (map[i][j]) {
					Rectangle rect = null;
					if (keepAspectRatio) {
						rect = findSquare(map, i, j);
					}else {
						rect = findRectangle(map, i, j);
					}
					if (rect != null) {
						double area = rect.getWidth()*rect.getHeight();
						if (area>=areaMax) {
							areaMax = area;
							isave = i; jsave = j;
							rectSave = rect;
						}
					}
				}
			}
		}
		
		// Null when no inside point could grow a square of half-size at least one cell.
		if (rectSave==null) return null;
		
		Rectangle rectangle = rectSave;
		// Prints the grid row by row: '-' outside, '+' inside but outside the chosen cell range,
		// '*' within the chosen range.
		if (debug>0) {
			// Print inner region by + or *
			System.out.println("Print inner region by + or *");
			String mapStr = "";
			for (int j=0; j<=divY; j++) {
				mapStr = "[" + j + "]";
				for (int i=0; i<=divX; i++) {
					boolean rect = false;
					if (i>=rectangle.getX() && i<=rectangle.getX()+rectangle.getWidth() &&
						j>=rectangle.getY() && j<=rectangle.getY()+rectangle.getHeight())	rect = true;
					if (!map[i][j])	mapStr += "-";
					if (map[i][j] && !rect)	mapStr += "+";
					if (rect)	mapStr += "*";
				}
				System.out.println("  " + mapStr);
			}
		}
		
		// compute mapped rectangle region
		x = x0 + rectangle.getX()*deltaX;
		// Maps grid cell indices back to coordinates; with bounds 200 wide, deltaX is 2, so a
		// result starting at cell 10 and 20 cells wide maps to x0+20 with width 40.
		y = y0 + rectangle.getY()*deltaY;
		w = deltaX*rectangle.getWidth();
		h = deltaY*rectangle.getHeight();
		Rectangle2D textArea = new Rectangle2D.Double(x, y, w, h);

		return textArea;
	}
	
	/**
	 * Grows a square around (centerI, centerJ) one ring at a time: step k checks the four sides of
	 * the (2k+1)-point square and stops at the first ring that touches an outside point. klength
	 * caps k so no ring indexes past the grid edges. The result spans 2*ksave cells each way; if
	 * only the center passes, ksave is 0 and null is returned. For example, center (5,5) whose
	 * full 7-by-7 block is inside but whose next ring is not gives Rectangle(2,2,6,6).
	 */
	private static Rectangle findSquare(boolean[][] bitmap, int centerI, int centerJ) {
		int sizeI = bitmap.length-1, sizeJ = bitmap[0].length-1;
		
		int lengthI = Math.min(centerI, sizeI-centerI);
		int lengthJ = Math.min(centerJ, sizeJ-centerJ);
		int klength = Math.min(lengthI, lengthJ);
		int ksave = -1;
		
		for (int k=0; k<=klength; k++) {
			// 1. check [centerI-k, centerI+k] X centerJ-k
			int jfix = centerJ-k;
			if (!scanMap(bitmap, centerI-k, centerI+k, jfix, jfix))	break;
			
			// 2. check [centerI-k, centerI+k] X centerJ+k
			jfix = centerJ+k;
			if (!scanMap(bitmap, centerI-k, centerI+k, jfix, jfix))	break;
			
			// 3. check centerI-k X [centerJ-k, centerJ+k]
			int ifix = centerI-k;
			if (!scanMap(bitmap, ifix, ifix, centerJ-k, centerJ+k))	break;
			
			// 4. check centerI+k X [centerJ-k, centerJ+k]
			ifix = centerI+k;
			if (!scanMap(bitmap, ifix, ifix, centerJ-k, centerJ+k))	break;
			
			ksave = k;
		}
		
		if (debug>0) System.out.println("findSquare centerI, centerJ=" + centerI + ", " + centerJ + ", klength=" + klength + ", ksave=" + ksave);
		
		if (ksave<=0)	return null;
		Rectangle textArea = new Rectangle(centerI-ksave, centerJ-ksave, ksave*2, ksave*2);
		if (debug>0) System.out.println("findSquare rectangle=" + textArea.toString());

		return textArea;
	}
	
	/**
	 * Starts from the centered square, then pushes each edge outward one grid column or row at a
	 * time while the whole new column or row is inside: left and right over the square's rows
	 * first, then top and bottom over the already widened column range. That order means the
	 * vertical growth is tested against the wider span. eps is added before truncating Rectangle's
	 * double getters back to int.
	 */
	private static Rectangle findRectangle(boolean[][] bitmap, int centerI, int centerJ) {
		
		Rectangle square = findSquare(bitmap, centerI, centerJ);
		if (square==null)	return null;
		
		double eps = 1.e-12;
		int iMin = (int) (square.getX()+eps);
		int iMax = (int) (square.getX()+square.getWidth()+eps);
		int jMin = (int) (square.getY()+eps);
		int jMax = (int) (square.getY()+square.getHeight()+eps);
		int sizeI = bitmap.length-1, sizeJ = bitmap[0].length-1;
		
		// 1, check deltaI = minus
		int iMinus = -1;
		for (int i=iMin-1; i>=0; i--) {
			if (scanMap(bitmap, i, i, jMin, jMax)) {
				iMinus = i;
			}else{
				break;
			}
		}
		if (iMinus>0) iMin = iMinus;
		
		// 2, check deltaI = plus
		int iPlus = -1;
		for (int i=iMax+1; i<=sizeI; i++) {
			if (scanMap(bitmap, i, i, jMin, jMax)) {
				iPlus = i;
			}else{
				break;
			}
		}
		if (iPlus>0) iMax = iPlus;
		
		// 3, check deltaJ = minus
		int jMinus = -1;
		for (int j=jMin-1; j>=0; j--) {
			if (scanMap(bitmap, iMin, iMax, j, j)) {
				jMinus = j;
			}else{
				break;
			}
		}
		if (jMinus>0) jMin = jMinus;
		
		// 4, check deltaJ = plus
		int jPlus = -1;
		for (int j=jMax+1; j<=sizeJ; j++) {
			if (scanMap(bitmap, iMin, iMax, j, j)) {
				jPlus = j;
			}else{
				break;
			}
		}
		if (jPlus>0) jMax = jPlus;
		
		Rectangle textArea = new Rectangle(iMin, jMin, iMax-iMin, jMax-jMin);
		if (debug>0) System.out.println("findRectangle rectangle=" + textArea.toString());

		return textArea;
	}
	
	/**
	 * Returns true only if every cell in the inclusive index box is inside; callers keep the
	 * ranges within the array, since an index past its bounds throws.
	 */
	private static boolean scanMap(boolean[][] bitmap, int startI, int endI, int startJ, int endJ) {
		for (int j=startJ; j<=endJ; j++) {
			for (int i=startI; i<=endI; i++) {
				if (!bitmap[i][j])	return false;
			}
		}
		return true;
	}
	
	/**
	 * Turns the pointer drag into a move vector, current minus start, and hands it to the vector
	 * form.
	 */
	public static Rectangle2D resizeRectangle(int ctrl, Rectangle2D startBox, Point2D startPoint, Point2D currentPoint, String mousePosition) {
		Vector2D moveVec = Vector2D.sub(currentPoint, startPoint);
		Rectangle2D newBox = resizeRectangle(ctrl, startBox, moveVec, mousePosition);
		return newBox;
	}
	
	/**
	 * Picks the dragged handle by its name string. The four corners give resizeDiagonally the
	 * grabbed corner and the opposite, fixed corner; the four edge handles give resizeOrthogonally
	 * the midpoints of the grabbed and opposite edges, an axis (0 for x, 1 for y) and the length
	 * of the side that is not dragged. An unknown name only prints an error and returns null.
	 */
	public static Rectangle2D resizeRectangle(int ctrl, Rectangle2D startBox, Vector2D moveVec, String mousePosition) {
		Vector2D startBoxP = new Vector2D(startBox.getX(), startBox.getY());
		double W = startBox.getWidth();
		double H = startBox.getHeight();
		Vector2D anchorP = null;
		Vector2D movingP = null;
		Rectangle2D newBox = null;
		if (mousePosition.equals("NW_RESIZE")) {
			movingP = new Vector2D(startBoxP.getX(), startBox.getY());
			anchorP = Vector2D.add(startBoxP, new Vector2D(W,H));
			newBox = resizeDiagonally(ctrl, anchorP, movingP, moveVec);
		}else if (mousePosition.equals("NE_RESIZE")) {
			movingP = Vector2D.add(startBoxP, new Vector2D(W,0.0));
			anchorP = Vector2D.add(startBoxP, new Vector2D(0.0,H));
			newBox = resizeDiagonally(ctrl, anchorP, movingP, moveVec);
		}else if (mousePosition.equals("SE_RESIZE")) {
			movingP = Vector2D.add(startBoxP, new Vector2D(W,H));
			anchorP = startBoxP;
			newBox = resizeDiagonally(ctrl, anchorP, movingP, moveVec);
		}else if (mousePosition.equals("SW_RESIZE")) {
			movingP = Vector2D.add(startBoxP, new Vector2D(0.0,H));
			anchorP = Vector2D.add(startBoxP, new Vector2D(W,0.0));
			newBox = resizeDiagonally(ctrl, anchorP, movingP, moveVec);
		}else if (mousePosition.equals("N_RESIZE")) {
			movingP = Vector2D.add(startBoxP, new Vector2D(0.5*W,0.0));
			anchorP = Vector2D.add(startBoxP, new Vector2D(0.5*W,H));
			newBox = resizeOrthogonally(ctrl, 1, anchorP, movingP, moveVec, W);
		}else if (mousePosition.equals("E_RESIZE")) {
			movingP = Vector2D.add(startBoxP, new Vector2D(W,0.5*H));
			anchorP = Vector2D.add(startBoxP, new Vector2D(0.0,0.5*H));
			newBox = resizeOrthogonally(ctrl, 0, anchorP, movingP, moveVec, H);
		}else if (mousePosition.equals("S_RESIZE")) {
			movingP = Vector2D.add(startBoxP, new Vector2D(0.5*W,H));
			anchorP = Vector2D.add(startBoxP, new Vector2D(0.5*W,0.0));
			newBox = resizeOrthogonally(ctrl, 1, anchorP, movingP, moveVec, W);
		}else if (mousePosition.equals("W_RESIZE")) {
			movingP = Vector2D.add(startBoxP, new Vector2D(0.0,0.5*H));
			anchorP = Vector2D.add(startBoxP, new Vector2D(W,0.5*H));
			newBox = resizeOrthogonally(ctrl, 0, anchorP, movingP, moveVec, H);
		}else{
			System.out.println("*** Error in ShapeElementUtil illegal mousePosition=" + mousePosition);
		}
		return newBox;
	}
	
	/**
	 * Moves the grabbed corner by moveVec while the anchor corner stays fixed. The signs of the
	 * start diagonal record which side of the anchor the corner lies on, so the box never flips
	 * through the anchor. ctrl 1 or 2 keeps the start ratio, deriving height from width when
	 * startW > startH and width from height otherwise; ctrl 3 makes a square.
	 */
	private static Rectangle2D resizeDiagonally(int ctrl, Vector2D anchorP, Vector2D movingP, Vector2D moveVec) {
		Vector2D boxDiagonal = Vector2D.sub(movingP, anchorP);
		double startW = boxDiagonal.getX();
		double startH = boxDiagonal.getY();
		double signW = Math.signum(startW);
		double signH = Math.signum(startH);
		Vector2D newP = Vector2D.add(movingP, moveVec);
		double newW = newP.getX()-anchorP.getX();
		double newH = newP.getY()-anchorP.getY();
		double newSignW = Math.signum(newW);
		double newSignH = Math.signum(newH);
		// Example: anchor (0,0), corner (10,10), drag (3,-8) gives newW 13 and newH 2; 2 is below
		// Limit and becomes 5, so with ctrl 0 the box is (0,0,13,5).
		if (Math.abs(newW)<Limit || newSignW!=signW) 	newW = Limit*signW;	// minimum size check
		if (Math.abs(newH)<Limit || newSignH!=signH) 	newH = Limit*signH;	// minimum size check
		if (ctrl==1 || ctrl==2) {	// keep aspect ratio
			if (startW>startH) {
				newH = newW*startH/startW;
			}else{
				newW = newH*startW/startH;
			}
		}
		if (ctrl==3) {	// make width and height equal
			// A drag away from the anchor (positive dot product with the diagonal) takes the
			// larger side, otherwise the smaller; with the example above the product is
			// 10*3+10*(-8) = -50, so the square side is 5.
			double dir = Vector2D.sproduct(boxDiagonal, moveVec);
			double newWH = Math.min(Math.abs(newW), Math.abs(newH));
			if (dir>0) newWH = Math.max(Math.abs(newW), Math.abs(newH));
			newW = newWH*signW;
			newH = newWH*signH;
		}
		newP = Vector2D.add(anchorP, new Vector2D(newW, newH));
		// The top-left corner is whichever of the anchor and the new corner is smaller on each
		// axis, which makes the same code work for all four corners.
		double x = Math.min(anchorP.getX(), newP.getX());
		double y = Math.min(anchorP.getY(), newP.getY());
		Rectangle2D newBox = new Rectangle2D.Double(x, y, Math.abs(newW), Math.abs(newH));
		return newBox;
	}
	
	/**
	 * Resizes along one axis: only the component of the drag along unitV[dir] moves the grabbed
	 * edge midpoint, and its signed distance from the anchor midpoint becomes the new dragged
	 * side, clamped by Limit as in the diagonal case. The cross side keeps fixedWH unless ctrl is
	 * -1 or -2, which scales it by the ratio of new to old dragged length, or -3, which makes it
	 * equal to the dragged side.
	 */
	private static Rectangle2D resizeOrthogonally(int ctrl, int dir, Vector2D anchorP, Vector2D movingP, Vector2D draggedVec, double fixedWH) {
		Vector2D[] unitV = new Vector2D[2];
		unitV[0] = new Vector2D(1.0,0.0);
		unitV[1] = new Vector2D(0.0,1.0);
		Vector2D draggedV = Vector2D.multiply(Vector2D.sproduct(unitV[dir], draggedVec), unitV[dir]);
		double signedWorH = Vector2D.sproduct(Vector2D.sub(movingP, anchorP), unitV[dir]);
		double sign = Math.signum(signedWorH);
		Vector2D newP = Vector2D.add(movingP, draggedV);
		double newSignedWorH = Vector2D.sproduct(Vector2D.sub(newP, anchorP), unitV[dir]);
		double newSign = Math.signum(newSignedWorH);
		if (Math.abs(newSignedWorH)<Limit || newSign!=sign) 	newSignedWorH = Limit*sign;	// minimum size check
		double newW = fixedWH;
		if (ctrl==-1 || ctrl==-2) {	// keep aspect ratio
			// Example: box (0,0,20,10) dragged on its east edge by (6,3) with ctrl -1 moves only
			// along x, so the width goes 20 to 26 and the height becomes 10*26/20 = 13; the
			// corners below then give (0,-1.5,26,13).
			newW = fixedWH*Math.abs(newSignedWorH)/signedWorH;
		}
		if (ctrl==-3) {	// fixed side becomes equal to dragged side
			newW = Math.abs(newSignedWorH);
		}
		// The four corners are the two midpoints each offset by half the new cross length, which
		// keeps the box centered on the line through both midpoints.
		Vector2D[] P = new Vector2D[4];
		Vector2D wingP = Vector2D.multiply(0.5*newW, unitV[1-dir]);
		P[0] = Vector2D.add(anchorP, wingP);
		P[1] = Vector2D.sub(anchorP, wingP);
		P[2] = Vector2D.add(newP, wingP);
		P[3] = Vector2D.sub(newP, wingP);
		double x = 100000, y = 100000;
		for (int i=0;i<4;i++) {
			if (P[i].getX()<x) x = P[i].getX();
			if (P[i].getY()<y) y = P[i].getY();
		}
		Rectangle2D newBox = null;
		// For dir 0 the dragged length is the width and newW the height; for dir 1 the roles swap.
		if (dir==0) {	// adjust H
			newBox = new Rectangle2D.Double(x, y, Math.abs(newSignedWorH), Math.abs(newW));
		}else{	// adjust W
			newBox = new Rectangle2D.Double(x, y, Math.abs(newW), Math.abs(newSignedWorH));
		}
		return newBox;
	}
	/**
	 * Maps rect from oldBox's frame into newBox's: its offset from oldBox's corner and its size
	 * are scaled by the ratio of box sizes. For example, rect (15,10,5,5) in old (10,10,10,10)
	 * mapped into new (0,0,20,40) becomes (10,0,10,20). The division is in double, so a zero-size
	 * oldBox gives infinite or NaN values rather than an exception.
	 */
	public static Rectangle2D resizeRectangle(Rectangle2D rect, Rectangle2D oldBox, Rectangle2D newBox) {
		double x = newBox.getX();
		double y = newBox.getY();
		double scaleX = newBox.getWidth()/oldBox.getWidth();
		double scaleY = newBox.getHeight()/oldBox.getHeight();
		double X = x + scaleX*(rect.getX()-oldBox.getX());
		double Y = y + scaleY*(rect.getY()-oldBox.getY());
		Rectangle2D newRect = new Rectangle2D.Double(X, Y, scaleX*rect.getWidth(), scaleY*rect.getHeight());
		return newRect;
	}
	
	/**
	 * Get GeneralCurveElement from ShapeElement
	 * @param element
	 * @return element
	 */
	public static GeneralCurveElement getGeneralCurveElement(ShapeElement element) {
		Curve2D curve = element.getCurve2D();
		Segment2D[]	segments = curve.getSegment2Ds();
		Segment2D[]	newSegments = new Segment2D[segments.length];
		// Each slot of the new array receives a clone() of the source segment instead of the
		// source reference.
		for (int i=0; i<segments.length; i++) newSegments[i] = (Segment2D) segments[i].clone();
		GeneralCurve2DE gcurve = new GeneralCurve2DE(newSegments);
		GeneralCurveElement gelement = new GeneralCurveElement();
		gelement.setCurve2D(gcurve);
		return gelement;
	}

	/**
	 * Get simple ShapeElements from GeneralCurveElement
	 * @param gelement
	 * @return element
	 */
	public static ShapeElement[]	getSimpleShapeElements(GeneralCurveElement gelement) {
		// Splits the general curve into its simple curves and wraps each one in an element class
		// chosen by its getType2DE code: 51 LineElement, 54 PolylineElement, 55 CubicCurveElement,
		// 56 GeneralCurveElement.
		GeneralCurve2DE gcurve = (GeneralCurve2DE) gelement.getCurve2D();
		Curve2D[] curves = gcurve.getSimpleCurve2Ds();
		ShapeElement[] newElement = new ShapeElement[curves.length];
		for (int i=0;i<curves.length; i++) {
			int type = curves[i].getType2DE();
			if (type==51)	newElement[i] = new LineElement();
			if (type==54)	newElement[i] = new PolylineElement();	
			if (type==55)	newElement[i] = new CubicCurveElement();
			if (type==56)	newElement[i] = new GeneralCurveElement();
			newElement[i].setCurve2D(curves[i]);
		}
		return newElement;
	}

	/**
	 * Builds the handle list in a fixed order per subpath: a vertex handle (type 1) for every
	 * point index 0..numseg, then a middle handle (type 2) for each line or arc segment, then a
	 * tangent handle (type 3) at each point where an adjoining segment is cubic. On a closed
	 * subpath the neighbours of the first and last points wrap around, so a cubic last segment
	 * also gives the start point a tangent handle. The argument is cast to GeneralCurve2DE.
	 */
	public static SegmentModifier[] getSegmentModifiers(Curve2D curve2D) {
		GeneralCurve2DE gcurve = (GeneralCurve2DE) curve2D;
		int numSubPath = gcurve.getNumOfSubPaths();
		Curve2D[] subCurves = gcurve.getSubPaths();
		workVector.clear();	// clear workVector
		
		for (int k=0; k<numSubPath; k++) {
			Curve2D	subCurve = subCurves[k];
			int		numseg = subCurve.getNumOfSegments();
			boolean	closed = subCurve.isClosed();

			for (int i=0; i<=numseg; i++) {	// vertex dragging
				SegmentModifier modifier = getSegmentModifier(curve2D, 1, k, i);
				workVector.add(modifier);
			}

			for (int i=0; i<numseg; i++) {	// pushing middle
				int segType = subCurve.getSegment2D(i).getType();
				if (segType==Segment2D.LINE || segType==Segment2D.ARC) {
					SegmentModifier modifier = getSegmentModifier(curve2D, 2, k, i);
					workVector.add(modifier);
				}
			}

			// tangent vector control
			for (int i=0; i<=numseg; i++) {
				int segmentId1 = i-1, segmentId2 = i;
				if (i==numseg)	segmentId2 = -1;	// 終点の値はInvalid

				if (closed) {	// 閉曲線の場合、始終点の接点の値は接続するので不要
					if (segmentId1<0)	segmentId1 = numseg-1;
					if (segmentId2<0)	segmentId2 = 0;
				}
				
				int segType1 = -1, segType2 = -1;
				if (segmentId1>=0)	segType1 = subCurve.getSegment2D(segmentId1).getType();
				if (segmentId2>=0)	segType2 = subCurve.getSegment2D(segmentId2).getType();

				if (segType1==Segment2D.CUBIC || segType2==Segment2D.CUBIC) {
					SegmentModifier modifier = getSegmentModifier(curve2D, 3, k, i);
					if (modifier!=null)	workVector.add(modifier);
				}
			}
			
		}	// end of k-loop

		SegmentModifier[] Modifiers = new SegmentModifier[workVector.size()];
		for (int i=0; i<workVector.size(); i++) {
			Modifiers[i] = (SegmentModifier) workVector.get(i);
		}

		// The summary string is built on every call but printed only when debug is set.
		String str = "GeneralCurveElement.getSegmentModifiers";
		for (int i=0; i<Modifiers.length; i++)	str += "\n" +Modifiers[i].toString();
		if (debug>0) System.out.println(str);
		return Modifiers;
	}

	/**
	 * Builds one handle record of the given type for point segmentPtIndex of subpath subPath, or
	 * returns null when the type does not apply: type 2 on the last index or on a segment that is
	 * not a line or arc, or a type outside 1 to 3. The neighbouring segment ids follow the same
	 * rule as in getSegmentModifiers: index-1 before and index after, -1 where none exists on an
	 * open subpath, wrapping on a closed one.
	 */
	public static SegmentModifier getSegmentModifier(Curve2D curve2D, int type, int subPath, int segmentPtIndex) {
		
		GeneralCurve2DE gcurve = (GeneralCurve2DE) curve2D;
		Curve2D[]	subCurves = curve2D.getSubPaths();
		Curve2D	subCurve = subCurves[subPath];
		int		numseg = subCurve.getNumOfSegments();
		int		index = segmentPtIndex;
		boolean	closed = subCurve.isClosed();
		SegmentModifier	modifier = null;

		if (type==1) {	// vertex dragging
			int segmentId1 = index-1, segmentId2 = index;
			if (index==numseg)	segmentId2 = -1;	// 終点の値はInvalid

			if (closed) {	// 閉曲線の場合、始終点は接続するので一方を無視
				if (segmentId1<0)	segmentId1 = numseg-1;
				if (segmentId2<0)	segmentId2 = 0;
			}

			// The names come from Segment2D.codeStr indexed by the segment type; a missing
			// neighbour is labelled "null".
			String segTypeStr1 = "", segTypeStr2 = "";
			if (segmentId1<0) 	segTypeStr1 = "null"; 
			else				segTypeStr1 = Segment2D.codeStr[subCurve.getSegment2D(segmentId1).getType()];
			if (segmentId2<0) 	segTypeStr2 = "null"; 
			else				segTypeStr2 = Segment2D.codeStr[subCurve.getSegment2D(segmentId2).getType()];

			modifier = new SegmentModifier(1, subPath, index, segmentId1, segmentId2, segTypeStr1, segTypeStr2, subCurve.getP(index), 0, null, null);
		}
		
		if (type==2 && index<numseg) {	// pushing middle
			int segType = subCurve.getSegment2D(index).getType();
			if (segType==Segment2D.LINE || segType==Segment2D.ARC) {
				String segTypeStr = Segment2D.codeStr[segType];
				// The handle sits at parameter index+0.5, the parameter midpoint of the segment,
				// which subCurve.getP resolves to a position.
				modifier = new SegmentModifier(2, subPath, index, index, index, segTypeStr, segTypeStr, subCurve.getP(index+0.5), 0, null, null);
			}
		}
		
		if (type==3) {	// tangent vector control
			int segmentId1 = index-1, segmentId2 = index;
			if (index==numseg)	segmentId2 = -1;	// 終点の値はInvalid

			if (closed) {	// 閉曲線の場合、始終点は接続するので一方を無視
				if (segmentId1<0)	segmentId1 = numseg-1;
				if (segmentId2<0)	segmentId2 = 0;
			}

			int segType1 = -1, segType2 = -1;
			if (segmentId1>=0)	segType1 = subCurve.getSegment2D(segmentId1).getType();
			if (segmentId2>=0)	segType2 = subCurve.getSegment2D(segmentId2).getType();

			String segTypeStr1 = "", segTypeStr2 = "";
			if (segmentId1<0) 	segTypeStr1 = "null"; 
			else				segTypeStr1 = Segment2D.codeStr[subCurve.getSegment2D(segmentId1).getType()];
			if (segmentId2<0) 	segTypeStr2 = "null"; 
			else				segTypeStr2 = Segment2D.codeStr[subCurve.getSegment2D(segmentId2).getType()];

			modifier = new SegmentModifier(3, subPath, index, segmentId1, segmentId2, segTypeStr1, segTypeStr2, subCurve.getP(index), 0, null, null);
			Vector2D Tin = null, Tout = null;
			if (segmentId1>=0 && segType1==Segment2D.CUBIC)	Tin = subCurve.getSegment2D(segmentId1).getTangent(1.0);
			if (segmentId2>=0 && segType2==Segment2D.CUBIC)	Tout = subCurve.getSegment2D(segmentId2).getTangent(0.0);
			// The joint starts as type 5 and becomes type 4 only when both sides are cubic and
			// Vector2D.isSameDirection accepts their meeting tangents with the argument 3.0;
			// modify moves both tangents together only for type 4.
			modifier.setJointType(5);
			if (Tin!=null && Tout!=null) {
				if (Vector2D.isSameDirection(Tin, Tout, 3.0))
					modifier.setJointType(4);
			}
			Segment2D TinSeg = null, ToutSeg = null;
			// Each cubic side gets a display line from getTangentLine; a non-cubic side leaves its
			// tangent line null.
			if (Tin!=null)	TinSeg = getTangentLine(subCurve.getP(index), Tin);
			if (Tout!=null)	ToutSeg = getTangentLine(subCurve.getP(index), Tout);
			modifier.setTangentIn(TinSeg);
			modifier.setTangentOut(ToutSeg);
		}
		return modifier;
	}
	
	/**
	 * Builds a line centred on point along Tvec, reaching 30/DrawParameters.Scale in each
	 * direction; with Scale 2 it reaches 15 units each way, 30 in total.
	 */
	private static Segment2D getTangentLine(Point2D point, Vector2D Tvec) {
		double lineLength = 30.0/DrawParameters.Scale;
		Vector2D PT = new Vector2D(point);
		Tvec = Vector2D.unitVector(Tvec);
		Tvec = Vector2D.multiply(lineLength, Tvec);
		Vector2D P1 = Vector2D.sub(PT, Tvec);
		Vector2D P2 = Vector2D.add(PT, Tvec);
		Line2D line = new Line2D.Double(P1.getX(), P1.getY(), P2.getX(), P2.getY());
		Segment2D segment = new Segment2D(Segment2D.LINE, line);
		return segment;
	}
	
	/**
	 * Finds the handle point closest to the pointer, checking each record's anchor point and its
	 * four tangent end points. The hit type follows the winning point: the record's own type for
	 * its anchor, or 6 to 9 for Tin P1, Tin P2, Tout P1 and Tout P2. Only a distance below 6.0
	 * counts; the winner then has its hit type stored and is returned, else null. Strict
	 * comparisons keep the earlier point on a tie, and a null or empty array gives null.
	 */
	public static SegmentModifier getHitSegmentModifier(SegmentModifier[] modifiers, Point2D point) {
		int size = 0;
		if (modifiers!=null)	size = modifiers.length;
		
		int hit = 0;
		int hitType = 0;
		double distMin = 100000;
		for (int i=0;i<size;i++) {
			Point2D tp;
			double dist = Vector2D.dist(modifiers[i].getP(), point);
			if (dist<distMin) {
				distMin = dist; hit = i;
				hitType = modifiers[i].getType();
			}
			tp = modifiers[i].getTinP1();
			if (tp!=null) {
				dist = Vector2D.dist(tp, point);
				if (dist<distMin) {
					distMin = dist; hit = i; hitType = 6;
				}
			}
			tp = modifiers[i].getTinP2();
			if (tp!=null) {
				dist = Vector2D.dist(tp, point);
				if (dist<distMin) {
					distMin = dist; hit = i; hitType = 7;
				}
			}
			tp = modifiers[i].getToutP1();
			if (tp!=null) {
				dist = Vector2D.dist(tp, point);
				if (dist<distMin) {
					distMin = dist; hit = i; hitType = 8;
				}
			}
			tp = modifiers[i].getToutP2();
			if (tp!=null) {
				dist = Vector2D.dist(tp, point);
				if (dist<distMin) {
					distMin = dist; hit = i; hitType = 9;
				}
			}
		}
		if (distMin<6.0) {
			modifiers[hit].setHitType(hitType);
			return modifiers[hit];
		}else{
			return null;
		}
	}

	/**
	 * Applies one drag step to the last-hit handle, editing the subpath's segment array and
	 * writing it back with setData and setSubPaths. Returns true when a vertex drag closes an open
	 * subpath onto its own other end or snaps an end onto another open subpath's end. Does nothing
	 * for a null handle or for a curve whose getType2DE is not 56.
	 */
	public static boolean modify(Curve2D curve2D, SegmentModifier hitSegmentModifier, int ctrl, Point2D startPoint, Point2D oldPoint, Point2D currentPoint) {
		boolean topologyChanged = false;
		
		if (hitSegmentModifier==null)	return topologyChanged;
		int type2DE = curve2D.getType2DE();
		if (type2DE!=56)	return topologyChanged;
		
		GeneralCurve2DE gcurve = (GeneralCurve2DE) curve2D;
		int subPath = hitSegmentModifier.getSubPathIndex();
		int index = hitSegmentModifier.getSegmentPid();
		int index1 = hitSegmentModifier.getSegmentId1();
		int index2 = hitSegmentModifier.getSegmentId2();
		int hitType = hitSegmentModifier.getHitType();
		
		Curve2D[]	subCurves = curve2D.getSubPaths();
		// Records the end points of every other open subpath before editing, as targets for the
		// connect check; closed subpaths and the edited one keep rows of nulls.
		Point2D[][]	endPs = new Point2D[subCurves.length][2];
		for (int i=0; i<subCurves.length; i++) {
			if (i!=subPath && !subCurves[i].isClosed())	endPs[i] = subCurves[i].getEndPoints();
		}
		
		Curve2D	subCurve = subCurves[subPath];
		boolean	closed = subCurve.isClosed();
		int		numseg = subCurve.getNumOfSegments();
		Segment2D[]	segments = subCurve.getSegment2Ds();
		
		Point2D	newP = currentPoint, oldP = oldPoint;
		
		if (debug>0) System.out.println("GeneralCurveElement.modify hitType=" + SegmentModifier.codeStr[hitType] + ", subPath=" + subPath + ", numseg=" + numseg + ", closed=" + closed + ", index=" + index);
		
		// With ctrl set, both the current and the previous pointer positions are constrained by
		// DiscreteAngledLine relative to startPoint before use.
		if (ctrl>0) {
			newP = DiscreteAngledLine.getControlledPT(0.0, 90.0, startPoint, newP);
			oldP = DiscreteAngledLine.getControlledPT(0.0, 90.0, startPoint, oldP);
		}
			
		if (hitType==1) {	// vertex dragging
			if (ctrl>0) {
				currentPoint = DiscreteAngledLine.getControlledPT(0.0, 90.0, startPoint, newP);
			}
			
			// Moving point index drags the end of the segment before it and the start of the
			// segment after it, so the vertex stays shared; on a closed subpath the wrapped ids
			// move the seam on both sides.
			if (index>=0 && index<=numseg) {
				if (index1>=0)	segments[index1] = segments[index1].moveSegmentEndPT(1, newP);
				if (index2>=0)	segments[index2] = segments[index2].moveSegmentEndPT(0, newP);
				
				subCurve.setData(segments);
				gcurve.setSubPaths(subCurves);
			}
			
			// check closing
			if (index==0 || index==numseg) {
				Point2D P0 = subCurve.getP(0.0);
				Point2D P1 = subCurve.getP(numseg);
				double dist = Vector2D.dist(P0, P1);
				if (debug>0) System.out.println("closing check subPath=" + subPath + ", index=" + index + ", dist=" + Util.Num(dist) + ", P0=" + Util.Pt(P0) + ", P1=" + Util.Pt(P1));
				
				if (!closed && dist<ShapeElement.ClosedTolerance) {	// closing?
					topologyChanged = true;
					clearMessage("modify_close");
					if (index==0)		segments[0] = segments[0].moveSegmentEndPT(0, P1);
					if (index==numseg)	segments[numseg-1] = segments[numseg-1].moveSegmentEndPT(1, P0);
					drawMessage("modify_close", "closing", P1);
					
					subCurve.setData(segments);
					gcurve.setSubPaths(subCurves);
					
					ObjectTable.getDrawPanel().repaint();
				}
			}
			
			// check connecting
			if (index==0 || index==numseg) {
				// checkDistance finds the nearest stored end of another open subpath; jsave 0
				// picks that subpath's start and 1 its far end.
				Point2D P0 = subCurve.getP(index);
				int[] inf = checkDistance(P0, endPs);
				int isave = inf[0], jsave = inf[1];
				double dist = 100000;
				if (isave>=0 && jsave>=0) dist = Vector2D.dist(P0, endPs[isave][jsave]);
				
				// The connect threshold is a fixed 3.0, separate from ClosedTolerance, and the
				// closing check above does not skip this one, so both can fire in one call.
				if (dist<3.0) {	// connecting?
					topologyChanged = true;
					int path = isave;
					int ptIndex = 0;
					// The far end of the target subpath is at its own segment count.
					if (jsave>0) ptIndex = subCurves[path].getNumOfSegments();
System.out.println("isConnecting path=" + path + ", ptIndex=" + ptIndex);
					Point2D targetP = subCurves[path].getP(ptIndex);
					clearMessage("modify_connect");
					if (index==0)		segments[0] = segments[0].moveSegmentEndPT(0, targetP);
					if (index==numseg)	segments[numseg-1] = segments[numseg-1].moveSegmentEndPT(1, targetP);
					drawMessage("modify_connect", "connecting", targetP);
					
					subCurve.setData(segments);
					gcurve.setSubPaths(subCurves);
					
					ObjectTable.getDrawPanel().repaint();
				}
			}
		}
		
		// Pushing a line or arc translates both its ends by the pointer's step since the last
		// event (newP minus oldP), not by the total drag; oldP (10,10) and newP (12,9) shift it by
		// (2,-1).
		if (hitType==2) {	// pushing middle
			double moveX = newP.getX()-oldP.getX();
			double moveY = newP.getY()-oldP.getY();
			Point2D p1 = segments[index].getP(0.0);
			Point2D p2 = segments[index].getP(1.0);
			// With ctrl, the far end is first constrained about the near end, before both are
			// shifted.
			if (ctrl>0) p2 = DiscreteAngledLine.getControlledPT(0.0, 90.0, p1, p2);
			p1.setLocation(p1.getX()+moveX, p1.getY()+moveY);
			p2.setLocation(p2.getX()+moveX, p2.getY()+moveY);
			
			if (index>=0 && index<=numseg-1) {
				segments[index] = segments[index].moveSegmentEndPT(0, p1);
				segments[index] = segments[index].moveSegmentEndPT(1, p2);
			}
			// The neighbouring segments' shared ends move with the segment so the subpath stays
			// continuous. The last two checks do the same across the seam of a closed subpath.
			if (index>=1) {
				segments[index-1] = segments[index-1].moveSegmentEndPT(1, p1);
			}
			if (index<=numseg-2) {
				segments[index+1] = segments[index+1].moveSegmentEndPT(0, p2);
			}
			if (index==0 && closed) {
				segments[numseg-1] = segments[numseg-1].moveSegmentEndPT(1, p1);
			}
			if (index==numseg-1 && closed) {
				segments[0] = segments[0].moveSegmentEndPT(0, p2);
			}
			subCurve.setData(segments);
			gcurve.setSubPaths(subCurves);
		}

		// Tangent handles keep the current tangent length and point it from the vertex toward the
		// pointer, negated for hit types 6 and 8. Types 6 and 7 set the incoming tangent (end of
		// segment index1), 8 and 9 the outgoing one (start of segment index2); for joint type 4
		// the opposite side receives the same tangent, keeping the joint smooth.
		int junctionType = hitSegmentModifier.getJointType();
		if (hitType==6 || hitType==7 ||
			hitType==8 || hitType==9) {	// tangent handles
			Vector2D tan = null;
			// The length is taken from the tangent at the start of segment index, or at the end of
			// the last segment when the point is the final one.
			if (index==numseg)	tan = segments[numseg-1].getTangent(1.0);
			else				tan = segments[index].getTangent(0.0);
			double len = Vector2D.length(tan);
			
			Vector2D newTangent = Vector2D.sub(currentPoint, subCurve.getP(index));
			if (hitType==6 || hitType==8) newTangent = Vector2D.multiply(-1.0, newTangent);
			newTangent = Vector2D.multiply(len, Vector2D.unitVector(newTangent));
			
			if (index>=0 && index<=numseg) {
				if (hitType==6 || hitType==7) {
					segments[index1] = segments[index1].moveSegmentTangent(1, newTangent);
					if (junctionType==4)
						segments[index2] = segments[index2].moveSegmentTangent(0, newTangent);
				}
				if (hitType==8 || hitType==9) {
					segments[index2] = segments[index2].moveSegmentTangent(0, newTangent);
					if (junctionType==4)
						segments[index1] = segments[index1].moveSegmentTangent(1, newTangent);
				}
				subCurve.setData(segments);
			}
			String str = subCurve.toString();		
			if (debug>0) System.out.println("subCurve print:" + str);
			
			gcurve.setSubPaths(subCurves);
		}
		return topologyChanged;
	}
	
	/**
	 * Returns {subpath, end} of the stored end point nearest P0, or {-1,-1} when every entry is
	 * null or every end lies at 100000 or farther.
	 */
	private static int[] checkDistance(Point2D P0, Point2D[][] endPs) {
		int[]	ptId = new int[2];
		
		double distMin = 100000;
		int isave = -1, jsave = -1;
		for (int i=0; i<endPs.length; i++) {
			for (int j=0; j<endPs[i].length; j++) {
				if (endPs[i][j]!=null) {
					double dist = Vector2D.dist(P0, endPs[i][j]);
					if (dist<distMin) {
						distMin = dist;
						isave = i;
						jsave = j;
					}
				}
			}
		}
		
		ptId[0] = isave;
		ptId[1] = jsave;
		return ptId;
	}
	
	/**
	 * Inserts a vertex at the curve point nearest the given point. The parameter t from
	 * Curve2DUtil.getShortestLine selects segment (int)t, which is split at local parameter
	 * t-(int)t into two pieces, and later segments shift up one slot. For example, t = 2.25 on
	 * four segments splits segment 2 at 0.25 and yields five. The new array is set on the curve as
	 * a whole with setData.
	 */
	public static void addPoint(Curve2D curve2D, SegmentModifier hitSegmentModifier, Point2D point) {
		CurvePT curvePT = Curve2DUtil.getShortestLine(point, curve2D);
		double t = curvePT.getParameter();
		int it = (int) t;
		if (debug>0) System.out.println("GeneralCurveElement.addPoint t=" + t);
		int numseg = curve2D.getNumOfSegments();
		Segment2D segment = curve2D.getSegment2D(it);
		Segment2D trimmedSeg1 = segment.trimSegment(0.0, t-it);
		Segment2D trimmedSeg2 = segment.trimSegment(t-it, 1.0);
		Segment2D[]	newSegments = new Segment2D[numseg+1];
		for (int i=0; i<numseg; i++) {
			segment = curve2D.getSegment2D(i);
			if (i<it)	newSegments[i] = segment;
			if (i==it) {
				newSegments[i] = trimmedSeg1;
				newSegments[i+1] = trimmedSeg2;
			}
			if (i>it)	newSegments[i+1] = segment;
		}
		GeneralCurve2DE generalCurve = (GeneralCurve2DE) curve2D;
		generalCurve.setData(newSegments);
	}

	/**
	 * Removes the hit vertex from its subpath, building a list one segment shorter. An interior
	 * vertex replaces its two neighbouring segments with one cubic from connectSegments; an end of
	 * an open subpath drops its adjoining segment; on a closed subpath the removed seam vertex is
	 * bridged by a cubic from the start of the last segment to the end of the first. Only vertex
	 * hits are handled, and a curve whose total segment count is 1 is refused with a warning
	 * dialog.
	 */
	public static void deletePoint(Curve2D curve2D, SegmentModifier hitSegmentModifier, Point2D point) {
		
		if (hitSegmentModifier==null)	return;
		System.out.println("GeneralCurveElement.deletePoint hitSegmentModifier" + hitSegmentModifier.toString());

		int type2DE = curve2D.getType2DE();
		if (type2DE!=56)	return;
		GeneralCurve2DE gcurve = (GeneralCurve2DE) curve2D;

		int subPath = hitSegmentModifier.getSubPathIndex();
		int index = hitSegmentModifier.getSegmentPid();
		int index1 = hitSegmentModifier.getSegmentId1();
		int index2 = hitSegmentModifier.getSegmentId2();
		int hitType = hitSegmentModifier.getHitType();
		if (hitType!=1)	return;
		if (curve2D.getNumOfSegments()==1) {
			JOptionPane.showMessageDialog(ObjectTable.getDrawMain(), " Warning: GeneralCurve has only two points", "", JOptionPane.ERROR_MESSAGE);
			return;
		}

		Curve2D[] curves = gcurve.getSubPaths();
		Curve2D curve = curves[subPath];
		int	numseg = curve.getNumOfSegments();
		boolean	closed = curve.isClosed();
		Segment2D[]	segments = curve.getSegment2Ds();
		
		Segment2D[]	newSegments = new Segment2D[numseg-1];
		if (index>0 && index<numseg) {	// 削除点が曲線の途中の場合
			Segment2D newSegment = connectSegments(segments[index1], segments[index2]);
			// Segments before index-1 are copied, slot index-1 takes the joined cubic and segments
			// after index move down one slot; deleting point 2 of four segments gives segments 0,
			// joined(1,2), 3.
			for (int i=0; i<numseg; i++) {
				if (i<index-1) newSegments[i] = (Segment2D) segments[i].clone();
				if (i==index-1) newSegments[i] = newSegment;
				if (i!=index && i>index) newSegments[i-1] = (Segment2D) segments[i].clone();
			}
		}
		if (index==0) {	// 削除点が曲線の始点の場合
			for (int i=1; i<numseg; i++) {
				newSegments[i-1] = segments[i];
			}
			if (closed) {
				Segment2D newSegment = connectSegments(segments[numseg-1], segments[0]);
				newSegments[numseg-2] = newSegment;
			}
		}
		if (index==numseg) {	// 削除点が曲線の終点の場合
			for (int i=0; i<numseg-1; i++) {
				newSegments[i] = segments[i];
			}
			if (closed) {
				Segment2D newSegment = connectSegments(segments[numseg-1], segments[0]);
				newSegments[0] = newSegment;
			}
		}
		curve.setData(newSegments);
		gcurve.setSubPaths(curves);
		
		String str = "";
		str += "\n** GeneralCurveElement.deletePoint deletePoint segmentPtIndex=" + index + ", target subPath=" + subPath + ", localSegmentPtIndex=" + index + "\n" + gcurve.toString();
		if (debug>0) System.out.println(str);
	}
		
	/**
	 * Joins two segments into one cubic running from the start of segment1 to the end of segment2.
	 * It starts from segment1's start tangent and segment2's end tangent, replaces them with the
	 * pair from FergusonCurve2D.getOptimizedTangents, and reads back the cubic of span 0.
	 */
	private static Segment2D connectSegments(Segment2D segment1, Segment2D segment2) {
		Point2D[] P = new Point2D[2];
		Vector2D[] Tin = new Vector2D[2];
		Vector2D[] Tout = new Vector2D[2];
		P[0] = segment1.getP(0.0);
		P[1] = segment2.getP(1.0);
		Tout[0] = segment1.getTangent(0.0);
		Tin[0] = (Vector2D) Tout[0].clone();
		Tin[1] = segment2.getTangent(1.0);
		Tout[1] = (Vector2D) Tin[1].clone();
		FergusonCurve2D fergusonCurve = new FergusonCurve2D(P, Tin, Tout);
		Vector2D[] newTangents = FergusonCurve2D.getOptimizedTangents(P[0], P[1], Tout[0], Tin[1]);
		fergusonCurve.setTout(newTangents[0], 0);
		fergusonCurve.setTin(newTangents[1], 1);
		CubicCurve2D cubic = fergusonCurve.getCubicCurve2D(0);
		Segment2D newSegment = new Segment2D(Segment2D.CUBIC, cubic);
		String str = "";
		str += "\n -- connectSegment\n  -- segment1=" + segment1.toString() + "\n  -- segment2=" + segment2.toString() + "\n  -- newSegment=" + newSegment.toString();
		if (debug>0)	System.out.println(str);
		return newSegment;
	}
	
	/**
	 * Smooths the hit interior vertex by giving both sides a common tangent. Tin and Tout are
	 * sampled 1e-5 on either side of the vertex parameter; for two cubic sides their sum T becomes
	 * the shared tangent, while with one non-cubic side the cubic side takes the other side's
	 * tangent instead. Ends of open subpaths and joints without a cubic side are left unchanged.
	 */
	public static void smoothPoint(Curve2D curve2D, SegmentModifier hitSegmentModifier, Point2D point) {
		
		if (hitSegmentModifier==null)	return;
		System.out.println("GeneralCurveElement.smoothPoint hitSegmentModifier" + hitSegmentModifier.toString());

		int type2DE = curve2D.getType2DE();
		if (type2DE!=56)	return;
		GeneralCurve2DE gcurve = (GeneralCurve2DE) curve2D;

		int subPath = hitSegmentModifier.getSubPathIndex();
		int	index = hitSegmentModifier.getSegmentPid();
		int	index1 = hitSegmentModifier.getSegmentId1();
		int	index2 = hitSegmentModifier.getSegmentId2();
		int	hitType = hitSegmentModifier.getHitType();
		if (hitType!=1)	return;

		Curve2D[] curves = gcurve.getSubPaths();
		Curve2D curve = curves[subPath];
		int	numseg = curve.getNumOfSegments();
		Segment2D[]	segments = curve.getSegment2Ds();

		if (index>=0 && index<=numseg) {
			if (index1<0 || index2<0)	return;	// 端点はスムージングできない
			if (segments[index1].getType()!=Segment2D.CUBIC && segments[index2].getType()!=Segment2D.CUBIC)	return;	// 両セグメントとも線分の場合は除外
			// Sampling the whole subpath just below and above the vertex parameter reads the
			// tangents of the two segments meeting there.
			Vector2D Tin = curve.getTangent(index-1e-5);
			Vector2D Tout = curve.getTangent(index+1e-5);
			Vector2D T = Vector2D.add(Tin, Tout);

			if (segments[index1].getType()==Segment2D.CUBIC && segments[index2].getType()==Segment2D.CUBIC) {	// 両セグメントとも曲線の場合
				segments[index1] = segments[index1].moveSegmentTangent(1, T);
				segments[index2] = segments[index2].moveSegmentTangent(0, T);
			}
			if (segments[index1].getType()==Segment2D.CUBIC && segments[index2].getType()!=Segment2D.CUBIC) {	// 一方のセグメントが線分の場合 (第1のセグメント)
				segments[index1] = segments[index1].moveSegmentTangent(1, Tout);
			}
			if (segments[index1].getType()!=Segment2D.CUBIC && segments[index2].getType()==Segment2D.CUBIC) {	// 一方のセグメントが線分の場合 (第2のセグメント)
				segments[index2] = segments[index2].moveSegmentTangent(0, Tin);
			}
			curve.setData(segments);
			gcurve.setSubPaths(curves);
		}
	}
	
	/**
	 * Breaks tangent continuity at the hit vertex by turning the incoming and outgoing tangents
	 * slightly toward opposite sides of the chord from P0 (start of the incoming segment) to P2
	 * (end of the outgoing segment), using divertTangent. It returns early on joint type 5,
	 * non-vertex hits, open ends and joints without a cubic side; a non-cubic side keeps its
	 * tangent.
	 */
	public static void cuspPoint(Curve2D curve2D, SegmentModifier hitSegmentModifier, Point2D point) {
		
		if (hitSegmentModifier==null)	return;
		System.out.println("GeneralCurveElement.smoothPoint hitSegmentModifier" + hitSegmentModifier.toString());

		int type2DE = curve2D.getType2DE();
		if (type2DE!=56)	return;
		GeneralCurve2DE gcurve = (GeneralCurve2DE) curve2D;

		int subPath = hitSegmentModifier.getSubPathIndex();
		int	index = hitSegmentModifier.getSegmentPid();
		int	index1 = hitSegmentModifier.getSegmentId1();
		int	index2 = hitSegmentModifier.getSegmentId2();
		int junctionType = hitSegmentModifier.getJointType();
		if (junctionType==5)	return;

		int	hitType = hitSegmentModifier.getHitType();
		if (hitType!=1)	return;

		Curve2D[] curves = gcurve.getSubPaths();
		Curve2D curve = curves[subPath];
		int	numseg = curve.getNumOfSegments();
		Segment2D[]	segments = curve.getSegment2Ds();

		if (index>=0 && index<=numseg) {
			if (index1<0 || index2<0)	return;	// 端点はcuspingできない
			if (segments[index1].getType()!=Segment2D.CUBIC && segments[index2].getType()!=Segment2D.CUBIC)	return;	// 両セグメントとも線分の場合は除外
			// P1 is the vertex itself, the start of the outgoing segment, and decides which side
			// of the chord counts as positive.
			Point2D P0 = segments[index1].getP(0.0);
			Point2D P1 = segments[index2].getP(0.0);
			Point2D P2 = segments[index2].getP(1.0);
			Vector2D Tin = curve.getTangent(index-1e-5);
			Vector2D Tout = curve.getTangent(index+1e-5);
			// The incoming tangent is pushed toward P1's side of the chord and the outgoing one
			// away from it.
			Vector2D newTin = divertTangent(P0, P1, P2, Tin, 1);
			Vector2D newTout = divertTangent(P0, P1, P2, Tout, -1);
			
			if (segments[index1].getType()==Segment2D.CUBIC && segments[index2].getType()==Segment2D.CUBIC) {	// 両セグメントとも曲線の場合
				segments[index1] = segments[index1].moveSegmentTangent(1, newTin);
				segments[index2] = segments[index2].moveSegmentTangent(0, newTout);
			}
			if (segments[index1].getType()==Segment2D.CUBIC && segments[index2].getType()!=Segment2D.CUBIC) {	// 一方のセグメントが線分の場合 (第1のセグメント)
				segments[index1] = segments[index1].moveSegmentTangent(1, newTin);
			}
			if (segments[index1].getType()!=Segment2D.CUBIC && segments[index2].getType()==Segment2D.CUBIC) {	// 一方のセグメントが線分の場合 (第2のセグメント)
				segments[index2] = segments[index2].moveSegmentTangent(0, newTout);
			}
			curve.setData(segments);
			gcurve.setSubPaths(curves);
		}
	}

	/**
	 * Divert tangent
	 * @param P0, P1, P2 (P0, P2: on straight line)
	 * @param target (tangent vector at P1)
	 * @param dir - (negative diverts to the other side)
	 */
	private static Vector2D divertTangent(Point2D P0, Point2D P1, Point2D P2, Vector2D target, int dir) {
		// Adds to the unit target a normal offset equal to 5 degrees in radians (about 0.0873) and
		// rescales by the original length, so the turn is close to, not exactly, 5 degrees and the
		// length grows slightly. The normal is flipped toward P1's side of line P0P2, and dir<0
		// pushes the other way. For target (1,0) and normal (0,1) the result is (1, 0.0873).
		double divertAngle = 5.0;
		Vector2D v0 = Vector2D.sub(P2, P0);
		Vector2D v1 = Vector2D.sub(P1, P0);
		Vector2D normal = Vector2D.unitNormalVector(v0);
		if (Vector2D.sproduct(normal, v1)<0) normal = Vector2D.multiply(-1.0, normal);
		double targetLen = Vector2D.length(target);
		Vector2D unitTarget = Vector2D.multiply(1.0/targetLen, target);
		double divert = divertAngle/180.0*Math.PI;
		if (dir<0) divert = -divert;
		Vector2D divertVec = Vector2D.multiply(divert, normal);
		Vector2D newTarget = Vector2D.multiply(targetLen, Vector2D.add(unitTarget, divertVec));
		return newTarget;
	}
	
	/**
	 * Cuts the subpath at the hit interior vertex, trimming roughly trimLength from each side so
	 * the two new ends stand apart, and replaces the subpath in the list with the resulting
	 * pieces. Only vertex hits on a curve whose getType2DE is 56 are handled.
	 */
	public static void disconnectPoint(Curve2D curve2D, SegmentModifier hitSegmentModifier, Point2D point) {
		double trimLength = 4.0;	// 分離幅
		
		if (hitSegmentModifier==null)	return;
		if (debug>0)	System.out.println("GeneralCurveElement.disconnectPoint hitSegmentModifier" + hitSegmentModifier.toString());

		int type2DE = curve2D.getType2DE();
		if (type2DE!=56)	return;
		GeneralCurve2DE gcurve = (GeneralCurve2DE) curve2D;
		if (debug>0)	{
			String str = "** disconnectPoint gcurve:" + gcurve.toString();
			System.out.println(str);
		}

		int subPath = hitSegmentModifier.getSubPathIndex();
		int	index = hitSegmentModifier.getSegmentPid();
		int	index1 = hitSegmentModifier.getSegmentId1();
		int	index2 = hitSegmentModifier.getSegmentId2();
		int	hitType = hitSegmentModifier.getHitType();
		if (hitType!=1)	return;

		Curve2D[] curves = gcurve.getSubPaths();
		Curve2D curve = curves[subPath];
		int	numseg = curve.getNumOfSegments();
		Segment2D[]	segments = curve.getSegment2Ds();

		// adjust segments 
		if (index>=0 && index<=numseg) {
			if (index1<0 || index2<0)	return;	// 端点は分離できない
			// Sampled on segments index1 and index2, which wrap around at the start of a closed
			// subpath where index itself has no segment before it.
			Vector2D Tin = curve.getTangent(index1+1-1e-5);
			Vector2D Tout = curve.getTangent(index2+1e-5);
			double TinLen = Vector2D.length(Tin);
			double ToutLen = Vector2D.length(Tout);
			
			// Tangent lengths convert the gap into a parameter step: with |Tin| = 40, t1 is 0.1
			// and the incoming segment keeps parameters 0 to 0.9.
			double t1 = trimLength/TinLen;
			double t2 = trimLength/ToutLen;
			if (index1>=0)	segments[index1] = segments[index1].trimSegment(0.0, 1.0-t1);
			if (index2>=0)	segments[index2] = segments[index2].trimSegment(t2, 1.0);
			
			// divide subCurve into two subCurves
			int pathCount = 0;
			GeneralCurve2DE[] newSubCurves = new GeneralCurve2DE[2];
			// Segments 0..index1 become the first subpath and index2..numseg-1 the second. Where a
			// closed subpath is cut at its start vertex, index2 wraps to 0, not above index1: the
			// first subpath then holds every segment and is the only one, so the curve opens there.
			if (index1>=0) {	// first new subCurve
				Segment2D[] newSegments = new Segment2D[index1+1];
				for (int i=0; i<=index1; i++) newSegments[i] = (Segment2D) segments[i].clone();
				newSubCurves[pathCount] = new GeneralCurve2DE(newSegments); pathCount++;
			}
			if (index2>index1) {	// second new subCurve
				Segment2D[] newSegments = new Segment2D[numseg-index2];
				for (int i=0; i<numseg-index2; i++) newSegments[i] = (Segment2D) segments[i+index2].clone();
				newSubCurves[pathCount] = new GeneralCurve2DE(newSegments); pathCount++;
			}
			
			// merge subCurves
			Curve2D[] newCurves = new Curve2D[curves.length+pathCount-1];
			int ind = 0;
			for (int i=0; i<subPath; i++) {
				newCurves[i] = curves[i]; ind++;
			}
			for (int i=0; i<pathCount; i++) {
				newCurves[ind] = newSubCurves[i]; ind++;
			}
			for (int i=subPath+1; i<curves.length; i++) {
				newCurves[ind] = curves[i]; ind++;
			}
			gcurve.setSubPaths(newCurves);
			if (debug>0)	{
				String str = "** disconnectPoint result gcurve:" + curve2D.toString();
				System.out.println(str);
			}
		}
	}

	/**
	 * Posts a red text marker under the given id to the temporary shape manager keyed
	 * "ShapeElementUtil"; modify clears an id with clearMessage before drawing it again.
	 */
	private static void drawMessage(String id, String message, Point2D pos) {
		TempShapeManager tempShapeManager = ObjectTable.getTempShapeManager("ShapeElementUtil");
		TempShape tempShape = new TempShape(id, message, pos, Color.RED, DrawParameters.DefaultFont);
		tempShapeManager.addTempShape(tempShape);
	}

	private static void clearMessage(String id) {
		TempShapeManager tempShapeManager = ObjectTable.getTempShapeManager("ShapeElementUtil");
		tempShapeManager.clearTempShape(id);
	}
}
