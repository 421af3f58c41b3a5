/*
 * Builds one of four z-order retarget actions from an integer code: 0 brings to front, 1 brings
 * forward, 2 sends backward and 3 sends to back. Each case sets the same string as both the action
 * id and the command definition id, so key bindings and the retargeting handler both find the
 * action by that one string.
 */
package com.elsanex.designer;

import org.eclipse.ui.actions.RetargetAction;

public final class ArrangeAction extends RetargetAction
{
    public ArrangeAction(int operation)
    {
        // Id and label start as null, and the switch fills them in. A code outside 0 to 3 matches
        // no case and leaves them unset. Only cases 1 and 2 set icons.
        super(null, null);

        switch (operation)
        {
            case 0:
                setId("com.elsanex.designer.bringToFront");
                setActionDefinitionId("com.elsanex.designer.bringToFront");
                setText("Bring To Front");
                setToolTipText("Bring To Front");
                break;
            case 1:
                setId("com.elsanex.designer.bringForward");
                setActionDefinitionId("com.elsanex.designer.bringForward");
                setText("Bring Forward");
                setToolTipText("Bring Forward");
                setImageDescriptor(DesignerImages.bringForwardIcon);
                setDisabledImageDescriptor(DesignerImages.bringForwardDisabledIcon);
                break;
            case 2:
                setId("com.elsanex.designer.sendBackward");
                setActionDefinitionId("com.elsanex.designer.sendBackward");
                setText("Send Backward");
                setToolTipText("Send Backward");
                setImageDescriptor(DesignerImages.sendBackwardIcon);
                setDisabledImageDescriptor(DesignerImages.sendBackwardDisabledIcon);
                break;
            case 3:
                setId("com.elsanex.designer.sendToBack");
                setActionDefinitionId("com.elsanex.designer.sendToBack");
                setText("Send To Back");
                setToolTipText("Send To Back");
                break;
        }
    }
}
