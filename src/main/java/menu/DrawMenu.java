/*
 * Builds the Swing panels for three menu tabs (home, shape, help) out of smaller button group
 * panels. Each tab panel uses a left-aligned FlowLayout with no gaps and adds its groups in a
 * fixed order, so the order of add calls is the on-screen left-to-right order. Every group method
 * creates fresh components on each call, so the home and shape tabs each hold their own page group
 * instance. The buttons come from static factories such as ButtonOfToggle and
 * ButtonOfPulldownMenu. This class only chooses, sizes, orders and frames them.
 */
package menu;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

/**
 * DrawMenu
 * builds the tab panels and button groups of the menu
 */
public class DrawMenu {
	int debug = 0;

	/**
	 * Home tab holds three groups in order: page navigation, file, then accelerators. The name
	 * given by setName is the only identifier the panel carries, and name-based lookups compare
	 * against it.
	 */
	public JPanel createHomeTabPanel(){
		JPanel tabPanel = new JPanel();
		tabPanel.setName("HomeTabPanel");
		// LEADING with 0 horizontal and 0 vertical gap packs the groups edge to edge from the
		// leading side. Every panel built in this class uses this same layout.
		FlowLayout flowLayout = new FlowLayout(FlowLayout.LEADING,0,0);
		tabPanel.setLayout(flowLayout);

		JPanel pageGroup = createPageGroup();
		tabPanel.add(pageGroup);
				
		JPanel fileGroup = createFileGroup();
		tabPanel.add(fileGroup);

		JPanel acceleratorGroup = createAcceleratorsGroup();
		tabPanel.add(acceleratorGroup);

		return tabPanel;
	}

	/**
	 * Shape tab holds five groups in order: page, edit, shape, shape style and shape layout. It
	 * calls createPageGroup again rather than reusing the home tab's group, because a Swing
	 * component can have only one parent at a time.
	 */
	public JPanel createShapeTabPanel(){
		JPanel tabPanel = new JPanel();
		tabPanel.setName("ShapeTabPanel");
		FlowLayout flowLayout = new FlowLayout(FlowLayout.LEADING,0,0);
		tabPanel.setLayout(flowLayout);
		
		JPanel pageGroup = createPageGroup();
		tabPanel.add(pageGroup);
				
		JPanel editGroup = createEditGroup();
		tabPanel.add(editGroup);

		JPanel shapeGroup = createShapeGroup();
		tabPanel.add(shapeGroup);
		
		JPanel shapeStyleGroup = createShapeStyleGroup();
		tabPanel.add(shapeStyleGroup);
		
		JPanel shapeLayoutGroup = createShapeLayoutGroup();
		tabPanel.add(shapeLayoutGroup);
		
		return tabPanel;
	}
	
	/**
	 * Help tab holds only the debug and test group.
	 */
	public JPanel createHelpTabPanel(){
		JPanel tabPanel = new JPanel();
		tabPanel.setName("HelpTabPanel");
		FlowLayout flowLayout = new FlowLayout(FlowLayout.LEADING,0,0);
		tabPanel.setLayout(flowLayout);
		
		JPanel debugTestGroup = createDebugTestGroup();
		tabPanel.add(debugTestGroup);
		
		return tabPanel;
	}

	/**
	 * createFileGroup()
	 */
	public JPanel createFileGroup(){
		// Eight controls in order: new, open, save, save as, the page pulldown, page layout, print
		// and exit.
		JPanel ButtonPanel = new JPanel();
		FlowLayout flowLayout = new FlowLayout(FlowLayout.LEADING,0,0);
		Border paneEdge = BorderFactory.createLineBorder(Color.black);
		Border raisedetched = BorderFactory.createEtchedBorder(EtchedBorder.RAISED);
		ButtonPanel.setLayout(flowLayout);
		ButtonPanel.setBorder(paneEdge);
		ButtonPanel.setBorder(raisedetched);
		ButtonPanel.setFont(MenuConstants.MenuFont);
		Component component;
		// Shared width for the plain text buttons. New, open, save and exit use 45, save as gets
		// width+6 = 51, and print uses a fixed 40.
		int width = 45;

		//**** new model
		component = ButtonOfToggle.createButton("new",width,"file new",null);
		ButtonPanel.add(component);
	
		//**** open model
		component = ButtonOfToggle.createButton("open",width,"file open",null);
		ButtonPanel.add(component);

		//**** save model
		component = ButtonOfToggle.createButton("save",width,"file save",null);
		ButtonPanel.add(component);

		//**** save model as
		component = ButtonOfToggle.createButton("saveAs",width+6,"file saveAs",null);
		ButtonPanel.add(component);

		//**** page button
		component = ButtonOfPulldownMenu.createPageButton(40);
		ButtonPanel.add(component);

		//**** pageLayout
		component = ButtonOfToggle.createButton("page layout",true,"","page layout");
		// Uses the createButton overload that takes a boolean. The empty string fills the slot
		// where the image buttons in the page group pass a .png name.
		ButtonPanel.add(component);

		//**** print
		component = ButtonOfToggle.createButton("print",40,"print",null);
		ButtonPanel.add(component);
		
		//**** exit
		component = ButtonOfToggle.createButton("exit",width,"exit",null);
		ButtonPanel.add(component);
		return ButtonPanel;
	}

