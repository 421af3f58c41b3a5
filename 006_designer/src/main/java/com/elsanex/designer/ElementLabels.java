package com.elsanex.designer;

/** Combo labels for the element mode, indexed by the stored value minus one (MODE_OPAQUE = 1). */
public final class ElementLabels {
    private ElementLabels() {
    }

    public static final String[] MODE_NAMES = { "Opaque", "Transparent" };
}
