package shape;

import DrawTop.DrawParameters;

import daltaRa.Curve2D;
import daltaRa.Rectangle2DE;
import daltaRa.Vector2D;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import textBox.TextBox;

import util.ContainerManager;

/**
 * A shape on the drawing: a SHAPE holds one ShapeElement with its style, text box and properties;
 * a GROUP holds member containers and a GroupElement that moves and resizes them together.
 * Not Serializable (see SerializableElement) and no equals/hashCode: lists remove containers by
 * identity, and library components may share serial numbers.
 */
public class ShapeContainer implements Cloneable {

	public static final int SHAPE = 1, GROUP = 2;

	/** Handle size in screen pixels; divide by the scale for drawing units. */
	public static final double MarkSize = 6.0;

	int containerType = SHAPE;
	ShapeElement element = null;
	ShapeContainer[] members = new ShapeContainer[0];
	TextBox textBox = null;

	String shapeId = "";
	int serialNumber = 0;
	// the last number setNewShapeId gave
	static int lastSerialNumber = 0;
	int mode = 0;
	int changeCode = 0;
	boolean selected = false;
	boolean highlighted = false;
	// Per-drag flags for ConnectionUtil; not saved.
	boolean connectorPermission = true;
	boolean connectorTargetPermission = true;

	/** ShapeInf(key, Boolean) entries. */
	ArrayList properties = new ArrayList();

	Color fillColor = null;
	Color lineColor = Color.BLACK;
	float lineWidth = 1.0f;
	int lineStroke = 0;
	int arrowType = 0;

	int debug = 0;

	/**
	 * An empty SHAPE; setElement gives it its element.
	 */
	public ShapeContainer(){
	}

	/**
	 * A GROUP of members.
	 */
	public ShapeContainer(ShapeContainer[] members){
		containerType = GROUP;
		this.members = members;
		setElement(new GroupElement());
	}

	public int getContainerType(){
		return containerType;
	}

	/** The members of a GROUP; empty for a SHAPE. */
	public ShapeContainer[] getShapeContainers(){
		return members;
	}

	public ShapeElement getElement(){
		return element;
	}

	/**
	 * Replace the element; text box, style and properties stay.
	 */
	public void setElement(ShapeElement element){
		this.element = element;
		if(element!=null) element.setShapeContainer(this);
	}

	public Rectangle2D getBoundingBox(){
		if(element==null) return null;
		return element.getBoundingBox();
	}

	// ---------------------------------------------------------------- ids

	public String getShapeId(){
		return shapeId;
	}

	public void setShapeId(String shapeId){
		this.shapeId = shapeId;
	}

	public int getSerialNumber(){
		return serialNumber;
	}

	/**
	 * The id this container would have with serial, e.g. "Ellipse12". Changes nothing.
	 */
	public String configureShapeId(int serial){
		return element.getShapeIdString()+serial;
	}

	/**
	 * Number this container 1 + the largest serial in cm (members included). With renumberMembers
	 * the members of a group get following numbers too (a dropped or pasted group).
	 */
	public void setNewShapeId(ContainerManager cm, boolean renumberMembers){
		// CreateAuxShape numbers several new shapes before it adds them, so a number once given
		// is not given again.
		int next = Math.max(maxSerialNumber(cm.getContainers()), lastSerialNumber) + 1;
		if(renumberMembers){
			lastSerialNumber = renumber(this, next) - 1;
		}
		else {
			serialNumber = next;
			shapeId = configureShapeId(next);
			lastSerialNumber = next;
		}
		if(debug>0) System.out.println("ShapeContainer.setNewShapeId "+shapeId);
	}

	private static int maxSerialNumber(ShapeContainer[] containers){
		int max = 0;
		for(int i=0; i<containers.length; i++){
			max = Math.max(max, containers[i].serialNumber);
			max = Math.max(max, maxSerialNumber(containers[i].members));
		}
		return max;
	}

	/** Returns the next free number. */
	private static int renumber(ShapeContainer container, int next){
		container.serialNumber = next;
		container.shapeId = container.configureShapeId(next);
		next++;
		for(int i=0; i<container.members.length; i++){
			next = renumber(container.members[i], next);
		}
		return next;
	}

	/**
	 * Same shape: identical, or a copy with the same (non-zero) serial number.
	 */
	public boolean compare(ShapeContainer other){
		if(other==null) return false;
		if(this==other) return true;
		return serialNumber!=0 && serialNumber==other.serialNumber;
	}

