/*
 * Turns one report design into a serialized compiled report stored in the query's compiled file,
 * and records validation and compilation problems as problem markers on the source file.
 * compileReport clears the file's old markers, validates the design, and stops with the query
 * marked failed if validation finds errors; warnings are only reported. It then picks the Java or
 * Groovy compiler by the design's language. On success it writes the compiled report; otherwise it
 * reports the compiler's problems. It then sets the query's failed flag to match. Cancellation is
 * signalled as InterruptedException between steps.
 */
package com.elsanex.designer.builder;

import com.elsanex.designer.DataSourceQuery;
import com.elsanex.designer.ErrorCollector;
import com.elsanex.designer.ReportDesign;
import com.elsanex.designer.ReportProblem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import net.sf.jasperreports.engine.JasperReport;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import net.sf.jasperreports.engine.JRException;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Compiles the report, logging errors as eclipse problem markers.
 */
public final class ReportCompiler {

    /**
     * Keys for setAttributes. reportProblems builds its value array in this same order, so the two
     * must change together.
     */
    private static final String[] MARKER_ATTRIBUTES = {
        IMarker.MESSAGE, IMarker.PRIORITY, IMarker.SEVERITY,
        "modelId", "location"
    };

    /**
     * Boxed once and reused as each marker's severity value.
     */
    private static final Integer SEVERITY_ERROR = new Integer(IMarker.SEVERITY_ERROR);
    private static final Integer SEVERITY_WARNING = new Integer(IMarker.SEVERITY_WARNING);

    private IProject project;

    private String[] classpath;

    public ReportCompiler(IProject project) throws CoreException {
        // The classpath is resolved once here and shared by every compiler this instance creates.
        classpath = ClasspathBuilder.getClasspathPaths(project);
    }

    public final void compileReport(DataSourceQuery query,
            ReportDesign design, IProgressMonitor monitor)
            throws CoreException, IOException, InterruptedException {

        IFile file = query.getFile();
        // Markers are cleared first, on the file and on anything below it, so each run leaves only
        // the problems it finds.
        file.deleteMarkers("com.elsanex.designer.problem",
            true, IFile.DEPTH_INFINITE);

        // verify the design
        checkCancel(monitor);
        monitor.subTask("Verifying " + query.getFile().getFullPath());
        ErrorCollector result = new ErrorCollector(design);
        design.validate(result);
        // isClean being false without errors means warnings only: they become markers and
        // compilation still goes ahead.
        if(!result.isClean()) {
            reportProblems(query.getFile(), result.getProblems());
        }
        if(result.hasErrors()) {
            // With validation errors the query is marked failed, and any existing compiled file is
            // left as it was.
            query.setFailed(true);
            checkCancel(monitor);
            return;
        }

        // report has been verified, continue with compilation
        checkCancel(monitor);

        monitor.subTask("Compiling " + query.getFile().getFullPath());

        // "groovy" selects the Groovy compiler; "java", any other language, or none uses Java.
        CompilerFactory compiler = null;
        if("java".equals(design.getLanguage())) {
            compiler = new EclipseReportCompiler(classpath);
        }
        else if("groovy".equals(design.getLanguage())) {
            compiler = new GroovyReportCompiler(classpath);
        }
        else {
            compiler = new EclipseReportCompiler(classpath);
        }

        CompileOutcome compileResult;
        try {
            compileResult = compiler.createCompiler(design);
        } catch (JRException e) {
            // A failure that left no problems to report (no compiler, fatal error) ends the build.
            throw new CoreException(new Status(IStatus.ERROR, "com.elsanex.designer", 0, e.getMessage(), e));
        }

        boolean compiled = false;

        if(compileResult.errors == null) { // compilation successful
            JasperReport report = compileResult.report;

            // report has been compiled, set it to query
            query.setReport(report);

            //
            // Serialize compiled report
            //

            byte[] data = serializeReport(report);

            IFile compiledFile = query.getCompiledFile();

            if(compiledFile.exists()) {
                // An existing compiled file is overwritten with force set and no local history
                // kept; otherwise a new file is created.
                compiledFile.setContents(new ByteArrayInputStream(data), true, false, null);
            }
            else {
                compiledFile.create(new ByteArrayInputStream(data), true, null);
            }

            // Marking the file derived tells the workspace that it is generated build output.
            compiledFile.setDerived(true);
            compiled = true;
        }
        else { // compilation failed
            reportProblems(query.getFile(), compileResult.errors);
        }

        // Every path that reaches here sets the flag: false after a compiled report was written,
        // true after compiler errors.
        if(compiled) {
            query.setFailed(false);
        }
        else {
            query.setFailed(true);
        }

        // A cancellation noticed here still throws, even though the compiled file and the query
        // have already been updated.
        checkCancel(monitor);
    }

