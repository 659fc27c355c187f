/*
 * Drives one mouse drag that moves the selected shapes, resizes them by a resize mark, or drags an
 * end point of one open curve. start calls init, which reads the press, chooses the mode from
 * MousePositionInfo, sets the global DrawParameters.MODE and records the start point and bounding
 * box. init also calls mouseStart and setMode on each target and starts AutoAlign and
 * ConnectionUtil. start then registers this listener, ends the selection listener and opens an
 * undo setup covering targets and connectors. Each drag event applies move, resize or moveEndPoint
 * and forwards the event to the helpers. Release forwards once more and calls end, which undoes
 * the registrations, modes and undo setup that start made.
 */
package shapeUtil;

import DrawTop.DrawParameters;
import DrawTop.ListenerPanel;
import DrawTop.MousePositionInfo;
import DrawTop.ObjectTable;

import daltaRa.Curve2D;
import daltaRa.CurvePT;
import daltaRa.Vector2D;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import shape.DrawShapeUtil;
import shape.ShapeContainer;
import shape.ShapeElement;
import shape.ShapeElementUtil;

import util.ContainerManager;
import util.Util;

/**
* A shape is moved or resized by dragging a mouse in this class.
*/
public class MoveResizeShapeLS  implements MouseListener, MouseMotionListener
{
	/**
	 * The press information from init, passed on to autoAlign and connectionUtil.
	 */
	MousePositionInfo mousePositionInfo = null;
	/**
	 * The containers being changed: the whole selection in modes 2 and 3, a single open curve in
	 * mode 4.
	 */
	ShapeContainer[] selectedContainers;
	/**
	 * Read from DrawParameters only on the path taken when test is false.
	 */
	int auto_tracking_option;
	/**
	 * Becomes true when a connection point replaced the dragged end point; on release this skips
	 * the alignment adjustment in mode 4.
	 */
	boolean connected = false;
	/**
	 * Result of guide line resizing during a modified move; on release, true skips
	 * adjustAlignment.
	 */
	boolean guided = false;

    ConnectionUtil connectionUtil = new ConnectionUtil();
	AutoAlign autoAlign = new AutoAlign( this);
	
	/**
	 * 2 moves, 3 resizes, 4 drags an end point; chosen in init.
	 */
	int mode = 0;
	/**
	 * Position code of the press, turned into a position string for resize.
	 */
	int mousePositionCode = 0;
	/**
	 * Index of the end point under the press, passed to moveEndPoint on every drag.
	 */
	int movePtIndex = 0;
	Point2D startPoint = null;
	Point2D newPoint = null;
	Point2D oldPoint = null;
	
	Rectangle2D startBox = null;
	Rectangle2D newBox = null;
	Rectangle2D oldBox = null;

	static final double Limit = 5.0;
	public static int debug = 0;
	/**
	 * While true, alignment and connector work always goes through autoAlign and connectionUtil
	 * start, mouseDragged and mouseReleased, whatever the AUTO_ALIGN flag says.
	 */
	boolean test = true;

	/**
	 * Begins a drag; nothing is registered when init fails, so no drag or release events arrive.
	 */
	public void start( MousePositionInfo info, MouseEvent e)
	{
		int result = init( info, e);
		if( result != 0) {
			// init has set the global mode already, and no end follows to reset it
			DrawParameters.MODE = 0;
			System.err.println("*** Error  MoveResizeShapeLS.init info:" + info.toString());
			return;
		}
		
		double scale = DrawParameters.getScale();
		double X = e.getX()/scale;
		double Y = e.getY()/scale;
		
 		if( debug > 0) System.out.println(" - MoveResizeShapeLS start");
		 // Listeners are added only after a successful init, and the selection listener is ended
		 // so a single listener handles the drag.
		 ListenerPanel listenerPanel = ObjectTable.getListenerPanel();
		 listenerPanel.addMouseListener( this);
		 listenerPanel.addMouseMotionListener( this);
		 ObjectTable.getSelectionLS().end();
		 
		// Targets and their connectors are recorded for undo before any change; end closes this
		// set with undoSetupEnd.
		ShapeContainer[ ] containers =connectionUtil.getTargetsAndConnectors();
		ContainerManager containerManager =ObjectTable.getContainerManager("");
		containerManager.undoSetupStart( containers);
		for( int i=0; i<containers.length; i++){
			containers[i].setConnectorPermission( true);
			containers[i].setConnectorTargetPermission( true);
		}
	} 
	
