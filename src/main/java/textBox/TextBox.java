package textBox;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.InputMethodEvent;
import java.awt.event.KeyEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextHitInfo;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.AttributedCharacterIterator;
import java.text.AttributedCharacterIterator.Attribute;
import java.text.AttributedString;
import java.text.CharacterIterator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import DrawTop.DrawParameters;
import DrawTop.ObjectTable;
import shape.ShapeElementUtil;

/**
 * The attributed text of a shape, laid out in a text area (drawing coordinates), with its own editor:
 * caret, selection, typing attributes and uncommitted input-method text.
 * The model is a char buffer with one attribute map per char. Maps are never changed in place,
 * so chars, clones and the typing attributes may share them.
 */
public class TextBox implements Cloneable {
	int debug = 0;
	// Fixed, so that the layout does not depend on the zoom: the text scales with the drawing.
	static final FontRenderContext FRC = new FontRenderContext(null, true, true);
	static final Color SelectionColor = new Color(180, 205, 255);

	Rectangle2D area;
	StringBuilder text = new StringBuilder();
	ArrayList<Map<Attribute,Object>> attrs = new ArrayList<Map<Attribute,Object>>();
	Map<Attribute,Object> typingAttrs = defaultAttrs();
	int textAlign = 0;                 // 0 left, 1 center, 2 right
	boolean editable = false;
	int caret = 0;                     // model index
	int anchor = 0;                    // other end of the selection
	String composed = "";              // uncommitted input-method text, shown at the caret
	int composedCaret = 0;
	ArrayList<Line> lines = null;      // layout cache, null when the text, area or alignment changed

	//==== A laid-out line: chars [start,end) of the display text, origin (x,y) on the baseline.
	static class Line {
		TextLayout layout;
		int start, end;
		float x, y;
		boolean empty;                 // an empty paragraph, laid out as a space for its height
	}

	public TextBox(Rectangle2D textArea){
		area = textArea;
	}

	static Map<Attribute,Object> defaultAttrs(){
		Map<Attribute,Object> m = new HashMap<Attribute,Object>();
		m.put(TextAttribute.FAMILY, DrawParameters.DefaultFont.getFamily());
		m.put(TextAttribute.SIZE, (float)DrawParameters.DefaultFont.getSize());
		return m;
	}

	//==== Area
	public Rectangle2D getTextArea(){ return area; }
	public void setTextArea(Rectangle2D textArea){
		area = textArea;
		lines = null;
	}
	public void resizeTextArea(Rectangle2D oldBox, Rectangle2D newBox){
		// Only the area changes; the font size is kept.
		area = ShapeElementUtil.resizeRectangle(area, oldBox, newBox);
		lines = null;
	}

	public Object clone(){
		try{
			TextBox c = (TextBox)super.clone();
			c.area = (Rectangle2D)area.clone();
			c.text = new StringBuilder(text);
			c.attrs = new ArrayList<Map<Attribute,Object>>(attrs);
			c.editable = false;
			c.composed = "";
			c.anchor = c.caret;
			c.lines = null;
			return c;
		}catch(CloneNotSupportedException e){
			System.err.println("*** Error TextBox.clone "+e);
			return null;
		}
	}

	//==== State
	public boolean isEditable(){ return editable; }
	public void setEditable(boolean b){
		if(b && !editable) setCaret(text.length(), false);
		if(!b){
			composed = "";
			anchor = caret;
		}
		editable = b;
		lines = null;
		showAttributes();
	}
	public boolean isCommittedText(){ return composed.length() == 0; }
	public boolean hasSelectedText(){ return anchor != caret; }
	public int getCaretPosition(){ return caret; }
	int selStart(){ return Math.min(anchor, caret); }
	int selEnd(){ return Math.max(anchor, caret); }
	public void select(int start, int end){
		anchor = start;
		setCaret(end, true);
	}
	//==== Move the caret; extend keeps the anchor. The typing attributes follow the char before the caret.
	void setCaret(int pos, boolean extend){
		caret = Math.max(0, Math.min(pos, text.length()));
		if(!extend) anchor = caret;
		if(caret > 0) typingAttrs = attrs.get(caret-1);
		else if(text.length() > 0) typingAttrs = attrs.get(0);
		if(debug>0) System.out.println("** TextBox.setCaret caret="+caret+", anchor="+anchor);
		showAttributes();
	}
	//==== The font toolbar shows the attributes at the caret of the box being edited.
	void showAttributes(){
		if(editable && ObjectTable.getDrawMain() != null) ObjectTable.getDrawMain().showTextAttributes(this);
	}

