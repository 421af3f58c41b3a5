/*
 * Container policy that yields no create command, so creation requests on its host produce nothing
 * to execute.
 */
package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateRequest;

public final class ElementCreationPolicy extends ElementContainerEditPolicy
{
    @Override
    protected final Command getCreateCommand(CreateRequest request)
    {
        return null;
    }
}
