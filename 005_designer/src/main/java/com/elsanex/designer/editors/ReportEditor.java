/*
 * Hosts a multi-page report editor. Report, crosstab and design pages sit in a side tab folder
 * inside a flyout palette, and the preview page sits in a bottom tab folder. setInput binds the
 * editor to a workspace file, gets a ReportDocument from ReportFileManager and passes it through
 * setReportModel to the design and preview pages, keeping it cached in the manager while it is
 * held. A GEF edit domain's command stack drives the dirty flag and action refreshes. Workspace
 * and activation listeners react when the file is deleted, renamed or changed outside the editor.
 * Helper methods map models to edit parts in whichever viewer applies, and getAdapter supplies the
 * property sheet, outline, command stack and palette.
 */
package com.elsanex.designer.editors;

import com.elsanex.designer.DesignerPlugin;
import com.elsanex.designer.ZoomController;
import com.elsanex.designer.PaletteSettings;
import com.elsanex.designer.DesignPage;
import com.elsanex.designer.TabSelector;
import com.elsanex.designer.PaletteFactory;
import com.elsanex.designer.DesignRuntimeException;
import com.elsanex.designer.PasteableModel;
import com.elsanex.designer.GuardedEditDomain;
import com.elsanex.designer.NoOpPaletteCustomizer;
import com.elsanex.designer.ReportFileManager;
import com.elsanex.designer.fM;
import com.elsanex.designer.ReportOutlinePage2;
import com.elsanex.designer.ReportDocument;
import com.elsanex.designer.ReportGraphicalPage;
import com.elsanex.designer.DesignerEditor;
import com.elsanex.designer.EditorPageBase;
import com.elsanex.designer.MultiPartEditor;
import com.elsanex.designer.DesignerSession;
import com.elsanex.designer.OutlinePageHolder;
import com.elsanex.designer.nV;
import com.elsanex.designer.EditorActionRegistrar;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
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
import org.eclipse.gef.KeyStroke;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.commands.CommandStackListener;
import org.eclipse.gef.dnd.TemplateTransferDragSourceListener;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.gef.ui.actions.UpdateAction;
import org.eclipse.gef.ui.palette.FlyoutPaletteComposite;
import org.eclipse.gef.ui.palette.PaletteViewer;
import org.eclipse.gef.ui.palette.PaletteViewerProvider;
import org.eclipse.gef.ui.views.palette.PaletteViewerPage;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.eclipse.ui.dialogs.SaveAsDialog;
import org.eclipse.ui.ide.IGotoMarker;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;
import org.eclipse.ui.views.properties.PropertySheetPage;

/**
 * Listens to three sources: its own command stack, which updates the dirty state and the state
 * actions; the workbench selection, which refreshes the selection actions; and marker navigation,
 * which finds a report object by the marker's model id.
 */
public class ReportEditor extends MultiPartEditor implements CommandStackListener, ISelectionListener, IGotoMarker {
    public static final String editorClassName =
            "com.elsanex.designer.editors.ReportEditor";
    /**
     * Bottom folder whose first tab, "Design", holds the palette composite; the preview page's tab
     * is appended to it. checkFileState treats a null or disposed folder as a sign that the layout
     * is not usable.
     */
    private CTabFolder mainTabFolder;
    /**
     * Holds the tab of every part except the preview page. buildLayout creates it with tab height
     * 0, so its tab strip stays hidden until a second page is added.
     */
    private CTabFolder sideTabFolder;
    /**
     * Maps each DesignerEditor part to its CTabItem. setPageTitle, showPage and activatePart read
     * it, and onPartAdded removes entries; a part without an entry makes those lookups return
     * null.
     */
    private Map pageItems = new HashMap();
    /**
     * Its suppressed flag is set from the model's usesDatasource in setReportModel.
     */
    private GuardedEditDomain editDomain;
    private ActionRegistry actionRegistry;
    /**
     * Holds action ids rather than actions. updateActions resolves them through the action
     * registry when the workbench selection changes while this is the active editor.
     */
    private List selectionActions = new ArrayList();
    /**
     * Action ids refreshed on every command stack change and once during initializeActions.
     */
    private List stateActions = new ArrayList();
    /**
     * Action ids refreshed on every firePropertyChange call, including dirty-state changes.
     */
    private List propertyActions = new ArrayList();
    /**
     * Created lazily by getReportOutline and disposed in dispose when it exists.
     */
    private fM reportOutline;
    private DesignPage designPage;
    /**
     * Serves as the preview page. createPageControl puts its tab in the main folder, and
     * setActivePart refreshes it whenever it becomes active.
     */
    private ZoomController previewPage;
    /**
     * The loaded document. setReportModel registers it in ReportFileManager's cache, and it is
     * unregistered when replaced or on dispose; isDirty reads its modified flag.
     */
    private ReportDocument reportModel;
    private KeyHandler keyHandler;
    /**
     * Holder whose shown page activatePart switches to the active part's own outline page.
     */
    private OutlinePageHolder contentOutlinePage;
    private FlyoutPaletteComposite paletteComposite;
    /**
     * Built on demand for the palette adapter. If it exists when buildLayout runs, its viewer is
     * handed to the composite and the field is cleared.
     */
    private ReportPalettePage palettePage;
    private PaletteViewerProvider paletteProvider;
    /**
     * Registered on the input file's workspace by updateInput and removed before each input change
     * and in dispose.
     */
    private ResourceChangeListener resourceListener =
            new ResourceChangeListener();
    private ActivationListener activationListener = new ActivationListener();
    /**
     * Set by updateInput once an input is installed. It is cleared when the user closes a deleted
     * file and in dispose, so ActivationListener skips file checks from then on.
     */
    private boolean inputReady = false;
    private PropertySheetPage propertySheet;
    /**
     * Crosstab pages in creation order, read by getEditorPages and findPageByCrosstab.
     */
    private ArrayList editorPages = new ArrayList(3);

    /**
     * The edit domain must exist before the palette root is set and before init adds the command
     * stack listener and builds actions.
     */
    public ReportEditor() {
        super();
        setEditDomain(new GuardedEditDomain(this));
        getEditDomain().setPaletteRoot(PaletteFactory.createPaletteRoot());
    }

