/*
 * Describes a property that is edited through a ComboCellEditor, built from a fixed list of
 * choices and optional filter values. A shared PatternLabelProvider supplies the label. Each call
 * to createPropertyEditor builds a new editor and copies the descriptor's validator onto it when
 * one is set.
 */
package com.elsanex.designer;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Allows a property to be edited using a combo box.
 */
public class ChoicePropertyDescriptor2 extends PropertyDescriptor
{

    public ChoicePropertyDescriptor2(
        final Object id, final String displayName, final String[] values)
    {
        super(id, displayName);
        this.choices = values;
        // With this constructor, the editor receives null for the filter values.
        this.filterValues = null;
        
        setLabelProvider(labelProvider);
    }
    
    public ChoicePropertyDescriptor2(
        final Object id, final String displayName,
        final String[] choices, final String[] filterValues)
    {
        super(id, displayName);
        this.choices = choices;
        this.filterValues = filterValues;
        
        setLabelProvider(labelProvider);
    }

    public CellEditor createPropertyEditor(final Composite parent)
    {
        final CellEditor editor =
            new ComboCellEditor(parent, this.choices, this.filterValues, SWT.NONE);
            
        // Without a validator on the descriptor, the editor is left without one.
        if (getValidator() != null)
        {
            editor.setValidator(getValidator());
        }
        
        return editor;
    }

    final String[] choices;
    final String[] filterValues;
    
    /**
     * Static, so every descriptor of this class shares one label provider.
     */
    private static LabelProvider labelProvider = new PatternLabelProvider();

}
