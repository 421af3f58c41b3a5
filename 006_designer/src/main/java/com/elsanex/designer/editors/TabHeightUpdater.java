/*
 * Runnable that hides the editor's tab strip by setting the tab height to 0 and laying the folder
 * out again. It does so only when the page folder exists, is not disposed and has at most one tab.
 */
package com.elsanex.designer.editors;

final class TabHeightUpdater implements Runnable {

    private ReportEditor editor;

    TabHeightUpdater(ReportEditor aReportEditor) {
        this.editor = aReportEditor;
    }

    public final void run() {
        if (this.editor.pageFolder != null && !this.editor.pageFolder.isDisposed() && this.editor.pageFolder.getItemCount() <= 1) {
            // If only one tab, hide the tab header
            this.editor.pageFolder.setTabHeight(0);
            this.editor.pageFolder.layout();
        }
    }

}
