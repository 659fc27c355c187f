package util;

import DrawTop.ObjectTable;

import java.awt.geom.Rectangle2D;
import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.undo.AbstractUndoableEdit;

import shape.SerializableElement;
import shape.ShapeContainer;
import shape.ShapeElementUtil;

/**
 * Ordered list of the ShapeContainers of one drawing; the last one is drawn on top.
 * Changes between undoSetupStart and undoSetupEnd become one undo step of the current page.
 */
public class ContainerManager {
	ArrayList containerList = new ArrayList();

	// undo setup: only the outermost start/end pair records
	int undoDepth = 0;
	ArrayList undoList = null;          // the live list the step works on
	ArrayList undoMembersBefore = null; // membership and order at the start
	ArrayList undoTargets = new ArrayList();       // containers whose state is recorded
	ArrayList undoTargetsBefore = new ArrayList(); // their clones at the start

	public static int debug = 0;

	public ContainerManager() {
	}

	public void addContainer(ShapeContainer container) {
		containerList.add(container);
	}

	public void addContainer(int index, ShapeContainer container) {
		containerList.add(index, container);
	}

	/** ShapeContainer has no equals, so this removes by identity. */
	public void deleteContainer(ShapeContainer container) {
		containerList.remove(container);
	}

	public ShapeContainer getContainer(int index) {
		return (ShapeContainer)containerList.get(index);
	}

	public ArrayList getContainerList() {
		return containerList;
	}

	/** Adopts the list by reference, so a page and this manager share it. */
	public void setContainerList(ArrayList list) {
		if(list == null) list = new ArrayList();
		containerList = list;
	}

	public ShapeContainer[] getContainers() {
		ShapeContainer[] containers = new ShapeContainer[containerList.size()];
		containerList.toArray(containers);
		return containers;
	}

	public ShapeContainer[] getSelectedContainers() {
		ArrayList selected = new ArrayList();
		for(int i=0; i<containerList.size(); i++) {
			ShapeContainer container = (ShapeContainer)containerList.get(i);
			if(container.isSelected()) selected.add(container);
		}
		ShapeContainer[] containers = new ShapeContainer[selected.size()];
		selected.toArray(containers);
		return containers;
	}

	public int size() {
		return containerList.size();
	}

	/** Returns the container (a group member if so) whose text box is being edited, else null. */
	public ShapeContainer getEditableTextBox() {
		return getEditableTextBox(getContainers());
	}

	private ShapeContainer getEditableTextBox(ShapeContainer[] containers) {
		for(int i=0; i<containers.length; i++) {
			if(containers[i].getContainerType() == ShapeContainer.GROUP) {
				ShapeContainer member = getEditableTextBox(containers[i].getShapeContainers());
				if(member != null) return member;
			} else if(containers[i].getTextBox() != null && containers[i].getTextBox().isEditable()) {
				return containers[i];
			}
		}
		return null;
	}

	/** Single shapes with the groups flattened; selectedOnly takes the selected top-level containers only. */
	public ShapeContainer[] getAllSingleShapeContainers(boolean selectedOnly) {
		ShapeContainer[] containers = getContainers();
		if(selectedOnly) containers = getSelectedContainers();
		ArrayList singles = new ArrayList();
		addSingleShapes(containers, singles);
		ShapeContainer[] result = new ShapeContainer[singles.size()];
		singles.toArray(result);
		return result;
	}

	/** Adds the single shapes of containers to singles, the members of groups in their place. */
	public static void addSingleShapes(ShapeContainer[] containers, ArrayList singles) {
		for(int i=0; i<containers.length; i++) {
			if(containers[i].getContainerType() == ShapeContainer.GROUP)
				addSingleShapes(containers[i].getShapeContainers(), singles);
			else
				singles.add(containers[i]);
		}
	}

	//////////////////////////////////////////////////////////
	// selection and arrangement, each change one undo step
	//////////////////////////////////////////////////////////
	public void clearSelection() {
		for(int i=0; i<containerList.size(); i++) ((ShapeContainer)containerList.get(i)).setSelected(false);
		ObjectTable.repaintDrawPanel();
	}

	public void deleteSelectedContainers() {
		ShapeContainer[] selected = getSelectedContainers();
		if(selected.length == 0) return;
		undoSetupStart();
		for(int i=0; i<selected.length; i++) deleteContainer(selected[i]);
		undoSetupEnd();
		ObjectTable.repaintDrawPanel();
	}

