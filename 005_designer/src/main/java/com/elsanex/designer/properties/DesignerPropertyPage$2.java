/*
 * Removes the ElsaNex nature from a project and then deletes the plug-in's problem markers from
 * it. Any CoreException is wrapped in InvocationTargetException for the progress dialog running
 * the operation.
 */
package com.elsanex.designer.properties;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

public class DesignerPropertyPage$2
	implements IRunnableWithProgress
{
	private IProject project;
	
	public DesignerPropertyPage$2(IProject project)
	{
		this.project = project;
	}
	
	public void run(IProgressMonitor monitor)
			throws InvocationTargetException, InterruptedException
	{
		try
		{
			// Remove the Jasper Assistant nature from the project
			IProjectDescription description = project.getDescription();
			String prevNatures[] = description.getNatureIds();
			
			// Every nature id except the ElsaNex one is kept, so all matching entries are dropped;
			// with no match, the same ids are written back unchanged.
			ArrayList newNatures = new ArrayList(prevNatures.length);
			for(int i = 0; i < prevNatures.length; i++)
				if(!prevNatures[i].equals("com.elsanex.designer.ElsaNexNature"))
					newNatures.add(prevNatures[i]);
			
			description.setNatureIds((String[])
				newNatures.toArray(new String[newNatures.size()]));
			// Markers are deleted only after the reduced nature list has been saved. The true flag
			// also covers subtypes of the marker type, and DEPTH_INFINITE covers every resource in
			// the project.
			project.setDescription(description, monitor);
			
			// Delete all problem markers from the project
			project.deleteMarkers("com.elsanex.designer.problem",
				true, IResource.DEPTH_INFINITE);
		}
		catch(CoreException x)
		{
			throw new InvocationTargetException(x);
		}
	}
}