    /**
     * Called by ActivationListener when this editor is the activated part. For a deleted file, the
     * first button saves to a new file; any other result closes the editor without saving. For a
     * file that is out of sync, the resource is refreshed before the question is asked; "Yes"
     * reloads the document, and "No" marks the editor dirty so the in-memory version can still be
     * saved over the changed file.
     */
    private void checkFileState() {
        if (mainTabFolder == null || mainTabFolder.isDisposed()) {
            return;
        }

        IFile file = ((IFileEditorInput) getEditorInput()).getFile();

        if (!file.exists()) {
            Shell shell = getSite().getShell();
            String title = "File Deleted";
            String message =
                    "The file has been deleted from the file system. Do you want to save your changes or close the editor without saving?";
            String[] buttons = new String[]{"Save", "Close"};
            MessageDialog dialog =
                    new MessageDialog(shell, title, null, message,
                            MessageDialog.QUESTION, buttons, 0);
            // Index 0 is the first button, "Save"; every other return value, including a dismissed
            // dialog, falls to the close branch.
            if (dialog.open() == 0) {
                doSaveAs();
            }
            else {
                // Cleared before closing so that activation events arriving during or after the
                // close do not run this check again.
                inputReady = false;
                closeEditor2(false);
            }
        }
        else if (!file.isSynchronized(2)) {
            Shell shell = getSite().getShell();
            String title = "File Changed";
            String message =
                    "The file has been changed on the file system. Do you want to load the changes?";
            String[] buttons = new String[]{"Yes", "No"};
            MessageDialog dialog =
                    new MessageDialog(shell, title, null, message,
                            MessageDialog.QUESTION, buttons, 0);
            try {
                // The refresh happens before the dialog opens, so a reload reads the file's
                // current contents. A failed refresh is reported and no question is asked.
                file.refreshLocal(0, null);
            }
            catch (CoreException ex) {
                DesignerPlugin.logError("Failed to synchronize resource", ex);
                DesignerPlugin.showError(ex);
                return;
            }

            if (dialog.open() == 0) {
                // Re-running setInput with the same input rebinds the listener and reloads the
                // document from ReportFileManager.
                setInput(getEditorInput());
            }
            else {
                // Keeps the in-memory model flagged as modified, so a save writes it over the
                // external change.
                setDirtyState(true);
            }
        }
    }

    /**
     * Swaps the cache registration: the old document is uncached before the new one is cached.
     * Pages not yet created are skipped, because createDesignPage and createPreviewPage read
     * reportModel themselves. A null argument only uncaches the old model and fires the dirty
     * event.
     */
    public void setReportModel(final ReportDocument reportModel) {
        if (this.reportModel != null) {
            ReportFileManager.getInstance().uncacheReport(this.reportModel);
        }

        this.reportModel = reportModel;

        if (this.reportModel != null) {
            ReportFileManager.getInstance().cacheReport(this.reportModel);
            // Data-source reports put the edit domain into suppressed mode.
            editDomain.setSuppressed(this.reportModel.isUsesDatasource());
        }

        if ((designPage != null) && (this.reportModel != null)) {
            designPage.setInput(this.reportModel.getReportModel());
        }

        if ((previewPage != null) && (this.reportModel != null)) {
            previewPage.setInput(this.reportModel);
        }

        // isDirty now reads the new model, so the workbench is told to re-query it; the overridden
        // firePropertyChange also refreshes the property actions.
        firePropertyChange(IEditorPart.PROP_DIRTY);
    }

    public ReportDocument getReportModel() {
        return reportModel;
    }

    private void setEditDomain(GuardedEditDomain ed) {
        this.editDomain = ed;
    }

    /**
     * Created lazily, so getAdapter and activatePart share a single holder.
     */
    private OutlinePageHolder getContentOutlinePage() {
        if (contentOutlinePage == null) {
            contentOutlinePage = new OutlinePageHolder();
        }
        return contentOutlinePage;
    }

    public ReportOutlinePage2 getDesignController() {
        return designPage.getOutlinePage();
    }

    private boolean isOutlineShown() {
        return designPage.hasOutlinePage();
    }

    public DesignPage getDesignPage() {
        return designPage;
    }

    /**
     * Built lazily with this editor and disposed in dispose.
     */
    public fM getReportOutline() {
        if (reportOutline == null) {
            reportOutline = new fM(this);
        }
        return reportOutline;
    }

    /**
     * setPageTitle looks the tab up in pageItems, so the part must already have its tab when the
     * title is set; the input is passed only when a model is loaded.
     */
    public void createDesignPage() throws PartInitException {
        designPage = new DesignPage(this);
        addPart(designPage);

        setPageTitle(designPage, "Report");

        if (reportModel != null) {
            designPage.setInput(reportModel.getReportModel());
        }
    }

    public void createPreviewPage() throws PartInitException {
        previewPage = new ZoomController(this);
        addPart(previewPage);
        setPageTitle(previewPage, "Preview");

        if (reportModel != null) {
            previewPage.setInput(reportModel);
        }
    }

    /**
     * A failure to add the page is logged, shown to the user and rethrown as the unchecked
     * DesignRuntimeException. On success, the page is titled after the crosstab and recorded so
     * findPageByCrosstab can find it.
     */
    public ReportGraphicalPage createCrosstabPage(final nV crosstab) {
        ReportGraphicalPage editorPage =
                new ReportGraphicalPage(this, crosstab);
        try {
            addPart(editorPage);
        }
        catch (PartInitException ex) {
            DesignerPlugin.logError("Failed to create crosstab editor page", ex);
            DesignerPlugin.showError(ex);
            throw new DesignRuntimeException(ex);
        }
        setPageTitle(editorPage, crosstab.getTitle());
        editorPages.add(editorPage);
        return editorPage;
    }

    /**
     * The page is dropped from the list before its part is removed, and the design page is then
     * both shown and made active.
     */
    public void removeCrosstabPage(ReportGraphicalPage editorPage) {
        editorPages.remove(editorPage);
        removePart(editorPage);
        showPage(designPage);
        setActivePart(designPage);
    }

