package com.elsanex.designer.editors;

import com.elsanex.designer.ChainedActionRegistry;
import com.elsanex.designer.CreationDropTargetListener;
import com.elsanex.designer.CrosstabNode;
import com.elsanex.designer.DesignerRootEditPart;
import com.elsanex.designer.EditorPageBase;
import com.elsanex.designer.GridSizeAction;
import com.elsanex.designer.ReportEditPartFactory;
import com.elsanex.designer.SnapToGridAction;
import com.elsanex.designer.TemplateDropTargetListener;
import com.elsanex.designer.graphics.LightweightGraphicalViewer;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Platform;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.KeyHandler;
import org.eclipse.gef.SnapToGrid;
import org.eclipse.gef.editparts.ScalableRootEditPart;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.ZoomInAction;
import org.eclipse.gef.ui.actions.ZoomOutAction;
import org.eclipse.gef.ui.parts.GraphicalViewerKeyHandler;
import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;
import org.eclipse.gef.ui.parts.SelectionSynchronizer;
import org.eclipse.jface.action.IAction;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

/**
 * A lightweight report viewer with a single SWT control, the viewer's control.
 */
public final class ReportViewerPart extends EditorPageBase implements IAdaptable {

	private final ReportEditor editor;
	private final CrosstabNode model;
	
	private final ActionRegistry actionRegistry;
	private GraphicalViewer viewer;
	private ContextMenuProvider contextMenu;
	private SelectionSynchronizer synchronizer;

	private ReportOutlinePage outlinePage;
	
    /**
     * Creates a new viewer part.
     * @param editor the editor
     */
    public ReportViewerPart(ReportEditor editor, CrosstabNode model) {
        super(editor);
        this.editor = editor;
        this.model = model;

    	// Page-local registry built over the editor's registry. The zoom, grid and context-menu
    	// actions of this page are registered here and disposed on refresh.
    	actionRegistry = new ChainedActionRegistry(editor.getActionRegistry());
    }
    
    final CrosstabNode getCrosstab() {
    	return model;
    }

	/**
	 * Creates the SWT control for this viewer.
	 * @param parent the parent control
	 */
	public final void createControl(Composite parent) {
		// This local shadows the field; the field is assigned by setViewer. The order matters:
		// configureViewer and the synchronizer both read the field, and contents are set last,
		// once the root edit part and factory exist.
		GraphicalViewer viewer = new LightweightGraphicalViewer();
		viewer.createControl(parent);		
		setViewer(viewer);

		// Configure the viewer with the same properties used by the main editor's viewer
		configureViewer();
		addViewerToSynchronizer();
		
		// Use the viewer's control as the page control
		setControl(viewer.getControl());

		// We want the selection provider for this page to be our viewer
		getModel().setSelectionProvider(viewer);

		// Set the viewer page contents
		viewer.setContents(model);
	}

	private void createViewer(Composite parent) {
		GraphicalViewer viewer = new LightweightGraphicalViewer();
		viewer.createControl(parent);
		setViewer(viewer);
		configureViewer();
		addViewerToSynchronizer();
	}
	
	/**
	 * Adding the viewer to the editor's edit domain lets the editor's tools and command stack act
	 * on this page too.
	 */
	private void setViewer(GraphicalViewer viewer) {
		editor.getEditDomain().addViewer(viewer);
		this.viewer = viewer;
	}

	private void removeViewerFromSynchronizer() {	
		getSelectionSynchronizer().removeViewer(viewer);
	}

	private void addViewerToSynchronizer() {
		getSelectionSynchronizer().addViewer(viewer);
	}

