/*
 * Eclipse project builder that compiles the project's jrxml report definitions. Automatic and
 * incremental builds compile the files named by the resource delta, or every jrxml file when no
 * delta exists; full builds compile every jrxml file. Each non-empty batch gets a fresh
 * ReportCompiler, which is dropped after the build. Files that fail to parse get one error marker
 * and are skipped. Compilation exceptions abort the build, and cancellation resets the builder's
 * saved state.
 */
package com.elsanex.designer.builder;

import com.elsanex.designer.DataSourceQuery;
import com.elsanex.designer.ReportDesign;
import com.elsanex.designer.ReportFileManager;

import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;

public class ReportBuilder extends IncrementalProjectBuilder {

    private static String BUILD_ID
        = "com.elsanex.designer.ReportBuilder";

    private ReportCompiler reportCompiler;

    protected IProject[] build(int kind, Map args, IProgressMonitor monitor)
            throws CoreException {

        // Any other kind, such as a clean build, compiles nothing.
        switch(kind) {
            case IncrementalProjectBuilder.AUTO_BUILD:
            case IncrementalProjectBuilder.INCREMENTAL_BUILD:
                buildChanges(monitor);
                break;
            case IncrementalProjectBuilder.FULL_BUILD:
                buildAll(monitor);
                break;
            default:
                break;
        }

        // The next build therefore resolves the classpath afresh through a new ReportCompiler.
        reportCompiler = null;

        // Returning null requests no deltas of other projects for the next build.
        return null;
    }

    private void buildWithMap(Map args, IProgressMonitor monitor)
            throws CoreException {
        buildChanges(monitor);
    }

    private void buildChanges(IProgressMonitor monitor) throws CoreException {
        IResourceDelta delta = getDelta(getProject());

        List list;
        // A null delta means there is no recorded state to compare with, for example after
        // forgetLastBuiltState, so the whole project is scanned instead.
        if(delta != null) {
            ResourceDeltaCollector visitor = new ResourceDeltaCollector(this);
            delta.accept(visitor);
            list = visitor.getChangedResources();
        }
        else {
            list = collectProjectJrxml(getProject());
        }

        compileFiles(list, monitor);
    }

    private void buildAll(IProgressMonitor monitor) throws CoreException {
        List list = collectProjectJrxml(getProject());
        compileFiles(list, monitor);
    }

    private void compileFiles(List list, IProgressMonitor monitor)
            throws CoreException {
        // An empty list returns before any ReportCompiler is created, so no classpath is resolved.
        if(list.isEmpty()) {
            return;
        }

        reportCompiler = new ReportCompiler(getProject());
        ReportCompiler compiler = reportCompiler;

        // One work unit per file; both the parse-failure path and the success path call worked(1),
        // so progress reaches list.size() when the loop completes.
        monitor.beginTask("ElsaNex", list.size());

        try {
            for(int i = 0; i < list.size(); i++) {
                checkCanceled(monitor);

                IFile file = (IFile) list.get(i);

                DataSourceQuery query
                    = ReportFileManager.getInstance().getOpenFile(file);

                ReportDesign design = null;
                try {
                    // A file not yet open is opened through the file manager and its in-memory
                    // design is used. For a file that is already open, the design is reread from
                    // disk while the open query still receives the result.
                    design = (query == null)
                        ? (query = ReportFileManager.getInstance().open(file)).getDesign()
                        : ReportFileManager.readDesign(file);
                }
                catch(JRException e) {
                    // Old problem markers are replaced by a single parse-error marker, but only
                    // for files with a jrxml extension in any letter case. The file then counts as
                    // worked and the loop moves on.
                    if("jrxml".equalsIgnoreCase(file.getFileExtension())) {
                        file.deleteMarkers("com.elsanex.designer.problem",
                            true, IFile.DEPTH_INFINITE);

                        IMarker marker = file.createMarker("com.elsanex.designer.problem");
                        String[] keys = { IMarker.MESSAGE, IMarker.PRIORITY, IMarker.SEVERITY };
                        Object[] values = new Object[] {
                            "Parsing error occured. Please check that the file contains a valid report definition xml.",
                            new Integer(IMarker.PRIORITY_NORMAL), new Integer(IMarker.SEVERITY_ERROR) };
                        marker.setAttributes(keys, values);
                    }
                    monitor.worked(1);
                    continue;
                }

                checkCanceled(monitor);

                try {
                    compiler.compileReport(query, design, monitor);
                } catch (InterruptedException e) {
                    // Cancellation from ReportCompiler arrives as InterruptedException. Forgetting
                    // the built state makes the next build see a null delta and rescan the whole
                    // project.
                    forgetLastBuiltState();
                    throw new OperationCanceledException();
                } catch (Exception e) {
                    // Any other exception stops the whole batch, and the remaining files are not
                    // compiled in this build.
                    Status problem = new Status(IStatus.ERROR,
                        "com.elsanex.designer",
                        IStatus.OK, "Compilation problems", e);
                    throw new CoreException(problem);
                }

                monitor.worked(1);
            }
        }
        finally {
            monitor.done();
        }
    }

