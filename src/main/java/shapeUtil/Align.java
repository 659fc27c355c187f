package shapeUtil;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import shape.ShapeContainer;

import util.Util;

/**
 * A guide line at value on one axis of a shape: axis 10 is x, 11 is y. The type says which edge,
 * centre or end point of the shape gives the value (0 left,1 center,2 right,3 top,4 middle,5
 * bottom,6 end point).
 */
class Align {
	static String[] alignString = {"left", "center", "right", "top", "middle", "bottom", "end point"};

	int alignAxis;
	int alignType;
	double value;
	ShapeContainer shapeContainer;
	int endPTindex = -1;
	Rectangle2D boundingBox = null;
	Point2D[] alignedPoints = new Point2D[0];

	int debug = 0;

	Align(int alignAxis, int alignType, double value, ShapeContainer sc) {
		this(alignAxis, alignType, value, sc, -1);
	}

	Align(int alignAxis, int alignType, double value, ShapeContainer sc, int endPTindex) {
		this.alignAxis = alignAxis;
		this.alignType = alignType;
		this.value = value;
		this.shapeContainer = sc;
		this.endPTindex = endPTindex;
		setPoints();
	}

	int getAlignAxis() { return alignAxis; }
	int getAlignType() { return alignType; }
	double getValue() { return value; }
	Point2D[] getAlignedPoints() { return alignedPoints; }
	Rectangle2D getBoundingBox() { return boundingBox; }
	int getEndPTindex() { return endPTindex; }

	/**
	 * Takes the value again from the container's current geometry, then the box and points.
	 */
	void update() {
		Rectangle2D box = shapeContainer.getBoundingBox();
		double x = box.getX(), y = box.getY(), w = box.getWidth(), h = box.getHeight();
		switch(alignType) {
			case 0: value = x; break;
			case 1: value = x+0.5*w; break;
			case 2: value = x+w; break;
			case 3: value = y; break;
			case 4: value = y+0.5*h; break;
			case 5: value = y+h; break;
			case 6:
				Point2D p = shapeContainer.getElement().getEndPTs()[endPTindex];
				value = (alignAxis == 10) ? p.getX() : p.getY();
				break;
		}
		setPoints();
	}

	// Points where the guide meets the shape: its box edges across the axis, or the end point.
	private void setPoints() {
		boundingBox = shapeContainer.getBoundingBox();
		if(alignType == 6 && endPTindex >= 0) {
			alignedPoints = new Point2D[] {(Point2D)shapeContainer.getElement().getEndPTs()[endPTindex].clone()};
			return;
		}
		double x = boundingBox.getX(), y = boundingBox.getY();
		if(alignAxis == 10) {
			alignedPoints = new Point2D[] {new Point2D.Double(value, y), new Point2D.Double(value, y+boundingBox.getHeight())};
		} else {
			alignedPoints = new Point2D[] {new Point2D.Double(x, value), new Point2D.Double(x+boundingBox.getWidth(), value)};
		}
	}

	public String toString() {
		return toString(0);
	}

	public String toString(int indent) {
		String space = "";
		for(int i=0; i<indent; i++) space += " ";
		String axis = (alignAxis == 10) ? "x" : "y";
		String type = (alignType >= 0 && alignType < alignString.length) ? alignString[alignType] : ""+alignType;
		return space + "Align axis=" + axis + ", type=" + type + ", value=" + Util.Num(value)
			+ ", shape=" + shapeContainer.getShapeId() + ", endPTindex=" + endPTindex
			+ ", box=" + Util.Rect(boundingBox);
	}
}
