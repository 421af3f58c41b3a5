package com.elsanex.designer;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Collects paths in order, without duplicates (that is, each path is added to the
 * collector at most once), and keeps track of the projects already visited.
 */
public class ClasspathCollector
{
	/**
	 * Keeps insertion order for the classpath. seenPaths supplies the constant-time duplicate
	 * check.
	 */
	private List paths = new ArrayList();
	private Set seenPaths = new HashSet();

	/**
	 * Created lazily. It stays null until the first project is recorded, which isRequiredProject
	 * allows for.
	 */
	private List requiredProjects;

	public void addPath(String path)
	{
		// Set.add returns false for a path already seen, so the first occurrence keeps its
		// position. Comparison is by exact string, so differently spelled equivalent paths are
		// both kept.
		if (seenPaths.add(path))
		{
			paths.add(path);
		}
	}

	public void addRequiredProject(String name)
	{
		if (requiredProjects == null)
		{
			requiredProjects = new ArrayList();
		}
		requiredProjects.add(name);
	}

	public boolean isRequiredProject(String name)
	{
		return requiredProjects != null && requiredProjects.contains(name);
	}

	public String[] getPaths()
	{
		return (String[])paths.toArray(new String[paths.size()]);
	}

	public URL[] getUrls() throws MalformedURLException
	{
		URL[] urls = new URL[paths.size()];
		for (int i = 0, n = paths.size(); i < n; i++)
		{
			// Each path is turned into a file URL. A directory is given a trailing slash only if
			// it exists at that moment, which URLClassLoader needs to treat it as a folder.
			urls[i] = new File((String)paths.get(i)).toURL();
		}
		return urls;
	}
}
