/*
 * Tree container layout policy that answers every create request with a null command, so creation
 * is refused.
 */
package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateRequest;

/**
 * @exclude
 */
public class NoCreateEditPolicy3 extends TreeContainerLayoutPolicy {
  /**
  * @exclude
   */
  public Command getCreateCommand(CreateRequest request) {
    return null;
  }
}
