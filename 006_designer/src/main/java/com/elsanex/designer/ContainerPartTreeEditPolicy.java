package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateRequest;

/**
 * Tree container policy: reorders the children of the host's model node. New children are made by
 * the part's container policy, as for the chart dataset and meter interval parts.
 */
public class ContainerPartTreeEditPolicy extends TreeContainerEditPolicy {
    protected Command getCreateCommand(CreateRequest request) {
        return null;
    }
}
