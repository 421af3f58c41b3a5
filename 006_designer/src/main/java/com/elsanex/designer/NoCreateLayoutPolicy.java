/*
 * Container edit policy that answers every creation request with a null command, so nothing can be
 * created in the host.
 */
package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateRequest;

public final class NoCreateLayoutPolicy extends ElementContainerEditPolicy {
    protected final Command getCreateCommand(CreateRequest request) {
        return null;
    }
}
