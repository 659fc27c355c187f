/*
 * Records that one shape's element (the connector) is joined to another's (the target) at a
 * parameter along each element's Curve2D. Points and tangents are worked out from the current
 * curves each time they are asked for, so they follow later shape edits, and getErrorDistance
 * measures how far the two joined points have drifted apart. Two connections are compared by
 * container serial number and by parameters within 1e-10, either in the same roles or with target
 * and connector swapped. resizeConnector and resizeTarget move an end point of the element,
 * picking the end by the sign of the stored parameter. The static checks decide which containers
 * may act as connectors or targets.
 */
package shapeUtil;

import daltaRa.Curve2D;
import daltaRa.Vector2D;

import java.awt.geom.Point2D;

import shape.ShapeContainer;
import shape.ShapeElement;

import util.Util;

public class Connection 
{
   /**
    * Both containers must be set before any point, tangent, distance or toString call, since each
    * reads their elements.
    */
   public ShapeContainer target=null; 
   public ShapeContainer connector=null;
   
   /**
    * Curve parameters along the target's and connector's elements where the two meet.
    */
   public double         targetParameter;
   public double         connectorParameter;

   public static int debug=0;
   
//--------------------------------------------
// comstructor
//--------------------------------------------
   
   public Connection()
   {
   }

   public Connection(ShapeContainer target, ShapeContainer connector, 
                     double targetParameter, double connectorParameter)
   {
      this.target=target; 
      this.connector=connector;
      this.targetParameter=targetParameter;
      this.connectorParameter=connectorParameter;
   }
   
//----------------------------------------------
//--- getTarget, getConnector
//----------------------------------------------

   public ShapeContainer getTarget() { return(target); }
   public ShapeContainer getConnector() { return(connector); }

   public void setTargetParameter(double targetParameter) 
   { this.targetParameter=targetParameter; }

   public double getTargetParameter() { return(targetParameter); }

   public void setConnectorParameter(double connectorParameter) 
   { this.connectorParameter=connectorParameter; }

//----------------------------------------------
//--- getConnectorParameter, getTargetPT, getConnectorPT
//----------------------------------------------

   public double getConnectorParameter() { return(connectorParameter); }

   /**
    * Evaluates the target's curve at its parameter now, so the point tracks edits to the target
    * shape.
    */
   public Point2D getTargetPT()
   { Curve2D curve=target.getElement().getCurve2D();
     return(curve.getP(targetParameter));
   }

   public Point2D getConnectorPT() 
   { Curve2D curve=connector.getElement().getCurve2D();
     return(curve.getP(connectorParameter));
   }

//----------------------------------------------
//--- getTargetTangent, getConnectorTangent
//----------------------------------------------

   public Vector2D getTargetTangent()
   { Curve2D curve=target.getElement().getCurve2D();
     // Tangent of the target curve at the joined parameter.
     return(curve.getTangent(targetParameter));
   }

   public Vector2D getConnectorTangent() 
   { Curve2D curve=connector.getElement().getCurve2D();
     return(curve.getTangent(connectorParameter));
   }

//----------------------------------------------
//--- equalInNormalData
//----------------------------------------------
   
   public boolean equalsInNormalData(Connection connection)
   {
      // Parameters count as equal when they differ by at most 1e-10, so 0.5 and 0.5+1e-11 match.
      double eps=1e-10;
   
      // Containers are matched by serial number, not by object identity.
      if(connection.getTarget().getSerialNumber()!=getTarget().getSerialNumber())
      return(false);
      
      if(connection.getConnector().getSerialNumber()!=
          getConnector().getSerialNumber())
      return(false);
      
      double delta=connection.getTargetParameter()-getTargetParameter();
      if(Math.abs(delta)>eps) return(false);
      
      delta=connection.getConnectorParameter()-getConnectorParameter();
      if(Math.abs(delta)>eps) return(false);
      
      return(true);
   }
   
//----------------------------------------------
//--- equalInReversedData
//----------------------------------------------
   
   public boolean equalsInReversedData(Connection connection)
   {
      // Matches the same joint recorded from the other side: the other's target is this connector,
      // and its parameters are swapped to match.
      double eps=1e-10;
   
      if(connection.getTarget().getSerialNumber()!=
         getConnector().getSerialNumber())
      return(false);
      
      if(connection.getConnector().getSerialNumber()!=
          getTarget().getSerialNumber())
      return(false);
      
      double delta=connection.getTargetParameter()-getConnectorParameter();
      if(Math.abs(delta)>eps) return(false);
      
      delta=connection.getConnectorParameter()-getTargetParameter();
      if(Math.abs(delta)>eps) return(false);
      
      return(true);
   }
   
//----------------------------------------------
//--- getErrorDistance
//----------------------------------------------

   public double getErrorDistance()
   {
      // Distance between the two joined points as the curves stand now; zero means they still
      // coincide.
      Curve2D curve=connector.getElement().getCurve2D();
      Point2D connectorPoint=curve.getP(connectorParameter);
      
      curve=target.getElement().getCurve2D();
      Point2D targetPoint=curve.getP(targetParameter);
      
      double dist=Vector2D.dist(connectorPoint, targetPoint);
      // Distances under 1e-10 are snapped to exactly 0.
      if(dist<1e-10) dist=0.;
      
      return(dist);
   }

//----------------------------------------------
//--- closeToMouseHitShape
//----------------------------------------------

