package com.elsanex.designer.builder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignTextField;

import org.junit.jupiter.api.Test;
import org.xml.sax.InputSource;

import com.elsanex.designer.ReportDesign;
import com.elsanex.designer.ReportDesignLoader;

/** Compile on build: the builder's compilers turn a design into a report, or into problems. */
class ReportCompilerJobTest {

    private static ReportDesign load(String language) throws Exception {
        ReportDesign design = new ReportDesign(ReportDesignLoader.loadDesign(new InputSource(
                ReportCompilerJobTest.class.getResourceAsStream("/reports/customers.jrxml"))));
        design.getJasperDesign().setLanguage(language);
        return design;
    }

    private static String[] classpath() {
        return System.getProperty("java.class.path").split(File.pathSeparator);
    }

    @Test
    void groovyCompilerCompilesAndPlacesErrors() throws Exception {
        ReportDesign design = load("groovy");
        CompileOutcome outcome = new GroovyReportCompiler(classpath()).createCompiler(design);
        assertNull(outcome.errors);
        assertNotNull(outcome.report);
        assertEquals("customers", outcome.report.getName());

        JRDesignTextField field = (JRDesignTextField) design.getJasperDesign().getDetail().getElements()[0];
        ((JRDesignExpression) field.getExpression()).setText("$F{name} + )");
        outcome = new GroovyReportCompiler(classpath()).createCompiler(design);
        assertNull(outcome.report);
        assertTrue(outcome.errors.length > 0);
    }
}
