/*
 * Container edit policy that returns no create command, so creation requests on its host yield no
 * command.
 */
package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateRequest;

public final class NullCreateCommandPolicy extends ElementContainerEditPolicy {

  protected final Command getCreateCommand(CreateRequest request) {
    return null;
  }

}
