/*
 * Refuses create requests by returning null, and turns a move within this container into a
 * ReorderElementCommand.
 */
package com.elsanex.designer;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateRequest;

public class ContainerLayoutEditPolicy extends TreeContainerLayoutPolicy {

	/**
	 * Direct creation is not supported.
	 */
	public Command getCreateCommand(CreateRequest request) {
		return null;
	}

	/**
	 * Handle within container moves.
	 */
	public Command createMoveCommand(EditPart child, int oldIndex, int newIndex) {
		// The host's model must be a ContainerModel2 and the child's a StyleTargetElement, or
		// these casts throw.
		ContainerModel2 parent = (ContainerModel2)getHost().getModel();
		StyleTargetElement element = (StyleTargetElement)child.getModel();
		return new ReorderElementCommand(parent, element, oldIndex, newIndex);
	}

}
