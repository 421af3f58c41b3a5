/*
 * Turns a move request on an element into a move-children request on its parent, so the parent
 * edit part decides how its children are repositioned. If the element has no parent, it returns a
 * command that cannot be executed; any other request type gets null, meaning this policy adds
 * nothing.
 */
package com.elsanex.designer;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.UnexecutableCommand;
import org.eclipse.gef.editpolicies.AbstractEditPolicy;

public class DragPolicy extends AbstractEditPolicy {
	
	
	public Command getCommand(Request request) {
		if (RequestConstants.REQ_MOVE.equals(request.getType()))
			return getMoveCommand(request);
		return null;
	}

	public Command getMoveCommand(Request request) {
		EditPart parent = getHost().getParent();
		if (parent != null) {
			// The same request object is retyped and passed to the parent, then restored to
			// REQ_MOVE so later users of the request still see its original type.
			request.setType(RequestConstants.REQ_MOVE_CHILDREN);
			Command result = 	parent.getCommand(request);
			request.setType(RequestConstants.REQ_MOVE);
			return result;
		}
		return UnexecutableCommand.INSTANCE;
	}

}
