package DrawTop;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;

/**
 * Settings and constants of the editor. The static initialiser touches neither ObjectTable nor
 * Swing, so headless code can read it.
 */
public final class DrawParameters {
	// zoom factor; a drawing unit is Scale pixels on screen
	public static double Scale = 1.0;

	// The order is part of the file format: ViewData stores the index.
	public static final String[] SheetSizeString = {"A3", "A4", "A5", "B4", "B5", "Letter"};
	// portrait sizes in mm (width is the short side)
	public static final Dimension[] SheetSizesMM = {
		new Dimension(297, 420), new Dimension(210, 297), new Dimension(148, 210),
		new Dimension(257, 364), new Dimension(182, 257), new Dimension(216, 279)};
	public static final Dimension A4_Size = new Dimension(210, 297);
	public static int SheetSize = 1;
	// 0 landscape, 1 portrait
	public static final String[] SheetOrientationString = {"landscape", "portrait"};
	public static int SheetOrientation = 0;

	// 2 while MoveResizeShapeLS drags, else 0
	public static int MODE = 0;
	public static boolean AUTO_ALIGN = true;
	public static boolean ENABLE_CONNECTOR = true;
	// 0 free direction, 1 keep X/Y direction, 2 keep any direction
	public static int AUTO_TRACKING_OPTION = 0;
	public static boolean ENABLE_HIGHLIGHTING = true;
	public static boolean DRAW_NODE_POINTS = false;

	public static final Cursor DEFAULT_CURSOR = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
	public static final Cursor CROSSHAIR_CURSOR = Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);

	public static final Font Font12Bold = new Font("Dialog", Font.BOLD, 12);
	public static final Font Font14Bold = new Font("Dialog", Font.BOLD, 14);
	public static final Font DefaultFont = new Font("Dialog", Font.PLAIN, 12);
	public static final Dimension MinTextArea = new Dimension(10, 10);

	// The guidance line sits in the empty part of the tab-title row, right of the three tabs.
	public static final Rectangle GuidancePanelBounds = new Rectangle(200, 0, 1180, 22);

	// pixels per mm at 96 dpi
	static final double PixelPerMM = 3.7795275590551185;

	private DrawParameters() {
	}

	public static double getScale() {
		return Scale;
	}

	/**
	 * The unscaled sheet in pixels; landscape (0) puts the long side across.
	 * A4 landscape gives 1122x793.
	 */
	public static Dimension getSheetSizeByPixel() {
		Dimension mm = SheetSizesMM[SheetSize];
		int w = (int)(mm.width * PixelPerMM);
		int h = (int)(mm.height * PixelPerMM);
		if(SheetOrientation == 0) return new Dimension(h, w);
		return new Dimension(w, h);
	}
}
