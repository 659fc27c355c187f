/*
 * Shows one of four popup menus for a right-click: the drawing panel, a selected shape, a selected
 * group, or a text box. getCase picks the menu from the first mouse position entry for selection
 * and stores that entry and its container in fields. show then reads those fields, looks up the
 * menu by command strings 200 to 203, and enables or disables items before showing it. When
 * getCase returns 0 it leaves m_selected_container unchanged, but case 0 does not read it.
 */
package DrawTop;

import java.awt.Point;

import menu.MenuUtil;
import menu.PopupPulldownMenu;

import shape.ShapeContainer;

import textBox.TextBox;

import util.Edit;

public class ExecPopupMenu {
	/**
	 * Set by getCase on each call and read by show right after, so show must follow getCase on the
	 * same click.
	 */
	MousePositionInfo m_minfo;
	ShapeContainer m_selected_container = null;
	// debug  0: no debug output, 0<debug: print debug information
	int debug = 0;
	
	public ExecPopupMenu(){
	}
	
	///////////////////////////////////////////////////////////
	// show the PopupMenu for the current mouse position
	////////////////////////////////////////////////////////////
	public void show(Point point) {
		int m_case = getCase();
		if(m_case == -1) return;
		MenuUtil mi = ObjectTable.getMenuUtil();
        Edit  edit = ObjectTable.getEdit();
        String name = "";

        if(debug > 0)  System.out.println("** ExecPopupMenu.show X,Y=" + point.getX() + "," + point.getY()
        										+ ", menuType=" +m_case);

        switch(m_case) {
    	case 0:
			if(debug > 0) System.out.println("** ExecPopupMenu.show mouseInfos==null");
    		name = Command.getCommandString(200);
    		PopupPulldownMenu pm0 = (PopupPulldownMenu)mi.getMenuComponent(name);
    		if(pm0 == null ) {
    			System.out.println("*** Error  ExecPopupMenu.show drawPanelPopupMenu==null");
    			return;
    		}
    		// Every item is enabled first, so items disabled on an earlier popup do not stay
    		// disabled.
    		pm0.setEnableToAllMenuItems();
    		// Paste stays enabled only when clipboard kind 3 or 4 has content.
    		if(edit.hasClipboard(3) || edit.hasClipboard(4)) {
    		}else {
    			pm0.getMenuItem("paste").setEnabled(false);
    		}
    		pm0.show(point, null);
    		break;
    	case 1:
    		// PopupMenu
    		int mode = m_selected_container.getMode();
    		// A shape whose mode is not 0 gets no popup at all.
    		if(mode != 0) return;
    		name = Command.getCommandString(201);
        	PopupPulldownMenu pm1 = (PopupPulldownMenu)mi.getMenuComponent(name);
            if(pm1 == null) return;
            pm1.setEnableToAllMenuItems();
            int type = m_selected_container.getElement().getTypeE();
    		if(m_selected_container.getTextBox() != null) pm1.getMenuItem("add text box").setEnabled(false);
    		if(m_selected_container.getTextBox() == null)  pm1.getMenuItem("delete text box").setEnabled(false);
    		// Modify shape is left enabled only for element types 44, 54, 55 and 56.
    		if(type != 44 && type != 54
    		   && type != 55 && type != 56)
    			pm1.getMenuItem("modify shape").setEnabled(false);
            
			if(debug > 0) System.out.println("** ExecPopupMenu.show case=1 ShapeContainer="+m_selected_container.getShapeId()+", mode=" + Command.getModeString(mode));
            
    		pm1.show(point, m_selected_container);
    		break;  		
    	case 2:
    		name = Command.getCommandString(202);
    		// The group menu is shown without resetting or changing item states.
    		PopupPulldownMenu pm2 = (PopupPulldownMenu)mi.getMenuComponent(name);
            if(pm2 == null) return;
    		pm2.show(point, m_selected_container);
    		break;
    	case 3:
    		mode = m_selected_container.getMode();
    		if(debug > 0)  System.out.println("** ExecPopupMenu.show TextBox=" +m_selected_container.getShapeId()+ ",mode=" + Command.getModeString(mode));
    		name = Command.getCommandString(203);
       		PopupPulldownMenu pm3 = (PopupPulldownMenu)mi.getMenuComponent(name);
            if(pm3 == null) {
				System.out.println("** textBoxPopupMenu == null");
        		return;
            }
    		pm3.setEnableToAllMenuItems();
            TextBox  textBox = m_selected_container.getTextBox();
            // With no text box, or one that is not editable, no menu is shown.
            if(textBox == null) {
				System.out.println("** textBox == null");
            	return;
            }
            if(!textBox.isEditable()) {
				System.out.println("** textBox inactivated");
            	return;
            }
            // Copy, cut and delete need committed text with a selection; otherwise all three are
            // disabled.
            if(!textBox.isCommittedText() || !textBox.hasSelectedText()) {
            	pm3.getMenuItem("copy").setEnabled(false);
            	pm3.getMenuItem("cut").setEnabled(false);
            	pm3.getMenuItem("delete").setEnabled(false);
            }
    		// Here paste depends on clipboard kinds 1 and 2, not the kinds used by the panel menu.
    		if(edit.hasClipboard(1) || edit.hasClipboard(2)) {
    		}else {
    			pm3.getMenuItem("paste").setEnabled(false);
    		}
    		pm3.show(point, m_selected_container);
    		break;
    	}
	}

	///////////////////////////////////////////////
	// determine the popup menu case from the mouse position
	// getCase
	// 0 - DrawPanel,1 - shape,2 group,3 - textbox
	///////////////////////////////////////////////
	private int getCase() {
		int m_case = 0;
		// ** check the selected shape under the mouse **
		MousePositionLS mpls = ObjectTable.getMousePositionLS();
		MousePositionInfo[] mousePositionInfos
						= mpls.getMousePositionInfoForSelection();
		if(mousePositionInfos==null || mousePositionInfos.length==0) return 0;
		
		// Only the first entry is used, so a shape below it at the same point is ignored.
		m_minfo = mousePositionInfos[0];
		if(m_minfo == null)  return 0;
		
        int position = m_minfo.getPosition();
        ShapeContainer container = m_minfo.getContainer();
        // Clicking on a shape that is not selected gives the panel menu.
        if(!container.isSelected()) return 0;
        
        // Positions below 2 give the panel menu, 2 to 16 a shape or group menu, and 18 or 19 (in
        // the text box, or on its text) a text box menu. Anything else gives 0.
        if(position < MousePositionInfo.SELECTION_BOX) return 0;
        
        if(position < MousePositionInfo.TEXTBOX_BOUNDARY) {
        	// A container that is neither a shape nor a group keeps case 0 here.
        	if(container.getContainerType() == ShapeContainer.SHAPE) {
        		m_case = 1;
        		m_selected_container = container;
        	}
        	if(container.getContainerType() == ShapeContainer.GROUP) {
        		m_case = 2;
        		m_selected_container = container;
        	}
        }
        else if (position == MousePositionInfo.INSIDE_TEXT || position == MousePositionInfo.INSIDE_TEXTBOX){
        	m_case = 3;
        	m_selected_container = container;
        	if(container.getContainerType() == ShapeContainer.GROUP) {
        		// For a group, the text box menu works on the member shape under the mouse instead
        		// of the group itself.
        		m_selected_container = m_minfo.getShapeContainerInGroup();
        	}
        }
        if(debug > 0)  System.out.println("ExecPopupMenu.getcase  menuType=" +m_case + ", MousePositionInfo=" + m_minfo.toString());
        return m_case;
	}
}