	// ---------------------------------------------------------------- state

	public int getMode(){
		return mode;
	}

	public void setMode(int mode){
		this.mode = mode;
	}

	/** 5 moved or resized as a box, 4 reshaped. */
	public void setChangeCode(int changeCode){
		this.changeCode = changeCode;
	}

	public boolean isSelected(){
		return selected;
	}

	public void setSelected(boolean selected){
		this.selected = selected;
	}

	public boolean isHighlighted(){
		return highlighted;
	}

	public void setHighlighted(boolean highlighted){
		this.highlighted = highlighted;
	}

	public boolean getConnectorPermission(){
		return connectorPermission;
	}

	public void setConnectorPermission(boolean permission){
		connectorPermission = permission;
	}

	public boolean getConnectorTargetPermission(){
		return connectorTargetPermission;
	}

	public void setConnectorTargetPermission(boolean permission){
		connectorTargetPermission = permission;
	}

	// ---------------------------------------------------------------- properties

	/**
	 * The stored Boolean, or null when absent.
	 */
	public Object getProperty(String key){
		for(int i=0; i<properties.size(); i++){
			ShapeInf inf = (ShapeInf)properties.get(i);
			if(inf.getId().equals(key)) return inf.getObject();
		}
		return null;
	}

	public void setProperty(String key, boolean value, String caller){
		if(debug>0) System.out.println("ShapeContainer.setProperty "+key+"="+value+" by "+caller);
		for(int i=0; i<properties.size(); i++){
			ShapeInf inf = (ShapeInf)properties.get(i);
			if(inf.getId().equals(key)){
				properties.set(i, new ShapeInf(key, Boolean.valueOf(value)));
				return;
			}
		}
		properties.add(new ShapeInf(key, Boolean.valueOf(value)));
	}

	/**
	 * The stored value, or the default: Enable_Resizing true, anything else false.
	 */
	public boolean getBooleanProperty(String key, String caller){
		Object value = getProperty(key);
		if(value instanceof Boolean) return ((Boolean)value).booleanValue();
		if(value!=null) System.err.println("*** Error ShapeContainer.getBooleanProperty: "+key+" is not Boolean, caller="+caller);
		return key.equals("Enable_Resizing");
	}

	// ---------------------------------------------------------------- style (a group passes it to its members)

	public Color getFillColor(){
		return fillColor;
	}

	public void setFillColor(Color color){
		fillColor = color;
		for(int i=0; i<members.length; i++) members[i].setFillColor(color);
	}

	public Color getLineColor(){
		return lineColor;
	}

	public void setLineColor(Color color){
		lineColor = color;
		for(int i=0; i<members.length; i++) members[i].setLineColor(color);
	}

	public float getLineWidth(){
		return lineWidth;
	}

	public void setLineWidth(float width){
		lineWidth = width;
		for(int i=0; i<members.length; i++) members[i].setLineWidth(width);
	}

	public int getLineStroke(){
		return lineStroke;
	}

	public void setLineStroke(int stroke){
		lineStroke = stroke;
		for(int i=0; i<members.length; i++) members[i].setLineStroke(stroke);
	}

	public int getArrowType(){
		return arrowType;
	}

	public void setArrowType(int type){
		arrowType = type;
		for(int i=0; i<members.length; i++) members[i].setArrowType(type);
	}

	// ---------------------------------------------------------------- text box

	public TextBox getTextBox(){
		return textBox;
	}

	public void setTextBox(TextBox textBox){
		this.textBox = textBox;
	}

	public boolean isTextBox(){
		return textBox!=null;
	}

	/**
	 * Make an empty text box in the element's text area. 0 = made (or already there); otherwise
	 * the shape can hold no text (group, no element, or no text area).
	 */
	public int addTextBox(){
		if(containerType==GROUP || element==null) return 1;
		if(textBox!=null) return 0;
		Rectangle2D area = element.createTextArea();
		if(area==null) return 2;
		textBox = new TextBox(area);
		return 0;
	}

	/** 0 = removed. */
	public int deleteTextBox(){
		if(textBox==null) return 1;
		textBox = null;
		return 0;
	}

	// ---------------------------------------------------------------- drawing

