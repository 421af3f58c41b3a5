package com.elsanex.designer;

/** Choices offered for the properties of report fonts: the same lists as for styles. */
public final class PropertyChoices {
    private PropertyChoices() {
    }

    public static final String[] fontNames = FontLabels.FONT_NAMES;

    public static final String[] fontSizes = FontLabels.FONT_SIZES;
}
