package com.elsanex.designer;

import org.eclipse.ui.views.properties.TextPropertyDescriptor;

/**
 * Property descriptor for a validated text property. 
 */
public class ValidatedTextPropertyDescriptor extends TextPropertyDescriptor {

	/**
	 * @param id  property identifier
	 * @param displayName  display name
	 */
	public ValidatedTextPropertyDescriptor(final Object id,
			final String displayName) {
		super(id, displayName);
		// Every instance gets a NumberRangeValidator, and getTextValidator's cast relies on that.
		setValidator(new NumberRangeValidator());
	}

	/**
	 * @param id  property identifier
	 * @param displayName  display name
	 * @param required  flag passed to the validator
	 */
	public ValidatedTextPropertyDescriptor(final Object id,
			final String displayName, final boolean required) {
		super(id, displayName);
		// The required flag goes only to the validator.
		setValidator(new NumberRangeValidator(required));
	}
	
	/**
	 * @return the typed text validator for this descriptor
	 */
	public NumberRangeValidator getTextValidator() {
		return (NumberRangeValidator) getValidator();
	}

}
// end of file
