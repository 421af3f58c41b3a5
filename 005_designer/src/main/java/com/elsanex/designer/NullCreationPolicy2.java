package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateRequest;

/**
 * Layout policy which allows no creation.
 */
public class NullCreationPolicy2 extends TreeContainerLayoutPolicy {

    public Command getCreateCommand(CreateRequest request) {
        // A null command tells GEF that creation is not allowed here.
        return null;
    }

}