	/**
	 * createPageGroup()
	 */
	public JPanel createPageGroup(){
		// Four page buttons (previous, next, insert, delete), each given a 32T png name and the
		// flag false. Zoom follows with the flag true and an empty name in the image slot, the
		// same form as page layout in the file group.
		JPanel ButtonPanel = new JPanel();
		FlowLayout flowLayout = new FlowLayout(FlowLayout.LEADING,0,0);
		Border paneEdge = BorderFactory.createLineBorder(Color.black);
		Border raisedetched = BorderFactory.createEtchedBorder(EtchedBorder.RAISED);
		ButtonPanel.setLayout(flowLayout);
		ButtonPanel.setBorder(paneEdge);
		ButtonPanel.setBorder(raisedetched);
		ButtonPanel.setFont(MenuConstants.MenuFont);
		Component component;

		//**** previous page button
		component = ButtonOfToggle.createButton("previous page",false,"previousPage32T.png","previous page");
		ButtonPanel.add(component);

		//**** next page button
		component = ButtonOfToggle.createButton("next page",false,"nextPage32T.png","next page");
		ButtonPanel.add(component);

		//**** insert new page button
		component = ButtonOfToggle.createButton("insert new page",false,"insertNewPage32T.png","insert new page");
		ButtonPanel.add(component);

		//**** delete page button
		component = ButtonOfToggle.createButton("delete page",false,"deletePage32T.png","delete page");
		ButtonPanel.add(component);

		//**** zoom
		component = ButtonOfToggle.createButton("zoom",true,"","zoom");
		ButtonPanel.add(component);
		
		return ButtonPanel;
	}
	
	/**
	 * createAcceleratorsGroup()
	 */
	public JPanel createAcceleratorsGroup(){
		// Unlike the other groups, this panel gets no border and no menu font. It only wraps the
		// single accelerators editor component from ButtonOfAccelerators.
		JPanel ButtonPanel = new JPanel();
		FlowLayout flowLayout = new FlowLayout(FlowLayout.LEADING,0,0);
		ButtonPanel.setLayout(flowLayout);
	
		//**** edit accelerators
		Component component = ButtonOfAccelerators.createEditAccelerators("accelerators");
		ButtonPanel.add(component);
	
		return ButtonPanel;
	}

	/**
	 * createEditGroup()
	 */
	public JPanel createEditGroup(){
		// Holds undo, redo, the edit pulldown and the delete button. Undo and redo use the
		// overload that takes two image names, an enabled one and a disabled one.
		JPanel ButtonPanel = new JPanel();
		FlowLayout flowLayout = new FlowLayout(FlowLayout.LEADING,0,0);
		Border paneEdge = BorderFactory.createLineBorder(Color.black);
		Border raisedetched = BorderFactory.createEtchedBorder(EtchedBorder.RAISED);
		
		ButtonPanel.setLayout(flowLayout);
		ButtonPanel.setBorder(paneEdge);
		ButtonPanel.setBorder(raisedetched);
		ButtonPanel.setFont(MenuConstants.MenuFont);
		Component component;

		//**** undo
		component = ButtonOfToggle.createButton("undo","undoEnabled32T.png","undoDisenabled32T.png","undo");
		// Undo starts disabled, and redo is handled the same way just below. Nothing in this class
		// enables either of them again.
		component.setEnabled(false);
		ButtonPanel.add(component);

		//**** redo
		component = ButtonOfToggle.createButton("redo","redoEnabled32T.png","redoDisenabled32T.png","redo");
		component.setEnabled(false);
		ButtonPanel.add(component);

		//**** edit pulldown
		int width = 32;
		component = ButtonOfPulldownMenu.createEditButton(width);
		ButtonPanel.add(component);

		//**** delete shape
		String[] accelerators = {"typed \b","DELETE"};
		component = ButtonOfToggle.createButton("del",width,"del",accelerators);
		ButtonPanel.add(component);

		return ButtonPanel;
	}

