/*
 * Replaces the element of each suitable selected shape with a copy of the component chosen in
 * ComponentLibDialog, keeping each target's container. start checks the dialog's component,
 * gathers the closed target shapes, records them and their connectors for undo, and calls
 * changeShapeElement on each. It then resizes the connectors and closes the undo step before
 * repainting. changeShapeElement fits a clone of the component to the target's bounding box, or to
 * its text area when both have one.
 */
package shapeUtil;

import DrawTop.ObjectTable;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import javax.swing.JOptionPane;

import shape.ShapeContainer;
import shape.ShapeElement;

import util.ContainerManager;

// ChangeShapeElement shape.element(element-shape part) 
public class ChangeShapeElement {

	/**
	 * May be null when constructed; start then fetches the dialog from ObjectTable and shows it.
	 */
	ComponentLibDialog dialog = null;
	/**
	 * Reused across calls to start: cleared before each run and filled with the suitable targets
	 * only.
	 */
	Vector shapeVector = new Vector();
	int debug = 0; // for debugging

	// constructor
	public ChangeShapeElement(ComponentLibDialog dialog) {
		this.dialog = dialog;
	}

	// start
	public void start() {
		// check ComponentLibDialog
		if (dialog == null) {
			System.err.println("*** Error in ChangeShapeElement.start  getComponentLibDialog not found");
			dialog = ObjectTable.getComponentLibDialog();
			dialog.showDialog();
		}
		dialog.showMessage("", Color.BLACK);

		// check selectedComponent
		ShapeContainer selectedComponent = dialog.getSelectedComponent();
		if (selectedComponent == null) {
			dialog.showMessage("No component on the dialog !", Color.RED);
			return;
		}
		// The targets are built from this clone rather than from the component object the dialog
		// holds.
		selectedComponent = (ShapeContainer) selectedComponent.clone();

		// check if grouped shape
		if (selectedComponent.getContainerType() == ShapeContainer.GROUP) {
			String str = "Selected component is a grouped shape\n" + "select another component !";
			dialog.showMessage(str, Color.RED);
			JOptionPane.showMessageDialog(ObjectTable.getDrawMain(), str, "", JOptionPane.ERROR_MESSAGE);
			return;
		}

		// check if component is closed
		if (!selectedComponent.getElement().isClosed()) {
			String str = "Selected component isn't a closed shape\n" + "select another component !";
			dialog.showMessage(str, Color.RED);
			String str1 = str + "\n" + "selected component : " + selectedComponent.getShapeId();
			JOptionPane.showMessageDialog(ObjectTable.getDrawMain(), str1, "", JOptionPane.ERROR_MESSAGE);
			return;
		}

		// get all target shapes
		ContainerManager manager = ObjectTable.getContainerManager();
		ShapeContainer[] targetSingleShapeContainers = manager.getAllSingleShapeContainers(true);
		if (targetSingleShapeContainers.length == 0) {
			dialog.showMessage("No shape is selected on the canvas.\n" + "Select shapes and try again !", Color.RED);
			return;
		}
		shapeVector.clear();
		for (int i = 0; i < targetSingleShapeContainers.length; i++) {
			if (isSuitable(targetSingleShapeContainers[i])) {
				shapeVector.add(targetSingleShapeContainers[i]);
			}
		}
		// Shapes rejected by isSuitable are dropped here; if none remain, targets is empty and the
		// loop below changes nothing, though the undo step is still opened and closed.
		int size = shapeVector.size();
		ShapeContainer[] targets = new ShapeContainer[size];
		for(int i=0; i<size; i++) {
			targets[i] = (ShapeContainer)shapeVector.get(i);
		}
		ConnectionUtil connectionUtil = new ConnectionUtil();
		connectionUtil.setTargets(targets);

		// undo setup (add targets and connectors)
		ShapeContainer[] containers = connectionUtil.getTargetsAndConnectors();
		// Undo setup starts before any element is changed, covering the targets and their
		// connectors.
		manager.undoSetupStart(containers);

		// change shape elements
		for (int i = 0; i < targets.length; i++) {
			changeShapeElement(targets[i], selectedComponent);
		}

		// resize connectors
		int option = 117;
		// Runs after every target has been changed, so connectors are resized against the new
		// elements.
		connectionUtil.resizeConnectors(option);
		connectionUtil.end();

		// end undo setup
		manager.undoSetupEnd();

		ObjectTable.getDrawPanel().repaint("ChangeShapeElement.start");
		dialog.showMessage("", Color.RED);
	}

	// only closed shapes outside element types 51..53 can be changed
	private boolean isSuitable(ShapeContainer shapeContainer) {
		int type = shapeContainer.getElement().getTypeE();
		boolean closed = shapeContainer.getElement().isClosed();
		if(!closed) return false;
		// For example, a closed element of type 52 is rejected, while one of type 50 or 54 is
		// accepted.
		if(type>=51 && type<=53) return false;
		return true;
	}

	// change target ShapeContainer shape to component
	// do not change text font
	public void changeShapeElement(ShapeContainer target, ShapeContainer component) {
		if (debug > 0) {
			System.out.println("target shape: " + target.toString());
		}
		Rectangle2D targetBox = target.getBoundingBox();
		Rectangle2D componentBox = component.getBoundingBox();

		// save base parameter for target
		int targetSerialNumber = target.getSerialNumber();

		// clone component and fit it to the target box
		ShapeContainer componentCopy = (ShapeContainer) component.clone();
		// Fits the copy into the target's bounding box, so the later fit of componentCopyBox to
		// targetBox starts from a box already placed there.
		componentCopy.getElement().moveResize(componentBox, targetBox, true);
		Rectangle2D targetTextArea = null;
		Rectangle2D componentCopyTextArea = null;
		if (target.isTextBox())
			targetTextArea = target.getTextBox().getTextArea();
		if(componentCopy.isTextBox()) {
			componentCopyTextArea = componentCopy.getTextBox().getTextArea();
		} else {
			// A copy without a text box gets one; a result of 0 means it was added and its text
			// area can be read, otherwise the area stays null and the final fit falls back to the
			// bounding box.
			int result = componentCopy.addTextBox();
			if(result == 0) {
				componentCopyTextArea = componentCopy.getTextBox().getTextArea();
			}
		}

		// set target element
		ShapeElement newElement = (ShapeElement) (componentCopy.getElement().clone());
		newElement.setShapeContainer(target);
		target.setElement(newElement);
		newElement.setShapeContainer(target);
		String newShapeId = target.configureShapeId(targetSerialNumber);
		target.setShapeId(newShapeId);

		// fit the new element to the target text area or target box
		Rectangle2D componentCopyBox = componentCopy.getBoundingBox();
		if (debug > 0) {
			System.out.println("changed shape: " + target.toString());
		}
		// When both conditions hold, the component's text area is mapped onto the target's text
		// area; otherwise the copy's box is mapped onto the target box.
		if (target.isTextBox() && componentCopyTextArea != null) {
			newElement.moveResize(componentCopyTextArea, targetTextArea, false);
		} else {
			newElement.moveResize(componentCopyBox, targetBox, true);
		}
	}


}
