package com.ez.analysis.base.project;

import com.ez.internal.model.MFProjListChangedListener;
import com.ez.mainframe.model.ProjectInfo;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

/** Supplies the projects a user can work with. */
public interface ProjectProvider {

	/** Appends the provider's projects to the list, each configured by the optional configurator. */
	void loadProjects(List<ProjectInfo> projects, ProjectInfoConfigurator configurator, IProgressMonitor monitor);

	/** @return the information of the project the input stands for, or null when it is none */
	ProjectInfo createInfo(Object input, ProjectInfoConfigurator configurator);

	/** Tells the provider that the signed-in identity changed. */
	void identityChanged();

	/** Registers a listener told when the list of projects changes. */
	void addListener(MFProjListChangedListener listener);
}