    /**
     * Convenience overload that compiles the design the query already holds.
     */
    public final void compileReport(DataSourceQuery query, IProgressMonitor monitor)
            throws CoreException, IOException, InterruptedException {
        this.compileReport(query, query.getDesign(), monitor);
    }

    /**
     * Same validation as the start of compileReport. It returns true when there are no errors,
     * even if warnings were reported as markers.
     */
    private boolean verifyReport(DataSourceQuery query, ReportDesign design)
            throws CoreException {
        ErrorCollector result = new ErrorCollector(design);
        design.validate(result);

        if(!result.isClean()) {
            reportProblems(query.getFile(), result.getProblems());
        }

        if(result.hasErrors()) {
            return false;
        }
        else {
            return true;
        }
    }

    /**
     * The compile-and-write step of compileReport as a separate method. It returns true only when
     * the serialized report was written.
     */
    private boolean compileToFile(DataSourceQuery query, ReportDesign design)
            throws CoreException, IOException {
        CompilerFactory compiler = null;
        if("java".equals(design.getLanguage())) {
            compiler = new EclipseReportCompiler(classpath);
        }
        else if("groovy".equals(design.getLanguage())) {
            compiler = new GroovyReportCompiler(classpath);
        }
        else {
            compiler = new EclipseReportCompiler(classpath);
        }

        CompileOutcome compileResult;
        try {
            compileResult = compiler.createCompiler(design);
        } catch (JRException e) {
            // A failure that left no problems to report (no compiler, fatal error) ends the build.
            throw new CoreException(new Status(IStatus.ERROR, "com.elsanex.designer", 0, e.getMessage(), e));
        }

        if(compileResult.errors == null) { // compilation successful
            JasperReport report = compileResult.report;

            // report has been compiled, set it to query
            query.setReport(report);

            //
            // Serialize compiled report
            //

            byte[] data = serializeReport(report);

            IFile compiledFile = query.getCompiledFile();

            if(compiledFile.exists()) {
                compiledFile.setContents(new ByteArrayInputStream(data), true, false, null);
            }
            else {
                compiledFile.create(new ByteArrayInputStream(data), true, null);
            }

            compiledFile.setDerived(true);
            return true;
        }
        else { // compilation failed
            reportProblems(query.getFile(), compileResult.errors);
            return false;
        }
    }

    private static void reportProblems(IResource relatedResource, ReportProblem[] possibleProblems)
            throws CoreException {
        if(possibleProblems != null) {
            Integer priority = new Integer(IMarker.PRIORITY_NORMAL);

            for(int i = 0; i < possibleProblems.length; i++) {
                ReportProblem problem = possibleProblems[i];

                IMarker marker = relatedResource.createMarker("com.elsanex.designer.problem");

                // Severity 0 maps to an error marker and any other value to a warning. Each
                // problem needs a non-null owner, whose index and display name fill the modelId
                // and location attributes.
                Object[] values = new Object[] {
                    problem.getMessage(),
                    priority,
                    problem.getSeverity() == 0 ? SEVERITY_ERROR : SEVERITY_WARNING,
                    new Integer(problem.getOwner().getIndex()),
                    problem.getOwner().getDisplayName()
                };

                marker.setAttributes(MARKER_ATTRIBUTES, values);
            }
        }
    }

    private static void clearMarkers(IResource resource) throws CoreException {
        resource.deleteMarkers("com.elsanex.designer.problem",
            true, IFile.DEPTH_INFINITE);
    }

    private static byte[] serializeReport(JasperReport report) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        ObjectOutputStream writer = new ObjectOutputStream(data);
        writer.writeObject(report);
        // Closing flushes the object stream's buffered data into the byte array before it is read;
        // reading first could return a truncated report.
        writer.close();

        return data.toByteArray();
    }

    private static void checkCancel(IProgressMonitor monitor)
            throws InterruptedException
    {
        // Thrown as the checked InterruptedException so ReportBuilder can tell cancellation apart
        // from other failures and turn it into OperationCanceledException.
        if(monitor.isCanceled()) {
            throw new InterruptedException();
        }
    }

}
