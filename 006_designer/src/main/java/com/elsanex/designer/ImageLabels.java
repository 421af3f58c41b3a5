package com.elsanex.designer;

/**
 * Combo labels for image and alignment properties, indexed by the stored byte value minus one
 * (SCALE_IMAGE_CLIP = 1, HORIZONTAL_ALIGN_LEFT = 1, VERTICAL_ALIGN_TOP = 1).
 */
public final class ImageLabels {
    private ImageLabels() {
    }

    public static final String[] SCALE_IMAGE_NAMES = { "Clip", "Fill Frame", "Retain Shape" };

    public static final String[] HORIZONTAL_ALIGNMENT_NAMES = { "Left", "Center", "Right", "Justified" };

    public static final String[] VERTICAL_ALIGNMENT_NAMES = { "Top", "Middle", "Bottom" };
}
