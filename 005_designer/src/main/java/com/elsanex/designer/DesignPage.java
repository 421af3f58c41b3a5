/*
 * Hosts the graphical design view of a report editor page. createPartControl builds a viewer
 * composite. initViewer then registers a GEF viewer with the editor's edit domain, configures
 * zoom, actions, key handling, context menu and drop listeners, and finally attaches the viewer to
 * a selection synchronizer and adds this page as its property listener. Grid, margin, ruler and
 * guide settings flow both ways: applyGridSettings pushes the report model's values, or preference
 * defaults, into viewer properties, and propertyChange copies them back whenever a viewer property
 * changes. setInput must follow createPartControl, since it uses the viewer and composite created
 * there.
 */
package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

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
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

public class DesignPage extends ReportEditorPage implements PropertyChangeListener, IAdaptable {

    /**
     * Fixed zoom factors the zoom manager steps through; 1.0 is actual size, so zooming in from
     * 1.0 goes to 1.25 and zooming out goes to 0.75.
     */
    public static final double[] ZOOM_LEVELS = new double[] {0.5, 0.75, 1.0, 1.25,
        1.5, 2.0, 2.5, 3.0, 4.0};
    
    private ReportEditor editor;
    private GraphicalViewer viewer;
    private DesignerSession model;
    private ViewerComposite viewerComposite;
    /**
     * Created lazily by getOutlinePage and stays null until something asks for the outline.
     */
    private ReportOutlinePage2 outlinePage;
    
    private ActionRegistry actionRegistry;
    private ContextMenuProvider contextMenu;
    
    /**
     * Created lazily by getSynchronizer so that attachViewer and detachViewer work on the same
     * instance.
     */
    private SelectionSynchronizer synchronizer;

    public DesignPage(ReportEditor editor) {
        super(editor);
        this.editor = editor;
        // Page actions are registered into this wrapper around the editor's registry, and dispose
        // releases the wrapper, not the editor's registry.
        actionRegistry = new ActionRegistryWrapper(editor.getActionRegistry());
    }

    public void createPartControl(Composite parent) {
        viewerComposite = new ViewerComposite(parent, SWT.NONE);
        // initViewer must run before setGraphicalViewer, because getViewer returns null until
        // setViewer has stored the new viewer.
        initViewer(viewerComposite);
        viewerComposite.setGraphicalViewer((ScrollingGraphicalViewer) getViewer());
        setControl(viewerComposite);
        // Publishing the viewer as selection provider lets the page site report the viewer's
        // selection to the workbench.
        getPageSite().setSelectionProvider(viewer);
    }
    
    private void initViewer(Composite parent) {
        // The casts in createPartControl and configureViewer rely on this viewer being a
        // ScrollingGraphicalViewer.
        final CompatibilityGraphicalViewer viewer = new CompatibilityGraphicalViewer();
        viewer.createControl(parent);

        setViewer(viewer);
        // The order matters: configureViewer sets the initial grid properties before attachViewer
        // adds this page as property listener, so those initial values are not copied back into
        // the report model by propertyChange.
        configureViewer();
        attachViewer();
    }

    private void configureViewer() {
        applyGridSettings();
        getViewer().getControl().setBackground(ColorConstants.listBackground);

        final ScrollingGraphicalViewer viewer = (ScrollingGraphicalViewer) getViewer();
        ScalableRootEditPart rootEditPart = new DesignerRootEditPart();

        // These fit modes are offered by the zoom manager in addition to the numeric ZOOM_LEVELS.
        List zoomLevels = new ArrayList(3);
        zoomLevels.add(ZoomManager.FIT_ALL);
        zoomLevels.add(ZoomManager.FIT_WIDTH);
        zoomLevels.add(ZoomManager.FIT_HEIGHT);
        rootEditPart.getZoomManager().setZoomLevelContributions(zoomLevels);

        rootEditPart.getZoomManager().setZoomLevels(ZOOM_LEVELS);

        ZoomInAction zoomIn = new ZoomInAction(rootEditPart.getZoomManager());
        ZoomOutAction zoomOut = new ZoomOutAction(rootEditPart.getZoomManager());
        // Every action registered here is released together with actionRegistry in dispose.
        actionRegistry.registerAction(zoomIn);
        actionRegistry.registerAction(zoomOut);
        ToggleMarginsAction toggleMargins = new ToggleMarginsAction(getViewer());
        actionRegistry.registerAction(toggleMargins);
        RulersToggleAction toggleRulers = new RulersToggleAction(getViewer());
        actionRegistry.registerAction(toggleRulers);
        SnapToGuidesAction toggleGuides = new SnapToGuidesAction(getViewer());
        actionRegistry.registerAction(toggleGuides);

        ShowGridAction showGrid = new ShowGridAction(editor);
        actionRegistry.registerAction(showGrid);

        ToggleSnapToGridAction toggleGrid = new ToggleSnapToGridAction(editor);
        actionRegistry.registerAction(toggleGrid);

        GridSizeAction gridSize = new GridSizeAction(editor);
        actionRegistry.registerAction(gridSize);

        PageSettingsAction pageSettings = new PageSettingsAction(editor);
        actionRegistry.registerAction(pageSettings);

        viewer.setRootEditPart(rootEditPart);
        viewer.setEditPartFactory(new DesignerEditPartFactory());
        // Keys that this viewer's handler does not consume are passed on to the editor's key
        // handler.
        viewer.setKeyHandler(new GraphicalViewerKeyHandler(viewer).setParent(editor.getKeyHandler()));

        // Configure the context menu provider
        contextMenu = new BandContextMenuProvider(viewer, actionRegistry);
        // contextMenu is kept in a field so that dispose can release it, which means dispose
        // assumes createPartControl has run.
        viewer.setContextMenu(contextMenu);

        // Both listeners receive drops on the viewer; GEF hands each drag to the listener whose
        // transfer type matches it.
        viewer.addDropTargetListener(new ComponentDropTargetListener(viewer));
        viewer.addDropTargetListener(new TemplateDropListener(viewer));
    }
    
