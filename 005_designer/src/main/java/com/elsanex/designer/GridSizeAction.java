/*
 * Menu action that lets the user change the snap-to-grid spacing. It reads the current spacing
 * from the active graphical viewer and opens GridSizeDialog with that spacing and the report's
 * units. On OK it stores the new spacing on the active viewer and on every graphical page's
 * viewer, so all pages share one grid; cancelling changes nothing.
 */
package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.SnapToGrid;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;

/**
 * An action allowing the user to enter the grid size.
 */
public class GridSizeAction extends Action
{
	public static final String GRID_SIZE_ACTION_ID = "com.elsanex.designer.gridSize";
	
	private final ReportEditor editor;
	
	public GridSizeAction (ReportEditor e)
	{
		super("Grid Size...");
		editor = e;
		
		setToolTipText("Configures the Grid Size");
		setId(GRID_SIZE_ACTION_ID);
		setActionDefinitionId(GRID_SIZE_ACTION_ID);
	}
	
	public void run()
	{
		GraphicalViewer activeViewer = editor.getGraphicalEditor().getGraphicalViewer();
		Dimension gridSpacing = (Dimension)activeViewer.getProperty(SnapToGrid.PROPERTY_GRID_SPACING);
		
		final JasperReportDesigner designer = (JasperReportDesigner)activeViewer.getContents().getModel();
		// Display.getCurrent() is null off the UI thread, so run must be called on the UI thread.
		GridSizeDialog dialog = new GridSizeDialog(Display.getCurrent().getActiveShell(), gridSpacing, designer.getUnits());
		
		if (dialog.open() == Window.OK)
		{
			Dimension newSpacing = dialog.getGridSize();
			activeViewer.setProperty(SnapToGrid.PROPERTY_GRID_SPACING, newSpacing);
			ReportGraphicalPage[] pages = editor.getGraphicalPages();
			for (int i = 0; i < pages.length; i++)
				pages[i].getViewer().setProperty(SnapToGrid.PROPERTY_GRID_SPACING, newSpacing);
		}
	}
}
