package com.elsanex.designer;

import org.eclipse.ui.IWorkbenchPart;

/**
 * Action to add a Field.
 */
public class AddFieldAction extends DesignerAction {
	/** The identifier for this action. */
    public static final String CREATE_FIELD_ID =
        "com.elsanex.designer.createField";
	
	/**
	 * Constructs the AddFieldAction.
	 * @param part the workbench part
	 */
	public AddFieldAction(IWorkbenchPart part) {
		super(part);
		setId(CREATE_FIELD_ID);
		setText("Add Field");
		setImageDescriptor(DesignerImages.fieldIcon);
	}

    /**
     * The action applies only to a FieldsNode.
     * @param selectedNode the current tree selection
     * @return true if the Action is enabled
     */
    public boolean isApplicable(Object selectedNode) {
        return selectedNode instanceof FieldsNode;
    }

	/**
	 * @see com.elsanex.designer.DesignerAction#getModelClass()
	 */
	public Class getModelClass() {
		// Loaded on first call and cached in a shared static field; concurrent first calls both
		// get the same class.
		return cachedTargetClass != null ? cachedTargetClass :
            (cachedTargetClass = loadClass("com.elsanex.designer.dR"));
	}

    public static Class cachedTargetClass;

    public static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // Rethrown as an Error so callers need not handle a checked exception for a class that
            // must be present.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
