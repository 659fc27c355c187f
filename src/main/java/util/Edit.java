package util;

import DrawTop.DrawPanel;
import DrawTop.DrawParameters;
import DrawTop.ObjectTable;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.AttributedCharacterIterator;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;

import shape.ImageElement;
import shape.SerializableElement;
import shape.ShapeContainer;

import textBox.SerializableAttributedString;
import textBox.TextBox;

/**
 * Cut, copy, paste and delete of shapes and of the text of the edited text box, through the
 * system clipboard. The clipboards asked by hasClipboard:
 *   1 attributed text, 2 plain text, 3 DrawTop shapes (a PasteContainer), 4 an external image.
 */
public class Edit {
	/** The flavor of the attributed text that TransferableAttributedString carries. */
	public static final DataFlavor AttributedStringFlavor =
			new DataFlavor(SerializableAttributedString.class, "AttributedString");
	static final DataFlavor ShapesFlavor = new DataFlavor(PasteContainer.class, "DrawTop shapes");
	static final double PasteStep = 10.0; // offset of one repeated paste, in drawing units

	private PasteContainer pasteContainer = null; // the last pasted, keeps its shift count
	private long lastStamp = 0;
	public static int debug = 0;

	public Edit() {
	}

	/** kind: 1 attributed text, 2 plain text, 3 shapes, 4 image */
	public boolean hasClipboard(int kind) {
		Transferable contents = getContents();
		if(contents == null) return false;
		switch(kind) {
		case 1: return contents.isDataFlavorSupported(AttributedStringFlavor);
		case 2: return contents.isDataFlavorSupported(DataFlavor.stringFlavor);
		case 3: return contents.isDataFlavorSupported(ShapesFlavor);
		case 4: return contents.isDataFlavorSupported(DataFlavor.imageFlavor);
		}
		return false;
	}

	private Transferable getContents() {
		return Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
	}

	private void setContents(Transferable contents) {
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(contents, null);
	}

