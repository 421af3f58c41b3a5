/*
 * Outline page that shows the report model as a tree and shares the report editor's edit domain,
 * key handler, actions and selection. init wires the editor's undo, redo, cut, copy, paste, delete
 * and designer-specific actions into the page's action bars, and adds move and collapse buttons to
 * its toolbar. createControl builds the tree viewer, configures it, registers it with the design
 * page's selection synchronizer and loads the editor's report document. dispose undoes the
 * registration and releases the context menu. selectPart lets callers reveal a model element in
 * the tree.
 */
package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.parts.ContentOutlinePage;
import org.eclipse.gef.ui.parts.TreeViewer;
import org.eclipse.jface.action.IAction;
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
 * The outline page of the diagram editor.
 */
public class ReportOutlinePage2
	extends ContentOutlinePage
{
	private ReportEditor editor;
	
	/**
	 * the control
	 */
	private Control control;
	
	/**
	 * Keeps reference to the context menu provider so it can be properly
	 * disposed.
	 */
	private BandContextMenuProvider contextMenu;
	
	
	/**
	 * Create a new ReportOutlinePage2 instance. 
	 * 
	 */
	public ReportOutlinePage2(ReportEditor editor)
	{
		// The page drives a GEF TreeViewer, whose control is created later in createControl.
		super(new TreeViewer());
		this.editor = editor;
	}

	/**
	 * Registers the editor's global action handlers and fills the toolbar.
	 */
	public void init(IPageSite pageSite)
	{
		super.init(pageSite);
		
		ActionRegistry actionRegistry;
		IActionBars actionBars;
		IAction action;
		String actionId;
		IToolBarManager toolBarManager;

		// Actions come from the editor's registry, so invoking them from the outline runs the same
		// action objects the editor uses.
		actionRegistry = editor.getActionRegistry();

		actionBars = pageSite.getActionBars();
		
		// Each handler is registered under the id it was looked up by, so the workbench's standard
		// edit commands reach the editor's actions while the outline page is active.
		actionId = ActionFactory.UNDO.getId();
		action = actionRegistry.getAction(actionId);
		actionBars.setGlobalActionHandler(actionId, action);
		
		actionId = ActionFactory.REDO.getId();
		action = actionRegistry.getAction(actionId);
		actionBars.setGlobalActionHandler(actionId, action);
		
		actionId = ActionFactory.CUT.getId();
		action = actionRegistry.getAction(actionId);
		actionBars.setGlobalActionHandler(actionId, action);
		
		actionId = ActionFactory.COPY.getId();
		action = actionRegistry.getAction(actionId);
		actionBars.setGlobalActionHandler(actionId, action);
		
		actionId = ActionFactory.PASTE.getId();
		action = actionRegistry.getAction(actionId);
		actionBars.setGlobalActionHandler(actionId, action);
		
		actionId = ActionFactory.DELETE.getId();
		action = actionRegistry.getAction(actionId);
		actionBars.setGlobalActionHandler(actionId, action);
		
		actionId = "com.elsanex.designer.properties";
		action = actionRegistry.getAction(actionId);
		actionBars.setGlobalActionHandler(actionId, action);
		
		actionId = "com.elsanex.designer.queryWizard";
		action = actionRegistry.getAction(actionId);
		actionBars.setGlobalActionHandler(actionId, action);

		actionId = "com.elsanex.designer.moveUp";
		action = actionRegistry.getAction(actionId);
		actionBars.setGlobalActionHandler(actionId, action);

		actionId = "com.elsanex.designer.moveDown";
		action = actionRegistry.getAction(actionId);
		actionBars.setGlobalActionHandler(actionId, action);
		
		actionId = "com.elsanex.designer.collapseAll";
		action = actionRegistry.getAction(actionId);
		actionBars.setGlobalActionHandler(actionId, action);

		toolBarManager = actionBars.getToolBarManager();
		toolBarManager.add(actionRegistry.getAction("com.elsanex.designer.moveDown"));
		toolBarManager.add(actionRegistry.getAction("com.elsanex.designer.moveUp"));
		toolBarManager.add(new Separator());
		toolBarManager.add(actionRegistry.getAction("com.elsanex.designer.collapseAll"));
		
		// Pushes the new handlers and toolbar items to the workbench so they take effect now.
		actionBars.updateActionBars();
	}
	
	public void configureViewer()
	{
		EditPartViewer viewer = getViewer();
		viewer.setEditDomain(editor.getEditDomain());
		
		// The factory builds the outline's edit parts, starting from the ReportContents set in
		// setDocument.
		viewer.setEditPartFactory(new ReportEditPartFactory2());
		viewer.setKeyHandler(editor.getKeyHandler());
		
		contextMenu = new BandContextMenuProvider(viewer, editor.getActionRegistry());
		viewer.setContextMenu(contextMenu);
		
		// Lets parts in the outline be dragged out through ReportDragSourceListener.
		viewer.addDragSourceListener(new ReportDragSourceListener(viewer));
	}
	
	/**
	 * Creates the SWT controls for this workbench part.
	 * 
	 * @param parent
	 *            the parent control
	 */
	public void createControl(Composite parent)
	{
		control = getViewer().createControl(parent);
		
		configureViewer();
		// Joining the design page's selection synchronizer keeps the selections in the outline and
		// the design page matched.
		registerViewer();
		
		setDocument(editor.getReportDocument());
	}
	
	public void dispose()
	{
		unregisterViewer();
		contextMenu.dispose();
		
		super.dispose();
	}

	public Control getControl()
	{
		return control;
	}
	
	public void registerViewer()
	{
		editor.getDesignPage().getSelectionSynchronizer().addViewer(getViewer());
	}
	
	public void unregisterViewer()
	{
		editor.getDesignPage().getSelectionSynchronizer().removeViewer(getViewer());
	}
	
	/**
     * Selects the part corresponding to the passed model object, and if not
     * already visible, brings the outline and properties views to the top.
     * 
     * @param model the model
     */
    public void selectPart(ReportElementNode model)
    {
        EditPart part;

        // Edit parts are registered by model object, so a model with no part in the tree yields
        // null and nothing happens.
        part = (EditPart) getViewer().getEditPartRegistry().get(model);
        if (part != null)
        {
            try
            {
                IWorkbenchPage page;

				page = DesignerPlugin.getInstance().getWorkbench().getActiveWorkbenchWindow().getActivePage();
				// findView returns null when the view is not open on the page, and showView then
				// opens it; a view that is already open is left as it is.
				if (page.findView(IPageLayout.ID_OUTLINE) == null)
				{
					page.showView(IPageLayout.ID_OUTLINE);
				}
				if (page.findView(IPageLayout.ID_PROP_SHEET) == null)
				{
					page.showView(IPageLayout.ID_PROP_SHEET);
				}
				getViewer().select(part);
            }
            catch (PartInitException e)
            {
                // If a view fails to open, the error is logged and the selection is skipped.
                DesignerPlugin.logError("Failed to popup outline view", e);
            }
        }

    }
	
	/**
	 * 
	 * @param model
	 */
	public void setDocument(JasperReportDesigner model)
	{
		ReportContents contents;

		// A null model is ignored, which leaves any current tree contents in place.
		if (model != null)
		{
			// The model is wrapped in a ReportContents object, which becomes the tree's root
			// contents.
			contents = new ReportContents(model);
			getViewer().setContents(contents);
		}
	}
	
	/**
	 * Widens access to method from parent class so that users of this class
	 * can retrieve the viewer instance.
	 * 
	 * @return The viewer instance.
	 */
	public EditPartViewer getViewer()
	{
		return super.getViewer();
	}

}
