/*
 * Edit-part controller for a chart series expression. It takes its displayed text from the
 * DatasetSeries model, can be deleted and dragged, and redraws itself when a series-expression
 * property changes.
 */
package com.elsanex.designer;

import java.beans.PropertyChangeEvent;

import org.eclipse.gef.EditPolicy;

/**
 * Controller for displaying a series expression in a chart dataset.
 */
public class SeriesExpressionPart extends ReportEditPart
{
    public SeriesExpressionPart(Object model)
    {
        super(model);
    }

    @Override
    public void createEditPolicies()
    {
        super.createEditPolicies();
        installEditPolicy(EditPolicy.COMPONENT_ROLE, new DeleteChildPolicy());
        installEditPolicy(EditPolicy.PRIMARY_DRAG_ROLE, new PrimaryDragPolicy());
    }

    public String getText()
    {
        return ((DatasetSeries) getModel()).getSeriesText();
    }

    public void propertyChange(PropertyChangeEvent evt)
    {
        // Only the five series-expression property events refresh this part's visuals, and every
        // other event goes to the superclass handler.
        if (evt.getPropertyName() == "categorySeriesExpression" || evt.getPropertyName() == "xySeriesExpression"
            || evt.getPropertyName() == "xyzSeriesExpression" || evt.getPropertyName() == "timeperiodSeriesExpression"
            || evt.getPropertyName() == "timeseriesSeriesExpression")
            refreshVisuals();
        else
            super.propertyChange(evt);
    }
}