	//////////////////////////////////////////////////////////
	// shapes
	//////////////////////////////////////////////////////////
	/** Puts the selected shapes on the clipboard, stamped with the copy time and "file:page". */
	public void copy() {
		ShapeContainer[] selected = ObjectTable.getContainerManager().getSelectedContainers();
		if(selected.length == 0) return;
		FileIo fileIo = ObjectTable.getFileIo();
		String fileNameAndPage = fileIo.getCurrentFileName() + ":" + fileIo.getCurrentPage();
		// The date is the clipboard id, so two copies must never share it.
		lastStamp = Math.max(System.currentTimeMillis(), lastStamp + 1);
		String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(lastStamp));
		SerializableElement[] elements = new SerializableElement[selected.length];
		for(int i=0; i<selected.length; i++) {
			elements[i] = selected[i].getSerializableElement();
			elements[i].date = date;
			elements[i].fileNameAndPage = fileNameAndPage;
		}
		setContents(new TransferableShapes(new PasteContainer(elements)));
		if(debug>0) System.out.println("** Edit.copy " + selected.length + " shapes, date=" + date);
	}

	public void cut() {
		copy();
		ObjectTable.getContainerManager().deleteSelectedContainers();
	}

	/** Pastes shapes or an image, shifted by the paste count, with new ids, selected, as one undo step. */
	public void paste() {
		Transferable contents = getContents();
		if(contents == null) return;
		PasteContainer candidate = null;
		try {
			if(contents.isDataFlavorSupported(ShapesFlavor)) {
				candidate = (PasteContainer)contents.getTransferData(ShapesFlavor);
			} else if(contents.isDataFlavorSupported(DataFlavor.imageFlavor)) {
				candidate = new PasteContainer(toRGBImage((Image)contents.getTransferData(DataFlavor.imageFlavor)));
			}
		} catch(Exception e) {
			System.err.println("*** Error Edit.paste e=" + e);
			return;
		}
		if(candidate == null) return;
		// The same contents again (perhaps deserialized anew) keep the stored shift count.
		if(pasteContainer == null || !pasteContainer.getId().equals(candidate.getId())) pasteContainer = candidate;
		double shift = pasteContainer.getCurrentShiftCount() * PasteStep;

		ContainerManager cm = ObjectTable.getContainerManager();
		cm.clearSelection();
		cm.undoSetupStart();
		SerializableElement[] elements = pasteContainer.getElementList();
		if(elements != null) {
			for(int i=0; i<elements.length; i++) {
				ShapeContainer container = ShapeContainer.createShapeContainer(elements[i]);
				Rectangle2D box = container.getBoundingBox();
				Rectangle2D newBox = new Rectangle2D.Double(box.getX()+shift, box.getY()+shift, box.getWidth(), box.getHeight());
				container.getElement().moveResize(box, newBox, true);
				addPasted(cm, container);
			}
		} else {
			addPasted(cm, createImageContainer((BufferedImage)pasteContainer.getImage(), shift));
		}
		cm.undoSetupEnd();
		if(debug>0) System.out.println("** Edit.paste " + pasteContainer.toString());
		ObjectTable.repaintDrawPanel();
	}

	private void addPasted(ContainerManager cm, ShapeContainer container) {
		container.setNewShapeId(cm, true);
		container.setSelected(true);
		cm.addContainer(container);
	}

	/** An ImageElement of the image's size, at the top left of the visible sheet plus the shift. */
	private ShapeContainer createImageContainer(BufferedImage image, double shift) {
		double x = 0, y = 0;
		DrawPanel drawPanel = ObjectTable.getDrawPanel();
		if(drawPanel != null) {
			Rectangle visible = drawPanel.getVisibleRect();
			x = visible.getX()/DrawParameters.getScale();
			y = visible.getY()/DrawParameters.getScale();
		}
		ImageElement element = new ImageElement();
		element.create(new Rectangle2D.Double(x+shift, y+shift, image.getWidth(), image.getHeight()));
		// ImageElement takes its image only as bytes
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "JPG", bytes);
		} catch(Exception e) {
			System.err.println("*** Error Edit.createImageContainer e=" + e);
		}
		element.setByteImage(bytes.toByteArray());
		ShapeContainer container = new ShapeContainer();
		container.setElement(element);
		container.setLineColor(null); // a picture has no frame
		return container;
	}

	/** The image drawn onto an RGB image, which JPEG, the form ImageElement keeps, needs. */
	private BufferedImage toRGBImage(Image image) {
		BufferedImage bufferedImage = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_RGB);
		Graphics g = bufferedImage.getGraphics();
		g.drawImage(image, 0, 0, null);
		g.dispose();
		return bufferedImage;
	}

	/** Deletes the selected shapes as one undo step. */
	public void delete() {
		ObjectTable.getContainerManager().deleteSelectedContainers();
	}

	//////////////////////////////////////////////////////////
	// text of the edited text box
	//////////////////////////////////////////////////////////
	private TextBox getEditableTextBox() {
		ShapeContainer container = ObjectTable.getContainerManager().getEditableTextBox();
		if(container == null) return null;
		return container.getTextBox();
	}

	public void copyText() {
		TextBox textBox = getEditableTextBox();
		if(textBox == null) return;
		AttributedCharacterIterator text = textBox.getSelectedText();
		if(text == null) return;
		setContents(new TransferableAttributedString(text));
	}

	public void cutText() {
		copyText();
		deleteText();
	}

	/** Attributed text keeps its styles; plain text from other programs is inserted as a string. */
	public void pasteText() {
		TextBox textBox = getEditableTextBox();
		Transferable contents = getContents();
		if(textBox == null || contents == null) return;
		try {
			if(contents.isDataFlavorSupported(AttributedStringFlavor)) {
				SerializableAttributedString s = (SerializableAttributedString)contents.getTransferData(AttributedStringFlavor);
				textBox.insertText(s.getAttributedString().getIterator());
			} else if(contents.isDataFlavorSupported(DataFlavor.stringFlavor)) {
				textBox.insertString((String)contents.getTransferData(DataFlavor.stringFlavor));
			}
		} catch(Exception e) {
			System.err.println("*** Error Edit.pasteText e=" + e);
		}
		ObjectTable.repaintDrawPanel();
	}

	public void deleteText() {
		TextBox textBox = getEditableTextBox();
		if(textBox == null) return;
		textBox.deleteSelectedText();
		ObjectTable.repaintDrawPanel();
	}


	/** Carries copied shapes through the clipboard. */
	static class TransferableShapes implements Transferable {
		private PasteContainer pasteContainer;

		TransferableShapes(PasteContainer pasteContainer) {
			this.pasteContainer = pasteContainer;
		}

		public DataFlavor[] getTransferDataFlavors() {
			return new DataFlavor[] {ShapesFlavor};
		}

		public boolean isDataFlavorSupported(DataFlavor flavor) {
			return ShapesFlavor.equals(flavor);
		}

		public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
			if(!isDataFlavorSupported(flavor)) throw new UnsupportedFlavorException(flavor);
			return pasteContainer;
		}
	}
}
