package com.elsanex.designer;

import java.beans.PropertyChangeEvent;

import org.eclipse.gef.EditPolicy;

/**
 * Edit part for a model element that displays its source expression.
 * 
 */
public class ExpressionEditPart2 extends ReportEditPart {

	/**
	 * @param model the design model
	 */
	public ExpressionEditPart2(final Object model) {
		super(model);
	}
	
    /* (non-Javadoc)
     * @see org.eclipse.gef.editparts.AbstractGraphicalEditPart#createEditPolicies()
     */
    public void createEditPolicies() {
        super.createEditPolicies();
        // The component role handles deletion, and the primary drag role handles moving.
        installEditPolicy(EditPolicy.COMPONENT_ROLE,
            new ComponentDeletePolicy());
        installEditPolicy(EditPolicy.PRIMARY_DRAG_ROLE,
                new PrimaryDragPolicy());
    }
    
    /* (non-Javadoc)
     * @see com.elsanex.designer.ReportEditPart#getText()
     */
    public String getText() {
    	// The model must be an ElementModel.
    	ElementModel expressionModel = (ElementModel) getModel();
    	return expressionModel.getDisplayText();
    }

	/* (non-Javadoc)
	 * @see com.elsanex.designer.ReportEditPart#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent evt) {
        // Only a source-expression change is handled here, by redrawing. Every other property goes
        // to the superclass.
        if (evt.getPropertyName() == "sourceExpression") {
            refreshVisuals();
        }
        else {
            super.propertyChange(evt);
        }
 	}

}
// end of file
