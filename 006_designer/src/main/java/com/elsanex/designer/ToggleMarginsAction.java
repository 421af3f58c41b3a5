/*
 * Toggle tied to the viewer's margins-visible property. One id serves as both action and command
 * id, and the checked state starts from readProperty.
 */
package com.elsanex.designer;

import org.eclipse.gef.GraphicalViewer;

public final class ToggleMarginsAction extends ViewerPropertyAction {

  private static String actionId = "com.elsanex.designer.toggleMarginsVisibility";

  public ToggleMarginsAction(GraphicalViewer viewer) {
    super(viewer, "Show Page Margins", "com.elsanex.designer.marginsVisible");
    setToolTipText("Show/Hide Page Margins");
    setId(actionId);
    setActionDefinitionId(actionId);
    setChecked(readProperty());
  }

}
