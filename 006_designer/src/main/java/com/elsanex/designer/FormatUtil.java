package com.elsanex.designer;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/** The number format used to show and read decimal property values. */
public final class FormatUtil {
    private FormatUtil() {
    }

    /** Up to two decimals, no grouping ("#.##", as 005). Not thread-safe: used on the UI thread. */
    public static final NumberFormat numberFormat = new DecimalFormat("#.##");
}
