/*
 * Menu or toolbar action, labelled "Add SubDataset", that applies only when the selected model is
 * an ElementGroup; its model class is looked up by name on first request and kept in a static
 * field.
 */
package com.elsanex.designer;

import org.eclipse.ui.IWorkbenchPart;

/**
 * AddSubDatasetAction
 *
 */
public class AddSubDatasetAction  extends DesignerAction {
	
	public AddSubDatasetAction(IWorkbenchPart part){
		super(part);
		setId(ID);
		setText("Add SubDataset");
		setImageDescriptor(DesignerImages.subdatasetIcon);
	}
	
	public boolean isApplicable(Object model){
		return model instanceof ElementGroup;
	}
	
	public Class getModelClass(){
		// Loads the class on the first call and caches it in objectClass; later calls return the
		// cached value.
		return objectClass == null ? (objectClass = loadClass("com.elsanex.designer.jI")) : objectClass;
	}
	
	public static final String ID = "com.elsanex.designer.createDataset";

    public static Class objectClass;

    public static Class loadClass(String className) {
        try {
             return Class.forName(className);
        } catch (ClassNotFoundException e) {
             throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
