/*
 * Prints the viewer's document on a background daemon thread through JasperPrintManager with the
 * print dialog requested, so the UI thread stays free. It is enabled only for a document with at
 * least one page, and failures are only logged.
 */
package com.elsanex.designer.viewer.actions;

import com.elsanex.designer.DesignerPlugin;
import com.elsanex.designer.viewer.ReportViewer;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;

/** Prints the document with the system's print dialog (in the background, off the UI thread). */
public class NativePrintAction extends ViewerAction {

    public NativePrintAction(ReportViewer viewer) {
        super(viewer, "Print...");
    }

    protected boolean isEnabledFor(ReportViewer viewer) {
        return viewer.hasDocument() && viewer.getPageCount() > 0;
    }

    public void run() {
        // The document is captured once, so the thread prints this print even if the viewer
        // changes documents meanwhile.
        final JasperPrint print = viewer.getDocument();
        if (print == null) {
            return;
        }
        Thread printing = new Thread("Report printing") {
            public void run() {
                try {
                    JasperPrintManager.printReport(print, true);
                } catch (JRException e) {
                    DesignerPlugin.logError("Printing failed", e);
                }
            }
        };
        // A daemon thread does not keep the JVM alive while a print job is pending.
        printing.setDaemon(true);
        printing.start();
    }
}
