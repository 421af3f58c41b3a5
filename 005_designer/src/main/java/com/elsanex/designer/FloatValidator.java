/*
 * Cell editor validator that parses text as a float and checks it against optional minimum and
 * maximum bounds. It returns null when the value is accepted and an error message otherwise.
 */
package com.elsanex.designer;

import org.eclipse.jface.viewers.ICellEditorValidator;

public class FloatValidator implements ICellEditorValidator {
    private boolean required;
    private Float minimum;
    private Float maximum;

    public FloatValidator() {
    }

    public FloatValidator(boolean required) {
        this.required = required;
    }

    public void setMinimum(Float min) {
        this.minimum = min;
    }

    public void setMaximum(Float max) {
        this.maximum = max;
    }

    public String isValid(Object value) {
        String strVal = (String) value;
        if (strVal != null && (strVal == null || !strVal.trim().equals(""))) {
            // Try to parse into a float
            try {
                float v = Float.parseFloat((String) value);
                // Check if the value is within the accepted range
                if ((minimum != null && v < minimum.floatValue())) {
                    return "The minimum accepted value is " + FormatUtil.numberFormat.format(minimum);
                } else if ((maximum != null && v > maximum.floatValue())) {                    
                    return "The maximum accepted value is " + FormatUtil.numberFormat.format(maximum);
                }
                return null;
            } catch (NumberFormatException e) {
                // Parse failures echo the raw text, for example "abc is not a float".
                return ((String) value) + " is not a float";
            }                       
        }
        if (required) {
            return null;
        } 
        return "The property is required";
    }
}
