/*
 * Selection action that changes the vertical gaps between selected sibling edit parts.
 * getAlignableParts keeps the selected top-level parts that understand a move request and share
 * one parent, and it needs at least three of them for make equal and two for the other modes.
 * createCommand sorts those parts by absolute y, leaves the topmost in place and adds one move
 * request per other part to a CompoundCommand, which run executes and then discards. The mode
 * given to the constructor chooses both the labels and the spacing rule.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.draw2d.geometry.PrecisionDimension;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.tools.ToolUtilities;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

public final class VerticalSpaceAction extends SelectionAction {

    public static final String EQUAL_ID = "com.elsanex.designer.vspaceEqual";
    
    public static final String INCREASE_ID = "com.elsanex.designer.vspaceIncrease";

    public static final String DECREASE_ID = "com.elsanex.designer.vspaceDecrease";
    
    public static final String REMOVE_ID = "com.elsanex.designer.vspaceRemove";
    
    /**
     * Built by createCommand and reused until run or dispose clears it.
     */
    private Command pendingCommand;

    /**
     * 0 make equal, 1 increase, 2 decrease, 3 remove; set once in the constructor.
     */
    private int mode;

    /**
     * Constructs a VerticalSpaceAction with the specified parameters 
     * @param mode mode of operation
     */
    public VerticalSpaceAction(IWorkbenchPart part, int mode) {
        super(part);
        this.mode = mode;
        configure(mode);
    }

    private void configure(int id) {
    	 // Codes outside 0 to 3 leave the id, text and images unset.
    	 switch (id) {
     	case 0:
     		setId(EQUAL_ID);
     		setActionDefinitionId(EQUAL_ID);
    	    setText("Make Equal");
    	    setToolTipText("Make Equal");
    	    setImageDescriptor(DesignerImages.vspaceEqualImage);
    	    setDisabledImageDescriptor(DesignerImages.vspaceEqualDisabledImage);
     		break;
     	case 1:
     		setId(INCREASE_ID);
     		setActionDefinitionId(INCREASE_ID);
     		setText("Increase");
     		setToolTipText("Increase");
     		setImageDescriptor(DesignerImages.vspaceIncreaseImage);
     		setDisabledImageDescriptor(DesignerImages.vspaceIncreaseDisabledImage);
     		break;
     	case 2:
     		setId(DECREASE_ID);
     		setActionDefinitionId(DECREASE_ID);
     		setText("Decrease");
     		setToolTipText("Decrease");
     		setImageDescriptor(DesignerImages.vspaceDecreaseImage);
     		setDisabledImageDescriptor(DesignerImages.vspaceDecreaseDisabledImage);
     		break;
     	case 3:
     		setId(REMOVE_ID);
     		setActionDefinitionId(REMOVE_ID);
     		setText("Remove");
     		setToolTipText("Remove");
     		setImageDescriptor(DesignerImages.vspaceRemoveImage);
     		setDisabledImageDescriptor(DesignerImages.vspaceRemoveDisabledImage);
     		break;
     	}
    }

    /**
     * Returns the <code>GraphicalEditPart</code>'s absolute bounds as a <code>PrecisionRectangle</code>.
     * @param gep to get the bounds for
     * @return absolute bounds
     */
    public PrecisionRectangle getAbsoluteBounds(GraphicalEditPart gep) {
    	PrecisionRectangle r; 
    	// The bounds are copied first because translateToAbsolute changes its argument in place,
    	// and the figure's own bounds must stay untouched.
    	r = new PrecisionRectangle(gep.getFigure().getBounds());
        gep.getFigure().translateToAbsolute(r);
        return r;
    }

    /**
     * Returns true if there are at least three parts selected (two when not making
     * the spacing equal) that have the same parent. The <em>logical parent</em> is used (see ToolUtilities).
     */
    public boolean calculateEnabled() {
        // Uses the same size and parent rules as createCommand, so the action is enabled exactly
        // when a command can be built.
        return !getAlignableParts(new ChangeBoundsRequest("move")).isEmpty(); 
    }

    private Command createCommand() {
        // Reuses a command that was built but not yet executed.
        if (pendingCommand != null) 
            return pendingCommand;
            
        List operationSet = getAlignableParts(new ChangeBoundsRequest("move"));
        if (operationSet.isEmpty())
            return null;
        
        // Sort on y
        Collections.sort(operationSet, new Comparator() {
            public int compare(Object o1, Object o2) {
            	GraphicalEditPart first = (GraphicalEditPart) o1;
            	GraphicalEditPart second = (GraphicalEditPart) o2;
            	// Compares integer absolute y values; parts with equal y keep their selection
            	// order because Collections.sort is stable.
            	int res = getAbsoluteBounds(first).y - getAbsoluteBounds(second).y;
                return res;
            };
        });
        
        PrecisionRectangle firstRect = getAbsoluteBounds((GraphicalEditPart) operationSet.get(0));
        PrecisionRectangle lastRect = getAbsoluteBounds((GraphicalEditPart) operationSet.get(operationSet.size() - 1));
        // Free space between the bottom of the first part and the top of the last part.
        double overallVerticalSpace = lastRect.preciseY - (firstRect.preciseY + firstRect.preciseHeight);
        double allHeights = 0;
        // Heights of the parts in between, excluding the first and the last.
        for (int i = 1; i < operationSet.size() - 1; i++) {
            allHeights += getAbsoluteBounds((GraphicalEditPart) operationSet.get(i)).preciseHeight;
        }
        
        pendingCommand = new CompoundCommand();
        pendingCommand.setDebugLabel(getText());
        pendingCommand.setLabel(getText());
        // Equal gap for the current layout. For example, parts at y 0, 30 and 100, each 10 high,
        // give overall space 90, inner heights 10 and a gap of (90 - 10) / 2 = 40.
        double d = (overallVerticalSpace - allHeights) / (operationSet.size() - 1);
        
        PrecisionDimension delta = new PrecisionDimension();
        // Increase and decrease start from the equal gap and add or subtract one unit, so the
        // result is also evenly spaced. Remove sets the gap to zero so the parts touch, and make
        // equal keeps the computed gap.
        if (mode == 1) {
        	delta.preciseHeight = 1;
        } else if (mode == 2) {
        	delta.preciseHeight = -1;
        } else if (mode == 3) {
        	d = 0;
        }
        // Syncs the integer fields before the one-unit delta is converted to absolute coordinates,
        // so the unit follows any scaling between the figure and absolute space.
        delta.updateInts();                
        ((GraphicalEditPart) operationSet.get(0)).getFigure().translateToAbsolute(delta);
        d = d + delta.preciseHeight;
        
        // Target top of the next part: the first part stays put, and each later part starts one
        // gap below the bottom of the part before it.
        double newHeight = firstRect.preciseY + firstRect.preciseHeight + d;
        for (int i = 1; i < operationSet.size(); i++) {
            GraphicalEditPart gep = (GraphicalEditPart) operationSet.get(i);
            PrecisionRectangle rect = getAbsoluteBounds(gep);
            ChangeBoundsRequest request = new ChangeBoundsRequest("move");
            // Moves only vertically, by the distance from the current top to the target. In the
            // example the middle part moves by 50 - 30 = 20 and the last by 100 - 100 = 0.
            PrecisionPoint moveDelta = new PrecisionPoint(0, newHeight - rect.preciseY);
            request.setMoveDelta(moveDelta);
            ((CompoundCommand)pendingCommand).add(gep.getCommand(request));
            // Advances by this part's own height plus the gap.
            newHeight += rect.preciseHeight + d;
        }
        
        return pendingCommand;
    }

    /**
     * Returns a List of the selected GraphicalEditParts(siblings) that understand
     * the given request. Since Groups are treated as black-boxes, only top-level 
     * parts are considered.  Like createCommand(), this method ignores parts that are
     * dependants of other parts.
     * @param request the request
     * @return a list of the editparts to be grouped
     */
    public List getAlignableParts(Request request) {
        List selected = new ArrayList(getSelectedObjects());

        // Nothing is returned when the selection is empty or its first object is not a graphical
        // edit part.
        if (selected.isEmpty() || !(selected.get(0) instanceof GraphicalEditPart))
            return Collections.EMPTY_LIST;
        
        // Drops parts whose ancestors are also selected, then keeps only the parts that understand
        // the request.
        List siblings = ToolUtilities.getSelectionWithoutDependants(selected);
        ToolUtilities.filterEditPartsUnderstanding(siblings, request);

        // Make equal needs three parts, because with two the computed gap equals the existing one
        // and nothing moves; the other modes work on two.
        int minSize = 3;
        if (mode != 0) {
        	minSize = 2;
        }
        
        if (siblings.size() < minSize)
            return Collections.EMPTY_LIST;
        
        // Make sure they all have the same parent
        EditPart part = (EditPart) siblings.get(0);
        EditPart parent = part.getParent();
        for (int i = 1; i < siblings.size(); i++) {
            part = (EditPart) siblings.get(i);
            if (part.getParent() != parent)
                return Collections.EMPTY_LIST;
        }
        return siblings;
    }

    /**
     * Performs vertical spacing by instantiating a ChangeBoundsRequest to move each part,
     * and chaining the Commands together into a CompoundCommand.
     */
    public void run() {
        // The command is cleared after execution so the next run rebuilds it from the current
        // selection and positions.
        execute(createCommand());
        pendingCommand = null;
    }
    
    public void dispose() {
        pendingCommand = null;
        super.dispose();
    }

}
