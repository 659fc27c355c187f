package shape;

import DrawTop.DrawParameters;

import daltaRa.RoundRectangle2DE;
import daltaRa.Vector2D;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Rectangle with rounded corners, built from a bounding box like RectangleElement. In modify mode
 * (ModifyShape) the corner radius is dragged by the handles that getModifierPTs returns.
 */
public class RoundRectangleElement extends ShapeElement {

	/** Largest default corner arc, in drawing units. */
	private static final double MaxDefaultArc = 40.0;

	/** True while a modify drag started on a radius handle. */
	boolean radiusHit = false;

	public RoundRectangleElement(){
	}

	public int getTypeE(){
		// Matches the RoundRectangle2DE case in ShapeElement.setSerializableCurve2D.
		return 44;
	}

	public String getShapeIdString(){
		return "RoundRectangle";
	}

	public Rectangle2D createTextArea(){
		Rectangle2D boundingBox = getBoundingBox();
		RoundRectangle2DE rr = (RoundRectangle2DE)curve2D;
		// Keep the text off the rounded corners: a quarter arc comes in about 0.3 of its radius.
		double delta = 2 + 0.15*Math.max(rr.getArcWidth(), rr.getArcHeight());
		Rectangle2D textArea = ShapeElementUtil.getShrinkedRectangle(boundingBox, delta, delta);
		if(textArea==null || textArea.getWidth()<MinTextArea.getWidth() || textArea.getHeight()<MinTextArea.getHeight()){
			textArea = null;
		}
		return textArea;
	}

	public SegmentModifier[] getSegmentModifiers(){
		SegmentModifier[] modifiers = new SegmentModifier[0];
		return modifiers;
	}

	/**
	 * The radius handles: where each rounded corner meets the top or bottom edge. Their distance
	 * from the corner is the radius.
	 */
	public Point2D[] getModifierPTs(){
		RoundRectangle2DE rr = (RoundRectangle2DE)curve2D;
		double x = rr.getX();
		double y = rr.getY();
		double w = rr.getWidth();
		double h = rr.getHeight();
		double r = 0.5*rr.getArcWidth();
		Point2D[] PTs = new Point2D[4];
		PTs[0] = new Point2D.Double(x+r, y);
		PTs[1] = new Point2D.Double(x+w-r, y);
		PTs[2] = new Point2D.Double(x+w-r, y+h);
		PTs[3] = new Point2D.Double(x+r, y+h);
		return PTs;
	}

	/**
	 * A modify drag changes the radius only when it starts on a handle.
	 */
	public void mouseStart(int ctrl, Point2D startPoint){
		super.mouseStart(ctrl, startPoint);
		radiusHit = false;
		double tol = ShapeContainer.MarkSize/DrawParameters.getScale();
		Point2D[] PTs = getModifierPTs();
		for(int i=0; i<PTs.length; i++){
			if(Vector2D.dist(PTs[i], startPoint) <= tol) radiusHit = true;
		}
		if(debug>0) System.out.println("RoundRectangleElement.mouseStart radiusHit="+radiusHit);
	}

	public void create(Point2D startPoint, Point2D currentPoint){
	}

	/**
	 * Default corner arc: 20% of the shorter side, at most MaxDefaultArc.
	 */
	public void create(Rectangle2D boundingBox){
		double X = boundingBox.getX();
		double Y = boundingBox.getY();
		double Width = boundingBox.getWidth();
		double Height = boundingBox.getHeight();
		double arc = Math.min(0.2*Math.min(Width, Height), MaxDefaultArc);
		this.curve2D = new RoundRectangle2DE(X, Y, Width, Height, arc, arc);
	}

	public void create(Point2D[] points){
	}

	public void moveEndPoint(int ctrl, int movePtIndex, Point2D currentPoint){
	}

	public void moveEndPoint(int ctrl, int movePtIndex, Point2D oldPoint, Point2D newPoint){
	}

	/**
	 * The distance of currentPoint from the nearest corner becomes the corner radius across, limited
	 * to the sides; the corners keep their shape, which a stretch makes oval.
	 */
	public void modify(int ctrl, Point2D oldPoint, Point2D currentPoint){
		if(!radiusHit) return;
		RoundRectangle2DE rr = (RoundRectangle2DE)curve2D;
		double x = rr.getX();
		double y = rr.getY();
		double w = rr.getWidth();
		double h = rr.getHeight();
		double cx = (currentPoint.getX() < x+0.5*w) ? x : x+w;
		double cy = (currentPoint.getY() < y+0.5*h) ? y : y+h;
		double r = Math.hypot(currentPoint.getX()-cx, currentPoint.getY()-cy);
		double ratio = (rr.getArcWidth() > 0) ? rr.getArcHeight()/rr.getArcWidth() : 1.0;
		double arcW = Math.min(2.0*r, w);
		double arcH = Math.min(arcW*ratio, h);
		getShapeContainer().setChangeCode(4);
		RoundRectangle2DE newRR = new RoundRectangle2DE(x, y, w, h, arcW, arcH);
		curve2D.setData(newRR.getSegment2Ds());
	}

	public void modifyPoint(Point2D point, String command){
	}

	/**
	 * Create and return a clone of this object.
	 */
	public Object clone(){
		RoundRectangleElement shapeElement = new RoundRectangleElement();
		RoundRectangle2DE rr = (RoundRectangle2DE)curve2D.clone();
		shapeElement.setCurve2D(rr);
		return shapeElement;
	}

	public String toString(){
		String str = "";
		if(curve2D==null){
			str += "RoundRectangle: not defined";
			return str;
		}
		RoundRectangle2DE rr = (RoundRectangle2DE)curve2D;
		// Coordinates are truncated to int for display only.
		str = "RoundRectangle"
			+" x,y=("+(int)rr.getX()+","+(int)rr.getY()+")"
			+" width,height="+(int)rr.getWidth()+","+(int)rr.getHeight()
			+" arc="+(int)rr.getArcWidth()+","+(int)rr.getArcHeight();
		return str;
	}
}
