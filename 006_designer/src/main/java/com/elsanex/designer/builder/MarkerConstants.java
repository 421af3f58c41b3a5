package com.elsanex.designer.builder;

/**
 * Contains constants used for creating and managing Error Markers
 */
public final class MarkerConstants {

    /**
     * Holds the marker type id and attribute name that are written out literally elsewhere.
     */
    private static String PROBLEM_MARKER
            = "com.elsanex.designer.problem";

    private static String MODEL_ID_ATTR = "modelId";

}
