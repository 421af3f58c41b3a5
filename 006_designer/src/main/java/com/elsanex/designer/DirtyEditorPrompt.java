/*
 * Compiles the report open in an editor under a cancelable progress dialog: it saves the editor if
 * dirty, runs an incremental build of the owning project when the document is a project resource,
 * then compiles it with ReportCompiler. compile is the entry point; it runs the operation on a
 * forked thread and reports failures to the user, while execute wraps other checked failures in
 * InvocationTargetException.
 */
package com.elsanex.designer;

import com.elsanex.designer.builder.ReportCompiler;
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

public final class DirtyEditorPrompt
  extends WorkspaceModifyOperation
{
  private ReportEditor editor;

  /**
   * Private, so instances come only from compile.
   */
  private DirtyEditorPrompt(ReportEditor editor)
  {
    super();
    this.editor = editor;
  }

  /**
   * RuntimeException, InvocationTargetException and InterruptedException pass through unchanged;
   * any other exception is wrapped so the dialog's run method can report it.
   */
  protected final void execute(IProgressMonitor pm)
    throws CoreException, InvocationTargetException, InterruptedException
  {
    try
    {
      DirtyEditorPrompt.compileWithMonitor(this.editor, pm);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (InvocationTargetException e)
    {
      throw e;
    }
    catch (InterruptedException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new InvocationTargetException(e);
    }
  }
  
  public static void compile(Shell shell, ReportEditor editor) {
    
    ProgressMonitorDialog dialog = new ProgressMonitorDialog(shell);
    try {
      dialog.run(true, true, new DirtyEditorPrompt(editor));
    } catch (InvocationTargetException e) {
      DesignerPlugin.logError("Report compilation problem", e);
      DesignerPlugin.showError(e);
    } catch (InterruptedException e) {
      // An InterruptedException after the user pressed Cancel is expected and stays silent; one
      // without a cancel is reported like a failure.
      IProgressMonitor monitor = dialog.getProgressMonitor();
      if (! monitor.isCanceled()) {
        // Cancellation shouldn't be treated as an error.
        DesignerPlugin.logError("Report compilation problem", e);
        DesignerPlugin.showError(e);
      }
    } catch (OperationCanceledException e) {
      // ignore
    }
   
  }
  
  private static void compileWithMonitor(ReportEditor editor,
    final IProgressMonitor pm) throws Exception
  {
    DataSourceQuery query = editor.getDocument();
    // Three work units: save, project build, compile; the compile step receives the whole monitor
    // rather than a sub-monitor.
    pm.beginTask("Compiling report...", 3);

    if (editor.isDirty())
    {
      if (pm.isCanceled())
      {
        throw new InterruptedException();
      }

      // The operation runs forked off the UI thread, so saving is handed to the UI thread with
      // syncExec, which blocks until it is done.
      Display.getDefault().syncExec(new SaveRunnable(editor, pm));
    }
    else
    {
      pm.worked(1);
    }

    if (query.isProjectResource())
    {
      if (pm.isCanceled())
      {
        throw new InterruptedException();
      }

      query.getFile().getProject().build(IncrementalProjectBuilder.INCREMENTAL_BUILD,
        new SubProgressMonitor(pm, 1));
    }

    if (query.isProjectResource())
    {
      if (pm.isCanceled())
      {
        throw new InterruptedException();
      }

      IProject project = query.getFile().getProject();
      ReportCompiler compiler = new ReportCompiler(project);
      compiler.compileReport(query, pm);
    }

    if (pm.isCanceled())
    {
      throw new InterruptedException();
    }
  }
}
