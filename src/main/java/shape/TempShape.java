package shape;

import DrawTop.DrawParameters;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * A transient overlay (guide line, connection mark, label) drawn on top of the shapes. Several
 * TempShapes may share one id, and they are cleared together.
 */
public class TempShape {

	String id = "";
	Shape shape = null;
	Stroke stroke = null;
	Color lineColor = null;
	Color fillColor = null;
	String text = null;
	Font font = null;
	Color textColor = null;
	Point2D position = null;

	/** A text label at position. */
	public TempShape(String id, String text, Point2D position, Color color, Font font){
		this.id = id;
		this.text = text;
		this.position = position;
		this.textColor = color;
		this.font = font;
	}

	public TempShape(String id, Shape shape, Stroke stroke, Color lineColor, Color fillColor,
			String text, Font font, Color textColor){
		this.id = id;
		this.shape = shape;
		this.stroke = stroke;
		this.lineColor = lineColor;
		this.fillColor = fillColor;
		this.text = text;
		this.font = font;
		this.textColor = textColor;
	}

	public String getId(){
		return id;
	}

	/**
	 * Draw in drawing coordinates; the colour, stroke and font of g2 are restored afterwards.
	 */
	public void draw(Graphics2D g2){
		Color oldColor = g2.getColor();
		Stroke oldStroke = g2.getStroke();
		Font oldFont = g2.getFont();
		if(shape!=null){
			if(fillColor!=null){
				g2.setColor(fillColor);
				g2.fill(shape);
			}
			if(lineColor!=null){
				// A null stroke means one screen pixel at any zoom.
				if(stroke!=null) g2.setStroke(stroke);
				else g2.setStroke(new BasicStroke((float)(1.0/DrawParameters.getScale())));
				g2.setColor(lineColor);
				g2.draw(shape);
			}
		}
		if(text!=null && text.length()>0){
			Point2D pos = position;
			if(pos==null && shape!=null){
				Rectangle2D r = shape.getBounds2D();
				pos = new Point2D.Double(r.getMaxX(), r.getY());
			}
			if(pos!=null){
				Color c = textColor;
				if(c==null) c = lineColor;
				if(c==null) c = Color.BLACK;
				g2.setColor(c);
				g2.setFont(font!=null ? font : DrawParameters.DefaultFont);
				g2.drawString(text, (float)pos.getX(), (float)pos.getY());
			}
		}
		g2.setColor(oldColor);
		g2.setStroke(oldStroke);
		g2.setFont(oldFont);
	}

	public String toString(){
		return "TempShape id="+id+" text="+text;
	}
}
