package com.elsanex.designer;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/** Number formats for validator messages. */
public final class NumberFormats {
    private NumberFormats() {
    }

    /** Doubles, up to six decimals. */
    public static final NumberFormat DOUBLE_FORMAT = new DecimalFormat("0.######");

    /** Floats, up to three decimals. */
    public static final NumberFormat decimalFormat = new DecimalFormat("0.###");
}
