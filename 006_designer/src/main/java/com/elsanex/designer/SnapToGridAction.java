package com.elsanex.designer;

import com.elsanex.designer.editors.DesignerEditorPage;
import com.elsanex.designer.editors.ReportEditor;

import org.eclipse.gef.SnapToGrid;

/**
 * Toggles snapping to the grid while moving and resizing elements, on the design viewer and on
 * every design page of the editor.
 */
public class SnapToGridAction extends ViewerPropertyAction {

    private static final String ID = "com.elsanex.designer.toggleSnapToGrid";

    private final ReportEditor editor;

    public SnapToGridAction(ReportEditor editor) {
        super(editor.getEditorContext().getGraphicalViewer(), "Snap To Grid", SnapToGrid.PROPERTY_GRID_ENABLED);
        this.editor = editor;
        setToolTipText("Enables/Disables Grid Snapping");
        setId(ID);
        setActionDefinitionId(ID);
        // The checked state follows the viewer property, so the button matches what is set.
        setChecked(readProperty());
    }

    /** The main viewer gets the value first, then every design page's viewer. */
    @Override
    protected void applyChecked(boolean value) {
        super.applyChecked(value);
        DesignerEditorPage[] pages = editor.getPages();
        for (int i = 0; i < pages.length; i++) {
            setViewerProperty(pages[i].getGraphicalViewer(), value);
        }
    }
}
