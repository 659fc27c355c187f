/*
 * Holds a rectangle as a Rectangle2DE in the inherited curve2D, built only from a bounding box by
 * create(Rectangle2D). Point-based creation, end-point moves and the modify methods do nothing
 * here, so editing relies on the base class's move, resize and transform.
 */
package shape;

import daltaRa.Rectangle2DE;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class RectangleElement extends ShapeElement {

  public RectangleElement(){
  }

  public int getTypeE(){
    // Type code 43 is the code that ShapeElement.setSerializableCurve2D maps to Rectangle2DE.
    return 43;
  }

  public String getShapeIdString(){
    return "Rectangle";
  }

  @Override
  public Rectangle2D createTextArea() {
    // The bounding box is shrunk by a margin of 2 with getShrinkedRectangle. If either side then
    // falls below MinTextArea's 10 by 10, null is returned instead.
    Rectangle2D boundingBox = getBoundingBox();
    double delta = 2;
    Rectangle2D textArea = ShapeElementUtil.getShrinkedRectangle(boundingBox, delta, delta);
    if(textArea.getWidth()<MinTextArea.getWidth() || textArea.getHeight()<MinTextArea.getHeight()){
      textArea = null;
    }
    return textArea;
  }

  public SegmentModifier[] getSegmentModifiers(){
    SegmentModifier[] modifiers = new SegmentModifier[0];
    return modifiers;
  }

  public Point2D[] getModifierPTs(){
    Point2D[] PTs = new Point2D[0];
    return PTs;
  }

  public void create(Point2D startPoint, Point2D currentPoint){
  }

  public void create(Rectangle2D boundingBox){
    // The box's position and size are copied into a new Rectangle2DE, which replaces any earlier
    // curve.
    double X = boundingBox.getX();
    double Y = boundingBox.getY();
    double Width = boundingBox.getWidth();
    double Height = boundingBox.getHeight();
    this.curve2D = new Rectangle2DE(X, Y, Width, Height);
  }

  public void create(Point2D[] points){
  }

  public void moveEndPoint(int ctrl, int movePtIndex, Point2D currentPoint){
  }

  public void moveEndPoint
       (int ctrl, int movePtIndex, Point2D oldPoint, Point2D newPoint){
  }

  public void modify(int ctrl, Point2D oldPoint, Point2D newPoint){
  }

  public void modifyPoint(Point2D point, String command){
  }

  /**
   * Create and return a clone of this object.
   */
  public Object clone(){
    // The copy gets a cloned curve but no container.
    RectangleElement shapeElement = new RectangleElement();
    Rectangle2DE rect = (Rectangle2DE)curve2D.clone();
    shapeElement.setCurve2D(rect);
    return shapeElement;
  }

  public String toString(){
    String str = "";
    if(curve2D==null){
      str += "Rectangle: not defined";
      return str;
    }
    Rectangle2DE rectangle = (Rectangle2DE)curve2D;
    double x = rectangle.getX();
    double y = rectangle.getY();
    double width = rectangle.getWidth();
    double height = rectangle.getHeight();
    // Coordinates are cut to int by casting, so 12.9 prints as 12 and -0.5 prints as 0.
    str = "Rectangle"
      +" x,y=("+String.valueOf((int)x)+","+String.valueOf((int)y)+")"
      +" width,height="+String.valueOf((int)width)+","+String.valueOf((int)height);
    return str;
  }
}
