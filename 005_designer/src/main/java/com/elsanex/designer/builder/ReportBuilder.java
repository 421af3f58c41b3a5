/*
 * Eclipse project builder that compiles jrxml report files. Full builds compile every jrxml file
 * in the project. Automatic and incremental builds compile only added or changed jrxml files, plus
 * the jrxml beside any removed jasper file, and fall back to every report when no delta is
 * available. Each report is taken from the report file manager's cache or created, then passed
 * with its design session to a ReportCompiler made once per run. Parse failures become problem
 * markers, while cancellation makes the next build start from scratch.
 */
package com.elsanex.designer.builder;

import com.elsanex.designer.DesignerSession;
import com.elsanex.designer.ReportCompiler;
import com.elsanex.designer.ReportDocument;
import com.elsanex.designer.ReportFileManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;

/**
 * This class is here to compile jrxml reports from within Eclipse.
 */

public class ReportBuilder extends IncrementalProjectBuilder {
	
	public static final String BUILDER_ID = "com.elsanex.designer.ReportBuilder";
	
	/**
	 * Created in compileReports only when there is something to compile, and cleared at the end of
	 * build.
	 */
	private ReportCompiler compiler;
	
	/**
	 * Build entry point.
	 */
	public IProject[] build(int kind, Map args, IProgressMonitor monitor) throws CoreException {
		// we don't need to return any projects
		switch (kind) {
			case IncrementalProjectBuilder.FULL_BUILD:
				buildFull(args, monitor);
				break;
			case IncrementalProjectBuilder.AUTO_BUILD:
				buildAuto(args, monitor);
				break;
			case IncrementalProjectBuilder.INCREMENTAL_BUILD:
				buildIncremental(args, monitor);
				break;
			// Other kinds, such as a clean build, do nothing here.
			default:
				break;
		}

		this.compiler = null;
		
		// No projects are returned, so no deltas of other projects are requested for the next
		// build.
		return null;
	}

	private void buildAuto(Map args, IProgressMonitor monitor) throws CoreException {
		buildIncremental(args, monitor);
	}

	private void buildIncremental(Map args, IProgressMonitor monitor) throws CoreException {
		// The delta is null on a first build or after forgetLastBuiltState; in that case every
		// report in the project is compiled.
		IResourceDelta delta = getDelta(getProject());
		List resources = null;
		if (delta != null) {
			resources = collectChangedResources(delta);
		}
		else {
			resources = collectReports(getProject());
		}
		compileReports(resources, monitor);
	}

	private void buildFull(Map args, IProgressMonitor monitor) throws CoreException {
		compileReports(collectReports(getProject()), monitor);
	}
	
	/**
	 * An empty list skips creating the compiler and the progress task. Cancellation is checked
	 * before each file, and done runs in the finally block so the task closes even when a file
	 * throws.
	 */
	private void compileReports(List reports, IProgressMonitor monitor) throws CoreException {
		if (!reports.isEmpty()) {
			this.compiler = new ReportCompiler(getProject());
			
			monitor.beginTask("ElsaNex", reports.size());
			try {
				for (int i = 0; i < reports.size(); i++) {
					checkCanceled(monitor);
					compileFile((IFile) reports.get(i), monitor);
					monitor.worked(1);
				}
			}
			finally {
				monitor.done();
			}
		}
	}
	
	private void compileFile(IFile report, IProgressMonitor monitor) throws CoreException {
		ReportDocument document = ReportFileManager.getInstance().getCachedReport(report);

		// Use the cached report's parsed design if there is one, otherwise load the report.
		DesignerSession session = null;
		try {
			// A report that is not yet cached is created through the manager and its session is
			// reused; a cached one keeps its document but gets a freshly parsed design session.
			if (document == null) {
				// the file has not been yet opened, must create a new report
				document = ReportFileManager.getInstance().createReport(report);
				session = document.getSession();
			}
			else {
				session = ReportFileManager.getInstance().parseDesign(report);
			}
		}
		catch (JRException e) {
			// Only jrxml files get a marker, and old problem markers are removed first, so they
			// are replaced by a single new one. No exception escapes, so the build goes on with
			// the next file.
			if ("jrxml".equalsIgnoreCase(report.getFileExtension())) {
				report.deleteMarkers("com.elsanex.designer.problem", true, IResource.DEPTH_INFINITE);
				IMarker marker = report.createMarker("com.elsanex.designer.problem");
				marker.setAttributes(
					new String[] { IMarker.MESSAGE, IMarker.PRIORITY, IMarker.SEVERITY },
					new Object[] { 
						"Parsing error occured. Please check that the file contains a valid report definition xml.", 
						new Integer(IMarker.PRIORITY_NORMAL), 
						new Integer(IMarker.SEVERITY_ERROR)
					}
				);
			}
			// continue to next report file
			return;
		}

		// Checked again after parsing so a cancel during parsing stops before compiling.
		checkCanceled(monitor);
		
		try {
			compiler.compileReport(document, session, monitor);
		}
		catch (InterruptedException e) {
			// An interrupted compile is treated like a cancel: the state is forgotten so the next
			// build recompiles everything.
			forgetLastBuiltState();
			throw new OperationCanceledException();
		}
		catch (Exception e) {
			// Any other failure aborts the build with an error status that carries the cause, so
			// the remaining reports in this run are not compiled.
			IStatus status = new Status(
				IStatus.ERROR, 
				"com.elsanex.designer", 
				IStatus.OK, 
				"Compilation problems", 
				e);
			throw new CoreException(status);
		}
	}
	