	/**
	 * Centres of the 8 resize marks in MousePositionInfo code order 3..10: NW, NE, SE, SW, N, E, S, W.
	 * A level or upright line has none: its marks would lie on the line, which must stay movable,
	 * and its end points resize it.
	 */
	public static Point2D[] getResizeMarkPoints(Rectangle2D box){
		if(box.getWidth()==0 || box.getHeight()==0) return new Point2D[0];
		double x = box.getX();
		double y = box.getY();
		double w = box.getWidth();
		double h = box.getHeight();
		Point2D[] PTs = new Point2D[8];
		PTs[0] = new Point2D.Double(x, y);
		PTs[1] = new Point2D.Double(x+w, y);
		PTs[2] = new Point2D.Double(x+w, y+h);
		PTs[3] = new Point2D.Double(x, y+h);
		PTs[4] = new Point2D.Double(x+0.5*w, y);
		PTs[5] = new Point2D.Double(x+w, y+0.5*h);
		PTs[6] = new Point2D.Double(x+0.5*w, y+h);
		PTs[7] = new Point2D.Double(x, y+0.5*h);
		return PTs;
	}

	/**
	 * Draw the shape (or the members of a group) with its marks. g is already scaled to drawing
	 * units, and is handed back unchanged.
	 */
	public void drawShape(Graphics g){
		if(element==null) return;
		Graphics2D g2 = (Graphics2D)g.create();
		double scale = DrawParameters.getScale();
		BasicStroke thinStroke = new BasicStroke((float)(1.0/scale));
		if(containerType==GROUP){
			for(int i=0; i<members.length; i++) members[i].drawShape(g2);
		}
		else {
			drawElement(g2);
		}
		if(highlighted && DrawParameters.ENABLE_HIGHLIGHTING){
			g2.setColor(new Color(255, 140, 0, 128));
			g2.setStroke(new BasicStroke((float)(4.0/scale)));
			g2.draw(element.getShape());
		}
		if(selected && mode!=5){
			g2.setStroke(thinStroke);
			Rectangle2D box = getBoundingBox();
			Point2D[] PTs = getResizeMarkPoints(box);
			for(int i=0; i<PTs.length; i++) drawMark(g2, PTs[i], Color.WHITE);
			Point2D[] endPTs = element.getEndPTs();
			for(int i=0; i<endPTs.length; i++) drawMark(g2, endPTs[i], Color.GREEN);
		}
		if(mode==5){
			g2.setStroke(thinStroke);
			drawModifyMarks(g2);
		}
		g2.dispose();
	}

	/** Fill, image, outline, arrowheads, text and node points of a SHAPE. */
	private void drawElement(Graphics2D g2){
		Shape shape = element.getShape();
		if(element.isClosed() && fillColor!=null){
			g2.setColor(fillColor);
			g2.fill(shape);
		}
		if(element.getTypeE()==46){
			Image image = ((ImageElement)element).getBufferedImage();
			if(image!=null){
				Rectangle2D box = element.getBoundingBox();
				// A transform rather than int coordinates, so the image fits exactly at any zoom.
				AffineTransform at = new AffineTransform();
				at.translate(box.getX(), box.getY());
				at.scale(box.getWidth()/image.getWidth(null), box.getHeight()/image.getHeight(null));
				g2.drawImage(image, at, null);
			}
		}
		if(lineColor!=null){
			g2.setColor(lineColor);
			g2.setStroke(getStroke());
			if(!element.isClosed() && arrowType!=0){
				Path2D heads = new Path2D.Double();
				Path2D cut = new Path2D.Double();
				Curve2D curve = element.getCurve2D();
				int numseg = curve.getNumOfSegments();
				if(arrowType==1 || arrowType==3){
					addArrowHead(heads, cut, curve.getP(numseg), curve.getTangent(numseg), 1.0);
				}
				if(arrowType==2 || arrowType==3){
					addArrowHead(heads, cut, curve.getP(0), curve.getTangent(0), -1.0);
				}
				// The outline stops at each head's base, so a thick line ends in the head's point.
				Shape clip = g2.getClip();
				Area area = new Area(new Rectangle2D.Double(-1e6, -1e6, 2e6, 2e6));
				area.subtract(new Area(cut));
				g2.clip(area);
				g2.draw(shape);
				g2.setClip(clip);
				g2.fill(heads);
			}
			else g2.draw(shape);
		}
		if(textBox!=null) textBox.draw(g2);
		if(DrawParameters.DRAW_NODE_POINTS){
			double s = 0.5*MarkSize/DrawParameters.getScale();
			Point2D[] nodes = element.getCurve2D().getNodePoints();
			g2.setColor(Color.DARK_GRAY);
			for(int i=0; i<nodes.length; i++){
				g2.fill(new Rectangle2D.Double(nodes[i].getX()-0.5*s, nodes[i].getY()-0.5*s, s, s));
			}
		}
	}

