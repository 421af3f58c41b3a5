/*
 * Builds a retarget action for Move Up or Move Down, chosen by the constructor flag. The same id
 * serves as both the action id and the command definition id. A part's handler registered under
 * that id and a key binding to that command therefore both drive this action.
 */
package com.elsanex.designer;

import org.eclipse.ui.actions.RetargetAction;

/**
 * Encapsulates Move Up / Down actions
 */
public final class MoveRetargetAction extends RetargetAction {

    public MoveRetargetAction(boolean up) {
        super(null, null);

        if(up) {
            setId("com.elsanex.designer.moveUp");

            setActionDefinitionId("com.elsanex.designer.moveUp");

            setText("Move Up");
            setToolTipText("Move Up");

            setImageDescriptor(DesignerImages.moveUpIcon);
            setDisabledImageDescriptor(DesignerImages.moveUpDisabledIcon);
        }
        else {
            setId("com.elsanex.designer.moveDown");

            setActionDefinitionId("com.elsanex.designer.moveDown");

            setText("Move Down");
            setToolTipText("Move Down");

            setImageDescriptor(DesignerImages.moveDownIcon);
            setDisabledImageDescriptor(DesignerImages.moveDownDisabledIcon);
        }
    }

}
