/*
 * Presents an in-memory source string as a JDT compilation unit. The file name also serves as the
 * main type name, and the unit always reports the default package.
 */
package com.elsanex.designer;

import org.eclipse.jdt.internal.compiler.env.ICompilationUnit;

/**
 * Compilation unit backed by an in-memory source string.
 */
public class KeClosure implements ICompilationUnit
{
	public String source;
	public String fileName;

	public KeClosure(String source, String fileName)
	{
		this.source = source;
		this.fileName = fileName;
	}

	public char[] getFileName()
	{
		return fileName.toCharArray();
	}

	public char[] getContents()
	{
		return source.toCharArray();
	}

	public char[] getMainTypeName()
	{
		return fileName.toCharArray();
	}

	public char[][] getPackageName()
	{
		// An empty package-name array places the unit in the default package.
		return new char[0][0];
	}
}
