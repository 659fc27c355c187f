/*
 * Represents one piece of a 2D path as a java.awt.geom shape tagged with a type code (MOVETO,
 * LINE, ARC, CUBIC or QUAD); an arc may also carry an AffineTransform that is kept apart from the
 * Arc2D. Each method branches on the type code and casts the stored shape to the matching
 * java.awt.geom class, so the code and the shape class must agree. Point, tangent and
 * second-derivative evaluation at a parameter t in [0,1] underlie length, trimming, bounding boxes
 * and conversion to a FergusonCurve2D. Edits such as resize, transform, reverse and endpoint moves
 * return new segments; only transformSegment alters this instance, when it gives an untransformed
 * arc an identity transform.
 */
package daltaRa;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.QuadCurve2D;
import java.awt.geom.Rectangle2D;
import java.text.NumberFormat;

import util.Util;

/**
 * Bezudge curve segment data class.
 */
public class Segment2D {
	/**
	 * Type code from the constants below; every method selects its branch on it, and the stored
	 * shape must be of the matching class or the casts fail.
	 */
	int type = 0;
	/**
	 * Untransformed geometry: Line2D, Arc2D, CubicCurve2D or QuadCurve2D, or null for MOVETO.
	 */
	private Shape shape = null;
	/**
	 * Extra transform for arcs, applied on top of the Arc2D in getShape, getP, getTangent and
	 * getTangentDerivative; the other types ignore it.
	 */
	private AffineTransform affineTransform = null;
	public static final int MOVETO=0, LINE=1, ARC=2, CUBIC=3, QUAD=4;
	/**
	 * Display names indexed by the type codes above, so the order must match MOVETO=0 through
	 * QUAD=4.
	 */
	public static final String[] codeStr  = {"MOVETO", "LINE", "ARC", "CUBIC", "QUAD"};

	double largeNumber = 100000.;
	/**
	 * Tolerance used for parameter clamping, for detecting coincident arc endpoints and for the
	 * quadratic trim check.
	 */
	double eps4 = 0.0001;

	/**
	 * Values above zero print trace lines in resizeSegment.
	 */
	int debug = 0;
    
	
	/**
	 * Builds a segment with no transform.
	 */
	public Segment2D(int type, Shape  shape) {
		this.type = type;
		this.shape = shape;
		this.affineTransform = null;
	}
	
	/**
	 * The transform is only read for ARC segments.
	 */
	public Segment2D(int type, Shape  shape, AffineTransform affineTransform) {
		this.type = type;
		this.shape = shape;
		this.affineTransform = affineTransform;
	}

	
	/**
	 * @return the type of the Segment2D
	 */
	public int getType()
	{
		return type;
	}
	
	/**
	 * @return true if this Segment2D has non-trivial AffineTransform
	 */
	public boolean isAffineTransform()
	{
		return (affineTransform != null);
	}
	
	/**
	 * @return AffineTransform of this ArcSegment2D
	 */
	public AffineTransform getAffineTransform()
	{
		return affineTransform;
	}

	/**
	 * @return an tranfromed Shape of Segment2D.
	 */	
	public Shape getShape()
	{
	        // Only an arc with a transform is converted; the result comes from
	        // createTransformedShape and is no longer an Arc2D, so code that needs the arc
	        // parameters reads the raw shape through getAwtGeom instead.
	        Shape shape = this.shape;
		if(type == ARC && affineTransform != null) {
		    shape = affineTransform.createTransformedShape(this.shape);
		}
		return shape;
	}

	
	/**
	 * @return a non-tranfromed Shape, i.e. java.awt.geom.Line2D, java.awt.geom.Arc2D,
	 * CubicCurve2D or QuadCurve2D.
	 */
	public Shape getAwtGeom()
	{
		return shape;
	}
	
