package com.elsanex.designer.builder;

import com.elsanex.designer.core.CorePlugin;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.IClasspathContainer;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.launching.IVMInstall;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.jdt.launching.LibraryLocation;

/**
 * This class makes a class-path expression for the current project.
 * 
 */
public final class ClasspathBuilder {

    /**
     * Collects a class-path statement for the specified project.
     * 
     * @param project
     *          The project for which to find a compilation class-path to use
     *          when compiling.
     * @return An array of class-path entries (with the
     *         runtime libraries first, followed by the JasperReports library
     *         and then the Java project's class path entries).
     * @throws CoreException
     *           if the project's classpath could not be determined
     */
    public static String[] getClasspathPaths(IProject project) throws CoreException {
    	// Order is runtime libraries, the JasperReports jar, then project entries. A non-Java
    	// project gets only the default VM's libraries and the jar.
    	IJavaProject javaProject = getJavaProject(project);
		ClasspathCollector collector = new ClasspathCollector();
		addRuntimeLibraries(collector, javaProject);
		// This path is added directly, so it is not checked for existence as addPath entries are.
		addJasperReportsJar(collector);
		if (javaProject != null) {
			// The starting project is excluded before recursing, so dependency cycles leading back
			// to it stop.
			collector.exclude(javaProject.getElementName());
			addProjectEntries(collector, javaProject);
		}
		return collector.getPaths();
    }
    
    /**
     * Finds a compilation class-path to use when compiling.
     * 
     * @param project
     *          the project for which to find a compilation class-path
     *          to use when compiling.
     * @return an array of URL objects for the Java project's class path
     *         entries.
     * @throws CoreException
     *           if the project's classpath could not be determined
     */
    public static URL[] getClasspathUrls(IProject project) throws CoreException, MalformedURLException {
        // Unlike getClasspathPaths, this adds neither runtime libraries nor the JasperReports jar.
        ClasspathCollector collector = new ClasspathCollector();
        IJavaProject javaProject = getJavaProject(project);
        if (javaProject != null) {
            collector.exclude(javaProject.getElementName());
            addProjectEntries(collector, javaProject);
        }
        return collector.toUrls();
    }

    /**
     * Finds a compilation class-path to use when compiling the JRXML file
     * passed in.
     * 
     * @param file
     *          the resource for which to find a compilation class-path
     *          to use when compiling.
     * @return an array of class-path entries (with the folder containing the
     *         file first, followed by the Java project's class path entries).
     * @throws CoreException
     *           if the resource's project's classpath could not be determined
     */
    public static URL[] getFileClasspathUrls(IFile file) throws CoreException, MalformedURLException {
    	IProject project = file.getProject();
		ClasspathCollector collector = new ClasspathCollector();
		// The report's own folder comes first. A null location is ignored by addPath.
		addPath(collector, file.getParent().getLocation());
		IJavaProject javaProject = getJavaProject(project);
		if (javaProject != null) {
			collector.exclude(javaProject.getElementName());
			addProjectEntries(collector, javaProject);
		}
		return collector.toUrls();
    }

    /**
     * Returns the instance of <code>IJavaProject</code> for the given
     * project. <code>null</code> is returned if the project
     * does not have the Java nature.
     */
    private static IJavaProject getJavaProject(IProject project) {
        if (hasJavaNature(project)) {
            return JavaCore.create(project);
        } else {
            return null;
        }
    }
    
    /**
     * Returns <code>true</code> if the specified project has the Java nature,
     * otherwise <code>false</code>.
     */
    private static boolean hasJavaNature(IProject project) {
        try {
            // A project whose natures cannot be read is treated as non-Java.
            return project.hasNature(JavaCore.NATURE_ID);
        } catch (CoreException e) {
            return false;
        }
    }

    /**
     * Adds runtime libraries to a class-path statement builder.
     */
    private static void addRuntimeLibraries(ClasspathCollector collector,
            IJavaProject javaProject) throws CoreException {
        IVMInstall vm = null;
        if (javaProject != null) {
            // throws a CoreException if the resource does not exist or if
            // an exception occurs while determining its associated JRE
            vm = JavaRuntime.getVMInstall(javaProject);
        }
        // Falls back to the workspace default VM when there is no Java project or it has no VM.
        if (vm == null) {
            vm = JavaRuntime.getDefaultVMInstall();
        }
        LibraryLocation[] libs = JavaRuntime.getLibraryLocations(vm);
        for (int i = 0; i < libs.length; i++) {
            addPath(collector, libs[i].getSystemLibraryPath());
        }
    }
    
