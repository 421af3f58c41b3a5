package com.elsanex.designer.editors;

import com.elsanex.designer.DataSourceException;
import com.elsanex.designer.DesignerPlugin;
import com.elsanex.designer.ErrorFormatter;
import com.elsanex.designer.DataSourceQuery;
import com.elsanex.designer.EditorPageBase;
import com.elsanex.designer.DataSourceChangeListener;
import com.elsanex.designer.PageModel;
import com.elsanex.designer.ReportSelectionProvider;
import com.elsanex.designer.RefreshAction;
import com.elsanex.designer.ExportReportAction;
import com.elsanex.designer.builder.ReportCompiler;
import com.elsanex.designer.viewer.ReportViewer;
import com.elsanex.designer.viewer.StatusBar;
import com.elsanex.designer.viewer.actions.FirstPageAction;
import com.elsanex.designer.viewer.actions.LastPageAction;
import com.elsanex.designer.viewer.actions.NativePrintAction;
import com.elsanex.designer.viewer.actions.NextPageAction;
import com.elsanex.designer.viewer.actions.PreviousPageAction;
import com.elsanex.designer.viewer.actions.ZoomActualSizeAction;
import com.elsanex.designer.viewer.actions.ZoomComboContributionItem;
import com.elsanex.designer.viewer.actions.ZoomFitPageAction;
import com.elsanex.designer.viewer.actions.ZoomFitPageWidthAction;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

/**
 * Editor page that fills and shows the report preview. It has a toolbar for paging, zoom, refresh
 * and choosing the data source, and a status bar below the viewer.
 */
public final class DocumentHolder extends EditorPageBase {
    ReportEditor editor;
    DataSourceQuery reportInput;
    ReportViewer viewer = new ReportViewer(2048);
    String statusMessage;
    private Composite container;
    private Control viewerControl;
    private ToolBarManager toolBarManager;
    DataSourceChangeListener dataSourceItem;
    private ActionRegistry actionRegistry;

    /**
     * The registry starts with one export action and is handed out through getAdapter.
     */
    public DocumentHolder(ReportEditor paramIPageSite) {
        super(paramIPageSite);
        this.editor = paramIPageSite;
        this.actionRegistry = new ActionRegistry();
        ExportReportAction localExportReportAction = new ExportReportAction(this.editor);
        this.actionRegistry.registerAction(localExportReportAction);
    }

    /**
     * Swaps in a fresh registry holding a new export action, the same as the constructor builds.
     */
    private void resetActionRegistry() {
        this.actionRegistry = new ActionRegistry();
        ExportReportAction localExportReportAction = new ExportReportAction(this.editor);
        this.actionRegistry.registerAction(localExportReportAction);
    }

    @Override
    public final void setModel(PageModel paramPageModel) {
        super.setModel(paramPageModel);
        // Each model gets its own new selection provider.
        paramPageModel.setSelectionProvider(new ReportSelectionProvider());
    }

    /**
     * Builds three rows in one column: toolbar, viewer, status bar. dataSourceItem is only created
     * here, so setReportInput and prepareReport need this to have run first.
     */
    public final void createControl(Composite paramComposite) {
        this.container = new Composite(paramComposite, 0);
        GridLayout localGridLayout = new GridLayout(1, false);
        localGridLayout.marginHeight = 1;
        localGridLayout.marginWidth = 0;
        localGridLayout.verticalSpacing = 1;
        this.container.setLayout(localGridLayout);

        this.container.addDisposeListener(new OutlineDisposeListener(this));

        this.toolBarManager = new ToolBarManager(8388672);
        // Native printing is offered only on win32.
        if (SWT.getPlatform().equals("win32")) {
            this.toolBarManager.add(new NativePrintAction(this.viewer));
        }

        this.toolBarManager.add(new RefreshAction(this));
        this.toolBarManager.add(new Separator());
        this.toolBarManager.add(new FirstPageAction(this.viewer));
        this.toolBarManager.add(new PreviousPageAction(this.viewer));
        this.toolBarManager.add(new NextPageAction(this.viewer));
        this.toolBarManager.add(new LastPageAction(this.viewer));
        this.toolBarManager.add(new Separator());

        this.toolBarManager.add(this.dataSourceItem = new DataSourceChangeListener(this));

        this.toolBarManager.add(new Separator());

        this.toolBarManager.add(new ZoomActualSizeAction(this.viewer));
        this.toolBarManager.add(new ZoomFitPageAction(this.viewer));
        this.toolBarManager.add(new ZoomFitPageWidthAction(this.viewer));
        this.toolBarManager.add(new Separator());
        this.toolBarManager.add(new ZoomComboContributionItem(this.viewer));

        // The toolbar sits in its own fill-layout composite so it stretches across its row.
        Composite localComposite = new Composite(this.container, 0);
        localComposite.setLayout(new FillLayout());
        localComposite.setLayoutData(new GridData(768));
        this.toolBarManager.createControl(localComposite);

        this.viewerControl = this.viewer.createControl(this.container);
        this.viewerControl.setLayoutData(new GridData(1808));

        StatusBar localStatusBar = new StatusBar();
        localStatusBar.setReportViewer(this.viewer);
        Control localControl = localStatusBar.createControl(this.container);
        localControl.setLayoutData(new GridData(768));

        this.container.pack();
        setControl(this.container);
    }

