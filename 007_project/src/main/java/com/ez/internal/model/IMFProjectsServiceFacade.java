package com.ez.internal.model;

import com.ez.ezsource.connection.ProjectInfo;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

/** The service that knows the mainframe projects of the repository. */
public interface IMFProjectsServiceFacade {

	/** @return the names of the projects the user may open */
	List<String> availableProjects(IProgressMonitor monitor);

	/** @return the repository's information about the project, or null when it has none */
	ProjectInfo getProjectInfo(String projectName, IProgressMonitor monitor);

	/** Tells the service that the signed-in identity changed. */
	void identityChanged();

	void addPrjListListener(MFProjListChangedListener listener);
}
