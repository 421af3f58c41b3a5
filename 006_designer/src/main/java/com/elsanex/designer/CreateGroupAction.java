package com.elsanex.designer;

import org.eclipse.ui.IWorkbenchPart;

/**
 * User action for creating report groups.
 */
public final class CreateGroupAction extends ElementAction
{
    private static String CREATE_GROUP_ID = "com.elsanex.designer.createGroup";

    /**
     * Creates the user action.
     */
    public CreateGroupAction(IWorkbenchPart part)
    {
        super(part);

        setId(CREATE_GROUP_ID);

        setText("Add Group");
        setImageDescriptor(DesignerImages.groupsIcon);
    }

    /**
     * Determines if the action can be executed for the current selection.
     */
    protected final boolean isApplicable(Object selection)
    {
        // Enabled only when the selection is a EditPart2; any other object, including null,
        // disables the action.
        return selection instanceof EditPart2;
    }

    /**
     * Returns the class of the node to be created.
     */
    protected final Class getModelType()
    {
        // Created nodes are GroupElement instances.
        return GroupElement.class;
    }
}
