/*
 * Drives a TextBox with synthetic key and input-method events and checks the resulting text,
 * caret, selection, attribute runs and line placement, then round-trips
 * SerializableAttributedString through Java serialization. The helpers build every event with one
 * shared panel as source, and box types a string one char at a time into a 200 by 100 box at
 * (10,10). runs prints an attribute's runs with offsets relative to the iterator's begin index, so
 * a sub-range prints from 0 just as a whole text does.
 */
package textBox;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.InputEvent;
import java.awt.event.InputMethodEvent;
import java.awt.event.KeyEvent;
import java.awt.font.TextAttribute;
import java.awt.font.TextHitInfo;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

/** The editing rules of a text box and the serializable form of attributed text. */
public class TextBoxTest {
	/**
	 * Used only as the event source; it is never shown.
	 */
	static final JPanel SRC = new JPanel();

	static TextBox box(String typed) {
		TextBox tb = new TextBox(new Rectangle2D.Double(10, 10, 200, 100));
		// Each char goes through keyTyped, so a '\r' in the input is handled as the Enter key
		// would be.
		for(char c : typed.toCharArray()) type(tb, c, 0);
		return tb;
	}

	static void type(TextBox tb, char c, int mods) {
		tb.keyTyped(new KeyEvent(SRC, KeyEvent.KEY_TYPED, 0, mods, KeyEvent.VK_UNDEFINED, c));
	}

	static void press(TextBox tb, int code, boolean shift) {
		tb.keyPressed(new KeyEvent(SRC, KeyEvent.KEY_PRESSED, 0, shift ? InputEvent.SHIFT_DOWN_MASK : 0, code, KeyEvent.CHAR_UNDEFINED));
	}

	/** The runs of one attribute as "start-limit:value ". */
	public static String runs(AttributedCharacterIterator it, TextAttribute key) {
		StringBuilder sb = new StringBuilder();
		// Steps run by run: after setIndex(i), getRunLimit(key) is the end of the run holding i
		// for that attribute, and the next run starts there. Example: bold on 2..4 of six chars
		// prints 0-2:null 2-4:2.0 4-6:null.
		for(int i = it.getBeginIndex(); i < it.getEndIndex(); i = it.getRunLimit(key)) {
			it.setIndex(i);
			sb.append(i - it.getBeginIndex()).append('-').append(it.getRunLimit(key) - it.getBeginIndex()).append(':').append(it.getAttribute(key)).append(' ');
		}
		return sb.toString();
	}

	public static String runs(TextBox tb, TextAttribute key) {
		return runs(tb.getAttributedString().getIterator(), key);
	}

	@Test
	void keysEditAtTheCaret() {
		TextBox tb = box("ab\rcd");
		// The typed '\r' is stored as '\n', and the caret ends at 5.
		assertEquals("ab\ncd", tb.getString());
		press(tb, KeyEvent.VK_UP, false);
		// Up from column 2 of the second line lands on column 2 of the first, index 2.
		assertEquals(2, tb.getCaretPosition());
		press(tb, KeyEvent.VK_DOWN, false);
		assertEquals(5, tb.getCaretPosition());
		press(tb, KeyEvent.VK_HOME, false);
		// Home goes to the start of the line, index 3 just after the newline.
		assertEquals(3, tb.getCaretPosition());
		press(tb, KeyEvent.VK_BACK_SPACE, false);
		press(tb, KeyEvent.VK_DELETE, false);
		// Backspace removes the '\n' at 2 and Delete then removes c, leaving abd with the caret at
		// 2.
		assertEquals("abd", tb.getString());
		press(tb, KeyEvent.VK_END, false);
		assertEquals(3, tb.getCaretPosition());
		// nothing past the ends; control chars and shortcuts are no text
		press(tb, KeyEvent.VK_DELETE, false);
		press(tb, KeyEvent.VK_HOME, false);
		press(tb, KeyEvent.VK_BACK_SPACE, false);
		type(tb, '\b', 0);
		type(tb, 'c', InputEvent.CTRL_DOWN_MASK);
		assertEquals("abd", tb.getString());
	}

	@Test
	void endAndHomeStayOnAWrappedLine() {
		TextBox tb = new TextBox(new Rectangle2D.Double(10, 10, 60, 100));
		for(char c : "aaaa bbbb cccc dddd".toCharArray()) type(tb, c, 0);
		// The caret is put inside the first word, which the 60-wide box wraps before bbbb.
		tb.select(1, 1);
		press(tb, KeyEvent.VK_END, false);
		assertTrue(tb.getCaretPosition() < 5, "End stops before the wrap");
		press(tb, KeyEvent.VK_HOME, false);
		assertEquals(0, tb.getCaretPosition());
	}

