/*
 * Runs the editor's file-sync check when the editor part becomes active or its shell regains
 * focus. Part activation records the active part and refreshes at once. Shell activation instead
 * posts a Refresher, built on this listener, to run later on the UI thread through
 * Display.asyncExec. refreshEditor calls checkFileSync only once the editor is initialized, only
 * when it is the part last activated, and never while a check is already in progress.
 */
package com.elsanex.designer.editors;

import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Activation listener for the report editor.
 */
final class EditorActivationListener extends ShellAdapter implements IPartListener {

    private ReportEditor editor;
    private IWorkbenchPart activePart;
    private boolean refreshing;

    EditorActivationListener(ReportEditor editor) {
        super();
        this.editor = editor;
    }

    public final void partActivated(IWorkbenchPart aPart) {
        this.activePart = aPart;
        refreshEditor();
    }

    public final void partBroughtToTop(IWorkbenchPart aPart) {
    }

    public final void partClosed(IWorkbenchPart aPart) {
    }

    public final void partDeactivated(IWorkbenchPart aPart) {
    }

    public final void partOpened(IWorkbenchPart aPart) {
    }

    public final void shellActivated(ShellEvent event) {
        final Display display = event.widget.getDisplay();
        display.asyncExec(new Refresher(this));
    }

    final void refreshEditor() {
        if (this.refreshing || !editor.initialized) {
            // ignore if already refreshing
            // ignore if editor yet to finish initialization
            return;
        }
        if (this.activePart != editor) {
            // ignore any events unless editor active
            return;
        }
        // The flag is cleared in finally so that an exception from checkFileSync cannot leave
        // every later refresh ignored.
        try {
            this.refreshing = true;
            editor.checkFileSync();
        } finally {
            this.refreshing = false;
        }
    }

}
