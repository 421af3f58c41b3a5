/*
 * Modify listener that passes each text change on to the owner's notifyListener, ignoring the
 * event's details.
 */
package com.elsanex.designer;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

final class ModifyTextListener implements ModifyListener 
{
   private ActionHost owner; 
   
   ModifyTextListener(ActionHost owner)
   {
      this.owner = owner;
   }

   public final void modifyText(ModifyEvent event)
   {
      owner.notifyListener();
   }
}
