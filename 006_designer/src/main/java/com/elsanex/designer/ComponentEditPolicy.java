package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.GroupRequest;

/**
 * Component policy of design-tree parts: deleting the part removes its model node from the
 * parent node (undoable).
 */
public class ComponentEditPolicy extends org.eclipse.gef.editpolicies.ComponentEditPolicy {

    protected Command getDeleteCommand(GroupRequest request) {
        DesignNode node = (DesignNode) getHost().getModel();
        if (node.getParent() == null || !node.isRemovable()) {
            return null;
        }
        DeleteElementCommand command = new DeleteElementCommand();
        // The parent is captured now, while the node is still attached, so undo can re-insert it.
        command.setParent(node.getParent());
        command.setChild(node);
        return command;
    }
}
