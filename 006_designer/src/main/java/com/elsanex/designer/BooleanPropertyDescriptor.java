/*
 * Property descriptor that edits a boolean as a two-item combo, where index 0 shows "false" and
 * index 1 shows "true".
 */
package com.elsanex.designer;

import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;

public final class BooleanPropertyDescriptor extends ComboBoxPropertyDescriptor
{
	private static final String CHOICES[] = {
		"false", "true"
	};

	public BooleanPropertyDescriptor(Object id, String displayName)
	{
		super(id, displayName, CHOICES);
		// The label provider gets the same array, so a stored index renders as the matching word.
		setLabelProvider(new StringArrayLabelProvider2(CHOICES));
	}

}