	/**
	 * Copies grid visibility, enabling and spacing from the editor's main viewer so both pages
	 * show the same grid. The main viewer must already exist.
	 */
	private void configureViewer() {
		GraphicalViewer oldViewer = editor.getEditorContext().getGraphicalViewer();
		viewer.setProperty(
			SnapToGrid.PROPERTY_GRID_VISIBLE,
			oldViewer.getProperty(SnapToGrid.PROPERTY_GRID_VISIBLE));
		viewer.setProperty(
			SnapToGrid.PROPERTY_GRID_ENABLED,
			oldViewer.getProperty(SnapToGrid.PROPERTY_GRID_ENABLED));
		viewer.setProperty(
			SnapToGrid.PROPERTY_GRID_SPACING,
			oldViewer.getProperty(SnapToGrid.PROPERTY_GRID_SPACING));

		viewer.getControl().setBackground(ColorConstants.listBackground);
		// The cast assumes the viewer built in createControl is a ScrollingGraphicalViewer;
		// anything else throws ClassCastException.
		ScrollingGraphicalViewer gview = (ScrollingGraphicalViewer)viewer;
        
		// configure the viewer with a rootEditPart that will be able
		// to provide zoomable layers
        ScalableRootEditPart rootEditPart = new DesignerRootEditPart();
        // Fit-all, fit-width and fit-height are offered next to the numeric levels. The page opens
        // at 1.5, that is 150%.
        List zoomLevels = new ArrayList(3);
        zoomLevels.add(ZoomManager.FIT_ALL);
        zoomLevels.add(ZoomManager.FIT_WIDTH);
        zoomLevels.add(ZoomManager.FIT_HEIGHT);
        rootEditPart.getZoomManager().setZoomLevelContributions(zoomLevels);
        rootEditPart.getZoomManager().setZoomLevels(DesignerEditorPage.ZOOM_LEVELS);
        rootEditPart.getZoomManager().setZoom(1.5);

        // add zoom actions
        ZoomInAction zi = new ZoomInAction(rootEditPart.getZoomManager());
        ZoomOutAction zo = new ZoomOutAction(rootEditPart.getZoomManager());
        actionRegistry.registerAction(zi);
        actionRegistry.registerAction(zo);

        // Add snap-to-grid actions
        IAction a = new SnapToGridAction(editor);
        actionRegistry.registerAction(a);
        a = new GridSizeAction(editor);
        actionRegistry.registerAction(a);

        // The root edit part has to be in place before setContents, because the content edit part
        // is added beneath it.
        gview.setRootEditPart(rootEditPart);
        
        // Set up model to view factory
        gview.setEditPartFactory(new ReportEditPartFactory());

        // configure the viewer with a key handler
        KeyHandler keyHandler = new GraphicalViewerKeyHandler(gview)
        	.setParent(editor.getKeyHandler());
        // Keys not handled here fall through to the editor's key handler, set as the parent.
        gview.setKeyHandler(keyHandler);

        // configure the context menu provider
        contextMenu = new DesignerContextMenuProvider(gview, actionRegistry);
        gview.setContextMenu(contextMenu);

        // Drag-Drop for creation
        gview.addDropTargetListener(new CreationDropTargetListener(gview));
        gview.addDropTargetListener(new TemplateDropTargetListener(gview));
	}

	/**
	 * Re-copies the same three grid properties as configureViewer, for use after the main viewer's
	 * grid settings change.
	 */
	private void updateSnapToGrid() {
		GraphicalViewer editorViewer = editor.getEditorContext().getGraphicalViewer();
		viewer.setProperty(
			SnapToGrid.PROPERTY_GRID_VISIBLE,
			editorViewer.getProperty(SnapToGrid.PROPERTY_GRID_VISIBLE));
		viewer.setProperty(
			SnapToGrid.PROPERTY_GRID_ENABLED,
			editorViewer.getProperty(SnapToGrid.PROPERTY_GRID_ENABLED));
		viewer.setProperty(
			SnapToGrid.PROPERTY_GRID_SPACING,
			editorViewer.getProperty(SnapToGrid.PROPERTY_GRID_SPACING));
	}
	
	/**
	 * Created lazily, one per page, and separate from any synchronizer of the editor.
	 */
	protected final SelectionSynchronizer getSelectionSynchronizer() {
		if (synchronizer == null) {
			synchronizer = new SelectionSynchronizer();
		}
		return synchronizer;
	}
	
	public final GraphicalViewer getViewer() {
		return viewer;
	}
	
	/**
	 * @see IAdaptable#getAdapter(Class)
	 */
	public final Object getAdapter(Class type) {
		// The ZoomManager branch needs the viewer and its ScalableRootEditPart from
		// configureViewer. The EditPart and IFigure branches fall through to the platform adapter
		// manager while the viewer is null.
		if (type == ZoomManager.class)
			return ((ScalableRootEditPart)viewer.getRootEditPart())
				.getZoomManager();
		if (type == GraphicalViewer.class)
			return viewer;
		if (type == EditPart.class && viewer != null)
			return viewer.getRootEditPart();
		if (type == IFigure.class && viewer != null
				&& viewer.getRootEditPart() instanceof GraphicalEditPart) {
			return ((GraphicalEditPart)viewer.getRootEditPart()).getFigure();
		}
		if (type == IContentOutlinePage.class) 
			return getOutlinePage();
		if (type == ActionRegistry.class)
			return actionRegistry;
		return Platform.getAdapterManager().getAdapter(this, type);
	}

	/**
	 * Order: detach from the synchronizer, then dispose actions and the context menu, then let the
	 * superclass rebuild. createControl must have run, since contextMenu is set only there.
	 */
	@Override
	public final void refresh() {
		// Detach the viewer from the selection synchronizer
		getSelectionSynchronizer().removeViewer(viewer);
		editor.getEditDomain().removeViewer(viewer);

		// Dispose the registered actions and the context menu
		actionRegistry.dispose();
		contextMenu.dispose();
	
		super.refresh();
	}

	/**
	 * Gets the underlying model for this editor.
	 * @return the model being edited
	 */
	protected final CrosstabNode getDocument() {
		return model;
	}

	/**
	 * Tells whether the lazily created outline page exists.
	 * @see IContentOutlinePage
	 * @return true if the outline page has been created
	 */
	public final boolean hasOutlinePage() {
		// Lets callers test for the outline without creating it.
		if (outlinePage == null) {
			return false;
		}
		return true;
	}
	
	public final ReportOutlinePage getOutlinePage() {
		// Created once on first request, including requests through getAdapter.
		if (outlinePage == null) {
			outlinePage = new ReportOutlinePage(this);
		}
		return outlinePage;
	}

}
