package com.elsanex.designer;

/**
 * Constants used for problem markers.
 * 
 */
public class ProblemMarkerConstants {
  /**
   * Marker type string; creating and finding these markers must use it unchanged.
   */
  public static final String PROBLEM_MARKER_ID =
      "com.elsanex.designer.problem";

  public static final String MODEL_ID_KEY = "modelId";
}
