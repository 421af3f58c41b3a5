/*
 * Retargetable menu and toolbar action for box settings whose id and command id share one string,
 * so the handler an active part registers under that id supplies the behavior.
 */
package com.elsanex.designer;

import org.eclipse.ui.actions.RetargetAction;

public final class BoxSettingsAction extends RetargetAction
{
  public BoxSettingsAction()
  {
    super(null, null);
    setId("com.elsanex.designer.boxSettings");
    setActionDefinitionId("com.elsanex.designer.boxSettings");
    setText("Box Settings...");
    setToolTipText("Box Settings...");
    setImageDescriptor(DesignerImages.boxSettingsIcon);
    setDisabledImageDescriptor(DesignerImages.boxSettingsDisabledIcon);
  }
}
