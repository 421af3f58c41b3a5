package com.elsanex.designer.builder;

import com.elsanex.designer.compatibility.Compatibility;

import net.sf.jasperreports.engine.design.JRCompilationUnit;

import org.eclipse.jdt.core.compiler.IProblem;
import org.eclipse.jdt.internal.compiler.ClassFile;
import org.eclipse.jdt.internal.compiler.CompilationResult;
import org.eclipse.jdt.internal.compiler.ICompilerRequestor;

/**
 * The implementation of ICompilerRequestor that handles compilation results 
 * from Eclipse's compiler.
 */
final class CompilationResultHandler implements ICompilerRequestor {

    /**
     * Array of compilation units that the compiler processes.
     */
    private JRCompilationUnit[] units;

    /**
     * The JDT compiler that invoked this requestor.
     */
    private EclipseReportCompiler compiler;

    /**
     * Constructs a compiler requestor for Eclipse's JDT compiler.
     *
     * @param units the array of compilation units that will be compiled.
     */
    CompilationResultHandler(EclipseReportCompiler compiler, JRCompilationUnit[] units) {
        super();
        this.compiler = compiler;
        this.units = units;
    }
    
    /**
     * Accepts results from the Eclipse compiler.
     * 
     * @param result information about the result such as error messages and
     *     the byte code for  classes.
     */
    public final void acceptResult(CompilationResult result) {
        // Find out which JRCompilationUnit this compilation result is for.
        CompilationUnitSource compilationUnitSource = 
            (CompilationUnitSource) result.getCompilationUnit();
        // The cast holds only because EclipseReportCompiler wraps every unit in
        // CompilationUnitSource; any other ICompilationUnit throws ClassCastException.
        String fileNameFromCompiler = compilationUnitSource.fileName;
        int unitIndex = 0;
        // Every result's file name must equal some unit's name. Otherwise unitIndex ends at
        // units.length, and the indexing below throws ArrayIndexOutOfBoundsException.
        while (unitIndex < units.length
                && ! fileNameFromCompiler.equals(units[unitIndex].getName())) {
            unitIndex++;
        }
        // Results with only warnings take the else branch, so their byte code is saved.
        if (result.hasErrors()) {
            IProblem[] compileProblems = Compatibility.getInstance().getErrors(result);
            compiler.reportProblems(units[unitIndex], compileProblems);
        } else {
            // Save the byte code for the generated class.
            ClassFile classFile = Compatibility.getInstance().getCompiledTypes(result);
            units[unitIndex].setCompileData(classFile.getBytes());
        }
    }
}