    public ReportOutlinePage2 getOutlinePage() {
        // setInput updates the outline only if it already exists at that time; hasOutlinePage
        // reports whether this creation has happened.
        if(outlinePage == null) {
            outlinePage = new ReportOutlinePage2(editor);
        }
        return outlinePage;
    }
    
    public SelectionSynchronizer getSynchronizer() {
        if(this.synchronizer == null) {
            this.synchronizer = new SelectionSynchronizer();
        }
        return synchronizer;
    }

    /**
     * @see org.eclipse.core.runtime.IAdaptable#getAdapter(java.lang.Class)
     */
    public Object getAdapter(Class type) {
        // The ZoomManager case casts the root edit part without a null check, so it needs the
        // viewer made by createPartControl; when the viewer is null, the EditPart and IFigure
        // cases fall through to the later checks instead.
        if(type == ZoomManager.class) return ((ScalableRootEditPart) getViewer().getRootEditPart())
            .getZoomManager();
        if(type == GraphicalViewer.class) return getViewer();
        if(type == EditPart.class && getViewer() != null) return getViewer().getRootEditPart();
        if(type == IFigure.class && getViewer() != null) {
            if(getViewer().getRootEditPart() instanceof GraphicalEditPart)
                return ((GraphicalEditPart) getViewer().getRootEditPart()).getFigure();
        }
        if(type == IContentOutlinePage.class) return getOutlinePage();
        if(type == ActionRegistry.class) return actionRegistry;
        // Any type not matched above is resolved by the platform's registered adapter factories,
        // which may return null.
        return Platform.getAdapterManager().getAdapter(this, type);
    }

    public GraphicalViewer getViewer() {
        return viewer;
    }

    private void attachViewer() {
        // Registering with the synchronizer keeps this viewer's selection in step with other
        // viewers added to the same synchronizer.
        getSynchronizer().addViewer(getViewer());
        getViewer().addPropertyChangeListener(this);
    }

    /**
     * Undoes attachViewer and setViewer, taking the viewer out of the synchronizer, the listener
     * list and the edit domain.
     */
    private void detachViewer() {
        getSynchronizer().removeViewer(getViewer());
        getViewer().removePropertyChangeListener(this);
        editor.getEditDomain().removeViewer(getViewer());
    }

    public Object getModel() {
        return model;
    }

    public void setInput(Object input) {
        // The cast requires input to be a DesignerSession; setContents then builds the edit part
        // tree through the DesignerEditPartFactory set in configureViewer.
        model = (DesignerSession) input;
        getViewer().setContents(input);
        viewerComposite.setSession(model);
        if(outlinePage != null) outlinePage.setDocument(model);
    }

    public void setSelection2(ISelection selection, boolean classChanged) {
        // classChanged is not used; only the selection is applied to the viewer.
        getViewer().setSelection(selection);
    }

    public void setFocus() {
        getViewer().getControl().setFocus();
    }

    private void setViewer(GraphicalViewer viewer2) {
        // The viewer joins the edit domain before it is stored, so the editor's tools and command
        // stack apply to it.
        editor.getEditDomain().addViewer(viewer2);
        viewer = viewer2;
    }