    @Override
    public final void refresh() {
        super.refresh();
        // The toolbar is nulled after dispose so a second refresh does not dispose it again.
        if (this.toolBarManager != null) {
            this.toolBarManager.dispose();
            this.toolBarManager = null;
        }
        this.actionRegistry.dispose();
        resetActionRegistry();
    }

    private Object getReportInput() {
        return this.reportInput;
    }

    public final void showPreview() {
        // Without input there is nothing to preview.
        if (this.reportInput == null) return;
        if ((!this.reportInput.isModified()) && (!this.reportInput.needsCompile()) && (!this.reportInput.isOutdated())) {
            // Nothing changed: only show the already filled document if the viewer lost it
            if ((!this.viewer.hasDocument()) && (this.reportInput.getJasperPrint() != null)) {
                BusyIndicator.showWhile(null, new DocumentUpdater(this));
            }
            return;
        }
        // Something changed, so rebuild and refill with compiling allowed.
        runPreview(true);
    }

    /**
     * paramBoolean true allows a project build and drops an invalid compiled report; false only
     * refills, as after a data source change. statusMessage carries the outcome: null shows the
     * filled document, any text replaces the document with that text.
     */
    public final void runPreview(boolean paramBoolean) {
        IProgressMonitor localIProgressMonitor = null;
        ProgressMonitorDialog localProgressMonitorDialog = new ProgressMonitorDialog(this.container.getShell());
        try {
            // Must be cleared first; prepareReport sets it when no data source is selected, the
            // report has compile errors or the fill has no pages.
            this.statusMessage = null;
            // Forked and cancelable, so prepareReport runs off the UI thread.
            localProgressMonitorDialog.run(true, true, new PreviewOperation(this, paramBoolean));
        } catch (InvocationTargetException localInvocationTargetException) {
            DesignerPlugin.logError("Preview problem", localInvocationTargetException);
            this.statusMessage = ("Error: " + ErrorFormatter.getMessageText(localInvocationTargetException));
        } catch (InterruptedException localInterruptedException) {
            // An interrupt counts as a cancel only when the monitor says so; any other interrupt
            // is logged as an error.
            localIProgressMonitor = localProgressMonitorDialog.getProgressMonitor();
            if (localIProgressMonitor.isCanceled()) {
                this.statusMessage = "Preview cancelled.";
            } else {
                DesignerPlugin.logError("Preview problem", localInterruptedException);
                this.statusMessage = ("Error: " + ErrorFormatter.getMessageText(localInterruptedException));
            }
        } catch (OperationCanceledException localOperationCanceledException) {
            localIProgressMonitor = localProgressMonitorDialog.getProgressMonitor();
            if (localIProgressMonitor.isCanceled()) {
                this.statusMessage = "Preview cancelled.";
            } else {
                DesignerPlugin.logError("Preview problem", localOperationCanceledException);
                this.statusMessage = ("Error: " + ErrorFormatter.getMessageText(localOperationCanceledException));
            }
        } finally {
            if (this.statusMessage != null)
                this.viewer.unsetDocument(this.statusMessage);
            else
                BusyIndicator.showWhile(null, new DocumentSetter(this));
        }
    }

    /**
     * Turns a cancel request into InterruptedException, which runPreview reports as "Preview
     * cancelled."
     */
    private static void checkCancelled(IProgressMonitor paramIProgressMonitor) throws InterruptedException {
        if (paramIProgressMonitor.isCanceled())
            throw new InterruptedException();
    }

