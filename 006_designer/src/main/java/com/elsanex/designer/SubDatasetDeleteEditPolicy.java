/*
 * Answers a delete request on a sub-dataset by building a MoveNodeCommand, with the host's parent
 * model as parent and the host's model as node. The casts throw ClassCastException unless these
 * are a ParentDesigner and a SubDatasetDesigner.
 */
package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

public final class SubDatasetDeleteEditPolicy extends ComponentEditPolicy {
   protected final Command getDeleteCommand(GroupRequest request) {
      Object parentModel = this.getHost().getParent().getModel();
      MoveNodeCommand command;
      (command = new MoveNodeCommand()).setParent((ParentDesigner)parentModel);
      command.setNode((SubDatasetDesigner)this.getHost().getModel());
      return command;
   }
}
