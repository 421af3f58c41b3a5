package com.elsanex.designer;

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
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.launching.IVMInstall;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.jdt.launching.LibraryLocation;

/**
 * Builds run-time classpaths for workspace projects. Paths that do not exist on disk are dropped,
 * and duplicate paths are removed by the collector.
 */
public class ClasspathResolver
{
	/**
	 * Returns the run-time classpath of the given project, including the JRE
	 * libraries and the JasperReports jar.
	 */
	public static String[] getClasspath(IProject project) throws CoreException
	{
		IJavaProject javaProject = getJavaProject2(project);
		ClasspathCollector collector = new ClasspathCollector();

		// The JRE libraries go first so that they come before the project's own entries. If the
		// project has no Java nature, the default VM is used.
		addJreLibraries(collector, javaProject);

		addJasperReportsJar(collector);

		if (javaProject != null)
		{
			// The project is marked as visited before its classpath is walked, so a
			// required-project cycle that leads back to it does not recurse again.
			collector.addRequiredProject(javaProject.getElementName());
			addProjectClasspath(collector, javaProject);
		}

		return collector.getPaths();
	}

	/**
	 * Returns the run-time classpath of the given project suitable for passing to
	 * a new java.net.URLClassLoader object.
	 */
	public static URL[] getClasspathUrls(IProject project) throws MalformedURLException, CoreException
	{
		ClasspathCollector collector = new ClasspathCollector();

		// Unlike getClasspath, this adds neither the JRE libraries nor the JasperReports jar. A
		// project without the Java nature gives an empty array.
		IJavaProject javaProject = getJavaProject2(project);

		if (javaProject != null)
		{
			collector.addRequiredProject(javaProject.getElementName());
			addProjectClasspath(collector, javaProject);
		}
		return collector.getUrls();
	}

	public static URL[] getFileClasspathUrls(IFile file) throws MalformedURLException, CoreException
	{
		IProject project = file.getProject();
		ClasspathCollector collector = new ClasspathCollector();

		// add the folder that the file lives in
		addPath(collector, file.getParent().getLocation());

		IJavaProject javaProject = getJavaProject2(project);

		if (javaProject != null)
		{
			collector.addRequiredProject(javaProject.getElementName());
			addProjectClasspath(collector, javaProject);
		}
		return collector.getUrls();
	}

	/**
	 * Returns null when the project lacks the Java nature, is closed or does not exist. Callers
	 * must check for null.
	 */
	private static IJavaProject getJavaProject2(IProject project) throws CoreException
	{
		return hasJavaNature(project) ? JavaCore.create(project) : null;
	}

	/**
	 * Returns true if the given project has the Java nature.
	 */
	private static boolean hasJavaNature(IProject project) throws CoreException
	{
		try
		{
			return project.hasNature(JavaCore.NATURE_ID);
		}
		catch (CoreException ex)
		{
			// project does not exist or is not open
			return false;
		}
	}

	/**
	 * Adds all libraries found in the default VM or the given project's VM to the
	 * given collector.
	 */
	private static void addJreLibraries(ClasspathCollector collector,
		IJavaProject project) throws CoreException
	{
		IVMInstall vm = null;

		if (project != null)
		{
			vm = JavaRuntime.getVMInstall(project);
		}

		if (vm == null)
		{
			vm = JavaRuntime.getDefaultVMInstall();
		}

		// The VM's own library locations stand in for the JRE container and the JRE_LIB variable,
		// which are skipped in addProjectClasspath.
		LibraryLocation[] locs = JavaRuntime.getLibraryLocations(vm);
		for (int i = 0; i < locs.length; i++)
		{
			addPath(collector, locs[i].getSystemLibraryPath());
		}
	}

	/**
	 * Adds the JasperReports jar to the given collector.
	 */
	private static void addJasperReportsJar(ClasspathCollector collector)
	{
		// This goes straight to the collector and is not checked for existence on disk, unlike
		// entries passed through addPath.
		collector.addPath(CorePlugin.getDefault().getJasperReportsJarPath());
	}

