/*
 * Opens an editor for a stored input and editor id on a workbench page when run. A failure to open
 * is logged and reported in an error dialog instead of being thrown.
 */
package com.elsanex.designer.wizards;

import com.elsanex.designer.DesignerPlugin;

import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;

final class OpenEditorRunnable implements Runnable {

  private IWorkbenchPage workbenchPage;
  private IEditorInput editorInput;
  private String editorId;

  /**
   * The exportOperation argument is not stored or used.
   */
  OpenEditorRunnable(ExportRunnable exportOperation,
                     IWorkbenchPage workbenchPage,
                     IEditorInput editorInput,
                     String editorId) {
    this.workbenchPage = workbenchPage;
    this.editorInput = editorInput;
    this.editorId = editorId;
  }

  public final void run() {
    try {
      workbenchPage.openEditor(editorInput, editorId);
    } catch(PartInitException pie) {
      DesignerPlugin.logError("Internal Error", pie);
      DesignerPlugin.openErrorDialog("Preview Error", "Failed to open configured internal viewer", pie);
    }
  }
}
