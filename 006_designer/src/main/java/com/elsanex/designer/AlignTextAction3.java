/*
 * Builds one of three retarget actions for vertical text alignment, choosing its id, command id,
 * label, tooltip and enabled and disabled icons from the axis argument.
 */
package com.elsanex.designer;

import org.eclipse.ui.actions.RetargetAction;

/**
 * Retarget action for aligning text vertically.
 */
public final class AlignTextAction3 extends RetargetAction {

   public AlignTextAction3(int axis) {
      super(null, null);
      // Axis 1 gives top, 2 gives middle and 3 gives bottom. Each id is also used as the command
      // definition id, so key bindings and the action resolve to the same string.
      switch (axis) {
         case 1:
            setId("com.elsanex.designer.alignTextTop");
            setActionDefinitionId("com.elsanex.designer.alignTextTop");
            setText("Align Top");
            setToolTipText("Align Top");
            setImageDescriptor(DesignerImages.alignTextTopIcon);
            setDisabledImageDescriptor(DesignerImages.alignTextTopDisabledIcon);
            break;
         case 2:
            setId("com.elsanex.designer.alignTextMiddle");
            setActionDefinitionId("com.elsanex.designer.alignTextMiddle");
            setText("Align Middle");
            setToolTipText("Align Middle");
            setImageDescriptor(DesignerImages.alignTextMiddleIcon);
            setDisabledImageDescriptor(DesignerImages.alignTextMiddleDisabledIcon);
            break;
         case 3:
            setId("com.elsanex.designer.alignTextBottom");
            setActionDefinitionId("com.elsanex.designer.alignTextBottom");
            setText("Align Bottom");
            setToolTipText("Align Bottom");
            setImageDescriptor(DesignerImages.alignTextBottomIcon);
            setDisabledImageDescriptor(DesignerImages.alignTextBottomDisabledIcon);
            break;
         // Any other axis leaves the action with no id, text or icons, because super was given
         // null for both.
         default:
            break;
      }
      setChecked(false);
   }

}
