/*
 * Converts between point positions and inch labels at 72 points per inch, with exactly two
 * decimals. A blank or null label means position 0. A label that cannot be parsed raises
 * FormatException, which is thrown unchecked even though it is a checked ChainedException.
 */
package com.elsanex.designer;

import java.text.DecimalFormat;
import java.text.ParseException;

public final class InchesUnitConverter implements Units {

    public InchesUnitConverter() {
        format = new DecimalFormat();
        format.setMaximumFractionDigits(2);
        format.setMinimumFractionDigits(2);
        format.setMinimumIntegerDigits(1);
    }

    private DecimalFormat format;

    public final String getLabel() {
        return "Inches";
    }

    public final String getSubtitle() {
        return "in";
    }

    public final int getCount() {
        return 8;
    }

    public final String getLabelAt(int pos) {
        // For example, position 36 gives 36 / 72 = 0.5, formatted as "0.50". The decimal separator
        // follows the default locale.
        return format.format((float) pos / 72.0f);
    }

    public final int indexOfLabel(String label) {
        if (label == null || (label = label.trim()).equals("")) {
            return 0;
        }
        try {
            // DecimalFormat.parse reads only the leading number, so "1.25in" still parses as 1.25,
            // which gives 1.25 * 72 = 90 points.
            final Number n = format.parse(label);
            final float pos = n.floatValue() * 72.0f;
            return Math.round(pos);
        } 
        catch (ParseException e) {
            // The generic cast lets the checked FormatException escape without a throws clause.
            throw sneakyThrow(new FormatException(e));
        }
    }

    public final double getScale() {
        return 72.0;
    }

    public final double getOffset() {
        // The offset is the same as the scale, 72.
        return getScale();
    }

    /** Throws the given exception without declaring it in the caller's signature. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
