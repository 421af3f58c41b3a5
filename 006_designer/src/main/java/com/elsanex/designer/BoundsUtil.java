/*
 * Workbench selection action that adjusts the vertical gaps between selected sibling edit parts:
 * it makes them equal, widens or narrows each gap by one unit, or closes the gaps.
 * getValidSelection decides both whether the action is enabled and which parts it works on.
 * createCommand sorts those parts, computes one spacing value per gap and collects one move
 * command per element after the first into a CompoundCommand. That command is cached in
 * pendingCommand until run executes it and clears it.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.geometry.PrecisionDimension;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.tools.ToolUtilities;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

public final class BoundsUtil extends SelectionAction {
	
	/**
	 * Each id is used both as the action id and as its command definition id.
	 */
	private static String 
		EQUAL_ID = "com.elsanex.designer.vspaceEqual",
		INCREASE_ID = "com.elsanex.designer.vspaceIncrease",
		DECREASE_ID = "com.elsanex.designer.vspaceDecrease",
		REMOVE_ID = "com.elsanex.designer.vspaceRemove";

	/**
	 * Holds the last built command, so repeated createCommand calls return the same object until
	 * run or dispose clears it.
	 */
	private Command pendingCommand;
	/**
	 * Selects the operation: 0 equalizes, 1 adds one unit per gap, 2 removes one unit per gap, 3
	 * sets every gap to zero.
	 */
	private int mode;

	public BoundsUtil(IWorkbenchPart part, int type) {
		super(part);
		// A type outside 0..3 falls through the switch, leaving the id, text and icons unset.
		mode = type;
		// 0 = make equal, 1 = increase, 2 = decrease, 3 = remove
		switch (type) {
			case 0: 
				setId(EQUAL_ID);
				setActionDefinitionId(EQUAL_ID);
				setText("Make Equal");
				setToolTipText("Make Equal");
				setImageDescriptor(DesignerImages.vspaceEqualIcon);
				setDisabledImageDescriptor(DesignerImages.vspaceEqualDisabledIcon);
				break;
			case 1:
				setId(INCREASE_ID); 
				setActionDefinitionId(INCREASE_ID);
				setText("Increase");
				setToolTipText("Increase");
				setImageDescriptor(DesignerImages.vspaceIncreaseIcon);
				setDisabledImageDescriptor(DesignerImages.vspaceIncreaseDisabledIcon);
				break;
			case 2: 
				setId(DECREASE_ID);
				setActionDefinitionId(DECREASE_ID);
				setText("Decrease");
				setToolTipText("Decrease");
				setImageDescriptor(DesignerImages.vspaceDecreaseIcon);
				setDisabledImageDescriptor(DesignerImages.vspaceDecreaseDisabledIcon);
				break;
			case 3: 
				setId(REMOVE_ID); 
				setActionDefinitionId(REMOVE_ID);
				setText("Remove");
				setToolTipText("Remove");
				setImageDescriptor(DesignerImages.vspaceRemoveIcon);
				setDisabledImageDescriptor(DesignerImages.vspaceRemoveDisabledIcon);
				break;
		}
		
	}

	/**
	 * The action is enabled exactly when getValidSelection finds usable operands for a move
	 * request.
	 */
	protected final boolean calculateEnabled() {
		List opList = getValidSelection(new ChangeBoundsRequest(RequestConstants.REQ_MOVE) );
		if ( !opList.isEmpty() ) return true;
		else return false;
		}

	@Override
	public final void dispose() {
		this.pendingCommand = null;
		super.dispose();
	}

	/**
	 * Returns the selection only when it is a usable set of siblings, otherwise an empty list: the
	 * first object must be a GraphicalEditPart, there must be at least 3 parts for "make equal"
	 * (two outer anchors and one to place) or 2 otherwise, and all must share the same parent.
	 */
	private List getValidSelection(Request request) {
		List selection = new ArrayList(getSelectedObjects());
		if ( selection.isEmpty() )	return Collections.EMPTY_LIST;
		Object operand = selection.get( 0 );
		if ( operand instanceof GraphicalEditPart )	{
			//filter out all the ops which don't understand this request
			selection =	ToolUtilities.getSelectionWithoutDependants( selection );
			// Drops parts whose edit policies do not handle the given request, so the size check
			// below counts only parts that can actually move.
			ToolUtilities.filterEditPartsUnderstanding(selection, request );
			if (mode == 0) {
				if (selection.size() < 3)
					return Collections.EMPTY_LIST;
			} else if (selection.size() < 2)
				return Collections.EMPTY_LIST;
			// Mixed parents are rejected because the gaps are computed in a single shared vertical
			// sequence.
			EditPart parent =	((EditPart)selection.get(0)).getParent();
			for (int i = 1; i < selection.size(); i++)
				if (((EditPart) selection.get(i)).getParent() != parent)
						return Collections.EMPTY_LIST;
			return selection;
		}
		return Collections.EMPTY_LIST;
	}

	public final void run() {
		execute(createCommand());
		// Clearing the cache after execution forces the next run to rebuild from the current
		// figure bounds.
		pendingCommand = null;
	}

	private Command createCommand() {
		if (pendingCommand != null) return pendingCommand;
		List editparts = getValidSelection(new ChangeBoundsRequest(RequestConstants.REQ_MOVE));
		if (editparts.isEmpty()) return null;
		// After sorting, the first and last entries are treated as the top and bottom anchors.
		Collections.sort(editparts, new VerticalPositionComparator(this));
		PrecisionRectangle topBounds = getAbsoluteBounds((GraphicalEditPart) editparts.get(0));
		PrecisionRectangle bottomBounds = getAbsoluteBounds((GraphicalEditPart) editparts.get(editparts.size() - 1));
		// The free space is the distance from the top element's bottom edge to the bottom
		// element's top edge.
		double totalVSpace = bottomBounds.preciseY - (topBounds.preciseY + topBounds.preciseHeight);
		double heights = 0;
		// Only the inner elements' heights are summed; the two anchors are excluded.
		for (int i = 1; i < editparts.size() - 1; i++)
			heights += getAbsoluteBounds((GraphicalEditPart) editparts.get(i)).preciseHeight;
		pendingCommand = new CompoundCommand();
		pendingCommand.setDebugLabel(getText()); //debugging only
		pendingCommand.setLabel(getText());
		// Example: top at y=0 with height 10, bottom at y=100, inner heights 20 and 30, four
		// parts: (90 - 50) / 3 = 13.33 per gap. The divisor is at least 1 because
		// getValidSelection requires two parts or more.
		double space = (totalVSpace - heights) / (editparts.size() - 1);
		PrecisionDimension growth = new PrecisionDimension();
		if (mode == 1)
			growth.preciseHeight = 1;
		else if (mode == 2)
			growth.preciseHeight = -1;
		else if (mode == 3)
			space = 0;
		// Converting the one-unit step through the figure's coordinate transforms keeps it
		// consistent with the absolute bounds used for every other value here.
		growth.updateInts();
		((GraphicalEditPart)editparts.get(0)).getFigure().translateToAbsolute(growth);
		space += growth.preciseHeight;
		// Each following element is placed one gap below the previous element's bottom edge.
		double startY = topBounds.preciseY + topBounds.preciseHeight + space;
		// The bottom element is moved too; in mode 0 it lands where it already was. In the example
		// above the inner parts go to 23.33 and 56.67, and the bottom part to 100.
		for (int i = 1; i < editparts.size(); i++) {
			GraphicalEditPart child = (GraphicalEditPart) editparts.get(i);
			PrecisionRectangle r = getAbsoluteBounds(child);
			ChangeBoundsRequest request = new ChangeBoundsRequest(RequestConstants.REQ_MOVE);
			// The move delta is the difference between the target and current absolute y; the x
			// position is left unchanged.
			request.setMoveDelta(new PrecisionPoint(0, (startY - r.preciseY)));
			((CompoundCommand) pendingCommand).add(child.getCommand(request));
			startY += r.preciseHeight + space;
		}
		return pendingCommand;
	}

	/**
	 * Copies the figure bounds into a precise rectangle before translating, so the figure's own
	 * bounds are not changed.
	 */
	protected static PrecisionRectangle getAbsoluteBounds(GraphicalEditPart part) {
		PrecisionRectangle result = new PrecisionRectangle(part.getFigure().getBounds());
		part.getFigure().translateToAbsolute(result);
		return result;
	}
}
