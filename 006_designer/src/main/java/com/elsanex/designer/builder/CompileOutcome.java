package com.elsanex.designer.builder;

import com.elsanex.designer.ReportProblem;

import net.sf.jasperreports.engine.JasperReport;

/** 
 * Value object class that encapsulates the outcome of an attempt to compile
 * a report.
 * The compilation will be successful if no error occurred and a failure if any
 * errors occurred.
 */
public final class CompileOutcome {

    /** Array of errors represented as problem objects. **/
    public final ReportProblem[] errors;

    /** Reference to the compiled report if the compilation was successful. **/
    public final JasperReport report;
    
    /**
     * Failure outcome. Because hasErrors only tests errors for null, an empty problem array still
     * counts as a failure.
     */
    public CompileOutcome(ReportProblem[] problems) {
        this.errors = problems;
        this.report = null;
    }

    /**
     * Success outcome. errors stays null, so hasErrors is false even if report is null.
     */
    public CompileOutcome(JasperReport report) {
        this.errors = null;
        this.report = report;
    }

    /**
     * Returns whether any error has occurred during compilation.
     * 
     * @return true if the compilation failed and false otherwise.
     */
    public final boolean hasErrors() {
        return errors != null;
    }
}