	/** how: "bring to front", "send to back", "bring forward", "send backward" */
	public void changeZorder(String how) {
		ShapeContainer[] selected = getSelectedContainers();
		if(selected.length == 0) return;
		undoSetupStart();
		if(how.equals("bring to front")) {
			containerList.removeAll(Arrays.asList(selected));
			containerList.addAll(Arrays.asList(selected));
		} else if(how.equals("send to back")) {
			containerList.removeAll(Arrays.asList(selected));
			containerList.addAll(0, Arrays.asList(selected));
		} else if(how.equals("bring forward")) {
			// From the top down, so a selected block moves up by one as a whole.
			for(int i=containerList.size()-2; i>=0; i--) {
				ShapeContainer c = (ShapeContainer)containerList.get(i);
				ShapeContainer above = (ShapeContainer)containerList.get(i+1);
				if(c.isSelected() && !above.isSelected()) {
					containerList.set(i, above);
					containerList.set(i+1, c);
				}
			}
		} else if(how.equals("send backward")) {
			for(int i=1; i<containerList.size(); i++) {
				ShapeContainer c = (ShapeContainer)containerList.get(i);
				ShapeContainer below = (ShapeContainer)containerList.get(i-1);
				if(c.isSelected() && !below.isSelected()) {
					containerList.set(i, below);
					containerList.set(i-1, c);
				}
			}
		} else {
			System.err.println("*** Error ContainerManager.changeZorder how=" + how);
		}
		undoSetupEnd();
		ObjectTable.repaintDrawPanel();
	}

	/** how: "left align", "center align", "right align", "top align", "middle align", "bottom align" */
	public void alignSelected(String how) {
		ShapeContainer[] selected = getSelectedContainers();
		if(selected.length < 2) return;
		Rectangle2D selectionBox = ShapeElementUtil.getBoundingBox(selected);
		undoSetupStart(selected);
		for(int i=0; i<selected.length; i++) {
			Rectangle2D box = selected[i].getBoundingBox();
			double x = box.getX();
			double y = box.getY();
			if(how.equals("left align")) x = selectionBox.getX();
			else if(how.equals("center align")) x = selectionBox.getCenterX() - 0.5*box.getWidth();
			else if(how.equals("right align")) x = selectionBox.getMaxX() - box.getWidth();
			else if(how.equals("top align")) y = selectionBox.getY();
			else if(how.equals("middle align")) y = selectionBox.getCenterY() - 0.5*box.getHeight();
			else if(how.equals("bottom align")) y = selectionBox.getMaxY() - box.getHeight();
			else System.err.println("*** Error ContainerManager.alignSelected how=" + how);
			Rectangle2D newBox = new Rectangle2D.Double(x, y, box.getWidth(), box.getHeight());
			selected[i].getElement().moveResize(box, newBox, true);
		}
		undoSetupEnd();
		ObjectTable.repaintDrawPanel();
	}

	/** Puts a new GROUP of the selected containers in their place (at the topmost of them). */
	public ShapeContainer group() {
		ShapeContainer[] selected = getSelectedContainers();
		if(selected.length < 2) return null;
		undoSetupStart();
		ShapeContainer group = new ShapeContainer(selected);
		// Numbered while the members are still listed, so its serial differs from theirs.
		group.setNewShapeId(this, false);
		int index = containerList.indexOf(selected[selected.length-1]) - (selected.length-1);
		for(int i=0; i<selected.length; i++) {
			selected[i].setSelected(false);
			deleteContainer(selected[i]);
		}
		group.setSelected(true);
		addContainer(index, group);
		undoSetupEnd();
		ObjectTable.repaintDrawPanel();
		return group;
	}

	/** Replaces every selected GROUP by its members, which become selected. */
	public void ungroup() {
		ShapeContainer[] selected = getSelectedContainers();
		undoSetupStart();
		for(int i=0; i<selected.length; i++) {
			if(selected[i].getContainerType() != ShapeContainer.GROUP) continue;
			int index = containerList.indexOf(selected[i]);
			ShapeContainer[] members = selected[i].getShapeContainers();
			deleteContainer(selected[i]);
			for(int j=0; j<members.length; j++) {
				members[j].setSelected(true);
				addContainer(index+j, members[j]);
			}
		}
		undoSetupEnd();
		ObjectTable.repaintDrawPanel();
	}


	//////////////////////////////////////////////////////////
	// undo setup
	//////////////////////////////////////////////////////////
	/** Begins a step that adds or removes containers. */
	public void undoSetupStart() {
		undoSetupStart(new ShapeContainer[0]);
	}

	/** Begins a step that modifies targets (and may add or remove containers). */
	public void undoSetupStart(ShapeContainer[] targets) {
		if(undoDepth == 0) {
			undoList = containerList;
			undoMembersBefore = new ArrayList(containerList);
			undoTargets.clear();
			undoTargetsBefore.clear();
		}
		undoDepth++;
		// A nested start adds its targets to the outer step; they are still unchanged here.
		for(int i=0; i<targets.length; i++) {
			if(undoTargets.contains(targets[i])) continue;
			undoTargets.add(targets[i]);
			undoTargetsBefore.add(targets[i].clone());
		}
		if(debug>0) System.out.println("** ContainerManager.undoSetupStart depth=" + undoDepth + ", targets=" + targets.length);
	}

