/*
 * Adds the nature "com.elsanex.designer.ElsaNexNature" to a project and then runs a full build
 * with the report builder. Any CoreException is rethrown as InvocationTargetException so that the
 * progress dialog running this operation can pass it back to its caller.
 */
package com.elsanex.designer.properties;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

public class DesignerPropertyPage$1
	implements IRunnableWithProgress
{
	private IProject project;
	
	public DesignerPropertyPage$1(IProject project)
	{
		this.project = project;
	}
	
	public void run(IProgressMonitor monitor)
			throws InvocationTargetException, InterruptedException
	{
		try
		{
			// Add the Jasper Assistant nature to the project
			IProjectDescription description = project.getDescription();
			String prevNatures[] = description.getNatureIds();
			// The existing nature ids are copied into an array one slot longer, and the new id
			// goes in the last slot; for example, two natures give a length-3 array with the new
			// id at index 2.
			String newNatures[] = new String[prevNatures.length + 1];
			System.arraycopy(prevNatures, 0, newNatures, 0, prevNatures.length);
			newNatures[newNatures.length - 1] =
				"com.elsanex.designer.ElsaNexNature";
			description.setNatureIds(newNatures);
			project.setDescription(description, monitor);
			
			// Build the project
			project.build(IncrementalProjectBuilder.FULL_BUILD, "com.elsanex.designer.ReportBuilder", null, 
				monitor);
		}
		catch(CoreException x)
		{
			throw new InvocationTargetException(x);
		}
	}
}
