package DrawTop;

import daltaRa.Vector2D;

import java.awt.geom.Point2D;
import java.io.Serializable;

import shape.ShapeContainer;

import textBox.TextBox;

/**
 * One hit-test result: the position code says which part of the drawing lies under the pointer,
 * and the other fields say which shape, group member or text box it belongs to.
 */
public class MousePositionInfo implements Serializable {
    //==== MousePositionInfo is used to control the movement of a shape through the user operation of mouse.
	ShapeContainer container = null;        // Keep a shape container
    ShapeContainer shapeContainerInGroup = null;  // Keep a shape container in a group
	TextBox textBox = null;                 // Keep a text box
    String  mouseStatus="";
	boolean rightButtonPressed = false;   //   For a right mouse button pressing
	int     position =0; // Keep the position in integer value
	Point2D point=null;  // Keep the position of MousePointer in Point2D type.
	String information = ""; // Additional information
	
	/**
	 * Position codes index the 20-slot positionString table, so a new code must stay below 20.
	 * Codes 3 to 10 must stay contiguous because onResizeMark tests them as a range.
	 */
	public final static int NO_HIT= 0;
	public final static int INSIDE_DRAWAREA= 1;
	public final static int SELECTION_BOX= 2;   // Selection box for multiple shape selection handling.
	public final static int NW_RESIZE= 3;      // Resize mark at upper left position of SelectionHandle
	public final static int NE_RESIZE= 4;      // Resize mark at upper right position of SelectionHandle
	public final static int SE_RESIZE= 5;      // Resize mark at lower right position of SelectionHandle
	public final static int SW_RESIZE= 6;      // Resize mark at lower left position of SelectionHandle
	public final static int N_RESIZE = 7;      // Resize mark at top position of SelectionHandle
	public final static int E_RESIZE = 8;      // Resize mark at right position of SelectionHandle
	public final static int S_RESIZE = 9;      // Resize mark at bottom position of SelectionHandle
	public final static int W_RESIZE =10;      // Resize mark at left position of SelectionHandle
	public final static int BOUNDINGBOX_BOUNDARY= 11;   // A boundary of bounding box
	public final static int INSIDE_BOUNDINGBOX  = 12;   // Inside of bounding box	
	public final static int SHAPE_BOUNDARY      = 13;
	public final static int END_POINT           = 14;   // Point 0 and Point 1
	public final static int CONTROL_POINT       = 15;   // Control point for curves
	public final static int INSIDE_SHAPE        = 16;   // Inside of FilledShape or an empty area of EmptyShape having a fill color	
	public final static int TEXTBOX_BOUNDARY    = 17;   // A boundary of textBox
	public final static int INSIDE_TEXTBOX      = 18;   // Inside of textBox
	public final static int INSIDE_TEXT         = 19;   // A point on characters of a text
	/**
	 * The constructor fills the shared static name table. Until one instance exists,
	 * getPositionString returns null for every code.
	 */
	public MousePositionInfo(){  setPositionString(); }
	public void setContainer(ShapeContainer container){
		this.container = container;
	}
	public void setShapeContainerInGroup(ShapeContainer shapeContainerInGroup){
		this.shapeContainerInGroup = shapeContainerInGroup;
	}
	public void setTextBox(TextBox textBox){
		this.textBox = textBox;
	}
	public void setMouseStatus(String mouseStatus){
		this.mouseStatus = mouseStatus;
	}
	public void setRightButtonPressed(boolean pressed){
		rightButtonPressed = pressed;
	}
	public void setPosition(int position){
		this.position = position;
	}
	public void setPoint(Point2D point){
		this.point = point;
	}
	public void setInformation(String inf){
		information = inf;
	}
	public ShapeContainer getContainer(){  return container; }
	public ShapeContainer getShapeContainerInGroup(){  return shapeContainerInGroup; }
	public TextBox        getTextBox()   {  return textBox; }	
	public String getMouseStatus(){ return mouseStatus; }
	public boolean isRightButtonPressed(){return rightButtonPressed; }	
	public int getPosition(){  return position; }	
	public Point2D  getPoint(){  return point; }
	public String   getInformation(){  return information;  }
	/**
	 * Returns -1 unless the position is END_POINT. Otherwise it returns the index of the end point
	 * nearer the pointer, and a tie goes to 0. Example: pointer (0,0) with ends (1,0) and (5,0)
	 * gives d0=1 and d1=5, so 0.
	 */
	public int      getEndPTindex(){
		int index = -1; // not on an end point
		if(onEndPoint()){
			index = 0;
			// Entries 0 and 1 are read, so on END_POINT the container and point must be set and
			// the element must have two end points.
			Point2D[] PTs = container.getElement().getEndPTs();
			double d0 = Vector2D.dist(point, PTs[0]);
			double d1 = Vector2D.dist(point, PTs[1]);
			if(d0 > d1)  index = 1;
		}
		return index;
	}
	/**
	 * Null when not on an end point. Otherwise the end point nearer the pointer, chosen by
	 * getEndPTindex.
	 */
	public Point2D  getEndPT(){
		Point2D endPT = null; // not on an end point
		if(onEndPoint()){
			Point2D[] PTs = container.getElement().getEndPTs();
			int index = getEndPTindex();
			endPT = PTs[index];			
		}
		return endPT;	
	}
	public boolean onResizeMark(){
		// True only for codes NW_RESIZE through W_RESIZE, which are 3 to 10. A code placed inside
		// this range would count as a resize mark.
		if(position < NW_RESIZE || position > W_RESIZE) return false;
		else                                            return true;		
	}
	public boolean  onEndPoint(){
		if(position == END_POINT)  return true;
		else                       return false;
	}
	public boolean  onControlPoint(){
		if(position == CONTROL_POINT)  return true;
		else                           return false;
	}	
	//----- Clone MousePositionInfo
	public Object clone(){
		if(this == null) return null;
		MousePositionInfo clonedInfo = new MousePositionInfo();
		clonedInfo.container = this.container;
		clonedInfo.shapeContainerInGroup = this.shapeContainerInGroup;
		clonedInfo.textBox   = this.textBox;
		clonedInfo.mouseStatus        = this.mouseStatus;
		clonedInfo.rightButtonPressed = this.rightButtonPressed;
		clonedInfo.position = this.position;
		clonedInfo.point = this.point;
		clonedInfo.information = this.information;
		return clonedInfo;		
	}
	//----- Make a MousePositionInfo string
	public String toString(){
		String str = "";
		// The point must be set before calling, since its coordinates are read unconditionally.
		// They are printed truncated to int.
		double X = point.getX();
		double Y = point.getY();
		str = str + " " + getPositionStringInDetail(position);
		if(container != null)  str = str + ",  shape="+ container.getShapeId();
		if(shapeContainerInGroup != null) str = str + ",  shape in group="+ shapeContainerInGroup.getShapeId();
		str = str + "  x,y=" + (int)X + "," + (int)Y;		
		if(rightButtonPressed) str = str + ", Right Button Pressed";	
		if(!information.equals("")) str = str + ", inf="+ information;
		return str;		
	}
	//----- Make a position string
	public final static String[] positionString = new String[20];
	
