package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

/**
 * ComponentDeleteEditPolicy which allows component deletion
 */
public final class ComponentDeleteEditPolicy extends ComponentEditPolicy {

protected final Command getDeleteCommand(GroupRequest request) {
  // The parent model must be a MeterIntervalsNode and the host model a MeterIntervalElement, or
  // the casts fail.
  Object model = getHost().getParent().getModel();

  DeleteElementCommand command = new DeleteElementCommand();
  command.setContainer((MeterIntervalsNode) model);
  command.setElement((MeterIntervalElement) getHost().getModel());
  return command;
}
}
