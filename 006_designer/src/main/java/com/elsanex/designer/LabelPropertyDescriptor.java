/*
 * Property descriptor that edits values in a LabelCellEditor and passes on its validator, if one
 * is set.
 */
package com.elsanex.designer;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public final class LabelPropertyDescriptor extends PropertyDescriptor
{
    /**
     * One static SortFieldLabelProvider is shared by every instance, so its rendering applies to
     * all label properties.
     */
    private static LabelProvider labelProvider = new SortFieldLabelProvider();

    public LabelPropertyDescriptor(Object id, String displayName)
    {
        super(id, displayName);

        setLabelProvider(labelProvider);
    }
    
    public final CellEditor createPropertyEditor(Composite parent)
    {
        CellEditor result = new LabelCellEditor(parent);
        if (getValidator() != null)
        {
            result.setValidator(getValidator());
        }
        return result;
    }
}