	/**
	 * Every slot is blanked first, so unused codes map to "" rather than null.
	 */
	private void setPositionString(){
		for(int i=0; i<positionString.length; i++) setPositionString(i,"");
		setPositionString(NO_HIT, "NO_HIT");
		setPositionString(INSIDE_DRAWAREA, "INSIDE_DRAWAREA");
		setPositionString(SELECTION_BOX, "SELECTION_BOX");   // Selection box for multiple shape selection handling.
		setPositionString(NW_RESIZE, "NW_RESIZE");      // Resize mark at upper left position of SelectionHandle
		setPositionString(NE_RESIZE, "NE_RESIZE");    // Resize mark at upper right position of SelectionHandle
		setPositionString(SE_RESIZE, "SE_RESIZE");    // Resize mark at lower right position of SelectionHandle
		setPositionString(SW_RESIZE, "SW_RESIZE");   // Resize mark at lower left position of SelectionHandle
		setPositionString(N_RESIZE , "N_RESIZE");      // Resize mark at top position of SelectionHandle
		setPositionString(E_RESIZE, "E_RESIZE");        // Resize mark at right position of SelectionHandle
		setPositionString(S_RESIZE, "S_RESIZE");      // Resize mark at bottom position of SelectionHandle
		setPositionString(W_RESIZE, "W_RESIZE");               // Resize mark at left position of SelectionHandle
		setPositionString(BOUNDINGBOX_BOUNDARY, "BOUNDINGBOX_BOUNDARY"); // A boundary of bounding box
		setPositionString(INSIDE_BOUNDINGBOX, "INSIDE_BOUNDINGBOX");   // Inside of bounding box		
		setPositionString(SHAPE_BOUNDARY, "SHAPE_BOUNDARY");
		setPositionString(END_POINT, "END_POINT");
		setPositionString(CONTROL_POINT, "CONTROL_POINT");    // Control point for curves
		setPositionString(INSIDE_SHAPE, "INSIDE_SHAPE");      // Inside of FilledShape or an empty area of EmptyShape having a fill color
		setPositionString(TEXTBOX_BOUNDARY, "TEXTBOX_BOUNDARY");
		setPositionString(INSIDE_TEXTBOX, "INSIDE_TEXTBOX");
		setPositionString(INSIDE_TEXT, "INSIDE_TEXT");
	}
	void setPositionString(int position, String positionString){
		MousePositionInfo.positionString[position] = positionString;
	}
	/**
	 * The position must be between 0 and 19, or the array index fails.
	 */
	public static String getPositionString(int position){
		return positionString[position];
	}
	public static String getPositionStringInDetail(int position){
		// Unknown codes fall back to "No hit". The codes are distinct, so at most one test below
		// matches.
		String str = "No hit";
		if(position == NO_HIT)          str = "No hit";
		if(position == INSIDE_DRAWAREA) str = "Inside draw area";		 
		if(position == SELECTION_BOX) str = "Selection box";   // Selection box for multiple shape selection handling.
		if(position == NW_RESIZE) str = "NW-resize mark";      // Resize mark at upper left position of SelectionHandle 
		if(position == NE_RESIZE) str = "NE-resize mark";      // Resize mark at upper right position of SelectionHandle 
		if(position == SE_RESIZE) str = "SE-resize mark";      // Resize mark at lower right position of SelectionHandle 
		if(position == SW_RESIZE) str = "SW-resize mark";      // Resize mark at lower left position of SelectionHandle 
		if(position == N_RESIZE)  str = "N-resize mark";       // Resize mark at top position of SelectionHandle 
		if(position == E_RESIZE)  str = "E-resize mark";       // Resize mark at right position of SelectionHandle 
		if(position == S_RESIZE)  str = "S-resize mark";       // Resize mark at bottom position of SelectionHandle 
		if(position == W_RESIZE)  str = "W-resize mark";       // Resize mark at left position of SelectionHandle
		if(position == BOUNDINGBOX_BOUNDARY) str = "Bounding box boundary";  // A boundary of bounding box		
		if(position == INSIDE_BOUNDINGBOX)   str = "Inside bounding box";    // Inside of bounding box	
		if(position == SHAPE_BOUNDARY) str = "Shape boundary";		 
		if(position == END_POINT)      str = "End point";		 
		if(position == CONTROL_POINT)  str = "Control point";  // Control point for curves			
		if(position == INSIDE_SHAPE) str = "Inside shape";     // Inside of FilledShape or an empty area of EmptyShape having a fill color		
		if(position == TEXTBOX_BOUNDARY) str = "TextBox boundary";		 
		if(position == INSIDE_TEXTBOX)   str = "Inside TextBox";
		if(position == INSIDE_TEXT)      str = "Inside text";		
		return str;		
	}	
}