    /**
     * Creates the design page and then the preview page. A PartInitException from either is logged
     * and shown, and the design page is still selected afterwards.
     */
    public void initActions() {
        try {
            createDesignPage();
            createPreviewPage();
        }
        catch (PartInitException e) {
            DesignerPlugin.logError("Failed to create editor pages", e);
            DesignerPlugin.showError(e);
        }

        showPage(designPage);
    }

    /*
      * (non-Javadoc)
      *
      * @see org.eclipse.ui.IEditorPart#doSave(org.eclipse.core.runtime.IProgressMonitor)
      */
    public void doSave(IProgressMonitor monitor) {
        // The save location is marked only after saveReport returns normally. That clears the
        // stack's dirty flag, and commandStackChanged then copies the clean state into the model.
        try {
            ReportFileManager.getInstance().saveReport(reportModel, monitor);
            getCommandStack2().markSaveLocation();
        }
        catch (Exception e) {
            DesignerPlugin.logError("Failed to save file", e);
            DesignerPlugin.showError(e);
        }
    }

    /*
      * (non-Javadoc)
      *
      * @see org.eclipse.ui.part.EditorPart#doSaveAs()
      */
    public void doSaveAs() {
        // The result of saveToNewFile, which tells whether a target was chosen, is not used here.
        saveToNewFile();
    }

    /**
     * Saves to a new file, optionally converting to an JRXML file if required.
     *
     * @return <code>true</code> if a target file was chosen, <code>false</code>
     *         if the save was cancelled
     */
    private boolean saveToNewFile() {
        SaveAsDialog dialog =
                new SaveAsDialog(getSite().getWorkbenchWindow().getShell());
        IFile file = ((IFileEditorInput) getEditorInput()).getFile();
        boolean converting = false;
        // Data-source reports propose a .jrxml name. The last six characters, the length of
        // "jasper", are cut off and "jrxml" is appended; for example, "sales.jasper" (12
        // characters) becomes "sales." plus "jrxml", giving "sales.jrxml".
        if (reportModel.isUsesDatasource()) {
            // convert the file extension to jrxml
            String name = file.getName();
            name =
                    name.substring(0, name.length() - "jasper".length())
                            + "jrxml";
            file = file.getParent().getFile(new Path(name));
            converting = true;
        }
        dialog.setOriginalFile(file);
        dialog.open();
        IPath result = dialog.getResult();
        // A null result means the dialog was cancelled, so neither the file nor the input changes.
        if (result == null) {
            return false; // operation cancelled
        }
        final IFile newFile =
                ResourcesPlugin.getWorkspace().getRoot().getFile(result);
        // A one-element array lets the anonymous operation report success, because the inner class
        // cannot assign to a local variable.
        final boolean[] saved = new boolean[1];
        try {
            // fork=false runs the operation on the UI thread and cancelable=true lets the user
            // cancel it. WorkspaceModifyOperation batches the resource changes made by the save.
            new ProgressMonitorDialog(getSite().getWorkbenchWindow().getShell()).run(
                    false, true, new WorkspaceModifyOperation() {
                public void execute(final IProgressMonitor monitor)
                        throws CoreException {

                    try {
                        ReportFileManager.getInstance().saveReportAs(
                                reportModel, newFile, monitor);
                        getCommandStack2().markSaveLocation();
                        saved[0] = true;
                    }
                    catch (Exception e) {
                        DesignerPlugin.logError("Failed to save file", e);
                        DesignerPlugin.showError(e);
                    }
                }
            });
            // When saving failed, the error has already been shown inside the operation and the
            // input stays on the old file.
            if (!saved[0]) {
                return true;
            }
            // A plain save-as only retargets the editor and keeps the loaded design. A conversion
            // goes through setInput, which reloads the document for the new file.
            if (!converting) {
                updateInput(new FileEditorInput(newFile));
            }
            else {
                setInput(new FileEditorInput(newFile));
            }
        }
        catch (Exception e) {
            DesignerPlugin.logError("Failed to save file", e);
            DesignerPlugin.showError(e);
        }
        return true;
    }

    /**
     * Updates the input of the editor without unloading any loaded design, and
     * updates to editor part name to reflect the new input. Used after the file
     * has been renamed.
     */
    private void updateInput(IEditorInput input) {
        // The listener is detached from the outgoing file first, so events for the old file stop
        // before the input changes.
        if (getEditorInput() != null) {
            IFile file = ((FileEditorInput) getEditorInput()).getFile();
            file.getWorkspace().removeResourceChangeListener(resourceListener);
            ((GuardedEditDomain) getEditDomain()).setSuppressed(
                    "jasper".equalsIgnoreCase(file.getFileExtension()));
        }

        super.setInput(input);

        if (getEditorInput() != null) {
            IFile file = ((FileEditorInput) getEditorInput()).getFile();
            // The listener is re-attached for the new file, and the editor tab takes the file's
            // name.
            file.getWorkspace().addResourceChangeListener(resourceListener);
            setPartName(file.getName());
        }
        // From here on, ActivationListener may run checkFileState.
        inputReady = true;
    }

    /**
     * Rebinds the input and then obtains a document from ReportFileManager using the file value
     * computed below. When opening fails or yields nothing, a new document is created instead. The
     * result is installed through setReportModel, which also updates the pages and the cache.
     */
    public void setInput(IEditorInput input) {
        updateInput(input);

        IFile file = ((IFileEditorInput) input).getFile();
        ReportDocument document = null;

        if (!DesignerPlugin.getInstance().isEvaluation()) {
            file = null;
        }

        try {
            // An exception leaves document null, so the creation branch below still runs while the
            // close is pending.
            document = ReportFileManager.getInstance().openReport(file);
        }
        catch (Exception e) {
            DesignerPlugin.logWarningWithCause("Failed to load report", e);
            DesignerPlugin.showErrorDialog("Error", "Invalid file format", e);
            // The close is deferred to a later UI event so that it does not run in the middle of
            // setting the input; Display.getCurrent requires the calling thread to be the UI
            // thread.
            Display.getCurrent().asyncExec(new Runnable() {
                public void run() {
                    closeEditor2(false);
                }
            });
        }

        if (document == null) {
            document = ReportFileManager.getInstance().createReport(file);
            // A newly created document for a .jasper file starts clean and in data-source mode;
            // setReportModel turns the latter into edit domain suppression.
            if ("jasper".equalsIgnoreCase(file.getFileExtension())) {
                document.setModified(false);
                document.setUsesDatasource(true);
            }
        }

        // With a license present, the document is put into data-source mode regardless of the
        // file.
        if ((document != null)
                && DesignerPlugin.getInstance().getLicenseManager().isLicensed()) {
            document.setUsesDatasource(true);
        }

        setReportModel(document);
    }

