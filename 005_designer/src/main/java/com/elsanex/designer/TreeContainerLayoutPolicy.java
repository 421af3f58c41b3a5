/*
 * Tree drop policy for design nodes that only targets requests ChildAddPolicy accepts for the
 * host. Moving children within the host becomes a compound of MoveCommands, adding children from
 * another parent returns no command, and creating a node becomes a ReparentElementCommand at the
 * drop index.
 */
package com.elsanex.designer;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.commands.UnexecutableCommand;
import org.eclipse.gef.editpolicies.TreeContainerEditPolicy;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.CreateRequest;

public abstract class TreeContainerLayoutPolicy extends TreeContainerEditPolicy
{
	/**
	 * @see org.eclipse.gef.editpolicies.TreeContainerEditPolicy#getTargetEditPart(Request)
	 */
	public EditPart getTargetEditPart(Request request)
	{
		if (ChildAddPolicy.canAcceptRequest(getHost(), request))
		{
			return super.getTargetEditPart(request);
		}
		
		return null;
	}
	
	/**
	 * @see org.eclipse.gef.editpolicies.TreeContainerEditPolicy#getMoveChildrenCommand(Request)
	 */
	public Command getMoveChildrenCommand(ChangeBoundsRequest request)
	{
		CompoundCommand command = new CompoundCommand();
		List editParts = request.getEditParts();
		List children = getHost().getChildren();
		// One drop index is shared by every dragged child.
		int index = findIndexOfTreeItemAt(request.getLocation());
		for (int i = 0; i < editParts.size(); i++)
		{
			EditPart child = (EditPart)editParts.get(i);
			int newIndex = index;
			int oldIndex = children.indexOf(child);
			// If any single child would not move, the whole command is made unexecutable and
			// returned at once.
			if (oldIndex == newIndex || oldIndex+1 == newIndex)
			{
				// dropping a child right before or after itself leaves the order unchanged
				command.add(UnexecutableCommand.INSTANCE);
				return command;
			}
			// Removing the child first shifts later positions down by one; for example, with
			// children A, B, C, dropping A at index 3 gives old index 0 and new index 2, so A ends
			// up last.
			if (oldIndex < newIndex)
				newIndex--;
			// A negative drop index moves the child to the front.
			if (newIndex < 0)
				newIndex = 0;

			command.add(createMoveCommand(child,newIndex,oldIndex));
		}
		
		return command;
	}

	public Command createMoveCommand(EditPart child,int index,int oldIndex)
	{
		return new MoveCommand((DesignNode)getHost().getModel(),(DesignNode)child.getModel(),index,oldIndex);
	}

	/**
	 * @see org.eclipse.gef.editpolicies.TreeContainerEditPolicy#getAddCommand(Request)
	 */
	public Command getAddCommand(ChangeBoundsRequest request)
	{
		return null;
	}
	
	/**
	 * @see org.eclipse.gef.editpolicies.ContainerEditPolicy#getCreateCommand(CreateRequest)
	 */
	public Command getCreateCommand(CreateRequest request)
	{
		DesignNode child = (DesignNode)request.getNewObject();
		int index = findIndexOfTreeItemAt(request.getLocation());

		ReparentElementCommand command = new ReparentElementCommand();
		command.setParent((DesignNode)getHost().getModel());
		command.setChild(child);
		command.setLabel("Create "+child.getName2());
		// A negative index leaves the command's own default index in place.
		if (index >= 0)
		{
			command.setIndex(index);
		}
		
		return command;
	}
}
