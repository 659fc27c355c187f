package util;

import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Short number, point and rectangle texts for debug and toString output.
 */
public class Util {

	/**
	 * @return v with at most 2 fraction digits, no grouping, '.' as separator in every locale.
	 */
	public static String Num(double v) {
		DecimalFormat df = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US));
		return df.format(v);
	}

	public static String Pt(Point2D p) {
		if(p == null) return "null";
		return "(" + Num(p.getX()) + ", " + Num(p.getY()) + ")";
	}

	public static String Rect(Rectangle2D r) {
		if(r == null) return "null";
		return "x,y,w,h=" + Num(r.getX()) + ", " + Num(r.getY()) + ", " + Num(r.getWidth()) + ", " + Num(r.getHeight());
	}

	/**
	 * corners: (x1, y1)-(x2, y2)
	 */
	public static String RectC(Rectangle2D r) {
		if(r == null) return "null";
		return "(" + Num(r.getMinX()) + ", " + Num(r.getMinY()) + ")-(" + Num(r.getMaxX()) + ", " + Num(r.getMaxY()) + ")";
	}

	public static String Dim(Dimension d) {
		if(d == null) return "null";
		return d.width + " x " + d.height;
	}
}
