/*
 * Defines the action that adds a crosstab measure. It applies only when the selected object is a
 * CrosstabMeasureList. getModelClass looks up its model class by name on first use and caches it
 * in a static field that every instance shares.
 */
package com.elsanex.designer;

import org.eclipse.ui.IWorkbenchPart;

public class CreateCrosstabMeasureAction extends DesignerAction {

	public static final String CREATE_MEASURE_ID = "com.elsanex.designer.createCrosstabMeasure";
	
	public CreateCrosstabMeasureAction(IWorkbenchPart part) {
		super(part);
		setId(CREATE_MEASURE_ID);
		setText("Add Measure");
		setImageDescriptor(DesignerImages.variableIcon);
	}

	public boolean isApplicable(Object selected) {
		return selected instanceof CrosstabMeasureList;
	}

	public static Class cachedClass;
	
	public Class getModelClass() { return cachedClass != null ? cachedClass : (cachedClass
		= loadClass("com.elsanex.designer.iS"));
	}
	
	public static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException cnfe) {
		    throw new java.lang.NoClassDefFoundError(cnfe.getMessage());
		}
	}
}
