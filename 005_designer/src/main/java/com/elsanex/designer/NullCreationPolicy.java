/*
 * Tree container layout policy whose null create command makes GEF refuse every creation request.
 */
package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateRequest;

public class NullCreationPolicy extends TreeContainerLayoutPolicy {

    public Command getCreateCommand(CreateRequest request) {
        return null;
    }
}
