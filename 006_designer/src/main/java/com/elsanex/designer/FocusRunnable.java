package com.elsanex.designer;

/** Puts the focus into the import text once the dialog is open. */
final class FocusRunnable implements Runnable {
    private final ImportDeclarationDialog dialog;

    FocusRunnable(ImportDeclarationDialog dialog) {
        this.dialog = dialog;
    }

    public void run() {
        if (dialog.importText != null && !dialog.importText.isDisposed()) {
            dialog.importText.setFocus();
            dialog.importText.selectAll();
        }
    }
}
