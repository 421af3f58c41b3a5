/*
 * Contributes an "Add Variable" workbench action with a fixed id, label and variable icon,
 * applicable to a DatasetVariables target and naming VariablePropertySource as its model type.
 */
package com.elsanex.designer;

import org.eclipse.ui.IWorkbenchPart;

public final class AddVariableAction extends ElementAction
{
    private static String actionId = "com.elsanex.designer.createVariable";


    public AddVariableAction(IWorkbenchPart part)
    {
        super(part);

        setId(actionId);
        setText("Add Variable");
        setImageDescriptor(DesignerImages.variableIcon);
    }


    @Override
    protected boolean isApplicable(Object shiftTarget)
    {
        // Null and every other type give false, since instanceof rejects null.
        return (shiftTarget instanceof DatasetVariables);
    }


    @Override
    protected Class getModelType()
    {
        return VariablePropertySource.class;
    }
}
