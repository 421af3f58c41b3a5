/*
 * Answers a delete request by building a DeleteElementCommand, with the host's parent model as
 * parent and the host's model as child. The casts throw ClassCastException unless these are a
 * DatasetVariables and a VariablePropertySource.
 */
package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

public final class SectionDeleteEditPolicy extends ComponentEditPolicy {
   protected final Command getDeleteCommand(GroupRequest request) {
      Object parentModel = this.getHost().getParent().getModel();
      DeleteElementCommand command;
      (command = new DeleteElementCommand()).setParent((DatasetVariables)parentModel);
      command.setChild((VariablePropertySource)this.getHost().getModel());
      return command;
   }
}
