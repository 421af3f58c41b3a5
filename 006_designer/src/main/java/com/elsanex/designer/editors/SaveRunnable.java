package com.elsanex.designer.editors;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;

/**
 * A Runnable responsible for invoking doSave() on the editor part of its
 * target operation.
 */
final class SaveRunnable
	implements Runnable
{
	private IProgressMonitor progressMonitor;
	private DocumentHolder editor;

	/**
	 * Constructor.
	 * @param operation the operation whose editor part should be saved
	 * @param pm the progress monitor of the overall save operation
	 */
	SaveRunnable(DocumentHolder operation, IProgressMonitor pm)
	{
		editor = operation;
		progressMonitor = pm;
	}

	/** Calls doSave() on the target editor part, passing a sub-progress monitor. */
	public void run()
	{
		// Each save takes one unit of work from the overall monitor, so the caller must have
		// counted this part in its total.
		editor.editor.doSave(new SubProgressMonitor(progressMonitor, 1));
	}
}
