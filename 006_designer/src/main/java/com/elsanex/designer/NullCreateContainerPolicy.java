package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateRequest;

/**
 * Container EditPolicy that creates nothing.
 */
public final class NullCreateContainerPolicy extends ElementContainerEditPolicy {
    /**
     * Creation is not supported.
     */
    @Override
    protected final Command getCreateCommand(CreateRequest request) {
        return null;
    }
}
