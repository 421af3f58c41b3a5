package com.elsanex.designer;

import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;

/**
 * Property descriptor that allows a boolean to be edited with either 'true'
 * or 'false' as values.
 */
public class BooleanPropertyDescriptor2 extends ComboBoxPropertyDescriptor {

	/**
	 * The order matters: index 0 is "false" and index 1 is "true", matching the combo box
	 * selection index.
	 */
	private static final String[] BOOLEAN_LABELS = new String[] {"false", "true"};

	public BooleanPropertyDescriptor2(Object id, String displayName) {
		super(id, displayName, BOOLEAN_LABELS);
		setLabelProvider(new ArrayLabelProvider(BOOLEAN_LABELS));
	}

}
