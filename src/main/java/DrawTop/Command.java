package DrawTop;

/**
 * The one table of command ids and names. A button, pulldown item or popup item carries its
 * command name; DrawMain.execCommand turns the name back into the id.
 */
public final class Command {
	/**
	 * Index = command id. An id with no name holds null.
	 */
	private static final String[] commandStrings = new String[257];
	static int debug = 0;

	static {
		// file and sheet
		set(101, "new");
		set(102, "open");
		set(103, "save");
		set(104, "saveAs");
		set(105, "page");
		set(106, "print");
		set(107, "exit");
		// pages
		set(111, "previous page");
		set(112, "next page");
		set(113, "insert new page");
		set(114, "delete page");
		// edit
		set(121, "undo");
		set(122, "redo");
		set(123, "edit");
		set(124, "del");
		set(125, "copy");
		set(126, "cut");
		set(127, "paste");
		set(128, "delete");
		set(129, "accelerators");
		// 131..138 are the independent toggles, which MenuUtil.resetSelectedMenuComponents leaves alone
		set(131, "bold");
		set(132, "italic");
		set(133, "underline");
		set(134, "subscript");
		set(135, "superscript");
		set(136, "page layout");
		set(137, "zoom");
		set(138, "lib");
		// shape creation
		set(141, "text box");
		set(142, "rectangle");
		set(143, "round rectangle");
		set(144, "ellipse");
		set(145, "line");
		set(146, "arrow");
		set(147, "double arrow");
		set(148, "polyline");
		set(149, "cubic_curve");
		set(150, "aux shape");
		set(151, "utility");
		set(152, "setting");
		set(153, "center line");
		set(154, "line bisector");
		set(155, "angle bisector");
		// settings
		set(156, "auto align");
		set(157, "connector");
		set(158, "auto tracking");
		set(159, "highlighting");
		set(160, "draw node points");
		// style
		set(161, "font");
		set(162, "text align");
		set(163, "fill color");
		set(164, "line color");
		set(165, "line width");
		set(166, "line stroke");
		set(167, "arrow style");
		set(168, "font family");
		set(169, "font size");
		set(170, "font color");
		// layout
		set(171, "zorder");
		set(172, "align");
		set(173, "group");
		set(174, "ungroup");
		// shape popup and utilities
		set(181, "add text box");
		set(182, "delete text box");
		set(183, "modify shape");
		set(184, "extend curve");
		set(185, "change shape");
		// help tab
		set(191, "debug");
		set(192, "test");
		set(193, "geometric test dialog");
		set(194, "general curve test");
		// names of the popup menus that ExecPopupMenu looks up
		set(200, "drawPanelPopupMenu");
		set(201, "shapePopupMenu");
		set(202, "groupPopupMenu");
		set(203, "textBoxPopupMenu");
		// the shape property key that CreateAuxShape sets and AutoAlign reads; the shape classes
		// read it under this literal
		set(256, "Keep_Line_Direction");
	}

	private Command() {
	}

	private static void set(int id, String name) {
		commandStrings[id] = name;
	}

	/**
	 * "" for an id with no name.
	 */
	public static String getCommandString(int id) {
		if(id < 0 || id >= commandStrings.length || commandStrings[id] == null) return "";
		return commandStrings[id];
	}

	/**
	 * -1 for null or an unknown name. The names are compared with compareStrings.
	 */
	public static int getCommandId(String name) {
		if(name == null) return -1;
		for(int i = 0; i < commandStrings.length; i++) {
			if(compareStrings(name, commandStrings[i])) return i;
		}
		if(debug > 0) System.out.println("Command.getCommandId unknown name=" + name);
		return -1;
	}

	/**
	 * The names mix "cubic_curve" and "round rectangle", so case, outer blanks and '_' against
	 * ' ' do not count. False when either is null.
	 */
	public static boolean compareStrings(String a, String b) {
		if(a == null || b == null) return false;
		return normalize(a).equals(normalize(b));
	}

	private static String normalize(String s) {
		return s.trim().toLowerCase().replace('_', ' ');
	}

	/**
	 * For debug texts only.
	 */
	public static String getModeString(int mode) {
		switch(mode) {
		case 0:  return "normal";
		case 2:  return "move";
		case 3:  return "resize";
		case 4:  return "move end point";
		case 5:  return "modify shape";
		case 81: return "selection move";
		case 82: return "selection resize";
		case 83: return "selection move end point";
		}
		return "mode(" + mode + ")";
	}
}
