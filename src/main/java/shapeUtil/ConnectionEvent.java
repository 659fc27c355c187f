package shapeUtil;

import daltaRa.CurvePT;

import java.util.EventObject;

/**
 The class that stores information about the connection point on a curve.
 @see shapeUtil.ConnectionLS
 @see shapeUtil.ConnectionListener
*/

public class ConnectionEvent extends EventObject {

  //The connection point 
  protected CurvePT curvePT = null;
  
  
  /**
   * The source goes to EventObject, which rejects a null source; curvePT is stored as given, so a
   * null point reaches listeners unchanged.
   */
  public ConnectionEvent(Object source, CurvePT curvePT) {
    super(source);
    this.curvePT = curvePT;
  }
  
  //Returns the CurvePT in the connection point
  public CurvePT getCurvePT() {
    // A parameter of -1 marks a free mouse point that lies on no shape curve.
    return curvePT;
  }
}
