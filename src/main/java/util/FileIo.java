package util;

import DrawTop.DrawMain;
import DrawTop.DrawParameters;
import DrawTop.ObjectTable;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;
import java.io.File;
import java.util.ArrayList;

import javax.print.PrintService;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**  This is the main class getting a control of I/O of DRAW file,
 *   and printing.
 */
public class FileIo {
	private JFileChooser fileChooser;
	/**
	 * Empty means the drawing has no file yet: fileSave then goes to the save-as dialog, and
	 * saveCurrentFile asks about a "nameless" file.
	 */
	private String currentFilePath = "";
	private FileInformation fileInformation = new FileInformation();
	public static int debug = 0;

	/**  Creates the file chooser restricted to *.draw files */
	public FileIo() {
		fileChooser = new JFileChooser();
		ExtensionFileFilter filter = new ExtensionFileFilter();
		filter.addExtension("draw");
		filter.setDescription("*.draw");
		fileChooser.setFileFilter(filter);
	}
	
	public String getCurrentFilePath()
	{
	    return currentFilePath;
	}

	public FileInformation getFileInformation() {
		return fileInformation;
	}

	/** Create a new file after saving the current file if it has been modified
	 */
	public void fileNew() {
		// Returns -1 when nothing changed, so no message is shown and the new file opens directly.
		int ret = saveCurrentFile();
		if (ret == 0) {
			// 0 for yes. 1 for no, 2 for cancel
			String fileName = fileInformation.getSimpleFileName(currentFilePath);
			String message = "The current file was saved as \"" + fileName + "\".\n" + "Then a file will be opened.";
			JOptionPane.showMessageDialog(ObjectTable.getDrawMain(), message);
		}
		if (ret == 1) {
			String message = "The current file was not saved.\nThen a new file will be opened.";
			JOptionPane.showMessageDialog(ObjectTable.getDrawMain(), message);
		}
		if (ret == 2)
			return;

		// The new manager replaces the shared one in ObjectTable before init, so later lookups see
		// the empty document.
		PageManager pageManager = new PageManager();
		ObjectTable.pageManager = pageManager;
		pageManager.init(); // initialize the pageManager
		currentFilePath = "";
		DrawMain drawMain = ObjectTable.getDrawMain();
		drawMain.setTitle("DrawTop file name : ");
	}

