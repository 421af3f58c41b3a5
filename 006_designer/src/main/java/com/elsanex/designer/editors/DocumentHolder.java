/*
 * Provides a report preview page with a toolbar, a report viewer and a status bar, and fills the
 * report from a chosen data source on demand. createControl must run before setReportInput and
 * runPreview, since it creates the data source item and the container whose shell parents the
 * progress dialog. runPreview runs a cancellable operation in a progress dialog. prepareReport
 * saves, builds or compiles, and fills the report. The shared statusMessage field decides whether
 * the viewer shows the filled document or a text.
 */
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

import org.eclipse.core.resources.IncrementalProjectBuilder;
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

public final class DocumentHolder extends EditorPageBase {
    ReportEditor editor;
    /**
     * Report being previewed; while it is null showPreview does nothing.
     */
    DataSourceQuery reportInput;
    ReportViewer viewer = new ReportViewer(SWT.BORDER);
    /**
     * Outcome of the last preview run: null means show the document, any text replaces it.
     */
    String statusMessage;
    private Composite container;
    private Control viewerControl;
    private ToolBarManager toolBarManager;
    /**
     * Created in createControl; prepareReport reads the selected data source from it and
     * setReportInput writes it.
     */
    DataSourceChangeListener dataSourceItem;
    private ActionRegistry actionRegistry;

    public DocumentHolder(ReportEditor editor) {
        super(editor);
        this.editor = editor;
        // Built here so getAdapter can hand out an action registry before any control exists.
        resetActionRegistry();
    }

    /**
     * Each call makes a fresh registry holding only the export action; refresh disposes the
     * previous one before calling this.
     */
    private void resetActionRegistry() {
        this.actionRegistry = new ActionRegistry();
        this.actionRegistry.registerAction(new ExportReportAction(this.editor));
    }

    @Override
    public final void setModel(PageModel model) {
        super.setModel(model);
        model.setSelectionProvider(new ReportSelectionProvider());
    }

    public final void createControl(Composite parent) {
        this.container = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(1, false);
        layout.marginHeight = 1;
        layout.marginWidth = 0;
        layout.verticalSpacing = 1;
        this.container.setLayout(layout);

        this.container.addDisposeListener(new OutlineDisposeListener(this));

        this.toolBarManager = new ToolBarManager(SWT.FLAT | SWT.WRAP);
        // The native print action is added only on the win32 windowing platform.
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

        // The toolbar row fills the width, the viewer takes all remaining space, and the status
        // bar sits below it.
        Composite toolBarComposite = new Composite(this.container, SWT.NONE);
        toolBarComposite.setLayout(new FillLayout());
        toolBarComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        this.toolBarManager.createControl(toolBarComposite);

        this.viewerControl = this.viewer.createControl(this.container);
        this.viewerControl.setLayoutData(new GridData(GridData.FILL_BOTH));

        StatusBar statusBar = new StatusBar();
        statusBar.setReportViewer(this.viewer);
        Control statusBarControl = statusBar.createControl(this.container);
        statusBarControl.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        this.container.pack();
        setControl(this.container);
    }

    @Override
    public final void refresh() {
        super.refresh();
        // The null check and reset keep a second refresh from disposing the same toolbar twice.
        if (this.toolBarManager != null) {
            this.toolBarManager.dispose();
            this.toolBarManager = null;
        }
        // Disposing and then recreating means getAdapter never returns a disposed registry.
        this.actionRegistry.dispose();
        resetActionRegistry();
    }

    private Object getReportInput() {
        return this.reportInput;
    }

    public final void showPreview() {
        if (this.reportInput == null) return;
        // When the input is unmodified, compiled and not outdated, no refill happens; the stored
        // print is only reshown if the viewer has no document.
        if ((!this.reportInput.isModified()) && (!this.reportInput.needsCompile()) && (!this.reportInput.isOutdated())) {
            // Nothing changed: only show the already filled document if the viewer lost it
            if ((!this.viewer.hasDocument()) && (this.reportInput.getJasperPrint() != null)) {
                BusyIndicator.showWhile(null, new DocumentUpdater(this));
            }
            return;
        }
        runPreview(true);
    }

    /**
     * rebuild true allows a project build and drops an invalid compiled report; false only
     * refills, as after a data source change. statusMessage carries the outcome: null shows the
     * filled document, any text replaces the document with that text.
     */
    public final void runPreview(boolean rebuild) {
        IProgressMonitor monitor = null;
        ProgressMonitorDialog dialog = new ProgressMonitorDialog(this.container.getShell());
        try {
            // Cleared first so a message left by the previous run cannot hide a newly filled
            // document.
            this.statusMessage = null;
            // Runs the operation forked and cancelable; failures inside surface here as
            // InvocationTargetException or InterruptedException.
            dialog.run(true, true, new PreviewOperation(this, rebuild));
        } catch (InvocationTargetException e) {
            DesignerPlugin.logError("Preview problem", e);
            this.statusMessage = ("Error: " + ErrorFormatter.getMessageText(e));
        } catch (InterruptedException e) {
            // Cancellation and other interruptions both arrive as InterruptedException, so the
            // monitor tells them apart: a cancelled monitor gives the cancelled text, otherwise
            // the error is logged.
            monitor = dialog.getProgressMonitor();
            if (monitor.isCanceled()) {
                this.statusMessage = "Preview cancelled.";
            } else {
                DesignerPlugin.logError("Preview problem", e);
                this.statusMessage = ("Error: " + ErrorFormatter.getMessageText(e));
            }
        } catch (OperationCanceledException e) {
            monitor = dialog.getProgressMonitor();
            if (monitor.isCanceled()) {
                this.statusMessage = "Preview cancelled.";
            } else {
                DesignerPlugin.logError("Preview problem", e);
                this.statusMessage = ("Error: " + ErrorFormatter.getMessageText(e));
            }
        } finally {
            // Whatever the path, the viewer ends up showing either the message text or, under a
            // busy cursor, the filled document.
            if (this.statusMessage != null)
                this.viewer.unsetDocument(this.statusMessage);
            else
                BusyIndicator.showWhile(null, new DocumentSetter(this));
        }
    }

