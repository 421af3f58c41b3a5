package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

/**
 * Delete policy for report template nodes.
 */
public final class DeleteEditPolicy3 
  extends ComponentEditPolicy
{

  /**
   * Uses a command that removes the template node
   * from its parent container.
   */
  protected final Command getDeleteCommand(GroupRequest deleteRequest) {

    // The host's parent model must be a ContainerModel and the host model a ReportTemplateNode, or
    // the casts fail.
    Object parent = getHost().getParent().getModel();
    DeleteElementCommand command = new DeleteElementCommand();
    command.setParent((ContainerModel) parent);
    command.setChild((ReportTemplateNode) getHost().getModel());

    return command;

  }

}
