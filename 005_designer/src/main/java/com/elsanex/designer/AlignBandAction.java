/*
 * Builds a GEF alignment command that moves each selected graphical edit part against the client
 * area of its own parent figure, not against another selected part. calculateEnabled and run both
 * clear the cached selection and rebuild the command through createAlignmentCommand. That method
 * asks getSelectedEditParts for the parts, gives each one its parent's rectangle and gathers their
 * commands into one compound command. The alignment constant given to the constructor selects the
 * id, texts and icons in configureAction and is set on every alignment request.
 */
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
 * Aligns the selected elements inside the client area of their parent figure.
 */
public final class AlignBandAction extends SelectionAction {
    private static final String ACTION_PREFIX = "com.elsanex.designer.alignBand";

    /**
     * Identifiers for the various operations that identity the operations that
     * can be performed
     */
    public static final String LEFT_ACTION_ID = ACTION_PREFIX + "Left";
    public static final String RIGHT_ACTION_ID = ACTION_PREFIX + "Right";
    public static final String TOP_ACTION_ID = ACTION_PREFIX + "Top";
    public static final String BOTTOM_ACTION_ID = ACTION_PREFIX + "Bottom";
    public static final String CENTER_ACTION_ID = ACTION_PREFIX + "Center";
    public static final String MIDDLE_ACTION_ID = ACTION_PREFIX + "Middle";

    /**
     * The alignment for the action associated with this button
     */
    private int alignment;

    /**
     * Cached selection; reset before each enablement check and run, emptied on dispose
     */
    private List cachedSelection;

    /**
     * Constructor
     * 
     * @param editor The parent editor
     * @param alignment The alignment to perform when run
     */
    public AlignBandAction(IEditorPart editor, int alignment) {
		this((IWorkbenchPart)editor, alignment);
	}

    /**
     * Both constructors end here, and configureAction needs the alignment field, so it must be
     * assigned before that call.
     */
    public AlignBandAction(IWorkbenchPart part, int alignment) {
		super(part);
		this.alignment = alignment;
    	configureAction();
	}

    /**
     * Returns the client area of the parent figure in absolute coordinates
     *
     * @param part the current edit part
     * @return the alignment rectangle
     */
    public Rectangle getAlignmentRectangle(EditPart part) {
    	// The parent must be a GraphicalEditPart or the cast throws. The client area leaves out
    	// the parent's insets, and translateToAbsolute moves it into the absolute coordinates the
    	// request expects; PrecisionRectangle keeps fractional values under zoom.
    	IFigure figure = ((GraphicalEditPart)part.getParent()).getFigure();
        PrecisionRectangle rect = new PrecisionRectangle(figure.getClientArea());
        figure.translateToAbsolute(rect);
        return rect;
    }

    @Override
    public boolean calculateEnabled() {
    	// Clearing the cache makes getSelectedEditParts read the current selection instead of a
    	// list from an earlier call.
    	cachedSelection = null;
    	Command cmd = createAlignmentCommand();
    	// A null command means no applicable part is selected. Otherwise enablement follows the
    	// compound command, which cannot execute when it holds no child commands or when any child
    	// cannot execute.
    	if(cmd == null)
    		return false;
        return cmd.canExecute();
    }
    
    /**
     * Returns null for an empty selection; otherwise a compound command labelled with the action
     * text, possibly with no children.
     */
    private Command createAlignmentCommand() {
        AlignmentRequest request = new AlignmentRequest(RequestConstants.REQ_ALIGN);
        List editparts = getSelectedEditParts(request);
        if (editparts.isEmpty())
            return null;
        // One request object is reused for all parts. Its alignment is fixed once, while the
        // rectangle is replaced per part.
        request.setAlignment(alignment);

        CompoundCommand command = new CompoundCommand();
        command.setDebugLabel(getText());
        for (int i = 0; i < editparts.size(); i++) {
            EditPart editPart = (EditPart)editparts.get(i);
            // Setting the rectangle just before getCommand lets parts in different parents each
            // align within their own parent: for example, two fields in two bands each move to the
            // left edge of their own band.
            request.setAlignmentRectangle(getAlignmentRectangle(editPart));
            // CompoundCommand.add ignores null, so parts that give no command for the request
            // simply drop out.
            command.add(editPart.getCommand(request));
        }
        return command;
    }
    
