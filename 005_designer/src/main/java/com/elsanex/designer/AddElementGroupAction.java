/*
 * Enables itself when the single selected edit part's model is an ElementGroupPart or a
 * SectionContainer, and supplies the model class that the inherited creation factory instantiates.
 * The class is resolved by name once and cached in a static field shared by all instances.
 */
package com.elsanex.designer;

import org.eclipse.ui.IWorkbenchPart;

/**
 * This class adds an element group to the selected element.
 */
public class AddElementGroupAction extends CreateAction
{
	public static final String CREATE_ELEMENT_GROUP_ID = "com.elsanex.designer.createElementGroup";

	/**
	 * Shared by every instance; filled on the first getModelClass call and never reset.
	 */
	public static Class modelClass;

	//-- Constructors -----------------------------------------------------------------------------

	public AddElementGroupAction(IWorkbenchPart part)
	{
		super(part);
		setId(CREATE_ELEMENT_GROUP_ID);
		setText("Add Element Group");
		setImageDescriptor(DesignerImages.elementGroupIcon);
	}

	//-- CreateAction ------------------------------------------------------------------------------
	
	public boolean isApplicable(Object model)
	{
		return model instanceof ElementGroupPart || model instanceof SectionContainer;
	}

	public Class getModelClass()
	{
		if(modelClass == null)
		{
			modelClass = loadClass("com.elsanex.designer.pT");
		}
		return modelClass;
	}

	public static Class loadClass(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch(ClassNotFoundException cnfe)
		{
			// A missing class becomes an Error, so callers of getModelClass need no checked
			// exception handling.
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}
	
}
