/*
 * Configures an ElementAction with an id, the "Add Axis" label and description, and the chart-axis
 * icon. Its two overrides accept only ElementContainer2 selections and report ChartTypeRules as
 * the model type.
 */
package com.elsanex.designer;

import org.eclipse.ui.IWorkbenchPart;

public final class AddChartAxisAction extends ElementAction
{
    private static String ACTION_ID = "com.elsanex.designer.createChartAxis";

    public AddChartAxisAction(IWorkbenchPart part) 
    {
        super(part);
        setId(ACTION_ID);
        setText("Add Axis");
        setDescription("Add Axis");
        setImageDescriptor(DesignerImages.chartAxisIcon);
    }

    @Override
    protected final boolean isApplicable(Object selectedObject)
    {
        return (selectedObject instanceof ElementContainer2);
    }

    @Override
    protected final Class getModelType()
    {
        return ChartTypeRules.class;
    }
}
