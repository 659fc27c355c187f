/*
 * Lets the user pick a connection point with the mouse on the drawing panel, snapping it to nearby
 * shape curves and notifying registered ConnectionListeners with a ConnectionEvent.
 * activateListener attaches this object to the shared listener panel; the mouse handlers then
 * convert pixel positions to drawing coordinates by dividing by the draw scale. Each press, drag
 * or move runs drawMouseHitPT, which searches the shapes whose boundary is under the mouse, snaps
 * to a close characteristic point and redraws a temporary mark. The fields startPoint, endPoint,
 * mouseHitPoint and clicked carry state from press through drag and release to click, so that one
 * gesture fires at most one event.
 */
package shapeUtil;

import DrawTop.DrawParameters;
import DrawTop.ListenerPanel;
import DrawTop.MousePositionInfo;
import DrawTop.MousePositionLS;
import DrawTop.ObjectTable;

import daltaRa.Curve2D;
import daltaRa.Curve2DUtil;
import daltaRa.CurvePT;
import daltaRa.Vector2D;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;
import javax.swing.event.EventListenerList;

import shape.DrawShapeUtil;
import shape.ShapeContainer;

import util.Util;

/**
 The class to process to select a connection point using mouse.
 @see shapeUtil.ConnectionEvent
 @see shapeUtil.ConnectionListener
*/

public class ConnectionLS implements MouseListener, MouseMotionListener {
  
  /**
   * Holds the ConnectionListeners as class/listener pairs; removeAllConnectionListeners swaps in a
   * new empty list rather than clearing this one.
   */
  protected EventListenerList listenerList = new EventListenerList();
  
  /**
   * Press position in drawing coordinates, replaced by the hit point's location when the press
   * lands near a curve; reset to null on release.
   */
  Point2D startPoint = null;
  /**
   * Set only by mouseDragged and reset to null on release, so a release with no drag in between
   * fires nothing and leaves the event to mouseClicked.
   */
  Point2D endPoint = null;
  Point2D oldPoint = null;
  /**
   * Result of the latest hit search from press, drag or move; release and click reuse it instead
   * of searching again.
   */
  CurvePT mouseHitPoint = null;
  /**
   * Set when an event is fired, so that mouseClicked does not fire a second one for the same
   * gesture; cleared on each press.
   */
  boolean clicked = false;
  
  /**
   * Any value above zero turns on the console traces.
   */
  public int debug = 0;
  
  
   
  /**
   * Compares against every mouse listener on the panel with equals; the loop does not stop at the
   * first match.
   */
  public boolean isMouseListener(MouseListener listener) {

    ListenerPanel listenerPanel = ObjectTable.getListenerPanel();
    MouseListener[] mouseLS = listenerPanel.getMouseListeners();
    boolean isRegistered = false;
    for(int i=0; i<mouseLS.length; i++) {
      if(listener.equals(mouseLS[i])) {
        isRegistered  = true;
      }
    }
   return isRegistered;
  }
  
  
  public boolean isMouseMotionListener(MouseMotionListener listener) {

    ListenerPanel listenerPanel = ObjectTable.getListenerPanel();
    MouseMotionListener[] mouseMotionLS = listenerPanel.getMouseMotionListeners();
    boolean isRegistered = false;
    for(int i=0; i<mouseMotionLS.length; i++) {
      if(listener.equals(mouseMotionLS[i])) {
        isRegistered  = true;
      }
    }
   return isRegistered;
  }
  
  /**
   * Prints the listener counts followed by each listener's toString, for debugging.
   */
  public void showListeners(String message) {
    ListenerPanel listenerPanel = ObjectTable.getListenerPanel();
    MouseListener[] mouseLS = listenerPanel.getMouseListeners();
    MouseMotionListener[] mouseMotionLS = listenerPanel.getMouseMotionListeners();
    
    String str =message;
    str +=( "\n num of MouseListeners=" + mouseLS.length );
    for(int i=0; i<mouseLS.length; i++) {
      str +=( "\n [" +i +"] " + mouseLS[i].toString());
    }
    str += ( "\n num of MouseMotionListeners=" + mouseMotionLS.length );
    for(int i=0; i<mouseMotionLS.length; i++) {
      str +=( "\n [" +i +"] " + mouseMotionLS[i].toString());
    }
    System.out.println(str);
   }
   