	/**
	 * @param Curve segment parameter t (0-1).
	 * @return Point2D of Shape,
	 * i.e. Point2D.Double, java.awt.geom.CubicCurve2D.
	 */
	public Point2D getP(double t)
	{
		// Values that overshoot by no more than eps4 are kept unchanged, so t = 1.00005 is
		// evaluated as given and only values beyond the tolerance are pinned to 0 or 1.
		if(t < -eps4) t = 0.;
		if(t > 1.+eps4) t = 1.;
		
		double X = 0., Y = 0.;
		
		//----------  MoveTo  ----------
		if(type == MOVETO)
		{
		    // A MOVETO has no geometry, so callers get null and must test the type first.
		    System.out.println("*** ERROR Segment2D.getP, MOVETO segment, return null");
	            return null;
		}
		//----------  Line  ----------
		if(type == LINE)
		{
			Line2D line = (Line2D) shape;
			X = t * (line.getX2()-line.getX1()) + line.getX1();
			Y = t * (line.getY2()-line.getY1()) + line.getY1();
		}
		//----------  ARC  ----------
		if(type == ARC)
		{
			Arc2D arc = (Arc2D) shape;
			double x = arc.getX();
			double y = arc.getY();
			double w = arc.getWidth();
			double h = arc.getHeight();
			// Arc2D angles are in degrees, measured counterclockwise as drawn on a y-down screen,
			// so Y uses minus sine; with start 0 and extent 90, t = 1 gives the top point of the
			// ellipse, (x + w/2, y).
			double angle = (arc.getAngleStart()+t*arc.getAngleExtent())*Math.PI/180.;
			X = 0.5*w*Math.cos(angle)+x+0.5*w;
			Y = -0.5*h*Math.sin(angle)+y+0.5*h;
			
			if(affineTransform != null) {
				double[] matrix = new double[6];
				// getMatrix fills {m00, m10, m01, m11, m02, m12}, so indexes 4 and 5 are the
				// translation added to the point.
				affineTransform.getMatrix(matrix);
				double x1 = X, y1 = Y;
				X = matrix[0]*x1+matrix[2]*y1+matrix[4];
				Y = matrix[1]*x1+matrix[3]*y1+matrix[5];
			}
		}

		//----------  CUBIC  ----------
		if(type == CUBIC)
		{
			CubicCurve2D curve = (CubicCurve2D) shape;
			Point2D Q0 = curve.getP1(), Q1 = curve.getCtrlP1(),
			Q2 = curve.getCtrlP2(), Q3 = curve.getP2();
			
			// Cubic Bernstein weights; at t = 0.5 they are 1/8, 3/8, 3/8, 1/8, so the midpoint
			// leans toward the two control points.
			double X0 = (1.-t)*(1.-t)*(1.-t), X1 = 3.*(1.-t)*(1.-t)*t,
			X2 = 3.*(1.-t)*t*t, X3 = t*t*t;
			
			X = X0*Q0.getX() + X1*Q1.getX() + X2*Q2.getX() + X3*Q3.getX();
			Y = X0*Q0.getY() + X1*Q1.getY() + X2*Q2.getY() + X3*Q3.getY();
		}
		
		//----------  QUAD  ----------
		if(type == QUAD)
		{
			QuadCurve2D curve = (QuadCurve2D) shape;
			Point2D Q0 = curve.getP1(), Q1 = curve.getCtrlPt(),
			Q2 = curve.getP2();

			// Quadratic Bernstein weights; at t = 0.5 they are 1/4, 1/2, 1/4.
			double X0 = (1.-t)*(1.-t), X1 = 2.*(1.-t)*t,
			X2 = t*t;
			
			X = X0*Q0.getX() + X1*Q1.getX() + X2*Q2.getX();
			Y = X0*Q0.getY() + X1*Q1.getY() + X2*Q2.getY();
		}
		
		Point2D P = new Point2D.Double(X, Y);
		
		return P;
	}

	
	/**
	 * @param Curve segment parameter t (0-1).
	 * @return tangent vector of this segment(shape) at t.
	 */
	public Vector2D getTangent(double t)
	{
		// Same clamping rule as getP.
		if(t < -eps4) t = 0.;
		if(t > 1.+eps4) t = 1.;
		
		double Tx=0., Ty=0.;
		Vector2D tangent = null;
		
		//----------  MoveTo  ----------
		if(type == MOVETO)
		{
		    System.out.println("*** ERROR Segment2D.getTangent, MOVETO segment, return null");
	            return null;
		}

		//----------  Line ----------
		if(type == LINE)
		{
			Line2D line = (Line2D) shape;
			// For a line the tangent is the full chord P2 - P1, the derivative of getP with
			// respect to t, not a unit vector.
			tangent = Vector2D.sub(line.getP2(), line.getP1());
		}
		
		//----------  ARC  ----------
		if(type == ARC)
		{
			Arc2D arc = (Arc2D) shape;
			double x = arc.getX();
			double y = arc.getY();
			double w = arc.getWidth();
			double h = arc.getHeight();
			double coeff = arc.getAngleExtent()*Math.PI/180.;
			double angle = coeff*t+arc.getAngleStart()*Math.PI/180.;
			Tx = -0.5*w*coeff*Math.sin(angle);
			// Derivative of the getP arc formula: the angle grows at coeff radians per unit t, and
			// the minus sign on Y carries over from the y-down convention.
			Ty = -0.5*h*coeff*Math.cos(angle);
			
			if(affineTransform != null) {
				double[] matrix = new double[6];
				affineTransform.getMatrix(matrix);
				double x1 = Tx, y1 = Ty;
				// A tangent is a direction, so only the linear part of the transform is applied
				// and the translation terms m02 and m12 are left out.
				Tx = matrix[0]*x1+matrix[2]*y1;
				Ty = matrix[1]*x1+matrix[3]*y1;
			}
			tangent = new Vector2D(Tx, Ty);
		}
		
		//----------  CUBIC  ----------
		if(type == CUBIC)
		{
			CubicCurve2D curve = (CubicCurve2D) shape;
			Point2D Q0 = curve.getP1(), Q1 = curve.getCtrlP1(),
			Q2 = curve.getCtrlP2(), Q3 = curve.getP2();

			// Derivatives of the four Bernstein weights in getP; at t = 0 the tangent reduces to
			// 3(Q1 - Q0) and at t = 1 to 3(Q3 - Q2).
			double X0 = -3.*(1.-t)*(1.-t), X1 = 3.*(1.-t)*(1.-3.*t),
			X2 = 3.*(2.-3.*t)*t, X3 = 3.*t*t;
			
			Tx = X0*Q0.getX() + X1*Q1.getX() + X2*Q2.getX() + X3*Q3.getX();
			Ty = X0*Q0.getY() + X1*Q1.getY() + X2*Q2.getY() + X3*Q3.getY();
			
			tangent = new Vector2D(Tx, Ty);
		}
 
		//----------  QUAD  ----------
		if(type == QUAD)
		{
			QuadCurve2D curve = (QuadCurve2D) shape;
			Point2D Q0 = curve.getP1(), Q1 = curve.getCtrlPt(),
			Q2 = curve.getP2();

			// At t = 0 this gives 2(Q1 - Q0) and at t = 1 gives 2(Q2 - Q1).
			double X0 = -2.*(1.-t), X1 = 2.*(1.-2.*t),
			X2 = 2.*t;
			
			Tx = X0*Q0.getX() + X1*Q1.getX() + X2*Q2.getX();
			Ty = X0*Q0.getY() + X1*Q1.getY() + X2*Q2.getY();
			
			tangent = new Vector2D(Tx, Ty);
		}
		return tangent;
	}

