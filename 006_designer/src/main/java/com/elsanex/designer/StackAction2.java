/*
 * Selection action that lines up selected sibling elements left to right or right to left with a
 * StackElementsCommand. It is enabled only when at least two objects are selected, each of them an
 * EditPart whose model is an ElementPart, and all with the same parent node. Running it gathers
 * the models in selection order, executes the command on the command stack with the first
 * element's parent, and then selects the same elements again in the ReportEditor.
 */
package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

public final class StackAction2 extends SelectionAction {
    private static String leftToRightId = "com.elsanex.designer.stackLeftToRight";
    private static String rightToLeftId = "com.elsanex.designer.stackRightToLeft";
    private boolean leftToRight;
    
    /**
     * The direction fixes the id, definition id and labels once, and each id doubles as the
     * command id for key bindings.
     */
    public StackAction2(IWorkbenchPart part, boolean leftToRight) {
        super(part);
        this.leftToRight = leftToRight;
        
        if (this.leftToRight) {
            setId(leftToRightId);
            setActionDefinitionId(leftToRightId);
            setText("Stack Left To Right");
            setToolTipText("Stack Left To Right");
        }
        else {
            setId(rightToLeftId);
            setActionDefinitionId(rightToLeftId);
            setText("Stack Right To Left");
            setToolTipText("Stack Right To Left");
        }
    }
    
    private void updateAppearance() {
        if (leftToRight) {
            setId(leftToRightId);
            setActionDefinitionId(leftToRightId);
            setText("Stack Left To Right");
            setToolTipText("Stack Left To Right");
        }
        else {
            setId(rightToLeftId);
            setActionDefinitionId(rightToLeftId);
            setText("Stack Right To Left");
            setToolTipText("Stack Right To Left");
        }
    }
    
    protected final boolean calculateEnabled() {
        List selected = getSelectedObjects();
        
        // A null list, or one with fewer than two selected objects, leaves the action disabled.
        if (selected != null && selected.size() > 1) {
            Object obj = selected.get(0);
            if (!(obj instanceof EditPart)) {
                return false;
            }
            Object model = ((EditPart)obj).getModel();
            if (!(model instanceof ElementPart)) {
                return false;
            }
            // The first element's parent is the reference, and the loop compares the others to it
            // by identity (!=), so two distinct but equal parent objects disable the action.
            DesignNode parent = ((ElementPart)model).getParent();
            
            for (int i = 1; i < selected.size(); i++) {
                obj = selected.get(i);
                if (!(obj instanceof EditPart)) {
                    return false;
                }
                model = ((EditPart)obj).getModel();
                if (!(model instanceof ElementPart)) {
                    return false;
                }
                if (((ElementPart)model).getParent() != parent) {
                    return false;
                }
            }
            return true;
        }
        return false;        
    }
    
    public final void run() {
        List selected = getSelectedObjects();
        
        // The casts hold only when calculateEnabled was true for this selection; the array keeps
        // selection order, and the command receives it unchanged.
        ElementPart[] children = new ElementPart[selected.size()];
        for (int i = 0; i < selected.size(); i++) {
            children[i] = (ElementPart)((EditPart)selected.get(i)).getModel();
        }
        StackElementsCommand command = new StackElementsCommand(children[0].getParent(), children, leftToRight);
        execute(command);
        ((ReportEditor)getWorkbenchPart()).selectElements(children);
    }
}