  public void activateListener(boolean activate) {
     
    // Registers for both listener kinds only when registered for neither, and unregisters only
    // when registered for both; a state where just one kind is registered is left as it is.
    if(activate && !isMouseListener(this) && !isMouseMotionListener(this)) {
      JComponent listenerPanel = ObjectTable.getListenerPanel();
      listenerPanel.addMouseListener(this);
      listenerPanel.addMouseMotionListener(this);
    }
     
    if(!activate && isMouseListener(this) && isMouseMotionListener(this)) {
      JComponent listenerPanel = ObjectTable.getListenerPanel();
      listenerPanel.removeMouseListener(this);
      listenerPanel.removeMouseMotionListener(this);
    }
    if(debug > 0) {
      showListeners("ConnectionLS.activateListener end activate=" +activate);
    }
  }
    
  public void addConnectionListener(ConnectionListener listener) {
    listenerList.add(ConnectionListener.class, listener);
  }
  
  public void removeConnectionListener(ConnectionListener listener) {
    listenerList.remove(ConnectionListener.class, listener);
  }

  /**
   * Dropping the old list removes every ConnectionListener at once.
   */
  public void removeAllConnectionListeners() {
    listenerList = new EventListenerList();
  }

  public void fireEvent(ConnectionEvent event) {
    
    if(debug > 0) {
      showConnectionListeners("** ConnectionLS.fireEvent");
    }
    
    // The array alternates class and listener, so the loop steps by two and calls connected only
    // on entries whose class is ConnectionListener, in array order.
    Object[] listeners = listenerList.getListenerList();
    for(int i=0 ; i<listeners.length; i+=2) {
      
      if(listeners[i]==ConnectionListener.class) {
        ((ConnectionListener) listeners[i+1]).connected(event);
      }
    }
  }

  
  
   public void showConnectionListeners(String message) {
     Object[] listeners = listenerList.getListenerList();
     String str =message;
     // Entries come in pairs, so half the array length is the listener count.
     str +=("  num of ConnectionListeners=" + listeners.length/2);
     for(int i=0 ; i<listeners.length; i+=2) {
       // The printed number is the even array index, not the listener's position.
       str +=( "\n [" + i +"] " +  listeners[i+1].toString());
     }
     System.out.println(str);
   }
   
   public void mousePressed(MouseEvent e) {    
     if(debug > 0) {
       System.out.println("ConnectioLS.mousePressed");
     }
     clicked = false;
     
     double scale = DrawParameters.getScale();
     // Pixel positions are divided by the scale to get drawing coordinates; at scale 2 a pixel x
     // of 100 becomes 50.
     double X =  e.getX()/scale;
     double Y =  e.getY()/scale;
     //Start point pressed by mouse button
     startPoint = new Point2D.Double(X,Y);
     // The same tolerance of 2 is used for both the boundary and the characteristic-point search,
     // with no direction.
     double tol = 2.;
     
     //get a CurvePT on a shape curve close to the startPoint
     mouseHitPoint = drawMouseHitPT(startPoint,null,tol,tol, null);
     
     //If mouseHitPT is not null, the mouse point is replaced by the mouseHitPT
     if(mouseHitPoint != null) { 
       // A clone of the hit location, so later changes to startPoint leave the hit point alone.
       startPoint  = (Point2D) mouseHitPoint.getP().clone();
     }
     
     ObjectTable.getDrawPanel().repaint("ConnectioLS");
   } 
   public void mouseDragged(MouseEvent e) {
     if(debug > 0) {
       System.out.println("ConnectioLS.mouseDragged");
     }
     
     double scale = DrawParameters.getScale();
     double X =  e.getX()/scale;
     double Y =  e.getY()/scale;
     
     //New position of mouse while dragging
     endPoint = new Point2D.Double(X,Y);

     Vector2D vec = Vector2D.sub(endPoint,startPoint);
     
     vec = Vector2D.unitVector(vec);
     //A CurvePT will be selected as endPoint of dragging line 
     //if the distance from the endPoint is less than tol
     double tol = 2.;
     // Every drag step searches again and redraws the mark at the new hit.
     mouseHitPoint = drawMouseHitPT(endPoint,null,tol,tol, null);
     
     //If the mouseHitPoint is not null, endPoint is replaced by
     //the CurvePT 
     if(mouseHitPoint != null) { 
       endPoint  = (Point2D) mouseHitPoint.getP().clone();
     }
     oldPoint = (Point2D) endPoint.clone();
     ObjectTable.getDrawPanel().repaint("ConnectioLS");      
   }  
   
