/*
 * Property-sheet descriptor whose editor is a ChoiceCellEditor built from the choice strings and
 * an optional parallel array of values. A single static label provider renders every value through
 * FontPropertyConverter.toDisplayName, so displayed values must be Strings, or the cast in getText
 * throws ClassCastException.
 */
package com.elsanex.designer;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Property descriptor which displays a combo.
 */
public class ComboPropertyDescriptor extends PropertyDescriptor
{
	/** The set of strings displayed in the combo. */
	private final String[] choices;
	
	/** Values associated with the choices. */
	private final String[] values;

	/**
	 * Label provider shared by all instances.
	 */
	private static LabelProvider choiceLabelProvider = new LabelProvider() {
		public String getText(Object element) {
			return FontPropertyConverter.toDisplayName((String)element);
		}
	};
	
	public ComboPropertyDescriptor(Object id, String title, String[] values)
	{
		super(id, title);
		this.choices = values;
		this.values = null;
		setLabelProvider(choiceLabelProvider);
	}
	
	public ComboPropertyDescriptor(Object id, String title, String[] choices, String[] values)
	{
		super(id, title);
		this.choices = choices;
		this.values = values;
		setLabelProvider(choiceLabelProvider);
	}
	
	/**
	 * @see org.eclipse.ui.views.properties.IPropertyDescriptor#createPropertyEditor(org.eclipse.swt.widgets.Composite)
	 */
	public CellEditor createPropertyEditor(Composite parent)
	{
		// A new editor is built on each call, and it gets this descriptor's validator only when
		// one is set.
		CellEditor editor = new ChoiceCellEditor(parent, choices, values, SWT.NONE);
		if (getValidator() != null) {
			editor.setValidator(getValidator());
		}
		return editor;
	}
}
