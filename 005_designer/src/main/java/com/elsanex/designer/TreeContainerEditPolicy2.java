/*
 * Tree container policy that returns no command for create requests, so creation is refused.
 */
package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateRequest;

public class TreeContainerEditPolicy2 extends TreeContainerLayoutPolicy
{
    public Command getCreateCommand(CreateRequest request)
    {
    	return null;
    }
}
