package util;

import DrawTop.DrawParameters;

import java.awt.Point;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import shape.SerializableElement;
import shape.ShapeContainer;

/**
 * Reads and writes *.draw files and the component library: ObjectStream data holding, per page,
 * its ViewData and its shapes as SerializableElements.
 *   "DrawTop", version, number of pages, then per page: ViewData, container list
 *   container list: version, size, SerializableElement ...
 */
public class DrawFileIo {
	static final String Magic = "DrawTop";
	static final String VERSION = "ver1.0";
	static final String LibraryVersion = "ver0.0"; // written by ComponentManager
	public static int debug = 0;

	public DrawFileIo() {
	}

	public ArrayList readPageList(String filePath) throws Exception {
		ArrayList pageList = new ArrayList();
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(filePath));
		try {
			String magic = in.readUTF();
			String version = in.readUTF();
			if(!magic.equals(Magic) || !version.equals(VERSION))
				throw new IOException("not a draw file or unknown version: " + magic + " " + version);
			int numOfPages = in.readInt();
			for(int page=1; page<=numOfPages; page++) {
				// readViewData throws on a broken stream; values out of range are checked here.
				ViewData viewData = ViewData.readViewData(in);
				if(viewData.sheetSize < 0 || viewData.sheetSize >= DrawParameters.SheetSizeString.length
						|| viewData.sheetOrientation < 0 || viewData.sheetOrientation > 1 || !(viewData.scale > 0))
					throw new IOException("broken view data of page " + page);
				if(viewData.viewPosition == null) viewData.viewPosition = new Point(0, 0);
				ArrayList list = readContainerList(page, in);
				pageList.add(new PageData(list, viewData, new UndoDrawManager()));
			}
		} finally {
			in.close();
		}
		if(debug>0) System.out.println("** DrawFileIo.readPageList pages=" + pageList.size() + ", file=" + filePath);
		return pageList;
	}

	public void writePageList(String filePath, ArrayList pageList) throws Exception {
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(filePath));
		try {
			out.writeUTF(Magic);
			out.writeUTF(VERSION);
			out.writeInt(pageList.size());
			for(int i=0; i<pageList.size(); i++) {
				PageData pageData = (PageData)pageList.get(i);
				if(ViewData.writeViewData(out, pageData.viewData, VERSION) != 0)
					throw new IOException("view data of page " + (i+1) + " not written");
				writeContainerList(i+1, out, VERSION, pageData.ContainerList);
			}
		} finally {
			out.close();
		}
		if(debug>0) System.out.println("** DrawFileIo.writePageList pages=" + pageList.size() + ", file=" + filePath);
	}

	/** page: 1-based page, 0 for the component library. Throws on empty or broken data. */
	public ArrayList readContainerList(int page, ObjectInputStream in) throws Exception {
		String version = in.readUTF();
		if(!version.equals(VERSION) && !version.equals(LibraryVersion))
			throw new IOException("unknown version " + version + ", page=" + page);
		int size = in.readInt();
		ArrayList list = new ArrayList();
		for(int i=0; i<size; i++) {
			SerializableElement se = (SerializableElement)in.readObject();
			list.add(ShapeContainer.createShapeContainer(se));
		}
		if(debug>0) System.out.println("** DrawFileIo.readContainerList page=" + page + ", size=" + size);
		return list;
	}

	/** Flushes but does not close out: several pages share one stream. */
	public void writeContainerList(int page, ObjectOutputStream out, String version, ArrayList list) throws Exception {
		out.writeUTF(version);
		out.writeInt(list.size());
		for(int i=0; i<list.size(); i++) {
			ShapeContainer container = (ShapeContainer)list.get(i);
			out.writeObject(container.getSerializableElement());
		}
		out.flush();
		if(debug>0) System.out.println("** DrawFileIo.writeContainerList page=" + page + ", size=" + list.size());
	}
}
