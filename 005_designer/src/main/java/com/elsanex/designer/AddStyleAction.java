/*
 * Defines the "Add Style" editor action with a fixed id, label and icon, which applies only to
 * ContainerModel2 targets, and lazily loads and caches a class by name.
 */
package com.elsanex.designer;

import org.eclipse.ui.IWorkbenchPart;

public class AddStyleAction extends DesignerAction {

	public static final String STYLE_ACTION_ID = "com.elsanex.designer.createStyle";

	public AddStyleAction(IWorkbenchPart part) {
		super(part);
		setId(STYLE_ACTION_ID);
		setText("Add Style");
		setImageDescriptor(DesignerImages.ADD_STYLE);
	}

	public boolean isApplicableTo(Object part) {
		return part instanceof ContainerModel2;
	}

	public static Class styleClass;
	/**
	 * On the first call the class is loaded and stored in the static field shared by all
	 * instances; later calls return the cached value.
	 */
	public Class getStyleClass() {
		return styleClass == null ? (styleClass = loadClass("com.elsanex.designer.eB")) : styleClass;
	}

	public static Class loadClass(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			// A missing class surfaces as a NoClassDefFoundError that carries the original
			// message.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
