/*
 * Converts between point positions and whole-millimetre labels through UnitConverter. A blank or
 * null label means position 0, and any other text must be a plain integer.
 */
package com.elsanex.designer;

public final class MillimetersUnitConverter implements Units {

    public MillimetersUnitConverter() {
    }

    public final String getLabel() {
        return "Millimeters";
    }

    public final String getSubtitle() {
        return "mm";
    }

    public final int getCount() {
        return 10;
    }

    public final String getLabelAt(int pos) {
        return Integer.toString(UnitConverter.pointsToMm(pos));
    }

    public final int indexOfLabel(String label) {
        if (label == null || (label = label.trim()).equals("")) {
            return 0;
        }
        try {
            // Integer.parseInt rejects decimals and units, so "12.5" or "12mm" ends in a
            // FormatException.
            return UnitConverter.mmToPoints(Integer.parseInt(label));
        } 
        catch (NumberFormatException e) {
            // The FormatException is rethrown unchecked through the generic cast below.
            throw sneakyThrow(new FormatException(e));
        }
    }

    public final double getScale() {
        return 2.8346457481384277;
    }

    public final double getOffset() {
        // The offset is the same as the scale value.
        return getScale();
    }

    /** Throws the given exception without declaring it in the caller's signature. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
