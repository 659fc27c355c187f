package shape;

import daltaRa.SerializableCurve2D;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.ArrayList;

import textBox.SerializableAttributedString;

/**
 * The saved form of a ShapeContainer, for .draw files, the component library and the clipboard.
 * ShapeContainer.getSerializableElement and createShapeContainer convert.
 */
public class SerializableElement implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Time of the copy; all elements of one copy share it. */
	public String date = "";
	/** fileName + ":" + page; always holds a ':' followed by an int. */
	public String fileNameAndPage = ":1";

	public String shapeId = "";
	public int serialNumber = 0;
	public int containerType = 0;
	public int elementType = 0;
	public SerializableCurve2D curve = null;
	/** JPG bytes of an ImageElement. */
	public byte[] image = null;

	public Color fillColor = null;
	public Color lineColor = null;
	public float lineWidth = 1.0f;
	public int lineStroke = 0;
	public int arrowType = 0;

	/** ShapeInf(key, Boolean) entries. */
	public ArrayList properties = new ArrayList();

	/** null when there is no text box. */
	public SerializableAttributedString text = null;
	public Rectangle2D textArea = null;
	public int textAlign = 0;

	/** Members of a GROUP. */
	public SerializableElement[] members = null;

	public SerializableElement(){
	}
}
