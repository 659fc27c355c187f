/*
 * Represents a polyline shape whose geometry is a Polyline2DE, held in the inherited curve2D and
 * built from a point array by create(Point2D[]). Editing works by dragging an end vertex. A
 * two-point polyline has its end vertex moved directly. A longer one has its whole end segment
 * reworked by moveLineSegment: the end vertex takes the full offset, while its neighbour moves
 * only along the segment's normal. Both moveEndPoint variants set change code 4 on the container
 * before changing anything. A text area is offered only when the polyline is closed.
 */
package shape;

import daltaRa.Polyline2DE;
import daltaRa.Vector2D;

import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Type code 54 is the code that ShapeElement.setSerializableCurve2D maps to Polyline2DE.
 */
public class PolylineElement extends ShapeElement {

  int debug = 0;

  public PolylineElement(){
  }

  public int getTypeE(){
    return 54;
  }

  public String getShapeIdString(){
    return "Polyline";
  }

  @Override
  public Rectangle2D createTextArea() {
    // An open polyline has no interior, so it gets no text area; a closed one uses the box
    // inscribed in its shape.
    if(!isClosed()) return null;
    Shape shape = getShape();
    double margin = Math.sqrt(2);
    Rectangle2D textArea = ShapeElementUtil.getInscribedBox(shape, false);
    return textArea;
  }

  /**
   * Unlike the base version, this returns both ends even for a closed polyline; with n segments
   * the ends are vertex 0 and vertex n.
   */
  public Point2D[] getEndPTs(){
    Point2D[] PTs = new Point2D[2];
    int numseg = curve2D.getNumOfSegments();
    PTs[0] = curve2D.getP(0);
    PTs[1] = curve2D.getP(numseg);
    return PTs;
  }

  /**
   * Returns an empty array, so polylines offer no segment handles or modifier points.
   */
  public SegmentModifier[] getSegmentModifiers(){
    SegmentModifier[] modifiers = new SegmentModifier[0];
    return modifiers;
  }

  public Point2D[] getModifierPTs(){
    Point2D[] PTs = new Point2D[0];
    return PTs;
  }

  /**
   * Only defers to the base, which snapshots the curve and records startPoint; the absolute
   * moveEndPoint reads that startPoint when ctrl is 1 or 2.
   */
  public void mouseStart(int ctrl, Point2D startPoint){
    super.mouseStart(ctrl, startPoint);
  }


  public void create(Rectangle2D boundingBox){
  }

  public void create(Point2D startPoint, Point2D currentPoint){
  }

  /**
   * A single point, or none, leaves curve2D as it was.
   */
  public void create(Point2D[] points){
    if(points.length>1) this.curve2D = new Polyline2DE(points);
  }

  /**
   * Moves the first vertex (movePtIndex 0) or the last (any positive index) to currentPoint. It
   * does nothing unless the container's Enable_Resizing property is set, and Keep_Line_Direction
   * forces ctrl to 3, which skips the angle snapping below.
   */
  public void moveEndPoint(int ctrl, int movePtIndex, Point2D currentPoint){
    boolean resizable = shapeContainer.getBooleanProperty("Enable_Resizing", "LineElemrent");
    if(!resizable) return;
    boolean keep_line_direction = shapeContainer.getBooleanProperty("Keep_Line_Direction", "PolylineElemrent");
    if(keep_line_direction) ctrl = 3;
    getShapeContainer().setChangeCode(4);
    Point2D newP = currentPoint;
    if(ctrl==1 || ctrl==2){
      // With ctrl 1 or 2 the target is snapped relative to startPoint from mouseStart, using the 0
      // and 90 arguments of DiscreteAngledLine.
      newP = DiscreteAngledLine.getControlledPT(0, 90, startPoint, currentPoint);
    }
    Polyline2DE polyLine = (Polyline2DE)curve2D;
    Point2D[] points = polyLine.getPoints();

    // points : starting point = points[0]
    int size = 0;
    if(points != null) size = points.length;
    Point2D oldP =  points[0];
    if(movePtIndex > 0) oldP =  points[size - 1];
    // The offset is measured from the vertex's present position; an old end at (10,10) and a
    // target at (13,14) give moveX 3 and moveY 4.
    double moveX = newP.getX() - oldP.getX();
    double moveY = newP.getY() - oldP.getY();
    if(movePtIndex == 0){
      if(size == 2){
        points[0] = newP;
      }else if(size >= 3){
        Line2D line = new Line2D.Double(points[0], points[1]);
        Line2D newLine = moveLineSegment
          (line, moveX, moveY);
        points[0] = newLine.getP1();
        points[1] = newLine.getP2();
      }
      // The start branch rebuilds curve2D from the edited array, while the end branch below writes
      // back through setData on the existing object.
      this.curve2D = new Polyline2DE(points);
    }else{
      if(size==2){
        points[size - 1] = newP;
      }else if(size >= 3){
        // The line runs from the last vertex to the second last, so getP1 of the result is the
        // moved end and getP2 is the adjusted neighbour.
        Line2D line = new Line2D.Double(points[size - 1], points[size - 2]);
        Line2D  newLine = moveLineSegment
          (line, moveX, moveY);
        points[size - 1] = newLine.getP1();
        points[size - 2] = newLine.getP2();
      }
      polyLine.setData(points);
    }
  }

