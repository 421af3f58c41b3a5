package com.elsanex.designer.builder;

import com.elsanex.designer.compatibility.Compatibility;
import com.elsanex.designer.ReportDesign;
import com.elsanex.designer.ReportProblem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JRAbstractJavaCompiler;
import net.sf.jasperreports.engine.design.JRClassGenerator;
import net.sf.jasperreports.engine.design.JRCompilationSourceCode;
import net.sf.jasperreports.engine.design.JRCompilationUnit;
import net.sf.jasperreports.engine.design.JRJavacCompiler;
import net.sf.jasperreports.engine.design.JRSourceCompileTask;
import net.sf.jasperreports.engine.design.JasperDesign;

import org.eclipse.jdt.core.compiler.IProblem;
import org.eclipse.jdt.internal.compiler.DefaultErrorHandlingPolicies;
import org.eclipse.jdt.internal.compiler.IErrorHandlingPolicy;
import org.eclipse.jdt.internal.compiler.batch.FileSystem;
import org.eclipse.jdt.internal.compiler.env.ICompilationUnit;
import org.eclipse.jdt.internal.compiler.env.INameEnvironment;
import org.eclipse.jdt.internal.compiler.impl.CompilerOptions;
import org.eclipse.jdt.internal.compiler.problem.DefaultProblemFactory;

/**
 * The report compiler that uses the compiler integrated in the Eclipse JDT.
 */