	/**
	 * @param Curve segment parameter t (0-1).
	 * @return curve tangent vector's derivative of this segment(shape).
	 */
	public Vector2D getTangentDerivative(double t)
	{
		if(t < -eps4) t = 0.;
		if(t > 1.+eps4) t = 1.;
		
		double DTx=0., DTy=0.;
		Vector2D derivative = null;
		
		//----------  MoveTo  ----------
		if(type == MOVETO)
		{
		    System.out.println("*** ERROR Segment2D.getTangentDerivative, MOVETO segment, return null");
	            return null;
		}

		//----------  Line ----------
		if(type == LINE)
		{
			// A straight line has constant velocity in t, so its second derivative is zero.
			derivative = new Vector2D(0., 0.);
		}
		
		//----------  ARC  ----------
		if(type == ARC)
		{
			Arc2D arc = (Arc2D) shape;
			double x = arc.getX();
			double y = arc.getY();
			double w = arc.getWidth();
			double h = arc.getHeight();
			double coeff = arc.getAngleExtent()*Math.PI/180.;
			double angle = coeff*t+arc.getAngleStart()*Math.PI/180.;
			// Second derivative of the arc with respect to t, obtained by differentiating the
			// getTangent formulas once more; each term carries coeff squared.
			DTx = -0.5*w*coeff*coeff*Math.cos(angle);
			DTy =  0.5*h*coeff*coeff*Math.sin(angle);
			
			if(affineTransform != null) {
				double[] matrix = new double[6];
				affineTransform.getMatrix(matrix);
				double x1 = DTx, y1 = DTy;
				// As with the tangent, only the linear part of the transform applies to a
				// derivative vector.
				DTx = matrix[0]*x1+matrix[2]*y1;
				DTy = matrix[1]*x1+matrix[3]*y1;
			}
			derivative = new Vector2D(DTx, DTy);
		}
		
		//----------  CUBIC  ----------
		if(type == CUBIC)
		{
			CubicCurve2D curve = (CubicCurve2D) shape;
			Point2D Q0 = curve.getP1(), Q1 = curve.getCtrlP1(),
			Q2 = curve.getCtrlP2(), Q3 = curve.getP2();

			// Second derivatives of the cubic Bernstein weights; they vary linearly in t.
			double X0 =  6.*(1.-t), X1 = -6.*(2.-3.*t),
			X2 =  6.*(1.-3.*t), X3 = 6.*t;
			
			DTx = X0*Q0.getX() + X1*Q1.getX() + X2*Q2.getX() + X3*Q3.getX();
			DTy = X0*Q0.getY() + X1*Q1.getY() + X2*Q2.getY() + X3*Q3.getY();
			
			derivative = new Vector2D(DTx, DTy);
		}
 
		//----------  QUAD  ----------
		if(type == QUAD)
		{
			QuadCurve2D curve = (QuadCurve2D) shape;
			Point2D Q0 = curve.getP1(), Q1 = curve.getCtrlPt(),
			Q2 = curve.getP2();

			// A quadratic has a constant second derivative, 2(Q0 - 2 Q1 + Q2), for any t.
			double X0 = 2., X1 = -4., X2 = 2.;
			
			DTx = X0*Q0.getX() + X1*Q1.getX() + X2*Q2.getX();
			DTy = X0*Q0.getY() + X1*Q1.getY() + X2*Q2.getY();
			
			derivative = new Vector2D(DTx, DTy);
		}
		return derivative;
	}

	
	/**
	 * @param t1, t2 : curve segment parameter t (0-1).
	 * @return length from t1 to t2
	 * (CUBIC and QUAD: length of the control polygon).
	 */
	public double getSegmentLength(double t1, double t2)
	{
		double length = 0.;
		
		//----------  MoveTo  ----------
		if(type == MOVETO)
		{
		    // A MOVETO contributes no length, so summing over a path can include it without a null
		    // check.
		    length = 0.;
		    return length;
		}
		
		//----------  Line  ----------
		if(type == LINE)
		{
			// A straight piece needs only the distance between the two evaluated points; if t1 >
			// t2 the distance is the same.
			length = Vector2D.dist(new Vector2D(getP(t1)), new Vector2D(getP(t2)));
		}

		//----------  ARC  ----------
		if(type == ARC)
		{
			Arc2D arc = (Arc2D) shape;
			double angleExtent = arc.getAngleExtent();
			// The arc length is approximated by summing chords; this sets the angular size of each
			// chord in degrees.
			double anglePitch = 3.;
			// The arc is summed as chords of about 3 degrees each, so an extent of 90 or -90 gives
			// 30 chords (a reversed arc has a negative extent). An extent under 3 degrees gives one
			// chord. getP applies the transform, so the length is in transformed coordinates.
			int div = (int) (Math.abs(angleExtent)/anglePitch);
			if(div < 1) div = 1;
			double delta = (t2-t1)/div;
			double t = t1;
			
			// Points come from getP, so an arc with a transform is measured after transformation.
			Vector2D p1 = new Vector2D(getP(t1));
			for(int i=0; i<div; i++) {
				Vector2D p2 = new Vector2D(getP(t+delta));
				length += Vector2D.dist(p1, p2);
				t += delta;
				p1 = (Vector2D) p2.clone();
			}
		}
		
		//----------  CUBIC  ----------
		if(type == CUBIC)
		{
			// For a Bezier curve the control polygon is never shorter than the curve, so this
			// gives an upper bound on the curve length and does not use t1 or t2.
			CubicCurve2D curve = (CubicCurve2D) shape;
			Vector2D[] Q = new Vector2D[4];
			Q[0] = new Vector2D(curve.getP1());
			Q[1] = new Vector2D(curve.getCtrlP1());
			Q[2] = new Vector2D(curve.getCtrlP2());
			Q[3] = new Vector2D(curve.getP2());
			
			for(int i=0; i<3; i++) {
				length += Vector2D.dist(Q[i], Q[i+1]);
			}
		}
		
		//----------  QUAD  ----------
		if(type == QUAD)
		{
			QuadCurve2D curve = (QuadCurve2D) shape;
			Vector2D[] Q = new Vector2D[3];
			Q[0] = new Vector2D(curve.getP1());
			Q[1] = new Vector2D(curve.getCtrlPt());
			Q[2] = new Vector2D(curve.getP2());
			
			for(int i=0; i<2; i++) {
				length += Vector2D.dist(Q[i], Q[i+1]);
			}
		}
		return length;
	}

	
	/**
	 * @return bounding box of this Segment.
	 *   (define BBox of the full segment.
	 */		
	public Rectangle2D getBoundingBox()
	{
		Rectangle2D box = null;
		
		//----------  MoveTo  ----------
		if(type == MOVETO)
		{
		    System.out.println("*** ERROR Segment2D.getBoundingBox, MOVETO segment, return null");
	            return null;
		}
		
		//----------  Line and Arc ----------
		if(type == LINE || type == ARC)
		{
			// Lines and arcs take the exact bounds of getShape, so an arc's transform is included
			// in the box.
			Shape shape = getShape();
			return shape.getBounds2D();
		}

		
		//----------  Cubic  ----------
		if(type == CUBIC)
		{
			// Four equal sub-curves are used because a Bezier curve lies inside the convex hull of
			// its control points, and the hulls of smaller pieces hug the curve more closely than
			// one hull of the whole curve.
			int div = 4;
			double dlt = 1./(double)(div);
			// Starting from extreme values lets the first control point set all four limits.
			double xmin=Double.MAX_VALUE, ymin=xmin, xmax=-xmin, ymax=-xmin;
			
			for(int i=0; i<div; i++) {
				Segment2D segment = this.trimSegment(dlt*i, dlt*(i+1));			        
				CubicCurve2D curve = (CubicCurve2D) segment.shape;
				Point2D[] Q = new Point2D[4];
				Q[0] = curve.getP1();
				Q[1] = curve.getCtrlP1();
				Q[2] = curve.getCtrlP2();
				Q[3] = curve.getP2();
				
				for(int j=0; j<4; j++) {
					double x = Q[j].getX(), y = Q[j].getY();
					if(x < xmin) xmin = x;
					if(x > xmax) xmax = x;
					if(y < ymin) ymin = y;
					if(y > ymax) ymax = y;
				}
			}
			box = new Rectangle2D.Double(xmin, ymin, xmax-xmin, ymax-ymin);
		}
		
		//----------  Quad  ----------
		if(type == QUAD)
		{
		    // Same four-piece control-hull bound as the cubic case, with three points per piece.
		    int div = 4;
		    double dlt = 1./(double)(div);
		    double xmin=Double.MAX_VALUE, ymin=xmin, xmax=-xmin, ymax=-xmin;

		    for(int i=0; i<div; i++) {
		        Segment2D segment = this.trimSegment(dlt*i, dlt*(i+1));                         
		        QuadCurve2D curve = (QuadCurve2D) segment.shape;
		        Point2D[] Q = new Point2D[3];
		        Q[0] = curve.getP1();
		        Q[1] = curve.getCtrlPt();
		        Q[2] = curve.getP2();

		        for(int j=0; j<3; j++) {
		            double x = Q[j].getX(), y = Q[j].getY();
		            if(x < xmin) xmin = x;
		            if(x > xmax) xmax = x;
		            if(y < ymin) ymin = y;
		            if(y > ymax) ymax = y;
		        }
		    }
		    box = new Rectangle2D.Double(xmin, ymin, xmax-xmin, ymax-ymin);
		}
		
		return box;
	}
	

