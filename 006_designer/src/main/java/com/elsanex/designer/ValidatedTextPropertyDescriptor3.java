/*
 * Text property descriptor validated by a DoubleRangeValidator, with the second constructor
 * passing a nullable flag through; getTextValidator casts the current validator, so replacing it
 * with another type makes that call throw.
 */
package com.elsanex.designer;

import org.eclipse.ui.views.properties.TextPropertyDescriptor;

public final class ValidatedTextPropertyDescriptor3 extends TextPropertyDescriptor {
public ValidatedTextPropertyDescriptor3(Object id, String displayName) {
  super(id, displayName);
  setValidator(new DoubleRangeValidator());
}

public ValidatedTextPropertyDescriptor3(Object id, String displayName, boolean nullable) {
  super(id, displayName);
  setValidator(new DoubleRangeValidator(nullable));
}

public final DoubleRangeValidator getTextValidator() {
  return (DoubleRangeValidator) getValidator();
}
}
