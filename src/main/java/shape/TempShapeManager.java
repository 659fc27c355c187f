package shape;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ArrayList;

/**
 * The store of the TempShapes that DrawPanel draws after all the shapes. It does not repaint;
 * callers do that.
 */
public class TempShapeManager {

	ArrayList tempShapes = new ArrayList();

	int debug = 0;

	public TempShapeManager(){
	}

	public void addTempShape(TempShape tempShape){
		tempShapes.add(tempShape);
		if(debug>0) System.out.println("TempShapeManager.addTempShape "+tempShape.toString());
	}

	/**
	 * Remove every entry with this id; an unknown id does nothing.
	 */
	public void clearTempShape(String id){
		for(int i=tempShapes.size()-1; i>=0; i--){
			TempShape t = (TempShape)tempShapes.get(i);
			if(t.getId().equals(id)) tempShapes.remove(i);
		}
	}

	public void clearAllTempShapes(){
		tempShapes.clear();
	}

	/**
	 * Draw every entry in insertion order.
	 */
	public void drawTempShape(Graphics g){
		Graphics2D g2 = (Graphics2D)g;
		for(int i=0; i<tempShapes.size(); i++){
			((TempShape)tempShapes.get(i)).draw(g2);
		}
	}
}
