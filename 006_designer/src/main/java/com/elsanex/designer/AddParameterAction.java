/*
 * Configures an ElementAction with an id, the "Add Parameter" label and the parameter icon; unlike
 * the axis and meter actions it sets no description. Its overrides accept only a ParametersFolder
 * selection and report ParameterNode as the model type.
 */
package com.elsanex.designer;

import org.eclipse.ui.IWorkbenchPart;

/**
 * Adds a parameter to a report.
 */
public final class AddParameterAction extends ElementAction
{
    private static String ACTION_ID = "com.elsanex.designer.createParameter";

    public AddParameterAction(IWorkbenchPart part) 
    {
        super(part);
        setId(ACTION_ID);
        setText("Add Parameter");
        setImageDescriptor(DesignerImages.parameterIcon);
    }
    
    @Override
    protected final boolean isApplicable(Object selectedObject)
    {
        return (selectedObject instanceof ParametersFolder);
    }
    
    @Override
    protected final Class getModelType()
    {
        return ParameterNode.class;
    }
}
