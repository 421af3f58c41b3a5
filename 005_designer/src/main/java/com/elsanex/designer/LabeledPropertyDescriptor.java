package com.elsanex.designer;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Extends <code>PropertyDescriptor</code> to allow a "label provider" to be used, to display the properties in the table
 * using nicer text.  The descriptor also allows a validator to be assigned to the editor as well.
 */
public class LabeledPropertyDescriptor extends PropertyDescriptor
{
	/**
	 * Creates a new property descriptor.
	 * 
	 * @param id The ID of the property.
	 * @param displayName The display name of the property.  This is what will be shown in the properties table.
	 */
	public LabeledPropertyDescriptor(Object id, String displayName)
	{
		super(id, displayName);
		// The default label provider is installed at construction, and a later call to
		// setLabelProvider replaces it.
		setLabelProvider(LabelProviders.INSTANCE);
	}
	
	public CellEditor createPropertyEditor(Composite parent)
	{
		CellEditor editor = new ChoiceDialogCellEditor(parent);
		
		// The validator is attached only when one is set, so descriptors without one accept any
		// text.
		if (getValidator() != null)
		{
			editor.setValidator(getValidator());
		}
		
		return editor;
	}
}
