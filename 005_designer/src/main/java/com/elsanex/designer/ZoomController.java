/*
 * Provides a report preview page: a toolbar with print, refresh, paging, data source and zoom
 * controls, a report viewer and a status bar, stacked in one column. setInput picks the document's
 * data source, and refreshPreview or setDataSource lead to runPreview. runPreview runs
 * preparePreview in a forked, cancellable progress dialog, which saves, builds or compiles, and
 * then fills the report. preparePreview reports problems through the shared message field, and the
 * finally block of runPreview shows either that message or the filled print in the viewer.
 * createPartControl must run before setInput or a preview, because the data source combo and the
 * container are created there.
 */
package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;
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

import java.lang.reflect.InvocationTargetException;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;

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
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

public class ZoomController extends ReportEditorPage {

    private ReportEditor editor;
    private ReportDocument input;
    /**
     * Created with the page; its control is only built in createPartControl, and the toolbar
     * actions are bound to this instance.
     */
    private ReportViewer viewer = new ReportViewer(SWT.BORDER);
    /**
     * Shared between preparePreview, which runs off the UI thread, and runPreview; null means the
     * filled print is shown, and any other text is shown in its place.
     */
    private String message;
    private Composite container;
    private Control control2;
    private ToolBarManager toolBar;
    private DataSourceComboItem dataSourceItem;
    
    /**
     * Page-local registry holding the export action, handed out through getAdapter.
     */
    private ActionRegistry actionRegistry;
    
    public ZoomController(ReportEditor editor) {
        super(editor);
        this.editor = editor;
        
        initActions();
    }

    private void initActions() {
        actionRegistry = new ActionRegistry();
        
        ExportReportAction exportAction = new ExportReportAction(editor);
        actionRegistry.registerAction(exportAction);
    }
    
    public void init(ReportEditorPageSite site) throws PartInitException {
        super.init(site);
        // The site gets its own SimpleSelectionProvider rather than one taken from the viewer.
        site.setSelectionProvider(new SimpleSelectionProvider());
    }
    
