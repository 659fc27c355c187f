package menu;

import DrawTop.DrawParameters;
import DrawTop.ObjectTable;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import shape.ShapeContainer;
import shape.ShapeElementUtil;

import util.ContainerManager;
import util.PageManager;
import util.ViewData;

/**
 * Panel to display the preview of an edited pattern.
 */
class PagePanel extends JPanel implements MouseListener, MouseMotionListener
		{
	DialogOfPageLayout dialog = null;

	int xNumOfFrames = 0;
	int yNumOfFrames = 0;

	private Rectangle2D[] pageFrameRects = null;

	/**
	 * 1-based index of the pressed page; 0 means none.
	 */
	int selectedPage = 0;
	
	/**
	 * 0-based gap index while dragging; -1 means none.
	 */
	int gapIndex = -1;

	final Dimension gap = new Dimension(20,20);

	public static int debug = 0;

	public PagePanel(DialogOfPageLayout dialog) {
		this.dialog = dialog;
		
		addMouseListener(this);
		addMouseMotionListener(this);
	}
	
	/**
	 * Draw the patterns in the panel.
	 */
	public void paint(Graphics g) {
		// set the preferred size of the panel
		setPageLayout();

		Graphics2D g2 = (Graphics2D) g;

		// set clip area to the visible area of the scroll pane
		// (get clip area of g and set it back after drawing done)
		Rectangle viewRect = dialog.getScrollPane().getViewport().getViewRect();
		Shape currentClip = g2.getClip();
		Stroke currentStroke = g2.getStroke();
		
		// Drawing is limited to the viewport's visible part; the old clip is put back at the end.
		g2.setClip(viewRect);

		// fill the whole panel in white
		Dimension pagePanelSize = getPagePanelSize();
		Rectangle2D panelRect = new Rectangle2D.Double(0,0,pagePanelSize.getWidth(),pagePanelSize.getHeight());
		g2.setColor(Color.WHITE);
		g2.fill(panelRect);
		
		g2.setColor(Color.BLACK);
		
		// draw frame of selected page
		if ( selectedPage>=1 ) {
			// The selected page gets a 2 px frame 3 px outside its own border.
			Rectangle2D enlargedRect = ShapeElementUtil.getEnlargedRectangle(pageFrameRects[selectedPage-1],3.0,3.0);
			BasicStroke defaultStroke = new BasicStroke(2.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0f);
			g2.setStroke(defaultStroke);
			g2.draw(enlargedRect);
		}
		
		// draw a line between pages
		double delta = 0.5*gap.getWidth();
		double lineW = getPageFrameSize().getWidth();
		double lineH = getPageFrameSize().getHeight();
		BasicStroke defaultStroke = new BasicStroke(2.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0f);
		g2.setStroke(defaultStroke);
		
		// gapIndex k is the gap after 1-based page k. This draws it half a gap to the right of
		// that page.
		if ( gapIndex>=1 && gapIndex<=pageFrameRects.length ) {
			double lineX = pageFrameRects[gapIndex-1].getX();
			double lineY = pageFrameRects[gapIndex-1].getY();
			Line2D line = new Line2D.Double(lineX+lineW+delta,lineY,lineX+lineW+delta,lineY+lineH);
			g2.draw(line);
		}
		
		// The same gap is also drawn half a gap left of the next page. On one row both lines
		// coincide; across a row wrap they mark both ends.
		if ( gapIndex>=0 && gapIndex<pageFrameRects.length ) {
			double lineX = pageFrameRects[gapIndex].getX();
			double lineY = pageFrameRects[gapIndex].getY();
			Line2D line = new Line2D.Double(lineX-delta,lineY,lineX-delta,lineY+lineH);
			g2.draw(line);
		}
		

		// for each page
		double X = gap.getWidth();
		double Y = gap.getHeight();
		for ( int pageIndex=1; pageIndex<=pageFrameRects.length; pageIndex++ ) {

			// draw frame
			g2.setStroke(currentStroke);
			g2.draw(pageFrameRects[pageIndex-1]);

			// draw page contents
			drawPage(g,pageIndex,pageFrameRects[pageIndex-1]);
			
			// update X and Y
			X += pageFrameRects[pageIndex-1].getWidth()+gap.getWidth();
			if ( (pageIndex-(pageIndex/xNumOfFrames)*xNumOfFrames)==0 ) {
				Y += pageFrameRects[pageIndex-1].getHeight()+gap.getHeight();
				X = gap.getWidth();
			}
		}

		g2.setClip(currentClip);
	}

	/**
	 * Set layout of the panel.
	 */
	public void setPageLayout() {

		// get frame size
		Dimension pageFrameSize = getPageFrameSize();

		// get display frame area size
		JScrollPane scrollpane = dialog.getScrollPane();
		Dimension scrollSize = scrollpane.getPreferredSize();
		Insets scrollInsets = new Insets(30,4,4,4);
		Dimension displayAreaSize = new Dimension((int)(scrollSize.getWidth()-scrollInsets.left-scrollInsets.right),
												  (int)(scrollSize.getHeight()-scrollInsets.top-scrollInsets.bottom));

		// get number of frames / row
		xNumOfFrames = (int)(displayAreaSize.getWidth()/(pageFrameSize.getWidth()+gap.getWidth()));
		
		// get number of frames / column
		PageManager pageManager = ObjectTable.getPageManager("PagePanel");
		int numOfPages = pageManager.getPageList().size();
		// Ceiling division. For example, 7 pages at 3 per row gives 2 full rows plus a remainder,
		// so 3 rows. xNumOfFrames must be at least 1 here and in the row-wrap checks, or integer
		// division throws ArithmeticException.
		yNumOfFrames = numOfPages/xNumOfFrames;
		if ( (numOfPages-yNumOfFrames*xNumOfFrames)>0 ) {
			yNumOfFrames++;
		}

		if ( debug>0 ) {
			System.out.println(" -- PagePanel displayAreaSize="+displayAreaSize+", num of pages="+numOfPages+", pageFrameSize="+pageFrameSize+", x-num of sheets="+xNumOfFrames+", y-num of sheets="+yNumOfFrames);
		}

		// set panel size
		setPreferredSize(getPagePanelSize());
		// set background to white
		setBackground(Color.WHITE);
		
		// Must come after xNumOfFrames is set above, because the rectangles wrap rows by that
		// count.
		pageFrameRects = getPageFrameRects();

		// lay out again, in case the size got changed
		revalidate();
	}

	/**
	 * Get the frame size of the panel.
	 * @return size of the panel frame
	 */
	private Dimension getPageFrameSize() {

		// get A4 sized frame size (mm)
		Dimension A4SizeMM = DrawParameters.A4_Size;
		// 96 pixels per inch divided by 25.4 mm per inch. With the 1/8 ratio, a 297 mm side
		// becomes (int)(297*3.7795*0.125) = 140 px.
		double PixelPerMM = 3.7795275590551185;
		double Ratio = 0.125d;

		// get frame size in pixel
		Dimension pageSize = new Dimension ((int)(A4SizeMM.getHeight()*PixelPerMM*Ratio),
											(int)(A4SizeMM.getWidth()*PixelPerMM*Ratio));

		return pageSize;
	}

	/**
	 * Get the panel size.
	 * @return size of the pattern display panel
	 */
	private Dimension getPagePanelSize() {

		// get scroll panel size
		Dimension scrollPaneSize = dialog.getScrollPane().getPreferredSize();

		// get scroll bar size
		Dimension scrollBarSize = dialog.getScrollPane().getVerticalScrollBar().getSize();

		// get insets of the scroll pane
		Insets insets = dialog.getScrollPane().getInsets();

		// get panel width
		int width = (int)(scrollPaneSize.getWidth()
								- insets.left
								- insets.right
								- scrollBarSize.getWidth());

		// get frame size
		Dimension pageFrameSize = getPageFrameSize();

		// get panel height
		int height = (int)(yNumOfFrames*(pageFrameSize.getHeight()+gap.getHeight())+gap.getHeight());

		Dimension size = new Dimension(width,height);
		return size;
	}

	/**
	 * Get the boundary rectangles of the sheets.
	 * @return array of sheet boundary rectangle
	 */
	private Rectangle2D[] getPageFrameRects() {

		PageManager pageManager = ObjectTable.getPageManager("PagePanel");
		int numOfPages = pageManager.getPageList().size();

		Rectangle2D[] rectangles = new Rectangle2D[numOfPages];

		double X = gap.getWidth();
		double Y = gap.getHeight();

		Dimension pageFrameSize = getPageFrameSize();
		double width = pageFrameSize.getWidth();
		double height = pageFrameSize.getHeight();

		for ( int pageIndex=1; pageIndex<=numOfPages; pageIndex++ ) {
			rectangles[pageIndex-1] = new Rectangle2D.Double(X,Y,width,height);

			X += width+gap.getWidth();

			// Equivalent to pageIndex % xNumOfFrames == 0. After the last frame of a row, the next
			// frame starts a new row at the left gap.
			if ( (pageIndex-(pageIndex/xNumOfFrames)*xNumOfFrames)==0 ) {
				Y += height+gap.getHeight();
				X = gap.getWidth();
			}
		}

		return rectangles;
	}

	/**
	 * Draw sheet pattern in rect.
	 * @param rect rectangle frame to fit the pattern
	 */
	private void drawPage(Graphics g, int pageIndex, Rectangle2D rect) {

		// get page data
		PageManager pageManager = ObjectTable.getPageManager();
		ArrayList list = pageManager.getContainerList(pageIndex);
		ViewData viewData = pageManager.getViewData(pageIndex);

		ContainerManager containerManager = new ContainerManager();
		containerManager.setContainerList(list);

		// get scale to fit pattern to rect
		double scale = getScale(viewData,rect);

		if ( debug>0 ) {
			System.out.println(" -- DrawPage pageIndex="+pageIndex+", rect="+rect+", scale="+scale);
		}

		// save current graphic status
		Graphics2D g2 = (Graphics2D) g;
		Color currentColor = g2.getColor();
		AffineTransform currentTransform = g2.getTransform();

		// transform image to fit the rectangle
		g2.translate(rect.getX(), rect.getY());
		
		// transform without centring
		int orientation = viewData.getSheetOrientation();
		// Orientation 1 moves the origin to the bottom-left corner and turns it -90 degrees, so
		// the sheet's x axis runs upward.
		if ( orientation==1 ) {
			g2.translate(0,rect.getHeight());
			g2.rotate(-90.0*Math.PI/180.0);
		}

		g2.scale(scale,scale);

		// draw pattern
		ShapeContainer[] containers = containerManager.getContainers();
		for ( int i=0; i<containers.length; i++ ) {
			// g and g2 are the same object, so the translate, rotate and scale above apply here.
			containers[i].drawShape(g);
		}
		
		// restore graphic status to draw other elements
		g2.setTransform(currentTransform);

		// write page-index string
		String pageStr = "page-"+pageIndex;
		// The -15 roughly centres the label, and +12 puts it below the frame.
		g2.drawString(pageStr,
				(int)(rect.getX()+rect.getWidth()/2.0-15.0),
				(int)(rect.getY()+rect.getHeight()+12.0));

		// restore color
		g2.setColor(currentColor);
	}

	/**
	 * Get scale to fit a page to rect.
	 * @param viewData ViewData instance of the page
	 * @param rect Rectangle to draw the page
	 */
	private double getScale(ViewData viewData,Rectangle2D rect) {

		// get sheet size
		int sheetSize = viewData.getSheetSize();
		Dimension sheetDimensionMM = DrawParameters.SheetSizesMM[sheetSize];
		// Width and height are swapped to match the landscape frames, so the scale below uses the
		// sheet's longer side.
		sheetDimensionMM = new Dimension((int)sheetDimensionMM.getHeight(),(int)sheetDimensionMM.getWidth());
		double pixelPerMM = 3.7795275590551185;
		Dimension sheetDimension = new Dimension((int)(sheetDimensionMM.getWidth()*pixelPerMM),(int)(sheetDimensionMM.getHeight()*pixelPerMM));

		// get scale
		double width = rect.getWidth();
		// Fits by width only. For example, a 297 mm side is 1122 px, and a 140 px frame gives a
		// scale of about 0.125.
		double scale = width/(sheetDimension.getWidth());

		return scale;
	}

	public void mousePressed(MouseEvent e)
	{
		double X = (double)e.getX();
		double Y = (double)e.getY();
		
		Point2D startPoint = new Point2D.Double(X,Y);
		int index=ptInside(startPoint);
		if ( index>0 ) {
			selectedPage = index;
		}
		else {
			selectedPage = 0;
		}
		
		repaint();
	}

	public void mouseDragged(MouseEvent e)
	{
		double X = (double)e.getX();
		double Y = (double)e.getY();
		
		Point2D currentPoint = new Point2D.Double(X,Y);
		gapIndex = getNearestGap(currentPoint);
		
		repaint();
	}

	public void mouseMoved(MouseEvent e) { }
	
	public void mouseReleased(MouseEvent e)
	{
		double X = (double)e.getX();
		double Y = (double)e.getY();
		
		Point2D endPoint = new Point2D.Double(X,Y);
		gapIndex = getNearestGap(endPoint);
		
		PageManager pageManager = ObjectTable.getPageManager("PagePanel");
		
		if ( debug>0 ) {
			System.out.println("mouseReleased  this.selectedPage="+selectedPage+", this.gapIndex="+this.gapIndex);
		}
		
		if ( selectedPage>=1 && gapIndex>=0 ) {
			// The 0-based gap is passed as a 1-based position, so gap 0 means before the first
			// page.
			pageManager.movePage(selectedPage,gapIndex+1);
		}

		// Cleared after every release so the selection frame and gap line disappear.
		selectedPage = 0;
		gapIndex = -1;
		
		repaint();
	}

	public void mouseClicked(MouseEvent e) { }
	public void mouseEntered(MouseEvent e) { }
	public void mouseExited(MouseEvent e) { }
	
	/**
	 * Check in which rectangle a point is in.
	 * @param point   Point to be tested.
	 * @return the index of the rectangle in the array (1,..) including the point, -1 if no rectangle includes the point
	 */
	public int ptInside(Point2D point)
	{
		int index = -1;
		for(int i=1; i<=pageFrameRects.length; i++)
		{
			// No early exit, so the last containing rectangle wins. Returns -1 when none contains
			// the point.
			if ( pageFrameRects[i-1].contains(point) ) index = i;
		}
		
		return index;
	}
	
	/**
	 * Get the index of the nearest gap to the given point.
	 */
	public int getNearestGap(Point2D point)
	{
		int page = -1;
		int side = -1;
		double distMin = Math.pow(10.0, 4.0);
		double X = point.getX();
		double Y = point.getY();
		
		for(int i=1; i<=pageFrameRects.length; i++)
		{
			double x = pageFrameRects[i-1].getX();
			double y = pageFrameRects[i-1].getY();
			double w = pageFrameRects[i-1].getWidth();
			double h = pageFrameRects[i-1].getHeight();
			
			// check the range
			if ( Y<y || Y>y+h ) continue;
			
			double dist1 = Math.abs(X-x);
			double dist2 = Math.abs(X-x-w);
			
			// The comparisons are strict, so on a tie the earlier page and its left edge win. The
			// 10^4 start only has to exceed any in-panel distance.
			if ( dist1 < distMin ) { distMin=dist1; page=i; side=0; }
			if ( dist2 < distMin ) { distMin=dist2; page=i; side=1; }
		}
		
		int gapIndex = -1;
		// The left edge maps to the gap before page i and the right edge to the gap after it, so
		// both give the same index between neighbours.
		if ( page>0 && side==0 ) gapIndex=page-1;
		if ( page>0 && side==1 ) gapIndex=page;
		
		if ( debug>0 ) {
			System.out.println("  -- nearest gap="+gapIndex+", X,Y="+X+","+Y);
		}
		
		return gapIndex;
	}
}
