/*
 * Cell editor validator for integer text: returns null when the value is accepted and an error
 * message otherwise, with optional inclusive minimum and maximum bounds.
 */
package com.elsanex.designer;

import org.eclipse.jface.viewers.ICellEditorValidator;

public final class TextValidator implements ICellEditorValidator {
    private boolean required;
    /**
     * Null bounds are not checked.
     */
    private Integer minimum;
    private Integer maximum;

    public TextValidator() {
    }

    public TextValidator(boolean required) {
        this.required = required;
    }

    public final void setMinimum(Integer min) {
        this.minimum = min;
    }

    private void setMaximum(Integer max) {
        this.maximum = max;
    }

    public final String isValid(Object value) {
        String v = null;
        if((v = (String)value) == null || v != null && v.trim().equals("")) {
            if(this.required) return null;
            return "The property is required";
        } else {
            try {
                // parseInt does not trim, so " 5 " fails here and yields " 5  is not an integer";
                // with minimum 1, "0" yields the minimum message.
                int iv = Integer.parseInt((String)value);
                if(this.minimum != null && iv < this.minimum.intValue()) return "The minimum accepted value is " + this.minimum;
                if(this.maximum != null && iv > this.maximum.intValue()) return "The maximum accepted value is " + this.maximum;
                else return null;
            } catch(NumberFormatException e) {
                return (String)value + " is not an integer";
            }
        }
    }
}
