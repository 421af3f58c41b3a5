package com.elsanex.designer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.requests.AlignmentRequest;
import org.eclipse.gef.tools.ToolUtilities;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Action aligning the selected elements within the client area of their parent figure.
 */
public final class AlignBandAction extends SelectionAction {

	// ids
    private static String ID_ALIGN_BOTTOM = "com.elsanex.designer.alignBandBottom";
    /**
     * Used both as action id and as command definition id.
     */
    private static String ID_ALIGN_CENTER = "com.elsanex.designer.alignBandCenter";
    private static String ID_ALIGN_LEFT = "com.elsanex.designer.alignBandLeft";
    private static String ID_ALIGN_MIDDLE = "com.elsanex.designer.alignBandMiddle";
    private static String ID_ALIGN_RIGHT = "com.elsanex.designer.alignBandRight";
    private static String ID_ALIGN_TOP = "com.elsanex.designer.alignBandTop";

    /**
     * One of the PositionConstants LEFT, CENTER, RIGHT, TOP, MIDDLE or BOTTOM; any other value
     * leaves the id and text unset.
     */
    private int alignment;
	
	/**
	 * The cached list of parts. When null, the parts are read from the selection.
	 */
	private List cachedParts;

    private AlignBandAction(IEditorPart part, int alignment) {
        this((IWorkbenchPart) part, alignment);
    }

    public AlignBandAction(IWorkbenchPart part, int alignment) {
		super(part);

        this.alignment = alignment;
        switch (this.alignment) {
            case PositionConstants.LEFT:
               setId(ID_ALIGN_LEFT);
               setActionDefinitionId(ID_ALIGN_LEFT);
               setText("Align To Left");
        	   setToolTipText("Align To Left Margin");
        	   setImageDescriptor(DesignerImages.alignBandLeftIcon);
        	   setDisabledImageDescriptor(DesignerImages.alignBandLeftDisabledIcon);
            break;
        	case PositionConstants.CENTER:	
               setId(ID_ALIGN_CENTER);
               setActionDefinitionId(ID_ALIGN_CENTER);
               setText("Align To Center");
        	   setToolTipText("Align To Center");
        	   setImageDescriptor(DesignerImages.alignBandCenterIcon);
        	   setDisabledImageDescriptor(DesignerImages.alignBandCenterIcon);
            break;
        	case PositionConstants.RIGHT:
               setId(ID_ALIGN_RIGHT);
               setActionDefinitionId(ID_ALIGN_RIGHT);
               setText("Align To &Right");
        	   setToolTipText("Align To Right Margin");
        	   setImageDescriptor(DesignerImages.alignBandRightIcon);
        	   setDisabledImageDescriptor(DesignerImages.alignBandRightDisabledIcon);
            break;
        	case PositionConstants.TOP:
               setId(ID_ALIGN_TOP);
               setActionDefinitionId(ID_ALIGN_TOP);
               setText("Align To Top");
        	   setToolTipText("Align To Top Margin");
        	   setImageDescriptor(DesignerImages.alignBandTopIcon);
        	   setDisabledImageDescriptor(DesignerImages.alignBandTopIcon);
            break;
        	case PositionConstants.MIDDLE:
               setId(ID_ALIGN_MIDDLE);
               setActionDefinitionId(ID_ALIGN_MIDDLE);
               setText("Align To Middle");
        	   setToolTipText("Align To Middle");
        	   setImageDescriptor(DesignerImages.alignBandMiddleIcon);
        	   setDisabledImageDescriptor(DesignerImages.alignBandMiddleIcon);
            break;
        	case PositionConstants.BOTTOM:
               setId(ID_ALIGN_BOTTOM);
               setActionDefinitionId(ID_ALIGN_BOTTOM);
               setText("Align To Bottom");
        	   setToolTipText("Align To Bottom Margin");
        	   setImageDescriptor(DesignerImages.alignBandBottomIcon);
        	   setDisabledImageDescriptor(DesignerImages.alignBandBottomDisabledIcon);
            break;
            }
    }

	private static Rectangle getPartRectangle(EditPart part) {
		// The alignment target is the client area of the parent figure, not the bounds of the
		// other selected parts.
		IFigure figure = ((GraphicalEditPart) part.getParent()).getFigure();
		PrecisionRectangle rect = new PrecisionRectangle(figure
				.getClientArea());
		// The client area is local to the figure; the request needs absolute coordinates.
		figure.translateToAbsolute(rect);
		return rect;
	}

	/**
	 * Returns <code>true</code> if a Command can be created to align the selected elements.
	 * 
	 * @return <code>true</code> if enabled.
	 *  
	 */
	protected boolean calculateEnabled() {		
		// If there are no parts selected, the action should be disabled
		// Clears the cached parts so that the selection is read again
		cachedParts = null;
		// Clearing the cache first makes enablement follow the current selection.
		Command cmd = createAlignCommand();
		if (cmd == null) {
			return false;
		}
		// See if any of the parts can actually be aligned.
		return cmd.canExecute();
	}

