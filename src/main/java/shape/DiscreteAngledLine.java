package shape;

import java.awt.geom.Point2D;

/**
 * Lines through P0 at the angles angle0 + k*dAngle (degrees). A point is snapped by projecting it
 * onto the nearest of these lines; with (0,90) a drag keeps only its horizontal or vertical part.
 */
public class DiscreteAngledLine {

	double angle0 = 0;
	double dAngle = 90;
	Point2D P0 = null;

	public DiscreteAngledLine(double angle0, double dAngle, Point2D P0){
		this.angle0 = angle0;
		this.dAngle = dAngle;
		this.P0 = P0;
	}

	/**
	 * Snap P for a drag with modifier ctrl: 1 (shift) and 2 (ctrl) snap, anything else leaves P free.
	 */
	public Point2D getControlledPT(int ctrl, Point2D P){
		if(ctrl==1 || ctrl==2) return getControlledPT(angle0, dAngle, P0, P);
		// A copy, because callers may change the returned point.
		return new Point2D.Double(P.getX(), P.getY());
	}

	/**
	 * Projection of P onto the line through P0 whose angle is nearest to the direction P0->P.
	 * Always a new point; P0 itself when P == P0.
	 */
	public static Point2D getControlledPT(double angle0, double dAngle, Point2D P0, Point2D P){
		double vx = P.getX() - P0.getX();
		double vy = P.getY() - P0.getY();
		if(vx==0.0 && vy==0.0) return new Point2D.Double(P0.getX(), P0.getY());
		double theta = Math.toDegrees(Math.atan2(vy, vx));
		double phi = Math.toRadians(angle0 + Math.round((theta-angle0)/dAngle)*dAngle);
		double ux = Math.cos(phi);
		double uy = Math.sin(phi);
		// cos(90 deg) is 6e-17, not 0; drop such rounding noise so a snapped drag stays exactly on the axis.
		if(Math.abs(ux) < 1e-12) ux = 0.0;
		if(Math.abs(uy) < 1e-12) uy = 0.0;
		double s = vx*ux + vy*uy;
		return new Point2D.Double(P0.getX() + s*ux, P0.getY() + s*uy);
	}
}
