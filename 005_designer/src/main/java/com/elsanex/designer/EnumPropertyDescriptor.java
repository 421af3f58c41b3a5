package com.elsanex.designer;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Property descriptor for an enumeration property. 
 */
public class EnumPropertyDescriptor extends PropertyDescriptor {

    private String[] choices;
    
    /**
     * @param id  property identifier
     * @param displayName  display name
     * @param choices enumeration choices
     */
    public EnumPropertyDescriptor(final Object id,
    		final String displayName, final String[] choices) {
		super(id, displayName);
		// A blank entry is placed at index 0 to stand for "no value". A null choices array makes
		// this throw.
		this.choices = withEmptyOption(choices);
	}
    
    private static String[] withEmptyOption(final String[] choices) {
    	// Example: {"Left", "Right"} becomes {"", "Left", "Right"}.
    	String[] values = new String[choices.length + 1];
    	values[0] = "";
    	System.arraycopy(choices, 0, values, 1, choices.length);
    	return values;
    }

	/* (non-Javadoc)
	 * @see org.eclipse.ui.views.properties.PropertyDescriptor#createPropertyEditor(org.eclipse.swt.widgets.Composite)
	 */
	public CellEditor createPropertyEditor(final Composite parent) {
		CellEditor editor = new ComboBoxCellEditor(parent, choices, SWT.READ_ONLY) {
			public Object doGetValue() {
				// Combo index 0 maps to null, and other indexes shift down by one (index 2 gives
				// 1). doSetValue applies the reverse, with null giving 0 and 1 giving 2.
				Integer value = (Integer) super.doGetValue();
				return value.intValue() > 0 ?
						new Integer(value.intValue() - 1) : null;
			}

			public void doSetValue(final Object value) {
				super.doSetValue(value == null ?
						new Integer(0) :
						new Integer(((Integer)value).intValue() + 1));
			}			
		};
		if (getValidator() != null) {
			editor.setValidator(getValidator());
		}
		return editor;
	}
	
	/**
	 * @return array label provider
	 */
	public ILabelProvider getLabelProvider() {
		if (isLabelProviderSet()) {
			return super.getLabelProvider();
		}
		else {
			// Without an explicit label provider, this labels values from the choices without the
			// blank entry, so value 0 is the first real choice.
			String[] labels = new String[choices.length - 1];
			System.arraycopy(choices, 1, labels, 0, labels.length);
			return new ArrayLabelProvider(labels);
		}
	}
}
// end of file
