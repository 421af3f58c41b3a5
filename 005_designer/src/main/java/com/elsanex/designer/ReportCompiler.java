package com.elsanex.designer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperReport;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public class ReportCompiler {

	/**
	 * The order must match the value array built in createMarkers.
	 */
	private final static String[] MARKER_ATTRIBUTES =
		{IMarker.MESSAGE, IMarker.PRIORITY, IMarker.SEVERITY,
			"modelId", "location"};
	private final static Integer ERROR_SEVERITY = new Integer(IMarker.SEVERITY_ERROR);
	private final static Integer WARNING_SEVERITY = new Integer(IMarker.SEVERITY_WARNING);

	private IProject project;
	private String[] classpath;

	public ReportCompiler(IProject project) throws CoreException {
		this.project = project;
		classpath = ClasspathResolver.getClasspath(project);
	}

	/**
	 * Verifies a report design and, if verification succeeds, compiles it and
	 * writes the compiled report to the design's compiled report file.
	 *
	 * @param design the CompilationState being verified and compiled
	 * @param workingCopy the report model to verify and compile
	 * @param monitor a progress monitor
	 *
	 * @throws Exception if verification or compilation fails with an exception
	 */
	public void compileReport(CompilationState design, JasperReportDesigner workingCopy,
			IProgressMonitor monitor) throws Exception {
		// Old markers are cleared first, so only problems from this run remain.
		deleteMarkers(design.getDesignFile());
		checkCancelled(monitor);
		// Cancellation is checked before each stage and at the end; it surfaces as
		// InterruptedException, not as an error state.
		monitor.subTask("Verifying " + design.getDesignFile().getFullPath());
		if (verify(design, workingCopy)) {
			checkCancelled(monitor);
			monitor.subTask("Compiling " + design.getDesignFile().getFullPath());
			if (compileInto(design, workingCopy)) {
				design.setHasErrors(false);
			} else {
				design.setHasErrors(true);
			}
		} else {
			// A failed verification skips compilation entirely.
			design.setHasErrors(true);
		}
		checkCancelled(monitor);
	}

	/**
	 * Verifies and compiles the working copy held by the given compilation
	 * state.
	 *
	 * @param design the CompilationState being compiled
	 * @param monitor a progress monitor
	 *
	 * @throws Exception if compilation fails with an exception
	 */
	public void compile(CompilationState design,
			IProgressMonitor monitor) throws Exception {
		compileReport(design, design.getWorkingCopy(), monitor);
	}

	private boolean verify(CompilationState design, JasperReportDesigner workingCopy)
			throws CoreException {
		ProblemCollector problems = new ProblemCollector(workingCopy);
		workingCopy.validate(problems);
		if (!problems.isEmpty()) {
			createMarkers(design.getDesignFile(), problems.getProblems());
		}
		// Warnings still produce markers but do not block compilation.
		return !problems.hasErrors();
	}

	private boolean compileInto(CompilationState state,
			JasperReportDesigner workingCopy)
			throws JRException, IOException, CoreException {
		ValueBuilder deployer = null;
		// "groovy" selects the Groovy strategy; "java", any other language, or none uses Java.
		if ("java".equals(workingCopy.getLanguage2())) {
			deployer = new JavaCompilerStrategy(classpath);
		} else if ("groovy".equals(workingCopy.getLanguage2())) {
			deployer = new GroovyCompilerStrategy(classpath);
		} else {
			deployer = new JavaCompilerStrategy(classpath);
		}
		CompileResult result = deployer.build(workingCopy);
		if (!result.hasErrors()) {
			JasperReport report = result.report;
			state.setCompiledReport(report);
			byte[] contents = serialize(report);
			IFile compiledReportFile = state.getCompiledFile();
			// An existing file is overwritten with force set; a missing file is created.
			if (compiledReportFile.exists()) {
				compiledReportFile.setContents(new ByteArrayInputStream(contents),
						true, false, null);
			} else {
				compiledReportFile.create(new ByteArrayInputStream(contents),
						true, null);
			}
			// Marked derived because the file is regenerated from the design.
			compiledReportFile.setDerived(true);
			return true;
		} else {
			createMarkers(state.getDesignFile(), result.problems);
			return false;
		}
	}

	private void createMarkers(IResource resource, CompileProblem[] problems)
			throws CoreException {
		if (problems != null) {
			IMarker marker;
			Integer priority = new Integer(IMarker.PRIORITY_NORMAL);
			for (int i = 0; i < problems.length; i++) {
				CompileProblem problem = problems[i];
				marker = resource.createMarker("com.elsanex.designer.problem");
				marker.setAttributes(MARKER_ATTRIBUTES,
						new Object[] {
							problem.getMessage(), priority,
							(problem.getSeverity() == 0
								? ERROR_SEVERITY : WARNING_SEVERITY),
							new Integer(problem.getNode().getModelId()),
							problem.getNode().getName2()
						});
			}
		}
	}

	/**
	 * Deletes all of a resource's problem markers recursively.
	 */
	private void deleteMarkers(IResource resource) throws CoreException {
		resource.deleteMarkers("com.elsanex.designer.problem", true, IResource.DEPTH_INFINITE);
	}

	private byte[] serialize(JasperReport report) throws IOException {
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);
		objectStream.writeObject(report);
		objectStream.close();
		return byteStream.toByteArray();
	}

	private void checkCancelled(IProgressMonitor monitor)
			throws InterruptedException {
		if (monitor.isCanceled()) {
			throw new InterruptedException();
		}
	}

}