	/** Opens a file to edit after saving the current file if it has been modified
	 */
	public void fileOpen() {
		int ret = saveCurrentFile();
		if (ret == 0) { // yes
			String fileName = fileInformation.getSimpleFileName(currentFilePath);
			String message = "The current file was saved as \"" + fileName + "\".\n" + "Then the file open dialog will be opened.";
			JOptionPane.showMessageDialog(ObjectTable.getDrawMain(), message);
		}
		if (ret == 1) {
			String message = "The current file was not saved.\nThen the file open dialog will be opened.";
			JOptionPane.showMessageDialog(ObjectTable.getDrawMain(), message);
		}
		if (ret == 2)
			return; // cancel

		if (debug > 0)
			System.out.println("** FileIO.fileOpen called");
		DrawMain drawMain = ObjectTable.getDrawMain();
		drawMain.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		String directoryPath = fileInformation.getDirectory();
		if (!directoryPath.equals("")) {
			File directory = new File(directoryPath);
			fileChooser.setCurrentDirectory(directory);
			if (debug > 0)
			System.out.println("** File I/O directory set="+directoryPath);
		}
		// Every early return below restores the default cursor set to WAIT above; the drawing shown
		// and its path stay until a file has been read.
		if (fileChooser.showOpenDialog(drawMain) != JFileChooser.APPROVE_OPTION) {
			drawMain.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return;
		}
		String filePath = fileChooser.getSelectedFile().toString();
		// A name typed without the extension gets ".draw", so "plan" opens "plan.draw".
		if (!filePath.endsWith(".draw")) {
			filePath = filePath + ".draw";
		}
		File file = new File(filePath);

		// isFile is false for a missing path and for a directory; both are reported as not found.
		if (!file.isFile()) {
			// File not found
			String str = "Draw file :" + fileInformation.getSimpleFileName(filePath)
					+ " not found";
			JOptionPane.showMessageDialog(ObjectTable.getDrawMain(), str, "",
					JOptionPane.ERROR_MESSAGE);
			drawMain.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return;
		} else {
			if (debug > 0)
				System.out.println("** FileIO.fileOpen filePath=" + filePath);

			// Set directory name for the next I/O
			directoryPath = fileInformation.convertToDirectoryName(filePath);
			// A null directory only logs an error; the directory used for the next dialog stays as
			// before.
			if (directoryPath != null) {
				fileInformation.setFileDirectory(directoryPath);
			} else
				System.err.println("*** Error FileIO.fileOpen: \\ not found in filePath");
			try {

				DrawFileIo drawFileIo = ObjectTable.getDrawFileIo();
				ArrayList newPageList = drawFileIo.readPageList(filePath);
				// A null or empty page list counts as a failed read: the drawing, its path and the
				// title are left as they were.
				if (newPageList == null || newPageList.size() == 0) {
					drawMain.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					return;
				}
				// The page manager is replaced only now that the file has been read.
				PageManager pageManager = new PageManager();
				ObjectTable.pageManager = pageManager;
				pageManager.init();
				pageManager.setPageList(newPageList);
				// Pages are numbered from 1, as in createBook.
				int currentPage = 1;
				pageManager.setCurrentPage(currentPage);
				pageManager.showPage(currentPage);

				// IO completed successfully
				currentFilePath = filePath;
			} catch (Exception e) {
				System.err.println("*** Error FileIO.fileOpen e=" + e);
				e.printStackTrace();
				// IO not completed successfully: the drawing shown keeps its path
			}
		}

		drawMain.setTitle("DrawTop file name : "+ fileInformation.getSimpleFileName(currentFilePath));
		drawMain.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/** Saves the current file; opens the save-as dialog if it has no name yet.
	 */
	public int fileSave() {
		DrawMain drawMain = ObjectTable.getDrawMain();
		// With no file name yet this returns fileSaveAs's result, which is 1 (CANCEL_OPTION) on
		// cancel.
		if (currentFilePath.equals("")) {
			return fileSaveAs();
		}
		if (debug > 0)
			System.out.println("** FileIO.fileSave currentFilePath=" + currentFilePath);
		PageManager pageManager = ObjectTable.getPageManager("FileIO");
		if (debug > 0)
			System.out.println("** FileIO.fileSave called");
		drawMain.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		int ret = 0;
		try {
			// Keep this before writePageList, which writes the list returned by getPageList.
			pageManager.saveCurrentPage();
			DrawFileIo drawFileIo = ObjectTable.getDrawFileIo();
			drawFileIo.writePageList(currentFilePath, pageManager.getPageList());
			if (debug > 0)
				System.out.println("** File I/O successfull outputFile=" + currentFilePath);
			String directory = fileInformation.convertToDirectoryName(currentFilePath);
			fileInformation.setFileDirectory(directory);
			drawMain.setTitle("DrawTop file name : "+ fileInformation.getSimpleFileName(currentFilePath));
			if (debug > 0)
			    System.out.println("** File I/O directory set=" + directory);
		} catch (Exception e) {
			// IO not completed successfully
			System.err.println("*** Error FileIO fileSave e=" + e);
			e.printStackTrace();
			ret = -1;
		}
		fileChooser.rescanCurrentDirectory();
		drawMain.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		// saveCurrentFile treats canUndo as "modified", so clearing the history marks the drawing
		// as saved; a failed save keeps it and returns -1.
		if (ret == 0)
			pageManager.discardAllEdits(); // clear the undo buffer of every page
		return ret;
	}

	/** This opens the file-save-as dialog.
	 */
	public int fileSaveAs() {
		DrawMain drawMain = ObjectTable.getDrawMain();
		String directoryPath = fileInformation.getDirectory();
		if (!directoryPath.equals("")) {
			File directory = new File(directoryPath);
			fileChooser.setCurrentDirectory(directory);
		}
		String filePath = "";
		int ret = fileChooser.showSaveDialog(drawMain);
		// CANCEL_OPTION is 1; saveCurrentFile takes any result but 0 as cancel.
		if (ret == JFileChooser.CANCEL_OPTION) {
			return JFileChooser.CANCEL_OPTION; // cancel
		}
		filePath = fileChooser.getSelectedFile().toString();
		if (!filePath.endsWith(".draw")) {
			filePath = filePath + ".draw";
		}
		directoryPath = fileInformation.convertToDirectoryName(filePath);
		if (!directoryPath.equals("")) {
			if (debug > 0)
				System.out.println("** FileIO.fileSaveAs filePath=" + filePath
					+ "\n   fileDirectory=" + directoryPath);
			fileInformation.setFileDirectory(directoryPath);
		} else
			System.err.println("  Error \\ not found in filePath");

		PageManager pageManager = ObjectTable.getPageManager("FileIO");
		if (debug > 0)
			System.out.println("** FileIO.fileSaveAs called");
		drawMain.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		ret = 0;
		try {
			pageManager.saveCurrentPage();
			DrawFileIo drawFileIo = ObjectTable.getDrawFileIo();
			drawFileIo.writePageList(filePath, pageManager.getPageList());
			// The current path changes only after writePageList returns without an exception.
			currentFilePath = filePath;
			drawMain.setTitle("DrawTop file name : "+ fileInformation.getSimpleFileName(filePath));
			if (debug > 0)
				System.out.println("*** File I/O successfull outputFile=" + filePath);
		} catch (Exception e) {
			// IO not completed successfully
			System.err.println("*** Error: FileIO.fileSaveAs, e=" + e);
			e.printStackTrace();
			ret = -1;
		}
		fileChooser.rescanCurrentDirectory();
		drawMain.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		// A failed save keeps the undo history, so the drawing still counts as changed.
		if (ret == 0)
			pageManager.discardAllEdits(); // clear the undo buffer of every page
		return ret;
	}

	/**  If the current draw data is changed? then ask to the user to save.
	 *   @return
	 *    0 for yes, 1 for no, 2 for cancel, and -1 for the file is not changed. */
	public int saveCurrentFile() {
		int ret = 0;
		ContainerManager containerManager = ObjectTable.getContainerManager();
		UndoDrawManager undoManager = ObjectTable.getUndoDrawManager();
		int size = containerManager.size();
		boolean undo = undoManager.canUndo();
		// Pages not shown count too: each keeps its own shapes and undo history.
		ArrayList pageList = ObjectTable.getPageManager().getPageList();
		for (int i = 0; i < pageList.size(); i++) {
			PageData pageData = (PageData) pageList.get(i);
			size += pageData.ContainerList.size();
			undo = undo || pageData.getUndoDrawManager().canUndo();
		}
		if (debug > 0)
			System.out.println("** FileIO.saveCurrentFile size=" + size + ", undo=" + undo);
		// Both are needed: an empty drawing, or one with no undoable edits, returns -1 without
		// asking.
		if (size != 0 && undo) {
			String fileName = fileInformation.getSimpleFileName(currentFilePath);
			String message;
			if (fileName.equals(""))
				message = "The current nameless file was changed.";
			else
				message = "The \"" + fileName + "\" current file was changed.";
			message += " Do you want to save it?";

			ret = JOptionPane.showConfirmDialog(ObjectTable.getDrawMain(), message, "", JOptionPane.YES_NO_CANCEL_OPTION);
			// Closing the dialog (CLOSED_OPTION, -1) is treated as cancel.
			if (ret == -1)
				ret = 2;

			if (debug > 0)
				System.out.println("** FileIO.currentfileSaved ret1=" + ret);
			// 0 for yes, 1 for no, 2 for cancel
			if (ret == 1)
				return 1;
			else if (ret == 2)
				return 2;

			// case of ret==0; a cancelled or failed save is taken as cancel, so the drawing stays
			if (fileName.equals(""))
				ret = fileSaveAs(); // saving current contents to new file
			else
				ret = fileSave(); // saving current contents
			if (ret != 0)
				return 2;
			return 0;
		}
		return -1;
	}

	/** To print out the current file using the printer setting
	 */
	public void printOut() {

		PrinterJob printerJob = PrinterJob.getPrinterJob();

		// Returns before building the book when no print service exists.
		PrintService[] printerServices = PrinterJob.lookupPrintServices();
		if (printerServices == null || printerServices.length == 0) {
			JOptionPane.showMessageDialog(ObjectTable.getDrawMain(),
					"Printer not found");
			return;
		}

		// The book is set before the dialog, so the dialog can offer the page range.
		Book book = createBook();
		printerJob.setPageable(book);

		// printDialog returns false when the user cancels; print errors are only logged.
		if (printerJob.printDialog()) {
			try {
				printerJob.print();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// ///////////////////////////////////////////////////////////////////
	// Creates a book with one page format for each page,
	// sized from the sheet size and orientation of the page.
	// ////////////////////////////////////////////////////////////////////
	public Book createBook() {
		PageManager pageManager = ObjectTable.getPageManager("FileIO");
		Book book = new Book();

		int numOfPages = pageManager.getPageList().size();
		for (int i = 0; i < numOfPages; i++) {
			ViewData viewData = pageManager.getViewData(i + 1);
			int sheetSize = viewData.getSheetSize();

			// standardized paper sixe in the mm dimension
			Dimension sheetDimension = DrawParameters.SheetSizesMM[sheetSize];
			// Points per millimetre, 72 / 25.4, about 2.835; 210 x 297 mm becomes 595 x 841 points
			// after truncation.
			double pointsPerMM = 72 / 25.4;
			sheetDimension = new Dimension((int) (sheetDimension.getWidth() * pointsPerMM),
					(int) (sheetDimension.getHeight() * pointsPerMM));
			PageFormat pageFormat = new PageFormat();
			pageFormat.setOrientation(PageFormat.PORTRAIT);
			double paperWidth = sheetDimension.getWidth();
			double paperHeight = sheetDimension.getHeight();
			// Orientation 0 selects landscape; the paper keeps its portrait width and height, and
			// PageFormat swaps them.
			if (viewData.getSheetOrientation() == 0) {
				pageFormat.setOrientation(PageFormat.LANDSCAPE);
			}
			// all the sizes are in the unit of points (one point equals 1/72
			// inch)
			double marginLeft = 0.0;
			// All margins are zero, so the imageable area is the whole sheet.
			double marginRight = 0.0;
			double marginUpper = 0.0;
			double marginBottom = 0.0;
			double originX = marginLeft;
			double originY = marginUpper;
			double imageableWidth = paperWidth - marginLeft - marginRight;
			double imageableHeight = paperHeight - marginUpper - marginBottom;

			Paper paper = new Paper();
			paper.setSize(paperWidth, paperHeight);
			paper.setImageableArea(originX, originY, imageableWidth, imageableHeight);
			pageFormat.setPaper(paper);
			if (debug > 0)
				System.out.println("** printOut.pageFormat; pageFormat width,height=" + pageFormat.getWidth() + ","
							+ pageFormat.getHeight() + ", orientation=" + pageFormat.getOrientation() + 
							", paper width,height=" + paper.getWidth()+","+paper.getHeight());

			// PrintableDrawPage gets the 1-based page number.
			book.append(new PrintableDrawPage(i + 1), pageFormat);
		}
		return book;
	}

	/**  Exit DrawTop application
	 */
	public void exit() {
		System.exit(0);
	}

	/** Returns a full file name of the current draw-data file. 
	 */
	public String getCurrentFileName() {
		return currentFilePath;
	}

	/** Returns a simple file name of the current draw-data file. 
	 */
	public String getCurrentSimpleFileName() {
		return fileInformation.getSimpleFileName(currentFilePath);
	}

	/** Returns a current page number of the current draw-data file. 
	 */
	public int getCurrentPage() {
		return ObjectTable.getPageManager().getCurrentPage();
	}
}
