/*
 * A retarget action for stacking elements. The direction flag sets its id, command id and labels,
 * so the active part can supply the handler registered under that id.
 */
package com.elsanex.designer;

import org.eclipse.ui.actions.RetargetAction;

public class StackAction extends RetargetAction
{
  public StackAction(boolean leftToRight)
  {
    // The null id and text are replaced below, based on the direction.
    super(null, null);

    if (leftToRight) {
      setId("com.elsanex.designer.stackLeftToRight");
      setActionDefinitionId("com.elsanex.designer.stackLeftToRight");
      setText("Stack Left To Right");
      setToolTipText("Stack Left To Right");
    }
    else {
      setId("com.elsanex.designer.stackRightToLeft");
      setActionDefinitionId("com.elsanex.designer.stackRightToLeft");
      setText("Stack Right To Left");
      setToolTipText("Stack Right To Left");
    }
  }
}
