/*
 * Property descriptor shown through the shared LabelProviders.INSTANCE and edited in a
 * DialogCellEditor3 that receives this descriptor; any validator on the descriptor is copied onto
 * the editor.
 */
package com.elsanex.designer;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public final class LabelledPropertyDescriptor extends PropertyDescriptor {

  public LabelledPropertyDescriptor(Object id, String displayName) {
    super(id, displayName);
    setLabelProvider(LabelProviders.INSTANCE);
  }

  public final CellEditor createPropertyEditor(Composite parent) {
    CellEditor editor = new DialogCellEditor3(this, parent);
    if (getValidator() != null)
      editor.setValidator(getValidator());
    return editor;
  }

}
