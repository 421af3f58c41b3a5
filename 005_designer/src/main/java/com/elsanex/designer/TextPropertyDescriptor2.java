/*
 * Cell editor pairs a text field with a browse button that opens the format dialog on the current
 * pattern.
 */
package com.elsanex.designer;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Provides a cell editor that edits a format pattern through the format dialog.
 */
public class TextPropertyDescriptor2 extends PropertyDescriptor
{
	public TextPropertyDescriptor2(Object id, String displayName)
	{
		super(id, displayName);
		setLabelProvider(LabelProviders.INSTANCE);
	}

	public CellEditor createPropertyEditor(Composite parent)
	{
		CellEditor editor = new TextButtonCellEditor(parent) {
			public Object browse(Control dialogParent)
			{
				// The current cell value seeds the dialog; it is cast, so it must be a String or
				// null.
				String currentPattern = (String) getValue();
				FormatDialog dlg = new FormatDialog(dialogParent.getShell(), currentPattern);
				if(dlg.open() == Window.OK)
				{
					return dlg.getPattern();
				}
				else
				{
					// Cancel returns null instead of a pattern.
					return null;
				}
			}
		};
		// A validator set on the descriptor is passed on to the editor.
		if(getValidator() != null)editor.setValidator(getValidator());
		return editor;
	}
}
