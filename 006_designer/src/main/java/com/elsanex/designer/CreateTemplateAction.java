/*
 * Element action labeled Add Template with a fixed id and icon; it applies only to ContainerModel
 * nodes and reports ReportTemplateNode as its model type.
 */
package com.elsanex.designer;

import org.eclipse.ui.IWorkbenchPart;

public final class CreateTemplateAction extends ElementAction
{
	private static String templateActionId = "com.elsanex.designer.createTemplate";

	public CreateTemplateAction(IWorkbenchPart part)
	{
		super(part);
		setId(templateActionId);
		setText("Add Template");
		setImageDescriptor(DesignerImages.templateIcon);
	}

	protected final boolean isApplicable(Object node)
	{
		return node instanceof ContainerModel;
	}

	protected final Class getModelType()
	{
		return ReportTemplateNode.class;
	}
}
