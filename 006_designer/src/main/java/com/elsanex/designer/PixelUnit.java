/*
 * Pixel units, where each label is the plain integer index, with scale one, offset one and a count
 * of 20.
 */
package com.elsanex.designer;

public final class PixelUnit
        implements Units {
    public final String getLabel() {
        return "Pixels";
    }

    public final String getSubtitle() {
        return "px";
    }

    public final String getLabelAt(int index) {
        return Integer.toString(index);
    }

    public final int indexOfLabel(String string) {
        try {
            // Null, empty or blank text gives 0. Otherwise the trimmed text must parse as an int,
            // so " 12 " gives 12, and a parse failure becomes a FormatException. The loop body
            // returns or throws on its first pass.
            while (string != null && !(string = string.trim()).equals("")) {
                try {
                    return Integer.parseInt(string);
                } catch (NumberFormatException ne) {
                    throw new FormatException(ne);
                }
            }
            return 0;
        } catch (Throwable ex) {
            // Whatever was thrown leaves unchanged and undeclared.
            throw sneakyThrow(ex);
        }
    }

    public final double getScale() {
        return 1D;
    }

    public final double getOffset() {
        return 1D;
    }

    public final int getCount() {
        return 20;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
