/*
 * Hosts a multi-page report design editor: a design tab whose inner tab folder holds the report
 * page and any crosstab pages under a flyout palette, plus a preview tab beside it. Opening runs
 * init, which registers listeners and actions, then setInput, which loads the file through
 * ReportFileManager and hands the document to each page through setDocument. Edits flow through
 * the edit domain's command stack, whose changes drive the dirty flag and action updates. Page
 * switching, outline paging and element selection all go through the pageItems map that links each
 * page to its tab item.
 */
package com.elsanex.designer.editors;

import com.elsanex.designer.ChainedRuntimeException;
import com.elsanex.designer.CrosstabNode;
import com.elsanex.designer.DataSourceQuery;
import com.elsanex.designer.DesignNode;
import com.elsanex.designer.DesignerException;
import com.elsanex.designer.DesignerPlugin;
import com.elsanex.designer.EditorPageBase;
import com.elsanex.designer.EditorPanel;
import com.elsanex.designer.MultiPageOutlineView;
import com.elsanex.designer.MultiPartEditor;
import com.elsanex.designer.ReportDesign;
import com.elsanex.designer.ReportFileManager;
import com.elsanex.designer.TabSelectionHelper;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.GEFPlugin;
import org.eclipse.gef.KeyHandler;
import org.eclipse.gef.ui.parts.SelectionSynchronizer;
import org.eclipse.gef.KeyStroke;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.commands.CommandStackListener;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.gef.ui.actions.UpdateAction;
import org.eclipse.gef.ui.palette.FlyoutPaletteComposite;
import org.eclipse.gef.ui.palette.PaletteViewerProvider;
import org.eclipse.gef.ui.views.palette.PalettePage;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IKeyBindingService;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.dialogs.SaveAsDialog;
import org.eclipse.ui.ide.IGotoMarker;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.eclipse.ui.views.properties.PropertySheetPage;

/**
 * The main editor for report designs, consisting of a design page, a preview page
 * and optionally some crosstab pages
 *
 */
