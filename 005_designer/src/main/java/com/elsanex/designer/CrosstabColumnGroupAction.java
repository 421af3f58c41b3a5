/*
 * Designer action that adds a column group. It is enabled only when the selection is a
 * CrosstabColumnGroups object, and it loads its target class by name once and caches it in a
 * static field.
 */
package com.elsanex.designer;

import org.eclipse.ui.IWorkbenchPart;

public class CrosstabColumnGroupAction extends DesignerAction {
	
	public static final String CREATE_ID = "com.elsanex.designer.createCrosstabColumnGroup";

	public CrosstabColumnGroupAction(IWorkbenchPart part) {
		
		super(part);
		setId(CREATE_ID);
		setText("Add ColumnGroup");
		setImageDescriptor(DesignerImages.ADD_COLUMN_GROUP);
	}

	public boolean isEnabledFor(Object selection) {
		
		return selection instanceof CrosstabColumnGroups;
	}

	public static Class columnGroupClass;

	public Class getTargetClass() {
		// The class is loaded on the first call and stored, so later calls reuse the cached value.
		return  (columnGroupClass != null ? columnGroupClass : (columnGroupClass = loadClass("com.elsanex.designer.iq")));		
	}

	public static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			// The checked exception is rethrown as an Error, so callers need no exception
			// handling.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