   public void mouseReleased(MouseEvent e) { 
     
     if(debug > 0) {
       System.out.println("ConnectioLS.mouseReleased");
     }
     
     double scale = DrawParameters.getScale();
     double X =  e.getX()/scale;
     double Y =  e.getY()/scale;
     
     // A null endPoint means there was no drag since the press.
     if(endPoint != null) {
       //A short drag is treated as a click
       double dist = Vector2D.dist(startPoint,endPoint); 
       // A drag longer than 0 and at most 4 counts as a click; from (10,10) to (12,13) the
       // distance is about 3.61 and an event is fired, while a drag ending exactly at the start
       // fires nothing.
       if(dist > 0. && dist <= 4) {
         if(mouseHitPoint == null) {

           // Without a hit, the event carries the press point with parameter -1 and no curve.
           CurvePT curvePT = new CurvePT(-1.,(Point2D) startPoint.clone());
           ConnectionEvent event = new ConnectionEvent(this,curvePT);
           fireEvent(event);
         }
         else {
           ConnectionEvent event = new ConnectionEvent(this,mouseHitPoint);
           fireEvent(event);
         }
         clicked = true;
       }        
     }
     // Clearing both points makes the next release without a drag skip the event.
     startPoint = null;
     endPoint = null;
     ObjectTable.getDrawPanel().repaint("ConnectioLS");
   }
   
   public void mouseMoved(MouseEvent e) {
     if(debug > 0) {
       System.out.println("\nConnectioLS.mouseMoved");  
     }
     
     double scale = DrawParameters.getScale();
     double X =  e.getX()/scale;
     double Y =  e.getY()/scale;
     Point2D mousePT = new Point2D.Double(X,Y);
     
     double tol = 2.;
     // Hovering runs the same search, so the mark follows the mouse before any press.
     mouseHitPoint = drawMouseHitPT(mousePT,null,tol,tol, null);
     
     if(mouseHitPoint != null) { 
       // Over a hit the cursor becomes the default one; otherwise it keeps the crosshair set by
       // mouseEntered.
       ObjectTable.getDrawMain().setCursor(DrawParameters.DEFAULT_CURSOR);
     }  
     ObjectTable.getDrawPanel().repaint("ConnectioLS");
   }
   
   public void mouseClicked(MouseEvent e) {
     if(debug > 0) {
       System.out.println("ConnectioLS.mouseClicked,  this.clicked=" +clicked);
     }
     if(clicked) return; //the event was already fired in mouseReleased()

     double scale = DrawParameters.getScale();
     double X =  e.getX()/scale;
     double Y =  e.getY()/scale;
     Point2D pt = new Point2D.Double(X,Y);
     // Free point with parameter -1, used when there was no hit.
     CurvePT curvePT = new CurvePT(-1.,pt);
     
     // Reuses the hit from the latest press, drag or move rather than searching at the click
     // position.
     if(mouseHitPoint != null) {
       curvePT = mouseHitPoint;
     }
     
     String str ="ConnectioLS.mouseClicked  Clicked Pt=" + Util.Pt(curvePT.getP());
     if(mouseHitPoint != null) {
       str +=(" ; this is a point on a shape");
     }
     if(debug > 0) {
       System.out.println(str);
     }

     ConnectionEvent event = new ConnectionEvent(this,curvePT);
     fireEvent(event); 
     clicked = true;
     
     ObjectTable.getDrawPanel().repaint("ConnectioLS");
   }
   
   public void mouseEntered(MouseEvent e) {     
     ObjectTable.getDrawMain().setCursor(DrawParameters.CROSSHAIR_CURSOR);
   }
   
   public void mouseExited(MouseEvent e) {
     ObjectTable.getDrawMain().setCursor(DrawParameters.DEFAULT_CURSOR);
   }
   
   
   /**
    * With ctrl above zero the search follows vec and snaps to characteristic points only within
    * 0.4 (0.1 times 4); otherwise it takes the nearest curve point and snaps within 4. The
    * boundary tolerance is 4 in both cases.
    */
   public CurvePT drawMouseHitPT(int ctrl, Point2D mousePT, Vector2D vec,
     ShapeContainer movingContainer) {
   
       double boundaryTol = 4.;
       double pointTol = 4.;
       
      
       CurvePT onlinePT = null;
       if(ctrl > 0) {
         double pointTol0 = 0.1*pointTol;
         onlinePT = drawMouseHitPT(mousePT,vec,boundaryTol,pointTol0, movingContainer);
       }  
       else {
         onlinePT =  drawMouseHitPT(mousePT,null,boundaryTol,pointTol, movingContainer);     
       }
       
       return onlinePT;
   }
     
