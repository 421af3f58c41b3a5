/*
 * Container edit policy that returns no create command, so GEF treats creation requests on this
 * container as not executable.
 */
package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateRequest;

public final class NoCreateEditPolicy2 extends ElementContainerEditPolicy {
    protected final Command getCreateCommand(CreateRequest request) {
        return null;
    }
}
