/*
 * Base for editable shapes: each one holds its geometry as a Curve2D and links to a
 * ShapeContainer, which supplies the editing properties, the optional text box and the change
 * code. A drag must begin with mouseStart, which saves a copy of the curve, the text area, the
 * start point and the bounding box. move and resize then rebuild curve2D from that saved copy on
 * each call, so repeated calls don't compound. moveResize and transform work on the current curve
 * instead. Serialized curves are rebuilt into typed curve classes by type code.
 */
package shape;

import daltaRa.CubicCurve2DE;
import daltaRa.Curve2D;
import daltaRa.Ellipse2DE;
import daltaRa.GeneralCurve2DE;
import daltaRa.Line2DE;
import daltaRa.Matrix2D;
import daltaRa.Polyline2DE;
import daltaRa.Rectangle2DE;
import daltaRa.RoundRectangle2DE;
import daltaRa.Segment2D;
import daltaRa.SerializableCurve2D;
import daltaRa.SerializableSegment2D;
import daltaRa.Vector2D;

import java.awt.Dimension;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

public abstract class ShapeElement {

  /**
   * Must be set before mouseStart, move, resize, moveResize or transform, all of which call into
   * it.
   */
  public ShapeContainer shapeContainer;

  /**
   * Live geometry; it stays null until a subclass's create or setCurve2D sets it.
   */
  Curve2D curve2D = null;
  /**
   * Copy taken by mouseStart; move and resize read their segments from it, so they need mouseStart
   * to have run first.
   */
  Curve2D curve2DSave = null;
  /**
   * Copy of the text area at mouseStart, scaled along with the shape during a drag.
   */
  Rectangle2D textAreaSave = null;

  /**
   * Drag anchor, paired with startBox, the shape's bounding box at mouseStart.
   */
  Point2D startPoint = null;
  Rectangle2D startBox = null;
  /**
   * Built in mouseStart around startPoint; move uses it to snap the pointer according to ctrl.
   */
  DiscreteAngledLine discreteAngledLine = null;
  /**
   * Smallest text area size, 10 by 10, below which subclasses drop the text area.
   */
  public static final Dimension MinTextArea = new Dimension(10, 10);
  public static final double ClosedTolerance = 3;
  Vector workVector = new Vector();

  int debug = 0;

  public ShapeElement(){
  }

  /**
   *  Types of ShapeElement
   */
  public abstract int getTypeE();

  public abstract String getShapeIdString();

  /**
   * Get ShapeContainer containing this ShapeElenment.
   */
  public ShapeContainer getShapeContainer(){
    // Logs the missing container but still returns null in that case.
    if(shapeContainer==null){
      System.err.println("*** Error ShapeElement.getShapeContainer: No shapeContainer");
    }
    return shapeContainer;
  }

  /**
   * Set ShapeContainer containing this ShapeElenment.
   */
  public void setShapeContainer(ShapeContainer container){
    shapeContainer = container;
  }

  /**
   * Return true if curve2D is closed.
   */
  public boolean isClosed(){
    if(curve2D != null){
      return curve2D.isClosed();
    }
    return false;
  }

  /**
   * Get a Shape representing this shape element.
   */
  public Shape getShape(){
    if(curve2D != null){
      return curve2D.getShape();
    }
    return null;
  }

  /**
   * Get Curve2D representing this shape.
   */
  public Curve2D getCurve2D(){
    return curve2D;
  }

  /**
   * Set Curve2D representing this shape.
   */
  public void setCurve2D(Curve2D curve2D){
    this.curve2D = curve2D;
  }

  /**
   * The new element gets its own cloned segments wrapped in a GeneralCurve2DE, and no container.
   */
  public GeneralCurveElement getGeneralCurveElement(){
    Curve2D curve = getCurve2D();
    Segment2D[] segments = curve.getSegment2Ds();
    Segment2D[] newSegments = new Segment2D[segments.length];
    for(int i=0; i<segments.length; i++){
      newSegments[i] = (Segment2D)segments[i].clone();
    }
    GeneralCurve2DE gcurve = new GeneralCurve2DE(newSegments);
    GeneralCurveElement gelement = new GeneralCurveElement();
    gelement.setCurve2D(gcurve);
    return gelement;
  }