    /**
     * Selects and reveals the report object for the given marker.
     */
    public void gotoMarker(IMarker marker) {
        try {
            Integer modelId = (Integer) marker.getAttribute("modelId");
            if (modelId != null) {
                PasteableModel model =
                        reportModel.getReportModel().getModelById(
                                modelId.intValue());
                if (model != null) {
                    IWorkbenchPage page =
                            DesignerPlugin.getInstance().getWorkbench().getActiveWorkbenchWindow().getActivePage();
                    // Opening the view is how the outline page gets a chance to be created before
                    // selectModel prefers it.
                    if (!designPage.hasOutlinePage()) {
                        try {
                            if (page.findView("org.eclipse.ui.views.ContentOutline") == null) {
                                page.showView("org.eclipse.ui.views.ContentOutline");
                            }
                        }
                        catch (PartInitException ex) {
                            DesignerPlugin.logError(
                                    "Failed to popup outline view", ex);
                            DesignerPlugin.showError(ex);
                            return;
                        }
                    }
                    if (getDesignController() != null) {
                        selectModel(model, true);

                        // bring forward the design or outline view as
                        // appropriate
                        final IWorkbenchPart target;
                        // A model with no edit part in the design viewer is not drawn there, so
                        // the outline view is brought forward instead of the editor.
                        if ((designPage.getViewer().getEditPartRegistry().get(
                                model) == null)) {
                            target = page.findView("org.eclipse.ui.views.ContentOutline");
                        }
                        else {
                            target = this;
                        }
                        // page.activate runs on a later UI event, after the selection above has
                        // been applied.
                        Display.getCurrent().asyncExec(new Runnable() {
                            public void run() {
                                page.activate(target);
                            }
                        });
                    }
                }
            }
        }
        catch (CoreException ex) {
            DesignerPlugin.logError("Failed to retrieve marker attribute", ex);
            DesignerPlugin.showError(ex);
        }
    }

    /*
      * (non-Javadoc)
      *
      * @see org.eclipse.ui.ISaveablePart#isDirty()
      */
    public boolean isDirty() {
        // An editor with no model loaded is never dirty.
        return (reportModel == null) ? false : reportModel.isModified();
    }

    /**
     * PROP_DIRTY is fired only when the flag actually flips. Repeated command stack events that
     * leave it unchanged just rewrite the same value without an event.
     */
    private void setDirtyState(boolean modified) {
        if (reportModel != null) {
            if (reportModel.isModified() != modified) {
                reportModel.setModified(modified);
                firePropertyChange(IEditorPart.PROP_DIRTY);
            }
            else {
                reportModel.setModified(modified);
            }
        }
    }

    /*
      * (non-Javadoc)
      *
      * @see
      * org.eclipse.ui.part.EditorPart#init(org.eclipse.ui.IEditorSite,
      * org.eclipse.ui.IEditorInput)
      */
    public void init(IEditorSite site, IEditorInput input)
            throws PartInitException {
        // Non-file inputs are rejected before super.init, because later code casts the input to
        // IFileEditorInput or FileEditorInput.
        if (!(input instanceof IFileEditorInput)) {
            throw new PartInitException("Invalid Input: Must be IFileEditorInput");
        }
        super.init(site, input);
        IWorkbenchWindow window = getSite().getWorkbenchWindow();
        // The same ActivationListener object serves as both the part listener and the shell
        // listener. All four registrations in init are reversed in dispose.
        window.getPartService().addPartListener(activationListener);
        window.getShell().addShellListener(activationListener);
        getSite().getWorkbenchWindow().getSelectionService().addSelectionListener(
                this);
        getCommandStack2().addCommandStackListener(this);

        // Actions need the edit domain and its command stack, which the constructor has already
        // created.
        initializeActions();

        site.getKeyBindingService().setScopes(
                new String[]{"com.elsanex.designer.scope"});
    }

    /*
      * (non-Javadoc)
      *
      * @see org.eclipse.ui.ISaveablePart#isSaveAsAllowed()
      */
    public boolean isSaveAsAllowed() {
        return true;
    }

    /**
     * The preview is regenerated each time it becomes active, so it reflects edits made on the
     * other pages.
     */
    public void setActivePart(DesignerEditor part) {
        super.setActivePart(part);
        if (part == previewPage) {
            previewPage.refreshPreview();
        }
    }

    /**
     * Each known type is compared with a Class loaded once by name and cached in a static field,
     * and the first match wins. For example, a request for IPropertySheetPage returns the lazily
     * built undoable sheet, and CommandStack returns the edit domain's stack. Other types go to
     * the active part if it is adaptable, and otherwise to the platform adapter manager.
     */
    public Object getAdapter(Class type) {
        if (type
                == (propertySheetPageClass == null ? (propertySheetPageClass =
                loadClass("org.eclipse.ui.views.properties.IPropertySheetPage"))
                        : propertySheetPageClass)) {
            return getPropertySheetPage();
        }
        else if (type
                == (commandStackClass == null ? (commandStackClass =
                loadClass("org.eclipse.gef.commands.CommandStack")) : commandStackClass)) {
            return getCommandStack2();
        }
        else if (type
                == (reportOutlineClass == null ? (reportOutlineClass =
                loadClass("com.elsanex.designer.fM"))
                        : reportOutlineClass)) {
            return getReportOutline();
        }
        else if (type
                == (contentOutlinePageClass == null ? (contentOutlinePageClass =
                loadClass("org.eclipse.ui.views.contentoutline.IContentOutlinePage"))
                        : contentOutlinePageClass)) {
            return getContentOutlinePage();
        }
        else if (type
                == (palettePageClass == null ? (palettePageClass =
                loadClass("org.eclipse.gef.ui.views.palette.PalettePage")) : palettePageClass)) {
            return getPalettePage();
        }
        if ((getActivePart() != null)
                && (getActivePart() instanceof IAdaptable)) {
            return ((IAdaptable) getActivePart()).getAdapter(type);
        }
        return Platform.getAdapterManager().getAdapter(this, type);
    }

