/*
 * Selection action "Same Size" that resizes every other selected graphical part to the width and
 * height of the primary selection. buildCommand measures each figure in absolute coordinates and
 * turns the size difference into the size delta of a resize request. It collects each part's
 * returned command in one compound command. calculateEnabled and run both rebuild that command
 * from the current selection.
 */
package com.elsanex.designer;

import java.util.List;

import org.eclipse.draw2d.geometry.PrecisionDimension;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

public class AlignmentAction extends SelectionAction {
	public static final String MATCH_SIZE_ID = "com.elsanex.designer.matchSize";

	public AlignmentAction(IWorkbenchPart part) {
		super(part);
	}

	public void init() {
		setId(MATCH_SIZE_ID);
		setActionDefinitionId(MATCH_SIZE_ID);
		setText("Same Size");
		setToolTipText("Same Size");
		setImageDescriptor(DesignerImages.MATCH_SIZE_ICON);
		setDisabledImageDescriptor(DesignerImages.MATCH_SIZE_DISABLED_ICON);
	}
	
	/**
	 * GEF's CompoundCommand cannot execute when it is empty, so a selection with only the primary
	 * part, or whose parts return no commands, leaves the action disabled.
	 */
	public boolean calculateEnabled() {
		Command cmd = buildCommand(getSelectedObjects());
		if (cmd == null) {
			return false;
		}
		
		return cmd.canExecute();
	}

	private Command buildCommand(List selection) {
		// A null result, for an empty selection or a first item that is not a graphical part,
		// disables the action and gives run nothing to build.
		if (selection.isEmpty()) {
			return null;
		}
		if (!(selection.get(0) instanceof GraphicalEditPart)) {
			return null;
		}

		// Without a part marked as the primary selection there is no reference size.
		GraphicalEditPart primary = findPrimaryPart(getSelectedObjects());
		if (primary == null) {
			return null;
		}
		
		CompoundCommand resize = new CompoundCommand();

		PrecisionRectangle pReference = new PrecisionRectangle(
				(primary.getFigure()).getBounds().getCopy());

		// Both the reference and each part to resize are converted to absolute coordinates, so
		// their sizes compare on the same scale, for example under zoom.
		primary.getFigure().translateToAbsolute(pReference);

		for (int i = 0; i < selection.size(); i++) {
			GraphicalEditPart partToResize = (GraphicalEditPart) selection.get(i);
			
			if(partToResize.equals(primary)) {
				continue;
			}
			
			ChangeBoundsRequest request = new ChangeBoundsRequest("resize");
			PrecisionRectangle pMove = new PrecisionRectangle(
					(partToResize.getFigure()).getBounds().getCopy());

			(partToResize.getFigure()).translateToAbsolute(pMove);
			// Size delta that makes this part as large as the primary selection
			PrecisionDimension pd = new PrecisionDimension();
			// For example, a reference of 120×40 and a part of 80×50 give a delta of +40 in width
			// and −10 in height.
			pd.preciseWidth = widthDifference(pMove, pReference);
			pd.preciseHeight = heightDifference(pMove, pReference);
			// The precise values are copied into the integer width and height that the request
			// carries.
			pd.updateInts();
			
			request.setSizeDelta(pd);
			
			// A part that does not handle the resize request returns null and keeps its size.
			Command cmd = partToResize.getCommand(request);
			
			if (cmd != null) {
				resize.add(cmd);
			}
		} 
		return resize;
	}

	public double heightDifference(PrecisionRectangle pMove,
			PrecisionRectangle pReference) {
		return pReference.preciseHeight-pMove.preciseHeight;
	}

	private GraphicalEditPart findPrimaryPart(List list) {
		// Find the primary GEditPart
		GraphicalEditPart selectedPart = null;
		for (int i = 0; i < list.size(); i++) {
			GraphicalEditPart part = (GraphicalEditPart) list.get(i);

			if (part.getSelected() == EditPart.SELECTED_PRIMARY) {
				selectedPart = part;
				break;
			}
		}
		return selectedPart;
	}

	public double widthDifference(PrecisionRectangle pMove,
			PrecisionRectangle pReference) {
		return (pReference.preciseWidth-pMove.preciseWidth);
	} 

	public void run() {
		execute(buildCommand(getSelectedObjects()));
	}
	
	
}