  /**
   * Get SerializableCurve2D of curve2D.
   */
  public SerializableCurve2D getSerializableCurve2D(){
    if(curve2D==null) return null;
    return curve2D.getSerializableCurve2D();
  }

  /**
   * Set curve2D from SerializableCurve2D.
   */
  public void setSerializableCurve2D(SerializableCurve2D sdata){
    // Each serialized segment is rebuilt from its type, shape and affine transform before the
    // curve class is chosen by code.
    SerializableSegment2D[] segs = sdata.serializableSegments;
    int size = segs.length;
    Segment2D[] segments = new Segment2D[size];
    for(int i=0; i<size; i++){
      segments[i] = new Segment2D(segs[i].type, segs[i].shape, segs[i].affineTransform);
    }
    int curve2Dtype = sdata.type;

    // compatibility check
    if(curve2Dtype==1) curve2Dtype = 43;
    if(curve2Dtype==2) curve2Dtype = 44;
    if(curve2Dtype==3) curve2Dtype = 45;
    if(curve2Dtype==4) curve2Dtype = 51;
    if(curve2Dtype==5) curve2Dtype = 54;
    if(curve2Dtype==6) curve2Dtype = 55;
    if(curve2Dtype==7) curve2Dtype = 56;
    if(curve2Dtype==8) curve2Dtype = 57;

    // Old type codes 1 to 8 are mapped to current codes above. 57 has no curve class of its own,
    // so its segments load as a general curve. A code with no case leaves curve2D unchanged.
    switch(curve2Dtype){
      case 43:
        curve2D = new Rectangle2DE(segments);
        break;
      case 44:
        curve2D = new RoundRectangle2DE(segments);
        break;
      case 45:
        curve2D = new Ellipse2DE(segments);
        break;
      case 51:
        curve2D = new Line2DE(segments);
        break;
      case 54:
        curve2D = new Polyline2DE(segments);
        break;
      case 55:
        curve2D = new CubicCurve2DE(segments);
        break;
      case 57:
      case 56:
        curve2D = new GeneralCurve2DE(segments);
        break;
    }
  }

  /**
   * Get bounding box of this ShapeElement.
   */
  public Rectangle2D getBoundingBox(){
    if(curve2D==null) return null;
    return curve2D.getBoundingBox();
  }

  /**
   * Get Endpoints of this ShapeElement
   */
  public Point2D[] getEndPTs(){
    // Closed or undefined curves report no end points; otherwise the ends are point 0 and point
    // numseg, just past the last segment.
    Point2D[] PTs = new Point2D[0];
    if(curve2D==null) return PTs;
    if(isClosed()) return PTs;
    PTs = new Point2D[2];
    int numseg = curve2D.getNumOfSegments();
    PTs[0] = curve2D.getP(0);
    PTs[1] = curve2D.getP(numseg);
    return PTs;
  }

  public abstract Rectangle2D createTextArea();

  /** Get curve segments which can be modified */
  public abstract SegmentModifier[] getSegmentModifiers();

  /** Get curve points which can be modified */
  public abstract Point2D[] getModifierPTs();

  /**
   * Initialize curve data.
   * Save shape data before editing.
   */
  public void mouseStart(int ctrl, Point2D startPoint){
    // curve2DSave is reset first, so a shape with no curve does not keep an old copy.
    curve2DSave = null;
    if(curve2D != null) curve2DSave = (Curve2D)curve2D.clone();
    textAreaSave = null;
    if(shapeContainer.isTextBox()){
      // The text area is cloned so that setTextArea calls during the drag leave the saved copy
      // untouched.
      textAreaSave = (Rectangle2D)shapeContainer.getTextBox().getTextArea().clone();
    }
    this.startPoint = startPoint;
    // The snapper is rebuilt around each new start point, at the 0 and 90 settings.
    discreteAngledLine = new DiscreteAngledLine(0, 90, this.startPoint);
    startBox = getBoundingBox();
  }