    /**
     * Three work units: build, compile, fill. Stops with only a message when no data source is
     * selected or the selected one is no longer in the view preferences.
     */
    void prepareReport(IProgressMonitor paramIProgressMonitor, boolean paramBoolean)
            throws CoreException, InterruptedException, IOException, DataSourceException, InvocationTargetException {
        if ((this.dataSourceItem.getSelectedDataSource() == null) ||
                (!DesignerPlugin.getInstance().getViewPreferences().hasDataSource(this.dataSourceItem.getSelectedDataSource()))) {
            this.statusMessage = "Please select a data source";
        } else {
            paramIProgressMonitor.beginTask("ElsaNex. Preparing Preview...", 3);

            // Dropping the compiled report forces a new compile below.
            if ((!this.reportInput.isCompiledReportValid()) && (paramBoolean))
            {
                this.reportInput.setJasperReport((JasperReport) null);
            }

            if (this.editor.isDirty()) {
                checkCancelled(paramIProgressMonitor);

                // Saving touches the editor, so it runs on the UI thread and blocks this worker
                // until done.
                Display.getDefault().syncExec(new SaveRunnable(this, paramIProgressMonitor));
            }

            if ((paramBoolean) && (this.reportInput.needsCompile())) {
                checkCancelled(paramIProgressMonitor);
                this.reportInput.getFile().
                  getProject().
                  build(10, new SubProgressMonitor(paramIProgressMonitor, 1));
            } else {
                paramIProgressMonitor.worked(1);
            }
            // Checked again because the build above may already have compiled the report.
            if (this.reportInput.needsCompile()) {
                checkCancelled(paramIProgressMonitor);
                ReportCompiler localReportCompiler = new ReportCompiler(this.reportInput.getFile().getProject());
                localReportCompiler.compileReport(this.reportInput, paramIProgressMonitor);
            }
            paramIProgressMonitor.worked(1);
            // A report with compile errors is never filled.
            if (this.reportInput.hasCompilationErrors()) {
                this.statusMessage = "Preview is not available. Please correct the compilation errors first.";
            } else {
                checkCancelled(paramIProgressMonitor);
                paramIProgressMonitor.subTask("Filling report from data source: " + this.dataSourceItem.getSelectedDataSource());

                JasperPrint localJasperPrint = DesignerPlugin.getInstance().getViewPreferences().fillReport(this.dataSourceItem.getSelectedDataSource(), this.reportInput, null, paramIProgressMonitor);

                // Stored even when it has no pages, so showPreview can reuse it later without
                // refilling.
                this.reportInput.setJasperPrint(localJasperPrint);

                paramIProgressMonitor.worked(1);

                if ((localJasperPrint.getPages() == null) || (localJasperPrint.getPages().isEmpty())) {
                    this.statusMessage = "No pages. Perhaps the data source is empty.";
                }
            }

            // A cancel here still ends in "Preview cancelled.", although the print stays stored on
            // the input.
            checkCancelled(paramIProgressMonitor);

            paramIProgressMonitor.done();
        }
    }

    /**
     * Picks the data source: the stored name if the view preferences know it, else the design
     * default if known; otherwise the current selection stays.
     */
    public final void setReportInput(Object paramObject) {
        this.reportInput = ((DataSourceQuery) paramObject);
        if (this.reportInput != null)
            try {
                String str = this.reportInput.getDataSourceName();
                if ((str == null) || (!DesignerPlugin.getInstance().getViewPreferences().hasDataSource(str))) {
                    str = this.reportInput.getDesign().getDefaultDataSource();
                }
                if ((str != null) && (DesignerPlugin.getInstance().getViewPreferences().hasDataSource(str))) {
                    this.dataSourceItem.setSelectedDataSource(str);
                }
            } catch (CoreException localCoreException) {
                // A failed property read leaves the selection as it was.
                DesignerPlugin.logError("Failed to read a persistent property", localCoreException);
            }
    }

    /**
     * The preview is refilled even when storing the name fails, and no build is requested.
     */
    public final void saveDataSource(String paramString) {
        try {
            this.reportInput.setDataSourceName(paramString);
        } catch (CoreException localCoreException) {
            DesignerPlugin.logError("Failed to set persistent property", localCoreException);
        }
        runPreview(false);
    }

    @Override
    public final void activate() {
        // The control may already be disposed when the page is activated.
        if ((this.viewerControl != null) && (!this.viewerControl.isDisposed()))
            this.viewerControl.setFocus();
    }

    /**
     * ActionRegistry gets this page's own registry; any other type goes to the platform adapter
     * manager.
     */
    public final Object getAdapter(Class paramClass) {
        Object localObject;
        if (paramClass == ActionRegistry.class)
            localObject = this.actionRegistry;
        else {
            localObject = Platform.getAdapterManager().getAdapter(this, paramClass);
        }
        return localObject;
    }
}
