package com.elsanex.designer;

import org.eclipse.ui.IWorkbenchPart;

/**
 * Action that adds a new SubDataset to a report design.
 */
public final class AddSubDatasetAction extends ElementAction
{

    /**
     * Identifier for the action.
     */
    private static String createDatasetId =
        "com.elsanex.designer.createDataset";
    
    /**
     * Constructor.
     * 
     * @param part The designer part.
     */
    public AddSubDatasetAction(IWorkbenchPart part)
    {
        super(part);

        setId(createDatasetId);
        setText("Add SubDataset");
        setImageDescriptor(DesignerImages.subdatasetIcon);
    }

    /**
     * Determines if the action applies to the object.
     */
    @Override
    protected final boolean isApplicable(Object obj)
    {
        // Only ParentDesigner targets enable this action; the created object is a
        // SubDatasetDesigner.
        return obj instanceof ParentDesigner;
    }
    
    /**
     * Get the class for the target.
     */
    @Override
    protected final Class getModelType()
    {
        return SubDatasetDesigner.class;
    }
}
