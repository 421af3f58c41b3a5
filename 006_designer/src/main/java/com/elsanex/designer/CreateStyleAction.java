/*
 * Element action that adds a ReportStyle; it applies only to a StylesNode and registers under its
 * own action id with the style icon.
 */
package com.elsanex.designer;

import org.eclipse.ui.IWorkbenchPart;

public final class CreateStyleAction
	extends ElementAction
{
	private static String styleId = "com.elsanex.designer.createStyle";
	
	public CreateStyleAction(IWorkbenchPart part)
	{
		super(part);
		setId(styleId);
		setText("Add Style");
		setImageDescriptor(DesignerImages.styleIcon);
	}

	protected final boolean isApplicable(Object part) 
	{
		return part instanceof StylesNode;
	}

	protected final Class getModelType() 
	{
		return ReportStyle.class;
	}
}
