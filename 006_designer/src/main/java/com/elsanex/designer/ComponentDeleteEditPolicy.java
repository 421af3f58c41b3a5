/*
 * Answers delete requests with a DeleteElementCommand whose parent is the host's parent
 * MeterIntervalsNode and whose child is the host's MeterIntervalElement; any other model types
 * make the casts throw.
 */
package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

/**
 * ComponentDeleteEditPolicy which allows component deletion
 */
public final class ComponentDeleteEditPolicy extends ComponentEditPolicy {

protected final Command getDeleteCommand(GroupRequest request) {
  Object model = getHost().getParent().getModel();

  DeleteElementCommand command = new DeleteElementCommand();
  command.setParent((MeterIntervalsNode) model);
  command.setChild((MeterIntervalElement) getHost().getModel());
  return command;
}
}
