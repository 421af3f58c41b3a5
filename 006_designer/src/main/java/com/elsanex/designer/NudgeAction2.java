/*
 * Builds a retargetable nudge action whose id, command definition id, menu text with mnemonic and
 * tooltip are chosen from a direction code.
 */
package com.elsanex.designer;

import org.eclipse.ui.actions.RetargetAction;

public final class NudgeAction2 extends RetargetAction {

    public NudgeAction2(int direction) {
        super(null, null);
        // Only codes 1, 4, 8 and 16 are handled, giving up, down, right and left; any other code
        // leaves the action without an id, text or tooltip.
        switch (direction) {
        case 1:
            setId("com.elsanex.designer.nudgeUp");
            setActionDefinitionId("com.elsanex.designer.nudgeUp");
            setText("Nudge &Up");
            setToolTipText("Nudge Up");
            break;

        case 4:
            setId("com.elsanex.designer.nudgeDown");
            setActionDefinitionId("com.elsanex.designer.nudgeDown");
            setText("Nudge &Down");
            setToolTipText("Nudge Down");
            break;

        case 8:
            setId("com.elsanex.designer.nudgeRight");
            setActionDefinitionId("com.elsanex.designer.nudgeRight");
            setText("Nudge &Right");
            setToolTipText("Nudge Right");
            break;

        case 16:
            setId("com.elsanex.designer.nudgeLeft");
            setActionDefinitionId("com.elsanex.designer.nudgeLeft");
            setText("Nudge &Left");
            setToolTipText("Nudge Left");
            break;
        }
    }
}