    private PropertySheetPage getPropertySheetPage() {
        if (propertySheet == null) {
            propertySheet = new PropertySheetPage();
            // The undoable root entry routes property edits through the command stack, so they can
            // be undone and they mark the editor dirty.
            propertySheet.setRootEntry(GEFPlugin.createUndoablePropertySheetEntry(getCommandStack2()));
        }
        return propertySheet;
    }

    /**
     * Built once, on first call. Delete and F2 are bound only if the delete and direct-edit
     * actions are already registered at that time; actions registered later are not picked up.
     */
    public KeyHandler getKeyHandler() {
        if (keyHandler == null) {
            keyHandler = new KeyHandler();
            IAction action = null;

            // common gef actions
            action =
                    getActionRegistry().getAction(ActionFactory.DELETE.getId());
            if (action != null) {
                keyHandler.put(KeyStroke.getPressed(SWT.DEL, 127, 0), action);
            }
            action =
                    getActionRegistry().getAction(
                            GEFActionConstants.DIRECT_EDIT);
            if (action != null) {
                keyHandler.put(KeyStroke.getPressed(SWT.F2, 0), action);
            }
        }
        return keyHandler;
    }

    /**
     * Requests the workbench to close the editor.
     */
    public void closeEditor2(boolean save) {
        // With save=false the page closes the editor without saving; with true, the page saves
        // before closing.
        getSite().getPage().closeEditor(this, save);
    }

    public void dispose() {
        // Cleared first so that activation checks still queued by shellActivated return without
        // touching the file.
        inputReady = false;
        if (getEditorInput() != null) {
            ((FileEditorInput) getEditorInput()).getFile().getWorkspace().removeResourceChangeListener(
                    resourceListener);
        }
        IWorkbenchWindow window = getSite().getWorkbenchWindow();
        window.getSelectionService().removeSelectionListener(this);
        window.getPartService().removePartListener(activationListener);
        Shell shell = window.getShell();
        // The window's shell may already be disposed when the editor closes along with its window.
        if ((shell != null) && !shell.isDisposed()) {
            shell.removeShellListener(activationListener);
        }
        getCommandStack2().removeCommandStackListener(this);
        // Clearing the active tool deactivates whatever tool the edit domain was running.
        getEditDomain().setActiveTool(null);
        getActionRegistry().dispose();
        if (reportOutline != null) {
            reportOutline.dispose();
        }
        // deregister the model from cached data objects
        if (reportModel != null) {
            ReportFileManager.getInstance().uncacheReport(reportModel);
            reportModel = null;
        }
        super.dispose();
    }

    /*
      * (non-Javadoc)
      *
      * @see
      * org.eclipse.gef.commands.CommandStackListener#commandStackChanged(java.util.EventObject)
      */
    public void commandStackChanged(EventObject event) {
        updateActions(stateActions);
        setDirtyState(getCommandStack2().isDirty());
    }

    public void createActions() {
        // Runs during init through initializeActions, so the registry is filled before the first
        // action updates.
        EditorActionRegistrar.registerActions(this);
    }

    /**
     * Returns the action registry.
     *
     * @return the action registry
     */
    public ActionRegistry getActionRegistry() {
        // Created lazily, so getKeyHandler, updateActions and createActions all share a single
        // registry.
        if (actionRegistry == null) {
            actionRegistry = new ActionRegistry();
        }
        return actionRegistry;
    }

    public CommandStack getCommandStack2() {
        return getEditDomain().getCommandStack();
    }

    public DefaultEditDomain getEditDomain() {
        return editDomain;
    }

    /**
     * Returns the list of actions which are dependent on property changes.
     *
     * @return the list of property dependent actions
     */
    public List getPropertyActions() {
        return propertyActions;
    }

    /**
     * Returns the list of selection dependent actions.
     *
     * @return the list of actions dependent on selection changes
     */
    public List getSelectionActions() {
        return selectionActions;
    }

    /**
     * Returns the list of actions which are dependent on stack changes.
     *
     * @return the list of state dependent actions
     */
    public List getStateActions() {
        return stateActions;
    }

    /**
     * Creates this editor's actions and updates the property and state
     * dependent ones.
     */
    public void initializeActions() {
        // Actions must be registered before the update calls, which look them up by id.
        createActions();
        updateActions(propertyActions);
        updateActions(stateActions);
    }

    /**
     * Updates the specified actions, as specified by their id.
     *
     * @param actionIds the IDs of the actions to update
     */
    public void updateActions(List actionIds) {
        // Ids that have no registered action, or whose action is not an UpdateAction, are skipped.
        ActionRegistry ar = getActionRegistry();
        Iterator iterator = actionIds.iterator();
        while (iterator.hasNext()) {
            IAction action = ar.getAction(iterator.next());
            if (action instanceof UpdateAction) {
                ((UpdateAction) action).update();
            }
        }
    }

    /*
      * (non-Javadoc)
      *
      * @see
      * org.eclipse.ui.ISelectionListener#selectionChanged(org.eclipse.ui.IWorkbenchPart,
      * org.eclipse.jface.viewers.ISelection)
      */
    public void selectionChanged(IWorkbenchPart part, ISelection selection) {
        // Selection events arrive from every part in the window; a background editor ignores them.
        IWorkbenchPage page = getSite().getWorkbenchWindow().getActivePage();
        if ((page != null) && (this == page.getActiveEditor())) {
            updateActions(selectionActions);
        }
    }

