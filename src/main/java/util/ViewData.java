/*
 * Holds a drawing view's state (zoom scale, sheet size and orientation codes, panel dimensions and
 * scroll position) and moves it to and from object streams. writeViewData writes a version string
 * and then each field in a fixed order. readViewData reads them back in that same order, so the
 * two methods must change together. A failed write is reported through a return value, while a
 * failed read is rethrown.
 */
package util;

import DrawTop.DrawParameters;

import java.awt.Point;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ViewData implements Serializable {
	public double scale = 1.0;
	/**
	 * sheetSize and sheetOrientation serve as indexes into DrawParameters string arrays in
	 * toString, so a value outside those arrays makes toString throw.
	 */
	public int sheetSize = DrawParameters.SheetSize;
	public int drawPanelWidth = 0;
	public int drawPanelHeight = 0;
	public int sheetOrientation = 0;
	/**
	 * Written with writeObject, so a null position round-trips as null.
	 */
	public Point viewPosition = null;

	/**
	 * Shared by all instances; any value above zero turns on trace printing in both stream
	 * methods.
	 */
	static int debug = 0;

	public double getScale() {
		return this.scale;
	}

	public void setScale(double scale) {
		this.scale = scale;
	}

	public int getSheetSize() {
		return this.sheetSize;
	}

	public void setSheetSize(int sheetSize) {
		this.sheetSize = sheetSize;
	}

	public int getDrawPanelWidth() {
		return this.drawPanelWidth;
	}

	public void setDrawPanelWidth(int drawPanelWidth) {
		this.drawPanelWidth = drawPanelWidth;
	}

	public int getDrawPanelHeight() {
		return this.drawPanelHeight;
	}

	public void setDrawPanelHeight(int drawPanelHeight) {
		this.drawPanelHeight = drawPanelHeight;
	}

	public int getSheetOrientation() {
		return this.sheetOrientation;
	}

	public void setSheetOrientation(int sheetOrientation) {
		this.sheetOrientation = sheetOrientation;
	}

	public Point getViewPosition() {
		return this.viewPosition;
	}

	public void setViewPosition(Point viewPosition) {
		this.viewPosition = viewPosition;
	}
	
	@Override
	public String toString() {
		String str = "";
		str += "scale=" + this.scale + ", SheetSize=" + DrawParameters.SheetSizeString[this.sheetSize] + ", DrawPanel="
				+ this.drawPanelWidth + "," + this.drawPanelHeight + ", SheetOrientation="
				+ DrawParameters.SheetOrientationString[this.sheetOrientation]+", viewPosition="
				+ (viewPosition == null ? "null" : viewPosition.getX()+","+viewPosition.getY());
		return str;
	}

	

	/**
	 * Returns 0 on success or -1 if any write throws. The exception is swallowed here, so callers
	 * must check the result.
	 */
	public static int writeViewData(ObjectOutputStream out, ViewData viewData, String version) throws Exception {
		if (debug > 0)
			System.out.println(" -- writeViewData viewData="+viewData.toString());
		int ret = 0;
		try {
			out.writeUTF(version);
			out.writeDouble(viewData.scale);
			out.writeInt(viewData.sheetSize);
			out.writeInt(viewData.drawPanelWidth);
			out.writeInt(viewData.drawPanelHeight);
			out.writeInt(viewData.sheetOrientation);
			out.writeObject(viewData.viewPosition);
		} catch (Exception e) {
			System.err.println("*** Error ViewData.writeViewData version="+version);
			e.printStackTrace();
			ret = -1;
		}
		if (debug > 0)
			System.out.println(" ++ writeViewData ret==" + ret);
		return ret;
	}

	/**
	 * The version string is read and logged only; it does not select a different field layout.
	 */
	public static ViewData readViewData(ObjectInputStream in) throws Exception {
		ViewData viewData = new ViewData();
		String version="";
		try {
			version = in.readUTF();
			if (debug > 0)
				System.out.println(" -- readViewData version=" + version);
			viewData.scale = in.readDouble();
			viewData.sheetSize = in.readInt();
			viewData.drawPanelWidth = in.readInt();
			viewData.drawPanelHeight = in.readInt();
			viewData.sheetOrientation = in.readInt();
			// A stored object that is not a Point fails this cast and is rethrown like any other
			// read error.
			viewData.viewPosition = (Point) in.readObject();
		} catch (Exception e) {
			System.err.println("*** Error ViewData.readViewData version="+version);
			e.printStackTrace();
			// a broken block leaves the stream misaligned, so the read fails as a whole
			throw e;
		}
		return viewData;
	}
}
