package com.elsanex.designer;

import org.eclipse.ui.IWorkbenchPart;

/**
 * <p>
 * An {@link ElementAction} implementation that creates a crosstab parameter.
 * </p>
 * 
 */
public final class CreateCrosstabParameterAction extends ElementAction {

    private static String CREATE_PARAMETER_ID = "com.elsanex.designer.createCrosstabParameter";

    /**
     * Creates an instance of <code>CreateCrosstabParameterAction</code> associated with the supplied workbench
     * part.
     * 
     * @param part
     *            the <code>IWorkbenchPart</code> with which this action will be associated
     */
    public CreateCrosstabParameterAction(IWorkbenchPart part) {
        super(part);
        setId(CREATE_PARAMETER_ID);
        setText("Add Parameter");
        setImageDescriptor(DesignerImages.parameterAltIcon);
    }

    /**
     * Applies only when the target is a ParameterContainer.
     */
    @Override
    protected boolean isApplicable(Object target) {
        return target instanceof ParameterContainer;
    }

    /**
     * The action creates elements of type ParameterElement.
     */
    @Override
    protected Class getModelType() {
        return ParameterElement.class;
    }
}