    /*
      * (non-Javadoc)
      *
      * @see org.eclipse.ui.part.WorkbenchPart#firePropertyChange(int)
      */
    public void firePropertyChange(int property) {
        // Every property change, including the dirty events from setReportModel and setDirtyState,
        // also refreshes the property actions.
        super.firePropertyChange(property);
        updateActions(propertyActions);
    }

    public DesignerSession getReportDocument() {
        return reportModel.getReportModel();
    }

    /**
     * Returns the currently selected models in whichever view (design,
     * outline) is in focus.
     */
    public PasteableModel[] getSelectedModels() {
        EditPartViewer viewer = null;
        IWorkbenchPart part = null;
        IWorkbenchPage page =
                DesignerPlugin.getInstance().getWorkbench().getActiveWorkbenchWindow().getActivePage();
        DesignerEditor currentPart = getActivePart();
        if (currentPart == designPage) {
            if (designPage.hasOutlinePage()
                    && page.findView("org.eclipse.ui.views.ContentOutline") != null) {
                viewer = designPage.getOutlinePage().getViewer();
            }
            else {
                viewer = designPage.getViewer();
            }
        }
        else if (currentPart instanceof ReportGraphicalPage) {
            ReportGraphicalPage crosstabPage =
                    (ReportGraphicalPage) currentPart;
            if (crosstabPage.hasOutlinePage()
                    && page.findView("org.eclipse.ui.views.ContentOutline") != null) {
                viewer = crosstabPage.getOutlinePage().getViewer();
            }
            else {
                viewer = crosstabPage.getViewer();
            }
        }
        if (viewer == null) {
            return new PasteableModel[0];
        }
        List parts = viewer.getSelectedEditParts();
        PasteableModel[] models = new PasteableModel[parts.size()];
        for (int i = 0; i < models.length; i++) {
            models[i] = (PasteableModel) ((EditPart) parts.get(i)).getModel();
        }
        return models;
    }

    /**
     * Selects a single model in the current editor tab, attempting to select it
     * in the design panel.
     */
    public void selectModel(PasteableModel model) {
        // Prefers the design region; see the two-argument overload.
        selectModels(new PasteableModel[]{model});
    }

    /**
     * Selects the models in the current editor tab, attempting to select them
     * in the design panel.
     */
    public void selectModels(PasteableModel[] models) {
        selectModels(models, false);
    }

    /**
     * Selects a single model in the current editor tab, attempting to select it
     * in the design panel.
     *
     * @param preferOutline <code>true</code> if to prefer to select in the
     *                      outline region, <code>false</code> to prefer to select in the select
     *                      in the design region
     */
    private void selectModel(PasteableModel model, boolean preferOutline) {
        selectModels(new PasteableModel[]{model}, preferOutline);
    }

    /**
     * Selects the models in the current editor tab, attempting to select them
     * in the design panel.
     *
     * @param selectInOutline <code>true</code> if to prefer to select in the
     *                        outline region, <code>false</code> to prefer to select in the
     *                        design region
     */
    private void selectModels(PasteableModel[] models,
                              boolean selectInOutline) {
        if (models.length == 0) {
            return;
        }

        EditPartViewer viewer = null;
        EditorPageBase page = null;
        // Models inside a crosstab are selected on the crosstab's own page
        nV crosstab =
                (nV) models[0].findAncestor(crosstabModelClass
                        == null ? (crosstabModelClass =
                        loadClass("com.elsanex.designer.nV"))
                        : crosstabModelClass);
        // A crosstab found as its own ancestor is treated as a design page object, so the crosstab
        // is selected on the design page and its contents on its own page.
        if ((crosstab != null) && (models[0] != crosstab)) {
            ReportGraphicalPage crosstabPage = findPageByCrosstab(crosstab);
            // A crosstab whose page is not open cannot show the selection, so nothing happens.
            if (crosstabPage == null) {
                return;
            }
            // The outline viewer is used when the page has an outline page or the caller prefers
            // the outline.
            if (crosstabPage.hasOutlinePage() || selectInOutline) {
                viewer = crosstabPage.getOutlinePage().getViewer();
            }
            else {
                viewer = crosstabPage.getViewer();
            }
            page = crosstabPage;
        }
        else {
            // Same rule as for crosstab pages: the design viewer is used only when there is no
            // outline page and the outline is not preferred.
            if (!isOutlineShown() && !selectInOutline) {
                viewer = getDesignPage().getViewer();
            }
            else {
                viewer = getDesignController().getViewer();
            }
            page = designPage;
        }
        showPage(page);

        // Now create the multi-selection of edit parts
        EditPart[] parts = new EditPart[models.length];
        Map editPartRegistry = viewer.getEditPartRegistry();
        for (int i = 0; i < parts.length; i++) {
            parts[i] = (EditPart) editPartRegistry.get(models[i]);
            if (parts[i] == null) {
                // Something's not right
                return;
            }
        }

        viewer.setSelection(new StructuredSelection(parts));
    }

    /**
     * The preview goes into the main folder and every other part into the side folder. The tab's
     * data holds the part, so the folders' selection listeners can map a tab back to its part.
     */
    public Composite createPageControl(DesignerEditor editPart) {
        CTabFolder folder =
                (editPart != previewPage)
                        ? sideTabFolder : mainTabFolder;
        CTabItem item = new CTabItem(folder, SWT.NONE);
        Composite composite = new Composite(folder, SWT.NONE);
        composite.setLayout(new FillLayout());
        item.setControl(composite);
        item.setData(editPart);
        pageItems.put(editPart, item);

        // Show the page tabs once there is more than one page
        if (sideTabFolder.getItemCount() > 1) {
            // -1 is SWT.DEFAULT, which restores the computed tab height and reveals the tab strip
            // hidden in buildLayout.
            sideTabFolder.setTabHeight(-1);
            sideTabFolder.layout();
        }
        return composite;
    }

