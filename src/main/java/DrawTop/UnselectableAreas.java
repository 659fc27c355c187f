package DrawTop;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import shape.ShapeContainer;

import util.ContainerManager;
import util.Util;

//==== A class for managing regions, where the mouse pointing operation is not effective.
public class UnselectableAreas{
	/**
	 * typeList and areaList are parallel: index i of each describes the same area, so entries must
	 * be added and removed together.
	 */
	ArrayList<String>  typeList = new ArrayList<String>();
	ArrayList<Shape> areaList  = new ArrayList<Shape>(); // Elements in the ArrayList should be Shape2D or Shape.
	String textBoxString = "TextBox";
	int debug = 0;
	
	//==== Decide if the point is within an unselectable area or not.
	public boolean covers(double X, double Y){
		boolean cover = false;
		int size = areaList.size();
		for(int i=0; i< size; i++){
			Shape shape = areaList.get(i);
			// The loop does not stop at a hit, so all areas are scanned. The result is true if any
			// area contains the point.
			if(shape.contains(X, Y)) cover = true;
			if(debug > 0){
				// Debug output casts every area to Rectangle2D, so with debug on, only rectangles
				// may be stored.
				Rectangle2D rect = (Rectangle2D)shape;
				System.out.println("Unselectable Area: "+Util.Rect(rect));
			}
		}
		return cover;
	}
	public boolean covers(double X, double Y, String message){
		boolean cover = covers(X,Y);
		println(message +", contain="+cover +", ");		
		return cover;
	}
	//==== Get  unselectable areas as an array of Shape.
	public Shape[] getShapes(){
		int size = areaList.size();
		Shape[] shapes = new Shape[size];
		for(int i=0; i< size; i++)	shapes[i] = areaList.get(i);
		return shapes;
	}
	public void setUnselectableAreas(){  //  Only TextBox
		// Both lists are emptied first. Afterwards they hold at most the area of the editable text
		// box, or nothing when none is active.
		typeList.clear();
		areaList.clear();		
		ContainerManager manager = ObjectTable.getContainerManager();	
		ShapeContainer shapeContainer = manager.getEditableTextBox();
		//----- Editing textBox
		if(shapeContainer == null ){ //  No active textBox			
			int index = typeList.indexOf(textBoxString);
			if(index >=0){  //  found  Should be erased.
				areaList.remove(index);
				typeList.remove(index);
			}
		}	else{ // There is an active textBox
			if(debug > 0) System.out.println("UnselectableAreas.getAreas shapeContainer : "+ shapeContainer.toShortString());
			Rectangle2D rect = shapeContainer.getTextBox().getTextArea(); // TextBox
			int index = typeList.indexOf(textBoxString);
			if(index < 0){  // Not existed
				typeList.add(textBoxString);
				areaList.add(rect);
			} else {  // replace
				areaList.set(index, rect);
			}
		}
	}
	public void clearUnselectableAreas(){
		typeList.clear();
		areaList.clear();		
	}	
	public String toString(){
		int size = areaList.size();
		String str = "Unselectable Areas : ";
		if(size ==0)	str = str + "none";
		String type = "";
		String areaStr = "";
		for(int i=0; i< size; i++){
			type = typeList.get(i);
			Shape area = areaList.get(i);
			areaStr = "";
			if(type.equals(textBoxString)){
				// TextBox entries are stored as Rectangle2D, which this cast relies on. Other
				// types print with an empty area string.
				Rectangle2D rect = (Rectangle2D)area;
				areaStr = "Rectangle, "+Util.Rect(rect);
			}
			str = str + "Area["+i+"} type="+type + ", area="+ areaStr +";  ";
		}
		return str;
	}
	public void println(String message){
		String str = this.toString();
		System.out.println(message +", " + str);
	}	
}