  public void mouseEnd(){
  }

  public abstract void create(Point2D startPoint, Point2D currentPoint);

  public abstract void create(Point2D[] points);

  public abstract void create(Rectangle2D boundingBox);

  /**
   * Move this ShapeElement.
   */
  public void move(int ctrl, Point2D currentPoint, boolean moveTextBox){
    if(getShapeContainer()==null) {
      System.err.println("*** Error ShapeElement.move: No shapeContainer"+"\n"
                         +getShapeIdString()+"  "+this.toString());
      return;
    }
    // The snapped pointer's offset from startPoint shifts startBox. For example, a box at (10,20)
    // sized 30 by 40 with offset (5,-3) gives a new box at (15,17) of the same size.
    Point2D newPoint = discreteAngledLine.getControlledPT(ctrl, currentPoint);
    Vector2D moveVec = Vector2D.sub(newPoint, startPoint);
    double moveX = moveVec.getX();
    double moveY = moveVec.getY();
    Rectangle2D newBox = new Rectangle2D.Double
      (startBox.getX()+moveX, startBox.getY()+moveY,
       startBox.getWidth(), startBox.getHeight());
    getShapeContainer().setChangeCode(5);
    // Segments come from the mouseStart copy, so each call maps the original shape into newBox
    // rather than moving the already moved one.
    int size = curve2DSave.getNumOfSegments();
    Segment2D[] segments = new Segment2D[size];
    for(int i=0; i<size; i++){
      segments[i] = curve2DSave.getSegment2D(i);
      segments[i] = segments[i].resizeSegment(startBox, newBox);
    }
    curve2D.setData(segments);
    if(shapeContainer.isTextBox() && moveTextBox){
      // When the text box follows, the saved text area is mapped by the same startBox to newBox
      // change.
      Rectangle2D newTextArea = ShapeElementUtil.resizeRectangle(textAreaSave, startBox, newBox);
      shapeContainer.getTextBox().setTextArea(newTextArea);
    }
  }

  /**
   * Resize this ShapeElement.
   */
  public void resize(int ctrl, Point2D currentPoint, String mousePosition, boolean resizeTextBox){
    if(getShapeContainer()==null) {
      System.err.println("*** Error ShapeElement.move: No shapeContainer"+"\n"
                         +getShapeIdString()+"  "+this.toString());
      return;
    }
    // Nothing happens unless Enable_Resizing is set. Keep_Aspect_Ratio forces ctrl to 1 before the
    // new box is computed from startBox, startPoint, the pointer and the grabbed position.
    boolean resizable = shapeContainer.getBooleanProperty("Enable_Resizing", "ShapeElement");
    boolean keep_aspect_ratio = shapeContainer.getBooleanProperty("Keep_Aspect_Ratio", "ShapeElement");
    if(!resizable) return;
    if(keep_aspect_ratio) ctrl=1;
    Rectangle2D newBox = ShapeElementUtil.resizeRectangle(ctrl, startBox, startPoint, currentPoint, mousePosition);
    getShapeContainer().setChangeCode(5);
    int size = curve2DSave.getNumOfSegments();
    Segment2D[] segments = new Segment2D[size];
    for(int i=0; i<size; i++){
      segments[i] = curve2DSave.getSegment2D(i);
      segments[i] = segments[i].resizeSegment(startBox, newBox);
    }
    curve2D.setData(segments);
    if(shapeContainer.isTextBox() && resizeTextBox){
      Rectangle2D newTextArea = ShapeElementUtil.resizeRectangle(textAreaSave, startBox, newBox);
      shapeContainer.getTextBox().setTextArea(newTextArea);
    }
  }