    /**
     * Called when a part has been removed: disposes its tab and drops its
     * outline page.
     */
    public void onPartAdded(DesignerEditor editPart) {
        // Removing the entry first means a second call for the same part finds nothing and does
        // nothing.
        CTabItem item = (CTabItem) pageItems.remove(editPart);
        if ((item != null) && !item.isDisposed()) {
            // The control is read before the item is disposed, and then disposed as well.
            Control control = item.getControl();
            item.dispose();
            control.dispose();

            if (editPart instanceof IAdaptable) {
                IContentOutlinePage page =
                        (IContentOutlinePage) ((IAdaptable) editPart).getAdapter(contentOutlinePageClass
                                == null ? (contentOutlinePageClass =
                                loadClass("org.eclipse.ui.views.contentoutline.IContentOutlinePage"))
                                        : contentOutlinePageClass);
                // The part's outline page is dropped from the shared holder so that it is not
                // shown again.
                getContentOutlinePage().removePage(page);
            }

            // The runnable rechecks disposal because the editor may close before it runs. It hides
            // the strip again, with height 0, once at most one page remains.
            mainTabFolder.getDisplay().asyncExec(new Runnable() {
                public void run() {
                    // Hide the page tabs when only one page remains
                    if (sideTabFolder != null
                            && !sideTabFolder.isDisposed()
                            && sideTabFolder.getItemCount() <= 1) {
                        sideTabFolder.setTabHeight(0);
                        sideTabFolder.layout();
                    }
                }
            });
        }
    }

    /**
     * Updates the title of a specific page.
     */
    public void setPageTitle(final DesignerEditor editPart, final String title) {
        // A null title shows as an empty tab label; the part must already have a tab in pageItems.
        CTabItem item = (CTabItem) pageItems.get(editPart);
        item.setText((title != null) ? title : "");
    }

    /**
     * Builds the bottom folder with a "Design" tab at index 0 that holds the flyout palette
     * composite, whose graphical control is the side folder. Part tabs are added later by
     * createPageControl.
     */
    public void buildLayout(final Composite parent) {
        mainTabFolder = new CTabFolder(parent, SWT.FLAT | SWT.BOTTOM);
        mainTabFolder.addListener(SWT.Selection, new Listener() {
            public void handleEvent(Event event) {
                // Selection events raised while a part is being removed are ignored so that a
                // disappearing page is not activated.
                if (isRemoving()) {
                    return;
                }
                DesignerEditor editPart =
                        (DesignerEditor) ((CTabItem) event.item).getData();
                // The Design tab carries no data, so selecting it activates the page currently
                // selected in the side folder; the preview tab's data is the preview part itself.
                if ((editPart == null) && (sideTabFolder != null)
                        && !sideTabFolder.isDisposed()
                        && (sideTabFolder.getSelection() != null)) {
                    // The design tab has no part of its own: use the page
                    // selected in the side folder.
                    editPart =
                            (DesignerEditor) sideTabFolder.getSelection().getData();
                }
                setActivePart(editPart);
            }
        });

        CTabItem item = new CTabItem(mainTabFolder, SWT.NONE);
        item.setText("Design");

        paletteComposite =
                new FlyoutPaletteComposite(mainTabFolder, SWT.NONE,
                        getSite().getPage(), getPaletteProvider(),
                        PaletteSettings.getInstance());

        sideTabFolder = new CTabFolder(paletteComposite, SWT.FLAT | SWT.TOP);
        sideTabFolder.setTabHeight(0);
        sideTabFolder.addListener(SWT.Selection, new Listener() {
            public void handleEvent(Event event) {
                if (isRemoving()) {
                    return;
                }
                CTabItem item = (CTabItem) event.item;
                setActivePart((DesignerEditor) item.getData());
            }
        });

        paletteComposite.setGraphicalControl(sideTabFolder);
        item.setControl(paletteComposite);

        // Sync up orphaned palette page to palette composite, if possible.
        if (palettePage != null) {
            paletteComposite.setExternalViewer(palettePage.getPaletteViewer());
            palettePage = null;
        }
    }

    /**
     * Shows the page corresponding to the given editpart.
     */
    public void showPage(DesignerEditor editPart) {
        CTabItem item = (CTabItem) pageItems.get(editPart);
        if (editPart == previewPage) {
            if (mainTabFolder.getSelection() != item) {
                TabSelector.selectTabItem(mainTabFolder, item);
            }
        }
        else {
            if (mainTabFolder.getSelectionIndex() != 0) {
                TabSelector.selectTab(mainTabFolder, 0);
            }
            if (sideTabFolder.getSelection() != item) {
                TabSelector.selectTabItem(sideTabFolder, item);
            }
        }
    }

    /**
     * Does nothing if the part is already active. Otherwise the part's control is made visible
     * unless it is disposed, and the outline holder switches to the part's outline page; a part
     * that is not adaptable passes null.
     */
    public void activatePart(DesignerEditor editPart) {
        if (getActivePart() == editPart) {
            return;
        }

        if (editPart != null) {
            CTabItem item = (CTabItem) pageItems.get(editPart);
            if (!item.getControl().isDisposed()) {
                item.getControl().setVisible(true);
            }
        }

        // Update outline page
        IContentOutlinePage page = null;
        if (editPart instanceof IAdaptable) {
            page =
                    (IContentOutlinePage) ((IAdaptable) editPart).getAdapter(contentOutlinePageClass
                            == null ? (contentOutlinePageClass =
                            loadClass("org.eclipse.ui.views.contentoutline.IContentOutlinePage"))
                                    : contentOutlinePageClass);
        }
        getContentOutlinePage().showPage(page);

        super.activatePart(editPart);
    }

    /**
     * Created once, so the flyout composite and the palette page share a single provider.
     */
    private final PaletteViewerProvider getPaletteProvider() {
        if (paletteProvider == null) {
            paletteProvider = createPaletteProvider();
        }
        return paletteProvider;
    }

    private PaletteViewerProvider createPaletteProvider() {
        // Each viewer the provider configures gets a customizer and a template drag source, so
        // palette entries can be dragged onto the design viewers.
        PaletteViewerProvider provider = new PaletteViewerProvider(editDomain) {
            public void configurePaletteViewer(PaletteViewer viewer) {
                super.configurePaletteViewer(viewer);
                viewer.setCustomizer(new NoOpPaletteCustomizer());
                // setup the template drag source
                viewer.addDragSourceListener(new TemplateTransferDragSourceListener(
                        viewer));
            }
        };
        return provider;
    }