public class ReportEditor extends MultiPartEditor implements CommandStackListener,
    ISelectionListener, IGotoMarker {

  private static String editorClassName =
    ReportEditor.class.getName();

  // UI components
  /** The workbook folder containing editor pages */
  CTabFolder designFolder;
  /**
   * Inner folder inside the flyout palette that holds the report page and crosstab pages; the
   * preview page instead goes into designFolder.
   */
  CTabFolder pageFolder;
  /**
   * Maps each EditorPanel page to the CTabItem that shows it; filled by createPartControlFor and
   * emptied by onPartRemoved, and read by tab switching and titling.
   */
  private Map pageItems = new HashMap();

  /** The edit domain */
  private Editable editDomain;

  /** The action registry */
  private ActionRegistry actionRegistry;
  /** List of ids of actions that depend on the selection */
  private List selectionActionIds = new ArrayList();
  /** List of ids of actions that depend on the command stack */
  private List commandActionIds = new ArrayList();
  /** List of ids of actions that depend on the editor itself */
  private List stackActionIds = new ArrayList();

  private EditorSelectionContext reportSource;

  // model components
  /** Report design editor */
  private DesignerEditorPage reportPage;
  /** Preview of the report in the editor */
  private DocumentHolder previewPage;

  /** Report design being edited */
  DataSourceQuery document;

  /** EditPart keyhandler */
  private KeyHandler keyHandler;

  private SelectionSynchronizer selectionSynchronizer;


  /** Outline view extension */
  private MultiPageOutlineView outlinePage;
  /** Palette composite */
  FlyoutPaletteComposite flyoutComposite;
  /** Cache palette page */
  private PalettePage2 palettePage;
  /** Palette provider */
  private PaletteViewerProvider paletteProvider;

  /** Resource listener used to track if the editor is still in sync */
  private FileChangeListener resourceListener = new FileChangeListener(this);
  /** Window listener used to track window activation and close */
  private EditorActivationListener partListener = new EditorActivationListener(this);

  /**
   * Set to true once an input has been installed by replaceInput, and back to false on dispose or
   * when the user closes the editor after its file was deleted.
   */
  boolean initialized = false;

  /** Global property sheet page for this editor instance.
   */
  private PropertySheetPage propertySheetPage;

  // crosstab pages
  private ArrayList crosstabPages = new ArrayList(3);

  /**
   * Constructs a new ReportEditor
   */
  public ReportEditor() {
    super();
    // The edit domain must exist before the palette root is set on it and before init, which
    // registers on its command stack.
    setEditDomain(new Editable(this));
    getEditDomain().setPaletteRoot(com.elsanex.designer.editors.PaletteFactory.createPalette());
  }

  /**
   * Check that the file in the editor is still in sync
   * with the file on disk. 
   */
  void checkFileSync() {
    // Nothing to check before the tab controls exist or after they are disposed.
    if (designFolder==null || designFolder.isDisposed()) return;
    
    // The cast holds because init rejects any input that is not an IFileEditorInput.
    IFile file = ((IFileEditorInput)getEditorInput()).getFile();
    if (!file.exists()) {
      // file has been removed
      MessageDialog dialog =
        new MessageDialog(
          getSite().getShell(),
          "File Deleted",
          null,
          "The file has been deleted from the file system. " +
          "Do you want to save your changes or close the editor without saving?",
          MessageDialog.QUESTION, new String[] { "Save", "Close" }, 0);
      int code = dialog.open();
      switch (code) {
        // Button index 0 is "Save"; any other result, including closing the dialog, falls to the
        // close branch.
        case 0 :
          // save as
          doSaveAs();
          break;
        default :
          // don't save
          initialized = false;
          // The editor is closed without saving, so unsaved changes are discarded.
          closeEditor(false);
          return;
      }
    } else if (!file.isSynchronized(IResource.DEPTH_INFINITE)) {
      // file has been changed
      MessageDialog dialog =
        new MessageDialog(
          getSite().getShell(),
          "File Changed",
          null,
          "The file has been changed on the file system. " +
          "Do you want to load the changes?",
          MessageDialog.QUESTION, new String[] { "Yes", "No" }, 0);
      // The resource is refreshed before the question is asked, so a later reload through setInput
      // reads the new disk contents.
      try {
        file.refreshLocal(IResource.DEPTH_ZERO, null);
      } catch (CoreException e) {
        DesignerPlugin.logError("Failed to synchronize resource", e);
        DesignerPlugin.showError(e);
        return;
      }
      int code = dialog.open();
      switch (code) {
        // "Yes" reloads the report from the file; "No" keeps the in-memory design and marks it
        // dirty so it differs from disk.
        case 0 :
          setInput(getEditorInput());
          break;
        default :
          setDirtyFlag(true);
      }
    }
  }


  /**
   * Keeps ReportFileManager's registry matching the open document: the previous document is
   * unregistered before the new one is registered, then both pages are pointed at the new model
   * and the dirty state is refreshed.
   */
  private void setDocument(DataSourceQuery document) {
    if (this.document!=null) ReportFileManager.getInstance().unregister(this.document);
    this.document = document;
    if (this.document!=null) {
      ReportFileManager.getInstance().register(this.document);
      // Compiled-format documents lock selection in the edit domain.
      editDomain.setSelectionLocked(this.document.isJasperFormat());
    }
    if (reportPage!=null && this.document!=null) reportPage.setModel(this.document.getReport());
    if (previewPage!=null && this.document!=null) previewPage.setReportInput(this.document);
    firePropertyChange(IEditorPart.PROP_DIRTY);
  }

  public final DataSourceQuery getDocument() {
    return document;
  }

  /**
   * Set the editdomain used by this editor
   */
  private void setEditDomain(Editable editDomain) {
    this.editDomain = editDomain;
  }

  public MultiPageOutlineView getOutlinePage() {
    // Created lazily on first request and reused; each page's own outline is swapped into it by
    // setActivePart.
    if (null == outlinePage) {
      outlinePage = new MultiPageOutlineView();
    }
    return outlinePage;
  }

  public final OutlinePage updateSelection() {
    return reportPage.getOutlinePage();
  }

  private boolean isReportActive() {
    return reportPage.hasOutlinePage();
  }

  public final DesignerEditorPage getEditorContext() {
    return reportPage;
  }

  public final EditorSelectionContext formatContext() {
    // Created once on first request and disposed in dispose.
    if (null == reportSource) {
      reportSource = new EditorSelectionContext(this);
    }
    return reportSource;
  }

  private void createReportPage() throws PartInitException {
    reportPage = new DesignerEditorPage(this);
    addPart(reportPage);
    setPageTitle(reportPage, "Report");
    // The document may already be loaded if setInput ran before the pages were created.
    if (document!=null) reportPage.setModel(document.getReport());
  }

  private void createPreviewPage() throws PartInitException {
    previewPage = new DocumentHolder(this);
    addPart(previewPage);
    setPageTitle(previewPage, "Preview");
    if (document!=null) previewPage.setReportInput(document);
  }

  /**
   * Adds a new tab for one crosstab element, titled with the crosstab's type name, and records it
   * in crosstabPages so findCrosstabPage can locate it later.
   */
  public final ReportViewerPart addCrosstabPage(CrosstabNode crosstab) {
    ReportViewerPart page =
      new ReportViewerPart(this, crosstab);
    try {
      addPart(page);
    } catch (PartInitException e) {
      DesignerPlugin.logError("Failed to create crosstab editor page",  e);
      DesignerPlugin.showError(e);
      // Rethrown so a caller never receives a page whose tab was not created.
      throw new ChainedRuntimeException(e);
    }
    setPageTitle(page, crosstab.getTypeName());
    crosstabPages.add(page);
    return page;
  }

  /** Shows the crosstab's own page, adding it on first use (the crosstab element's double click). */
  public final void showCrosstabPage(CrosstabNode crosstab) {
    // A crosstab gets at most one page: an existing page is reused, otherwise one is added, and
    // either way it becomes the shown tab.
    ReportViewerPart page = findCrosstabPage(crosstab);
    disposePart(page != null ? page : addCrosstabPage(crosstab));
  }

  /** Removes the crosstab's page, if it has one (the crosstab element left the report). */
  public final void hideCrosstabPage(CrosstabNode crosstab) {
    ReportViewerPart page = findCrosstabPage(crosstab);
    if (page != null) removeCrosstabPage(page);
  }

  /**
   * Besides dropping the page from the list and the editor, switches the view back to the report
   * page and treats it as the newly active part.
   */
  public final void removeCrosstabPage(ReportViewerPart page) {
    crosstabPages.remove(page);
    removePart(page);
    disposePart(reportPage);
    onPageSwitchedOut(reportPage);
  }
  
  /**
   * Create the pages for this editor.
   */
  @Override
  protected final void initActions() {
    try {
      createReportPage();
      createPreviewPage();
    } catch (PartInitException e) {
      DesignerPlugin.logError("Failed to create editor pages",  e);
      DesignerPlugin.showError(e);
    }
    // Runs even if page creation failed, in which case reportPage may be null.
    disposePart(reportPage);
  }

  public void doSave(IProgressMonitor monitor) {
    try {
      // After a successful save the command stack's save location is marked, so
      // commandStackChanged reads it as clean and clears the dirty flag.
      ReportFileManager.getInstance().save(document, monitor);
      getEditDomain().getCommandStack().markSaveLocation();
    } catch (Exception e) {
      // DesignerException failures get a dialog only; any other failure is also logged.
      if (e instanceof DesignerException) {
        DesignerPlugin.openErrorDialog("Error", "Failed to save file", e);
        return;
      }
      DesignerPlugin.logError("Failed to save file",  e);
      DesignerPlugin.showError(e);
    }
  }

  public void doSaveAs() {
    saveAs();
  }

  /**
   * Performs "save as" and returns false
   * if the dialog was cancelled, true otherwise
   */
  private boolean saveAs() {
    // Returns false only when the dialog is cancelled; a failed or declined save still returns
    // true.
    SaveAsDialog dlg = new SaveAsDialog(getSite().getWorkbenchWindow().getShell());
    IFile original = ((IFileEditorInput)getEditorInput()).getFile();
    boolean doInput = false;
    // For a compiled file the proposed name swaps the extension, for example "report.jasper" (13
    // characters) keeps its first 7, "report.", and becomes "report.jrxml".
    if (document.isJasperFormat()) {
      String name = original.getName();
      name = name.substring(0, name.length()-"jasper".length())+"jrxml";
      original = original.getParent().getFile(new Path(name));
      // A compiled file's new target must be reloaded as a fresh input, not just renamed.
      doInput = true;
    }
    dlg.setOriginalFile(original);
    dlg.open();
    IPath path = dlg.getResult();
    if (path == null)
      return false;
    IWorkspace workspace = ResourcesPlugin.getWorkspace();
    IFile file = workspace.getRoot().getFile(path);
    try {
      SaveFileOperation op = new SaveFileOperation(this, file);
      new ProgressMonitorDialog(getSite().getWorkbenchWindow().getShell()).run(false, true, op);
      // If the operation did not save, the editor keeps its current input.
      if (!op.saved) return true;
      // A plain save-as only rebinds the editor to the new file; after a compiled file is saved as
      // source, the new file is reloaded through setInput.
      if (!doInput) replaceInput(new FileEditorInput(file)); else setInput(new FileEditorInput(file));
    } catch (Exception e) {
      DesignerPlugin.logError("Failed to save file", e);
      DesignerPlugin.showError(e);
    }
    return true;
  }


  /**
   * Swaps the editor input without loading a document: the resource-change listener moves from the
   * old file's workspace to the new one and the tab title becomes the new file name.
   */
  void replaceInput(IEditorInput input) {
    if (getEditorInput()!=null) {
      IFile file = ((FileEditorInput)getEditorInput()).getFile();
      file.getWorkspace().removeResourceChangeListener(resourceListener);
      editDomain.setSelectionLocked("jasper".equalsIgnoreCase(file.getFileExtension()));
    }
    super.setInput(input);
    if (getEditorInput()!=null) {
      IFile file = ((FileEditorInput)getEditorInput()).getFile();
      file.getWorkspace().addResourceChangeListener(resourceListener);
      setPartName(file.getName());
    }
    initialized = true;
  }

  /**
   * Set the editor input and load the report it points to
   */
  @Override
  protected void setInput(IEditorInput input) {
    // Listener and part name are switched before loading, so they follow the new file even if the
    // load fails.
    replaceInput(input);
    // load report definition
    IFile file = ((IFileEditorInput)input).getFile();
    if (!DesignerPlugin.getInstance().isLicenseLimited()) file = null;

    DataSourceQuery document =  null;
    try {
      document = ReportFileManager.getInstance().open(file);
    } catch (Exception e) {
      // A load failure is reported and a refresh runnable is queued on the UI thread; loading then
      // continues with a new empty document.
      DesignerPlugin.logWarning("Failed to load report", e);
      DesignerPlugin.openErrorDialog("Error", "Invalid file format", e);
      Display.getCurrent().asyncExec(new RefreshEditorRunnable(this));
    }
    if (document==null) {
      document = ReportFileManager.createNew(file);
      // A compiled file that could not be opened is shown as a clean, read-only design.
      if ("jasper".equalsIgnoreCase(file.getFileExtension())) {
        document.setModified(false);
        document.setReadOnly(true);
      }
    }
    // With an expired license every loaded document is read-only.
    if (document!=null && DesignerPlugin.getInstance().getLicense().isExpired()) document.setReadOnly(true);

    setDocument(document);
  }

  /**
   * Goto the selected marker position
   */
  public void gotoMarker(IMarker marker) {
    // The marker carries the element's model id in its "modelId" attribute; markers without it, or
    // whose id matches no element, are ignored.
    try {
      Integer modelId = (Integer)marker.getAttribute("modelId");
      if (modelId==null) return;
      DesignNode element = document.getReport().getChild(modelId.intValue());
      if (element==null) return;
  
      IWorkbenchPage page = DesignerPlugin.getInstance().getWorkbench().getActiveWorkbenchWindow().getActivePage();
      // If the report page has no outline page yet, the Outline view is opened so one is created.
      if (!reportPage.hasOutlinePage()) {
        try {
          if (page.findView(IPageLayout.ID_OUTLINE)==null) page.showView(IPageLayout.ID_OUTLINE);
        } catch (PartInitException e) {
          DesignerPlugin.logError("Failed to popup outline view", e);
          DesignerPlugin.showError(e);
          return;
        }
      }
      
      if (reportPage.getOutlinePage()==null) return;
      // Selects the element in the outline viewer of the page that owns it.
      selectElementInView(element, true);
      // select appropriate page
      IWorkbenchPart part;
      // If the element has a graphical edit part the editor itself is activated, otherwise the
      // Outline view, done asynchronously after the current event completes.
      if (reportPage.getGraphicalViewer().getEditPartRegistry().get(element)!=null) part=this;
      else part = page.findView(IPageLayout.ID_OUTLINE);
      Display.getCurrent().asyncExec(new PageActivator(this, page, part));
    } catch (CoreException e) {
      DesignerPlugin.logError("Failed to retrieve marker attribute", e);
      DesignerPlugin.showError(e);
    }
  }


  /**
   * Dirty state lives in the document's modified flag; with no document the editor is never dirty.
   */
  public boolean isDirty() {
    if (document==null) return false;
    return document.isModified();
  }

  void setDirtyFlag(boolean value) {
    if (document==null) return;
    // Listeners get PROP_DIRTY only when the flag actually changes, so repeated calls with the
    // same value fire nothing.
    boolean changed = document.isModified()!=value;
    document.setModified(value);
    if (changed) firePropertyChange(IEditorPart.PROP_DIRTY);
  }

  @Override
  public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		// Rejecting other input types up front is what makes the IFileEditorInput casts elsewhere
		// hold.
		if (!(input instanceof IFileEditorInput))
			throw new PartInitException("Invalid Input: Must be IFileEditorInput");
    super.init(site, input);

		IWorkbenchWindow window = getSite().getWorkbenchWindow();
		// One listener object serves both as part listener and shell listener; dispose removes
		// both registrations.
		window.getPartService().addPartListener(partListener);
		window.getShell().addShellListener(partListener);
		getSite().getWorkbenchWindow().getSelectionService().addSelectionListener(this);

    getEditDomain().getCommandStack().addCommandStackListener(this);
    // Actions must be registered before the update passes below, which look them up by id.
    EditorActions.registerActions(this);
    updateActions(stackActions());
    updateActions(propertyActions());
    
    IKeyBindingService kbs = site.getKeyBindingService();
    // Restricts key bindings to the designer's own context scope while this editor is active.
    kbs.setScopes(new String[] {"com.elsanex.designer.scope"});
  }

  @Override
  public boolean isSaveAsAllowed() {
  	return true;
  }

  
  /**
   * Makes the given part active and, when it is the preview page, triggers its preview rendering.
   */
  protected final void onPageSwitchedOut(EditorPanel part) {
    super.changeActivePart(part);
    if (part==previewPage) previewPage.showPreview();
  }
  
  /**
	 * Get an adapter for the requested type.
	 */
	@Override
  public Object getAdapter(Class type) {
		// Adapters are resolved in a fixed order: the editor's own property sheet, command stack,
		// selection context, outline and palette first, then the active page, then the platform
		// adapter manager.
		if (type==IPropertySheetPage.class) {
		  if (propertySheetPage==null) {
        propertySheetPage = new PropertySheetPage();
		    // The root entry routes property edits through the command stack, so they can be
		    // undone like other edits.
		    propertySheetPage.setRootEntry(GEFPlugin.createUndoablePropertySheetEntry(getEditDomain().getCommandStack()));
		  }
		  return propertySheetPage;
		} else if (type==CommandStack.class) {
			return getEditDomain().getCommandStack();
		} else if (type==EditorSelectionContext.class) {
			return formatContext();
		} else if (type==IContentOutlinePage.class) {
			return getOutlinePage();
		} else if (type==PalettePage.class) {
			return getPalettePage();
		} else if (getActivePart()!=null && getActivePart() instanceof IAdaptable) {
			return ((IAdaptable)getActivePart()).getAdapter(type);
    } else {
			return Platform.getAdapterManager().getAdapter(this, type);
    }
	}

	/**
	 * Same lazy creation as the property sheet branch of getAdapter, sharing the one cached page.
	 */
	private PropertySheetPage getPropertySheet() {
	  if (propertySheetPage==null) {
        propertySheetPage = new PropertySheetPage();
	        propertySheetPage.setRootEntry(GEFPlugin.createUndoablePropertySheetEntry(getEditDomain().getCommandStack()));
	  }
	  return propertySheetPage;
	}
	
	/**
	 * Built once and cached; DEL with character 127 is bound to delete and F2 to direct edit, each
	 * only if that action is registered.
	 */
	final KeyHandler getKeyHandler() {
		if (null == keyHandler) {
			keyHandler = new KeyHandler();
			IAction action = getActionRegistry().getAction(ActionFactory.DELETE.getId());
			if (null != action) {
				keyHandler.put(KeyStroke.getPressed(SWT.DEL, 127, 0), action);
			}
			action = getActionRegistry().getAction(GEFActionConstants.DIRECT_EDIT);
			if (null != action) {
				keyHandler.put(KeyStroke.getPressed(SWT.F2, 0), action);
			}	
		}
		return keyHandler;
	}
  
  protected final void closeEditor(boolean save) {
    // The editor is always closed without prompting to save.
    getSite().getPage().closeEditor(this, false);
  }

  @Override
  public void dispose() {
    // Cleared first so code running during teardown sees the editor as not initialized.
    initialized = false;
    if (getEditorInput()!=null) {
      IFile file = ((FileEditorInput)getEditorInput()).getFile();
      file.getWorkspace().removeResourceChangeListener(resourceListener);
    }

    IWorkbenchWindow window = getSite().getWorkbenchWindow();
    window.getSelectionService().removeSelectionListener(this);
    
    // unregister window listener
    window.getPartService().removePartListener(partListener);
    Shell shell = window.getShell();
    // The shell may already be gone when the window closes, so the listener is removed only from a
    // live shell.
    if (shell!=null && !shell.isDisposed()) shell.removeShellListener(partListener);

    // unregister command stack listener
    getEditDomain().getCommandStack().removeCommandStackListener(this);
    
	  getEditDomain().setActiveTool(null);
    
	  getActionRegistry().dispose();
	  if (reportSource!=null) reportSource.dispose();
    
	  // The document is unregistered from ReportFileManager and dropped so no stale reference
	  // remains.
	  if (document!=null) {
      ReportFileManager.getInstance().unregister(document);
      document = null;
	  }

    super.dispose();
  }


  // ****** command stack functions ******


  public void commandStackChanged(EventObject event) {
    // Each command stack change re-evaluates the stack-dependent actions and syncs the dirty flag
    // with the stack's own dirty state.
    updateActions(stackActionIds);
    setDirtyFlag(getEditDomain().getCommandStack().isDirty());
  }

  private void updateActionBinding() {
    EditorActions.registerActions(this);
  }

  /**
   * Created lazily and kept for the editor's lifetime.
   */
  public final SelectionSynchronizer getSelectionSynchronizer() {
    if (selectionSynchronizer == null) selectionSynchronizer = new SelectionSynchronizer();
    return selectionSynchronizer;
  }

  /**
   * Created lazily, so actions registered in init and the key handler share one registry that
   * dispose tears down.
   */
  public final ActionRegistry getActionRegistry() {
    if (actionRegistry==null) actionRegistry = new ActionRegistry();
    return actionRegistry;
  }


  public final CommandStack getCommandStack() {
    return getEditDomain().getCommandStack();
  }

  protected final DefaultEditDomain getEditDomain() {
    return editDomain;
  }

  /**
   * The three accessors below expose the id lists the action setup fills; note propertyActions
   * returns commandActionIds.
   */
  protected final List stackActions() {
    return stackActionIds;
  }

  protected final List selectionActions() {
    return selectionActionIds;
  }

  protected final List propertyActions() {
    return commandActionIds;
  }


  private void refreshAllActions() {
    EditorActions.registerActions(this);
    updateActions(stackActions());
    updateActions(propertyActions());
  }

  /**
   * Refreshes enablement of the listed actions; ids with no registered action, or actions that are
   * not UpdateAction, are skipped.
   */
  private void updateActions(List actionIds) {
    ActionRegistry registry = getActionRegistry();
    Iterator iter = actionIds.iterator();
    while(iter.hasNext()) {
      IAction action = registry.getAction(iter.next());
      if (action instanceof UpdateAction) {
        ((UpdateAction)action).update();
      }
    }
  }

  /**
   * Selection events from anywhere in the window are ignored unless this editor is the active
   * editor of the active page.
   */
  public void selectionChanged(IWorkbenchPart part, ISelection selection) {
    // ignore selection if the editor is not active or if
    // the part is not the active editor
    IWorkbenchPage page = getSite().getWorkbenchWindow().getActivePage();
    if (page==null || this!=page.getActiveEditor()) return;

    // update actions
    updateActions(selectionActions());
  }

  @Override
  protected void firePropertyChange(int property) {
    // Every property change, such as dirty-state changes, also refreshes the command-dependent
    // actions.
    super.firePropertyChange(property);
    updateActions(commandActionIds);
  }

  public final ReportDesign getReportModel() {
    return document.getReport();
  }


  /**
   * Reads the selection from the viewer the user sees: the outline viewer when the page has an
   * outline page and the Outline view is open, otherwise the page's graphical viewer.
   */
  public final DesignNode[] getSelectedElements() {
    EditPartViewer viewer = null;
    IWorkbenchPage page = DesignerPlugin.getInstance().getWorkbench().getActiveWorkbenchWindow().getActivePage();
    EditorPanel activePage = getActivePart();
    if (activePage==reportPage) {
      if (reportPage.hasOutlinePage() && page.findView(IPageLayout.ID_OUTLINE)!=null) {
        viewer = reportPage.getOutlinePage().getViewer();
      } else {
        viewer = reportPage.getGraphicalViewer();
      }
    } else if (activePage instanceof ReportViewerPart) {
      ReportViewerPart crosstabPage = (ReportViewerPart)activePage;
      if (crosstabPage.hasOutlinePage() && page.findView(IPageLayout.ID_OUTLINE)!=null) {
        viewer = crosstabPage.getOutlinePage().getViewer();
      } else {
        viewer = crosstabPage.getViewer();
      }
    }
    // With the preview page active no viewer applies and an empty array is returned.
    if (viewer==null) return new DesignNode[0];
    List selectedObjects = viewer.getSelectedEditParts();
    DesignNode[] objects = new DesignNode[selectedObjects.size()];
    for (int i=0; i<objects.length; i++) {
      // Each selected edit part is expected to model a DesignNode; the cast fails otherwise.
      objects[i] = (DesignNode)((EditPart)selectedObjects.get(i)).getModel();
    }
    return objects;
  }

  public final void selectElement(DesignNode node) {
    DesignNode[] list = new DesignNode[] { node };
    selectElementsInView(list, false);
  }

  public final void selectElements(DesignNode[] list) {
    selectElementsInView(list, false);
  }

  /**
   * Used by gotoMarker to target the outline viewer of the owning page.
   */
  private void selectElementInView(DesignNode node, boolean viewOnly) {
    DesignNode[] list = new DesignNode[] { node };
    selectElementsInView(list, true);
  }

  /**
   * The first element's nearest crosstab ancestor picks the page: elements inside a crosstab go to
   * that crosstab's page, while the crosstab element itself and all others go to the report page.
   */
  private void selectElementsInView(DesignNode[] list, boolean viewOnly) {
    if (list.length==0) return;
    CrosstabNode crosstab = null;
    EditorPageBase page = null;
    EditPartViewer viewer = null;


    // determine what page we should select the element on
    crosstab = (CrosstabNode)list[0].findAncestor(CrosstabNode.class);
    if (crosstab!=null && list[0]!=crosstab) {
      // select on the crosstab page
      ReportViewerPart crosstabPage = findCrosstabPage(crosstab);
      // A crosstab with no open page gets no selection.
      if (crosstabPage==null) return;
      if (crosstabPage.hasOutlinePage() || viewOnly) {
        viewer=crosstabPage.getOutlinePage().getViewer();
      } else {
        viewer=crosstabPage.getViewer();
      }
      page = crosstabPage;
    } else {
      // select on the report page
      if (reportPage.hasOutlinePage() || viewOnly) {
        viewer=reportPage.getOutlinePage().getViewer();
      } else {
        viewer=reportPage.getGraphicalViewer();
      }
      page = reportPage;
    }
    // Switches to the chosen page before setting its selection.
    disposePart(page);
    // select part
    EditPart[] parts = new EditPart[list.length];
    Map epregistry = viewer.getEditPartRegistry();
    for (int i=0, n=parts.length; i<n; i++) {
      parts[i] = (EditPart)epregistry.get(list[i]);
      // If any element has no edit part in the viewer, nothing is selected at all.
      if (parts[i]==null) return;
    }
    viewer.setSelection(new StructuredSelection(parts));
  }

  /**
   * Create the designer-dependent controls of a page.
   */
  @Override
  protected final Composite createPartControlFor(EditorPanel part) {
    // The preview page becomes a top-level tab beside "Design"; every other page becomes a tab in
    // the inner folder under the palette.
    CTabFolder folder = part==previewPage?designFolder:pageFolder;
    CTabItem item = new CTabItem(folder, SWT.NONE);
    Composite panel = new Composite(folder, SWT.NONE);
    panel.setLayout(new FillLayout());

    item.setControl(panel);
    item.setData(part);

    pageItems.put(part, item);
    // Inner tabs stay hidden (height 0) while there is one page; adding a second, such as a first
    // crosstab page next to the report page, restores the default height with -1.
    if (pageFolder.getItemCount()>1) {
      pageFolder.setTabHeight(-1);
      pageFolder.layout();
    }
    return panel;
  }

  @Override
  protected final void onPartRemoved(EditorPanel part) {
    // The map entry is removed first, so a second call for the same part returns early.
    CTabItem item = (CTabItem)pageItems.remove(part);
    if (item==null || item.isDisposed()) return;
    Control control = item.getControl();
    item.dispose();
    control.dispose();
    if (part instanceof IAdaptable) {
      // The page's outline is also dropped from the shared outline view.
      IContentOutlinePage page = (IContentOutlinePage)((IAdaptable)part).getAdapter(IContentOutlinePage.class);
      getOutlinePage().removePage(page);
    }
    // Tab height is recomputed asynchronously, after the removed tab is gone.
    designFolder.getDisplay().asyncExec(new TabHeightUpdater(this));
  }

  /**
   * Requires that the part already has a tab item; a null title is shown as an empty string.
   */
  public final void setPageTitle(EditorPanel part, String title) {
    CTabItem item = (CTabItem)pageItems.get(part);
    item.setText(title==null?"":title);
  }

  /**
   * Create the page controls, i.e. a tab folder containing pages
   */
  @Override
  protected final void createPartControls(Composite parent) {
    // Outer folder with tabs at the bottom; index 0 is always the "Design" tab, which disposePart
    // relies on.
    designFolder = new CTabFolder(parent, SWT.FLAT|SWT.BOTTOM);
    designFolder.addListener(SWT.Selection, new TabSelectionListener(this));
    CTabItem designItem = new CTabItem(designFolder, SWT.NONE);
    designItem.setText("Design");

    flyoutComposite = new FlyoutPaletteComposite(designFolder, SWT.NONE, getSite().getPage(), getPaletteProvider(), PalettePreferences.getInstance());

    pageFolder = new CTabFolder(flyoutComposite, SWT.FLAT|SWT.TOP);
    // Tabs are hidden until a second page exists; see createPartControlFor.
    pageFolder.setTabHeight(0);
    pageFolder.addListener(SWT.Selection, new TabItemSelectionListener(this));
    flyoutComposite.setGraphicalControl(pageFolder);
    designItem.setControl(flyoutComposite);
    // A palette page requested before the controls existed is attached as the external viewer and
    // then dropped from the cache.
    if (palettePage!=null) {
      flyoutComposite.setExternalViewer(palettePage.getPaletteViewer());
      palettePage = null;
    }
  }

  /**
   * Switch the workbook or stack to the page passed to this method.
   */
  public final void disposePart(EditorPanel part) {
    // Selects the part's tab without disposing anything; tabs already selected are left alone so
    // no extra selection events fire.
    CTabItem item = (CTabItem)pageItems.get(part);
    if (part==previewPage) {
      if (designFolder.getSelection()!=item) {
        TabSelectionHelper.selectTab(designFolder, item);
      }
    } else {
      // Non-preview pages live inside the "Design" tab, so that tab is brought up first, then the
      // page's inner tab.
      if (designFolder.getSelectionIndex()!=0) {
        TabSelectionHelper.selectTab(designFolder, designFolder.getItem(0));
      }
      if (pageFolder.getSelection()!=item) {
        TabSelectionHelper.selectTab(pageFolder, item);
      }
    }
  }

  @Override
  protected final void setActivePart(EditorPanel part) {
    // Re-activating the current part is a no-op.
    if (getActivePart()==part) return;
    if (part!=null) {
      CTabItem item = (CTabItem)pageItems.get(part);
      // The page's panel is made visible unless it has been disposed.
      if (!item.getControl().isDisposed()) item.getControl().setVisible(true);
    }

    // activate outline page
    IContentOutlinePage page = null;
    if (part instanceof IAdaptable) {
      // The shared outline view shows the new part's outline; parts without one, such as
      // non-adaptable ones, clear it with null.
      page = (IContentOutlinePage)((IAdaptable)part).getAdapter(IContentOutlinePage.class);
    }
    getOutlinePage().setPage(page);
    super.setActivePart(part);
  }

  /**
   * Return the palette provider.
   */
  private final PaletteViewerProvider getPaletteProvider() {
    // Created once and shared by the flyout palette and the palette page.
    if (paletteProvider==null) paletteProvider = new EditorPaletteProvider(this, editDomain);
    return paletteProvider;
  }

  /**
   * Create a palette provider
   */
  private PaletteViewerProvider createPaletteProvider() {
    return new EditorPaletteProvider(this, this.editDomain);
  }

  /**
   * Create a new palette page
   */
  private PalettePage2 createPalettePage() {
    return new PalettePage2(this, getPaletteProvider());
  }

  /**
   * Get a cached PalettePage
   */
  private PalettePage2 getPalettePage() {
    // Cached so getAdapter returns the same palette page until createPartControls hands it to the
    // flyout composite.
    if (palettePage==null) palettePage = new PalettePage2(this, getPaletteProvider());
    return palettePage;
  }

  /**
   * Only the report page is returned here; crosstab pages come from getCrosstabPages.
   */
  public final DesignerEditorPage[] getPages() {
    return new DesignerEditorPage[] { reportPage };
  }

  public final ReportViewerPart[] getCrosstabPages() {
    // Returns a snapshot array, so callers may iterate while pages are added or removed.
    return (ReportViewerPart[])crosstabPages.toArray(new ReportViewerPart[crosstabPages.size()]);
  }

  private ReportViewerPart findCrosstabPage(CrosstabNode crosstab) {
    ReportViewerPart[] pages = getCrosstabPages();
    for (int i=0; i<pages.length; i++) {
      // Pages are matched by identity of the crosstab element, not by equality.
      if (pages[i].getCrosstab()==crosstab) return pages[i];
    }
    return null;
  }  
}