    private static void addJasperReportsJar(ClasspathCollector collector) {
        collector.addPath(CorePlugin.getDefault().getJasperReportsJarPath());
    }

    /**
     * Appends class-path entries of the specified Java project to the specified
     * collector. Also recursively goes through any depended-on
     * projects and adds their binary class-paths to the given collector.
     */
    private static void addProjectEntries(ClasspathCollector collector,
            IJavaProject javaProject) throws CoreException {
        // The project's default output folder is added before any library, so its own classes come
        // first.
        addResolvedPath(collector, javaProject, javaProject.getOutputLocation());
        IClasspathEntry[] entries = javaProject.getRawClasspath();
        for (int i = 0, numEntries = entries.length; i < numEntries; i++) {
            IClasspathEntry entry = entries[i];
            IClasspathEntry resolved;
            switch (entry.getEntryKind()) {
            case IClasspathEntry.CPE_LIBRARY:
                resolved = JavaCore.getResolvedClasspathEntry(entry);
                if (resolved != null) {
                    addResolvedPath(collector, javaProject, resolved.getPath());
                }
                break;
            // Source folders without their own output use the default output added above.
            case IClasspathEntry.CPE_SOURCE:
                if (entry.getOutputLocation() != null) {
                    addResolvedPath(collector, javaProject, entry.getOutputLocation());
                }
                break;
            case IClasspathEntry.CPE_PROJECT:
                // Project entries are handled below through getRequiredProjectNames.
                break;
            case IClasspathEntry.CPE_CONTAINER:
                IPath path = entry.getPath();
                // The guard keeps segment(0) from being called on an empty path.
                if (path.segmentCount() > 0) {
                    boolean isJreContainer = path.segment(0).equals(
                            JavaRuntime.JRE_CONTAINER);
                    // The JRE container is skipped; runtime libraries are
                    // added separately.
                    if (isJreContainer) {
                        break;
                    }
                }
                IClasspathContainer cpc;
                cpc = JavaCore.getClasspathContainer(path, javaProject);
                if (cpc == null) {
                    break;
                }
                IClasspathEntry[] containerEntries = cpc.getClasspathEntries();
                if (containerEntries == null) {
                    break;
                }
                for (int j = 0; j < containerEntries.length; j++) {
                    resolved = JavaCore.getResolvedClasspathEntry(containerEntries[j]);
                    if (resolved != null) {
                        addPath(collector, resolved.getPath());
                    }
                }
                break;
            case IClasspathEntry.CPE_VARIABLE:
                // Variable entries other than JRE_LIB are resolved and added.
                if (!entry.getPath().toString().equals("JRE_LIB")) {
                    resolved = JavaCore.getResolvedClasspathEntry(entry);
                    if (resolved != null) {
                        addPath(collector, resolved.getPath());
                    }
                }
                break;
            }
        }
        // Recursively add other projects that this project depends on.
        String[] projectNames = javaProject.getRequiredProjectNames();
        // Each required project is excluded before its recursion, so every project is visited at
        // most once and cycles end. Missing projects are excluded but add nothing.
        for (int i = 0; i < projectNames.length; i++) {
            String projectName = projectNames[i];
            if (! collector.isExcluded(projectName)) {
                collector.exclude(projectName);
                IJavaProject requiredProject = javaProject.getJavaModel().getJavaProject(projectName);
                if (requiredProject.exists()) {
                    addProjectEntries(collector, requiredProject);
                }
            }
        }
    }

    /**
     * Adds an absolute path corresponding to the possibly relative
     * workspace path passed in.
     * 
     * @param collector
     *          the collector with accumulated class-path items
     * @param javaProject
     *          the project in which the path was encountered
     * @param outputLocation
     *          the possibly relative path
     */
    private static void addResolvedPath(ClasspathCollector collector,
            IJavaProject javaProject, IPath outputLocation) {
        // findMember returns null for paths outside the workspace, e.g. external jars; those keep
        // the raw path.
        IResource resolved = javaProject.getProject().getWorkspace().getRoot()
                .findMember(outputLocation);
        if (resolved != null) {
            outputLocation = resolved.getLocation();
        }
        addPath(collector, outputLocation);
    }
    
    /**
     * Adds the specified path to the specified class-path statement builder.
     */
    private static void addPath(ClasspathCollector collector, IPath path) {
        if (path != null) {
            File file = path.toFile();
            // Entries that do not exist on disk are dropped.
            if (file != null && ! file.exists()) {
                // Ignore any non-existing files to get a valid class path.
                return;
            }
            // The path is added with the platform's separator characters.
            collector.addPath(path.toOSString());
        }
    }

}