	//==== Text access
	public String getString(){ return text.toString(); }
	public AttributedString getAttributedString(){
		return build(text, attrs, 0, text.length());
	}
	public void setAttributedString(AttributedString as){
		text = new StringBuilder();
		attrs = new ArrayList<Map<Attribute,Object>>();
		append(as.getIterator(), text, attrs);
		composed = "";
		lines = null;
		setCaret(text.length(), false);
	}
	public SerializableAttributedString getSerializableAttributedString(){
		return new SerializableAttributedString(getAttributedString().getIterator());
	}
	public void setSerializableAttributedString(SerializableAttributedString s){
		setAttributedString(s.getAttributedString());
	}
	public int getTextAlign(){ return textAlign; }
	public void setTextAlign(int align){
		textAlign = align;
		lines = null;
	}

	//==== An AttributedString of s[from,to) with runs of equal maps merged.
	static AttributedString build(CharSequence s, List<Map<Attribute,Object>> a, int from, int to){
		AttributedString as = new AttributedString(s.subSequence(from, to).toString());
		int i = from;
		while(i < to){
			int j = i+1;
			while(j < to && a.get(j).equals(a.get(i))) j++;
			if(!a.get(i).isEmpty()) as.addAttributes(a.get(i), i-from, j-from);
			i = j;
		}
		return as;
	}
	//==== Append the chars of it and a copy of their attributes (one map per run) over the default font.
	static void append(AttributedCharacterIterator it, StringBuilder sb, List<Map<Attribute,Object>> a){
		Map<Attribute,Object> m = null;
		for(char c = it.first(); c != CharacterIterator.DONE; c = it.next()){
			if(m == null || it.getIndex() == it.getRunStart()){
				m = defaultAttrs();
				m.putAll(it.getAttributes());
			}
			sb.append(c);
			a.add(m);
		}
	}

	//==== Clipboard and editing
	public AttributedCharacterIterator getSelectedText(){
		if(!hasSelectedText()) return null;
		return getAttributedString().getIterator(null, selStart(), selEnd());
	}
	public void deleteSelectedText(){
		if(!hasSelectedText()) return;
		remove(selStart(), selEnd());
	}
	void remove(int start, int end){
		text.delete(start, end);
		attrs.subList(start, end).clear();
		lines = null;
		setCaret(start, false);
	}
	public void insertText(AttributedCharacterIterator it){
		StringBuilder sb = new StringBuilder();
		ArrayList<Map<Attribute,Object>> a = new ArrayList<Map<Attribute,Object>>();
		append(it, sb, a);
		insert(sb.toString(), a);
	}
	public void insertString(String s){
		s = s.replace("\r\n", "\n").replace('\r', '\n');
		insert(s, Collections.nCopies(s.length(), typingAttrs));
	}
	void insert(String s, List<Map<Attribute,Object>> a){
		deleteSelectedText();
		text.insert(caret, s);
		attrs.addAll(caret, a);
		lines = null;
		setCaret(caret + s.length(), false);
	}

	//==== Styling: the selection and what is typed next. A null value removes the attribute.
	public void setTextAttribute(Attribute key, Object value){
		if(key == TextAttribute.SIZE && value instanceof Number) value = ((Number)value).floatValue();
		for(int i=selStart(); i<selEnd(); i++) attrs.set(i, with(attrs.get(i), key, value));
		typingAttrs = with(typingAttrs, key, value);
		lines = null;
		// The toolbar shows the new state; subscript and superscript share one attribute, so
		// turning one on turns the other's toggle off.
		showAttributes();
	}
	static Map<Attribute,Object> with(Map<Attribute,Object> m, Attribute key, Object value){
		Map<Attribute,Object> n = new HashMap<Attribute,Object>(m);
		if(value == null) n.remove(key);
		else n.put(key, value);
		return n;
	}
	public Object getTextAttribute(Attribute key){
		return typingAttrs.get(key);
	}

	//==== Display text: the committed text with the composed text inserted at the caret.
	String displayString(){
		if(composed.length() == 0) return text.toString();
		return new StringBuilder(text).insert(caret, composed).toString();
	}
	List<Map<Attribute,Object>> displayAttrs(){
		if(composed.length() == 0) return attrs;
		ArrayList<Map<Attribute,Object>> a = new ArrayList<Map<Attribute,Object>>(attrs);
		Map<Attribute,Object> m = with(typingAttrs, TextAttribute.INPUT_METHOD_UNDERLINE, TextAttribute.UNDERLINE_LOW_ONE_PIXEL);
		a.addAll(caret, Collections.nCopies(composed.length(), m));
		return a;
	}
	int displayCaret(){ return caret + composedCaret; }
	int toModel(int d){
		int n = composed.length();
		if(d <= caret) return d;
		return (d < caret+n) ? caret : d-n;
	}

