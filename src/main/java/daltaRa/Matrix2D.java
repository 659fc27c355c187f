package daltaRa;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * 2-D affine matrix [[m00 m01 m02],[m10 m11 m12],[0 0 1]] acting on column vectors, kept as an
 * AffineTransform.
 */
public class Matrix2D {

	AffineTransform at = new AffineTransform();

	public Matrix2D() {
	}

	public Matrix2D(double m00, double m01, double m02, double m10, double m11, double m12) {
		at = new AffineTransform(m00, m10, m01, m11, m02, m12);
	}

	public void setAffineTransform(AffineTransform affineTransform) {
		at = new AffineTransform(affineTransform);
	}

	public AffineTransform getAffineTransform() {
		return new AffineTransform(at);
	}

	/**
	 * @return A*B, so B is applied first.
	 */
	public static Matrix2D multMatrix(Matrix2D A, Matrix2D B) {
		Matrix2D C = new Matrix2D();
		C.at = new AffineTransform(A.at);
		C.at.concatenate(B.at);
		return C;
	}

	public static Point2D transForm(Matrix2D M, Point2D p) {
		return M.at.transform(p, new Point2D.Double());
	}

	/**
	 * Same mapping as the per-point formula in Segment2D.resizeSegment, including scale 1 on an
	 * axis where the old box is empty.
	 */
	public static Matrix2D getResizeMatrix(Rectangle2D oldBox, Rectangle2D newBox) {
		double sx = 1., sy = 1.;
		if(oldBox.getWidth() > 0) sx = newBox.getWidth()/oldBox.getWidth();
		if(oldBox.getHeight() > 0) sy = newBox.getHeight()/oldBox.getHeight();
		return new Matrix2D(sx, 0., newBox.getX()-sx*oldBox.getX(), 0., sy, newBox.getY()-sy*oldBox.getY());
	}

	/**
	 * Rotation and uniform scaling about anchor that carries anchor+r0 exactly onto anchor+r, so a
	 * moved segment end lands on the new point.
	 */
	public static Matrix2D getRotationMatrix(Point2D anchor, Vector2D r0, Vector2D r) {
		double l2 = Vector2D.sproduct(r0, r0);
		if(l2 < 1e-12) return new Matrix2D();
		double a = Vector2D.sproduct(r0, r)/l2;
		double b = Vector2D.cross(r0, r)/l2;
		double ax = anchor.getX(), ay = anchor.getY();
		return new Matrix2D(a, -b, ax-a*ax+b*ay, b, a, ay-b*ax-a*ay);
	}

	public String toString() {
		double[] m = new double[6];
		at.getMatrix(m);
		return "Matrix2D [["+m[0]+", "+m[2]+", "+m[4]+"], ["+m[1]+", "+m[3]+", "+m[5]+"]]";
	}
}
