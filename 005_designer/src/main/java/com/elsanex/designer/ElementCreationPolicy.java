/*
 * Tree container policy that supplies no command for create requests.
 */
package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateRequest;

public class ElementCreationPolicy extends TreeContainerLayoutPolicy {

    public Command getCreateCommand(final CreateRequest request) {
        return null;
    }

}