	 /**
	  * Returns 0 when the drag can run, -1 when nothing is selected.
	  */
	 public int init( MousePositionInfo mousePositionInfo, MouseEvent e){
		 double scale = DrawParameters.getScale();
		 double X = e.getX()/scale;
		 double Y = e.getY()/scale;
		 
		 // Later checks override earlier ones, so shift with ctrl gives 2 and any press with alt
		 // gives 3.
		 int key = e.getModifiersEx(); 
		 int ctrl = 0; 
		 if ( ( (key&MouseEvent.SHIFT_DOWN_MASK) !=0) ) ctrl = 1;
		 if ( ( (key&MouseEvent.CTRL_DOWN_MASK)!=0) ) ctrl = 2;
		 if ( ( (key&MouseEvent.ALT_DOWN_MASK)!=0) ) ctrl = 3;

		this. mousePositionInfo = mousePositionInfo;
		mousePositionCode = mousePositionInfo.getPosition();
		movePtIndex = mousePositionInfo.getEndPTindex();
		// A resize mark has priority over an end point; any other press position moves the shapes.
		if( mousePositionInfo.onResizeMark()){
			mode =3;
		}else if( mousePositionInfo.onEndPoint()){
			mode =4;
		}else{
			mode =2;
		}
		
		DrawParameters.MODE = 2;
		 ContainerManager containerManager =ObjectTable.getContainerManager("");
		 ShapeContainer[] selectedContainers = containerManager.getSelectedContainers();
		 if( selectedContainers == null || selectedContainers.length == 0){
			 return -1;
		 }
		 
	 if( mode == 2 || mode == 3){	
		 this.selectedContainers = selectedContainers;
	 }
	  else if( mode == 4){	
			 ShapeContainer targetContainer = null;
			 connected = false;
			 targetContainer = this.mousePositionInfo.getContainer();
			// Only a curve that passes isSuitableForMoveEndPT is dragged by its end, alone and
			// without the rest of the selection.
			if( isSuitableForMoveEndPT( targetContainer)){
				 this.selectedContainers = new ShapeContainer[1];
				 this.selectedContainers[0] = targetContainer;
			 }
			 else {
				 // a closed curve has no end point to drag: the selection moves as from its outline
				 mode = 2;
				 this.selectedContainers = selectedContainers;
			 }
	   }
	  
	 if( DrawParameters.ENABLE_CONNECTOR){
		 connectionUtil.setTargets( this.selectedContainers);
	 }
	 
	 // Mouse pixels are divided by the scale to get drawing units; e.g. x 300 at scale 1.5 gives
	 // 200.
	 startPoint = new Point2D.Double(X, Y);
	 oldPoint = new Point2D.Double(X, Y);
	 startBox = ShapeElementUtil.getBoundingBox( this.selectedContainers);
	 // A clone, so later changes to oldBox leave startBox untouched.
	 oldBox = (Rectangle2D)startBox.clone();

	 // Each element receives the start point and modifier before any drag event, along with the
	 // chosen mode.
	 for( int i=0; i< this.selectedContainers.length; i++){
		this.selectedContainers[i].getElement().mouseStart(ctrl, startPoint);
		this.selectedContainers[i].setMode( mode);
	 }
	 
	 for( int i=0; i< this.selectedContainers.length; i++){
		this.selectedContainers[i].setConnectorPermission( true);
		this.selectedContainers[i].setConnectorTargetPermission( true);
	 }
	 
	 if( test){
		 autoAlign.start( mode, mousePositionInfo, this.selectedContainers);
	 }
	 else {
		 auto_tracking_option =  DrawParameters.AUTO_TRACKING_OPTION;
		 if( DrawParameters.AUTO_ALIGN){
			 autoAlign.start( mode, mousePositionInfo, this.selectedContainers);
		 }
	 }
	 
	 if( test){
		 connectionUtil.start( mode, mousePositionInfo, this.selectedContainers);
	 }
	 else if( DrawParameters.ENABLE_CONNECTOR){
		 connectionUtil.setTargets( this.selectedContainers);
	 }

	 return 0;
 }
	