	/**
	 * The outline stroke from lineWidth and lineStroke (0 solid, 1 dashed, 2 dotted, 3 dash-dot).
	 * Dashes grow with the width so thick lines keep their pattern.
	 */
	private BasicStroke getStroke(){
		float u = Math.max(lineWidth, 1.0f);
		float[] dash = null;
		if(lineStroke==1) dash = new float[]{6*u, 4*u};
		if(lineStroke==2) dash = new float[]{u, 2*u};
		if(lineStroke==3) dash = new float[]{6*u, 3*u, u, 3*u};
		return new BasicStroke(lineWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, dash, 0.0f);
	}

	/**
	 * Adds to heads an arrowhead with its tip at tip, pointing along sign*tangent, and to cut the
	 * part of the line in front of the head's base.
	 */
	private void addArrowHead(Path2D heads, Path2D cut, Point2D tip, Vector2D tangent, double sign){
		double len = Math.hypot(tangent.getX(), tangent.getY());
		if(len==0.0) return;
		double ux = sign*tangent.getX()/len;
		double uy = sign*tangent.getY()/len;
		double L = 8.0 + 3.0*lineWidth;
		double W = 0.4*L;
		double bx = tip.getX() - L*ux;
		double by = tip.getY() - L*uy;
		heads.moveTo(tip.getX(), tip.getY());
		heads.lineTo(bx - W*uy, by + W*ux);
		heads.lineTo(bx + W*uy, by - W*ux);
		heads.closePath();
		double R = Math.max(W, lineWidth);
		double F = L + lineWidth;
		cut.moveTo(bx - R*uy, by + R*ux);
		cut.lineTo(bx - R*uy + F*ux, by + R*ux + F*uy);
		cut.lineTo(bx + R*uy + F*ux, by - R*ux + F*uy);
		cut.lineTo(bx + R*uy, by - R*ux);
		cut.closePath();
	}

	/** A square handle of MarkSize screen pixels. */
	private void drawMark(Graphics2D g2, Point2D P, Color fill){
		double s = MarkSize/DrawParameters.getScale();
		Rectangle2D r = new Rectangle2D.Double(P.getX()-0.5*s, P.getY()-0.5*s, s, s);
		g2.setColor(fill);
		g2.fill(r);
		g2.setColor(Color.BLACK);
		g2.draw(r);
	}

	/**
	 * Modify mode: blue marks at nodes, white marks at line/arc middles and tangent ends, and the
	 * tangent lines. An element without segment modifiers (round rectangle) shows its modifier points.
	 */
	private void drawModifyMarks(Graphics2D g2){
		SegmentModifier[] modifiers = element.getSegmentModifiers();
		// ModifyShapeLS edits a polyline or cubic curve as a general curve, so it shows its marks
		int type = element.getTypeE();
		if(type==54 || type==55) modifiers = ShapeElementUtil.getGeneralCurveElement(element).getSegmentModifiers();
		for(int i=0; i<modifiers.length; i++){
			SegmentModifier m = modifiers[i];
			if(m.getType()==1) drawMark(g2, m.getP(), Color.BLUE);
			if(m.getType()==2) drawMark(g2, m.getP(), Color.WHITE);
			drawTangent(g2, m.getTinP1(), m.getTinP2());
			drawTangent(g2, m.getToutP1(), m.getToutP2());
		}
		if(modifiers.length==0){
			Point2D[] PTs = element.getModifierPTs();
			for(int i=0; i<PTs.length; i++) drawMark(g2, PTs[i], Color.WHITE);
		}
	}

	/** A tangent handle: its line and a white mark at each end; nothing when it has none. */
	private void drawTangent(Graphics2D g2, Point2D P1, Point2D P2){
		if(P1==null) return;
		g2.setColor(Color.BLUE);
		g2.draw(new Line2D.Double(P1, P2));
		drawMark(g2, P1, Color.WHITE);
		drawMark(g2, P2, Color.WHITE);
	}

	// ---------------------------------------------------------------- copy and persistence

