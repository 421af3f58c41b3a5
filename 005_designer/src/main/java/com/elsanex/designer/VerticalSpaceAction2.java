/*
 * Retarget action for vertical spacing, configured from a type code of 0 to 3 as one of four
 * commands: make equal, increase, decrease or remove. Each case sets matching action and command
 * ids, a label, a tooltip and enabled and disabled icons. The handler comes from the active part
 * that registers under the same id.
 */
package com.elsanex.designer;

import org.eclipse.ui.actions.RetargetAction;

public final class VerticalSpaceAction2 extends RetargetAction
{
    public VerticalSpaceAction2(int type)
    {
        // Text and image are passed as null and filled in by configure.
        super(null, null);
        configure(type);
    }
    
    private void configure(int alignType)
    {
        // Codes start at 0 here, unlike the text alignment action, whose codes start at 1.
        switch(alignType)
        {
            case 0:
                setId("com.elsanex.designer.vspaceEqual");
                setActionDefinitionId("com.elsanex.designer.vspaceEqual");
                setText("Make Equal");
                setToolTipText("Make Equal");
                setImageDescriptor(DesignerImages.vspaceEqualIcon);
                setDisabledImageDescriptor(DesignerImages.vspaceEqualDisabledIcon);
                break;

            case 1:
                setId("com.elsanex.designer.vspaceIncrease");
                setActionDefinitionId("com.elsanex.designer.vspaceIncrease");
                setText("Increase");
                setToolTipText("Increase");
                setImageDescriptor(DesignerImages.vspaceIncreaseIcon);
                setDisabledImageDescriptor(DesignerImages.vspaceIncreaseDisabledIcon);
                break;

            case 2:
                setId("com.elsanex.designer.vspaceDecrease");
                setActionDefinitionId("com.elsanex.designer.vspaceDecrease");
                setText("Decrease");
                setToolTipText("Decrease");
                setImageDescriptor(DesignerImages.vspaceDecreaseIcon);
                setDisabledImageDescriptor(DesignerImages.vspaceDecreaseDisabledIcon);
                break;

            case 3:
                setId("com.elsanex.designer.vspaceRemove");
                setActionDefinitionId("com.elsanex.designer.vspaceRemove");
                setText("Remove");
                setToolTipText("Remove");
                setImageDescriptor(DesignerImages.vspaceRemoveIcon);
                setDisabledImageDescriptor(DesignerImages.vspaceRemoveDisabledIcon);
                break;

            // Unknown codes leave the action without an id, text or icons.
            default:
                break;
        }
    }
}
