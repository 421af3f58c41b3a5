/*
 * Watches workspace resource changes for the file open in a ReportEditor. resourceChanged walks
 * the delta tree with this object as visitor. A plain deletion schedules a DirtyCheckRunnable, and
 * a move schedules a ReopenFileRunnable that points the editor at the new location. Both are
 * queued on the editor's display, since resource notifications can arrive on threads other than
 * the UI thread.
 */
package com.elsanex.designer.editors;

import com.elsanex.designer.DesignerPlugin;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.part.FileEditorInput;

final class FileChangeListener implements IResourceChangeListener, IResourceDeltaVisitor {

	/**
	 * Package-visible so the runnables scheduled here can reach the editor.
	 */
	final ReportEditor editor;

	FileChangeListener(ReportEditor editor) {
		this.editor = editor;
	}

	public final void resourceChanged(final IResourceChangeEvent event) {
		final IResourceDelta delta;
		delta = event.getDelta();
		try {
			if (delta != null) {
				delta.accept(this);
			}
		} catch (CoreException e) {
			DesignerPlugin.logError("Unexpected exception", e);
		}
	}

	public final boolean visit(final IResourceDelta delta) {
		// Returning true keeps descending into child deltas until the editor's own file is found.
		if (delta == null || !delta.getResource().equals(((FileEditorInput) this.editor.getEditorInput()).getFile())) {
			return (true);
		}

		if (delta.getKind() == IResourceDelta.REMOVED) {
			final Display display;
			display = this.editor.getSite().getShell().getDisplay();
			// Without the MOVED_TO flag the file was deleted rather than moved.
			if ((delta.getFlags() & IResourceDelta.MOVED_TO) == 0) {
				display.asyncExec(new DirtyCheckRunnable(this));
			} else {
				final IWorkspaceRoot root;
				final IFile file;
				root = ResourcesPlugin.getWorkspace().getRoot();
				file = root.getFile(delta.getMovedToPath());
				display.asyncExec(new ReopenFileRunnable(this, file));
			}
		}

		// The editor's file has no children to visit, so traversal stops here.
		return (false);
	}
	
}
