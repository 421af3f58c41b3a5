/*
 * Describes a property edited in a combo box with three choices, an empty entry, "false" and
 * "true", labelled from that same array.
 */
package com.elsanex.designer;

import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;

public final class BooleanComboPropertyDescriptor extends
		ComboBoxPropertyDescriptor {

	private static final String[] CHOICES = { "", "false", "true" };

	public BooleanComboPropertyDescriptor(Object id, String displayName) {
		super(id, displayName, CHOICES);
		setLabelProvider(new StringArrayLabelProvider2(CHOICES));
	}
}
