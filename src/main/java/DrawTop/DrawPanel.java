/*
 * Renders the drawing sheet and its shapes through an off-screen image, and accepts shapes dropped
 * from a component library. A paint draws a scaled view into the buffer: each container from the
 * container manager, then the temporary shapes, then the selection drag rectangle. It then copies
 * the buffer to the screen. After each paint, sheet size, zoom, page and the setting flags go to
 * GuidancePanel, but only when that text has changed. A drop centers the transferred container on
 * the drop point and adds it as one undoable step.
 */
package DrawTop;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.geom.Rectangle2D;
import java.text.NumberFormat;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import menu.GuidancePanel;

import shape.ShapeContainer;

import shapeUtil.ComponentLibDialog;
import shapeUtil.ConnectionUtil;
import shapeUtil.TransferableComponent;

import util.ContainerManager;
import util.PageManager;

// Panel  DrawPanel
public class DrawPanel extends JPanel implements DropTargetListener {
	// buffer 
	private Image buffer = null;

	// view information 
	String viewInformation = "";
	String statusInformation = "";
	
	// debug 
	public static int debug = 0;

	int icount = 0;
	
	public DrawPanel() { 
		// set layout
		setLayout (null); 

		// Scale
		Dimension dim = DrawParameters.getSheetSizeByPixel();
		// Zoom is reset to 1.0 here, so the preferred size starts equal to the sheet's pixel size;
		// for example, an 800x600 sheet gives an 800x600 panel.
		DrawParameters.Scale = 1.0;
		double x = dim.getWidth() * DrawParameters.Scale;
		double y = dim.getHeight() * DrawParameters.Scale;
		dim = new Dimension((int)x, (int)y);
		setPreferredSize(dim);
		
		// set opaque
		setOpaque(true);
		setBackground (Color.WHITE);
		setAutoscrolls(true);
		
		// for Drop
   		DropTarget dt = new DropTarget(this, this);
   		setDropTarget(dt);
	}
	
	// update is overridden to call paint() directly, which draws via paintToBuffer
	public void update(Graphics g) {
		paint(g);  
	}

	// [ paint]
	public void paint(Graphics g){
 		if(debug > 0) System.out.println("DrawPanel.paint");
		// use buffer image
		setBuffer();
		// The buffer is reused between paints and only recreated by setBuffer when the panel size
		// changes.
		Graphics bg = buffer.getGraphics();
		// The buffer is kept while the panel size stays (the viewport stretches the panel), so
		// what a larger sheet or zoom left outside the sheet is cleared first.
		bg.setColor(getParent().getBackground());
		bg.fillRect(0, 0, buffer.getWidth(null), buffer.getHeight(null));
		paintToBuffer(bg);
		bg.dispose();
		g.drawImage(buffer, 0, 0, null);

		// view setting information
		showViewInformation();
		// setting option
		showSettingInformation();
	}
	
	// [ paintToBuffer]
	// call
	//   DrawPanel paint(Graphics g)
	public void paintToBuffer(Graphics g){
		if(debug > 0) System.out.println("paintToBuffer");
		Graphics2D g2 = (Graphics2D)g;
		Color old_color = g2.getColor();
		Dimension dim = getPreferredSize();
		// The sheet outline is drawn before the scale is applied, so it uses the scaled pixel size
		// from getPreferredSize; shapes drawn after the scale use drawing units.
		Rectangle2D r = new Rectangle2D.Double(0.1,0.1,dim.getWidth()-0.2, dim.getHeight()-0.2);
		g2.setColor(Color.WHITE);
		g2.fill(r);
		g2.setColor(Color.BLACK);
		g2.draw(r);

		ContainerManager  container_manager = ObjectTable.getContainerManager();
		ShapeContainer[] containers = container_manager.getContainers();
		
		double scale = DrawParameters.getScale();
		// Containers are drawn in array order, then temporary shapes, then the drag rectangle, so
		// each later layer appears on top of the earlier ones.
		g2.scale(scale, scale);

		for(int i = 0; i <  containers.length; i++){
			containers[i].drawShape(g);
		}
		ObjectTable.getTempShapeManager("DrawPanel").drawTempShape(g);
		ObjectTable.getSelectionLS().drawDraggedRectangle(g);
		
		g2.setColor(old_color);
		// Multiplying by the inverse scale undoes the earlier scale, so the caller's Graphics is
		// left unscaled.
		g2.scale(1.0/scale, 1.0/scale);
	}

	private void setBuffer() {
		Dimension dim = getSize();
		// A new image is created on first use and whenever width or height differ from the current
		// panel size.
		if (buffer ==  null || (buffer.getWidth(null) != dim.width) || (buffer.getHeight(null) != dim.height)) {
			buffer = createImage(dim.width, dim.height);
		}
	}

	private void showViewInformation() {
		PageManager pm = ObjectTable.getPageManager("DrawPanel");
		// With no page manager or page list, no view message is sent.
		if(pm == null || pm.getPageList() == null) return;
		String size = DrawParameters.SheetSizeString[DrawParameters.SheetSize];
		NumberFormat nf = NumberFormat.getPercentInstance();
		String s = " " + size;
		// A percent format shows a scale of 1.0 as 100% and 1.5 as 150%.
		s +=   ",  zoom=" + nf.format(DrawParameters.Scale);
		s +=   ",  page=" + pm.getCurrentPage() + " ("+String.valueOf(pm.getPageList().size())+")";
		// Caching the last text keeps GuidancePanel from being updated on every repaint when
		// nothing changed.
		if(!s.equals(viewInformation)) {
			GuidancePanel.showViewMessage(s);
			viewInformation = s;		
		}
	}

