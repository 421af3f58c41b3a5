/*
 * Appends the designer nature to a project's nature ids, saves the description, then runs a full
 * build with the report builder. Both steps report to the progress monitor supplied by the caller.
 */
package com.elsanex.designer.properties;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * AddNatureRunnable.java
 * ----------------------
 * This class is used to run in a progress monitor to add the 
 * nature to a project and build it
 * 
 * 
 */

final class AddNatureRunnable implements IRunnableWithProgress {
	
	private IProject project;

	public AddNatureRunnable(IProject project) {
		this.project = project;
	}
	
    public final void run(IProgressMonitor monitor) throws InvocationTargetException {
    	try {
	        IProjectDescription description = project.getDescription();
			String[] natures = description.getNatureIds();
			String[] newNatures = new String[natures.length + 1];
			// The new array is one slot longer, so the existing natures keep their order and the
			// new id goes last. Nothing here checks whether the id is already present.
			System.arraycopy(natures, 0, newNatures, 0, natures.length);
			newNatures[newNatures.length - 1] = "com.elsanex.designer.ElsaNexNature";
			description.setNatureIds(newNatures);
			project.setDescription(description, monitor);
			project.build(IncrementalProjectBuilder.FULL_BUILD, "com.elsanex.designer.ReportBuilder", null, monitor);
		} catch (CoreException e) {
	        // CoreException is wrapped because IRunnableWithProgress.run may only throw
	        // InvocationTargetException or InterruptedException. The progress dialog passes it on
	        // to the caller.
	        throw new InvocationTargetException(e);
	    } 	
	}

}