	/**
	 * @param t1, t2 : curve segment parameter t (0-1).
	 * @return bounding box of this Segment from t1 to t2.
	 */		
	public Rectangle2D getBoundingBox(double t1, double t2)
	{
		// Only an undershooting t1 and an overshooting t2 are corrected; t1 > t2 is passed through
		// to trimSegment as it is.
		if(t1 < -eps4) {
			System.err.println("*** Error in Segment2D.getBoundingBox: t1 parameter out of bound, t1="+t1);
			t1 = 0.;
		}
		if(t2 > 1.+eps4) {
			System.err.println("*** Error in Segment2D.getBoundingBox: t2 out of bound, t2="+t2);
			t2 = 1.;
		}
		
		// Cutting out the sub-segment first lets the full-segment box logic, including the
		// control-hull subdivision, apply to the requested range.
		Segment2D trimmedSegment = trimSegment(t1, t2);
		return trimmedSegment.getBoundingBox();
	}

	
	/**
	 * @param oldBox Old Bounding Box which current curveData->shape is fitted to.
	 * @param newBox new Bounding Box which we want to use.
	 * This method does not change curve direction.
	 * @return new curveData fitted to newBox.
	 */
	public Segment2D resizeSegment(Rectangle2D oldBox, Rectangle2D newBox)
	{
		if(debug > 0) System.out.println("++Segment2D.resizeSegment oldBox="+Util.Rect(oldBox)+", newBox="+Util.Rect(newBox));
		
		// Each point p is mapped to newOrigin + scale * (p - oldOrigin); for example, with oldBox
		// (0,0,10,10) and newBox (5,5,20,20) the scale is 2, and (3,4) maps to (11,13).
		double x = oldBox.getX(), y = oldBox.getY();
		double w = oldBox.getWidth(), h = oldBox.getHeight();
		double X = newBox.getX(), Y = newBox.getY();
		double scaleX=1.0, scaleY=1.0;
		// A zero or negative old width or height keeps a scale of 1, which avoids dividing by zero
		// for horizontal or vertical pieces.
		if(w > 0) scaleX = newBox.getWidth()/w;
		if(h > 0) scaleY = newBox.getHeight()/h;
		
		Segment2D newSegment = null;

		//--------  MoveTo  --------
		if(type == MOVETO)
		{
			newSegment = new Segment2D(type, null, null);
		}
		//--------  Line  --------
		if(type == LINE) {
			Line2D line = (Line2D) getShape();
			double x0 = scaleX*(line.getP1().getX()-x)+X, y0 = scaleY*(line.getP1().getY()-y)+Y;
			double x1 = scaleX*(line.getP2().getX()-x)+X, y1 = scaleY*(line.getP2().getY()-y)+Y;
			Line2D newLine = new Line2D.Double(x0, y0, x1, y1);
			newSegment = new Segment2D(Segment2D.LINE, newLine);
		}
		//--------  Arc  --------
		if(type == ARC) {
			if(affineTransform == null) {
				Arc2D arc = (Arc2D) shape;
				double start = arc.getAngleStart(), extent = arc.getAngleExtent();
				// Without a transform, the arc's frame rectangle is mapped like a point and its
				// size is scaled, while the angles are kept as they are.
				double x0 = scaleX*(arc.getX()-x)+X, y0 = scaleY*(arc.getY()-y)+Y;
				Arc2D newArc = new Arc2D.Double(x0, y0, scaleX*arc.getWidth(), scaleY*arc.getHeight(), start, extent, Arc2D.OPEN);
				newSegment = new Segment2D(Segment2D.ARC, newArc);
			} else {
				// With a transform, the Arc2D is left untouched and a resize matrix for the two
				// boxes is combined with the existing transform, so the new segment shares the
				// same Arc2D object.
				Matrix2D matrix = Matrix2D.getResizeMatrix(oldBox, newBox);
				Matrix2D oldMatrix = new Matrix2D();
				oldMatrix.setAffineTransform(affineTransform);
				Matrix2D newMatrix = Matrix2D.multMatrix(matrix, oldMatrix);
				AffineTransform newAffine = newMatrix.getAffineTransform();
				newSegment = new Segment2D(Segment2D.ARC, shape, newAffine);
			}
		}
		//--------  CubicBez  --------
		if(type == CUBIC) {
			CubicCurve2D curve = (CubicCurve2D) getShape();
			Point2D[] Q = new Point2D[4];
			Q[0] = curve.getP1();
			Q[1] = curve.getCtrlP1();
			Q[2] = curve.getCtrlP2();
			Q[3] = curve.getP2();
			
			for(int i=0; i<4; i++) {
				// Each control point is mapped with the same formula, so the curve keeps its shape
				// relative to the box and its direction does not change.
				Q[i].setLocation(scaleX*(Q[i].getX()-x)+X, scaleY*(Q[i].getY()-y)+Y);
			}
			CubicCurve2D newCurve = new CubicCurve2D.Double(Q[0].getX(), Q[0].getY(), Q[1].getX(), Q[1].getY(),
					                                        Q[2].getX(), Q[2].getY(), Q[3].getX(), Q[3].getY());
			newSegment = new Segment2D(Segment2D.CUBIC, newCurve);
		}
		//--------  QUAD  --------
		if(type == QUAD) {
			QuadCurve2D curve = (QuadCurve2D) getShape();
			Point2D[] Q = new Point2D[3];
			Q[0] = curve.getP1();
			Q[1] = curve.getCtrlPt();
			Q[2] = curve.getP2();

			for(int i=0; i<3; i++) {
				Q[i].setLocation(scaleX*(Q[i].getX()-x)+X, scaleY*(Q[i].getY()-y)+Y);
			}
			QuadCurve2D newCurve = new QuadCurve2D.Double(Q[0].getX(), Q[0].getY(), Q[1].getX(), Q[1].getY(), Q[2].getX(), Q[2].getY());
			newSegment = new Segment2D(Segment2D.QUAD, newCurve);
		}

		// This prints this segment, not the new one.
		if(debug > 0) System.out.println("++Segment2D.resizeSegment curve2D="+toString());

		return newSegment;
	}
	

