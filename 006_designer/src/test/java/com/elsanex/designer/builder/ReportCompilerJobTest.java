/*
 * Compiles the customers.jrxml design with the builder's Java (JDT) and Groovy compilers, reading
 * each CompileOutcome. Each outcome holds either a report or errors. Every test compiles once as
 * loaded and expects a named report, then breaks the first detail text field's expression,
 * compiles again with a new compiler and expects errors and no report. The Java test must first
 * put Eclipse33Compatibility into Compatibility's static field and prepend a Java 8 API jar built
 * from the JDK's ct.sym.
 */
package com.elsanex.designer.builder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.xml.sax.InputSource;

import com.elsanex.designer.ReportDesign;
import com.elsanex.designer.ReportDesignLoader;
import com.elsanex.designer.compatibility.Compatibility;
import com.elsanex.designer.compatibility.Eclipse33Compatibility;

/** Compile on build: the builder's compilers turn a design into a report, or into problems. */
class ReportCompilerJobTest {

    /**
     * A fresh design is loaded for every call, so the expression edits one test makes never reach
     * another; only the expression language differs.
     */
    private static ReportDesign load(String language) throws Exception {
        ReportDesign design = new ReportDesign(ReportDesignLoader.loadDesign(new InputSource(
                ReportCompilerJobTest.class.getResourceAsStream("/reports/customers.jrxml"))));
        design.getJasperDesign().setLanguage(language);
        return design;
    }

    /**
     * The test JVM's own class path, split into entries, is used as the compiler's class path.
     */
    private static String[] classpath() {
        return System.getProperty("java.class.path").split(File.pathSeparator);
    }

    /**
     * The Java 8 API that this JDK keeps in lib/ct.sym, as a jar: the 3.3 JDT compiler reads no
     * later class library (the workbench launch installs the same as its JRE).
     */
    private static String java8Api(Path dir) throws Exception {
        Path jar = dir.resolve("rt.jar");
        try (ZipFile symbols = new ZipFile(System.getProperty("java.home") + "/lib/ct.sym");
                ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(jar))) {
            for (ZipEntry entry : Collections.list(symbols.entries())) {
                // The entry name is split at its first two slashes only. For example,
                // "A/B/java/lang/Object.sig" gives "A", "B" and "java/lang/Object.sig", and the
                // third part becomes the jar path "java/lang/Object.class".
                String[] name = entry.getName().split("/", 3);
                // An entry is kept only when it has three parts, its first part contains the
                // character 8 and it is a .sig file; every other entry is skipped.
                if (name.length == 3 && name[0].contains("8") && name[2].endsWith(".sig")) {
                    out.putNextEntry(new ZipEntry(name[2].replaceAll("\\.sig$", ".class")));
                    symbols.getInputStream(entry).transferTo(out);
                }
            }
        }
        return jar.toString();
    }

    @Test
    void javaCompilerCompilesAndPlacesErrors(@TempDir Path dir) throws Exception {
        // the workbench's core.runtime 3.3 picks this one
        Field instance = Compatibility.class.getDeclaredField("instance");
        // setAccessible lets the test write the field whatever its declared access; set(null, ...)
        // works because the field is static.
        instance.setAccessible(true);
        instance.set(null, new Eclipse33Compatibility());
        // The generated API jar comes first, followed by the test's own class path entries, so the
        // compiler gets both the Java 8 classes and the report libraries.
        String[] classpath = (java8Api(dir) + File.pathSeparator + System.getProperty("java.class.path"))
                .split(File.pathSeparator);

        ReportDesign design = load("java");
        CompileOutcome outcome = new EclipseReportCompiler(classpath).createCompiler(design);
        assertNull(outcome.errors);
        assertEquals("customers", outcome.report.getName());

        JRDesignTextField field = (JRDesignTextField) design.getJasperDesign().getDetail().getElements()[0];
        ((JRDesignExpression) field.getExpression()).setText("$F{name}.foo()");
        outcome = new EclipseReportCompiler(classpath).createCompiler(design);
        assertNull(outcome.report);
        // The second argument is the failure message, so a failing run prints the compiler's
        // actual text.
        assertTrue(outcome.errors[0].getMessage().contains("foo()"), outcome.errors[0].getMessage());
    }

    @Test
    void groovyCompilerCompilesAndPlacesErrors() throws Exception {
        ReportDesign design = load("groovy");
        // Unlike the Java test, no Compatibility setup or API jar is needed here; the plain class
        // path is enough.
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
