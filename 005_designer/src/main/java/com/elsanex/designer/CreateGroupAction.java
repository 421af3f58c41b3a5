/*
 * Action that applies only to GroupsContainer targets and takes its id, label and image from the
 * constructor.
 */
package com.elsanex.designer;

import org.eclipse.ui.IWorkbenchPart;

/**
 * Action to add a new group to the report.
 */

public class CreateGroupAction extends DesignerAction {
	
	public static final String CREATE_GROUP_ID = "com.elsanex.designer.createGroup"; //$NON-NLS-1$

	public CreateGroupAction(IWorkbenchPart part) {
		super(part);
		setId(CREATE_GROUP_ID);
		setText("Add Group");
		setImageDescriptor(DesignerImages.ADD_GROUP);
	}

	public boolean isApplicableTo(Object target) {
		return target instanceof GroupsContainer;
	}
	
	/**
	 * Group class, loaded on first use.
	 */
	public static Class groupClass;
	
	public Class getGroupClass() {
		return groupClass == null ?
				(groupClass = loadClass("com.elsanex.designer.dg")) :
					groupClass;
	}
	
	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so callers
	 * need no throws clause.
	 */
	public static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
