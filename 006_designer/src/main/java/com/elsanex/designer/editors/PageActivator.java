/*
 * A Runnable that activates the stored workbench part in the stored page each time it runs.
 */
package com.elsanex.designer.editors;

import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;

final class PageActivator implements Runnable {

	private IWorkbenchPage page;
	private IWorkbenchPart part;
	private ReportEditor editor;

	PageActivator(ReportEditor editor, IWorkbenchPage page, IWorkbenchPart part) {
		this.page = page;
		this.part = part;
	}
	
	public final void run() {
		page.activate(part);
	}
	
}
