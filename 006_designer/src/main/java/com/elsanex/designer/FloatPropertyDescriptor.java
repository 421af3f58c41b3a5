package com.elsanex.designer;

import org.eclipse.ui.views.properties.TextPropertyDescriptor;

/** A decimal number property edited as text; empty means unset. Limits go on its validator. */
public class FloatPropertyDescriptor extends TextPropertyDescriptor {

    public FloatPropertyDescriptor(Object id, String displayName) {
        super(id, displayName);
        setValidator(new FloatCellValidator(true));
    }

    public final FloatCellValidator getNumberValidator() {
        return (FloatCellValidator) getValidator();
    }
}
