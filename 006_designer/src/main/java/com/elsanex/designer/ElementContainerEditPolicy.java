/*
 * Tree-view container policy that turns drag moves and palette creations into model commands. The
 * drop location gives a tree index, and each moved edit part becomes a MoveChildCommand in one
 * compound command. Requests the host cannot accept get no target at all, and adds from other
 * containers yield no command.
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

public abstract class ElementContainerEditPolicy extends TreeContainerEditPolicy
{
    @Override
    public EditPart getTargetEditPart(Request request)
    {
        // Returning null stops this container from being a drop target when ChildAddPolicy rejects
        // the request.
        if (ChildAddPolicy.canAddChildren(getHost(), request))
        {
            return super.getTargetEditPart(request);
        }
        else
            return null;
    }

    protected Command getMoveChildrenCommand(ChangeBoundsRequest request)
    {
        CompoundCommand command = new CompoundCommand();
        List editParts = request.getEditParts();
        List children = getHost().getChildren();
        
        // One drop index serves every dragged part, and each part's old index is found among the
        // host's current children.
        int treeIndex = findIndexOfTreeItemAt(request.getLocation());

        for (int i = 0; i < editParts.size(); i++)
        {
            EditPart child = (EditPart)editParts.get(i);
            
            int oldIndex, index = treeIndex;
            oldIndex = children.indexOf(child);
            // Dropping a part just before or just after itself would change nothing, so the whole
            // compound becomes unexecutable and the loop ends.
            if (oldIndex == index || oldIndex + 1 == index)
            {
                command.add(UnexecutableCommand.INSTANCE);
                return command;
            }

            // Removing the part first shifts later slots down by one. Moving index 1 to drop index
            // 4 gives target 3.
            if (oldIndex < index)
            {
                index--;
            }
            // Negative drop indices are clamped to the first slot.
            if (index < 0)
            {
            	index = 0;
            }
                        
            command.add(createMoveCommand(child, index, oldIndex));
        }
        return command;
    }
    
    public Command createMoveCommand(
            EditPart child, int index, int oldIndex)
    {
    	return new MoveChildCommand((DesignNode)getHost().getModel(),
    			(DesignNode)child.getModel(), index, oldIndex);
    }
    
    protected Command getAddCommand(ChangeBoundsRequest request)
    {
        return null;
    }
    
    protected Command getCreateCommand(CreateRequest request)
    {
        DesignNode newChild = (DesignNode)request.getNewObject();
        int index = findIndexOfTreeItemAt(request.getLocation());
        
        InsertElementCommand result = new InsertElementCommand();
        result.setParent((DesignNode)getHost().getModel());
        result.setChild(newChild);
        result.setLabel("Create " + newChild.getTypeName());
        // A negative index is left unset, so the insert command's own default position applies.
        if (index >= 0)
        {
        	result.setIndex(index);
        }
        
        return result;
    }
}
