/*
 * Container edit policy that gives no command for any create request, so nothing is created here.
 */
package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateRequest;

public final class NoCreateEditPolicy extends ElementContainerEditPolicy
{ 
   

   protected final Command getCreateCommand(CreateRequest request)
   {
      return null;
   }
}
