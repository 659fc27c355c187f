/*
 * Keeps a registry of menu components, which includes dialogs as well as buttons and menus, and
 * finds them by name. Lookups search either that flat registry or a container's whole component
 * tree. Components enter through setMenuComponent and leave through removeMenuComponent. Each
 * lookup reads getName at the moment of the call, so a component's name must already be set for it
 * to be found. resetSelectedMenuComponents clears toggle selection across the registry.
 */
package menu;

import DrawTop.Command;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JToggleButton;

public class MenuUtil {
	/**
	 * Registration order is kept and duplicates are not filtered. A component added twice is
	 * stored twice and is returned twice by getMenuComponents.
	 */
	ArrayList MenuComponentList = new ArrayList();  //[Button, menu] list etc.
	public static int debug = 0;
	/**
	 * constructor
	 */
	public MenuUtil(){
	}
						
	/**
	 * setMenuComponent
	 */
	public void setMenuComponent(java.awt.Component menuComponent){
		MenuComponentList.add(menuComponent);
	}
	
	public void removeMenuComponent(java.awt.Component menuComponent){
		// List.remove(Object) drops only the first equal entry, so a second registration of the
		// same component stays. The boolean result is only logged.
		boolean removed = MenuComponentList.remove(menuComponent);
		if(debug>0) System.out.println("** MenuUtil.removeMenuComponent removed=" + removed);
	}
	
	/**
	 * getMenuComponent( name)
	 *
	 * @param name target name
	 * @return component
	 */
	public java.awt.Component getMenuComponent(String name){
		// Returns null when nothing matches. With several matches, the component registered first
		// wins. Both messages print only when debug is above 0.
		java.awt.Component[] components = getMenuComponents( name);
		if(components==null || components.length==0){
			if(debug>0) System.err.println("*** Error MenuUtil.getMenuComponent,  DrawMenu not found,  name="+name);
			return null;
		}
		else if(components.length >=2){
			if(debug>0) System.err.println("*** Warning MenuUtil.getMenuComponent,  Multiple DrawMenus found,  name="+name );
		}
		return components[0];
	}
	
	/**
	 * getMenuComponents(name)
	 *
	 * @param name target name
	 * @return components
	 */
	public java.awt.Component[] getMenuComponents(String name){
		java.awt.Component component = null;
		Vector vector = new Vector();
		// Linear scan in registration order. Command.compareStrings decides each match, with the
		// requested name passed first and the component's own name second.
		int size = MenuComponentList.size();
		for(int i=0; i<size; i++){
			component = (java.awt.Component)MenuComponentList.get(i);
			String componentName = component.getName();
			if(Command.compareStrings(name, componentName)) vector.add(component);
		}
		java.awt.Component[] components = new java.awt.Component[vector.size()];
		for(int i=0; i<vector.size(); i++){
			components[i] = (java.awt.Component) vector.get(i);
		}
		// component holds the last entry scanned, not a match, so this message appears only when
		// the registry is empty. An empty result from a non-empty registry prints nothing here.
		if(component==null) System.err.println("*** Error MenuUtil.getMenuComponent  name=" + name);
		if(debug>1){
			System.out.println("- MenuUtil.getMenuComponents name=" + name + ", count=" + vector.size());
			for(int i=0; i<vector.size(); i++){
				System.out.println("   -- components[" + i + "]=" + components[i]);
			}
		}
		// Never null; an empty array means no match.
		return components;
	}
	/**
	 * getChildComponent( parent, name)
	 *
	 * @param parent  parent component
	 * @param name  name of children
	 * @param simpleClassName simple class name
	 * @return one component
	 */
	public java.awt.Component getChildComponent(Container parent, String name,String simpleClassName){
		java.awt.Component[] components = getChildComponents(parent, name, simpleClassName);
		if(components==null || components.length<=0){
			return null;
		}
		else if(components.length >=2){
			// Unlike getMenuComponent, this warning for multiple matches prints at any debug
			// level.
			System.err.println("*** Warning MenuUtil getChildComponent  Multiple children found,  target name=" + name + ", simpleClassName=" + simpleClassName);
		}
		if(debug>0) System.out.println("*** MenuUtil getChildComponent  target found,  target name=" + name + ", simpleClassName=" + simpleClassName + "\n   component="+components[0]);
		return components[0];
	}
	