    private ReportPalettePage createPalettePage() {
        ReportPalettePage page = new ReportPalettePage(getPaletteProvider());
        return page;
    }

    /**
     * Created when getAdapter is asked for a palette page; buildLayout may later pass its viewer
     * to the composite and clear this field.
     */
    private ReportPalettePage getPalettePage() {
        if (palettePage == null) {
            palettePage = createPalettePage();
        }
        return palettePage;
    }

    /**
     * Returns a copy, so callers cannot change the editor's list of crosstab pages.
     */
    public ReportGraphicalPage[] getEditorPages() {
        return (ReportGraphicalPage[]) editorPages.toArray(new ReportGraphicalPage[editorPages.size()]);
    }

    /**
     * Matches by identity on getReport(); returns null when the crosstab has no open page.
     */
    private ReportGraphicalPage findPageByCrosstab(nV crosstab) {
        ReportGraphicalPage[] pages = getEditorPages();
        for (int i = 0; i < pages.length; i++) {
            if (pages[i].getReport() == crosstab) {
                return pages[i];
            }
        }
        return null;
    }

    /**
     * Palette page that hands its viewer to the flyout palette composite while
     * it is shown.
     */
    private class ReportPalettePage extends PaletteViewerPage {
        public ReportPalettePage(PaletteViewerProvider provider) {
            super(provider);
        }

        public void createControl(Composite parent) {
            super.createControl(parent);
            if (paletteComposite != null) {
                paletteComposite.setExternalViewer(viewer);
            }
        }

        public void dispose() {
            if (paletteComposite != null) {
                paletteComposite.setExternalViewer(null);
            }
            super.dispose();
        }

        /**
         * Returns the PaletteViewer associated with this PaletteViewerPage.
         *
         * @return the palette viewer
         */
        public PaletteViewer getPaletteViewer() {
            return viewer;
        }
    }

    /**
     * Walks each workspace delta looking for this editor's input file, and reacts to deletion or
     * renaming of that file.
     */
    class ResourceChangeListener implements IResourceChangeListener,
            IResourceDeltaVisitor {
        public ResourceChangeListener() {
            super();
        }

        /**
         * Implements org.eclipse.core.resources.IResourceChangeListener
         *
         * @see org.eclipse.core.resources.IResourceChangeListener#resourceChanged(org.eclipse.core.resources.IResourceChangeEvent)
         */
        public void resourceChanged(IResourceChangeEvent event) {
            IResourceDelta delta = event.getDelta();
            try {
                // Some resource events carry no delta, so those are ignored. A failure while
                // walking the delta is only logged.
                if (delta != null) {
                    delta.accept(this);
                }
            }
            catch (CoreException ex) {
                DesignerPlugin.logError("Unexpected exception", ex);
            }
        }

        /**
         * Returning true lets the walk descend into children while looking for the input file;
         * false stops it once that file's delta has been handled. Both reactions are posted to the
         * UI thread with asyncExec, because resource notifications can arrive on other threads.
         */
        public boolean visit(IResourceDelta delta) {
            if (delta == null || !delta.getResource().equals(((FileEditorInput) getEditorInput()).getFile())) {
                return true;
            }

            if (delta.getKind() == IResourceDelta.REMOVED) {
                Display display = getSite().getShell().getDisplay();
                if ((IResourceDelta.MOVED_TO & delta.getFlags()) == 0) {
                    // file deleted: close the editor on the UI thread if it
                    // has no unsaved changes
                    display.asyncExec(new Runnable() {
                        public void run() {
                            // An editor with unsaved changes stays open; checkFileState then
                            // offers to save when it is next activated.
                            if (!isDirty()) {
                                closeEditor2(false);
                            }
                        }
                    });
                }
                else { // file renamed - keep editing the file.
                    final IFile file =
                            ResourcesPlugin.getWorkspace().getRoot().getFile(
                                    delta.getMovedToPath());
                    display.asyncExec(new Runnable() {
                        public void run() {
                            // A rename keeps the loaded design and only retargets the input and
                            // tab name to the new path.
                            updateInput(new FileEditorInput(file));
                        }
                    });
                }
            }
            else if (delta.getKind() == IResourceDelta.CHANGED) {
                // this will actually be processed at window activation.
            }
            return false;
        }
    }

    /**
     * Triggers checkFileState when this editor is the activated part, and again when the window's
     * shell is reactivated.
     */
    private class ActivationListener extends ShellAdapter implements
            IPartListener {

        /**
         * Last part activated in the window; a shell activation checks the file only while this
         * editor is that part.
         */
        private IWorkbenchPart activePart;
        /**
         * Stops checkFileState from starting again while a run is already in progress.
         */
        private boolean checking;
        private final ReportEditor editor = ReportEditor.this;

        public void partActivated(IWorkbenchPart part) {
            activePart = part;
            checkActivation();
        }

        public void partBroughtToTop(IWorkbenchPart part) {

        }

        public void partClosed(IWorkbenchPart part) {

        }

        public void partDeactivated(IWorkbenchPart part) {

        }

        public void partOpened(IWorkbenchPart part) {

        }

        public void shellActivated(ShellEvent e) {
            // Deferred, so the check runs after the shell activation has finished processing.
            e.widget.getDisplay().asyncExec(new Runnable() {
                public void run() {
                    checkActivation();
                }
            });
        }

        private void checkActivation() {
            // shell activation events also arrive after the editor is closed
            if (checking || !editor.inputReady) {
                return;
            }
            if (activePart == editor) {
                try {
                    checking = true;
                    checkFileState();
                }
                finally {
                    checking = false;
                }
            }
        }
    }

    /**
     * Class objects looked up by name on first use and shared by all editor instances; getAdapter,
     * selectModels, onPartAdded and activatePart each fill them in with a null check before use.
     */
    public static Class propertySheetPageClass;
    public static Class commandStackClass;
    public static Class reportOutlineClass;
    public static Class contentOutlinePageClass;
    public static Class palettePageClass;
    public static Class crosstabModelClass;

    /**
     * Uses Class.forName. A missing class becomes NoClassDefFoundError, an Error, so callers need
     * no checked exception handling.
     */
    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
