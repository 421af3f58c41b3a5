package com.elsanex.designer;

import java.util.ArrayList;
import java.util.Iterator;

import net.sf.jasperreports.engine.JRDatasetRun;
import net.sf.jasperreports.engine.JRGroup;

import org.eclipse.gef.commands.Command;

/**
 * Command that removes a subdataset node from its parent, clearing the dataset 
 * run and group references held by the recorded chart and crosstab nodes. Undo 
 * puts the node and the references back.
 */
	public final class MoveNodeCommand extends Command {

	private DesignNode parent;
	private DesignNode node;

	/**
	 * Stays -1 until execute records the position; with -1, undo appends the node at the end.
	 */
	private int index = -1;

	/**
	 * Each entry is a two-element array: element 0 is the ChartContext to change, element 1 the
	 * dataset run or group that undo puts back.
	 */
	ArrayList datasetRunLinks = new ArrayList();
	ArrayList groupStartLinks = new ArrayList();
	ArrayList groupEndLinks = new ArrayList();

	/**
	 * Same pairs as above, but element 0 is a CrosstabNode.
	 */
	ArrayList altDatasetRunLinks = new ArrayList();
	ArrayList altGroupStartLinks = new ArrayList();
	ArrayList altGroupEndLinks = new ArrayList();

	/**
	 * Setter for parent.
	 */
	public final void setParent(DesignNode parent) {
		this.parent = parent;
	}

	/**
	 * Setter for node.
	 */
	public final void setNode(DesignNode node) {
		this.node = node;
	}

	/**
	 * Notifies the report of the change, clears the references and removes 
	 * the node, remembering its position.
	 */
	public final void execute() {
		// node must be a SubDatasetDesigner and the parent's parent a ReportDesign, or the
		// casts throw ClassCastException. The report is notified before anything is changed.
		notifyChange();
		unlinkReferences();
		// The position is read before removeChild, while the node is still listed, because undo
		// reinserts it there.
		index = parent.indexOfChild(node);
		node.setParent(null);
		parent.removeChild(node);
	}

	
	private void notifyChange() {
		String name = ((SubDatasetDesigner) node).getName2();
		ReportDesign report = (ReportDesign) parent.getParent();
		report.propagate(new ModelChangeAction(this, name));
	}

	
	/**
	 * Only the live references are cleared; element 1 of each pair is kept for relinkReferences.
	 */
	private void unlinkReferences() {
		for (Iterator i = datasetRunLinks.iterator(); i.hasNext();) {
			Object[] link = (Object[]) i.next();
			((ChartContext)link[0]).setDatasetRun(null);
		}
		
		for (Iterator i = groupStartLinks.iterator(); i.hasNext();) {
			Object[] link = (Object[]) i.next();
			((ChartContext)link[0]).setResetGroup(null);
		}

		for (Iterator i = groupEndLinks.iterator(); i.hasNext();) {
			Object[] link = (Object[]) i.next();
			((ChartContext)link[0]).setIncrementGroup(null);
		}
		
		for (Iterator i = altDatasetRunLinks.iterator(); i.hasNext();) {
			Object[] link = (Object[]) i.next();
			((CrosstabNode)link[0]).setDatasetRun(null);
		}
		
		for (Iterator i = altGroupStartLinks.iterator(); i.hasNext();) {
			Object[] link = (Object[]) i.next();
			((CrosstabNode)link[0]).setResetGroup(null);
		}

		for (Iterator i = altGroupEndLinks.iterator(); i.hasNext();) {
			Object[] link = (Object[]) i.next();
			((CrosstabNode)link[0]).setIncrementGroup(null);
		}
	}
	
	
	/**
	 * Puts back the values stored in element 1, undoing unlinkReferences.
	 */
	private void relinkReferences() {
		for (Iterator i = datasetRunLinks.iterator(); i.hasNext();) {
			Object[] link = (Object[]) i.next();
			((ChartContext)link[0]).setDatasetRun((JRDatasetRun) link[1]);
		}
		
		for (Iterator i = groupStartLinks.iterator(); i.hasNext();) {
			Object[] link = (Object[]) i.next();
			((ChartContext)link[0]).setResetGroup((JRGroup) link[1]);
		}

		for (Iterator i = groupEndLinks.iterator(); i.hasNext();) {
			Object[] link = (Object[]) i.next();
			((ChartContext)link[0]).setIncrementGroup((JRGroup) link[1]);
		}
		
		for (Iterator i = altDatasetRunLinks.iterator(); i.hasNext();) {
			Object[] link = (Object[]) i.next();
			((CrosstabNode)link[0]).setDatasetRun((JRDatasetRun) link[1]);
		}
		
		for (Iterator i = altGroupStartLinks.iterator(); i.hasNext();) {
			Object[] link = (Object[]) i.next();
			((CrosstabNode)link[0]).setResetGroup((JRGroup) link[1]);
		}

		for (Iterator i = altGroupEndLinks.iterator(); i.hasNext();) {
			Object[] link = (Object[]) i.next();
			((CrosstabNode)link[0]).setIncrementGroup((JRGroup) link[1]);
		}

	}

	/**
	 * Clears the references and removes the node again.
	 */
	public final void redo() {
		// Reuses the index recorded by execute; the report is not notified again here.
		unlinkReferences();
		node.setParent(null);
		parent.removeChild(node);
	}

	/**
	 * Puts the node back at its former position, or at the end if that 
	 * position is no longer valid, and restores the references.
	 */
	public final void undo() {
		// The parent is set before insertion. Example: removed from index 3 while the parent now
		// holds only 2 children, so the node is appended.
		node.setParent(parent);
		if (index > -1 && index < parent.getChildren().size())
			parent.insertChild(index, node);
		else
			parent.addChild(node);
		// References are restored only once the node is back under its parent, the reverse of
		// execute.
		relinkReferences();
	}


}
