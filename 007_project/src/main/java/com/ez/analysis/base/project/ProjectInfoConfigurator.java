package com.ez.analysis.base.project;

import com.ez.mainframe.model.ProjectInfo;

/** Completes a project's information after its provider has filled it in. */
public interface ProjectInfoConfigurator {

	void configure(ProjectInfo projectInfo);
}
