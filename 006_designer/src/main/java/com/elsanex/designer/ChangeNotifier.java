/*
 * Holds an int count and a lazily created list of ChangeListener objects; setValue stores a new
 * count and then calls changed() on every registered listener in list order.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

public final class ChangeNotifier implements ItemListener
{
   
   private int value;
   private ArrayList listeners;

   public ChangeNotifier(int nValue)
   {
      value = nValue;
   }

   public final int getCount()
   {
      return value;
   }

   final void setValue(int i)
   {
      value = i;
      notifyListeners();
   }

   public final void add(ChangeListener listener)
   {
      // Removing before appending keeps each listener registered once and moves a re-added one to
      // the end of the notification order.
      if (listeners == null)
         listeners = new ArrayList();
      else
         listeners.remove(listener);
      listeners.add(listener);
   }

   public final void remove(ChangeListener listener)
   {
      if (listeners != null)
         listeners.remove(listener);
   }

   private void notifyListeners()
   {
      if (listeners != null && !listeners.isEmpty())
      {
         // notify a copy so listeners may unregister while being notified
         List list = (List)listeners.clone();
         for (int i = 0; i < list.size(); i++)
         {
            ChangeListener listener = (ChangeListener)list.get(i);
            listener.changed();
         }

      }
   }
}