    /**
     * Turns a cancel request into InterruptedException; runPreview shows the cancelled text when
     * the dialog's monitor reports cancellation.
     */
    private static void checkCancelled(IProgressMonitor monitor) throws InterruptedException {
        if (monitor.isCanceled())
            throw new InterruptedException();
    }

    /**
     * With no usable data source only the message is set and no task starts. Otherwise three work
     * units are counted: build, compile and fill.
     */
    void prepareReport(IProgressMonitor monitor, boolean rebuild)
            throws CoreException, InterruptedException, IOException, DataSourceException, InvocationTargetException {
        if ((this.dataSourceItem.getSelectedDataSource() == null) ||
                (!DesignerPlugin.getInstance().getViewPreferences().hasDataSource(this.dataSourceItem.getSelectedDataSource()))) {
            this.statusMessage = "Please select a data source";
        } else {
            monitor.beginTask("ElsaNex. Preparing Preview...", 3);

            // Only with rebuild true is an invalid compiled report dropped; a refill after a data
            // source change keeps it.
            if ((!this.reportInput.isCompiledReportValid()) && (rebuild))
            {
                this.reportInput.setJasperReport(null);
            }

            if (this.editor.isDirty()) {
                checkCancelled(monitor);

                // syncExec runs the save on the display thread and blocks until it ends, so the
                // build and compile below see the saved file.
                Display.getDefault().syncExec(new SaveRunnable(this, monitor));
            }

            if ((rebuild) && (this.reportInput.needsCompile())) {
                checkCancelled(monitor);
                this.reportInput.getFile().
                  getProject().
                  build(IncrementalProjectBuilder.INCREMENTAL_BUILD, new SubProgressMonitor(monitor, 1));
            } else {
                // Marks the build unit done when no build runs, so the total still reaches three.
                monitor.worked(1);
            }
            // Checked again after the build: if the report still needs compiling, or the build was
            // skipped, it is compiled directly.
            if (this.reportInput.needsCompile()) {
                checkCancelled(monitor);
                ReportCompiler compiler = new ReportCompiler(this.reportInput.getFile().getProject());
                compiler.compileReport(this.reportInput, monitor);
            }
            monitor.worked(1);
            // With compilation errors the fill is skipped and only the message is set.
            if (this.reportInput.hasCompilationErrors()) {
                this.statusMessage = "Preview is not available. Please correct the compilation errors first.";
            } else {
                checkCancelled(monitor);
                monitor.subTask("Filling report from data source: " + this.dataSourceItem.getSelectedDataSource());

                JasperPrint print = DesignerPlugin.getInstance().getViewPreferences().fillReport(this.dataSourceItem.getSelectedDataSource(), this.reportInput, null, monitor);

                // Stored on the input so showPreview can reshow it later without refilling.
                this.reportInput.setJasperPrint(print);

                monitor.worked(1);

                // An empty print is still stored, but the message replaces it in the viewer.
                if ((print.getPages() == null) || (print.getPages().isEmpty())) {
                    this.statusMessage = "No pages. Perhaps the data source is empty.";
                }
            }

            // A cancel arriving after the fill still throws, so a finished print is not shown once
            // the user has cancelled.
            checkCancelled(monitor);

            monitor.done();
        }
    }

    /**
     * The stored name is used if the preferences know it; otherwise the design's default is tried.
     * For example, a stored "A" that is unknown falls back to the default, and if that is also
     * unknown the selection stays as it was. A null input skips all of this.
     */
    public final void setReportInput(Object input) {
        this.reportInput = ((DataSourceQuery) input);
        if (this.reportInput != null)
            try {
                String dataSourceName = this.reportInput.getDataSourceName();
                if ((dataSourceName == null) || (!DesignerPlugin.getInstance().getViewPreferences().hasDataSource(dataSourceName))) {
                    dataSourceName = this.reportInput.getDesign().getDefaultDataSource();
                }
                if ((dataSourceName != null) && (DesignerPlugin.getInstance().getViewPreferences().hasDataSource(dataSourceName))) {
                    this.dataSourceItem.setSelectedDataSource(dataSourceName);
                }
            } catch (CoreException e) {
                // A failed property read is only logged; the current selection is left unchanged.
                DesignerPlugin.logError("Failed to read a persistent property", e);
            }
    }

    /**
     * Saves the choice, then refills without a project build. The preview runs even if saving the
     * property fails.
     */
    public final void saveDataSource(String dataSourceName) {
        try {
            this.reportInput.setDataSourceName(dataSourceName);
        } catch (CoreException e) {
            DesignerPlugin.logError("Failed to set persistent property", e);
        }
        runPreview(false);
    }

    @Override
    public final void activate() {
        // Focus is set only once the viewer control exists and is not disposed.
        if ((this.viewerControl != null) && (!this.viewerControl.isDisposed()))
            this.viewerControl.setFocus();
    }

    public final Object getAdapter(Class adapter) {
        Object result;
        // The page's own registry answers ActionRegistry requests; all other types go to the
        // platform adapter manager.
        if (adapter == ActionRegistry.class)
            result = this.actionRegistry;
        else {
            result = Platform.getAdapterManager().getAdapter(this, adapter);
        }
        return result;
    }
}
