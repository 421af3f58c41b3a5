/*
 * Saves the report editor if it is dirty, then brings the compiled report up to date, running as a
 * workspace operation under a cancellable progress dialog. runCompileDialog starts the operation
 * on a forked thread, execute delegates to compileAndBuild, and failures come back as
 * InvocationTargetException or InterruptedException. An InvocationTargetException is logged and
 * shown. An InterruptedException is logged and shown only when the monitor does not report
 * cancellation.
 */
package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

public class ReportSaver extends WorkspaceModifyOperation {
    private ReportEditor editor;

    public ReportSaver(ReportEditor editor) {
    	this.editor = editor;
    }
    
    public void execute(IProgressMonitor monitor) throws CoreException, InvocationTargetException, InterruptedException {
        try {
			compileAndBuild(editor, monitor);
 		} catch (RuntimeException x) {
 			throw x;
 		} catch (InvocationTargetException x) {
 			throw x;
 		} catch (InterruptedException x) {
 			throw x;
 		} catch (Exception x) {
 			throw new InvocationTargetException(x);
 		}
    }
    
	public static void runCompileDialog(Shell shell, ReportEditor editor) {
		ProgressMonitorDialog progressDialog = new ProgressMonitorDialog(shell);
		try {
		    // Forked and cancelable: the work runs off the UI thread while the dialog offers a
		    // cancel button.
		    progressDialog.run(true, true, new ReportSaver(editor));
		} catch (InvocationTargetException x) {
		    DesignerPlugin.logError("Report compilation problem", x);
		    DesignerPlugin.showError(x);
		} catch (InterruptedException x) {
			if(!progressDialog.getProgressMonitor().isCanceled()) {
			    DesignerPlugin.logError("Report compilation problem", x);
			    DesignerPlugin.showError(x);
			}
		} catch (OperationCanceledException x) {
		}
	}

	public static void compileAndBuild(final ReportEditor editor, final IProgressMonitor monitor) throws Exception {
		final CompilationState reportModel = editor.getReportModel();
		// Three units are planned: one for saving or skipping the save, one for the build, and the
		// direct compile receives the monitor itself.
		monitor.beginTask("Compiling report...", 3);
		if (editor.isDirty()) {
			// Each step first checks for cancellation and throws InterruptedException, which
			// runCompileDialog keeps silent when the monitor is cancelled.
			if (monitor.isCanceled())
				throw new InterruptedException();
			// doSave runs on the UI thread through syncExec, because this method runs on the
			// dialog's worker thread.
			Display.getDefault().syncExec(new Runnable() {
				public void run()
			    {editor.doSave(new SubProgressMonitor(monitor, 1));}
			});
		} else
			monitor.worked(1);
		if(reportModel.isCompiledOutdated()) {
			if (monitor.isCanceled())
				throw new InterruptedException();
			IProject project = reportModel.getSourceFile().getProject();
			project.build(IncrementalProjectBuilder.INCREMENTAL_BUILD, new SubProgressMonitor(monitor, 1));
		}
		// The outdated flag is tested again after the build, so ReportCompiler runs only when the
		// build left the compiled report outdated.
		if(reportModel.isCompiledOutdated()) {
			if (monitor.isCanceled())
				throw new InterruptedException();
			new ReportCompiler(reportModel.getSourceFile().getProject()).compile(reportModel, monitor);
		}
		if (monitor.isCanceled())
			throw new InterruptedException();
	}
}