	/**
	 * @param t1, t2 : curve segment parameter t (0-1).
	 * @return trimed segment from t1 to t2.
	 */
	public Segment2D trimSegment(double t1, double t2)
	{
		Segment2D subSegment = null;
		// An out-of-range t is only reported and is still used, because getP and getTangent do
		// their own clamping.
		if(t1<0. || t1>1. || t2<0. || t2>1.) System.out.println("Segment2D.subSegment t1 or t2 out of bound: t1="+t1+", t2="+t2);
		
		//--------  MoveTo ---------
		if(type == MOVETO) {
		    subSegment = new Segment2D(type, null, null);
		}

		//--------  Line ---------
		if(type == LINE) {
			Point2D P1 = getP(t1);
			Point2D P2 = getP(t2);
			Line2D line = new Line2D.Double(P1, P2);
			// A sub-line is just the line between the two evaluated points.
			subSegment = new Segment2D(Segment2D.LINE, line, null);
		}
		
		//-------- Arc ---------
		if(type == ARC) {
			Arc2D arc = (Arc2D) shape;
			double x = arc.getX(), y = arc.getY();
			double w = arc.getWidth(), h = arc.getHeight();
			double start = arc.getAngleStart(), extent = arc.getAngleExtent();
			// The sub-arc keeps the same ellipse frame and takes a share of the angular range; for
			// example, start 30, extent 120, t1 0.25 and t2 0.75 give start 60 and extent 60.
			Arc2D subArc = new Arc2D.Double(x, y, w, h, start+extent*t1, extent*(t2-t1), Arc2D.OPEN);
			if(affineTransform == null)
				subSegment = new Segment2D(Segment2D.ARC, subArc, null);
			else {
				// The transform is cloned, so later changes to either segment's transform do not
				// affect the other.
				subSegment = new Segment2D(Segment2D.ARC, subArc, (AffineTransform) affineTransform.clone());
			}
		}
		
		if(type == CUBIC) {
			Vector2D[] Q = new Vector2D[4];
			Q[0] = new Vector2D(getP(t1));
			Q[3] = new Vector2D(getP(t2));
			
			//*** make bezier
			double interval = t2-t1;
			// Tangents are multiplied by t2 - t1 because the sub-curve is reparameterized over
			// [0,1]; with one third of those tangents as control-point offsets, the
			// Hermite-to-Bezier relation reproduces the cubic piece exactly.
			Vector2D DP0 = Vector2D.multiply(interval, getTangent(t1));
			Vector2D DP1 = Vector2D.multiply(interval, getTangent(t2));
			// Q1 = Q0 + T0/3 is the cubic Bezier control point that gives start tangent T0,
			// matching the 3(Q1 - Q0) rule in getTangent.
			DP0 = Vector2D.multiply(1./3., DP0);
			Q[1] = Vector2D.add(Q[0], DP0);
			DP1 = Vector2D.multiply(1./3., DP1);
			Q[2] = Vector2D.sub(Q[3], DP1);
			
			CubicCurve2D curve = new CubicCurve2D.Double(Q[0].getX(), Q[0].getY(), Q[1].getX(), Q[1].getY(),
                                                         Q[2].getX(), Q[2].getY(), Q[3].getX(), Q[3].getY());
			
			subSegment = new Segment2D(Segment2D.CUBIC, curve, null);
		}
		
		if(type == QUAD) {
			Vector2D[] Q = new Vector2D[3];
			Q[0] = new Vector2D(getP(t1));
			Q[2] = new Vector2D(getP(t2));
			
			//*** make bezier
			double interval = t2-t1;
			Vector2D DP0 = Vector2D.multiply(interval, getTangent(t1));
			Vector2D DP1 = Vector2D.multiply(interval, getTangent(t2));
			// For a quadratic the control point is Q0 + T0/2, matching the 2(Q1 - Q0) rule in
			// getTangent.
			DP0 = Vector2D.multiply(1./2., DP0);
			Q[1] = Vector2D.add(Q[0], DP0);
			DP1 = Vector2D.multiply(1./2., DP1);
			// A second control point computed from the end tangent, used only for the consistency
			// check below; for an exact quadratic the two agree.
			Vector2D Q1 = Vector2D.sub(Q[2], DP1);
			
			QuadCurve2D curve = new QuadCurve2D.Double(Q[0].getX(), Q[0].getY(), Q[1].getX(), Q[1].getY(), Q[2].getX(), Q[2].getY());
			
			subSegment = new Segment2D(Segment2D.QUAD, curve, null);
					
			//***check
			double error = Vector2D.dist(Q[1], Q1);
			// A gap above eps4 is only reported; the curve built from the start tangent is still
			// returned.
			if(error > eps4) System.err.println("*** ERROR Segment2D.trimSegment QuadCurve2D error=" + error);
		}
		
		return subSegment;
	}
	
	
	/**
	 * @return FergusonCurve2D if this segment is LINE, CUBIC or ARC, null otherwise.
	 */
	public FergusonCurve2D getFergusonCurve() {
		FergusonCurve2D fergusonCurve = null;
		
		// The message names trimSegment, but it is printed from this method.
		if(type == MOVETO){
		    System.out.println("*** ERROR Segment2D.trimSegment, MOVETO segment, return null");
		    return null;
		}

		// Lines and cubics become a single Ferguson span: the end points at t = 0 and 1 with
		// identical incoming and outgoing tangents taken from getTangent. Any other type, such as
		// QUAD, falls through and returns null.
		if(this.getType() == LINE || this.getType() == CUBIC) {
			Point2D[] P = new Point2D[2];
			Vector2D[] Tin = new Vector2D[2];
			Vector2D[] Tout= new Vector2D[2];
			double t = 0.;
			for(int i=0; i<=1; i++) {
				P[i] = getP(i);
				Tin[i] = getTangent(i);
				Tout[i]= getTangent(i);
			}
			fergusonCurve = new FergusonCurve2D(P, Tin, Tout);
		}
		
		//*** Arc
		if(this.getType() == ARC) {
			Arc2D arc = (Arc2D) shape;
			double segmentLength = getSegmentLength(0., 1.);
			double w = arc.getWidth(), h = arc.getHeight();
			// The number of spans comes from the length divided by a 20-degree step on the smaller
			// radius; for a quarter circle with w = h = 100, the length is about 78.5 and the step
			// about 17.45, so div = 4.
			double minR = 0.5*Math.min(w, h);
			double anglePitch = 2*Math.PI/18.;
			double segmentPitch = anglePitch*minR;
			int div = (int) (segmentLength/segmentPitch);
			if(div == 0) div = 1;
			System.out.println("** Segment2D.convertArcToCubic segmentPich="+Util.Num(segmentPitch)+", division="+div);
			double dt = 1./div;
			Point2D[] P = new Point2D[div+1];
			Vector2D[] Tin = new Vector2D[div+1];
			Vector2D[] Tout= new Vector2D[div+1];
			double t = 0.;
			for(int i=0; i<=div; i++) {
				P[i] = getP(t);
				// Tangents are multiplied by dt so that each span, reparameterized over [0,1],
				// gets derivatives of the right size at its end points.
				Tin[i] = Vector2D.multiply(dt, getTangent(t));
				// Incoming and outgoing tangents start equal, so the joints are smooth before
				// optimization.
				Tout[i] = (Vector2D) Tin[i].clone();
				t += dt;
			}

			//*** convert to cubic bezier
			fergusonCurve = new FergusonCurve2D();
			for(int i=0; i<div; i++) {
				// Each span's end tangents are refined by getOptimizedTangents; the outgoing
				// tangent at i and the incoming tangent at i+1 are replaced, so neighbouring spans
				// may differ in tangent length at a shared point.
				Vector2D[] optimizedTangents = FergusonCurve2D.getOptimizedTangents(P[i], P[i+1], Tout[i], Tin[i+1]);
				Tout[i] = optimizedTangents[0];
				Tin[i+1]= optimizedTangents[1];
			}
			fergusonCurve = new FergusonCurve2D(P, Tin, Tout);
		}
		
		return	fergusonCurve;
	}

	
	/**
	 * @param M Affine Matrix
	 * @return a new segment made by transforming this segment by M.
	 */

