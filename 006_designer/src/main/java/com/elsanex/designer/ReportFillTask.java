package com.elsanex.designer;

import java.io.PrintStream;
import java.util.Date;
import java.util.Map;

import net.sf.jasperreports.engine.JasperPrint;

/**
 * Fills a report in a background thread.
 * Redirects System.out and System.err to the report console while filling.
 */
final class ReportFillTask implements Runnable {
    
    /** The data source filler to run the fill */
    private DataSource filler;
    
    /** Details of the fill request */
    private DataSourceQuery request;
    
    /** Additional parameters to be supplied */
    private Map parameters;
    
    /** The resulting jasper print */
    private JasperPrint print;
    
    /** Any error that occurred */
    private Throwable error;
    
    /**
     * Creates a fill task
     */
    public ReportFillTask(DataSource filler, DataSourceQuery request, Map parameters) {
        this.filler = filler;
        this.request = request;
        this.parameters = parameters;
    }
    
    /**
     * Perform the fill, storing the result or any error
     */
    public final void run() {
        // The original streams are kept so the finally block can put them back after the fill,
        // whether it succeeds or throws.
        PrintStream oldOut = System.out;
        PrintStream oldErr = System.err;
        ReportConsole console = DesignerPlugin.getInstance().getConsole();
        console.print("\n*** " + request.getSource().getName() + "(" + request.getResource().getFullPath().toOSString() + ") " + new Date() + "\n");
        PrintStream out = new PrintStream(new LogOutputStream(Thread.currentThread(), console, false));
        PrintStream err = new PrintStream(new LogOutputStream(Thread.currentThread(), console, true));
        
        // If redirection is refused, out and err become null, so the finally block neither closes
        // them nor restores streams that were never replaced.
        try {
            System.setOut(out);
            System.setErr(err);
        } catch(SecurityException e) {
            out = null;
            err = null;
        }
        
        try {
            // Any Throwable from the fill is kept for getError rather than thrown. Afterwards the
            // caller reads either the print or the error.
            print = filler.fillReport(request.getJasperReport(), parameters);
        } catch(Throwable e) {
            error = e;
        } finally {
            if(out != null) {
                out.close();
                System.setOut(oldOut);
            }
            if(err != null) {
                err.close();
                System.setErr(oldErr);
            }
        }
    }
    
    /**
     * Cancel the fill
     */
    public final void cancel() {
        filler.close();
    }
    
    /**
     * Returns the print, if any
     */
    public final JasperPrint getPrint() {
        return print;
    }
    
    /**
     * Returns the error, if any
     */
    public final Throwable getError() {
        return error;
    }
    
}
