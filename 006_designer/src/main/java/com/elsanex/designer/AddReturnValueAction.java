package com.elsanex.designer;

import org.eclipse.ui.IWorkbenchPart;

/**
 * Create a new return value element under the <code>subreport return values</code>
 * special parent node.
 * @see ReturnValueElement
 * @see SubreportReturnValuesNode
 */
public final class AddReturnValueAction extends ElementAction {

    /**
     * The action id also identifies the action in the registry of the editor.
     */
    private static String ACTION_ID = "com.elsanex.designer.createSubreportReturnValue";

    public AddReturnValueAction(IWorkbenchPart part) {
        super(part);
        setId(ACTION_ID);
        setText("Add Return Value");
        setImageDescriptor(DesignerImages.subreportReturnValueIcon);
    }

    @Override
    protected final boolean isApplicable(Object selection) {
        // Enabled only on the return values node itself.
        return selection instanceof SubreportReturnValuesNode;
    }

    @Override
    protected final Class getModelType() {
        // The new element's class is ReturnValueElement.
        return ReturnValueElement.class;
    }

}
