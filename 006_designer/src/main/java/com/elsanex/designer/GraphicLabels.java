package com.elsanex.designer;

/**
 * Combo labels for graphic properties. Line style is indexed by the stored value
 * (LINE_STYLE_SOLID = 0 ...), fill by the stored value minus one (FILL_SOLID = 1).
 */
public final class GraphicLabels {
    private GraphicLabels() {
    }

    public static final String[] LINE_STYLE_NAMES = { "Solid", "Dashed", "Dotted", "Double" };

    public static final String[] FILL_NAMES = { "Solid" };
}
