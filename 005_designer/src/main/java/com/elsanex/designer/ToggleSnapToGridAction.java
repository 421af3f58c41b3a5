/*
 * Toggles the "SnapToGrid.isEnabled" viewer property, which PageEditPart reads to add grid and
 * content-edge snap helpers. The value is applied to the design page's viewer and to every
 * graphical page's viewer.
 */
package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

/**
 * Toggles grid snapping for the report editor and its graphical pages.
 */
public class ToggleSnapToGridAction extends ViewerToggleAction {

  public final static String SNAP_ACTION_ID = "com.elsanex.designer.toggleSnapToGrid"; //$NON-NLS-1$

  private final ReportEditor editor;

  public ToggleSnapToGridAction(ReportEditor editor) {
    super(editor.getDesignPage().getGraphicalViewer(), "Snap To Grid",
        "SnapToGrid.isEnabled");
    this.editor = editor;
    setToolTipText("Enables/Disables Grid Snapping");
    setId(SNAP_ACTION_ID);
    setActionDefinitionId(SNAP_ACTION_ID);
    // The checked state starts from the current property value, so the menu matches the viewer.
    setChecked(isPropertySet());
  }

  public void setViewerProperty(boolean on) {
    super.setViewerProperty(on);
    // The pages are fetched at each toggle, so every currently listed graphical page viewer
    // receives the same value.
    ReportGraphicalPage[] visibleGraphicalPages = editor.getGraphicalPages();
    for (int i = 0; i < visibleGraphicalPages.length; i++) {
      setViewerProperty(visibleGraphicalPages[i].getViewer(), on);
    }
  }

}
