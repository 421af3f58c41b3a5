/*
 * Selection action that moves one selected design node a single place up or down among its
 * parent's children; the constructor flag fixes the direction for the action's lifetime.
 * calculateEnabled requires exactly one selected edit part whose node has a container parent and a
 * move that stays in range. run then builds a move command, executes it through the action's
 * command stack and selects the moved node again in the report editor.
 */
package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

public final class MoveAction extends SelectionAction {
	
	private static String moveUpId = "com.elsanex.designer.moveUp"; //$NON-NLS-1$
	private static String moveDownId = "com.elsanex.designer.moveDown"; //$NON-NLS-1$
	private boolean up;
	
	public MoveAction(IWorkbenchPart part, boolean up) {
		super(part);
		this.up = up;
		this.configure();
	}
	
	private void configure() {
		if (this.up) {
			this.setId(moveUpId);
			this.setActionDefinitionId(moveUpId);
			this.setText("Move Up"); //$NON-NLS-1$
			this.setToolTipText("Move Up"); //$NON-NLS-1$
			this.setImageDescriptor(DesignerImages.moveUpIcon);
			this.setDisabledImageDescriptor(DesignerImages.moveUpDisabledIcon);
		}
		else {
			this.setId(moveDownId);
			this.setActionDefinitionId(moveDownId);
			this.setText("Move Down"); //$NON-NLS-1$
			this.setToolTipText("Move Down"); //$NON-NLS-1$
			this.setImageDescriptor(DesignerImages.moveDownIcon);
			this.setDisabledImageDescriptor(DesignerImages.moveDownDisabledIcon);
		}
	}
	
	/**
	 * Empty or multiple selections disable the action, as does a selected object that is not an
	 * edit part.
	 */
	protected final boolean calculateEnabled() {
		List selection = this.getSelectedObjects();
		if ((selection.isEmpty()) || (selection.size() > 1)) {
			return false;
		}
		Object selected = selection.get(0);
		if (!(selected instanceof EditPart)) {
			return false;
		}
		DesignNode node = (DesignNode)(((EditPart)selected).getModel());
		DesignNode parent = node.getParent();
		if ((parent == null) || (!parent.isContainer())) {
			return false;
		}
		int index = parent.indexOfChild(node);
		// last holds the child count, not the last index.
		int last = parent.getChildren().size();
		return this.canMove(index, last);
	}
	
	/**
	 * Up needs an index above 0; down needs an index below last - 1, e.g. with 3 children index 2
	 * cannot move down but indexes 0 and 1 can.
	 */
	private boolean canMove(int current, int last) {
		boolean movePossible = false;
		if (this.up) {
			movePossible = (current > 0);
		}
		else {
			movePossible = (current < (last - 1));
		}
		return movePossible;
	}
	
	/**
	 * The target is one place away in the chosen direction; run relies on calculateEnabled having
	 * kept it inside the list.
	 */
	private int targetIndex(int currentIndex) {
		int targetIndex;
		if (this.up) {
			targetIndex = currentIndex - 1;
		}
		else {
			targetIndex = currentIndex + 1;
		}
		return targetIndex;
	}

	public final void run() {
		EditPart part = (EditPart)this.getSelectedObjects().get(0);
		Command command = null;
		DesignNode node = (DesignNode)part.getModel();
		DesignNode parent = node.getParent();
		int currentIndex = parent.indexOfChild(node);
		int last = parent.getChildren().size();
		int target = this.targetIndex(currentIndex);
		// When the parent edit part's policy under this key is an ElementContainerEditPolicy it
		// builds the command; otherwise a plain MoveChildCommand works on the parent node
		// directly.
		EditPolicy editPolicy = part.getParent().getEditPolicy("TreeContainerEditPolicy"); //$NON-NLS-1$
		if (editPolicy instanceof ElementContainerEditPolicy) {
			command = ((ElementContainerEditPolicy)editPolicy).createMoveCommand(part, target, currentIndex);
		}
		else {
			command = new MoveChildCommand(parent, node, target, currentIndex);
		}
		// The command carries "Move Up" or "Move Down" as its label; after execution the workbench
		// part is cast to ReportEditor to select the node again.
		command.setLabel(this.getText());
		this.execute(command);
		((ReportEditor)this.getWorkbenchPart()).selectElement(node);
	}
}