   protected boolean closeToMouseHitShape(MouseHitShape mouseHitShape)
   {
      // The check applies only when the mouse hit reports an end point close to the mouse;
      // otherwise the result is false.
      int endPTindex=-1;
      if(mouseHitShape!=null)
      {
         int index=mouseHitShape.getEndIndexCloseToMouse();
         if(index>=0) { endPTindex=index; }
      }
   
      boolean exceptional=false;
       
      if(mouseHitShape!=null && endPTindex>=0)
      {
         ShapeContainer mouseHitContainer=mouseHitShape.getShapeContainer();
         Point2D mousePT=mouseHitShape.getMousePosition();
              
         ShapeContainer target=getTarget();
         // True when the hit container is this target or connector and the mouse lies within 6
         // units of this connection's point on it.
         if(target.compare(mouseHitContainer))
         {
            Point2D targetP=getTargetPT(); 
            if(Vector2D.dist(mousePT, targetP)<6)
            { exceptional=true;
            }
         }

         ShapeContainer connector=getConnector();
         if(connector.compare(mouseHitContainer))
         {
            Point2D connectorP=getConnectorPT();
            if(Vector2D.dist(mousePT, connectorP)<6)
            { exceptional=true;
            }
         }  
  
         if(debug>0)
         System.out.println("isEndPTConnection  exceptional="+exceptional
            +",  mouseHitContainer="+mouseHitContainer.getShapeId()
            +", endPTindex="+endPTindex
            +"\n       connection="+toString());
         
         return(exceptional);
      }
      
      return(false);
   }

//-----------------------------------------------------------
//--- resizeConnector
//-----------------------------------------------------------
      
   protected void resizeConnector(Point2D oldPoint, Point2D newPoint)
   {
      // Moves the connector end that holds this joint from oldPoint to newPoint; moves shorter
      // than 1e-12 are ignored.
      double dist=Vector2D.dist(oldPoint, newPoint);
      if(dist<1e-12) return;
      
      ShapeElement shapeElement=connector.getElement();
      int index=0;
      // A parameter above 0 selects end index 1, otherwise end 0: parameter 0 moves end 0, and 1.0
      // moves end 1.
      if(getConnectorParameter()>0.) index=1;      
      shapeElement.moveEndPoint(0, index, oldPoint, newPoint);
   
      if(debug>0)
      System.out.println("resizeConnector, connection="+toString());
   }
      
//-----------------------------------------------------------
//--- resizeTarget
//-----------------------------------------------------------
      
   protected void resizeTarget(Point2D oldPoint, Point2D newPoint)
   {
      // Same end choice as resizeConnector, applied to the target's element, with no minimum
      // distance.
      ShapeElement shapeElement=target.getElement();
      int index=0;
      if(getTargetParameter()>0.) index=1;
      shapeElement.moveEndPoint(0, index, oldPoint, newPoint);
   }

//----------------------------------------------
//--- toShortString
//----------------------------------------------

   public String toShortString() 
   {
      // Like toString but without parameters and points; it still evaluates both curves through
      // getErrorDistance.
      String result="";      
      result=result
        +" target="+target.getShapeId()
        +", connector="+connector.getShapeId()
        +", error distance="+getErrorDistance();
        
      return(result);
   }

//----------------------------------------------
//--- toString
//----------------------------------------------

   public String toString() 
   {
      String result="";      
      result=result
        +" target="+target.getShapeId()
        +", connector="+connector.getShapeId()
        +", targetP="+Util.Num(targetParameter)
        +", connectorP="+Util.Num(connectorParameter)
        +", targetPT="+Util.Pt(getTargetPT())
        +", connectorPT="+Util.Pt(getConnectorPT())
        +", error distance="+getErrorDistance();
        
      return(result);
   }
   
//----------------------------------------------
//--- clone
//----------------------------------------------
   
   public Object clone() 
   {
      // The copy refers to the clones that ShapeContainer.clone returns, not to the original
      // containers, and keeps the same parameters.
      ShapeContainer targetC=(ShapeContainer)(target.clone());
      ShapeContainer connectorC=(ShapeContainer)(connector.clone());
      
      double targetPara=this.getTargetParameter();
      double connectorPara=this.getConnectorParameter();
      
      Connection connection=
        new Connection(targetC, connectorC, targetPara, connectorPara);
        
      return(connection);
    } 
    
//----------------------------------------------
//--- isConnectorType
//----------------------------------------------

   public static boolean isConnectorType(ShapeContainer connector)
   {       
      // A container with no element can't be a connector.
      if(connector.getElement()==null) return(false);
      
      // only element types 51 to 54 can act as connectors
      int connectorType=connector.getElement().getTypeE();
      if(connectorType!=51
         && connectorType!=52
         && connectorType!=53
         && connectorType!=54)
      return(false);
      
      // Closed elements are excluded as connectors.
      if(connector.getElement().isClosed())
      return(false);
        
      return(true);
   }
   
//----------------------------------------------
//--- isTargetType
//----------------------------------------------

   public static boolean isTargetType(ShapeContainer target)
   {
      // Groups and containers without an element can't be targets; any other container can.
      if(target.getContainerType()==ShapeContainer.GROUP)
      return(false);
      
      if(target.getElement()==null) return(false);
      
      return(true);
   }


}
