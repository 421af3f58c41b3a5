/*
 * Adapts an export's per-page callback to an Eclipse progress monitor, showing "Page n of N" as
 * the subtask and reporting one unit of work per exported page.
 */
package com.elsanex.designer;

import net.sf.jasperreports.engine.export.JRExportProgressMonitor;

import org.eclipse.core.runtime.IProgressMonitor;

public class PageExportProgressMonitor implements JRExportProgressMonitor {

  private IProgressMonitor monitor;

  private int totalPages;

  private int currentPage = 1;

  public PageExportProgressMonitor(IProgressMonitor monitor, int totalPages) {
    this.monitor = monitor;
    this.totalPages = totalPages;
    updateSubTask();
  }

  public void afterPageExport() {
    monitor.worked(1);
    currentPage++;
    // Stops at the last page: with 3 pages the third call makes currentPage 4 and leaves "Page 3
    // of 3".
    if (currentPage <= totalPages) {
      updateSubTask();
    }
    if (monitor.isCanceled()) {
      // Cancellation only sets the current thread's interrupt flag.
      Thread.currentThread().interrupt();
    }
  }

  private void updateSubTask() {
    monitor.subTask("Page " + Integer.toString(currentPage) + " of "
            + Integer.toString(totalPages));
  }

}
