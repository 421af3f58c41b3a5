/*
 * Selection listener that calls the page's update on every selection change, ignoring the event
 * and whether the selection is empty.
 */
package com.elsanex.designer;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

final class SelectionRefreshListener2 implements ISelectionChangedListener 
{
   private TimeFormatPage owner;

   SelectionRefreshListener2(TimeFormatPage page)
   {
      owner = page;
   }

   public final void selectionChanged(SelectionChangedEvent event)
   {
      owner.update();
   }
}