	/**
	 * Deep copy: element, text box, properties and members are copied; id and serial number are
	 * kept; the mode goes back to 0 so an undo never restores a drag mode.
	 */
	public Object clone(){
		ShapeContainer copy = null;
		try {
			copy = (ShapeContainer)super.clone();
		}
		catch(CloneNotSupportedException e){
			System.err.println("*** Error ShapeContainer.clone: "+e);
			return null;
		}
		copy.mode = 0;
		copy.highlighted = false;
		copy.properties = new ArrayList(properties);
		if(textBox!=null) copy.textBox = (TextBox)textBox.clone();
		if(containerType==GROUP){
			copy.members = new ShapeContainer[members.length];
			for(int i=0; i<members.length; i++) copy.members[i] = (ShapeContainer)members[i].clone();
			copy.setElement(new GroupElement());
		}
		else if(element!=null){
			copy.setElement((ShapeElement)element.clone());
		}
		return copy;
	}

	public SerializableElement getSerializableElement(){
		SerializableElement se = new SerializableElement();
		se.shapeId = shapeId;
		se.serialNumber = serialNumber;
		se.containerType = containerType;
		if(element!=null) se.elementType = element.getTypeE();
		if(containerType==SHAPE && element!=null){
			se.curve = element.getSerializableCurve2D();
			if(element.getTypeE()==46) se.image = ((ImageElement)element).getByteImage();
		}
		se.fillColor = fillColor;
		se.lineColor = lineColor;
		se.lineWidth = lineWidth;
		se.lineStroke = lineStroke;
		se.arrowType = arrowType;
		se.properties = new ArrayList(properties);
		if(textBox!=null){
			se.text = textBox.getSerializableAttributedString();
			Rectangle2D a = textBox.getTextArea();
			se.textArea = new Rectangle2D.Double(a.getX(), a.getY(), a.getWidth(), a.getHeight());
			se.textAlign = textBox.getTextAlign();
		}
		if(containerType==GROUP){
			se.members = new SerializableElement[members.length];
			for(int i=0; i<members.length; i++) se.members[i] = members[i].getSerializableElement();
		}
		return se;
	}

	public static ShapeContainer createShapeContainer(SerializableElement se){
		ShapeContainer container = null;
		if(se.containerType==GROUP){
			ShapeContainer[] groupMembers = new ShapeContainer[se.members.length];
			for(int i=0; i<groupMembers.length; i++) groupMembers[i] = createShapeContainer(se.members[i]);
			container = new ShapeContainer(groupMembers);
		}
		else {
			container = new ShapeContainer();
			ShapeElement element = createElement(se.elementType);
			if(element==null){
				System.err.println("*** Error ShapeContainer.createShapeContainer: unknown element type "+se.elementType);
			}
			else {
				element.setSerializableCurve2D(se.curve);
				if(se.elementType==46) ((ImageElement)element).setByteImage(se.image);
				container.setElement(element);
			}
		}
		container.shapeId = se.shapeId;
		container.serialNumber = se.serialNumber;
		// Set directly: the group setters would overwrite the members' own style.
		container.fillColor = se.fillColor;
		container.lineColor = se.lineColor;
		container.lineWidth = se.lineWidth;
		container.lineStroke = se.lineStroke;
		container.arrowType = se.arrowType;
		container.properties = new ArrayList(se.properties);
		if(se.textArea!=null){
			TextBox tb = new TextBox(se.textArea);
			if(se.text!=null) tb.setSerializableAttributedString(se.text);
			tb.setTextAlign(se.textAlign);
			container.textBox = tb;
		}
		return container;
	}

	/** An empty element of a saved element type. */
	private static ShapeElement createElement(int type){
		switch(type){
			case 43: return new RectangleElement();
			case 44: return new RoundRectangleElement();
			case 45: return new EllipseElement();
			case 46: return new ImageElement();
			case 51: return new LineElement();
			case 54: return new PolylineElement();
			case 55: return new CubicCurveElement();
			case 56: return new GeneralCurveElement();
		}
		return null;
	}

	// ---------------------------------------------------------------- text

	public String toShortString(){
		String type = (containerType==GROUP) ? "GROUP" : "SHAPE";
		Rectangle2D box = getBoundingBox();
		String boxStr = "null";
		if(box!=null) boxStr = "("+(int)box.getX()+","+(int)box.getY()+","+(int)box.getWidth()+","+(int)box.getHeight()+")";
		return shapeId+" "+type+" box="+boxStr;
	}