	public Segment2D transformSegment(Matrix2D M) {
		Segment2D newSegment = null;

		//--------  MoveTo ----------
		if(type == MOVETO) {
			newSegment = new Segment2D(type, null, null);
			return newSegment;
		}
		//--------  Line ----------
		if(type == LINE) {
			// The line's end points are taken through getP and mapped one by one.
			Point2D P1 = getP(0);
			Point2D P2 = getP(1);
			Point2D newP1 = Matrix2D.transForm(M, P1);
			Point2D newP2 = Matrix2D.transForm(M, P2);
			Line2D newLine = new Line2D.Double(newP1, newP2);
			newSegment = new Segment2D(Segment2D.LINE, newLine);
		}
		//--------  Arc ----------
		if(type == ARC) {
			// This gives the current segment an identity transform when it has none, so
			// isAffineTransform on this segment returns true after the call.
			if(affineTransform == null) affineTransform = new AffineTransform();
			Matrix2D oldMatrix = new Matrix2D();
			oldMatrix.setAffineTransform(affineTransform);
			// The arc itself is not moved; M is combined with the existing transform and the new
			// segment shares the same Arc2D object.
			Matrix2D newMatrix = Matrix2D.multMatrix(M, oldMatrix);
			AffineTransform newAffine = newMatrix.getAffineTransform();
			newSegment = new Segment2D(Segment2D.ARC, shape, newAffine);
		}

		//--------  CubicBez ---------
		if(type == CUBIC) {
			CubicCurve2D curve = (CubicCurve2D) shape;
			Point2D[] Q = new Point2D[4];
			Q[0] = curve.getP1();
			Q[1] = curve.getCtrlP1();
			Q[2] = curve.getCtrlP2();
			Q[3] = curve.getP2();
			
			Point2D[] newQ = new Point2D[4];
			for(int i=0; i<4; i++) {
				// An affine map sends Bezier control points to the control points of the mapped
				// curve, so mapping only the control points is enough.
				newQ[i] = Matrix2D.transForm(M, Q[i]);
			}
			CubicCurve2D newCurve = new CubicCurve2D.Double(newQ[0].getX(), newQ[0].getY(), newQ[1].getX(), newQ[1].getY(),
					                                        newQ[2].getX(), newQ[2].getY(), newQ[3].getX(), newQ[3].getY());
			
			newSegment = new Segment2D(Segment2D.CUBIC, newCurve);
		}
		
		//---------  QUAD --------
		if(type == QUAD) {
			QuadCurve2D curve = (QuadCurve2D) shape;
			Point2D[] Q = new Point2D[3];
			Q[0] = curve.getP1();
			Q[1] = curve.getCtrlPt();
			Q[2] = curve.getP2();
			
			Point2D[] newQ = new Point2D[3];
			for(int i=0; i<3; i++) newQ[i] = Matrix2D.transForm(M, Q[i]);
			
			QuadCurve2D newCurve = new QuadCurve2D.Double(newQ[0].getX(), newQ[0].getY(),
					                                       newQ[1].getX(), newQ[1].getY(), newQ[2].getX(), newQ[2].getY());
			newSegment = new Segment2D(Segment2D.QUAD, newCurve);
		}
		return newSegment;
	}
	
	
	/**
	 * @return a new segment running in the opposite direction.
	 */
	public Segment2D reverseSegment() {
		Segment2D newSegment = null;
		
		//--------  MoveTo --------
		if(type == MOVETO) {
			newSegment = new Segment2D(type, null, null);
			return newSegment;
		}
		
		//--------  Line --------
		if(type == LINE) {
			Line2D line = (Line2D) shape;
			// The point order of the line is swapped.
			Line2D newLine = new Line2D.Double(line.getP2(), line.getP1());
			newSegment = new Segment2D(Segment2D.LINE, newLine);
		}
		
		//--------  Arc --------
		if(type == ARC) {
			Arc2D arc = (Arc2D) shape;
			double angleStart = arc.getAngleStart();
			double angleExtent= arc.getAngleExtent();
			// Starting at the old end angle and sweeping back gives the same points in reverse;
			// start 0 with extent 90 becomes start 90 with extent -90.
			Arc2D newArc = new Arc2D.Double(arc.getX(), arc.getY(), arc.getWidth(), arc.getHeight(),
					                        angleStart+angleExtent, -angleExtent, Arc2D.OPEN);
			// The transform object is shared with this segment, not copied.
			newSegment = new Segment2D(ARC, newArc, affineTransform);
		}
		
		//-------- CubicBez --------
		if(type == CUBIC) {
			CubicCurve2D curve = (CubicCurve2D) shape;
			Point2D Q0 = curve.getP1(), Q1 = curve.getCtrlP1();
			Point2D Q2 = curve.getCtrlP2(), Q3 = curve.getP2();
			// A Bezier curve with its control points in reverse order traces the same curve from
			// the other end.
			CubicCurve2D newCubic = new CubicCurve2D.Double(Q3.getX(), Q3.getY(), Q2.getX(), Q2.getY(),
					                                        Q1.getX(), Q1.getY(), Q0.getX(), Q0.getY());
			newSegment = new Segment2D(CUBIC, newCubic);
		}

		//-------- QUAD --------
		if(type == QUAD) {
			QuadCurve2D curve = (QuadCurve2D) shape;
			Point2D Q0 = curve.getP1(), Q1 = curve.getCtrlPt();
			Point2D Q2 = curve.getP2();
			QuadCurve2D newCurve = new QuadCurve2D.Double(Q2.getX(), Q2.getY(), Q1.getX(), Q1.getY(),
					                                      Q0.getX(), Q0.getY());
			newSegment = new Segment2D(QUAD, newCurve);
		}
		return newSegment;
	}
	
	
	/**
	 * @param index 0: start point, 1: end pooint
	 * @param newPT The new point
	 * @return new segment whose location of "index"-th point is moved to newPT.
	 */
	public Segment2D moveSegmentEndPT(int index, Point2D newPT) {
		Segment2D newSegment = null;
		
		if(type == MOVETO) {
			newSegment = new Segment2D(type, null, null);
			return newSegment;
		}
		if(type == LINE) {
		        Line2D newLine = null;
			// Only the chosen end point is replaced; the other end stays where it is.
			Line2D line = (Line2D) getShape();
			if(index == 0) {
			    newLine = new Line2D.Double(newPT, line.getP2());
			} else {
			    newLine = new Line2D.Double(line.getP1(), newPT);
			}
			newSegment = new Segment2D(Segment2D.LINE, newLine);
		}
			
		if(type == ARC) {
		    Point2D anchorP = null;
		    Point2D movingP = null;
		    if(index == 0) {
			movingP = getP(0);
			anchorP = getP(1);
		    } else {
			movingP = getP(1);
			anchorP = getP(0);
		    }
		    // When the two ends of the arc coincide, as on a full ellipse, there is no direction
		    // to rotate from, so an unchanged copy is returned.
		    if(Vector2D.dist(anchorP, movingP) < eps4) return (Segment2D) this.clone();

		    // The arc is turned about its fixed end so that the direction from anchorP to the
		    // moving end lines up with the direction to newPT, using the matrix that
		    // Matrix2D.getRotationMatrix builds from the two vectors.
		    Vector2D r0 = Vector2D.sub(movingP, anchorP);
		    Vector2D r  = Vector2D.sub(newPT, anchorP);
		    Matrix2D rotationMatrix = Matrix2D.getRotationMatrix(anchorP, r0, r);
		    newSegment =  transformSegment(rotationMatrix);
		}
		
		//*** CubicBez
		if(type == CUBIC) {
			// The curve is converted to a one-span Ferguson form, the end point is moved there,
			// and span 0 is converted back to a cubic.
			FergusonCurve2D fergusonCurve = getFergusonCurve();
			fergusonCurve.movePoint(index, newPT);
			CubicCurve2D newCurve = fergusonCurve.getCubicCurve2D(0);
			newSegment = new Segment2D(Segment2D.CUBIC, newCurve);
		}

		//*** QUAD
		if(type == QUAD) {
			QuadCurve2D newCurve = null;
			QuadCurve2D curve = (QuadCurve2D) getShape();
			Point2D Q0 = curve.getP1(), Q1 = curve.getCtrlPt(), Q2 = curve.getP2();
			// Only the end point moves; the control point is kept, so the tangent directions at
			// both ends change.
			if(index == 0)
				newCurve = new QuadCurve2D.Double(newPT.getX(), newPT.getY(), Q1.getX(), Q1.getY(), Q2.getX(), Q2.getY());
			else
				newCurve = new QuadCurve2D.Double(Q0.getX(), Q0.getY(), Q1.getX(), Q1.getY(), newPT.getX(), newPT.getY());
			newSegment = new Segment2D(Segment2D.QUAD, newCurve);
		}
		return newSegment;
	}

	
	/**
	 * @param index 0: start point, 1: end pooint
	 * @param newTangent The new tangent 
	 * @return new segment whose tangent at the "index"-th point is replaced by newTangent
	 * (CUBIC only, a clone otherwise).
	 */
	public Segment2D moveSegmentTangent(int index, Vector2D newTangent) {
		Segment2D newSegment = null;
		
		if(type == CUBIC) {
			FergusonCurve2D fergusonCurve = getFergusonCurve();
			// The start point (index 0) passes inout 1 to moveTangent, and the end point (index 1)
			// passes 0.
			int inout = 1;
			if(index == 1) inout = 0;
			fergusonCurve.moveTangent(index, inout, newTangent);
			CubicCurve2D newCubic = fergusonCurve.getCubicCurve2D(0);
			newSegment = new Segment2D(CUBIC, newCubic);
		} else {
			// Types other than CUBIC are returned as an unchanged copy.
			newSegment = (Segment2D) this.clone();
		}
		
		return newSegment;
	}

	
	/**
	 * @return a clone of this Segment2D
	 */
	public Object clone() {
		Segment2D newSegment = null;
		
		//--------  MoveTo  ---------
		if(type == MOVETO) {
		    newSegment = new Segment2D(type, null, null);
		    return newSegment;
		}

		//--------  LINE  ----------
		if(type == LINE) {
			Line2D line = (Line2D) shape;
			// The shape and the arc transform are cloned, so the copy can be edited without
			// affecting this segment.
			Line2D newLine = (Line2D) line.clone();
			newSegment = new Segment2D(type, newLine);
		}
		
		//--------  ARC  -----------
		if(type == ARC) {
			Arc2D arc = (Arc2D) shape;
			Arc2D newArc = (Arc2D) arc.clone();
			if(affineTransform == null)
				newSegment = new Segment2D(Segment2D.ARC, newArc, null);
			else
				newSegment = new Segment2D(Segment2D.ARC, newArc, (AffineTransform)affineTransform.clone());				
		}
		
		//--------- CUBIC -----------
		if(type == CUBIC) {
			CubicCurve2D curve = (CubicCurve2D) shape;
			CubicCurve2D newCurve = (CubicCurve2D) curve.clone();
			newSegment = new Segment2D(type, newCurve);
		}
		//---------- QUAD -----------
		if(type == QUAD) {
			QuadCurve2D curve = (QuadCurve2D) shape;
			QuadCurve2D newCurve = (QuadCurve2D) curve.clone();
			newSegment = new Segment2D(type, newCurve);
		}
		
		return newSegment;
	}
	
