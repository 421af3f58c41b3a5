/*
 * Opens the given file in the report editor in the active workbench page and activates it. A
 * PartInitException is logged, not rethrown.
 */
package com.elsanex.designer.wizards;

import com.elsanex.designer.DesignerPlugin;

import org.eclipse.core.resources.IFile;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;

final class OpenEditorRunnable2 implements Runnable {

    private IFile file;
    private NewReportWizard wizard;

    OpenEditorRunnable2(NewReportWizard wizard, IFile file) {
        this.file = file;
    }

    public final void run() {
        // getActiveWorkbenchWindow returns null off the UI thread, so this runnable must run
        // there.
        IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
        try {
            page.openEditor(new FileEditorInput(file), "com.elsanex.designer.editors.ReportEditor", true);
        } catch (PartInitException ex) {
            DesignerPlugin.logError("Internal Error", ex);
        }
    }
}
