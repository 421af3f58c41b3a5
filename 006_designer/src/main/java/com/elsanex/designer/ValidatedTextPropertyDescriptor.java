/*
 * A text property descriptor whose constructors install a TextValidator, optionally allowing null
 * values, and expose it through a typed getter.
 */
package com.elsanex.designer;

import org.eclipse.ui.views.properties.TextPropertyDescriptor;

public final class ValidatedTextPropertyDescriptor extends TextPropertyDescriptor {

	public ValidatedTextPropertyDescriptor(Object id, String displayName) {
		super(id, displayName);
		setValidator(new TextValidator());
	}
	
	/**
	 * The validator is built with the given allowNullValues setting.
	 */
	public ValidatedTextPropertyDescriptor(Object id, String displayName, boolean allowNullValues) {
		super(id, displayName);
		setValidator(new TextValidator(allowNullValues));
	}

	public final TextValidator getTextValidator() {
		// The cast holds as long as the validator set by a constructor has not been replaced.
		return (TextValidator)getValidator();
	}
}
