package shape;

import DrawTop.DrawParameters;
import DrawTop.ObjectTable;

import java.awt.Color;
import java.awt.Font;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Builds TempShapes and puts them into the TempShapeManager that DrawPanel paints, so the next
 * paint shows them.
 */
public class DrawShapeUtil {

	/**
	 * The only 8-argument overload: callers pass nulls for several arguments, so a second one
	 * would make their calls ambiguous.
	 */
	public static void drawTempShape(String id, Shape shape, Stroke stroke, Color lineColor,
			Color fillColor, String text, Font font, Color textColor){
		add(new TempShape(id, shape, stroke, lineColor, fillColor, text, font, textColor));
	}

	/**
	 * A filled square of size screen pixels centred on point, with text at its top-right.
	 */
	public static void drawTempShape(String id, Point2D point, int size, String text, Color color){
		double s = size/DrawParameters.getScale();
		Rectangle2D square = new Rectangle2D.Double(point.getX()-0.5*s, point.getY()-0.5*s, s, s);
		add(new TempShape(id, square, null, color, color, text, null, color));
	}

	public static void clearTempShape(String id){
		ObjectTable.getTempShapeManager("DrawShapeUtil").clearTempShape(id);
	}

	public static void clearAllTempShapes(){
		ObjectTable.getTempShapeManager("DrawShapeUtil").clearAllTempShapes();
	}

	private static void add(TempShape tempShape){
		ObjectTable.getTempShapeManager("DrawShapeUtil").addTempShape(tempShape);
		// Some callers (ExtendCurve.selected) add a mark without repainting.
		ObjectTable.repaintDrawPanel();
	}
}
