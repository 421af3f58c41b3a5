/*
 * Adapts the editor's save to a plain Runnable. It runs doSave on a SubProgressMonitor that takes
 * one unit of work from the caller's monitor.
 */
package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;

final class SaveRunnable implements Runnable
{
    private ReportEditor editor;
    private IProgressMonitor monitor;

    SaveRunnable(ReportEditor theEditor, IProgressMonitor theMonitor)
    {
        this.editor = theEditor;
        this.monitor = theMonitor;
    }

    public final void run()
    {
        this.editor.doSave(new SubProgressMonitor(monitor, 1));
    }
}