	/**
	 * Adds all jars/folders needed to execute the given project and its dependent
	 * projects.
	 */
	private static void addProjectClasspath(ClasspathCollector collector,
		IJavaProject project) throws JavaModelException
	{
		// add the output folder
		addResolvedPath(collector, project, project.getOutputLocation());

		// Raw entries are resolved one at a time below, which lets the JRE variable and container
		// be recognised and skipped.
		IClasspathEntry[] entries = project.getRawClasspath();

		for (int i = 0; i < entries.length; i++)
		{
			IClasspathEntry entry = entries[i];

			switch (entry.getEntryKind())
			{
				case IClasspathEntry.CPE_SOURCE:
					// add source folder output folder, if set
					IPath srcOutput = entry.getOutputLocation();
					if (srcOutput != null)
					{
						addResolvedPath(collector, project, srcOutput);
					}
					break;
				case IClasspathEntry.CPE_LIBRARY:
					// Library paths may be workspace-relative, so they go through addResolvedPath.
					// Variable and container entries are added as they resolve.
					IClasspathEntry libEntry = JavaCore.getResolvedClasspathEntry(entry);
					if (libEntry != null)
					{
						addResolvedPath(collector, project, libEntry.getPath());
					}
					break;
				case IClasspathEntry.CPE_VARIABLE:
					// skip the JRE_LIB variable; JRE libraries are added separately
					if (!entry.getPath().toString().equals("JRE_LIB"))
					{
						IClasspathEntry varEntry = JavaCore.getResolvedClasspathEntry(entry);
						if (varEntry != null)
						{
							addPath(collector, varEntry.getPath());
						}
					}
					break;
				case IClasspathEntry.CPE_CONTAINER:
					// The JRE container is skipped; its libraries come from the VM install.
					IPath path = entry.getPath();
					// Only containers whose first segment is the JRE container ID are skipped. An
					// empty path is not treated as the JRE.
					if (!(path.segmentCount() > 0 && path.segment(0).equals(JavaRuntime.JRE_CONTAINER)))
					{
						IClasspathContainer container = JavaCore.getClasspathContainer(path, project);
						if (container != null)
						{
							IClasspathEntry[] entries2 = container.getClasspathEntries();

							if (entries2 != null)
							{
								for (int j = 0; j < entries2.length; j++)
								{
									IClasspathEntry entry2 = JavaCore.getResolvedClasspathEntry(entries2[j]);
									if (entry2 != null)
									{
										addPath(collector, entry2.getPath());
									}
								}
							}
						}
					}
					break;
			}
		}

		// Add required projects, each only once.
		String[] requiredNames = project.getRequiredProjectNames();
		for (int i = 0; i < requiredNames.length; i++)
		{
			String name = requiredNames[i];
			// The visited check stops infinite recursion on circular project dependencies and
			// keeps a shared dependency from being walked twice.
			if (!collector.isRequiredProject(name))
			{
				collector.addRequiredProject(name);
				IJavaProject requiredProject = project.getJavaModel().getJavaProject(name);
				// Projects that are named but missing are still marked as visited, but they
				// contribute no paths.
				if (requiredProject.exists())
				{
					addProjectClasspath(collector, requiredProject);
				}
			}
		}
	}

	/**
	 * Given a path, attempts to resolve it relative to the workspace, such that
	 * if the path refers to a resource inside the workspace, its file system
	 * location is added instead.
	 */
	private static void addResolvedPath(ClasspathCollector collector,
		IJavaProject project, IPath path)
	{
		// If findMember returns null, the path is not a workspace resource and is used unchanged
		// as a file system path.
		IResource resource = project.getProject().getWorkspace()
			.getRoot().findMember(path);
		if (resource != null)
		{
			// translate the workspace path to a file system location
			path = resource.getLocation();
		}

		addPath(collector, path);
	}

	private static void addPath(ClasspathCollector collector, IPath path)
	{
		// skip paths that don't exist on disk
		if (path != null)
		{
			File file = path.toFile();
			// A null path is ignored. Only entries that exist on disk reach the collector.
			if (file == null || file.exists())
			{
				collector.addPath(path.toOSString());
			}
		}
	}
}
