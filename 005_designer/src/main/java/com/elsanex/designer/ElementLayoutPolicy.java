/*
 * Tree layout policy that turns add and create requests into reparent commands targeting the
 * host's model. When the request has a location, the element is inserted at the tree position
 * under it. ReportElement2 elements also get a move/resize command chained after the reparent
 * step.
 */
package com.elsanex.designer;

import java.util.List;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.CreateRequest;

/**
 * Layout policy for container editors.<br>
 * Encapsulates the creation of the reparent element command.<br>
 *
 */
public class ElementLayoutPolicy extends TreeContainerLayoutPolicy {

	public Command createReparentCommand(Designable element, int index, String commandLabel) {
		ReparentElementCommand reparentCommand = new ReparentElementCommand();
		reparentCommand.setParent((ReportElementNode) getHost().getModel());
		reparentCommand.setChild(element);
		reparentCommand.setLabel(commandLabel);
		// A negative index, as used when the request has no location, leaves the command's
		// insertion index unset.
		if (index >= 0) {
			reparentCommand.setIndex(index);
		}
		return reparentCommand;
	}
	
	public Command chainLayoutCommand(Command command, ReportElement2 r, Point newLocation, Dimension newSize) {
		MoveResizeCommand moveResizeCommand = new MoveResizeCommand();
		moveResizeCommand.setTarget(r);
		moveResizeCommand.setNewLocation(newLocation);
		moveResizeCommand.setNewSize(newSize);
		// The chained command runs the reparent first and then the move/resize, and undoes them in
		// reverse order.
		return command.chain(moveResizeCommand);
	}
	
	/**
	 * Overriden so that position of tree item where to add the element can be specified.
	 */
	public Command getAddCommand(ChangeBoundsRequest request) {
		CompoundCommand command = new CompoundCommand();
		List editParts = request.getEditParts();
		
		int index = -1;
		if (request.getLocation() != null) {
			index = findIndexOfTreeItemAt(request.getLocation());
		}		
		
		// Every dragged part is reparented at the same index, and all steps go into one compound
		// command, so the whole drop is a single undoable step. ReportElement2 parts keep their
		// current location and size.
		for (int i = 0; i < editParts.size(); i++) {
			EditPart child = (EditPart) editParts.get(i);
			Designable element = (Designable) child.getModel();
			Command reparentCommand = createReparentCommand(element, index, "Reparent Element");
			if (element instanceof ReportElement2) {
				ReportElement2 r = (ReportElement2) element;
				reparentCommand = chainLayoutCommand(reparentCommand, r, r.getLocation(), r.getSize());
			}
			command.add(reparentCommand);
		}
		return command;
	}
	
	/**
	 * Overriden so that position of tree item where to the element can be specified.
	 */
	public Command getCreateCommand(CreateRequest request) {
		Designable element = (Designable) request.getNewObject();
		int index = -1;	
		if (request.getLocation() != null) {
			index = findIndexOfTreeItemAt(request.getLocation());
		}	
		Designable parent = (Designable) getHost().getModel();
		Command command = createReparentCommand(element,
				index, 
				"Create " + element.getDisplayName());
		if (element instanceof ReportElement2) {
			ReportElement2 r = (ReportElement2) element;
			// A new element is placed at (0, 0) with width 50 and a height capped by the parent
			// container. For example, a container height of 30 gives 50 by 30, and a height of 200
			// gives 50 by 50.
			command = chainLayoutCommand(command, r, new Point(0, 0), new Dimension(50, Math.min(50, parent.getContainer().getHeight())));
		}
		return command;
	}
}
