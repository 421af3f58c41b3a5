/*
 * Read-only combo cell editor whose entries are an empty label followed by the names of the sort
 * part's children of the design element found by name; its value is the chosen child's model, or
 * null for the empty entry.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

final class ElementChoiceCellEditor extends ComboBoxCellEditor
{
   
   
   public ElementChoiceCellEditor(Composite parent, int style, String name)
   {
      super(parent, new String[0], SWT.READ_ONLY);
      this.name = name;
      refreshItems();
   }

   protected final Object doGetValue()
   {
      Integer value = (Integer)super.doGetValue();
      // Index 0 is the empty entry and -1 means nothing is selected, so both give null; with
      // groups A and B, index 2 returns B's model.
      if (value.intValue() <= 0)
         return null;
      else
         return choices[value.intValue()].getModel();
   }

   protected final void doSetValue(Object value)
   {
      if (value == null)
      {
         super.doSetValue(new Integer(0));
         return;
      }
      // The search starts at 1 to skip the null entry and compares models by identity; if nothing
      // matches, the selection stays as it was.
      int i = 1;
      for (int j = choices.length; i < j; i++)
         if (choices[i].getModel() == value)
         {
            super.doSetValue(new Integer(i));
            return;
         }

   }

   private static String[] toLabels(GroupElement[] modelArray)
   {
      String labels[] = new String[modelArray.length];
      for (int i = 0; i < labels.length; i++)
         labels[i] = modelArray[i] != null ? modelArray[i].getName2() : "";
      return labels;
   }

   public final Control getControl()
   {
      refreshItems();
      return super.getControl();
   }

   private void refreshItems()
   {
   	BaseDesigner report = DesignerPlugin.getDesignElement(name);
      // Items are rebuilt only when the looked-up design element is a different instance, so
      // repeated getControl calls reuse the current list.
      if (this.report != report)
      {
         EditPart2 groupsFolder = report.getSortPart();
         List groups = groupsFolder.getChildren();
         List choiceList = new ArrayList(groups.size() + 1);
         choiceList.add(null);
         choiceList.addAll(groups);
         this.report = report;
         choices = (GroupElement[])choiceList.toArray(new GroupElement[choiceList.size()]);
         setItems(toLabels(choices));
      }
   }

   private BaseDesigner report;
   private GroupElement[] choices;
	private final String name;
}
