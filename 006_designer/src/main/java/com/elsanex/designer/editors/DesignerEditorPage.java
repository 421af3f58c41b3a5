package com.elsanex.designer.editors;

import com.elsanex.designer.DesignerPlugin;
import com.elsanex.designer.PageSettingsAction;
import com.elsanex.designer.SnapToGuidesAction;
import com.elsanex.designer.CreationDropTargetListener;
import com.elsanex.designer.ToggleGridAction;
import com.elsanex.designer.SnapToGridAction;
import com.elsanex.designer.ToggleMarginsAction;
import com.elsanex.designer.ChainedActionRegistry;
import com.elsanex.designer.EditorPageBase;
import com.elsanex.designer.DesignerRootEditPart;
import com.elsanex.designer.DesignerPart;
import com.elsanex.designer.ReportDesign;
import com.elsanex.designer.TemplateDropTargetListener;
import com.elsanex.designer.ToggleRulersAction;
import com.elsanex.designer.GridSizeAction;
import com.elsanex.designer.ReportEditPartFactory2;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Platform;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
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
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

/**
 * The design editing page of the report editor.
 * <p>
 * It is responsible for creating the GEF viewer used to modify report design
 * objects and for providing the content outline page of the page.
 */
public final class DesignerEditorPage
	extends EditorPageBase
	implements PropertyChangeListener, IAdaptable
{
	protected static final double[] ZOOM_LEVELS = {0.5, 0.75, 1, 1.25, 1.5, 2, 2.5,
		3, 4};

	private GraphicalViewer viewer;
	private ReportDesign model;
	private DesignerPart canvas;
	private ContextMenuProvider contextMenu;
	private ActionRegistry actionRegistry;

	private ReportEditor reportEditor;
	private SelectionSynchronizer selectionSynchronizer;
	private OutlinePage outlinePage;

	/**
	 * Creates the page for the given report editor.
	 * @param ed the report editor owning the page
	 */
	public DesignerEditorPage(ReportEditor ed)
	{
		super(ed);
		reportEditor = ed;
		// first, chain to the editor's action registry
		actionRegistry = new ChainedActionRegistry(ed.getActionRegistry());
	}

	/**
	 * Creates the design part control.
	 * @param parent the composite on which the control is created
	 */
	public final void createControl(Composite parent)
	{
		canvas = new DesignerPart(parent, SWT.NONE);

		setUpViewer(canvas);

		// The viewer must exist before the canvas can be given it, so setUpViewer has to run
		// first.
		canvas.setViewer((ScrollingGraphicalViewer)viewer);

		setControl((Control)canvas);

		// Registering the viewer as the site's selection provider lets other workbench parts see
		// what is selected in the design.
		getModel().setSelectionProvider(viewer);
	}

	/**
	 * Sets up the design part (viewer) for the page.
	 * @param parent the control on which the viewer should be created.
	 */
	private void setUpViewer(Composite parent)
	{
		// The viewer is created on the canvas, so the canvas must be built before this method is
		// called.
		GraphicalViewer tempViewer = new com.elsanex.designer.ReportGraphicalViewer();
		tempViewer.createControl(parent);

		// setViewer stores the field that configureViewer reads, so it must run before
		// configureViewer.
		setViewer(tempViewer);
		
		configureViewer();
	}
	
	/**
	 * Each setting comes from the report design when present and falls back to the plugin
	 * preferences when the design holds null.
	 */
	private void configureViewer() {
		IPreferenceStore store = DesignerPlugin.getInstance().getPreferenceStore();
		ReportDesign design = reportEditor.getReportModel().getReportDesign();
		
		Boolean grid = design.getGrid();
		if( grid == null) {
			grid = store.getBoolean("gridVisible") ? Boolean.TRUE : Boolean.FALSE;
		}
		
		Boolean gridEnabled = design.getSnapToGrid();
		if( gridEnabled == null) {
			gridEnabled = store.getBoolean("gridEnabled") ? Boolean.TRUE : Boolean.FALSE;
		}
		
		// Grid spacing below 2 in the design is treated as unset; the preference value is then
		// used, raised to at least 2, so a stored width of 0 or -1 becomes max(2, preference).
		int width = design.getGridWidth();
		int height = design.getGridHeight();
		
		if(width < 2)
			width = Math.max(2, store.getInt("gridWidth"));
		if(height < 2)
			height = Math.max(2, store.getInt("gridHeight"));

		Boolean margins = design.getMargins();
		if( margins == null)
			margins = store.getBoolean("marginsVisible") ? Boolean.TRUE : Boolean.FALSE;
		Boolean rulers = design.getRulers();
		if( rulers == null)
			rulers = store.getBoolean("rulersVisible") ? Boolean.TRUE : Boolean.FALSE;
		Boolean guides = design.getSnapToGuides();
		if( guides == null)
			guides = store.getBoolean("snapToGuides") ? Boolean.TRUE : Boolean.FALSE;
		
		// The null checks here can no longer hit, since each value was filled from the preferences
		// above.
		viewer.setProperty(SnapToGrid.PROPERTY_GRID_VISIBLE, grid == null ? Boolean.FALSE : grid);
		viewer.setProperty(SnapToGrid.PROPERTY_GRID_ENABLED, gridEnabled == null ? Boolean.FALSE : gridEnabled);
		viewer.setProperty(SnapToGrid.PROPERTY_GRID_SPACING, new Dimension(width, height));
		
		viewer.setProperty("com.elsanex.designer.marginsVisible", margins == null ? Boolean.TRUE : margins);
		viewer.setProperty("com.elsanex.designer.rulersVisible", rulers == null ? Boolean.TRUE : rulers);
		
		viewer.setProperty("BandSnapToGuidesHelper.isEnabled", guides == null ? Boolean.TRUE : guides);
		
		viewer.getControl().setBackground(ColorConstants.listBackground);

		ScrollingGraphicalViewer scrollingViewer = (ScrollingGraphicalViewer)viewer;

		// Set the viewers Root EditPart
		ScalableRootEditPart rootEditPart = new DesignerRootEditPart();
		// The fit entries are offered along with the fixed ZOOM_LEVELS, which run from 50% to
		// 400%.
		List zoomLevels = new ArrayList(3);
		zoomLevels.add(ZoomManager.FIT_ALL);
		zoomLevels.add(ZoomManager.FIT_WIDTH);
		zoomLevels.add(ZoomManager.FIT_HEIGHT);
		rootEditPart.getZoomManager().setZoomLevelContributions(zoomLevels);
		rootEditPart.getZoomManager().setZoomLevels(ZOOM_LEVELS);
		
		// Zoom actions bind to this root part's ZoomManager, so they must be created from the same
		// root that is installed below.
		IAction zoomIn = new ZoomInAction(rootEditPart.getZoomManager());
		IAction zoomOut = new ZoomOutAction(rootEditPart.getZoomManager());
		actionRegistry.registerAction(zoomIn);
		actionRegistry.registerAction(zoomOut);

		IAction viewerAction = new ToggleMarginsAction(viewer);
		actionRegistry.registerAction(viewerAction);

		IAction viewerAlignAction = new ToggleRulersAction(viewer);
		actionRegistry.registerAction(viewerAlignAction);

		IAction snapAction = new SnapToGuidesAction(viewer);
		actionRegistry.registerAction(snapAction);
		
		actionRegistry.registerAction(new ToggleGridAction(reportEditor));
		actionRegistry.registerAction(new SnapToGridAction(reportEditor));
		actionRegistry.registerAction(new GridSizeAction(reportEditor));
		
		actionRegistry.registerAction(new PageSettingsAction(reportEditor));
		
		// The root edit part is installed only after the zoom manager and actions are set up on
		// it.
		scrollingViewer.setRootEditPart(rootEditPart);
		// Set the viewers EditPart Factory
		scrollingViewer.setEditPartFactory(new ReportEditPartFactory2());
		// Configure viewer key handler
		scrollingViewer.setKeyHandler(new GraphicalViewerKeyHandler(scrollingViewer).setParent(reportEditor.getKeyHandler()));

		contextMenu = new DesignerContextMenuProvider((ScrollingGraphicalViewer)viewer, actionRegistry);
		((ScrollingGraphicalViewer)viewer).setContextMenu(contextMenu);

		scrollingViewer.addDropTargetListener(new CreationDropTargetListener(
				(ScrollingGraphicalViewer)viewer));
		
		scrollingViewer.addDropTargetListener(new TemplateDropTargetListener((ScrollingGraphicalViewer) viewer));

		// Registering last means the property listener is added only after all initial viewer
		// properties are set, so setup does not write back into the design.
		registerViewer();
	}

	// --------------------------------------------------------------------------

	/**
	 * Gets the content outline page for the page.
	 * @return a {@link OutlinePage}
	 */
	public OutlinePage getOutlinePage()
	{
		// The outline page is created lazily on first request and reused afterwards.
		if (outlinePage == null)
			outlinePage = new OutlinePage(reportEditor);

		return outlinePage;
	}

	/**
	 * @return the SelectionSynchronizer for the page, created on first use.
	 */
	protected SelectionSynchronizer getSelectionSynchronizer()
	{
		if (selectionSynchronizer == null)
			selectionSynchronizer = new SelectionSynchronizer();

		return selectionSynchronizer;
	}
	
	/**
	 * Queries the specified type. This implementation supports:
	 * <p><code>ZoomManager.class</code> (gets the ZoomManager from the RootEditPart)</p>
	 * <p><code>GraphicalViewer.class</code> (gets the viewer for the page)</p>
	 * <p><code>EditPart.class</code> (gets the root edit part of the viewer)</p>
	 * <p><code>IFigure.class</code> (gets the figure of the root edit part)</p>
	 * <p><code>IContentOutlinePage.class</code> (gets the content outline for the page)</p>
	 * <p><code>ActionRegistry.class</code> (for the report editor menu actions)</p>
	 * @param type the type that the caller is requesting an implementation of
	 * @return the implementation of the specified type
	 */
	public Object getAdapter(Class type)
	{
		// The cast assumes the root edit part is a ScalableRootEditPart, which configureViewer
		// installs.
		if (type == ZoomManager.class)
		{
			return ((ScalableRootEditPart)viewer.getRootEditPart()).getZoomManager();
		}
		
		// Unlike the cases below, this returns the viewer even when it is still null.
		if (type == GraphicalViewer.class)
		{
			return viewer;
		}
		
		if (type == EditPart.class && viewer != null)
		{
			return viewer.getRootEditPart();
		}
		
		// Falls back to the platform adapter manager when the root has no figure.
		if (type == IFigure.class && viewer != null)
		{
			Object root = viewer.getRootEditPart();
			if (root instanceof GraphicalEditPart)
			{
				return ((GraphicalEditPart)root).getFigure();
			}
			else
			{
				return Platform.getAdapterManager().getAdapter(this, type);
			}
		}
		
		if (type == IContentOutlinePage.class)
		{
			return getOutlinePage();
		}
		
		if (type == ActionRegistry.class)
		{
			return actionRegistry;
		}
		
		return Platform.getAdapterManager().getAdapter(this, type);
	}
	
	/**
	 * Gets the GEF viewer for the page.
	 * @return a GraphicalViewer
	 */
	public GraphicalViewer getGraphicalViewer()
	{
		return viewer;
	}

	/**
	 * Registers this page's graphical viewer with the selection synchronizer
	 * and listens to its property changes.
	 */
	private void registerViewer()
	{
		getSelectionSynchronizer().addViewer(viewer);
		viewer.addPropertyChangeListener(this);
	}
	
	/**
	 * Removes this page's graphical viewer from the selection synchronizer.
	 */
	private void unregisterViewer()
	{
		getSelectionSynchronizer().removeViewer(viewer);
	}

	/**
	 * Gets the model (report design) for the page.
	 * @return the current report design
	 */
	private Object getReportModel()
	{
		return model;
	}

	/**
	 * Sets the model for the page.
	 * @param obj a {@link com.elsanex.designer.ReportDesign}
	 */
	public void setModel(Object obj)
	{
		// obj must be a ReportDesign, or the cast throws ClassCastException; createControl must
		// have run so viewer and canvas exist.
		model = (ReportDesign)obj;
		viewer.setContents(obj);
		canvas.setContents(model);
		// An outline page not yet created gets the design when getOutlinePage creates it, so only
		// an existing one is updated here.
		if (outlinePage != null)
			outlinePage.setModel(model);
	}

	/**
	 * Sets the current selection in the designer.
	 * @param selection the selection
	 */
	private void setSelection(ISelection selection)
	{
		viewer.setSelection(selection);
	}

	/** Gives the focus to the viewer's control. */
	@Override
	public void activate()
	{
		viewer.getControl().setFocus();
	}

	/**
	 * Sets the viewer for the page and registers the viewer with the
	 * report editor.
	 * @param newViewer a {@link GraphicalViewer}
	 */
	private void setViewer(GraphicalViewer newViewer)
	{
		// The viewer joins the editor's edit domain and synchronizer here and this page's own
		// synchronizer in registerViewer.
		reportEditor.getEditDomain().addViewer(newViewer);
		reportEditor.getSelectionSynchronizer().addViewer(newViewer);
		viewer = newViewer;
	}

	// --------------------------------------------------------------------------
	
	private void applyGridProperties() {
		
		IPreferenceStore store = DesignerPlugin.getInstance().getPreferenceStore();
		ReportDesign design = reportEditor.getReportModel().getReportDesign();
		
		Boolean grid = design.getGrid();
		if( grid == null) {
			grid = store.getBoolean("gridVisible") ? Boolean.TRUE : Boolean.FALSE;
		}
		
		Boolean gridEnabled = design.getSnapToGrid();
		if( gridEnabled == null) {
			gridEnabled = store.getBoolean("gridEnabled") ? Boolean.TRUE : Boolean.FALSE;
		}
		
		int width = design.getGridWidth();
		int height = design.getGridHeight();
		
		if(width < 2)
			width = Math.max(2, store.getInt("gridWidth"));
		if(height < 2)
			height = Math.max(2, store.getInt("gridHeight"));
		
		Boolean margins = design.getMargins();
		if( margins == null)
			margins = store.getBoolean("marginsVisible") ? Boolean.TRUE : Boolean.FALSE;
		Boolean rulers = design.getRulers();
		if( rulers == null)
			rulers = store.getBoolean("rulersVisible") ? Boolean.TRUE : Boolean.FALSE;
		Boolean guides = design.getSnapToGuides();
		if( guides == null)
			guides = store.getBoolean("snapToGuides") ? Boolean.TRUE : Boolean.FALSE;
		
		viewer.setProperty(SnapToGrid.PROPERTY_GRID_VISIBLE, grid == null ? Boolean.FALSE : grid);
		viewer.setProperty(SnapToGrid.PROPERTY_GRID_ENABLED, gridEnabled == null ? Boolean.FALSE : gridEnabled);
		viewer.setProperty(SnapToGrid.PROPERTY_GRID_SPACING, new Dimension(width, height));
		
		viewer.setProperty("com.elsanex.designer.marginsVisible", margins == null ? Boolean.TRUE : margins);
		viewer.setProperty("com.elsanex.designer.rulersVisible", rulers == null ? Boolean.TRUE : rulers);
		viewer.setProperty("BandSnapToGuidesHelper.isEnabled", guides == null ? Boolean.TRUE : guides);
	}
	
	/**
	 * Property change listener for the viewer; stores the viewer's grid,
	 * margin, ruler and guide settings in the report design.
	 * @param event the property change event
	 */
	public void propertyChange(PropertyChangeEvent event)
	{
		// Any viewer property change copies all settings back into the report design, not only the
		// property that changed.
		if (event.getSource() == viewer)
		{
			ReportDesign rd = reportEditor.getReportModel().getReportDesign();
			rd.setGrid((Boolean)viewer.getProperty(SnapToGrid.PROPERTY_GRID_VISIBLE));
			rd.setSnapToGrid((Boolean)viewer.getProperty(SnapToGrid.PROPERTY_GRID_ENABLED));
			
			Dimension spacing = (Dimension)viewer.getProperty(SnapToGrid.PROPERTY_GRID_SPACING);
			// A missing spacing is stored as -1, which configureViewer later treats as unset and
			// replaces with the preference value.
			rd.setGridWidth(spacing == null ? -1 : spacing.width);
			rd.setGridHeight(spacing == null ? -1 : spacing.height);
			
			rd.setMargins((Boolean)viewer.getProperty("com.elsanex.designer.marginsVisible"));
			rd.setRulers((Boolean)viewer.getProperty("com.elsanex.designer.rulersVisible"));
			rd.setSnapToGuides((Boolean)viewer.getProperty("BandSnapToGuidesHelper.isEnabled"));
		}
	}

	// --------------------------------------------------------------------------

	/**
	 * Removes the page's viewer as source of selection, disposes all of the
	 * registered actions and the context menu, then calls the superclass
	 * implementation.
	 */
	@Override
	public void refresh()
	{
		// Action registry and context menu are disposed here, so the page must be configured again
		// before they are used.
		getSelectionSynchronizer().removeViewer(viewer);
		viewer.removePropertyChangeListener(this);
		reportEditor.getSelectionSynchronizer().removeViewer(viewer);
		reportEditor.getEditDomain().removeViewer(viewer);
		actionRegistry.dispose();
		contextMenu.dispose();
		super.refresh();
	}
	
	/**
	 * Simply returns true/false, according as whether this page has an outline page.
	 * @return true, if the outline has been created; false, otherwise
	 */
	public boolean hasOutlinePage() {
		if (outlinePage != null)
			return true;
		else
			return false;
	}
}
