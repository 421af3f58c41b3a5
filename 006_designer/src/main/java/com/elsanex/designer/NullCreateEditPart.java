/*
 * A container edit policy that returns a null command for every create request.
 */
package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateRequest;

public final class NullCreateEditPart extends ElementContainerEditPolicy {
    @Override
    protected final Command getCreateCommand(CreateRequest request) {
        return null;
    }
}
