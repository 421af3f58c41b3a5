package com.elsanex.designer;

import java.text.DecimalFormat;
import java.text.ParseException;

/** Lengths in typographic points; a report pixel is 1/72 inch, so one point is one pixel. */
public final class PointUnit implements Units {

    private final DecimalFormat formatter = new DecimalFormat("0.#");

    public String getLabel() {
        return "Points";
    }

    public String getSubtitle() {
        return "pt";
    }

    public String getLabelAt(int pixels) {
        return formatter.format(pixels);
    }

    /** Blank text is 0; decimals are rounded to whole points; other text raises FormatException. */
    public int indexOfLabel(String label) {
        if (label == null || label.trim().length() == 0) {
            return 0;
        }
        try {
            return Math.round(formatter.parse(label.trim()).floatValue());
        } catch (ParseException e) {
            throw new IllegalArgumentException("Not a length in points: " + label);
        }
    }

    public double getScale() {
        return 1D;
    }

    public double getOffset() {
        return 1D;
    }

    public int getCount() {
        return 20;
    }
}