   /**
    * Finds the closest curve hit among all shapes whose boundary is under the mouse, then snaps it
    * to a characteristic point within pointTol, draws the mark and returns the point, or null when
    * nothing is hit.
    */
   private CurvePT drawMouseHitPT(Point2D mousePT, Vector2D vec, double boundaryTol,double pointTol,
     ShapeContainer movingContainer) {
     
     MousePositionLS mousePositionLS = ObjectTable.getMousePositionLS();
     MousePositionInfo [] infos = mousePositionLS.getAllMousePositionInfo();
     
     // The old mark is cleared first, so a miss leaves no mark on screen.
     DrawShapeUtil.clearTempShape("ConnectionMark");
     double distMin = 100000.;
     CurvePT targetPT = null;
     ShapeContainer target = null;
     
     if(movingContainer != null && debug > 0) {
       System.out.println("\ndrawMouseHitPT print mousePositionInfo >=SHAPE_BOUNDARY"
         + "movingContainer" + movingContainer.getShapeId());
     }
     
     int index = -1;
     for(int i=0; i<infos.length; i++) {
       //if the mouse is near the boundary of a shape
       if(infos[i].getPosition() == MousePositionInfo.SHAPE_BOUNDARY)  {
         
         //If connection point is not in the movingContainer
         ShapeContainer targetContainer = infos[i].getContainer();
         ShapeContainer shapeContainerInGroup = infos[i].getShapeContainerInGroup();
         // The container passed as movingContainer is never taken as a target.
         if(  (movingContainer == null) || !targetContainer.compare(movingContainer) ) {
           // For a group with a known member under the mouse, that member's curve is tested
           // instead of the group's.
           if(targetContainer.getContainerType() == ShapeContainer.GROUP &&
             shapeContainerInGroup != null) {
             targetContainer = shapeContainerInGroup;
           }
           
           if(debug > 0) {
            System.out.println("   info: " +infos[i].toString() + ",   targetContainer=" 
              +targetContainer.getShapeId());
          }
          
           CurvePT PT =  getHitPT(mousePT, vec,boundaryTol,targetContainer);
           if(PT != null) {
             double dist = Vector2D.dist(mousePT,PT.getP());
             // index keeps the last info that produced a hit, not the nearest; it is read only by
             // the debug print.
             index = i;
             if(dist < distMin) {
               distMin=dist;
               target = targetContainer;
               targetPT = PT;
              }
          }          
        }
      }
    }
    
    // No shape was hit within boundaryTol.
    if(targetPT == null) return null;
    
    //Check if a characteristic point of a shape is close.  
    double tIndex =  getCloseCharacteristicPoint(target,targetPT.getParameter(),pointTol);
    
    //A connectionCurve can be a curve of a shape inside a group.
    //In that case, target is already the shape container in the group.
    Curve2D connectionCurve = target.getElement().getCurve2D();
    
    //If there is a characteristic point close to the mouse point,
    //the connection point is moved to that characteristic point.  
    if(tIndex >= 0.) {
      // Rebuilds the point at the characteristic parameter, with its position taken from the
      // curve.
      targetPT = new CurvePT(tIndex,connectionCurve.getP(tIndex),connectionCurve);  
      
    }
    
    // Type 1 draws a blue square for a characteristic point, type 0 a red circle.
    int type = 0;
    String typeStr = "Normal";  
    if(tIndex >= 0.) {
      type =1;
      typeStr = "Characteristic";
    }  
    double dist = Vector2D.dist(mousePT, targetPT.getP());
    if(debug > 0) {  
      System.out.println("  mousePT=" + Util.Pt(mousePT)
       +"connectionPT target=" + target.getShapeId() +",  MousePosition=" 
       + MousePositionInfo.getPositionString(infos[index].getPosition())
       +",  Connection point type=" + typeStr 
       + ", dist=" + Util.Num(dist) +", targetPT="+ targetPT.toString() 
       +", boundaryTol="+boundaryTol + ", pointTol="+pointTol);
    }
    
    drawMark(targetPT.getP(), type);
    
    return targetPT;
  }
  
  
  /**
   * With a non-zero vec it casts a line through mousePT along that direction and keeps the nearest
   * intersection within boundaryTol; otherwise it takes the nearest curve point. Returns null when
   * nothing lies within the tolerance.
   */
  private CurvePT getHitPT(Point2D mousePT, Vector2D vec, double boundaryTol, 
    ShapeContainer target) {
    
    CurvePT curvePT = null;
    
    Curve2D curve = target.getElement().getCurve2D();
    int type = -1;
    if(vec != null && Vector2D.length(vec) > 0.) {
      
      Vector2D unitVec = Vector2D.unitVector(vec);
      CurvePT [] PTs = Curve2DUtil.getProjectionLines(mousePT,unitVec,curve);
      
      //There can be many intersection points with the direction line
      //and the curve.  Here the nearest point to the mousePT is selected as 
      //the intersection point   
    
      double distMin = 100000.;
      int index = -1;
      int size = 0;
      if(PTs != null) {
        size = PTs.length;
      }  
      for(int i=0; i<size; i++) {
        
        double dist = Vector2D.dist(PTs[i].getP(),mousePT);
        // An intersection exactly at boundaryTol is still kept, since only greater distances are
        // skipped.
        if(dist > boundaryTol) continue;
        
        if(dist < distMin) {
          distMin = dist;
          index = i;
        }
      }  
      if(index >= 0) {
        curvePT = PTs[index];
        type = 0;
      }  
    }  
    else {
      CurvePT nearestPT =  Curve2DUtil.getShortestLine(mousePT,curve);
      if(nearestPT != null) {
        double dist = Vector2D.dist(mousePT,nearestPT.getP());
        // Here the tolerance is strict, so a point exactly at boundaryTol is rejected.
        if(dist < boundaryTol){
          curvePT = nearestPT;
          type = 1;
        }
      }  
    }  
    
    if(curvePT != null && debug > 0) {
      if(type == 0) {
        System.out.println("*** ConnectionPointLS.getConnectionPT , found by the getProjectionLine, curvePT="
          +curvePT.toString());
      }
      if(type == 1) {
        System.out.println("*** ConnectionPointLS.getConnectionPT , found by the getShortestLine, curvePT="
          +curvePT.toString());
      }  
    }  
    return curvePT;
  }
  
