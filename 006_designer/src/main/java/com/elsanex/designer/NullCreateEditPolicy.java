/*
 * Container edit policy that yields no create command, so creation requests on its host cannot
 * execute.
 */
package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateRequest;

public final class NullCreateEditPolicy extends ElementContainerEditPolicy {

    @Override
    protected Command getCreateCommand(CreateRequest request) {
        return null;
    }
}
