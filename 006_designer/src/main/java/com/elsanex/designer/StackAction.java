/*
 * Retarget action whose boolean picks one stacking direction and sets the matching id, command id,
 * label and tooltip; the id and command id are the same string.
 */
package com.elsanex.designer;

import org.eclipse.ui.actions.RetargetAction;

/**
 * Retarget action for stacking elements left to right or right to left.
 */
public final class StackAction extends RetargetAction {

  public StackAction(boolean leftToRight) {
    // Id and text start null and are set below.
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