	/**
	 * getChildComponents( parent, name)
	 * 
	 * @param parent  parent component
	 * @param targetName  name of children
	 * @param targetSimpleClassName simple class name
	 * @return array of components
	 */
	private java.awt.Component[] getChildComponents(Container parent, String targetName, String targetSimpleClassName){
		java.awt.Component component = null;
		Vector children = new Vector();
		Vector targetVector = new Vector();
		getComponents(parent,children);
		int size = children.size();
		for(int i=0; i<size; i++){
			component = (java.awt.Component) children.get(i);
			String name = component.getName();
			String className = component.getClass().getSimpleName();
			// Both the name and the simple class name must match exactly. Because
			// targetName.equals is called, a null target name throws, and a child with a null name
			// never matches. A subclass of the wanted class does not match, since its simple name
			// differs.
			if(targetName.equals(name) &&  targetSimpleClassName.equals(className)){
				targetVector.add(component);
			}
		}
		size = targetVector.size();
		java.awt.Component[] components = new java.awt.Component[size];
		for(int i=0; i<size; i++){
			components[i] = (java.awt.Component) targetVector.get(i);
		}
		return components;
	}

	/**
	 * getComponents(container, vector)
	 * collects all descendants of the container into the vector
	 */
	private void getComponents(Container container, Vector vector){
		String simpleClassName = container.getClass().getSimpleName();
		java.awt.Component[] components = container.getComponents();
		// A JMenu keeps its items in its popup menu, where getComponents does not list them but
		// getMenuComponents does. The test is on the exact simple name, so a subclass of JMenu is
		// walked through getComponents instead.
		if(simpleClassName.equals("JMenu")){
			JMenu jMenu = (JMenu)container;
			components = jMenu.getMenuComponents();
		}
		if(components==null || components.length==0){
			return;
		}
		else{
			java.awt.Component component;
			for(int i=0; i<components.length; i++){
				component = components[i];
				vector.add(component);
				// Pre-order depth-first walk: each child is added before its own descendants, so a
				// parent always comes before its children in the vector.
				getComponents((Container)component,vector);
			}
		}
	}
	
	/**
	 * resetSelectedMenuComponents()
	 * reset the toggle button to unselected except independent toggle button
	 */
	public void resetSelectedMenuComponents(){
		java.awt.Component component;
		int size = MenuComponentList.size();
		for(int i=0; i<size; i++){
			component = (java.awt.Component)MenuComponentList.get(i);
			String name = component.getName();
			// Command ids 131 through 138 inclusive are skipped and keep their selection.
			if(Command.getCommandId(name)>=131 && Command.getCommandId(name)<=138) continue;  //independent toggle button.
			String simpleClassName = component.getClass().getSimpleName();
			// Matched by exact simple class name. The cast below relies on such a component being
			// a JToggleButton.
			if(simpleClassName.equals("ButtonOfToggle")){
				JToggleButton button = (JToggleButton)component;
				if(button.isSelected()){
					button.setSelected(false);
				}
			}
		}
	}

	/**
	 * printMenuComponent
	 * @param parent
	 */
	public void printMenuComponent(Container parent){
		String text = "";
		Vector vector = new Vector();
		getComponents(parent,vector);
		int size = vector.size();
		// The whole listing is built into one string and printed with a single println.
		text = "printDrawMenu parent name=" + parent.getName() + ", class name=" + parent.getClass().getSimpleName();
		if(size==0){
			text = text + "  no children";
		}
		else{
			for(int i=0; i<size; i++){
				JComponent child = (JComponent)vector.get(i);
				String simpleClassName = child.getClass().getSimpleName();
				text = text + "\n    children[" + i + "]  Name=" + child.getName() + ", class name=" + simpleClassName;
			}
		}
		System.out.println(text);
	}

	/**
	 * printMenuComponentList()
	 */
	public void printMenuComponentList(){
		String text = "";
		int size = MenuComponentList.size();
		for(int i=0; i<size; i++){
			// Dialogs register themselves too, so an entry is a Component, not always a JComponent.
			java.awt.Component component = (java.awt.Component)MenuComponentList.get(i);
			String simpleClassName = component.getClass().getSimpleName();
			text = text + "\n    menu[" + i + "]  Name=" + component.getName() + ", class name=" + simpleClassName;
		}
		System.out.println(text);
	}
}
