package com.elsanex.designer.editors;

import com.elsanex.designer.DesignerPlugin;
import com.elsanex.designer.ReportFileManager;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

/**
 * File save operation.
 */
final class SaveFileOperation extends WorkspaceModifyOperation {

    private IFile file;
    private ReportEditor editor;
    boolean saved;

    /**
     * Creates a new file save operation with the information specified.
     * @param file The IFile to save to
     */
    SaveFileOperation(ReportEditor editor, IFile file) {
        super();
        this.editor = editor;
        this.file = file;
    }

    /**
     * The editor is marked saved only after the save returns without throwing. A failed save
     * therefore leaves the command stack's save location, and so the dirty state, unchanged.
     */
    public final void execute(IProgressMonitor monitor) {
        try {
            ReportFileManager fileManager = ReportFileManager.getInstance();
            fileManager.saveAs(editor.document, file, monitor);
            // mark saved
            editor.getCommandStack().markSaveLocation();
            saved = true;
        } catch (Exception ex) {
            // Errors are logged and shown but not rethrown, so the operation itself ends normally.
            DesignerPlugin.logError("Failed to save file", ex);
            DesignerPlugin.showError(ex);
        }
    }
}
