package com.elsanex.designer;

import java.util.List;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Combo property descriptor.
 */
public class VariableComboPropertyDescriptor extends PropertyDescriptor
{
	/**
	 * Shared by all descriptors; a null value is shown as empty text.
	 */
	private static LabelProvider labelProvider = new LabelProvider() {
		public String getText(Object obj) {
			return FontPropertyConverter.emptyIfNull((String)obj);
		}
	};
	
	/**
	 * Creates a property descriptor for the given property.
	 * 
	 * @param id the id used to identify the property
	 * @param displayName the name displayed in the property view's name column.
	 */
	public VariableComboPropertyDescriptor(Object id, String displayName)
	{
		super(id, displayName);
		setLabelProvider(labelProvider);
	}
	/**
	 * Returns a cell editor for this property using the given composite as
	 * the cell editor's parent.
	 * 
	 * @param parent the composite widget for the cell editor
	 * @return the cell editor
	 */
	public CellEditor createPropertyEditor(Composite parent)
	{
		CellEditor editor = new ComboCellEditor(parent, getComboItems(), SWT.READ_ONLY);
		if (getValidator() != null)
		{
			editor.setValidator(getValidator());
		}
		return editor;
	}
	/**
	 * Returns the items for the combo box.
	 */
	private VariableElement[] getComboItems()
	{
		// Items are read when each editor is created, so variables added later appear only in the
		// next editor.
		List variables = DesignerPlugin.getActiveDocument().getVariableRoot().getVariables();
		return (VariableElement[]) variables.toArray(new VariableElement[variables.size()]);
	}
	
	/**
	 * Enhanced version of combo box cell editor, which separates
	 * the label (description) from value (element). 
	 * Ok to return null if description not set.
	 */
	public static class ComboCellEditor extends ComboBoxCellEditor
	{
		private VariableElement[] items;
		
		public ComboCellEditor(Composite parent, VariableElement[] items, int style)
		{
			super(parent, toLabels(items), style);
			this.items = items;
		}
		
		/**
		 * Returns the selected combo item as a String.
		 */
		public Object doGetValue()
		{
			Integer index = (Integer) super.doGetValue();
			// A negative index means no item is chosen and yields null; otherwise the value is the
			// item's description, not the element.
			return index.intValue() >= 0 ? items[index.intValue()].getDescription2() : null;
		}
		
		/** Sets the value of the combo box */
		public void doSetValue(Object value)
		{
			// A value with no matching description leaves the selection unchanged; when
			// descriptions repeat, the first match wins.
			for (int i = 0; i < items.length; i++)
			{
			    if (null != items[i].getDescription2() && items[i].getDescription2().equals(value))
				{
					super.doSetValue(new Integer(i));
					return;
				}
			}
		}
		
		private static String[] toLabels(VariableElement[] items)
		{
			String[] labels = new String[items.length];
			for (int i = 0; i < labels.length; i++)
			{
				// A null item gets an empty label so the combo is not handed a label from a
				// missing element.
				labels[i] = (items[i] == null ? "" : FontPropertyConverter.emptyIfNull(items[i].getDescription2()));
			}
			return labels;
		}
	}
}
