/*
 * Produces a CompileOutcome for a report design, or throws JRException.
 */
package com.elsanex.designer.builder;

import com.elsanex.designer.ReportDesign;

import net.sf.jasperreports.engine.JRException;

public interface CompilerFactory {

    public CompileOutcome createCompiler(ReportDesign design) throws JRException;

}