    /**
     * Single-file version of the loop body. It uses the reportCompiler field, so it needs a
     * compiler created earlier in the same build. An InterruptedException here is wrapped as a
     * CoreException rather than treated as cancellation.
     */
    private void compileFile(IFile file, IProgressMonitor monitor)
            throws CoreException {
        DataSourceQuery query
            = ReportFileManager.getInstance().getOpenFile(file);

        ReportDesign design = null;
        try {
            design = (query == null)
                ? (query = ReportFileManager.getInstance().open(file)).getDesign()
                : ReportFileManager.readDesign(file);
        }
        catch(JRException e) {
            if("jrxml".equalsIgnoreCase(file.getFileExtension())) {
                file.deleteMarkers("com.elsanex.designer.problem",
                    true, IFile.DEPTH_INFINITE);

                IMarker marker = file.createMarker("com.elsanex.designer.problem");
                String[] keys = { IMarker.MESSAGE, IMarker.PRIORITY, IMarker.SEVERITY };
                Object[] values = new Object[] {
                    "Parsing error occured. Please check that the file contains a valid report definition xml.",
                    new Integer(IMarker.PRIORITY_NORMAL), new Integer(IMarker.SEVERITY_ERROR) };
                marker.setAttributes(keys, values);
            }
            return;
        }

        checkCanceled(monitor);

        try {
            reportCompiler.compileReport(query, design, monitor);
        } catch (Exception e) {
            Status problem = new Status(IStatus.ERROR,
                "com.elsanex.designer",
                IStatus.OK, "Compilation problems", e);
            throw new CoreException(problem);
        }
    }

    private final List collectJrxml(IResourceDelta delta) throws CoreException {
        ResourceDeltaCollector visitor = new ResourceDeltaCollector(this);

        delta.accept(visitor);

        return visitor.getChangedResources();
    }

    /**
     * Matches files only, ignoring extension case: a file "Sales.JRXML" matches, but a folder
     * named "x.jrxml" does not.
     */
    static boolean isJrxmlFile(IResource resource) {
        if(resource.getType() == IResource.FILE) {
            return "jrxml".equalsIgnoreCase(resource.getFileExtension());
        }
        else {
            return false;
        }
    }

    /**
     * The collector's visit always returns true, so accept walks every folder of the project.
     */
    private List collectProjectJrxml(IProject project) throws CoreException {
        JrxmlResourceCollector c = new JrxmlResourceCollector(this);
        project.accept(c);
        return c.getFiles();
    }

    private void checkCanceled(IProgressMonitor monitor) {
        if(monitor.isCanceled()) {
            // Forgetting the state before throwing makes the next incremental build fall back to a
            // full project scan.
            forgetLastBuiltState();
            throw new OperationCanceledException();
        }
    }

}