    @Override
    public void dispose() {
    	// An empty list rather than null makes later getSelectedEditParts calls return it at once
    	// without reading the disposed part's selection.
    	cachedSelection = Collections.EMPTY_LIST;
    	super.dispose();
    }
    
    /**
     * Returns the selected EditParts of the workbench selection.
     * @param request used for the <code>understandsRequest()</code>
     * 
     * @return a list of selected EditParts
     */
    public List getSelectedEditParts(Request request) {
        // Only dispose stores a non-null value in this field, so this shortcut applies after
        // dispose and yields the empty list.
        if (cachedSelection != null)
            return cachedSelection;
        List list = new ArrayList(getSelectedObjects());
        // Only the first selected object is type-checked. A selection that starts with anything
        // other than a graphical edit part yields the empty list, which disables the action.
        if (list.isEmpty() || !(list.get(0) instanceof GraphicalEditPart))
            return Collections.EMPTY_LIST;
        else {
            // Drops parts whose ancestor is also selected, so a child is not aligned as well as
            // moved with its parent.
            list = ToolUtilities.getSelectionWithoutDependants(list);
            // Removes, in place, the parts whose understandsRequest rejects the REQ_ALIGN request.
            ToolUtilities.filterEditPartsUnderstanding(list, request);
            return list;
        }
    }
    
    /**
     * Sets the ID, texts and images based on the alignment operation
     * to be performed
     */
    public void configureAction() {
        // Each case uses one constant as both id and command definition id, so a key binding can
        // target one alignment. An alignment outside these six constants leaves the action without
        // id, text or icon.
        switch (alignment) {
            case PositionConstants.LEFT:
            	setId(LEFT_ACTION_ID);
                setActionDefinitionId(LEFT_ACTION_ID);
                setText("Align To Left");
                setToolTipText("Align To Left Margin");
        		setImageDescriptor(DesignerImages.alignBandLeftIcon);
        		setDisabledImageDescriptor(DesignerImages.alignBandLeftDisabledIcon);
        		break;
            case PositionConstants.CENTER:
            	setId(CENTER_ACTION_ID);
                setActionDefinitionId(CENTER_ACTION_ID);
                setText("Align To Center");
                setToolTipText("Align To Center");
        		setImageDescriptor(DesignerImages.alignBandCenterIcon);
        		setDisabledImageDescriptor(DesignerImages.alignBandCenterIcon);
        		break;
            case PositionConstants.TOP:
                setId(TOP_ACTION_ID);
                setActionDefinitionId(TOP_ACTION_ID);
                setText("Align To Top");
                setToolTipText("Align To Top Margin");
        		setImageDescriptor(DesignerImages.alignBandTopIcon);
        		setDisabledImageDescriptor(DesignerImages.alignBandTopIcon);
        		break;
            case PositionConstants.BOTTOM:
                setId(BOTTOM_ACTION_ID);
                setActionDefinitionId(BOTTOM_ACTION_ID);
                setText("Align To Bottom");
                setToolTipText("Align To Bottom Margin");
        		setImageDescriptor(DesignerImages.alignBandBottomIcon);
        		setDisabledImageDescriptor(DesignerImages.alignBandBottomDisabledIcon);
        		break;
            case PositionConstants.MIDDLE:
                setId(MIDDLE_ACTION_ID);
                setActionDefinitionId(MIDDLE_ACTION_ID);
                setText("Align To Middle");
                setToolTipText("Align To Middle");
        		setImageDescriptor(DesignerImages.alignBandMiddleIcon);
        		setDisabledImageDescriptor(DesignerImages.alignBandMiddleIcon);
        		break;
            case PositionConstants.RIGHT:
                setId(RIGHT_ACTION_ID);
                setActionDefinitionId(RIGHT_ACTION_ID);
                // The ampersand makes R the menu mnemonic; no other label here sets one.
                setText("Align To &Right");
                setToolTipText("Align To Right Margin");
        		setImageDescriptor(DesignerImages.alignBandRightIcon);
        		setDisabledImageDescriptor(DesignerImages.alignBandRightDisabledIcon);
        }
    }

    /**
	 * Aligns the selected EditParts according to the alignment passed in the
	 * constructor.
	 */	
    @Override
    public void run() {
       // Resets the cache for the same reason as calculateEnabled, so the command matches the
       // selection at run time.
       cachedSelection = null;
       execute(createAlignmentCommand());
    }
}
