/*
 * Supplies the delete command for a crosstab column group, removing the host's model from the
 * CrosstabColumnGroups held by the parent part.
 */
package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

public class ReportComponentEditPolicy extends ComponentEditPolicy {

  public Command getDeleteCommand(GroupRequest request) {
    // Assumes the parent part's model is a CrosstabColumnGroups; any other parent model causes a
    // ClassCastException.
    Object colGroups = getHost().getParent().getModel();
    DeleteCrosstabColumnGroupCommand command = new DeleteCrosstabColumnGroupCommand();
    command.setColumnGroups((CrosstabColumnGroups) colGroups);
    command.setColumnGroup((CrosstabColumnGroup) getHost().getModel());
    return command;
  }

}
