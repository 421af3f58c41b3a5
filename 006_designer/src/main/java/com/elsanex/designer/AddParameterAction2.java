/*
 * Workbench action labelled "Add Parameter" that is applicable only when the object is a
 * SubreportParametersFolder and reports SubreportParameterNode as its model type; ElementAction
 * decides how these answers are used.
 */
package com.elsanex.designer;

import org.eclipse.ui.IWorkbenchPart;

/**
 * Action used to create subreport parameters.
 *
 * @see ElementAction
 * @see SubreportParameterNode
 */
public final class AddParameterAction2 extends ElementAction {
    private static String ID_ADD_PARAMETER = "com.elsanex.designer.createSubreportParameter";

    public AddParameterAction2(IWorkbenchPart part) {
    	super(part);

        setId(ID_ADD_PARAMETER);
        setText("Add Parameter");
        setImageDescriptor(DesignerImages.parameterAltIcon);
    }

    @Override
    protected boolean isApplicable(Object obj) {
        // Any other object, including null, fails the instanceof test and leaves the action
        // inapplicable.
        return obj instanceof com.elsanex.designer.SubreportParametersFolder;
    }

    @Override
    protected Class getModelType() {
        return SubreportParameterNode.class;
    }

}
