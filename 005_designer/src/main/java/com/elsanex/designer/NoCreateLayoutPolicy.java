package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateRequest;

/**
 * Tree container layout policy that does not allow
 * creation of new elements.
 */
public class NoCreateLayoutPolicy extends TreeContainerLayoutPolicy {

    /**
     * This method is overridden to return null,
     * disabling direct element creation.
     */
    public Command getCreateCommand(CreateRequest request) {
        // A null command tells GEF the request is not executable, so creation is refused while the
        // rest of the inherited policy still applies.
        return null;
    }
}
