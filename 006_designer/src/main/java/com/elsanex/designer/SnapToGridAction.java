package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

import org.eclipse.gef.SnapToGrid;

/** Toggles snapping to the grid while moving and resizing elements. */
public class SnapToGridAction extends ViewerPropertyAction {

    private static final String ID = "com.elsanex.designer.toggleSnapToGrid";

    public SnapToGridAction(ReportEditor editor) {
        super(editor.getEditorContext().getGraphicalViewer(), "Snap To Grid", SnapToGrid.PROPERTY_GRID_ENABLED);
        setToolTipText("Enables/Disables Grid Snapping");
        setId(ID);
        setActionDefinitionId(ID);
        setChecked(readProperty());
    }
}
