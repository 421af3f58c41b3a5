package com.elsanex.designer.editors;

import com.elsanex.designer.DesignerPlugin;
import com.elsanex.designer.DesignEditPartFactory2;
import com.elsanex.designer.DesignNode;
import com.elsanex.designer.ElementWrapper;
import com.elsanex.designer.ReportDesign;
import com.elsanex.designer.ReportDragSourceListener;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.parts.ContentOutlinePage;
import org.eclipse.gef.ui.parts.TreeViewer;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.part.IPageSite;

/**
 * Outline view for report editor.
 */
public final class OutlinePage extends ContentOutlinePage {

    /**
     * Outline view whose tree viewer shares the editor's edit domain, actions and selection
     * synchronizer.
     */
    private ReportEditor editor;
    private Control control;
    private DesignerContextMenuProvider contextMenu;

    /**
     * Creates a new outline view for the editor specified.
     * @param editor The report editor
     */
    public OutlinePage(ReportEditor editor) {
        super(new TreeViewer());
        this.editor = editor;
    }

    /**
     * The global handlers are taken from the editor's ActionRegistry, so undo, redo, clipboard,
     * delete and the designer actions in the outline act on the same actions as the editor. Each
     * id must be registered there.
     */
    public final void init(IPageSite pageSite) {
        // Initialize the outline page against the page site
        super.init(pageSite);
        // Replace the global action handlers with the shared handlers
        ActionRegistry registry = this.editor.getActionRegistry();
        IActionBars bars = pageSite.getActionBars();

        String id = ActionFactory.UNDO.getId();
        bars.setGlobalActionHandler(id, registry.getAction(id));

        id = ActionFactory.REDO.getId();
        bars.setGlobalActionHandler(id, registry.getAction(id));

        id = ActionFactory.CUT.getId();
        bars.setGlobalActionHandler(id, registry.getAction(id));

        id = ActionFactory.COPY.getId();
        bars.setGlobalActionHandler(id, registry.getAction(id));

        id = ActionFactory.PASTE.getId();
        bars.setGlobalActionHandler(id, registry.getAction(id));

        id = ActionFactory.DELETE.getId();
        bars.setGlobalActionHandler(id, registry.getAction(id));

        id = "com.elsanex.designer.properties";
        bars.setGlobalActionHandler(id, registry.getAction(id));

        id = "com.elsanex.designer.queryWizard";
        bars.setGlobalActionHandler(id, registry.getAction(id));

        id = "com.elsanex.designer.moveUp";
        bars.setGlobalActionHandler(id, registry.getAction(id));

        id = "com.elsanex.designer.moveDown";
        bars.setGlobalActionHandler(id, registry.getAction(id));

        id = "com.elsanex.designer.collapseAll";
        bars.setGlobalActionHandler(id, registry.getAction(id));

        // Add buttons to local toolbar
        IToolBarManager menu = bars.getToolBarManager();
        // The toolbar order is move down, move up, a separator, then collapse all.
        menu.add(registry.getAction("com.elsanex.designer.moveDown"));
        menu.add(registry.getAction("com.elsanex.designer.moveUp"));
        menu.add(new Separator());
        menu.add(registry.getAction("com.elsanex.designer.collapseAll"));

        // Force the actions to refresh
        bars.updateActionBars();
    }

    /**
     * Sharing the editor's edit domain puts outline commands on the editor's command stack, so
     * undo and redo cover both views. The key handler is shared the same way.
     */
    private void configureViewer() {
        // Set up the tree viewer
        getViewer().setEditDomain(this.editor.getEditDomain());
        getViewer().setEditPartFactory(new DesignEditPartFactory2());
        getViewer().setKeyHandler(editor.getKeyHandler());

        // Set up the context menu
        this.contextMenu = new DesignerContextMenuProvider(getViewer(), editor.getActionRegistry());
        getViewer().setContextMenu(this.contextMenu);

        // Set up transfer for drag and drop
        getViewer().addDragSourceListener(new ReportDragSourceListener(getViewer()));
    }

    /**
     * The control must exist before configureViewer runs. The viewer joins the selection
     * synchronizer before the model is set, so the editor and outline selections stay mirrored.
     */
    public final void createControl(Composite parent) {
        // our report design outline view
        this.control = getViewer().createControl(parent);
        // Set up the tree viewer
        configureViewer();
        // add viewer to selection sync
        editor.getEditorContext().getSelectionSynchronizer().addViewer(getViewer());
        // set the tree model
        setModel(this.editor.getReportModel());
    }

    /**
     * createControl must have run first, because it creates contextMenu. The viewer leaves the
     * synchronizer before the parent dispose.
     */
    public final void dispose() {
        editor.getEditorContext().getSelectionSynchronizer().removeViewer(getViewer());
        // Dispose context menu
        this.contextMenu.dispose();
        // Call parent implementation
        super.dispose();
    }

    /**
     * Returns null until createControl has run.
     */
    public final Control getControl() {
        return this.control;
    }

    private void registerViewer() {
        editor.getEditorContext().getSelectionSynchronizer().addViewer(getViewer());
    }

    private void unregisterViewer() {
        editor.getEditorContext().getSelectionSynchronizer().removeViewer(getViewer());
    }

    // Selects the edit part of the node in the outline, showing the outline and property views first.
    private void selectPart(DesignNode node) {
        EditPart part = (EditPart) getViewer().getEditPartRegistry().get(node);
        if (part != null) {
            try {
                // Force show outline view and property sheet view
                IWorkbenchPage page = DesignerPlugin.getInstance().getWorkbench().getActiveWorkbenchWindow().getActivePage();

                if (page.findView(IPageLayout.ID_OUTLINE) == null) {
                    page.showView(IPageLayout.ID_OUTLINE);
                }

                if (page.findView(IPageLayout.ID_PROP_SHEET) == null) {
                    page.showView(IPageLayout.ID_PROP_SHEET);
                }

                getViewer().select(part);
            } catch (PartInitException e) {
                DesignerPlugin.logError("Failed to popup outline view", e);
            }
        }
    }

    /**
     * Refreshes the outline view.
     * @param model The current report design instance
     */
    public final void setModel(ReportDesign model) {
        // A null model is ignored and the previous contents stay. Otherwise the model is wrapped
        // in a new ElementWrapper and replaces the tree contents.
        if (model != null) {
            getViewer().setContents(new ElementWrapper(model));
        }
    }

    /**
     * Widens the inherited protected accessor to public.
     */
    public final EditPartViewer getViewer() {
        return super.getViewer();
    }

}