  /**
   * This drag variant takes a relative offset from oldPoint to currentPoint rather than an
   * absolute target, and ctrl 3 or higher makes it a no-op.
   */
  public void moveEndPoint
       (int ctrl, int movePtIndex, Point2D oldPoint, Point2D currentPoint)
  {
    if(ctrl>=3) return;
    getShapeContainer().setChangeCode(4);
    Vector2D moveVec = Vector2D.sub(currentPoint, oldPoint);
    if(ctrl==1 || ctrl==2){
      // With ctrl 1 or 2 the raw offset is projected onto the snapped direction. For example, an
      // offset of (3,4) with a snapped direction along the x axis gives the unit vector (1,0) and
      // keeps (3,0).
      Point2D newP = DiscreteAngledLine.getControlledPT(0, 90, oldPoint, currentPoint);
      Vector2D unitVec = Vector2D.unitVector(Vector2D.sub(newP, oldPoint));
      moveVec = Vector2D.multiply( Vector2D.sproduct(moveVec, unitVec), unitVec);
    }
    double moveX = moveVec.getX();
    double moveY = moveVec.getY();
    Polyline2DE polyLine = (Polyline2DE)curve2D;
    Point2D[] points = polyLine.getPoints();

    // points : starting point = points[0]
    int size = 0;
    if(points != null) size = points.length;
    if(movePtIndex==0){
      if(size == 2){
	// With only two points, the end vertex is shifted by the offset alone.
	points[0] =
	  new Point2D.Double(points[0].getX()+moveX, points[0].getY()+moveY);
      }else if(size >= 3){
	Line2D line = new Line2D.Double(points[0], points[1]);
	Line2D newLine = moveLineSegment
	  (line, moveX, moveY);
	points[0] = newLine.getP1();
	points[1] = newLine.getP2();
      }
      this.curve2D = new Polyline2DE(points);
    }else{
      if(size==2){
	points[size - 1] =
	  new Point2D.Double(points[size - 1].getX()+moveX, points[size - 1].getY()+moveY);
      }else if(size >= 3){
	Line2D line = new Line2D.Double(points[size - 1], points[size - 2]);
	Line2D  newLine = moveLineSegment
	  (line, moveX, moveY);
	points[size - 1] = newLine.getP1();
	points[size - 2] = newLine.getP2();
      }
      polyLine.setData(points);
    }
  }

  /**
   * Moves the line's P1 by the full offset and its P2 by only the part of the offset along the
   * segment's normal. If the two points end up 0.1 or less apart, the offset is scaled by 1.0,
   * 0.9, down to 0.1 until they stay apart. After ten tries, the one-tenth result is kept.
   */
  private Line2D moveLineSegment
      (Line2D line, double moveX, double moveY)
  {
    getShapeContainer().setChangeCode(4);
    Vector2D newPt0 = null;
    Vector2D newPt1 = null;
    int imax = 10;
    for(int i = 0; i < imax; i++){
      double delta = 1 - (double)i/(double)imax;
      double mX = moveX*delta;
      double mY = moveY*delta;
      Vector2D moveVec = new Vector2D(mX, mY);
      Vector2D pt0 = new Vector2D(line.getP1());
      Vector2D pt1 = new Vector2D(line.getP2());
      Vector2D unitVec = Vector2D.unitVector(Vector2D.sub(pt1, pt0));
      Vector2D normalVec = Vector2D.normalVector(unitVec);
      // Taking normalVector as the unit perpendicular: for a segment from (0,0) to (10,0) with
      // offset (3,4), P1 goes to (3,4) and P2 goes to (10,4).
      double sprodN = Vector2D.sproduct(normalVec, moveVec);
      Vector2D moveN = Vector2D.multiply(sprodN, normalVec);
      newPt0 = Vector2D.add(pt0, moveVec);
      newPt1 = Vector2D.add(pt1, moveN);
      double dist = Vector2D.dist(newPt0, newPt1);
      if(dist>0.1) break;
    }
    Line2D newLine =
      new Line2D.Double(newPt0.getX(), newPt0.getY(), newPt1.getX(), newPt1.getY());
    return newLine;
  }

  public void modify(int ctrl, Point2D oldPoint, Point2D currentPoint){
  }

  public void modifyPoint(Point2D point, String command){
  }

  /**
   *  Clone a PolylineElement.
   */
  public Object clone(){
    // Only the curve is cloned; the copy has no shapeContainer and no drag state.
    PolylineElement shapeElement = new PolylineElement();
    Polyline2DE curve = (Polyline2DE)curve2D.clone();
    shapeElement.setCurve2D(curve);
    return shapeElement;
  }

  public String toString(){
    String str = "";
    // Without a curve, a fixed text is returned; otherwise the text comes from the curve itself.
    if(curve2D==null){
      str += "Polyline: not defined";
      return str;
    }
    str += curve2D.toString();
    return str;
  }

}