	/**
	 * Creates a Command aligning each selected part within the client area of
	 * its parent figure. Returns <code>null</code> if there is no selection.
	 * 
	 * @return The alignment Command or <code>null</code>
	 *  
	 */
	private Command createAlignCommand() {
		AlignmentRequest request = new AlignmentRequest(
				RequestConstants.REQ_ALIGN);
		List parts;

		// We need to be able to handle possible cached parts
		if (cachedParts != null) {
			parts = cachedParts;
		} else {
			parts = new ArrayList(getSelectedObjects());
			// Only the first element is checked; a selection of anything other than edit parts
			// gives an empty list.
			if (!parts.isEmpty() && parts.get(0) instanceof GraphicalEditPart) {
				// Children of selected parts are dropped so they are not moved twice.
				parts = ToolUtilities.getSelectionWithoutDependants(parts);
				ToolUtilities.filterEditPartsUnderstanding(parts, request);
			} else
				parts = Collections.EMPTY_LIST;
		}
		// Returning null rather than an empty command keeps the action disabled.
		if (parts.isEmpty())
			return null;

		request.setAlignment(alignment);

		CompoundCommand result = new CompoundCommand();
		result.setDebugLabel(getText());

		for (int i = 0; i < parts.size(); i++) {
            EditPart  part = (EditPart )parts.get(i);
			// Find the rectangle of the operating part.
			PrecisionRectangle partRectangle = new PrecisionRectangle(getPartRectangle(part));
  
			// The shared request is changed per part before its command is taken, so each part
			// aligns to its own parent.
			request.setAlignmentRectangle(partRectangle);
			result.add(part.getCommand(request));
		}
		return result;
	}

	@Override
	public void dispose() {
		// After dispose the action works on an empty list, so no command is built.
		cachedParts = Collections.EMPTY_LIST;
		super.dispose();
	}

	/**
	 * Returns a list of the EditParts upon which to operate. If this action's
	 * cached parts list is not <code>null</code>, then the cached parts list
	 * is returned. Else, if the selection holds graphical edit parts, the
	 * selected parts without dependants that understand the request are
	 * returned, otherwise an empty list.
	 * 
	 * @param request
	 *            the request to be performed
	 * @return the operation set
	 */
	private List getTargetParts(Request request) {
		List parts;
		if (cachedParts != null)
			parts = cachedParts;
		else {
			parts = new ArrayList(getSelectedObjects());
			if (!parts.isEmpty() && parts.get(0) instanceof GraphicalEditPart) {
				parts = ToolUtilities.getSelectionWithoutDependants(parts);
				ToolUtilities.filterEditPartsUnderstanding(parts, request);
			} else
				parts = Collections.EMPTY_LIST;
		}
		return parts;
	}

	private void configureAction() {
        switch (this.alignment) {
            case PositionConstants.LEFT:
               setId(ID_ALIGN_LEFT);
               setActionDefinitionId(ID_ALIGN_LEFT);
               setText("Align To Left");
        	   setToolTipText("Align To Left Margin");
        	   setImageDescriptor(DesignerImages.alignBandLeftIcon);
        	   setDisabledImageDescriptor(DesignerImages.alignBandLeftDisabledIcon);
            break;
        	case PositionConstants.CENTER:	
               setId(ID_ALIGN_CENTER);
               setActionDefinitionId(ID_ALIGN_CENTER);
               setText("Align To Center");
        	   setToolTipText("Align To Center");
        	   setImageDescriptor(DesignerImages.alignBandCenterIcon);
        	   setDisabledImageDescriptor(DesignerImages.alignBandCenterIcon);
            break;
        	case PositionConstants.RIGHT:
               setId(ID_ALIGN_RIGHT);
               setActionDefinitionId(ID_ALIGN_RIGHT);
               setText("Align To &Right");
        	   setToolTipText("Align To Right Margin");
        	   setImageDescriptor(DesignerImages.alignBandRightIcon);
        	   setDisabledImageDescriptor(DesignerImages.alignBandRightDisabledIcon);
		    break;
        	case PositionConstants.TOP:
               setId(ID_ALIGN_TOP);
               setActionDefinitionId(ID_ALIGN_TOP);
               setText("Align To Top");
        	   setToolTipText("Align To Top Margin");
        	   setImageDescriptor(DesignerImages.alignBandTopIcon);
        	   setDisabledImageDescriptor(DesignerImages.alignBandTopIcon);
            break;
        	case PositionConstants.MIDDLE:
               setId(ID_ALIGN_MIDDLE);
               setActionDefinitionId(ID_ALIGN_MIDDLE);
               setText("Align To Middle");
        	   setToolTipText("Align To Middle");
        	   setImageDescriptor(DesignerImages.alignBandMiddleIcon);
        	   setDisabledImageDescriptor(DesignerImages.alignBandMiddleIcon);
            break;
        	case PositionConstants.BOTTOM:
               setId(ID_ALIGN_BOTTOM);
               setActionDefinitionId(ID_ALIGN_BOTTOM);
               setText("Align To Bottom");
        	   setToolTipText("Align To Bottom Margin");
        	   setImageDescriptor(DesignerImages.alignBandBottomIcon);
        	   setDisabledImageDescriptor(DesignerImages.alignBandBottomDisabledIcon);
           break;
		}
	}
    
	/**
	 * @see org.eclipse.jface.action.IAction#run()
	 */
	public void run() {
		// Ensures that cache is cleared even if calculateEnabled wasn't called
		cachedParts = null;
		// Rebuilds the command from the current selection at run time.
		execute(createAlignCommand());
	}
}