    public void createPartControl(Composite parent) {
        container = new Composite(parent, SWT.NONE);
        GridLayout gridLayout = new GridLayout(1, false);
        gridLayout.marginHeight = 1;
        gridLayout.marginWidth = 0;
        gridLayout.verticalSpacing = 1;
        container.setLayout(gridLayout);

        // Disposing the container also disposes the page, so dispose can run more than once, which
        // is why it clears toolBar after disposing it.
        container.addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent evt) {
                dispose();
            }
        });

        toolBar = new ToolBarManager(SWT.FLAT | SWT.WRAP);
        // The native print action is added only on the win32 SWT platform.
        if(SWT.getPlatform().equals("win32")) {
            toolBar.add(new NativePrintAction(viewer));
        }
        toolBar.add(new RefreshAction(this));
        toolBar.add(new Separator());
        toolBar.add(new FirstPageAction(viewer));
        toolBar.add(new PreviousPageAction(viewer));
        toolBar.add(new NextPageAction(viewer));
        toolBar.add(new LastPageAction(viewer));
        toolBar.add(new Separator());
        // dataSourceItem is assigned here, so setInput and preparePreview depend on
        // createPartControl having run.
        toolBar.add(dataSourceItem = new DataSourceComboItem(this));
        toolBar.add(new Separator());
        toolBar.add(new ZoomActualSizeAction(viewer));
        toolBar.add(new ZoomFitPageAction(viewer));
        toolBar.add(new ZoomFitPageWidthAction(viewer));
        toolBar.add(new Separator());
        toolBar.add(new ZoomComboContributionItem(viewer));

        // The toolbar sits in its own fill-layout composite spanning the width; the viewer below
        // grabs the remaining space, and the status bar takes the last row.
        Composite control1 = new Composite(container, SWT.NONE);
        control1.setLayout(new FillLayout());
        control1.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        toolBar.createControl(control1);

        control2 = viewer.createControl(container);
        control2.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL |
                GridData.FILL_BOTH));

        StatusBar statusBar = new StatusBar();
        statusBar.setReportViewer(viewer);
        Control control3 = statusBar.createControl(container);
        control3.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        container.pack();
        setControl(container);
    }

    public void dispose() {
        super.dispose();

        if(toolBar != null) {
            toolBar.dispose();
            toolBar = null;
        }
        
        actionRegistry.dispose();
        // The registry is recreated after disposal so that getAdapter keeps returning a registry
        // with the export action.
        initActions();
    }

    public Object getInput2() {
        return input;
    }

    public void refreshPreview() {
        // Rebuilds when the document changed or its compiled or filled output is outdated.
        // Otherwise, if the viewer is empty but a filled print is cached, that print is shown
        // without compiling or filling again. In every other case nothing happens.
        if(input == null) return;
        if(input.isModified() || input.isCompiledOutdated() || input.isFillOutdated()) {
            runPreview(true);
        } else if(!viewer.hasDocument() && input.getFilledPrint() != null) {
            BusyIndicator.showWhile(null, new Runnable() {
                public void run() {
                    viewer.setDocument(input.getFilledPrint());
                }
            });
        }
    }

    public void runPreview(final boolean rebuild) {
         // The dialog runs the work in a forked thread and allows cancelling; the finally block
         // then updates the viewer on the calling thread.
         ProgressMonitorDialog progress = new ProgressMonitorDialog(container.getShell());

        try {
            // Cleared first so that a message left by an earlier run does not hide this run's
            // result.
            message = null;
            progress.run(true, true, new WorkspaceModifyOperation() {
                public void execute(IProgressMonitor mon) throws InvocationTargetException, InterruptedException {
                    try {
                        preparePreview(mon, rebuild);
                    } catch (RuntimeException e) {
                        throw e;
                    } catch (InvocationTargetException e) {
                        throw e;  // avoids double wrapping.
                    } catch (InterruptedException e) {
                        throw e;  // avoids double wrapping.
                    } catch (Exception e) {
                        DesignerPlugin.logError("Preview preparation error", e);
                        throw new InvocationTargetException(e);
                    }
                }
            });
        } catch(InvocationTargetException e) {
            DesignerPlugin.logError("Preview problem", e);
            message = "Error: " + ExceptionMessages.getMessageText(e);
        } catch(OperationCanceledException e) {
            // A cancellation message is shown only when the monitor was really cancelled;
            // otherwise the exception is logged and reported as an error.
            if(progress.getProgressMonitor().isCanceled()) {
                message = "Preview cancelled.";
            } else {
                DesignerPlugin.logError("Preview problem", e);
                message = "Error: " + ExceptionMessages.getMessageText(e);
            }
        } catch(InterruptedException e) {
            if(progress.getProgressMonitor().isCanceled()) {
                message = "Preview cancelled.";
            } else {
                DesignerPlugin.logError("Preview problem", e);
                message = "Error: " + ExceptionMessages.getMessageText(e);
            }
        } finally {
            // show either the message or the filled report
            if(message != null) {
                // unsetDocument shows the text instead of a report, so messages set by
                // preparePreview, such as the missing data source or no pages cases, replace the
                // preview even though no exception occurred.
                viewer.unsetDocument(message);
            } else {
                BusyIndicator.showWhile(null, new Runnable() {
                    public void run() {
                        // Shows the print stored on the document by preparePreview.
                        viewer.setDocument(input.getFilledPrint());
                    }
                });
            }
        }
     }

     /**
      * Checks if the user has cancelled the progress monitor.
      *
      * @param monitor Progress monitor.
      * @throws InterruptedException Thrown if the monitor was cancelled.
      */
     private void checkCancelled(IProgressMonitor monitor) throws InterruptedException {
         if(monitor.isCanceled()) {
             throw new InterruptedException();
         }
     }

    private void preparePreview(IProgressMonitor monitor, final boolean rebuild) throws Exception {
        // Without a selected and defined data source, the method returns before beginTask and
        // leaves only the message for runPreview to show.
        if(dataSourceItem.getSelectedDataSource() == null || !DesignerPlugin.getInstance().getSettings().isDataSourceDefined(dataSourceItem.getSelectedDataSource())) {
            message = "Please select a data source";
            return;
        }
        // Three units are planned: the build, compile and fill steps each report one.
        monitor.beginTask("ElsaNex. Preparing Preview...", 3);

        // For a report that does not use a data source, a requested rebuild drops the cached
        // compiled report.
        if(!input.isUsesDatasource() && rebuild) {
            input.setCompiledReport((JasperReport) null);
        }
        if(editor.isDirty()) {
            checkCancelled(monitor);
            // The editor is saved on the UI thread through syncExec, because this method runs in
            // the dialog's forked thread.
            Display.getDefault().syncExec(new Runnable() { public void run() {
                editor.doSave( new SubProgressMonitor(monitor, 1));
            }});
        }

        // An incremental project build is tried only when rebuilding; otherwise the build unit is
        // marked as done so that progress still advances.
        if(rebuild && input.isCompiledOutdated()) {
            checkCancelled(monitor);
            input.getSourceFile().getProject().build(IncrementalProjectBuilder.INCREMENTAL_BUILD,
                    new SubProgressMonitor(monitor, 1));
        } else {
            monitor.worked(1);
        }

        if(input.isCompiledOutdated()) {
            // still outdated after the build step, so compile directly:
            checkCancelled(monitor);
            // Direct compilation covers a report that the build did not bring up to date, and also
            // a run without rebuild.
            ReportCompiler compiler = new ReportCompiler(input.getSourceFile().getProject());
            compiler.compile(input, monitor);
        }
        monitor.worked(1);

        // A stale document skips the fill and only sets the message, so no new print is stored.
        if(input.isStale()) {
            message = "Preview is not available. Please correct the compilation errors first.";
        } else {
            checkCancelled(monitor);
            monitor.subTask("Filling report from data source: " + dataSourceItem.getSelectedDataSource());
            JasperPrint print = DesignerPlugin.getInstance().getSettings()
                .fillReport(dataSourceItem.getSelectedDataSource(),
                    input, null, monitor);
            // The print is stored on the document so that refreshPreview can show it later without
            // filling again.
            input.setFilledPrint(print);
            monitor.worked(1);
            // An empty print is still stored, but the message makes runPreview show the text
            // instead of the print.
            if(print.getPages() == null || print.getPages().isEmpty()) message = "No pages. Perhaps the data source is empty.";
        }

        // A cancel after filling still ends as "Preview cancelled." in runPreview, so the new
        // print is stored but not shown.
        checkCancelled(monitor);
        monitor.done();
    }

    public void setInput(Object input2) {
        input = (ReportDocument) input2;

        if(input != null) {
            try {
                // Resolution order: first the document's own data source name, if it is defined in
                // the settings, then the report model's data source; a name is selected only if it
                // is defined. For example, a stored name that no longer exists falls back to the
                // model's name, and if that is also undefined the combo keeps its current
                // selection.
                String dataSourceName = input.getDatasourceName();
                if(dataSourceName == null || !DesignerPlugin.getInstance().getSettings().isDataSourceDefined(dataSourceName)) {
                    dataSourceName = input.getReportModel().getDataSource();
                }
                if(dataSourceName != null && DesignerPlugin.getInstance().getSettings().isDataSourceDefined(dataSourceName)) {
                    dataSourceItem.setSelectedDataSource(dataSourceName);
                }
            } catch(CoreException e) {
                // A failed property read is only logged, and the combo keeps its previous
                // selection.
                DesignerPlugin.logError("Failed to read a persistent property", e);
            }
        }
    }

    public void setDataSource(String dataSourceName) {
        try {
            // The choice is stored on the document before previewing, so setInput selects it again
            // later; if storing fails it is logged and the preview still runs.
            input.setDatasourceName(dataSourceName);
        } catch(CoreException e) {
            DesignerPlugin.logError("Failed to set persistent property", e);
        }
        // rebuild is false, so no project build starts, and compilation happens only if the
        // compiled report is still outdated.
        runPreview(false);
    }

    public void setFocus() {
        // The viewer control may already be disposed when focus is requested after the container
        // is gone.
        if(control2 != null && !control2.isDisposed())
            control2.setFocus();
    }
    
    public Object getAdapter(Class adapter) {
        if(adapter == ActionRegistry.class) {
            return actionRegistry;
        }
        // Types other than ActionRegistry fall back to the platform adapter manager.
        return Platform.getAdapterManager().getAdapter(this, adapter);
    }
    
}
