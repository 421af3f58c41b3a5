/*
 * Runs the document holder's report preparation as a workspace operation, passing the progress
 * monitor and the rebuild flag through.
 */
package com.elsanex.designer.editors;

import com.elsanex.designer.DesignerPlugin;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

final class PreviewOperation extends WorkspaceModifyOperation {
	
	private boolean rebuild;
	private DocumentHolder editor;
	
	PreviewOperation(DocumentHolder editor, boolean rebuild) {
		super();
		this.editor = editor;
		this.rebuild = rebuild;
	}

	public final void execute(final IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		try {
			editor.prepareReport(monitor, rebuild);
		} catch (RuntimeException e) {
			throw e;
		} catch (InvocationTargetException e) {
			throw e;
		} catch (InterruptedException e) {
			throw e;
		} catch (Exception e) {
			DesignerPlugin.logError("Preview preparation error", e);
			throw new InvocationTargetException(e);
		}
	}
	
};
