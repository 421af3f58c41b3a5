package com.elsanex.designer.builder;

import com.elsanex.designer.ReportDesign;
import com.elsanex.designer.ReportProblem;

import groovy.lang.GroovyClassLoader;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sf.jasperreports.compilers.JRGroovyGenerator;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JRAbstractJavaCompiler;
import net.sf.jasperreports.engine.design.JRCompilationSourceCode;
import net.sf.jasperreports.engine.design.JRCompilationUnit;
import net.sf.jasperreports.engine.design.JRDefaultCompilationSourceCode;
import net.sf.jasperreports.engine.design.JRJavacCompiler;
import net.sf.jasperreports.engine.design.JRSourceCompileTask;
import net.sf.jasperreports.engine.design.JasperDesign;

import org.codehaus.groovy.control.CompilationFailedException;
import org.codehaus.groovy.control.CompilationUnit;
import org.codehaus.groovy.control.CompilerConfiguration;
import org.codehaus.groovy.control.ErrorCollector;
import org.codehaus.groovy.control.MultipleCompilationErrorsException;
import org.codehaus.groovy.control.Phases;
import org.codehaus.groovy.control.messages.Message;

/**
 * This report compiler uses the Groovy compiler to compile Groovy code
 * generated from the design of the report.
 */
public final class GroovyReportCompiler 
        extends JRAbstractJavaCompiler implements CompilerFactory {

    /**
     * The class path used by the Groovy compiler, with entries separated by
     * the platform's path separator.
     */
    private final String classpath;

    /**
     * List of compile problems pertaining to the report currently being
     * compiled.
     */
    private final List errors = new ArrayList();
    
    /**
     * The report that is currently being compiled.
     */
    private ReportDesign design;

    /**
     * Entries are joined with File.pathSeparator, e.g. {"a.jar","b.jar"} gives "a.jar:b.jar" on
     * Unix and "a.jar;b.jar" on Windows. A null or empty array gives "".
     */
    public GroovyReportCompiler(String[] classPaths) {
        super(false);
        if (classPaths == null || classPaths.length == 0) {
            this.classpath = "";
        } else {
            StringBuffer classBuffer = new StringBuffer(classPaths[0]);
            for (int i = 1; i < classPaths.length; i++) {
                classBuffer.append(File.pathSeparator);
                classBuffer.append(classPaths[i]);
            }
            this.classpath = classBuffer.toString();
        }
    }

    /**
     * The method generates the Groovy source file and compiles it.
     * For compilation it uses the super-class's method {@link #compileReport
     * compileReport} which makes calls that will call back the
     * {@link #compileUnits compileUnits} method.
     * 
     * @param design The JasperReports design to compile.
     * @return the outcome of the compilation of the report. The report
     *     field is non-null if the report could be compiled.
     * @throws JRException
     */
    public final CompileOutcome createCompiler(ReportDesign design) throws JRException {
        // errors and design are per-call state filled through the compileUnits callback, so one
        // instance must not compile two reports at once.
        this.errors.clear();
        this.design = design;

        JasperDesign jasperDesign = design.getJasperDesign();
        JasperReport jasperReport = null;
        try {
            // super.compileReport() makes calls that will call back this
            // object's compileUnits method.
            jasperReport = compileReport(jasperDesign);
        } catch (JRException e) {
            // The exception is swallowed only when errors were collected; those errors then become
            // the outcome.
            if (errors.isEmpty()) {
                // We may have problems other than those resulting from errors
                // in the JRXML, e.g. compiler cannot be found or fatal error.
                throw e;
            }
        }
        if (jasperReport != null) {
            return new CompileOutcome(jasperReport);
        } else {
            ReportProblem[] errorArray = (ReportProblem[]) 
                    errors.toArray(new ReportProblem[errors.size()]);
            return new CompileOutcome(errorArray);
        }
    }

    /**
     * Sets the report design to compile and clears the collected errors.
     * 
     * @param design the report design to compile.
     */
    private void setDesign(ReportDesign design) {
        this.errors.clear();
        this.design = design;
    }

    /**
     * This method does nothing, accepting all language names.
     */
    protected final void checkLanguage(String languageName) {
        // Do nothing.
    }

    /**
     * Generates Groovy source code corresponding to the {@link
     * net.sf.jasperreports.engine.design.JRSourceCompileTask source compile
     * task} passed in.
     * 
     * @param jrSourceCompileTask a task from the JasperReports library.
     * @return a JRDefaultCompilationSourceCode object that encapsulates the
     *     generated source code.
     */
    protected final JRCompilationSourceCode generateSourceCode(
            JRSourceCompileTask jrSourceCompileTask) throws JRException {
        return new JRDefaultCompilationSourceCode(
                JRGroovyGenerator.generateClass(jrSourceCompileTask), null);
    }

    /**
     * Compile all compile units using the Groovy compiler.
     * 
     * @param units the compilation units to compile.
     * @param classPath ignored parameter.
     * @param tempDirectory ignored parameter.
     */
    protected final String compileUnits(JRCompilationUnit[] units,
            String classPath, File tempDirectory) {
        // The classpath goes into the configuration first because addClasspathEntries reads it
        // back from there.
        CompilerConfiguration config = new CompilerConfiguration();
        // To find classes that the generated Groovy classes require.
        config.setClasspath(this.classpath);
        CompilationUnit cu = new CompilationUnit(config);
        addClasspathEntries(cu);
        // Add all the compilation units to the Groovy compilation unit.
        // The index suffix in the source name maps errors back to the unit.
        for (int i = 0; i < units.length; i++) {
            // The unit index must stay after the last '_'. reportErrors parses it with
            // lastIndexOf, which also lets unit names contain '_'. For example, unit "R_1" at
            // index 2 becomes "calculator_R_1_2".
            cu.addSource("calculator_" + units[i].getName() + "_" + i,
                    new ByteArrayInputStream(units[i].getSourceCode().getBytes()));
        }
        
        // The callback object collects the compiled classes.
        ClassBytesCollector byteCollector = new ClassBytesCollector();
        // The collector records generated class bytes keyed by class name and counts every class
        // generated.
        cu.setClassgenCallback(byteCollector);
        // Compilation stops at class generation; the bytes come only from the callback.
        try {
            // Run compilation up to class generation.
            cu.compile(Phases.CLASS_GENERATION);
        } catch (MultipleCompilationErrorsException e) {
            // MultipleCompilationErrorsException is a subclass of CompilationFailedException, so
            // it must be caught first to reach reportErrors.
            reportErrors(units, e.getErrorCollector());
            // Return value is never used except to determine failure.
            return "error";
        } catch (CompilationFailedException e) {
            // No problem is added here. If a JRException follows, createCompiler rethrows it
            // because errors is empty.
            return "error";
        }
        // Fewer collected classes than units means some unit produced no class. More classes than
        // units, e.g. 3 units and 4 classes, means extra classes such as closure classes were
        // generated.
        if (byteCollector.classBytes.size() < units.length) {
        	errors.add(new ReportProblem(0, design, "Failed to compile report."));
        	return "error";
        } else if (byteCollector.classCount > units.length) {
        	errors.add(new ReportProblem(0, design, 
        			"Failed to compile report. Please make sure that you " +
        			"don't use Groovy features such as closures that are " +
        			"not supported by this report compiler."));
        	return "error";
        }
        // Set the bytecode for the compilation units.
        for (int i = 0; i < units.length; i++) {
            // Bytes are looked up by unit name, so each generated class must carry its unit's
            // name, or the unit gets null compile data.
            units[i].setCompileData((Serializable) byteCollector.classBytes
                    .get(units[i].getName()));
        }
        return null;
    }

    /**
     * Adds class paths specified to the compiler configuration to the class
     * loader used by the compiler.
     */
    private static void addClasspathEntries(CompilationUnit cu) {
        // Each configured classpath entry is also added to the compile unit's class loader, so
        // types used by the generated code resolve.
        GroovyClassLoader loader = cu.getClassLoader();
        CompilerConfiguration config = cu.getConfiguration();
        List paths = config.getClasspath();
        for (Iterator iter = paths.iterator(); iter.hasNext();) {
            String path = (String) iter.next();
            loader.addClasspath(path);
        }
    }

    /**
     * Creates ReportProblems and adds them to the {@link #errors} list.
     * 
     * @param units the JasperReports compilation units that problems pertain to.
     * @param errorCollector errors collected by the Groovy compiler.
     */
    private void reportErrors(JRCompilationUnit[] units,
            ErrorCollector errorCollector) {
        // Mappers are created lazily, one per unit, and reused for all messages of that unit.
        final JavaSourceErrorMapper[] errorMappers = new JavaSourceErrorMapper[units.length];
        // First make some sanity checks.
        if (errorCollector == null) {
            return;
        }
        if (! errorCollector.hasErrors()) {
            return;
        }
        for (Iterator iter = errorCollector.getErrors().iterator(); iter.hasNext();) {
            Message errorMessage = (Message) iter.next();
            ParsedMessage parsedMessage = ParsedMessage.parse(errorMessage);
            if (parsedMessage.sourceName == null) {
                // If we cannot tell which file the message applies to, skip it.
                continue;
            }
            // With no '_' the index is -1, so the whole name is parsed.
            int separatorIndex = parsedMessage.sourceName.lastIndexOf('_');
            int fileIndex;
            try {
                fileIndex = Integer.parseInt(parsedMessage.sourceName.substring(separatorIndex + 1));
            } catch (NumberFormatException e) {
                // The source name does not end with a unit index; skip it.
                continue;
            }
            // The parsed index is used unchecked, so it must lie within units.
            JRCompilationUnit unit = units[fileIndex];
            if (errorMappers[fileIndex] == null) {
                final boolean stopAtFirst = false;
                errorMappers[fileIndex] = new JavaSourceErrorMapper(design, unit, stopAtFirst);
            }
            // If there are messages that pertain to files for which no errors can be
            // reported, we don't want to create a report problem.
            ReportProblem problem = errorMappers[fileIndex].createError(
                    parsedMessage.text, parsedMessage.lineNumber);
            // Messages the mapper cannot place on the report are dropped.
            if (problem != null) {
                errors.add(problem);
            }
        }

    }
    
    /**
     * Returns the name of the Groovy source file for the given class name.
     * 
     * @param className the full name of the class, including package names.
     */
    protected final String getSourceFileName(String className) {
        return className + '.' + "groovy";
    }
    
    protected final String getCompilerClass() {
        // A class name that is always available to the class loader.
        return JRJavacCompiler.class.getName();
    }

}