	public String toString(){
		String str = "ShapeContainer id="+shapeId+" serial="+serialNumber
			+" type="+((containerType==GROUP) ? "GROUP" : "SHAPE")+" mode="+mode+" selected="+selected;
		str += "\n  element: "+element;
		if(textBox!=null){
			Rectangle2D a = textBox.getTextArea();
			str += "\n  text area: ("+(int)a.getX()+","+(int)a.getY()+","+(int)a.getWidth()+","+(int)a.getHeight()+")";
		}
		for(int i=0; i<members.length; i++){
			str += "\n  member["+i+"]: "+members[i].toShortString();
		}
		return str;
	}

	// ---------------------------------------------------------------- the group element

	/**
	 * The element of a GROUP. Callers move and resize every selected container through its
	 * element, groups included, so a group needs one. It maps every member through the group's
	 * box. Its type 0 lies outside all element types, so single-shape checks reject it.
	 */
	private static class GroupElement extends ShapeElement {

		/** The box the members were last mapped to during a resize drag. */
		Rectangle2D lastBox = null;

		public int getTypeE(){
			return 0;
		}

		public String getShapeIdString(){
			return "Group";
		}

		ShapeContainer[] members(){
			return shapeContainer.getShapeContainers();
		}

		public Rectangle2D getBoundingBox(){
			return ShapeElementUtil.getBoundingBox(members());
		}

		/** A rectangle of the group box, for callers that read a curve. Never drawn. */
		public Curve2D getCurve2D(){
			Rectangle2D b = getBoundingBox();
			return new Rectangle2DE(b.getX(), b.getY(), b.getWidth(), b.getHeight());
		}

		public Shape getShape(){
			return getCurve2D().getShape();
		}

		public boolean isClosed(){
			return true;
		}

		public Rectangle2D createTextArea(){
			return null;
		}

		public SegmentModifier[] getSegmentModifiers(){
			return new SegmentModifier[0];
		}

		public Point2D[] getModifierPTs(){
			return new Point2D[0];
		}

		public void mouseStart(int ctrl, Point2D startPoint){
			super.mouseStart(ctrl, startPoint);
			ShapeContainer[] m = members();
			for(int i=0; i<m.length; i++) m[i].getElement().mouseStart(ctrl, startPoint);
			lastBox = startBox;
		}

		/** Each member translates by the same snapped vector. */
		public void move(int ctrl, Point2D currentPoint, boolean moveTextBox){
			shapeContainer.setChangeCode(5);
			ShapeContainer[] m = members();
			for(int i=0; i<m.length; i++) m[i].getElement().move(ctrl, currentPoint, moveTextBox);
		}

		public void resize(int ctrl, Point2D currentPoint, String mousePosition, boolean resizeTextBox){
			if(!shapeContainer.getBooleanProperty("Enable_Resizing", "GroupElement")) return;
			if(shapeContainer.getBooleanProperty("Keep_Aspect_Ratio", "GroupElement")) ctrl = 1;
			Rectangle2D newBox = ShapeElementUtil.resizeRectangle(ctrl, startBox, startPoint, currentPoint, mousePosition);
			shapeContainer.setChangeCode(5);
			ShapeContainer[] m = members();
			for(int i=0; i<m.length; i++) m[i].getElement().moveResize(lastBox, newBox, resizeTextBox);
			lastBox = newBox;
		}

		public void moveResize(Rectangle2D oldBox, Rectangle2D newBox, boolean resizeTextBox){
			shapeContainer.setChangeCode(5);
			ShapeContainer[] m = members();
			for(int i=0; i<m.length; i++) m[i].getElement().moveResize(oldBox, newBox, resizeTextBox);
		}

		public void create(Point2D startPoint, Point2D currentPoint){
		}

		public void create(Point2D[] points){
		}

		public void create(Rectangle2D boundingBox){
		}

		public void moveEndPoint(int ctrl, int movePtIndex, Point2D currentPoint){
		}

		public void moveEndPoint(int ctrl, int movePtIndex, Point2D oldPoint, Point2D currentPoint){
		}

		public void modify(int ctrl, Point2D oldPoint, Point2D currentPoint){
		}

		public void modifyPoint(Point2D point, String command){
		}

		/** ShapeContainer.clone builds a new one for the copied members instead. */
		public Object clone(){
			return new GroupElement();
		}

		public String toString(){
			return "Group of "+members().length;
		}
	}
}