	/**
	 * createShapeGroup()
	 */
	public JPanel createShapeGroup(){
		// Starts with nine image toggles for the drawing tools, text box through cubic curve. Four
		// other controls follow: the aux shape pulldown, the library button, the utility pulldown
		// and the setting pulldown.
		JPanel ButtonPanel = new JPanel();
		FlowLayout flowLayout = new FlowLayout(FlowLayout.LEADING,0,0);
		Border paneEdge = BorderFactory.createLineBorder(Color.black);
		Border raisedetched = BorderFactory.createEtchedBorder(EtchedBorder.RAISED);
		
		ButtonPanel.setLayout(flowLayout);
		ButtonPanel.setBorder(paneEdge);
		ButtonPanel.setBorder(raisedetched);
		ButtonPanel.setFont(MenuConstants.MenuFont);
		Component component;
		
		//**** text box
		component = ButtonOfToggle.createButton("text box",false,"text_box32T.png","create text box");
		ButtonPanel.add(component);
		
		//**** rectangle
		component = ButtonOfToggle.createButton("rectangle",false,"rectangle32T.png","create rectangle");
		ButtonPanel.add(component);
		
		//**** round rectangle
		component = ButtonOfToggle.createButton("round rectangle",false,"round_rectangle32T.png","create round_rectangle");
		ButtonPanel.add(component);
		
		//**** ellipse
		component = ButtonOfToggle.createButton("ellipse",false,"ellipse32T.png","create ellipse");
		ButtonPanel.add(component);
		
		//**** line
		component = ButtonOfToggle.createButton("line",false,"line32T.png","create line");
		ButtonPanel.add(component);
		
		//**** arrow
		component = ButtonOfToggle.createButton("arrow",false,"arrow32T.png","create arrow");
		ButtonPanel.add(component);
		
		//**** double arrow
		component = ButtonOfToggle.createButton("double arrow",false,"double_arrow32T.png","create double arrow");
		ButtonPanel.add(component);
		
		//**** polyline
		component = ButtonOfToggle.createButton("polyline",false,"polyline32T.png","create polyline/polygon");
		ButtonPanel.add(component);
		
		//**** cubic curve
		component = ButtonOfToggle.createButton("cubic_curve",false,"cubicCurve32T.png","create cubic curve");
		ButtonPanel.add(component);
		
		//**** auxshape
		component = ButtonOfPulldownMenu.createAuxShapeButton(32);
		ButtonPanel.add(component);
		
		//**** shape&component library
		component = ButtonOfToggle.createButton("lib",32,"shape/component library",null);
		ButtonPanel.add(component);
		
		//**** utility button
		component = ButtonOfPulldownMenu.createShapeUtilButton(32);
		ButtonPanel.add(component);
		
		//**** setting button
		component = ButtonOfPulldownMenu.createSettingButton(44);
		ButtonPanel.add(component);
		
		return ButtonPanel;
	}

	/**
	 * createShapeStyleGroup()
	 */
	public JPanel createShapeStyleGroup(){
		// Holds the font menu button, then six pulldowns in order: text align, fill color, line
		// color, line width, line stroke and arrow style.
		JPanel ButtonPanel = new JPanel();
		FlowLayout flowLayout = new FlowLayout(FlowLayout.LEADING,0,0);
		Border paneEdge = BorderFactory.createLineBorder(Color.black);
		Border raisedetched = BorderFactory.createEtchedBorder(EtchedBorder.RAISED);
		
		ButtonPanel.setLayout(flowLayout);
		ButtonPanel.setBorder(paneEdge);
		ButtonPanel.setBorder(raisedetched);
		ButtonPanel.setFont(MenuConstants.MenuFont);
		Component component;
		// Used only by the font menu button. The pulldown factories in this group take a boolean
		// instead of a width.
		int width = 35;
		
		//**** font menu
		component = ButtonOfFontMenu.createFontMenuButton("font",width, "Font style");
		ButtonPanel.add(component);
		
		//**** text align
		component = ButtonOfPulldownMenu.createTextAlignButton();
		ButtonPanel.add(component);
		
		//**** fill color
		component = ButtonOfPulldownMenu.createFillColorChooserButton(true);
		ButtonPanel.add(component);
		
		//**** line color
		component = ButtonOfPulldownMenu.createLineColorChooserButton(true);
		ButtonPanel.add(component);
		
		//**** line width
		component = ButtonOfPulldownMenu.createLineWidthButton(true);
		ButtonPanel.add(component);
		
		//**** line stroke
		component = ButtonOfPulldownMenu.createLineStrokeButton(true);
		ButtonPanel.add(component);
		
		//**** arrow button
		component = ButtonOfPulldownMenu.createArrowStyleButton(true);
		ButtonPanel.add(component);
		
		return ButtonPanel;
	}
	
