package util;

import static DrawTop.TestWindow.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

import DrawTop.ObjectTable;

/**
 * PageManager's page list: pages are counted from 1, and movePage takes a gap as PagePanel gives
 * it (1..n+1, counted before the page is taken out).
 */
public class PageListTest {

	static PageManager pm() {
		return ObjectTable.getPageManager();
	}

	@Test
	void pagesAreCountedFromOne() {
		start();
		onEdt(() -> {
			assertEquals(1, pm().getPageList().size());
			assertEquals(1, pm().getCurrentPage());
			assertSame(pm().getPageList().get(0), pm().getCurrentPageData());
			ArrayList first = ObjectTable.getContainerManager().getContainerList();
			pm().insertNewPage();
			assertEquals(2, pm().getPageList().size());
			assertEquals(2, pm().getCurrentPage());
			assertSame(pm().getPageList().get(1), pm().getCurrentPageData());
			// page 1 keeps its list, the shown page 2 gives the live one
			assertSame(first, pm().getContainerList(1));
			assertSame(ObjectTable.getContainerManager().getContainerList(), pm().getContainerList(2));
			assertNotSame(first, pm().getContainerList(2));
			assertSame(((PageData)pm().getPageList().get(0)).viewData, pm().getViewData(1));
			pm().previousPage();
			assertEquals(1, pm().getCurrentPage());
			assertSame(first, ObjectTable.getContainerManager().getContainerList());
			// no page 0
			pm().previousPage();
			assertEquals(1, pm().getCurrentPage());
		});
	}

	/** Pages a,b,c,d with c shown; moves one and gives the new order, c's number after it. */
	static String move(int fromPage, int toPosition) {
		String[] result = new String[1];
		onEdt(() -> {
			String order = "";
			pm().movePage(fromPage, toPosition);
			for(Object page : pm().getPageList()) order += (char)('a' + pages.indexOf(page));
			result[0] = order + " " + pm().getCurrentPage();
		});
		return result[0];
	}

	static ArrayList pages;

	@Test
	void movePageTakesTheGapBeforeRemoval() {
		start();
		onEdt(() -> {
			pm().insertNewPage();
			pm().insertNewPage();
			pm().insertNewPage();
			pages = new ArrayList(pm().getPageList());
		});
		String[][] cases = {
			// the gaps on either side of the page leave it in place
			{"2", "2", "abcd 3"}, {"2", "3", "abcd 3"},
			{"1", "3", "bacd 3"},
			{"1", "5", "bcda 2"},
			{"4", "1", "dabc 4"},
			{"4", "3", "abdc 4"},
			{"3", "1", "cabd 1"},
			{"2", "4", "acbd 2"}};
		for(String[] c : cases) {
			onEdt(() -> {
				pm().setPageList(new ArrayList(pages));
				pm().setCurrentPage(3);
			});
			assertEquals(c[2], move(Integer.parseInt(c[0]), Integer.parseInt(c[1])), c[0] + " to gap " + c[1]);
		}
	}
}
