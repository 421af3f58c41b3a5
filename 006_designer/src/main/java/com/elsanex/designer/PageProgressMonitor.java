package com.elsanex.designer;

import net.sf.jasperreports.engine.export.JRExportProgressMonitor;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * A progress monitor that reports page export progress to the Eclipse Core runtime.
 */
final class PageProgressMonitor implements JRExportProgressMonitor
{
    /**
     * The Core Runtime progress monitor for allowing the user to see page
     * generation progress or cancelling the execution.
     */
    private IProgressMonitor monitor;

    /**
     * The total number of pages.
     */
    private int totalPages;

    /**
     * The current page number, starting at 1.
     */
    private int currentPage = 1;

    PageProgressMonitor(IProgressMonitor monitor, int totalPages)
    {
        this.monitor = monitor;
        this.totalPages = totalPages;

        // The first subtask text appears before any page is exported.
        updateSubTask();
    }

    /**
     * Reports page export progress and interrupts the thread when the user cancels.
     */
    public final void afterPageExport()
    {
        monitor.worked(1);

        // The text stops updating after the last page. With 3 pages, the third export makes
        // currentPage 4 and the text stays "Page 3 of 3".
        if (++currentPage <= totalPages)
            updateSubTask();

        // Cancellation is signalled only by interrupting the exporting thread; the export must
        // check the interrupt flag to stop.
        if (monitor.isCanceled())
            Thread.currentThread().interrupt();
    }

    /**
     * Reports the current page number.
     */
    private void updateSubTask()
    {
        monitor.subTask("Page " + Integer.toString(currentPage) +
            " of " + Integer.toString(totalPages));
    }
}