	public String toString()
	{
		NumberFormat nf = NumberFormat.getNumberInstance();
		nf.setMaximumIntegerDigits(4);
		nf.setMinimumFractionDigits(1);
		String str="";
		
		if(type == MOVETO) {
		    str = "MoveTo";
		}
		if(type == LINE) {
			Line2D line = (Line2D) shape;
			str = "LINE, x1,y1="+Util.Num(line.getX1())+", "+Util.Num(line.getY1())+", x2,y2="+Util.Num(line.getX2())+", "+Util.Num(line.getY2());
			// A line whose y values differ by less than 0.001 is tagged as horizontal, and one
			// whose x values differ by less than 0.001 as vertical.
			if(Math.abs(line.getY1() - line.getY2()) < 0.001) str=str+",  x-line";
			if(Math.abs(line.getX1() - line.getX2()) < 0.001) str=str+",  y-line";
		}
		if(type == ARC) {
			Arc2D arc = (Arc2D) shape;
			double x = arc.getX(), y = arc.getY();
			double w = arc.getWidth(), h = arc.getHeight();
			double angleStart = arc.getAngleStart(), angleEnd = angleStart + arc.getAngleExtent();
			double angleExtent = arc.getAngleExtent();
			double x1 = 0.5*w*Math.cos(angleStart*Math.PI/180.)+x+w/2.;
			double y1 = 0.5*h*Math.sin(-angleStart*Math.PI/180.)+y+h/2.;
			double x2 = 0.5*w*Math.cos(angleEnd*Math.PI/180.)+x+w/2.;
			double y2 = 0.5*h*Math.sin(-angleEnd*Math.PI/180.)+y+h/2.;
			// The start and end points are taken from getP, so they include any transform.
			Point2D p0 = getP(0.), p1 = getP(1.);
			String affineStr = ", AffineTransform";
			AffineTransform affine = affineTransform;
			if(affine == null) {
				affineStr += "=null";
			} else {
				double[] elm = new double[6];
				affine.getMatrix(elm);
				// The six entries are printed in row order, m00 m01 m02 then m10 m11 m12, taken
				// from the column-ordered array that getMatrix returns.
				affineStr = affineStr + "; m00="+Util.Num(elm[0])+", m01="+Util.Num(elm[2])+", m02="+Util.Num(elm[4])
				                      + ", m10="+Util.Num(elm[1])+", m11="+Util.Num(elm[3])+", m12="+Util.Num(elm[5]);
			}
			str = "ARC, startP="+Util.Pt(p0)+", endP="+Util.Pt(p1);
			str = str+", x,y,w,h="+Util.Num(x)+", "+Util.Num(y)+", "+Util.Num(w)+", "+Util.Num(h);
			str += ", angleStart="+Util.Num(angleStart)+", angleEnd="+Util.Num(angleEnd)+", angleExtent="+Util.Num(angleExtent);
			str += affineStr;
		}
		if(type == CUBIC) {
			CubicCurve2D curve = (CubicCurve2D) shape;
			Point2D Q0 = curve.getP1(), Q1 = curve.getCtrlP1();
			Point2D Q2 = curve.getCtrlP2(), Q3 = curve.getP2();
			
			str = str+"CUBIC, P1="+Util.Num(Q0.getX())+","+Util.Num(Q0.getY())+", P2="+Util.Num(Q3.getX())+","+Util.Num(Q3.getY())
			        +", CtrlP1="+Util.Num(Q1.getX())+","+Util.Num(Q1.getY())+", CtrlP2="+Util.Num(Q2.getX())+","+Util.Num(Q2.getY());
		}
		
		if(type == QUAD) {
			QuadCurve2D curve = (QuadCurve2D) shape;
			Point2D Q0 = curve.getP1(), Q1 = curve.getCtrlPt();
			Point2D Q2 = curve.getP2();
			
			str = str+"CUBIC, P1="+Util.Num(Q0.getX())+","+Util.Num(Q0.getY())+", P2="+Util.Num(Q2.getX())+","+Util.Num(Q2.getY())
			        +", CtrlPt="+Util.Num(Q1.getX())+","+Util.Num(Q1.getY());
		}
				
		return str;
	}
	
	/**
	 * Passes the raw shape and the transform separately, so an arc keeps its Arc2D parameters and
	 * transform instead of a flattened transformed shape.
	 */
	public SerializableSegment2D getSerializableSegment2D() {
                SerializableSegment2D data = new SerializableSegment2D(type, shape, affineTransform);		
		return data;
	}
}
