/*
 * Menu action that edits the snap-to-grid spacing: it reads the current spacing from the editor's
 * main viewer and shows it in a dialog together with the report's units. On OK it writes the
 * chosen size to the main viewer and to each crosstab page viewer, so they all snap alike.
 * Cancelling changes nothing.
 */
package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;
import com.elsanex.designer.editors.ReportViewerPart;
import com.elsanex.designer.preferences.GridSizeDialog;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.SnapToGrid;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Presents a dialog to allow the grid size to be changed.
 */

public final class GridSizeAction extends Action
{
    private static String actionId = "com.elsanex.designer.gridSize";

    private final ReportEditor editor;


    public GridSizeAction(ReportEditor editor)
    {
        super("Grid Size...");

        this.editor = editor;

        setToolTipText("Configures the Grid Size");
        setId(actionId);
        // Using the id as the definition id ties the action to the command of the same id, so its
        // key binding can trigger it.
        setActionDefinitionId(actionId);
    }


    public void run()
    {
        GraphicalViewer rootViewer = editor.getEditorContext().getGraphicalViewer();
        Dimension gridSize = (Dimension) rootViewer.getProperty(SnapToGrid.PROPERTY_GRID_SPACING);

        // Display.getCurrent returns null off the UI thread, so run must be called on it.
        Shell activeShell = Display.getCurrent().getActiveShell();
        ReportDesign reportDesign = (ReportDesign) rootViewer.getContents().getModel();
        GridSizeDialog dlg = new GridSizeDialog(activeShell, gridSize, reportDesign.getUnits());

        if (dlg.open() == Window.OK)
        {
            gridSize = dlg.getGridSize();

            // Set grid size on root editor's viewer
            rootViewer.setProperty(SnapToGrid.PROPERTY_GRID_SPACING, gridSize);

            // Set grid size on each sub-editor's viewer

            ReportViewerPart[] editors = editor.getCrosstabPages();

            for (int i = 0; i < editors.length; i++)
            {
                ReportViewerPart subEditor = editors[i];
                GraphicalViewer viewer = subEditor.getViewer();

                viewer.setProperty(SnapToGrid.PROPERTY_GRID_SPACING, gridSize);
            }
        }
    }
}