	//==== Layout: paragraphs split at '\n', wrapped to the area width, aligned, from the top of the area.
	ArrayList<Line> getLines(){
		if(lines != null) return lines;
		lines = new ArrayList<Line>();
		String s = displayString();
		List<Map<Attribute,Object>> a = displayAttrs();
		float width = (float)Math.max(area.getWidth(), 1);
		float y = (float)area.getY();
		int pStart = 0;
		while(true){
			int pEnd = s.indexOf('\n', pStart);
			if(pEnd < 0) pEnd = s.length();
			ArrayList<Line> para = new ArrayList<Line>();
			if(pEnd == pStart){
				Map<Attribute,Object> m = pEnd < s.length() ? a.get(pEnd) : pStart > 0 ? a.get(pStart-1) : typingAttrs;
				Line l = new Line();
				l.layout = new TextLayout(new AttributedString(" ", m).getIterator(), FRC);
				l.start = l.end = pStart;
				l.empty = true;
				para.add(l);
			}else{
				LineBreakMeasurer lbm = new LineBreakMeasurer(build(s, a, pStart, pEnd).getIterator(), FRC);
				while(lbm.getPosition() < pEnd-pStart){
					Line l = new Line();
					l.start = pStart + lbm.getPosition();
					l.layout = lbm.nextLayout(width);
					l.end = pStart + lbm.getPosition();
					para.add(l);
				}
			}
			for(Line l : para){
				y += l.layout.getAscent();
				l.y = y;
				float free = (float)area.getWidth() - l.layout.getVisibleAdvance();
				l.x = (float)area.getX() + (textAlign == 1 ? free/2 : textAlign == 2 ? free : 0);
				y += l.layout.getDescent() + l.layout.getLeading();
				lines.add(l);
			}
			if(pEnd >= s.length()) break;
			pStart = pEnd + 1;
		}
		return lines;
	}
	//==== The line holding display index d (at a wrap, the next line).
	Line lineOf(int d){
		Line line = getLines().get(0);
		for(Line l : getLines()) if(l.start <= d && d <= l.end) line = l;
		return line;
	}
	float caretX(Line l, int d){
		return l.x + l.layout.getCaretInfo(TextHitInfo.leading(d - l.start))[0];
	}
	//==== The last caret index drawn on line l: at a wrap, l.end is drawn at the next line's start.
	int lastIndex(Line l){
		ArrayList<Line> ls = getLines();
		int k = ls.indexOf(l);
		if(k+1 < ls.size() && ls.get(k+1).start == l.end && l.end > l.start) return l.end - 1;
		return l.end;
	}
	//==== Display index of the char boundary nearest to x on line l.
	int hitOnLine(Line l, float x, float y){
		int i = l.start + l.layout.hitTestChar(x - l.x, y - l.y).getInsertionIndex();
		return Math.min(i, lastIndex(l));
	}
	int hitIndex(Point2D p){
		Line line = getLines().get(0);
		for(Line l : getLines()) if(p.getY() >= l.y - l.layout.getAscent()) line = l;
		return toModel(hitOnLine(line, (float)p.getX(), (float)p.getY()));
	}
	//==== Caret index one line up (dir -1) or down (+1), at the same x.
	int verticalMove(int dir){
		ArrayList<Line> ls = getLines();
		Line l = lineOf(caret);
		int k = ls.indexOf(l) + dir;
		if(k < 0) return 0;
		if(k >= ls.size()) return text.length();
		Line t = ls.get(k);
		return hitOnLine(t, caretX(l, caret), t.y);
	}

	public boolean isOnText(Point2D p){
		for(Line l : getLines()){
			if(l.empty) continue;
			Rectangle2D r = new Rectangle2D.Float(l.x, l.y - l.layout.getAscent(), l.layout.getAdvance(),
					l.layout.getAscent() + l.layout.getDescent());
			if(r.contains(p)) return true;
		}
		return false;
	}

