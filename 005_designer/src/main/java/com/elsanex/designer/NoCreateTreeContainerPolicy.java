/*
 * A tree container layout policy that refuses creation by giving no create command, keeping all
 * other inherited behaviour.
 */
package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateRequest;

public class NoCreateTreeContainerPolicy extends TreeContainerLayoutPolicy {

	@Override
    public Command getCreateCommand(CreateRequest create) {
		return null;
	}

}
