/*
 * A toggle action for grid visibility that is bound to the design page's viewer. Whenever the
 * property is set, it also applies the same value to the graphical viewer of every editor page, so
 * all pages show or hide the grid together.
 */
package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

import org.eclipse.gef.SnapToGrid;

public class ShowGridAction extends ViewerToggleAction {
    /** Execution id. */
	public static final String TOGGLE_GRID_ID = "com.elsanex.designer.toggleGridVisibility";
	/** The editor whose pages get the grid setting. */
	private final ReportEditor editor;

	public ShowGridAction(ReportEditor editor) {
		super(editor.getDesignPage().getViewer(), "Show Grid", SnapToGrid.PROPERTY_GRID_VISIBLE);
		this.editor = editor;
		setToolTipText("Show/Hide Grid");
		setId(TOGGLE_GRID_ID);
		setActionDefinitionId(TOGGLE_GRID_ID);
	}

	@Override
	public void setViewerProperty(boolean value) {
		super.setViewerProperty(value);
		ReportGraphicalPage[] pages = editor.getEditorPages();
		for(int i=0; i < pages.length; i++)
			setViewerProperty(pages[i].getGraphicalViewer(), value);
	}
}
