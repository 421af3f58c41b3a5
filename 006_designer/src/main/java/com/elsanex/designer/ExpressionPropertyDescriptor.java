/*
 * Property descriptor whose cell editor is a CrosstabCellEditor built for the property's id and
 * labelled by the shared LabelProviders instance. Any validator set on the descriptor is copied to
 * each new editor.
 */
package com.elsanex.designer;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public final class ExpressionPropertyDescriptor extends PropertyDescriptor
{
    public ExpressionPropertyDescriptor(Object id, String displayName)
    {
        super(id, displayName);
        
        setLabelProvider(LabelProviders.INSTANCE);
    }
    
    public final CellEditor createPropertyEditor(Composite parent)
    {
        // The id is cast to String, so these descriptors must be created with String ids.
        CellEditor result = new CrosstabCellEditor(parent,
            (String)getId());
        if (getValidator() != null)
        {
            result.setValidator(getValidator());
        }
        return result;
    }
}
