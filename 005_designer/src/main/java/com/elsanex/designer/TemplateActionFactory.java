/*
 * Selection action labelled Add Template that applies only when the selection is a
 * ContainerElement. Its target class is looked up by name on first use and cached in a static
 * field that all instances share.
 */
package com.elsanex.designer;

import org.eclipse.ui.IWorkbenchPart;

public class TemplateActionFactory extends DesignerAction {
	public static final String CREATE_TEMPLATE_ID = "com.elsanex.designer.createTemplate";
	
	public static Class targetClass;
	
	public TemplateActionFactory(IWorkbenchPart part) {
		super(part);
		setId(CREATE_TEMPLATE_ID);
		setText("Add Template");
		setImageDescriptor(DesignerImages.addTemplateImage);
	}
	
	public boolean appliesTo(Object selection) {
		return selection instanceof ContainerElement;
	}

	public Class getTargetClass() {
		return targetClass == null ?
			(targetClass = loadClass("com.elsanex.designer.kT")) : 
				targetClass;
	}
	
	/**
	 * A missing class is rethrown as NoClassDefFoundError, which is unchecked, so callers have no
	 * exception to catch.
	 */
	public static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
}
