/*
 * Checkable action that shows or hides the viewer's rulers through the rulers-visible viewer
 * property.
 */
package com.elsanex.designer;

import org.eclipse.gef.GraphicalViewer;

public final class ToggleRulersAction extends ViewerPropertyAction {

  private static String toggleRulersActionId = "com.elsanex.designer.toggleRulersVisibility";

  public ToggleRulersAction(GraphicalViewer viewer) {
    super(viewer, "Show Rulers", "com.elsanex.designer.rulersVisible");
    setToolTipText("Show/Hide Rulers");
    setId(toggleRulersActionId);
    setActionDefinitionId(toggleRulersActionId);
    // The initial checked state is read from that viewer property.
    setChecked(readProperty());
  }

}
