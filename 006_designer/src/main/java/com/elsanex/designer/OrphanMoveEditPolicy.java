/*
 * Turns orphaning a group of edit parts into one undoable "Move" command that deletes each part's
 * model from its parent. It offers no create command and takes requests only when ChildAddPolicy
 * allows them.
 */
package com.elsanex.designer;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.editpolicies.ContainerEditPolicy;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.requests.GroupRequest;

public final class OrphanMoveEditPolicy extends ContainerEditPolicy {
	protected final Command getOrphanChildrenCommand(GroupRequest request) {
		List editparts = request.getEditParts();
		CompoundCommand command = new CompoundCommand("Move");
		for(int i = 0; i < editparts.size(); i++)
		{
			// Each orphaned part gets its own delete command, taking the parent from the element
			// itself, labelled "Move" so the undo history shows a move.
			DeleteElementCommand delete = new DeleteElementCommand();
			EditPart child = (EditPart)editparts.get(i);
			ElementModel element = (ElementModel) child.getModel();
			delete.setChild(element);
			delete.setParent(element.getParent());
			delete.setLabel("Move");
			command.add(delete);
		}
		// With a single part, unwrap returns that one delete command instead of the compound.
		return command.unwrap();
	}

  protected final Command getCreateCommand(CreateRequest request)
  {
  	// This policy creates nothing, so it returns no command for create requests.
  	return null;
  }
	
	@Override
	public final EditPart getTargetEditPart(Request request) {
		// Only a valid target for this request may receive it
		if(ChildAddPolicy.canAddChildren(getHost(), request))
		{
			return super.getTargetEditPart(request);
		}
		else return null;
	}


}