	/**
	 * Collects the resources with which this builder should be concerned.
	 */
	private final List collectChangedResources(IResourceDelta delta) throws CoreException {
		ResourceDeltaVisitor visitor = new ResourceDeltaVisitor();
		delta.accept(visitor);
		return visitor.getCollected();
	}

	private boolean isReportResource(IResource resource) {
		if (resource.getType() == IResource.FILE) {
			// Only files whose extension equals jrxml, ignoring case, count as reports.
			return "jrxml".equalsIgnoreCase(resource.getFileExtension());
		}
		else {
			return false;
		}
	}
	
	/**
	 * Returns the list of report resources in the project.
	 */
	private List collectReports(IProject project) throws CoreException {
		ResourceVisitor visitor = new ResourceVisitor();
		project.accept(visitor);
		return visitor.getCollected();
	}

	/**
	 * Collects the resources with which this builder should be concerned. 
	 */
	private class ResourceVisitor implements IResourceVisitor {
		private List collected;
		
		public ResourceVisitor() {
			super();
			this.collected = new ArrayList();
		}
		
		public List getCollected() {
			return collected;
		}
		
		public boolean visit(IResource resource) throws CoreException {
			if (isReportResource(resource)) {
				collected.add(resource);
			}
			// Returns true so the walk goes into every folder of the project.
			return true;
		}
	}
	
	/**
	 * Collects the resources with which this builder should be concerned. 
	 */
	private class ResourceDeltaVisitor implements IResourceDeltaVisitor {
		private List collected;
		
		public ResourceDeltaVisitor() {
			super();
			collected = new ArrayList();
		}
		
		public List getCollected() {
			return collected;
		}

		public boolean visit(IResourceDelta delta) throws CoreException {
			switch (delta.getKind()) {
				// Added and changed report files are collected alike.
				case IResourceDelta.ADDED:
				case IResourceDelta.CHANGED:
					IResource resource = delta.getResource();
					if (isReportResource(resource)) {
						collected.add(resource);
					}
					break;
				case IResourceDelta.REMOVED:
					resource = delta.getResource();
					// if a jasper file has been removed, rebuild the corresponding jrxml file if it exists
					if (resource.getType() == IResource.FILE 
						&& "jasper".equalsIgnoreCase(resource.getFileExtension())) {
						
						String resourceName = resource.getName();
						// Cuts the extension but keeps the dot: "Sales.jasper" has 12 chars, minus
						// 6 gives "Sales.", and the next line makes "Sales.jrxml".
						String reportFileName = resourceName.substring(0, resourceName.length() - "jasper".length());
						String jrxmlFileName = reportFileName + "jrxml";
						
						// Looks for the jrxml in the folder of the removed file, and adds it only
						// if it still exists.
						IFile jrxmlFile = resource.getParent().getFile(new Path(jrxmlFileName));
						if (jrxmlFile.exists()) {
							collected.add(jrxmlFile);
						}
					}
					break;
				default:
					break;
			}
			// Always returns true so changes in nested folders are visited.
			return true;
		}
	}

	public void checkCanceled(IProgressMonitor monitor) {
		if (monitor.isCanceled()) {
			// Forgetting the built state makes the next build get no delta, so buildIncremental
			// falls back to compiling every report.
			forgetLastBuiltState();
			throw new OperationCanceledException();
		}
	}
	
}