    /**
     * Applies the report's grid, margin, ruler and guide settings to the viewer,
     * falling back to the preference store where the report has none.
     */
    private void applyGridSettings() {
        IPreferenceStore store = DesignerPlugin.getInstance().getPreferenceStore();
        DesignerSession reportModel = editor.getReportModel().getReportModel();
        
        Boolean gridVisible = reportModel.getShowGrid();
        if(gridVisible == null) {
            gridVisible = store.getBoolean("gridVisible") ? Boolean.TRUE : Boolean.FALSE;
        }
        
        Boolean gridEnabled = reportModel.getSnapToGrid();
        if(gridEnabled == null) {
            gridEnabled = store.getBoolean("gridEnabled") ? Boolean.TRUE : Boolean.FALSE;
        }

        int gridWidth = reportModel.getGridWidth();
        int gridHeight = reportModel.getGridHeight();
        
        // Widths and heights below 2 count as unset: the preference value is used instead, raised
        // to at least 2. For example, a model width of -1 with a stored preference of 0 gives 2,
        // and with a preference of 10 gives 10.
        if(gridWidth < 2) gridWidth = Math.max(2, store.getInt("gridWidth"));
        if(gridHeight < 2) gridHeight = Math.max(2, store.getInt("gridHeight"));

        Boolean marginsVisible = reportModel.getShowMargins();
        if(marginsVisible == null) {
            marginsVisible = store.getBoolean("marginsVisible") ? Boolean.TRUE : Boolean.FALSE;
        }
        
        Boolean rulersVisible = reportModel.getShowRulers();
        if(rulersVisible == null) {
            rulersVisible = store.getBoolean("rulersVisible") ? Boolean.TRUE : Boolean.FALSE;
        }
        
        Boolean snapToGuides = reportModel.getSnapToGuides();
        if(snapToGuides == null) {
            snapToGuides = store.getBoolean("snapToGuides") ? Boolean.TRUE : Boolean.FALSE;
        }

        // These are the same property keys that propertyChange reads back, so the two methods must
        // agree on keys and value types.
        getViewer().setProperty(SnapToGrid.PROPERTY_GRID_VISIBLE, gridVisible == null ? Boolean.FALSE : gridVisible);
        getViewer().setProperty(SnapToGrid.PROPERTY_GRID_ENABLED, gridEnabled == null ? Boolean.FALSE : gridEnabled);
        getViewer().setProperty(SnapToGrid.PROPERTY_GRID_SPACING, new Dimension(gridWidth, gridHeight));
        // The margin, ruler and guide keys are plain strings that other readers of these viewer
        // properties must use verbatim.
        getViewer().setProperty("com.elsanex.designer.marginsVisible",
            marginsVisible == null ? Boolean.TRUE : marginsVisible);
        getViewer().setProperty("com.elsanex.designer.rulersVisible",
            rulersVisible == null ? Boolean.TRUE : rulersVisible);
        getViewer().setProperty("BandSnapToGuidesHelper.isEnabled",
            snapToGuides == null ? Boolean.TRUE : snapToGuides);
    }

    public void propertyChange(PropertyChangeEvent evt) {
        // Only events from this page's viewer are handled, and any such change rewrites all six
        // settings in the report model, not just the property that changed.
        if(evt.getSource() == getViewer()) {
            DesignerSession reportModel = editor.getReportModel().getReportModel();
            
            reportModel.setShowGrid((Boolean) getViewer().getProperty(
                SnapToGrid.PROPERTY_GRID_VISIBLE));
            reportModel.setSnapToGrid((Boolean) getViewer().getProperty(SnapToGrid.PROPERTY_GRID_ENABLED));
        
            Dimension spacing = (Dimension) getViewer().getProperty(SnapToGrid.PROPERTY_GRID_SPACING);
            // A missing spacing is stored as -1, which applyGridSettings later treats as unset and
            // replaces with the preference value.
            reportModel.setGridWidth(spacing == null ? -1 : spacing.width);
            reportModel.setGridHeight(spacing == null ? -1 : spacing.height);
        
            reportModel.setShowMargins((Boolean) getViewer().getProperty(
                "com.elsanex.designer.marginsVisible"));
        
            reportModel.setShowRulers((Boolean) getViewer().getProperty(
                "com.elsanex.designer.rulersVisible"));
        
            reportModel.setSnapToGuides((Boolean) getViewer().getProperty(
                "BandSnapToGuidesHelper.isEnabled"));
        }
    }

    public void dispose() {
        // Reverses initViewer: the viewer leaves the synchronizer, the listener list and the edit
        // domain before the page's actions and context menu are released.
        detachViewer();

        actionRegistry.dispose();
        contextMenu.dispose();
        
        super.dispose();
    }

    /**
     * Lets callers check for an outline without triggering the lazy creation in getOutlinePage.
     */
    public boolean hasOutlinePage() {
        return outlinePage != null;
    }
}
