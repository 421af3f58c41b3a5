package com.elsanex.designer;

import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;

public class BooleanPropertyDescriptor extends ComboBoxPropertyDescriptor {
	/**
	 * The empty first choice leaves the value unset rather than false or true.
	 */
	private static final String[] CHOICES = { "", "false", "true" };
	
	public BooleanPropertyDescriptor(Object id, String displayName) {
		super(id, displayName, CHOICES);
		setLabelProvider(new ArrayLabelProvider(CHOICES));
	}
}
