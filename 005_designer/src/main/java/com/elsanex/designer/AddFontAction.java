/*
 * Defines a workbench action that is enabled only when a FontsFolder is selected. It supplies a
 * model class that it loads by name on first use and caches in a static field.
 */
package com.elsanex.designer;

import org.eclipse.ui.IWorkbenchPart;

/**
 * Adds a font; applicable when the fonts folder is selected.
 */
public class AddFontAction extends DesignerAction {

	public static final String CREATE_FONT_ACTION_ID = "com.elsanex.designer.createFont";
	public static Class FONT_MODEL_CLASS;
	
	public AddFontAction(IWorkbenchPart part) {
		super(part);
		setId(CREATE_FONT_ACTION_ID);
		setText("Add Font");
		setImageDescriptor(DesignerImages.fontIcon);
	}
	
	public boolean isApplicable(Object selection) {
		return selection instanceof FontsFolder;
	}
	
	/**
	 * Later calls return the cached class without a new lookup.
	 */
	public Class getModelClass() {
		return FONT_MODEL_CLASS == null ? (FONT_MODEL_CLASS = loadClass("com.elsanex.designer.pL")) : FONT_MODEL_CLASS;
	}	
	
	public static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			// Rethrown as an unchecked error so callers need not handle ClassNotFoundException.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
}
