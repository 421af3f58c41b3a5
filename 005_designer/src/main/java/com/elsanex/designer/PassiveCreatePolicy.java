package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateRequest;

public class PassiveCreatePolicy extends TreeContainerLayoutPolicy {
    /**
     * A null command means creation is never possible here, so new elements cannot be dropped into
     * this container.
     */
    public Command getCreateCommand(CreateRequest request) {
        return null;
    }
}
