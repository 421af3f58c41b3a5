/*
 * Property descriptor that edits its value with ArrayCellEditor and shows it with
 * StringArrayLabelProvider. All instances share one label provider.
 */
package com.elsanex.designer;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public final class ValidatedPropertyDescriptor2 extends PropertyDescriptor {
   private static LabelProvider labelProvider = new StringArrayLabelProvider();

   public ValidatedPropertyDescriptor2(Object id, String displayName) {
      super(id, displayName);

      setLabelProvider(labelProvider);
   }

   public final CellEditor createPropertyEditor(Composite parent) {
      CellEditor editor = new ArrayCellEditor(parent);

      // The validator is passed to the editor only when one has been set.
      if (getValidator() != null) {
         editor.setValidator(getValidator());
      }

      return editor;
   }
}
