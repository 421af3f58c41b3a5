package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateRequest;

/**
 * Tree container policy: reorders the children of the host's model node. New children are made by
 * the part's container policy (the actions' creation requests carry no location), as the chart
 * dataset and meter interval parts do with their no-create tree policies.
 */
public class TreeContainerEditPolicy extends ElementContainerEditPolicy {
    protected Command getCreateCommand(CreateRequest request) {
        return null;
    }
}
