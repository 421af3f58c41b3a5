/*
 * Text property descriptor that installs a TextValidator in each constructor, built with no
 * argument or with true depending on the constructor, and returns it through getTextValidator.
 */
package com.elsanex.designer;

import org.eclipse.ui.views.properties.TextPropertyDescriptor;

public class ValidatedTextPropertyDescriptor2 extends TextPropertyDescriptor {
    public ValidatedTextPropertyDescriptor2(Object id, String displayName) {
        super(id, displayName);
        this.setValidator(new TextValidator());
    }
    
    public ValidatedTextPropertyDescriptor2(Object id, String displayName, boolean required) {
        super(id, displayName);
        this.setValidator(new TextValidator(true));
    }
    
    public final TextValidator getTextValidator() {
        // The cast holds as long as the validator set in the constructor has not been replaced by
        // another type.
        return (TextValidator) this.getValidator();
    }
}