	/** Closes the step; the outermost end posts one edit if something changed. */
	public void undoSetupEnd() {
		if(undoDepth == 0) {
			if(debug>0) System.out.println("** ContainerManager.undoSetupEnd without start");
			return;
		}
		undoDepth--;
		if(undoDepth > 0) return;

		boolean changed = !undoMembersBefore.equals(undoList);
		// a target changed when its serialized state differs from that of its clone at the start
		for(int i=0; i<undoTargets.size() && !changed; i++) {
			byte[] before = getFingerprint((ShapeContainer)undoTargetsBefore.get(i));
			byte[] after = getFingerprint((ShapeContainer)undoTargets.get(i));
			if(before == null || after == null || !Arrays.equals(before, after)) changed = true;
		}
		if(debug>0) System.out.println("** ContainerManager.undoSetupEnd changed=" + changed);
		if(changed) {
			ShapeContainer[] targets = new ShapeContainer[undoTargets.size()];
			undoTargets.toArray(targets);
			ShapeContainer[] before = new ShapeContainer[targets.length];
			undoTargetsBefore.toArray(before);
			ShapeContainer[] after = new ShapeContainer[targets.length];
			for(int i=0; i<targets.length; i++) after[i] = (ShapeContainer)targets[i].clone();
			ObjectTable.getUndoDrawManager().addEdit(new ContainerEdit(undoList, undoMembersBefore,
					new ArrayList(undoList), targets, before, after));
		}
		undoList = null;
		undoMembersBefore = null;
		undoTargets.clear();
		undoTargetsBefore.clear();
	}

	/** The serialized state of a container, without the copy stamp and the image bytes. */
	private byte[] getFingerprint(ShapeContainer container) {
		try {
			SerializableElement se = container.getSerializableElement();
			clearStamp(se);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(se);
			out.close();
			return bytes.toByteArray();
		} catch(Exception e) {
			System.err.println("*** Error ContainerManager.getFingerprint e=" + e);
			return null;
		}
	}

	private void clearStamp(SerializableElement se) {
		// An image is never changed by an edit, and its JPEG bytes are costly to compare.
		se.date = null;
		se.fileNameAndPage = null;
		se.image = null;
		if(se.members == null) return;
		for(int i=0; i<se.members.length; i++) clearStamp(se.members[i]);
	}

	/** Copies the state of the snapshot into the same container object, so references to it stay valid. */
	static void restoreState(ShapeContainer target, ShapeContainer snapshot) {
		// A fresh clone each time keeps the snapshot intact for further undo/redo cycles.
		ShapeContainer state = (ShapeContainer)snapshot.clone();
		if(target.getContainerType() == ShapeContainer.GROUP) {
			ShapeContainer[] members = target.getShapeContainers();
			ShapeContainer[] stateMembers = state.getShapeContainers();
			for(int i=0; i<members.length && i<stateMembers.length; i++) restoreState(members[i], stateMembers[i]);
			return;
		}
		// The same element class keeps its object (an image is not re-encoded); a swapped one is replaced.
		if(target.getElement() != null && state.getElement() != null
				&& target.getElement().getClass() == state.getElement().getClass()) {
			target.getElement().setCurve2D(state.getElement().getCurve2D());
		} else {
			target.setElement(state.getElement());
		}
		target.setTextBox(state.getTextBox());
		target.setShapeId(state.getShapeId());
		target.setFillColor(state.getFillColor());
		target.setLineColor(state.getLineColor());
		target.setLineWidth(state.getLineWidth());
		target.setLineStroke(state.getLineStroke());
		target.setArrowType(state.getArrowType());
	}

	/** One undo step: membership and order of the list, and the state of the targets. */
	static class ContainerEdit extends AbstractUndoableEdit {
		ArrayList list;
		ArrayList membersBefore;
		ArrayList membersAfter;
		ShapeContainer[] targets;
		ShapeContainer[] before;
		ShapeContainer[] after;

		ContainerEdit(ArrayList list, ArrayList membersBefore, ArrayList membersAfter,
				ShapeContainer[] targets, ShapeContainer[] before, ShapeContainer[] after) {
			this.list = list;
			this.membersBefore = membersBefore;
			this.membersAfter = membersAfter;
			this.targets = targets;
			this.before = before;
			this.after = after;
		}

		public void undo() {
			super.undo();
			restore(membersBefore, before);
		}

		public void redo() {
			super.redo();
			restore(membersAfter, after);
		}

		private void restore(ArrayList members, ShapeContainer[] states) {
			// The list object is the page's own, so this works whichever list is shown.
			list.clear();
			list.addAll(members);
			for(int i=0; i<targets.length; i++) restoreState(targets[i], states[i]);
			// ungroup selects the members; back in their group they must not show their own marks
			for(int i=0; i<members.size(); i++) {
				ShapeContainer[] inGroup = ((ShapeContainer)members.get(i)).getShapeContainers();
				for(int j=0; j<inGroup.length; j++) inGroup[j].setSelected(false);
			}
		}
	}
}
