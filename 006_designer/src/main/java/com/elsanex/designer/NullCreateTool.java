package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateRequest;

/**
 * Disallows creating of any Design Node inside the host.
 */
public class NullCreateTool extends ElementContainerEditPolicy {

    /**
     * Returning null refuses every create request, so nothing can be dropped into the host.
     */
    @Override
    protected final Command getCreateCommand(CreateRequest request) {
        return null;
    }

}