public final class EclipseReportCompiler extends JRAbstractJavaCompiler
        implements CompilerFactory {

    /**
     * The class path entries used to resolve types during compilation.
     */
    private final String[] classpath;

    /**
     * List of compile problems pertaining to the report currently being
     * compiled.
     */
    final List problems = new ArrayList();

    /**
     * Whether the JDT compiler reported any error for the units currently
     * being compiled.
     */
    boolean errorsReported;

    /**
     * The report that is currently being compiled.
     */
    ReportDesign design;

    /**
     * Compiler options passed to the JDT compiler.
     */
    private static Map compilerOptions;

    static {
        // One map is shared by every instance and passed to the JDT compiler as is, so any change
        // here affects all compilations.
        compilerOptions = new HashMap();
        compilerOptions.put(
                CompilerOptions.OPTION_Compliance, CompilerOptions.VERSION_1_3);
        compilerOptions.put( 
        		CompilerOptions.OPTION_TargetPlatform, CompilerOptions.VERSION_1_3);
    }

    public EclipseReportCompiler(String[] classpath) {
        super(false);
        this.classpath = classpath;
    }

    /**
     * The method generates the Java source file and compiles it.
     * For compilation it uses the method {@link #compileReport compileReport}.
     * 
     * @param design the report design to compile.
     * @return the outcome of the compilation of the report. The report
     *     field is non-null if the report could be compiled.
     * @throws JRException
     */
    public final CompileOutcome createCompiler(ReportDesign design) throws JRException {
        // problems and design are per-call state that compileUnits and reportProblems fill through
        // callbacks. One instance must not compile two reports at once.
        problems.clear();
        this.design = design;

        JasperDesign jasperDesign = design.getJasperDesign();
        JasperReport jasperReport = null;
        try {
            // super.compileReport() makes calls that will call back this
            // object's compileUnits method.
            jasperReport = compileReport(jasperDesign);
        } catch (JRException e) {
            // The exception is swallowed only when problems were collected; those problems then
            // become the outcome instead.
            if (problems.isEmpty()) {
                // We may have problems other than those resulting from errors
                // in the JRXML, e.g. compiler cannot be found or fatal error.
                throw e;
            }
        }
        // A null report with no exception still yields a failure outcome, possibly with an empty
        // problem array.
        if (jasperReport != null) {
            return new CompileOutcome(jasperReport);
        } else {
            ReportProblem[] problemArray = (ReportProblem[])
                    problems.toArray(new ReportProblem[problems.size()]);
            return new CompileOutcome(problemArray);
        }
    }

    private void setDesign(ReportDesign design) {
        problems.clear();
        this.design = design;
    }

    /**
     * This method does nothing, accepting all java version strings.
     */
    protected final void checkLanguage(String languageName) {
        // Do nothing.
    }
    
    /**
     * Generates Java source code corresponding to the {@link
     * net.sf.jasperreports.engine.design.JRSourceCompileTask source compile
     * task} passed in.
     * 
     * @param jrSourceCompileTask a task from the JasperReports library.
     * @return the generated Java source code.
     */
    protected final JRCompilationSourceCode generateSourceCode(
            JRSourceCompileTask jrSourceCompileTask) throws JRException {
        return JRClassGenerator.generateClass(jrSourceCompileTask);
    }
    
    /**
     * Compiles all compile units using the JDT compiler integrated in Eclipse.
     * 
     * @param units the compilation units to compile.
     * @param classpath ignored parameter.
     * @param tempDirectory ignored parameter.
     */
    protected final String compileUnits(JRCompilationUnit[] units,
            String classpath, File tempDirectory) {
        /*
         * The Eclipse compiler has Compiler, CompilationUnit (different from
         * JasperReports' JRCompilationUnit), ICompilerRequestor,
         * ICompilationUnit and INameEnvironment interfaces. The
         * CompilationResult class is also used.
         * 
         * A compilerRequestor to receive the various compiler results as the
         * compilation proceeds.
         * 
         * A Compiler compiles an array of compilation units whose source can
         * be read from disk or from any other source.
         * 
         * The binary output and compilation messages are sent to the
         * ICompilerRequestor.
         * 
         * A compilation unit represents a file whose source can be read. This
         * is used as an input to the compiler.
         * 
         * The compilation result contains all the information required by the
         * compiler to produce the binary output. It includes the compilation
         * unit, its declaration, the compilation problems (errors and/or
         * warnings)
         * 
         * The name environment allows the compiler to find a type with either a
         * fully qualified type name or a compound name.
         */
        INameEnvironment nameEnv = new FileSystem(this.classpath, new String[] {}, null);
        // Proceeding with all problems lets every error in a unit be reported, not just the first.
        IErrorHandlingPolicy policy = DefaultErrorHandlingPolicies
                .proceedWithAllProblems();
        Map settings = compilerOptions;
        // Compiler messages are produced in the default locale.
        DefaultProblemFactory problemFactory = new DefaultProblemFactory(Locale
                .getDefault());
        // The requestor is called back during compile; it routes errors to reportProblems and
        // stores byte code on the matching unit.
        CompilationResultHandler requestor = new CompilationResultHandler(
                this, units);
        ICompilationUnit[] compilationUnits = new ICompilationUnit[units.length];
        for (int i = 0; i < compilationUnits.length; i++) {
            // Each source is wrapped under its unit name. CompilationResultHandler matches results
            // back to units by this exact name.
            compilationUnits[i] = new CompilationUnitSource(units[i]
                    .getSourceCode(), units[i].getName());
        }
        org.eclipse.jdt.internal.compiler.Compiler compiler = Compatibility.getInstance().createCompiler(nameEnv, policy, settings,
                requestor, problemFactory);
        // Results reach the requestor during this call, so problems is complete once it returns.
        errorsReported = false;
        compiler.compile(compilationUnits);
        // Release resources held by the name environment.
        nameEnv.cleanup();
        // Only whether the result is null matters; any non-null string signals failure, and it is
        // non-null exactly when the compiler reported errors.
        return (problems.isEmpty() && !errorsReported) ? null : "dummy";
    }

    /**
     * Creates ReportProblems and adds them to the {@link #problems} list.
     * 
     * @param unit the JasperReports compilation unit to which given problems
     *     apply.
     * @param compileProblems the problems reported by the JDT compiler.
     */
    void reportProblems(JRCompilationUnit unit, IProblem[] compileProblems) {
        // One mapper is made per call, i.e. per compilation result of one unit.
        JavaSourceErrorMapper errorMapper = new JavaSourceErrorMapper(
                design, unit,
                true);
        for (int i = 0; i < compileProblems.length; i++) {
            IProblem problem = compileProblems[i];
            errorsReported = true;
            String errorMessage = problem.getMessage();
            // The line number refers to the generated Java source; the mapper turns it into a
            // report problem.
            int javaFileLineNumber = problem.getSourceLineNumber();
            ReportProblem reportError = errorMapper.createError(
                    errorMessage, javaFileLineNumber);
            // createError may return null; such compiler errors add nothing to problems.
            if (reportError != null) {
                problems.add(reportError);
            }
        }

    }
    
    /**
     * Returns the name of the Java source file for the given class name.
     * 
     * @param className the full name of the class, including package names.
     */
    protected final String getSourceFileName(String className) {
        return className + ".java";
    }
    
    protected final String getCompilerClass() {
        // A class name that is always available to the class loader.
        return JRJavacCompiler.class.getName();
    }


}
