package util;

import DrawTop.DrawPanel;
import DrawTop.DrawParameters;
import DrawTop.ObjectTable;

import java.awt.Point;
import java.util.ArrayList;

import javax.swing.JViewport;

import shape.DrawShapeUtil;

/**
 * The pages of the open document. Pages are 1-based. The shown page shares its shape list
 * with the ContainerManager; its view settings live in DrawParameters until saveCurrentPage.
 */
public class PageManager {
	ArrayList pageList = null;
	int currentPage = 1;
	public static int debug = 0;

	public PageManager() {
	}

	/** One empty page, shown. */
	public void init() {
		pageList = new ArrayList();
		pageList.add(createNewPage());
		currentPage = 1;
		showPage(1);
	}

	private PageData createNewPage() {
		// the settings shown now, seen from the top left
		ViewData viewData = getLiveViewData();
		viewData.viewPosition = new Point(0, 0);
		return new PageData(new ArrayList(), viewData, new UndoDrawManager());
	}

	public ArrayList getPageList() {
		return pageList;
	}

	public void setPageList(ArrayList pageList) {
		this.pageList = pageList;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int page) {
		currentPage = page;
	}

	public PageData getCurrentPageData() {
		return (PageData)pageList.get(currentPage-1);
	}

	/** Makes the page visible. It does not save the page shown before (fileOpen relies on that). */
	public void showPage(int page) {
		if(debug>0) System.out.println("** PageManager.showPage page=" + page);
		PageData pageData = (PageData)pageList.get(page-1);
		ObjectTable.getContainerManager().setContainerList(pageData.ContainerList);
		ViewData viewData = pageData.viewData;
		DrawParameters.Scale = viewData.scale;
		DrawParameters.SheetSize = viewData.sheetSize;
		DrawParameters.SheetOrientation = viewData.sheetOrientation;
		DrawShapeUtil.clearAllTempShapes();
		if(ObjectTable.getDrawMain() != null) ObjectTable.getDrawMain().updateDrawPanelSize();
		DrawPanel drawPanel = ObjectTable.getDrawPanel();
		if(drawPanel != null && drawPanel.getParent() instanceof JViewport) {
			JViewport viewport = (JViewport)drawPanel.getParent();
			// The new sheet size is laid out first, or the scroll bars clamp the position to the old one.
			viewport.getParent().validate();
			viewport.setViewPosition(viewData.viewPosition);
		}
		pageData.getUndoDrawManager().updateButtons();
		if(drawPanel != null) drawPanel.repaint();
	}

	/** Saving marks the drawing unchanged: each page keeps its own undo history. */
	public void discardAllEdits() {
		for(int i=0; i<pageList.size(); i++) ((PageData)pageList.get(i)).getUndoDrawManager().discardAllEdits();
	}

	/** Copies the live shapes and view settings into the current page. */
	public void saveCurrentPage() {
		PageData pageData = getCurrentPageData();
		pageData.setContainerList(ObjectTable.getContainerManager().getContainerList());
		pageData.setViewData(getLiveViewData());
	}

	private ViewData getLiveViewData() {
		ViewData viewData = new ViewData();
		viewData.scale = DrawParameters.Scale;
		viewData.sheetSize = DrawParameters.SheetSize;
		viewData.sheetOrientation = DrawParameters.SheetOrientation;
		viewData.viewPosition = new Point(0, 0);
		DrawPanel drawPanel = ObjectTable.getDrawPanel();
		if(drawPanel != null) {
			viewData.drawPanelWidth = drawPanel.getWidth();
			viewData.drawPanelHeight = drawPanel.getHeight();
			if(drawPanel.getParent() instanceof JViewport)
				viewData.viewPosition = ((JViewport)drawPanel.getParent()).getViewPosition();
		}
		return viewData;
	}

	/** 1-based. The current page is refreshed first, since printing does not save it. */
	public ViewData getViewData(int page) {
		PageData pageData = (PageData)pageList.get(page-1);
		if(page == currentPage) pageData.setViewData(getLiveViewData());
		return pageData.viewData;
	}

	/** 1-based. The current page gives the live list, so thumbnails and printing show unsaved edits. */
	public ArrayList getContainerList(int page) {
		if(page == currentPage) return ObjectTable.getContainerManager().getContainerList();
		return ((PageData)pageList.get(page-1)).ContainerList;
	}

	/**
	 * Moves page fromPage (1-based) to the insertion position toPosition (1..n+1, counted
	 * before the removal), with the gap arithmetic of ComponentManager.moveComponent.
	 */
	public void movePage(int fromPage, int toPosition) {
		if(debug>0) System.out.println("** PageManager.movePage fromPage=" + fromPage + ", toPosition=" + toPosition);
		if(toPosition == fromPage || toPosition == fromPage+1) return;
		PageData shownPage = getCurrentPageData();
		PageData movedPage = (PageData)pageList.remove(fromPage-1);
		int target = toPosition-1;
		if(fromPage-1 < target) target--;
		pageList.add(target, movedPage);
		// The shown page stays the same object; only its number changes.
		currentPage = pageList.indexOf(shownPage) + 1;
		ObjectTable.repaintDrawPanel();
	}

	public void nextPage() {
		if(currentPage < pageList.size()) goToPage(currentPage+1);
	}

	public void previousPage() {
		if(currentPage > 1) goToPage(currentPage-1);
	}

	/** Adds an empty page after the current one and shows it. */
	public void insertNewPage() {
		pageList.add(currentPage, createNewPage());
		goToPage(currentPage+1);
	}

	/** Shows another page, keeping what the current one holds now. */
	private void goToPage(int page) {
		saveCurrentPage();
		setCurrentPage(page);
		showPage(page);
	}

	/** Removes the current page; the last page left stays. */
	public void deletePage() {
		if(pageList.size() <= 1) return;
		pageList.remove(currentPage-1);
		if(currentPage > pageList.size()) setCurrentPage(pageList.size());
		showPage(currentPage);
	}

	public void setSheetSize(int sheetSize) {
		DrawParameters.SheetSize = sheetSize;
		getCurrentPageData().viewData.setSheetSize(sheetSize);
		updateSheet();
	}

	/** 0 landscape, 1 portrait */
	public void setSheetOrientation(int orientation) {
		DrawParameters.SheetOrientation = orientation;
		getCurrentPageData().viewData.setSheetOrientation(orientation);
		updateSheet();
	}

	public void setScale(double scale) {
		DrawParameters.Scale = scale;
		getCurrentPageData().viewData.setScale(scale);
		updateSheet();
	}

	// updateDrawPanelSize repaints the sheet too
	private void updateSheet() {
		if(ObjectTable.getDrawMain() != null) ObjectTable.getDrawMain().updateDrawPanelSize();
	}
}
