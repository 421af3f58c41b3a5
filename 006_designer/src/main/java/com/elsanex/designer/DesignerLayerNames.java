/*
 * String names for the designer's page layer and guideline layer.
 */
package com.elsanex.designer;

public interface DesignerLayerNames
{
    // layer names
    public static final String PAGE_LAYER_NAME = "Designer Page Layer";
    public static final String GUIDELINE_LAYER_NAME = "Designer Guideline Layer";
}
