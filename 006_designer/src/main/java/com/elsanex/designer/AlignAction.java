/*
 * Aligns the selected graphical edit parts in a GEF editor to the last part of the selection, on
 * one of six edges or centre lines picked at construction. configureAction maps the alignment
 * constant to the action id, label and icons, and marks the top, bottom and middle variants as
 * vertical. Both calculateEnabled and run build the same compound command through
 * createAlignCommand, which filters the selection with getAlignableParts and asks each remaining
 * part for its command. The cachedParts field is cleared before each build, and dispose sets it to
 * the empty list.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.internal.InternalImages;
import org.eclipse.gef.requests.AlignmentRequest;
import org.eclipse.gef.tools.ToolUtilities;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPart;

public final class AlignAction extends SelectionAction {
    private static String alignBottomId = "com.elsanex.designer.alignBottom";
    private static String alignCenterId = "com.elsanex.designer.alignCenter";
    private static String alignLeftId = "com.elsanex.designer.alignLeft";
    private static String alignMiddleId = "com.elsanex.designer.alignMiddle";
    private static String alignRightId = "com.elsanex.designer.alignRight";
    private static String alignTopId = "com.elsanex.designer.alignTop";
    /**
     * One of the PositionConstants values; a value outside the six handled cases leaves the action
     * without id, text or icons.
     */
    private int alignment;
    /**
     * Set only for top, bottom and middle; it makes getAlignableParts require one common parent.
     */
    private boolean vertical;
    /**
     * Returned as-is by getAlignableParts whenever it is non-null.
     */
    private List cachedParts;

    private AlignAction(IEditorPart part, int alignment) {
        this((IWorkbenchPart) part, alignment);
    }

    public AlignAction(IWorkbenchPart part, int alignment) {
        super(part);
        this.alignment = alignment;
        configureAction();
    }

    private static Rectangle getPrimaryBounds(List parts) {
        GraphicalEditPart editpart = (GraphicalEditPart) parts.get(parts
                .size() - 1);
        PrecisionRectangle precisionrectangle = new PrecisionRectangle(editpart
                .getFigure().getBounds());
        editpart.getFigure().translateToAbsolute(precisionrectangle);
        return precisionrectangle;
    }

    /**
     * The action is enabled only when the built command exists and can run.
     */
    protected final boolean calculateEnabled() {
        // Cleared so the current selection is read again.
        cachedParts = null;
        Command command;
        if ((command = createAlignCommand()) == null)
            return false;
        else
            return command.canExecute();
    }

    private Command createAlignCommand() {
        AlignmentRequest request;
        List list;
        if ((list = getAlignableParts(request = new AlignmentRequest(
                "align"))).size() < 2)
            return null;
        // The last part in the filtered list is the reference whose bounds every part is aligned
        // to.
        GraphicalEditPart primaryPart = (GraphicalEditPart) list.get(list.size() - 1);
        PrecisionRectangle bounds = new PrecisionRectangle(
                primaryPart.getFigure().getBounds());
        // Translating to absolute coordinates puts the reference in one coordinate space, so parts
        // under other parents can compare against it.
        primaryPart.getFigure().translateToAbsolute(bounds);
        request.setAlignmentRectangle(bounds);
        request.setAlignment(alignment);
        CompoundCommand command;
        (command = new CompoundCommand())
                .setDebugLabel(getText());
        // CompoundCommand.add skips null commands, so a part that returns none is left out, and an
        // empty compound cannot execute.
        for (int i = 0; i < list.size(); i++)
            command
                    .add(((EditPart) list.get(i)).getCommand(request));

        return command;
    }

    @Override
    public final void dispose() {
        // With the empty list in place, getAlignableParts returns nothing and no command is built.
        cachedParts = Collections.EMPTY_LIST;
        super.dispose();
    }

    private List getAlignableParts(Request request) {
        if (cachedParts != null)
            return cachedParts;
        List list;
        // A copy is taken so the filtering below never touches the viewer's selection list, and a
        // non-graphical first element rejects the whole selection.
        if ((list = new ArrayList(getSelectedObjects())).isEmpty()
                || !(list.get(0) instanceof GraphicalEditPart))
            return Collections.EMPTY_LIST;
        // Remembered before filtering, because the reference part must survive the filter for the
        // alignment to make sense.
        Object primaryPart = list.get(list.size() - 1);
        ToolUtilities.filterEditPartsUnderstanding(
                list = ToolUtilities
                        .getSelectionWithoutDependants(list), request);
        // For example, selecting a part and its own child leaves one part after dependants are
        // removed, so the result is empty.
        if (list.size() < 2 || !list.contains(primaryPart))
            return Collections.EMPTY_LIST;
        if (vertical) {
            // Vertical alignments compare every part with the first one's parent; a single
            // mismatch disables the action.
            EditPart parent = ((EditPart) list.get(0)).getParent();
            for (int i = 1; i < list.size(); i++) {
                if (((EditPart) list.get(i)).getParent() != parent)
                    return Collections.EMPTY_LIST;
            }

        }
        return list;
    }

    private void configureAction() {
        switch (alignment) {
	        case PositionConstants.LEFT:
	            setId(alignLeftId);
	            setActionDefinitionId(alignLeftId);
	            setText("Align &Lefts");
	            setToolTipText("Align Lefts");
	            setImageDescriptor(InternalImages.DESC_HORZ_ALIGN_LEFT);
	            setDisabledImageDescriptor(InternalImages.DESC_HORZ_ALIGN_LEFT_DIS);
	            break;
	
	        case PositionConstants.CENTER:
	            setId(alignCenterId);
	            setActionDefinitionId(alignCenterId);
	            setText("Align &Centers");
	            setToolTipText("Align Centers");
	            setImageDescriptor(InternalImages.DESC_HORZ_ALIGN_CENTER);
	            setDisabledImageDescriptor(InternalImages.DESC_HORZ_ALIGN_CENTER_DIS);
	            break;
	
	        case PositionConstants.RIGHT:
	            setId(alignRightId);
	            setActionDefinitionId(alignRightId);
	            setText("Align &Rights");
	            setToolTipText("Align Rights");
	            setImageDescriptor(InternalImages.DESC_HORZ_ALIGN_RIGHT);
	            setDisabledImageDescriptor(InternalImages.DESC_HORZ_ALIGN_RIGHT_DIS);
	            break;
	
	        case PositionConstants.TOP:
	            setId(alignTopId);
	            setActionDefinitionId(alignTopId);
	            setText("Align &Tops");
	            setToolTipText("Align Tops");
	            setImageDescriptor(InternalImages.DESC_VERT_ALIGN_TOP);
	            setDisabledImageDescriptor(InternalImages.DESC_VERT_ALIGN_TOP_DIS);
	            vertical = true;
	            break;
	
	        case PositionConstants.BOTTOM:
	            setId(alignBottomId);
	            setActionDefinitionId(alignBottomId);
	            setText("Align &Bottoms");
	            setToolTipText("Align Bottoms");
	            setImageDescriptor(InternalImages.DESC_VERT_ALIGN_BOTTOM);
	            setDisabledImageDescriptor(InternalImages.DESC_VERT_ALIGN_BOTTOM_DIS);
	            vertical = true;
	            break;
	
	        case PositionConstants.MIDDLE:
	            setId(alignMiddleId);
	            setActionDefinitionId(alignMiddleId);
	            setText("Align &Middles");
	            setToolTipText("Align Middles");
	            setImageDescriptor(InternalImages.DESC_VERT_ALIGN_MIDDLE);
	            setDisabledImageDescriptor(InternalImages.DESC_VERT_ALIGN_MIDDLE_DIS);
	            vertical = true;
	            break;
        }
    }

    public final void run() {
        // Cleared so the command reflects the selection at the moment of running.
        cachedParts = null;
        execute(createAlignCommand());
    }

}