	/**
	 * Reverses start: removes the listeners, restarts selection, resets modes and the global mode,
	 * and closes the undo setup.
	 */
	public void end()
	{
		if( debug > 0) System.out.println(" -  MoveResizeShapeLS end");
		ListenerPanel listenerPanel =ObjectTable.getListenerPanel("AutoAlignLS");
		listenerPanel.removeMouseListener( this);
		listenerPanel.removeMouseMotionListener( this);
		ObjectTable.getSelectionLS().start();
		
	 	for( int i=0; i< selectedContainers.length; i++){
			selectedContainers[i].setMode(0);
		}
		DrawParameters.MODE = 0;	
		
		connectionUtil.end();
		ContainerManager containerManager =ObjectTable.getContainerManager("");
		containerManager.undoSetupEnd();
		
		// Removes the temporary marks drawn during the drag.
		DrawShapeUtil.clearTempShape("Connection.pt");
		DrawShapeUtil.clearTempShape("Guide.pt");
		DrawShapeUtil.clearTempShape("ConnectionMark");
		DrawShapeUtil.clearTempShape("Auto_align");
	    ObjectTable.getDrawPanel().repaint();
	}
	
	 /**
	  * False for groups, for closed curves and for element types outside 51 to 56.
	  */
	 public boolean isSuitableForMoveEndPT( ShapeContainer container){
		 int containerType = container.getContainerType();
		 int type = container.getElement().getTypeE();
		 if( containerType == ShapeContainer.GROUP){
			 return false;
		 }
		 // only open curves of types 51..56 have movable end points
		 if( type >=51  && type  <= 56){
			 if( container.getElement().isClosed() ){
				 return false;
			 }
			 else return true;
		 }
		 return false;
	 }

	public void mousePressed( MouseEvent e){
	}   
	
