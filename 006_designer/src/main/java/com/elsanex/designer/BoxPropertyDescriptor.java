/*
 * Describes a property-sheet entry that is shown through a shared TaskContext label provider and
 * edited in a FormatDialogCellEditor, which receives any validator set on the descriptor.
 */
package com.elsanex.designer;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public final class BoxPropertyDescriptor extends PropertyDescriptor {

  private static LabelProvider labelProvider = new TaskContext();

  public BoxPropertyDescriptor(Object id, String text) {
    super(id, text);
    setLabelProvider(labelProvider);
  }

  public final CellEditor createPropertyEditor(Composite parent) {
    CellEditor editor = new FormatDialogCellEditor(parent);
    if (getValidator() != null)
      editor.setValidator(getValidator());
    return editor;
  }

}
