/*
 * Selection listener that copies the pattern of the first selected list item into the target's
 * pattern text field and then notifies the target once.
 */
package com.elsanex.designer;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.events.ModifyListener;

final class ListSelectionTextUpdater implements ISelectionChangedListener
{ 
   
   ListSelectionTextUpdater(TextFieldEditor target, 
			ModifyListener listener)
   {
      this.target = target;
      this.listener = listener;
   }

   public final void selectionChanged(SelectionChangedEvent event)
   {
      if (!event.getSelection().isEmpty())
      {
         // Detaching the modify listener keeps setText from firing it, so the only notification is
         // the explicit call below.
         target.patternText.removeModifyListener(listener);
         target.patternText.setText(((ListItem)((StructuredSelection)event.getSelection()).getFirstElement()).pattern);
         target.notifyListener();
         target.patternText.addModifyListener(listener);
      }
   }

   private ModifyListener listener;
   private TextFieldEditor target;
}