  /**
   * Move and resize this curve.
   */
  public void moveResize(Rectangle2D oldBox, Rectangle2D newBox, boolean resizeTextBox){
    if(getShapeContainer()==null) {
      System.err.println("*** Error ShapeElement.resize: No shapeContainer"+"\n"
                         +getShapeIdString()+"  "+this.toString());
      return;
    }
    // Unlike move and resize, this maps the current curve, not a saved copy, from oldBox to
    // newBox, so it needs no mouseStart.
    resizeCheck(getShapeContainer(), oldBox, newBox);
    getShapeContainer().setChangeCode(5);
    int size = curve2D.getNumOfSegments();
    Segment2D[] segments = new Segment2D[size];
    for(int i=0; i<size; i++){
      segments[i] = curve2D.getSegment2D(i);
      segments[i] = segments[i].resizeSegment(oldBox, newBox);
    }
    curve2D.setData(segments);
    if(shapeContainer.isTextBox() && resizeTextBox){
      // The text area is resized by the text box itself from the same two boxes.
      shapeContainer.getTextBox().resizeTextArea(oldBox, newBox);
    }
  }

  /**
  * Check whether the resize keeps aspect ratio
  */
  private boolean resizeCheck(ShapeContainer container, Rectangle2D oldBox, Rectangle2D newBox){
    boolean result = true;
    int type = container.getElement().getTypeE();
    boolean resizable = container.getBooleanProperty("Enable_Resizing", "ShapeElement");
    boolean aspectRatio = container.getBooleanProperty("Keep_Aspect_Ratio", "ShapeElement");
    boolean lineDir = container.getBooleanProperty("Keep_Line_Direction", "ShapeElement");
    // Ratios are height over width. An old box of 40 wide and 20 high gives 0.5; a new box of 60
    // by 30 also gives 0.5 and passes, while 50 by 30 gives 0.6 and is reported.
    double oldRatio = oldBox.getHeight()/oldBox.getWidth();
    double newRatio = newBox.getHeight()/newBox.getWidth();
    if(aspectRatio  && Math.abs(oldRatio-newRatio) > 0.0001){
      System.err.println("Warning : check for ShapeElement.resize   illegal aspect ratio "
                         +" old(h/w)="+oldRatio+", new(h/w)="+newRatio
                         +", shapeId="+container.getShapeId());
      result = false;
    }
    // Keep_Line_Direction uses the same ratio test, so it passes only when the proportions are
    // kept.
    if(lineDir  && Math.abs(oldRatio-newRatio) > 0.0001){
      System.err.println("Warning : check for ShapeElement.resize   illegal line direction "
                         +" old(h/w)="+oldRatio+", new(h/w)="+newRatio
                         +", shapeId="+container.getShapeId());
      result = false;
    }
    return result;
  }

  /**
   * Modify end point of PolyLineElement.
   */
  public abstract void moveEndPoint(int ctrl, int movePtIndex, Point2D currentPoint);
  public abstract void moveEndPoint(int ctrl, int movePtIndex, Point2D oldPoint, Point2D currentPoint);

  /**
   * Modify ShapeElement by segmentModifier
   */
  public abstract void modify(int ctrl, Point2D oldPoint, Point2D currentPoint);

  /**
   * Modify ShapeElment by modify command in segmentModifier.
   */
  public abstract void modifyPoint(Point2D point, String command);

  /**
   * Trasnsform this ShapeElement with a transform matrix M
   */
  public void transform(Matrix2D M){
    // Each segment is transformed by M and the whole array is written back with setData; the
    // change code here is 4, where move and resize use 5.
    getShapeContainer().setChangeCode(4);
    Curve2D curve = getCurve2D();
    int numseg = curve.getNumOfSegments();
    Segment2D[] segments = curve.getSegment2Ds();
    for(int i=0; i<numseg; i++){
      segments[i] = segments[i].transformSegment(M);
    }
    curve.setData(segments);
  }

  /**
   * Create and return a clone of this object.
   */
  public abstract Object clone();

  /**
    * Convert this object to text String
    */
  public abstract String toString();
}
