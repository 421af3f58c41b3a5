/*
 * An outline page that shows the report model as a GEF tree. It shares the editor's edit domain,
 * action registry and key handler, so commands run from the tree go to the editor's command stack.
 * init binds the registry's actions by id to the page's action bars and adds toolbar buttons.
 * createControl builds the tree, sets up the viewer and registers it with the selection
 * synchronizer, so its selection follows the graphical page. It then loads the model. dispose
 * reverses the registration and disposes the context menu.
 */
package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.parts.ContentOutlinePage;
import org.eclipse.gef.ui.parts.TreeViewer;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.part.IPageSite;

public class ReportOutlinePage extends ContentOutlinePage
{
  /**
   * The cast assumes the graphical page's editor is a ReportEditor; any other editor type throws
   * ClassCastException.
   */
  private final ReportEditor editor;
  private final ReportGraphicalPage designerContext;

  /**
   * Kept because getControl returns this field rather than asking the viewer.
   */
  private Control control;
  private BandContextMenuProvider contextMenu;

  public ReportOutlinePage(ReportGraphicalPage designerContext)
  {
    super(new TreeViewer());
    this.designerContext = designerContext;
    this.editor = (ReportEditor) designerContext.getEditor();
  }

  public void init(IPageSite pageSite)
  {
    super.init(pageSite);

    // Actions are looked up by id in the editor's registry, so the outline runs the same action
    // objects as the editor.
    ActionRegistry actionRegistry = editor.getActionRegistry();
    IActionBars actionBars = pageSite.getActionBars();

    /* bind global actions */
    String undoId = ActionFactory.UNDO.getId();
    actionBars.setGlobalActionHandler(undoId, actionRegistry.getAction(undoId));

    String redoId = ActionFactory.REDO.getId();
    actionBars.setGlobalActionHandler(redoId, actionRegistry.getAction(redoId));

    String cutId = ActionFactory.CUT.getId();
    actionBars.setGlobalActionHandler(cutId, actionRegistry.getAction(cutId));

    String copyId = ActionFactory.COPY.getId();
    actionBars.setGlobalActionHandler(copyId, actionRegistry.getAction(copyId));

    String pasteId = ActionFactory.PASTE.getId();
    actionBars.setGlobalActionHandler(pasteId, actionRegistry.getAction(pasteId));

    String deleteId = ActionFactory.DELETE.getId();
    actionBars.setGlobalActionHandler(deleteId, actionRegistry.getAction(deleteId));

    String propertiesId = "com.elsanex.designer.properties";
    actionBars.setGlobalActionHandler(propertiesId, actionRegistry.getAction(propertiesId));

    /* bind local actions */
    String moveUpId = "com.elsanex.designer.moveUp";
    // Local actions are registered as handlers under their own ids, in the same way as the global
    // ones.
    actionBars.setGlobalActionHandler(moveUpId, actionRegistry.getAction(moveUpId));

    String moveDownId = "com.elsanex.designer.moveDown";
    actionBars.setGlobalActionHandler(moveDownId, actionRegistry.getAction(moveDownId));

    String collapseAllId = "com.elsanex.designer.collapseAll";
    actionBars.setGlobalActionHandler(collapseAllId, actionRegistry.getAction(collapseAllId));

    /* add toolbar buttons */
    IToolBarManager toolbarManager = actionBars.getToolBarManager();
    // The toolbar shows move down, move up, a separator, then collapse all, in that order.
    toolbarManager.add(actionRegistry.getAction("com.elsanex.designer.moveDown"));
    toolbarManager.add(actionRegistry.getAction("com.elsanex.designer.moveUp"));
    toolbarManager.add(new Separator());
    toolbarManager.add(actionRegistry.getAction("com.elsanex.designer.collapseAll"));

    // Applies the new handlers and toolbar items to the page's action bars.
    actionBars.updateActionBars();
  }

  public void initViewer()
  {
    // Sharing the edit domain puts commands from this tree on the editor's command stack, so undo
    // and redo cover both views.
    getViewer().setEditDomain(editor.getEditDomain());
    getViewer().setEditPartFactory(new ReportEditPartFactory());

    /* use the editor's key handler */
    getViewer().setKeyHandler(editor.getKeyHandler());

    contextMenu = new BandContextMenuProvider(getViewer(), editor.getActionRegistry());
    getViewer().setContextMenu(contextMenu);

    getViewer().addDragSourceListener(new ReportDragSourceListener(getViewer()));
  }

  public void createControl(Composite parent)
  {
    // Content is set last, because setContents builds edit parts through the factory that
    // initViewer installs.
    control = getViewer().createControl(parent);
    initViewer();
    registerViewer();
    setContent(designerContext.getModel());
  }

  public void dispose()
  {
    unregisterViewer();
    // Requires createControl to have run, because contextMenu is created there.
    contextMenu.dispose();
    super.dispose();
  }

  public Control getControl()
  {
    return control;
  }

  /**
   * Register viewer with selection synchronizer.
   */
  public void registerViewer()
  {
    designerContext.getSelectionSynchronizer().addViewer(getViewer());
  }

  /**
   * Unregister viewer from selection synchronizer.
   */
  public void unregisterViewer()
  {
    designerContext.getSelectionSynchronizer().removeViewer(getViewer());
  }

  public void setContent(CrosstabElement report)
  {
    // A null report leaves the tree empty; otherwise the report is wrapped in a ReportContents
    // root.
    if (report != null) {
      getViewer().setContents(new ReportContents(report));
    }
  }

  public EditPartViewer getViewer()
  {
    return super.getViewer();
  }
}