	//==== Drawing, in drawing coordinates (g2 is already scaled).
	public void draw(Graphics2D g2){
		ArrayList<Line> ls = getLines();
		Color color = g2.getColor();
		Stroke stroke = g2.getStroke();
		Object antialias = g2.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
		Object metrics = g2.getRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS);
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		if(editable && hasSelectedText()){
			g2.setColor(SelectionColor);
			for(Line l : ls){
				int a = Math.max(selStart(), l.start);
				int b = Math.min(selEnd(), l.end);
				if(a < b) g2.fill(AffineTransform.getTranslateInstance(l.x, l.y).createTransformedShape(
						l.layout.getLogicalHighlightShape(a - l.start, b - l.start)));
			}
		}
		// Text without a FOREGROUND attribute is black.
		g2.setColor(Color.BLACK);
		for(Line l : ls) if(!l.empty) l.layout.draw(g2, l.x, l.y);
		if(editable){
			float w = (float)(1/DrawParameters.getScale());
			g2.setStroke(new BasicStroke(w));
			g2.setColor(Color.GRAY);
			g2.draw(area);
			// The caret over the frame, which it meets with right alignment.
			int d = displayCaret();
			Line l = lineOf(d);
			float x = caretX(l, d);
			g2.setColor(Color.BLACK);
			g2.draw(new Line2D.Float(x, l.y - l.layout.getAscent(), x, l.y + l.layout.getDescent()));
		}
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, antialias);
		g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, metrics);
		g2.setStroke(stroke);
		g2.setColor(color);
	}

	//==== Mouse, in drawing coordinates
	public void mousePressed(Point2D p, boolean shift){
		setCaret(hitIndex(p), shift);
		ObjectTable.repaintDrawPanel();
	}
	public void mouseDragged(Point2D p){
		setCaret(hitIndex(p), true);
		ObjectTable.repaintDrawPanel();
	}

	//==== Keys
	public void keyTyped(KeyEvent e){
		char c = e.getKeyChar();
		// Shortcuts, and Backspace/Delete, which keyPressed handles.
		if(e.isControlDown() || e.isAltDown() || e.isMetaDown()) return;
		if(c == '\r') c = '\n';
		if(c == KeyEvent.CHAR_UNDEFINED || c == 127 || (c < ' ' && c != '\n')) return;
		insertString(String.valueOf(c));
		e.consume();
		ObjectTable.repaintDrawPanel();
	}
	public void keyPressed(KeyEvent e){
		// While composing, keys belong to the input method.
		if(composed.length() > 0) return;
		boolean shift = e.isShiftDown();
		switch(e.getKeyCode()){
		case KeyEvent.VK_BACK_SPACE:
			if(hasSelectedText()) deleteSelectedText();
			else if(caret > 0) remove(caret-1, caret);
			break;
		case KeyEvent.VK_DELETE:
			if(hasSelectedText()) deleteSelectedText();
			else if(caret < text.length()) remove(caret, caret+1);
			break;
		case KeyEvent.VK_LEFT:
			if(hasSelectedText() && !shift) setCaret(selStart(), false);
			else setCaret(caret-1, shift);
			break;
		case KeyEvent.VK_RIGHT:
			if(hasSelectedText() && !shift) setCaret(selEnd(), false);
			else setCaret(caret+1, shift);
			break;
		case KeyEvent.VK_UP:
			setCaret(verticalMove(-1), shift);
			break;
		case KeyEvent.VK_DOWN:
			setCaret(verticalMove(1), shift);
			break;
		case KeyEvent.VK_HOME:
			setCaret(lineOf(caret).start, shift);
			break;
		case KeyEvent.VK_END:
			setCaret(lastIndex(lineOf(caret)), shift);
			break;
		default:
			return;
		}
		e.consume();
		ObjectTable.repaintDrawPanel();
	}

	//==== Input method: the committed part goes into the text, the rest is kept as composed text.
	public void inputMethodTextChanged(InputMethodEvent e){
		AttributedCharacterIterator it = e.getText();
		int committed = e.getCommittedCharacterCount();
		StringBuilder done = new StringBuilder();
		StringBuilder rest = new StringBuilder();
		if(it != null){
			int i = 0;
			for(char c = it.first(); c != CharacterIterator.DONE; c = it.next(), i++){
				if(i < committed) done.append(c);
				else rest.append(c);
			}
		}
		composed = "";
		if(done.length() > 0) insertString(done.toString());
		// The composition replaces the selection.
		if(rest.length() > 0) deleteSelectedText();
		composed = rest.toString();
		composedCaret = e.getCaret() == null ? composed.length()
				: Math.max(0, Math.min(e.getCaret().getInsertionIndex() - committed, composed.length()));
		lines = null;
		if(debug>0) System.out.println("** TextBox.inputMethodTextChanged committed="+done+", composed="+composed);
		e.consume();
		ObjectTable.repaintDrawPanel();
	}
}
