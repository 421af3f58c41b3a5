/*
 * Removes every occurrence of the designer nature id from a project's natures, keeps the others in
 * their order, and saves the description. It then deletes designer problem markers on all
 * resources under the project.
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

/**
 * RemoveNatureRunnable.java
 * -------------------------
 * This class is used to run in a progress monitor to remove the 
 * nature from a project and delete existing report markers
 * 
 * 
 */

final class RemoveNatureRunnable implements IRunnableWithProgress {
	
	private IProject project;

	public RemoveNatureRunnable(IProject project) {
		this.project = project;
	}
	
    public final void run(IProgressMonitor monitor) throws InvocationTargetException {
    	try {
	        IProjectDescription description = project.getDescription();
			String[] natures = description.getNatureIds();
			// The old count is an upper bound, since at most that many ids are kept.
			ArrayList<String> newNatures = new ArrayList<String>(natures.length);
			for(int i = 0; i < natures.length; i++) {
				if(!natures[i].equals("com.elsanex.designer.ElsaNexNature")) {
					newNatures.add(natures[i]);
				}
			}
			description.setNatureIds(newNatures.toArray(new String [newNatures.size()]));
			project.setDescription(description, monitor);
			// true also removes markers of subtypes, and DEPTH_INFINITE covers the project and
			// every resource below it.
			project.deleteMarkers("com.elsanex.designer.problem", true, IResource.DEPTH_INFINITE);

		} catch (CoreException e) {
	        // Wrapped for the same reason as in AddNatureRunnable: run can only throw
	        // InvocationTargetException or InterruptedException.
	        throw new InvocationTargetException(e);
	    } 	
	}

}
