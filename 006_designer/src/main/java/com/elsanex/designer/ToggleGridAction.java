package com.elsanex.designer;

import com.elsanex.designer.editors.DesignerEditorPage;
import com.elsanex.designer.editors.ReportEditor;

/**
 * Action that toggles the grid's visibility.
 */
public final class ToggleGridAction extends ViewerPropertyAction {
    private static String ID_TOGGLE_GRID = "com.elsanex.designer.toggleGridVisibility";

    private final ReportEditor editor;

    /**
     * Constructor.
     *
     * @param editor the report editor
     */
    public ToggleGridAction(ReportEditor editor) {
        // "SnapToGrid.isVisible" is the viewer property this action toggles.
        super(editor.getEditorContext().getGraphicalViewer(), "Show Grid", "SnapToGrid.isVisible");
        this.editor = editor;

        setToolTipText("Show/Hide Grid");

        setId(ID_TOGGLE_GRID);
        setActionDefinitionId(ID_TOGGLE_GRID);
    }

    /**
     * Sets the grid visibility property's value on every design page.
     *
     * @param value the property value
     */
    @Override
    protected void applyChecked(boolean value) {
        // The base class sets the main viewer; the loop then copies the value to every design page
        // so all grids agree.
        super.applyChecked(value);

        DesignerEditorPage[] designPages = editor.getPages();

        for (int i = 0; i < designPages.length; i++) {
        	setViewerProperty(designPages[i].getGraphicalViewer(), value);
        }
    }

}
