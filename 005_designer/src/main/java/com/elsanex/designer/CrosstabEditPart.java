/*
 * Extends the report edit part: after the inherited edit policies are installed, it adds a
 * crosstab delete policy under the component role and a primary drag policy.
 */
package com.elsanex.designer;

/**
 * Edit part for crosstab elements.
 */
public class CrosstabEditPart extends ReportEditPart {
    
    public CrosstabEditPart(Object model) {
        super(model);
    }

    /**
     * Installs additional edit policies.
     */
    public void createEditPolicies() {
        super.createEditPolicies();
        installEditPolicy("ComponentEditPolicy", new DeleteCrosstabPolicy());
        installEditPolicy("PrimaryDrag Policy", new PrimaryDragPolicy());
    }    
}
