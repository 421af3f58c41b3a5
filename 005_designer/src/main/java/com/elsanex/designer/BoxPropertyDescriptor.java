package com.elsanex.designer;

import net.sf.jasperreports.engine.JRLineBox;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Property sheet descriptor for a JasperReports line box: the cell shows the padding summary built
 * by LineBoxData, and editing opens a LineBoxCellEditor.
 */
public class BoxPropertyDescriptor extends PropertyDescriptor
{
	/**
	 * Shared by every descriptor; it casts each value to JRLineBox, so the property value must be
	 * one.
	 */
	private static LabelProvider labelProvider = new LabelProvider() {
		public String getText(Object element)
		{
			return LineBoxData.describePadding((JRLineBox)element);
		}
	};
	
	/**
	 * Creates an IPropertyDescriptor for the property.
	 * The property to create a descriptor for.
	 */
	public BoxPropertyDescriptor(Object id, String displayName)
	{
		super(id, displayName);
		setLabelProvider(labelProvider);
	}

	/**
	 * @see IPropertyDescriptor#createPropertyEditor
	 */
	public CellEditor createPropertyEditor(Composite parent)
	{
		CellEditor editor = new LineBoxCellEditor(parent);
		// A validator set on the descriptor is passed on, so the editor rejects values the same
		// way.
		if (getValidator() != null)
			editor.setValidator(getValidator());
		return editor;
	}
}
