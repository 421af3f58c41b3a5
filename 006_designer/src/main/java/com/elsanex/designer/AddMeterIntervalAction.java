/*
 * Configures an ElementAction with an id, the "Add Meter Interval" label and description, and the
 * meter-interval icon. Its overrides accept only a MeterIntervalsNode selection and report
 * MeterIntervalElement as the model type.
 */
package com.elsanex.designer;

import org.eclipse.ui.IWorkbenchPart;

public final class AddMeterIntervalAction extends ElementAction
{
    private static String ACTION_ID = "com.elsanex.designer.createChartMeterInterval";

    public AddMeterIntervalAction(IWorkbenchPart part) 
    {
        super(part);
        setId(ACTION_ID);
        setText("Add Meter Interval");
        setDescription("Add Meter Interval");
        setImageDescriptor(DesignerImages.chartMeterIntervalIcon);
    }

    @Override
    protected final boolean isApplicable(Object selectedObject)
    {
        return (selectedObject instanceof MeterIntervalsNode);
    }

    @Override
    protected final Class getModelType()
    {
        return MeterIntervalElement.class;
    }
}