	/**
	 * createShapeLayoutGroup()
	 */
	public JPanel createShapeLayoutGroup(){
		// Holds the z-order and align pulldowns, then the group and ungroup image toggles, in that
		// order.
		JPanel ButtonPanel = new JPanel();
		FlowLayout flowLayout = new FlowLayout(FlowLayout.LEADING,0,0);
		Border paneEdge = BorderFactory.createLineBorder(Color.black);
		Border raisedetched = BorderFactory.createEtchedBorder(EtchedBorder.RAISED);
		
		ButtonPanel.setLayout(flowLayout);
		ButtonPanel.setBorder(paneEdge);
		ButtonPanel.setBorder(raisedetched);
		ButtonPanel.setFont(MenuConstants.MenuFont);
		Component component;
		
		//**** zorder
		component = ButtonOfPulldownMenu.createZorderButton(true);
		ButtonPanel.add(component);

		//**** align button
		component = ButtonOfPulldownMenu.createAlignButton(true);
		ButtonPanel.add(component);
		
		//**** group and ungroup
		component = ButtonOfToggle.createButton("group",false,"group32T.png","group");
		ButtonPanel.add(component);
		component = ButtonOfToggle.createButton("ungroup",false,"ungroup32T.png","ungroup");
		ButtonPanel.add(component);
		
		return ButtonPanel;
	}
	
	/**
	 * Font family and font size combo boxes come first, then five style toggles (bold, italic,
	 * underline, subscript, superscript), then a font color chooser from ButtonOfColorChooser.
	 */
	public JPanel createFontStyleGroup(){
		JPanel buttonPanel = new JPanel();
		FlowLayout flowLayout = new FlowLayout(FlowLayout.LEADING,0,0);
		Border paneEdge = BorderFactory.createLineBorder(Color.black);
		Border raisedetched = BorderFactory.createEtchedBorder(EtchedBorder.RAISED);
		buttonPanel.setLayout(flowLayout);
		buttonPanel.setBorder(paneEdge);
		buttonPanel.setBorder(raisedetched);
		buttonPanel.setFont(MenuConstants.MenuFont);
		Component component;
		
		//**** font family
		component = ComboBox.createFontFamilyComboBox("font family");
		buttonPanel.add(component);
		
		//**** font size
		component = ComboBox.createFontSizeComboBox("font size");
		buttonPanel.add(component);
		
		//**** Bold
		component = ButtonOfToggle.createButton("bold",false,"font_bold32T.png","Bold");
		buttonPanel.add(component);
		
		//**** Italic
		component = ButtonOfToggle.createButton("italic",false,"font_italic32T.png","Italic");
		buttonPanel.add(component);
		
		//**** Underline
		component = ButtonOfToggle.createButton("underline",false,"font_underline32T.png","Underline");
		buttonPanel.add(component);
		
		//***** font subscript
		component = ButtonOfToggle.createButton("subscript",false,"subscript32T.png","subscript");
		buttonPanel.add(component);
		
		//***** font superscript
		component = ButtonOfToggle.createButton("superscript",false,"superscript32T.png","superscript");
		buttonPanel.add(component);
	
		//**** font color
		component = ButtonOfColorChooser.createColorChooserButton("font color",false,"font_color32T.png","font color");
		buttonPanel.add(component);
		return buttonPanel;
	}
	
	/**
	 * Holds a debug button and a test button, each created 40 wide.
	 */
	public JPanel createDebugTestGroup(){
		JPanel ButtonPanel = new JPanel();
		FlowLayout flowLayout = new FlowLayout(FlowLayout.LEADING,0,0);
		Border paneEdge = BorderFactory.createLineBorder(Color.black);
		Border raisedetched = BorderFactory.createEtchedBorder(EtchedBorder.RAISED);
		
		ButtonPanel.setLayout(flowLayout);
		ButtonPanel.setBorder(paneEdge);
		ButtonPanel.setBorder(raisedetched);
		ButtonPanel.setFont(MenuConstants.MenuFont);
		Component component = null;

		//**** debug button
		component = ButtonOfDebug.createDebugButton(40);
		ButtonPanel.add(component);
				
		component = ButtonOfTest.createTestButton(40);
		ButtonPanel.add(component);

		return ButtonPanel;
	}

}
