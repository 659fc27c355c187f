/*
 * Places a picture inside a rectangle. curve2D is a Rectangle2DE set from a bounding box, while
 * the pixels live in a BufferedImage exchanged as JPG bytes through getByteImage and setByteImage.
 * There is no text area, handle or point editing. clone copies the rectangle and rebuilds the
 * image by encoding and then decoding it.
 */
package shape;

import daltaRa.Rectangle2DE;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

public class ImageElement extends ShapeElement{
	
	private BufferedImage bufferedImage=null;
	
	public int     getTypeE()    { return 46;}
	
	
	public String	getShapeIdString(){ return "Image"; };
	
	public Rectangle2D createTextArea() {
	  return null;
	}
	
	public Image getBufferedImage(){
		return bufferedImage;
	}
	
	// the image is converted to RGB before it is encoded as JPG
	public byte[] getByteImage(){
		byte [] byteData =null;
		if (bufferedImage==null) return null;
		try {
			int w = bufferedImage.getWidth(null);
			int h = bufferedImage.getHeight(null);
			// An image of any other type is first drawn onto a new TYPE_INT_RGB image, which
			// replaces the field. getBufferedImage afterwards returns the converted copy, and any
			// transparency is gone.
			if (bufferedImage.getType()!=BufferedImage.TYPE_INT_RGB) {
				BufferedImage bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
				Graphics  g = bi.getGraphics();
				g.drawImage(bufferedImage,0,0,null);
				bufferedImage = bi;
			}
			
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			// JPG is lossy, so each encode and decode round trip changes pixels slightly.
			ImageIO.write(bufferedImage, "JPG", outputStream);
			byteData = outputStream.toByteArray();
		}
		catch(IOException e){
			System.out.println("*** Error ImageElement: Image could not be write");
		}
		return byteData;
	}
	
	public void setByteImage(byte[] byteData){
		// Null input keeps the current image.
		if (byteData == null) return;
		try{
			ByteArrayInputStream inputStream = new ByteArrayInputStream(byteData);
			// ImageIO.read returns null when no reader recognises the bytes, which leaves the
			// element without an image.
			bufferedImage = ImageIO.read(inputStream);
		}
		catch(IOException e){
			System.out.println("*** Error ImageElement: Image could not be read");
		}
	}
	public SegmentModifier[] getSegmentModifiers(){
		// modification - not applied
		SegmentModifier[] modifiers=new SegmentModifier[0];
		return modifiers;
	}

	public Point2D[] getModifierPTs(){
		Point2D []PTs = new Point2D[0];
		return PTs;
	}

	public void create(Point2D startPoint, Point2D currentPoint) {
	}
	
	public void create(Rectangle2D boundingBox) {
		double X = boundingBox.getX();
		double Y = boundingBox.getY();
		double Width = boundingBox.getWidth();
		double Height = boundingBox.getHeight();
		curve2D = new Rectangle2DE(X, Y, Width, Height);
	}
	
	public void create(Point2D[] points) {
	
	}
	
	public int getControlPTIndex(Point2D point) {
		// no control point for this object
		return -1;
	}

  public void moveEndPoint(int ctrl, int movePtIndex, Point2D currentPoint) {}
  public void moveEndPoint(int ctrl, int movePtIndex, Point2D oldPoint, Point2D newPoint) { }

	public void modify(int ctrl, Point2D oldPoint, Point2D currentPoint) { 
	}
	
	public void modifyPoint(Point2D point, String command) {
	}	

 	public Object clone() {
		ImageElement shapeElement = new ImageElement();
		Rectangle2DE curve 	=(Rectangle2DE)curve2D.clone();
		shapeElement.setCurve2D(curve); 
		// The copy goes through a JPG round trip, so it may differ slightly from the source. This
		// element's own image may be converted to RGB on the way.
		byte[] image = this.getByteImage();
		shapeElement.setByteImage(image);
		return shapeElement;
	}
	

	public String toString(){
		String str="";
		if (curve2D==null) {
			str +="Image: not defined" ;
			return str;
		}
		Rectangle2DE rectangle = (Rectangle2DE)curve2D;
		double x 			= rectangle.getX();
		double y 			= rectangle.getY();
		double width 	= rectangle.getWidth();
		double height = rectangle.getHeight();

		// The text names a rectangle, since the image frame is stored as one; values are cut to
		// int.
		str ="Rectangle " + "x,y=(" + String.valueOf((int)x) + ","
			               + String.valueOf((int)y) + ")"
			               +" width,height="
			               + String.valueOf((int)width) + ","
			               + String.valueOf((int)height );

		return str;

	}
	
	
}