	public void mouseDragged( MouseEvent e) {
		double scale = DrawParameters.getScale();
		double X = e.getX()/scale;
		double Y = e.getY()/scale;
		
		// Same modifier mapping as in init, recomputed for each event.
		int key = e.getModifiersEx(); 
		int ctrl = 0; 
		if ( ( (key&MouseEvent.SHIFT_DOWN_MASK) !=0) ) ctrl = 1;
		if ( ( (key&MouseEvent.CTRL_DOWN_MASK)!=0) ) ctrl = 2;
		if ( ( (key&MouseEvent.ALT_DOWN_MASK)!=0) ) ctrl = 3;

		newPoint = new Point2D.Double(X, Y);
		
	 if( mode == 2){	
		 for( int i=0; i< selectedContainers.length; i++){
			 // Every target receives the same current point and modifier.
			 selectedContainers[i].getElement().move( ctrl, newPoint, true);
		 }
		 
		 if( DrawParameters.ENABLE_CONNECTOR){
			// Guide line resizing runs only with a modifier key held.
			if( ctrl > 0){
				guided = connectionUtil.resizeTargetsByGuideLines();
			}
		 }
	  }
	  
	  if( mode == 3){	
		 for( int i=0; i< selectedContainers.length; i++){
			 String mousePosition = MousePositionInfo.getPositionString( mousePositionCode);
			 // All targets get the same position string, derived from the press position code.
			 selectedContainers[i].getElement().resize( ctrl, newPoint, mousePosition, true);
		 }
	   }
	   
	  if( mode == 4){
		  // Rechecked on every event before the end point is moved.
		  if( isSuitableForMoveEndPT( selectedContainers[0])){
			  ShapeElement shapeElement = selectedContainers[0].getElement();
			  shapeElement.moveEndPoint( ctrl, movePtIndex, newPoint);
			  ObjectTable.getDrawPanel().repaint("MoveRsize");
		  }
		  
	     // Runs only when test is false; otherwise connectionUtil.mouseDragged handles
	     // connections.
	     if( DrawParameters.ENABLE_CONNECTOR &&    !test){
	    	ConnectionLS connectionLS =ObjectTable.getConnectionLS();
	    	boolean lineDir = false;
 	        Curve2D curve = selectedContainers[0].getElement().getCurve2D() ;
	    	// Takes the curve end nearest the pointer; without a modifier only its position is
	    	// matched, with one its tangent is passed too.
	    	int endIndex = curve.getCloseEndpointIndex( newPoint);
	    	Point2D endPT = curve.getP( endIndex); 
	    	Vector2D vec = curve.getTangent( endIndex);
			CurvePT connectionPT = null;
	    	if( ctrl <=0 &&  !lineDir){
	    		connectionPT = connectionLS.drawMouseHitPT(0, endPT, null, selectedContainers[0]);   
	    	}
	    	else {
	    		connectionPT = connectionLS.drawMouseHitPT(1, endPT, vec, selectedContainers[0]);
	    	}
	    	
	    	// On a hit, the end point is moved a second time onto the connection point, which
	    	// replaces the mouse point.
	    	if( connectionPT != null){
	    		ShapeElement shapeElement = selectedContainers[0].getElement();
	    		Point2D replacedPT = connectionPT.getP() ;
	    	    shapeElement.moveEndPoint( ctrl, movePtIndex, replacedPT);
	    		connected = true;
	    		if( debug > 0) System.out.println("mouseDragged  endPT=" + Util.Pt(endPT)+ ", replacedPT=" + Util.Pt( replacedPT));
	    	}
	    }
	  }
	   
	  if( test){
		   autoAlign.mouseDragged(e);
		   connectionUtil.mouseDragged( e);
	   }
	   else {
		   if( DrawParameters.AUTO_ALIGN){
				   autoAlign.drawHitAligns();
		   }
		   connectionUtil.resizeConnectors( auto_tracking_option);
	   }
	   
	   // Kept as the previous point for the next drag event.
	   oldPoint = newPoint;
	   oldBox = newBox;
	   
		ObjectTable.getDrawPanel().repaint("MoveRsize");		
	}	
	
	public void mouseReleased( MouseEvent e){	
		int ctrl = 0; 
		int key = e.getModifiersEx(); 
		if ( ( (key&MouseEvent.SHIFT_DOWN_MASK) !=0) ) ctrl = 1;
		if ( ( (key&MouseEvent.CTRL_DOWN_MASK)!=0) ) ctrl = 2;
		if ( ( (key&MouseEvent.ALT_DOWN_MASK)!=0) ) ctrl = 3;
		
		if( mode == 4 && DrawParameters.ENABLE_CONNECTOR){
	    }
				   
	   if( test){
		   autoAlign.mouseReleased( e);
		   connectionUtil.mouseReleased( e);
	   }
	   else if( DrawParameters.AUTO_ALIGN){
		   // In mode 4 alignment is adjusted only when no connection was made; in other modes only
		   // when guide lines did not apply.
		   if( mode == 4){
			   if( !connected)	{
				   autoAlign.adjustAlignment( ctrl);
				   connectionUtil.resizeConnectors( auto_tracking_option);
			   }
		   }
		   else{
 			   if( !guided){
				 autoAlign.adjustAlignment( ctrl);
			   }
			   connectionUtil.resizeConnectors( auto_tracking_option);
		   }
	   }

	   	// Cleared before end, so the next press starts from a fresh init.
	   	startPoint = null;
	   	newPoint = null;
		ObjectTable.getDrawPanel().repaint("MoveRsize");
		// Every release calls end, so the listener stays registered for exactly one drag.
		this.end();
	}

	public void mouseClicked( MouseEvent e){}
	public void mouseEntered( MouseEvent e){}
	public void mouseExited( MouseEvent e){}
	public void mouseMoved( MouseEvent e){}	
}
