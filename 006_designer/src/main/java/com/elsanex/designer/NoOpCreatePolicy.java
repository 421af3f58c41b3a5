/*
 * Returns no command for any create request, so GEF treats creation in this container as not
 * executable.
 */
package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateRequest;

public final class NoOpCreatePolicy extends ElementContainerEditPolicy {
  protected final Command getCreateCommand(CreateRequest request) {
    return null;
  }
}
