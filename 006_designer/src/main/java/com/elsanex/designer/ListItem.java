/*
 * Pairs a format pattern with a sample rendering: a date pattern formats
 * AbstractFormat.referenceDate, and a number pattern formats 1234.56, so "#,##0.00" gives
 * "1,234.56" in an English locale. toString returns the sample after PropertyValues.nullToEmpty.
 */
package com.elsanex.designer;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

final class ListItem {
    public final String pattern;
    private final String formatted;
    
    public ListItem(String pattern, boolean date) {
        this.pattern = pattern;
        String sample;
        if (date) {
            sample = new SimpleDateFormat(pattern).format(AbstractFormat.referenceDate);
        }
        else {
            sample = new DecimalFormat(pattern).format(1234.56);
        }
        this.formatted = PropertyValues.nullToEmpty(sample);
    }
    
    public final String toString() {
        return this.formatted;
    }
}
