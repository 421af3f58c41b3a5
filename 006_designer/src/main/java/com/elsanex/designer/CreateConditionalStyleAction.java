package com.elsanex.designer;

import org.eclipse.ui.IWorkbenchPart;

public final class CreateConditionalStyleAction extends ElementAction {

    /** 
     * Create a create conditional style action 
     * @param part Active workbench part
     */
    public CreateConditionalStyleAction(IWorkbenchPart part) {
        // The static id is initialised before any instance is built, so it is set here already.
        super(part);
        setId(CREATE_STYLE_ID);
        setText("Add Conditional Style");
        setImageDescriptor(DesignerImages.conditionalStyleIcon);
    }

    private static String CREATE_STYLE_ID = "com.elsanex.designer.createConditionalStyle";

    /** Conditional styles can be added to styles */
    @Override
    protected final boolean isApplicable(Object obj) {
        // Offered only when a ReportStyle is the target.
        return obj instanceof ReportStyle;
    }

    /** A conditional style */
    @Override
    protected final Class getModelType() {
        return ConditionalStyleNode.class;
    }

}
