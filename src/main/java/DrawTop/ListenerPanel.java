package DrawTop;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.InputMethodEvent;
import java.awt.event.InputMethodListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.font.TextHitInfo;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.im.InputMethodRequests;
import java.text.AttributedCharacterIterator;
import java.text.AttributedCharacterIterator.Attribute;
import java.text.AttributedString;

import javax.swing.JPanel;

import shape.ShapeContainer;

/**
 * The one surface that receives the mouse for every drawing listener. It lies over DrawPanel
 * with the same origin and size: AWT gives mouse events to the deepest component that takes them,
 * so DrawPanel (autoscrolls) itself would hide any wrapper. It paints nothing and has no drop
 * target, so drops still reach DrawPanel. Keys go to the text box being edited.
 */
public class ListenerPanel extends JPanel implements KeyListener, InputMethodListener, InputMethodRequests {
	int debug = 0;

	public ListenerPanel() {
		setOpaque(false);
		setLayout(null);
		// drags past the edge scroll the sheet
		setAutoscrolls(true);
		setFocusable(true);
		addKeyListener(this);
		addInputMethodListener(this);
		enableInputMethods(true);
	}

	/**
	 * Follows the size of DrawPanel, which the viewport may stretch beyond its preferred size.
	 */
	public void addNotify() {
		super.addNotify();
		final Component parent = getParent();
		setBounds(0, 0, parent.getWidth(), parent.getHeight());
		parent.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				setBounds(0, 0, parent.getWidth(), parent.getHeight());
			}
		});
	}

	/**
	 * The point of a mouse event on this panel in drawing units: pixels / scale.
	 */
	public static Point2D getDrawingPoint(MouseEvent e) {
		double scale = DrawParameters.getScale();
		return new Point2D.Double(e.getX()/scale, e.getY()/scale);
	}

	/**
	 * Takes the keyboard on every press, before the listeners see it.
	 */
	protected void processMouseEvent(MouseEvent e) {
		if(e.getID() == MouseEvent.MOUSE_PRESSED) requestFocusInWindow();
		super.processMouseEvent(e);
	}

	/**
	 * Keys with Ctrl, Alt or Meta are left to the accelerators, which act on the text themselves.
	 * The others are consumed, so "del" (Backspace, Delete) does not fire while typing.
	 */
	private ShapeContainer getTextTarget(KeyEvent e) {
		int mask = InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK | InputEvent.META_DOWN_MASK;
		if((e.getModifiersEx() & mask) != 0) return null;
		return ObjectTable.getContainerManager().getEditableTextBox();
	}

	public void keyTyped(KeyEvent e) {
		ShapeContainer container = getTextTarget(e);
		if(container == null) return;
		container.getTextBox().keyTyped(e);
		e.consume();
	}

	public void keyPressed(KeyEvent e) {
		ShapeContainer container = getTextTarget(e);
		if(container == null) return;
		container.getTextBox().keyPressed(e);
		e.consume();
	}

	public void keyReleased(KeyEvent e) {
	}

	public void inputMethodTextChanged(InputMethodEvent e) {
		ShapeContainer container = ObjectTable.getContainerManager().getEditableTextBox();
		if(container == null) return;
		container.getTextBox().inputMethodTextChanged(e);
		e.consume();
	}

	public void caretPositionChanged(InputMethodEvent e) {
	}

	/**
	 * With requests, an input method sends its composition as InputMethodEvents, which the text
	 * box keeps as uncommitted text; without, only the committed keys would arrive.
	 */
	public InputMethodRequests getInputMethodRequests() {
		return this;
	}

	// The composition window goes under the text area of the box being edited.
	public Rectangle getTextLocation(TextHitInfo offset) {
		Rectangle r = new Rectangle(0, 0, 0, 0);
		ShapeContainer container = ObjectTable.getContainerManager().getEditableTextBox();
		if(container != null) {
			Rectangle2D area = container.getTextBox().getTextArea();
			double scale = DrawParameters.getScale();
			r.setLocation((int)(area.getX()*scale), (int)(area.getMaxY()*scale));
		}
		if(isShowing()) {
			Point p = getLocationOnScreen();
			r.translate(p.x, p.y);
		}
		return r;
	}

	public TextHitInfo getLocationOffset(int x, int y) {
		return null;
	}

	public int getInsertPositionOffset() {
		return 0;
	}

	public AttributedCharacterIterator getCommittedText(int beginIndex, int endIndex, Attribute[] attributes) {
		return new AttributedString("").getIterator();
	}

	public int getCommittedTextLength() {
		return 0;
	}

	public AttributedCharacterIterator cancelLatestCommittedText(Attribute[] attributes) {
		return null;
	}

	public AttributedCharacterIterator getSelectedText(Attribute[] attributes) {
		return new AttributedString("").getIterator();
	}
}
