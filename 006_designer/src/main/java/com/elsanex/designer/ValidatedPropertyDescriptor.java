/*
 * Property descriptor whose cell editor is a new ValueDialogCellEditor on each call. The editor
 * gets the descriptor's validator when one is set, and labels come from LabelProviders.INSTANCE.
 */
package com.elsanex.designer;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * A property descriptor that supports validation.
 */
public final class ValidatedPropertyDescriptor extends PropertyDescriptor
{
    public ValidatedPropertyDescriptor(Object id, String displayName)
    {
        super(id, displayName);
        setLabelProvider(LabelProviders.INSTANCE);
    }

    public final CellEditor createPropertyEditor(Composite composite)
    {
        CellEditor cellEditor = new ValueDialogCellEditor(composite);

        // The validator is copied only when present, so a descriptor without one produces an
        // editor with no validation.
        if (this.getValidator() != null)
        {
            cellEditor.setValidator(this.getValidator());
        }
        return cellEditor;
    }
}
