package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateRequest;

/** Tree container policy: reorders the children of the host's model node; the host's container policy creates them. */
public class TreeContainerEditPolicy extends ElementContainerEditPolicy {

    protected Command getCreateCommand(CreateRequest request) {
        return null;
    }
}
