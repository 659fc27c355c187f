/*
 * Carries a selection notice: the source goes to EventObject, while the type string, chosen shape
 * containers and clicked point are stored once by the constructor and then only read back through
 * getters.
 */
package DrawTop;

import java.awt.geom.Point2D;
import java.util.EventObject;

import shape.ShapeContainer;

//==== Event carrying selected shape containers
public class SelectionEvent extends EventObject {
    protected String   type = "";  // Kind of the selection event
	protected ShapeContainer[] shapeContainers = null;
	protected Point2D clickedPoint = null;

    public SelectionEvent(Object source, String type, ShapeContainer[] shapeContainers, Point2D clickedPoint) {
        super(source);
        this.type = type;	
        this.shapeContainers = shapeContainers;
        this.clickedPoint = clickedPoint;        
    }
    public String          getType(){ return type; }
    /**
     * Returns the constructor's array itself, not a copy, so any change is seen by every holder.
     */
    public ShapeContainer[] getSelectedContainers(){ return shapeContainers;}
    public Point2D         getClickedPoint(){ return clickedPoint; }
}
