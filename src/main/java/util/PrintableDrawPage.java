package util;

import DrawTop.ObjectTable;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.ArrayList;

import shape.ShapeContainer;

/**
 * Prints one page of the drawing. Drawing units are 96 dpi pixels and printer units are
 * points, so A4 landscape 1122x793 px fills 842x595 pt. The Book sets the orientation.
 */
public class PrintableDrawPage implements Printable {
	private int page; // 1-based
	public static int debug = 0;

	public PrintableDrawPage(int page) {
		this.page = page;
	}

	/** pageIndex is the Book's index; this always prints its own page. */
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
		if(debug>0) System.out.println("** PrintableDrawPage.print page=" + page + ", pageIndex=" + pageIndex);
		Graphics2D g2 = (Graphics2D)g.create();
		g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
		g2.scale(72.0/96.0, 72.0/96.0);
		ArrayList list = ObjectTable.getPageManager().getContainerList(page);
		for(int i=0; i<list.size(); i++) {
			ShapeContainer container = (ShapeContainer)list.get(i);
			// Selection marks and the highlight under the mouse are not printed.
			boolean selected = container.isSelected();
			boolean highlighted = container.isHighlighted();
			container.setSelected(false);
			container.setHighlighted(false);
			container.drawShape(g2);
			container.setSelected(selected);
			container.setHighlighted(highlighted);
		}
		g2.dispose();
		return PAGE_EXISTS;
	}
}
