/*
 * XY layout policy that turns GEF requests on the host into model commands. Adding or creating a
 * node gives a compound of a reparent under the host model and, for a ReportElement with bounds, a
 * move-resize. Moving or resizing an existing child gives a single MoveResizeCommand. A pasted
 * array of nodes becomes one compound with its ReportElements laid out in a row. Cloning collects
 * the selected parts into one CloneElementsCommand. The policy only targets requests that
 * ChildAddPolicy accepts.
 */
package com.elsanex.designer;

import java.util.List;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.editpolicies.XYLayoutEditPolicy;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.CreateRequest;

/**
 * A layout edit policy that is responsible for creating layout change commands.
 */
public class ReportLayoutEditPolicy extends XYLayoutEditPolicy
{
	/**
	 * Lets elements be resized down to one pixel in each direction.
	 */
	private static final Dimension MINIMUM_SIZE = new Dimension(1, 1);
	/**
	 * Used when a request gives only a point, and as the row spacing when a paste has no size.
	 */
	private static final Dimension DEFAULT_SIZE = new Dimension(80, 20);

	// The following methods deal with adding model NODEs:
	public Command createAddCommand(EditPart child, Object constraint)
	{
		// Labelled with the node's description, while the create paths use its name.
		Designable node = (Designable) child.getModel();
		return createChangeCommand("Add " + node.getDescription2(), (Rectangle) constraint, node);
	}

	public Command createChangeConstraintCommand(EditPart child, Object constraint)
	{
		MoveResizeCommand cmd = new MoveResizeCommand();
		cmd.setTarget((ReportElement) child.getModel());
		cmd.setNewBounds((Rectangle) constraint);
		return cmd;
	}

	// The following methods deal with create requests:
	public Command getCreateCommand(CreateRequest request)
	{
		Object obj = request.getNewObject();
		if (obj instanceof Designable)
		{
			Designable node = (Designable) obj;
			Rectangle bounds = null;
			if (node instanceof ReportElement)
			{
				// Non-ReportElement nodes get no bounds, so createChangeCommand only reparents
				// them.
				bounds = (Rectangle) getConstraintFor(request);
			}
			return createChangeCommand("Create " + node.getName2(), bounds, node);
		}
		else if (obj instanceof PasteableModel[])
		{
			PasteableModel[] roots = (PasteableModel[]) obj;
			for (int i = 0; i < roots.length; i++)
			{
				// One node that is not Designable rejects the whole paste. Returning null means
				// the request offers no command.
				if (!(roots[i] instanceof Designable))
					return null;
			}

			CompoundCommand compound = new CompoundCommand();
			compound.setLabel("Create Elements");
			Rectangle bounds = null;
			// Each further ReportElement is shifted right by the request width (or the default
			// width when the request has no size) from the previous one, so pasted elements line
			// up in a row. Example: width 80 with the first at x=10 gives 10, 90, 170.
			int dx = request.getSize() != null ? request.getSize().width : DEFAULT_SIZE.width;
			for (int i = 0; i < roots.length; i++)
			{
				Designable node = (Designable) roots[i];
				if (node instanceof ReportElement)
				{
					if (bounds == null)
					{
						bounds = (Rectangle) getConstraintFor(request);
					}
					else
					{
						// getTranslated returns a new rectangle, so the commands already added
						// keep their own bounds.
						bounds = bounds.getTranslated(dx, 0);
					}
				}
				compound.add(createChangeCommand("Create " + node.getName2(), bounds, node));
			}
			// unwrap returns the lone command when there is only one, and an unexecutable command
			// when the paste array was empty.
			return compound.unwrap();
		}
		return null;
	}

	private Command createChangeCommand(String label, Rectangle bounds, Designable node)
	{
		CompoundCommand compound = new CompoundCommand();
		compound.setLabel(label);

		// The reparent is added before the move so that the element is under the host before its
		// bounds change.
		ReparentElementCommand reparent = new ReparentElementCommand();
		reparent.setParent((PasteableModel) getHost().getModel());
		reparent.setChild(node);
		compound.add(reparent);

		if (bounds != null && node instanceof ReportElement)
		{
			MoveResizeCommand move = new MoveResizeCommand();
			move.setTarget((ReportElement)node);
			move.setNewBounds(bounds);
			compound.add(move);
		}

		return compound;
	}

	/**
	 * Returns no command for deletions that depend on this container.
	 */
	public Command getDeleteDependantCommand(Request request)
	{
		return null;
	}

	public Command getCloneCommand(ChangeBoundsRequest request)
	{
		List toClone = request.getEditParts();
		if (!toClone.isEmpty())
		{
			CloneElementsCommand cloneCommand = new CloneElementsCommand(toClone.size());
			cloneCommand.setParent((PasteableModel) getHost().getModel());
			for (int i = 0; i < toClone.size(); i++)
			{
				GraphicalEditPart child = (GraphicalEditPart) toClone.get(i);
				Object ob = child.getModel();
				// A selection that includes any non-ReportElement cancels the whole clone.
				if (!(ob instanceof ReportElement))
				{
					return null;
				}
				cloneCommand.addElement((ReportElement) ob, (Rectangle) getConstraintForClone(child, request));
			}
			return cloneCommand;
		}
		return null;
	}

	public EditPart getTargetEditPart(Request request)
	{
		// Otherwise the host does not become the target, so it offers no feedback or command for
		// requests that ChildAddPolicy refuses.
		if (ChildAddPolicy.canAcceptRequest(getHost(), request))
			return super.getTargetEditPart(request);
		return null;
	}

	public Dimension getMinimumSizeFor(GraphicalEditPart ep)
	{
		return MINIMUM_SIZE;
	}

	/**
	 * A bare point becomes an 80x20 rectangle with its top-left corner there. Example: a drop at
	 * (10, 30) gives x 10 to 90 and y 30 to 50.
	 */
	public Object getConstraintFor(Point p)
	{
		return new Rectangle(p, DEFAULT_SIZE);
	}
}
