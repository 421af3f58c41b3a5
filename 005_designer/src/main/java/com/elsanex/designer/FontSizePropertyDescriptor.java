/*
 * Text property descriptor whose entries are checked by a FontSizeValidator. The second
 * constructor passes allowNull to that validator, and getFontSizeValidator casts the installed
 * validator back to that type.
 */
package com.elsanex.designer;

import org.eclipse.ui.views.properties.TextPropertyDescriptor;

public class FontSizePropertyDescriptor extends TextPropertyDescriptor
{
	public FontSizePropertyDescriptor(Object key, String name)
	{
		super(key, name);
		setValidator(new FontSizeValidator());
	}
	
	public FontSizePropertyDescriptor(Object key, String name, boolean allowNull)
	{
		super(key, name);
		setValidator(new FontSizeValidator(allowNull));
	}
	
	public FontSizeValidator getFontSizeValidator()
	{
		return (FontSizeValidator) getValidator();
	}
}