  //Returns the parameter of the characteristic point closest to the point at t
  //within pointTol, or -1 if there is none.
  
  public double getCloseCharacteristicPoint(ShapeContainer container, double t, double pointTol) {
    
    Curve2D curve = container.getElement().getCurve2D();
    // Closeness is measured between positions on the curve, not between parameters.
    Point2D PT = curve.getP(t);
    CurvePT curvePTs[] = curve.getCharacteristicPoints();
    
    double distMin = 100000.;
    int index = -1;
    for(int i=0; i<curvePTs.length; i++) {
      
      double dist = Vector2D.dist(PT,curvePTs[i].getP());
      
      // Strictly less than pointTol, and the first of several equal distances is kept; with
      // pointTol 4 and points at distances 3 and 1, the one at 1 wins.
      if(dist < pointTol && dist < distMin) {
        distMin = dist;
        index = i;
      }  
    }
    
    // -1 is returned when nothing is close; callers test for a value of at least zero.
    double tIndex = -1.;
    if(index >= 0) {
      tIndex =  curvePTs[index].getParameter();
    }  
    if(debug > 0) {
      System.out.println("getCloseSegmentPTIndex tIndex=" +tIndex
        +", distMin="+Util.Num(distMin));
    }  
    
    return tIndex;
  }
   
  
  private void drawMark(Point2D point , int type) {  
    
    double scale = DrawParameters.getScale();
        
    double x = point.getX();
    double y = point.getY();
    // Sizes are divided by the scale so the mark has a fixed screen size: at scale 2 the 16-pixel
    // circle is 8 drawing units wide.
    double width = (16.)/scale;
      
    Ellipse2D largeCircle = new Ellipse2D.Double(x-0.5*width, y-0.5*width, width, width);
    width = (14.)/scale;   
    Rectangle2D largeRect = new Rectangle2D.Double(x-0.5*width, y-0.5*width, width, width);
    
    Color color = Color.RED;
    Shape shapeL = largeCircle;
    float lineWidth = 1.0f;
    if(type > 0) {
      color = Color.BLUE;
      shapeL = largeRect;
      // The square's outline width is also divided by the scale, while the circle keeps a width of
      // 1.
      lineWidth = 1.0f/(float) scale;
    }  
    
    //Draw the point to be created
    width = (6.)/scale;
    Rectangle2D smallRect = new Rectangle2D.Double(x-0.5*width, y-0.5*width, width, width);  
    
    // Filled with the mark color; the shared "ConnectionMark" tag lets clearTempShape remove both
    // shapes together.
    DrawShapeUtil.drawTempShape("ConnectionMark", smallRect,null,color, color, "" , null,null);  
    //Draw a large circle/rectangle around the point to be selected
    
    BasicStroke defaultStroke = new BasicStroke(lineWidth,
      BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0f);
    // Outline only, with no fill color.
    DrawShapeUtil.drawTempShape("ConnectionMark", shapeL, defaultStroke,color, null, "", null, null);  
  }

}
