/*
 * Property descriptor that edits values in a TextCellEditor2, labels them with the shared
 * LabelProviders instance, and copies any validator it has onto each new editor.
 */
package com.elsanex.designer;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public final class TextPropertyDescriptor extends PropertyDescriptor
{
    public TextPropertyDescriptor(Object id, String displayName)
    {
        super(id, displayName);
        
        setLabelProvider(LabelProviders.INSTANCE);
    }
    
    public final CellEditor createPropertyEditor(Composite parent)
    {
        CellEditor result = new TextCellEditor2(parent);
        if (getValidator() != null)
        {
            result.setValidator(getValidator());
        }
        return result;
    }
}