	private void showSettingInformation() {
		String s = " Setting:  ";
		String s2 = "off";
		if(DrawParameters.AUTO_ALIGN) s2 = "on";
		s +=   "Auto_align=" + s2;
		s2 = "disable";
		if(DrawParameters.ENABLE_CONNECTOR) s2 = "enable";
		s +=   ",  Connector=" + s2;
		s2 = "free direction";
		// Any tracking option other than 1 or 2 is reported as free direction.
		if(DrawParameters.AUTO_TRACKING_OPTION == 1) s2 = "keep X/Y direction";
		if(DrawParameters.AUTO_TRACKING_OPTION == 2) s2 = "keep any direction";
		s +=   ",  Auto tracking=" + s2;
		s2 = "disable";
		if(DrawParameters.ENABLE_HIGHLIGHTING) s2 = "enable";
		s +=   ",  Hilighting=" + s2;
		s2 = "disable";
		if(DrawParameters.DRAW_NODE_POINTS) s2 = "enable";
		s +=   ",  Draw Node Points=" + s2;
		if(!s.equals(statusInformation)) {
			GuidancePanel.showSettingsMessage(s);
			statusInformation = s;		
		}
	}

	// for paint test
	public void repaint(String s) {
		if(debug > 0) {
			long start = System.currentTimeMillis();
			// In debug mode, 1000 repaint requests are timed with currentTimeMillis, and the call
			// site and a running count are printed.
			for(int i = 0; i < 1000; i++) {
				repaint();
			}
			long end = System.currentTimeMillis(); 
			double d = end - start;
			System.out.println("repaint time=" + d + " microsecond" + ", callFrom=" + s + ", count=" + icount++);
		}else {
			repaint();
		}
	}
	
	///////////
	// Implement DropTargetListener
	 public void dragEnter(DropTargetDragEvent dtde){	}
	 public void dragExit(DropTargetEvent dte) {}
	 public void dragOver(DropTargetDragEvent dtde) {}
	 public void dropActionChanged(DropTargetDragEvent dtde) {}
	  
	 public void drop(DropTargetDropEvent dtde) {
	     // Only data in the component flavor is accepted; any other drag is rejected at the else
	     // branch.
	     if (dtde.isDataFlavorSupported(TransferableComponent.componentFlavor)) {
	         dtde.acceptDrop(DnDConstants.ACTION_COPY);
	         if(debug > 0) System.out.println("DrawPanel drop");
	         Transferable tr = dtde.getTransferable();
	         ShapeContainer container = null;
	         try {
	        	 Object o = tr.getTransferData(TransferableComponent.componentFlavor);
	        	 container = (ShapeContainer) o; 
	         } catch (Exception e) {
	        	 // If the transfer data cannot be read or cast to ShapeContainer, the drop is
	        	 // reported as failed.
	        	 dtde.dropComplete(false);
	        	 return;
	         }
	         if(container == null) return;
	         
	         // reject the drop if point p lies inside the ComponentLibDialog
	         Point p = dtde.getLocation();
	         ComponentLibDialog cd = ObjectTable.getComponentLibDialog();
	         Point pos = SwingUtilities.convertPoint(this, p, cd);
	         Dimension dim = cd.getSize();
	        
	         // The drop point is converted into dialog coordinates, and a point on or inside the
	         // dialog's edges cancels the drop.
	         if( (pos.x >= 0) && (pos.x <= dim.width) && (pos.y >= 0) && (pos.y <= dim.height)){
	        	 if(debug > 0) System.out.println("** Warning drop point is inside ComponentLibDialog" +
				         	" drop p=" + p + ", pos=" + pos + ", ComponentLibDialog size=" + dim);
	        	 dtde.dropComplete(false);
        		 return;
	         }

	         // center the dropped shape on the drop point, in drawing units (pixels / scale)
	         Rectangle2D oldbox = container.getBoundingBox();
	         // The point is divided by scale to get drawing units, and half the box is subtracted
	         // to center it. For example, p=(300,200), scale 2.0 and a 40x20 box give (130,90).
	         double cx = p.getX()/DrawParameters.getScale()-0.5*oldbox.getWidth();
	         double cy = p.getY()/DrawParameters.getScale()-0.5*oldbox.getHeight();
	         Rectangle2D newbox = new Rectangle2D.Double(cx, cy, oldbox.getWidth(), oldbox.getHeight());
	         ContainerManager cm = ObjectTable.getContainerManager();
	         // The select, move, new id and add steps sit between undoSetupStart and undoSetupEnd,
	         // so one undo removes the whole drop.
	         cm.undoSetupStart();
	         container.setSelected(true);
	         ConnectionUtil.moveResize(container, oldbox, newbox, false, false);
	         // The container gets new shape ids from the manager before it is added, so they are
	         // set before it joins the manager's containers.
	         container.setNewShapeId(cm, true);
	         cm.addContainer(container);
	         cm.undoSetupEnd();
	         
	         repaint();
	         dtde.dropComplete(true);
	     }else{
	    	 dtde.rejectDrop();
	     }
	 }
}
