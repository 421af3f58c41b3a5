/*
 * Extends the base edit part factory, and any part the base factory creates is returned as is.
 * Only otherwise does a CrosstabNode get a ReportEditPart2 or a CrosstabCellNode a
 * ContainerEditPart4. Any other non-null model raises a RuntimeException naming its class, while a
 * null model yields null.
 */
package com.elsanex.designer;

import org.eclipse.gef.EditPart;

public final class ReportEditPartFactory extends BaseEditPartFactory
{
	@Override
	public final EditPart createEditPart(EditPart context, Object model)
	{
		EditPart part = null;

		part = super.createEditPart(context, model);

		if (part != null)
		{
			return part;
		}

		if (model instanceof CrosstabNode)
		{
			part = new ReportEditPart2();
		}

		// Cells
		if (model instanceof CrosstabCellNode)
		{
			part = new ContainerEditPart4();
		}

		if (part != null)
		{
			part.setModel(model);
		}
		else
		{
			if (model != null)
			{
				throw new RuntimeException("Unhandled model child: " + model.getClass().getName());
			}
		}

		return part;
	}
}
