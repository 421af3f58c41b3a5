package com.elsanex.designer;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;

import com.elsanex.designer.builder.ReportCompiler;
import com.elsanex.designer.editors.ReportEditor;

/**
 * Verifies and compiles the open report into its .jasper file now; problems become markers on
 * the .jrxml (as with the project builder).
 */
public class CompileReportAction extends SelectionAction {

    private final ReportEditor editor;

    public CompileReportAction(ReportEditor editor) {
        super(editor);
        this.editor = editor;
        setId("com.elsanex.designer.compileReport");
        setText("Compile Report");
    }

    protected boolean calculateEnabled() {
        DataSourceQuery document = editor.getDocument();
        return document != null && !document.isJasperFormat() && document.isProjectResource();
    }

    public void run() {
        final DataSourceQuery document = editor.getDocument();
        try {
            new ProgressMonitorDialog(editor.getSite().getShell()).run(true, true, new IRunnableWithProgress() {
                public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
                    try {
                        new ReportCompiler(document.getFile().getProject()).compileReport(document, monitor);
                    } catch (InterruptedException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new InvocationTargetException(e);
                    }
                }
            });
        } catch (InvocationTargetException e) {
            DesignerPlugin.openErrorDialog("Compile", "The report could not be compiled", e.getTargetException());
        } catch (InterruptedException e) {
            // cancelled
        }
    }
}