	@Test
	void shiftArrowsSelectAndTypingReplacesTheSelection() {
		TextBox tb = box("Hello");
		press(tb, KeyEvent.VK_LEFT, true);
		press(tb, KeyEvent.VK_LEFT, true);
		// Two Shift+Left from the end select the last two chars, 3..5.
		assertEquals("lo", new SerializableAttributedString(tb.getSelectedText()).getString());
		type(tb, 'p', 0);
		assertEquals("Help", tb.getString());
		assertNull(tb.getSelectedText());
		// an arrow without Shift collapses a selection to its near end
		tb.select(1, 3);
		press(tb, KeyEvent.VK_LEFT, false);
		assertEquals(1, tb.getCaretPosition());
		assertFalse(tb.hasSelectedText());
	}

	@Test
	void attributesGoToTheSelectionOrToWhatIsTypedNext() {
		TextBox tb = box("ab");
		tb.setTextAttribute(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
		type(tb, 'c', 0);
		// WEIGHT_BOLD prints as 2.0; only the c typed after it carries it.
		assertEquals("0-2:null 2-3:2.0 ", runs(tb, TextAttribute.WEIGHT));
		// the caret takes the attributes of the char before it
		press(tb, KeyEvent.VK_LEFT, false);
		assertNull(tb.getTextAttribute(TextAttribute.WEIGHT));
		tb.select(0, 3);
		// With 0..3 selected, the size covers all three chars and a null weight removes the bold;
		// the Integer 20 reads back as the Float 20.
		tb.setTextAttribute(TextAttribute.SIZE, Integer.valueOf(20));
		tb.setTextAttribute(TextAttribute.WEIGHT, null);
		assertEquals(20f, tb.getTextAttribute(TextAttribute.SIZE));
		assertEquals("0-3:null 0-3:20.0 ", runs(tb, TextAttribute.WEIGHT) + runs(tb, TextAttribute.SIZE));
	}

	@Test
	void alignmentPlacesTheLinesInTheArea() {
		TextBox tb = box("Hi");
		// Both points are at the height of the first line, one near the left and one near the
		// right of the 10..210 area.
		Point2D left = new Point2D.Double(12, 18), right = new Point2D.Double(208, 18);
		assertTrue(tb.isOnText(left) && !tb.isOnText(right));
		tb.setTextAlign(2);
		assertTrue(tb.isOnText(right) && !tb.isOnText(left));
		tb.setTextAlign(1);
		// With 1 the text covers x 110, the middle of 10..210.
		assertTrue(tb.isOnText(new Point2D.Double(110, 18)));
	}

	@Test
	void compositionStaysUncommittedUntilTheInputMethodCommitsIt() {
		TextBox tb = box("ab");
		AttributedString text = new AttributedString("xyz");
		tb.inputMethodTextChanged(new InputMethodEvent(SRC, InputMethodEvent.INPUT_METHOD_TEXT_CHANGED,
			text.getIterator(), 0, TextHitInfo.leading(3), null));
		assertFalse(tb.isCommittedText());
		// Backspace during composition must not touch the committed ab.
		press(tb, KeyEvent.VK_BACK_SPACE, false);
		assertEquals("ab", tb.getString());
		// A committed count of 3 commits the whole of xyz after ab and puts the caret behind it.
		tb.inputMethodTextChanged(new InputMethodEvent(SRC, InputMethodEvent.INPUT_METHOD_TEXT_CHANGED,
			text.getIterator(), 3, null, null));
		assertTrue(tb.isCommittedText());
		assertEquals("abxyz", tb.getString());
		assertEquals(5, tb.getCaretPosition());
	}

	@Test
	void serializableFormOfAPartKeepsItsRunsAndDropsWhatCannotBeSaved() throws Exception {
		AttributedString as = new AttributedString("abcdef");
		as.addAttribute(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD, 2, 4);
		as.addAttribute(TextAttribute.INPUT_METHOD_HIGHLIGHT, java.awt.im.InputMethodHighlight.SELECTED_RAW_TEXT_HIGHLIGHT, 0, 6);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try(ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			// Only chars 1..5, bcde, are wrapped, so bold 2..4 becomes 1..3 relative to the part.
			out.writeObject(new SerializableAttributedString(as.getIterator(null, 1, 5)));
		}
		SerializableAttributedString s = (SerializableAttributedString)new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals("bcde", s.getString());
		assertEquals("0-1:null 1-3:2.0 3-4:null ", runs(s.getAttributedString().getIterator(), TextAttribute.WEIGHT));
		// the key is the TextAttribute again, so the text box reads it
		TextBox tb = box("");
		tb.setSerializableAttributedString(s);
		// The caret at 2 takes the attributes of d, the part's char at index 1, which is bold.
		tb.select(2, 2);
		assertEquals(TextAttribute.WEIGHT_BOLD, tb.getTextAttribute(TextAttribute.WEIGHT));
	}
}
