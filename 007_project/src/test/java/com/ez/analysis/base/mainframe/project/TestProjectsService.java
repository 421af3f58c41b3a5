package com.ez.analysis.base.mainframe.project;

import com.ez.ezsource.connection.ProjectInfo;
import com.ez.ezsource.connection.ProjectInfoFactory;
import com.ez.internal.model.IMFProjectsServiceFacade;
import com.ez.internal.model.MFProjListChangedListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;

/** Projects service for the tests, found through META-INF/services; its state is static. */
public class TestProjectsService implements IMFProjectsServiceFacade {

	/**
	 * Returned as is by availableProjects, so it may hold blanks or names with no info.
	 */
	static List<String> names;
	static Map<String, ProjectInfo> infos;
	/**
	 * When set, availableProjects throws it instead of answering.
	 */
	static RuntimeException failure;
	static int identityChanges;
	static final List<MFProjListChangedListener> listeners = new ArrayList<MFProjListChangedListener>();

	/**
	 * Builds a repository project with the given environment, which may be null, and languages.
	 */
	static ProjectInfo info(String name, String env, String... languages) {
		ProjectInfoFactory f = new ProjectInfoFactory(name);
		f.setEnvironment(env);
		f.setLanguages(Arrays.asList(languages));
		return f.build();
	}

	@Override
	public List<String> availableProjects(IProgressMonitor monitor) {
		if (failure != null) {
			throw failure;
		}
		return names;
	}

	@Override
	public ProjectInfo getProjectInfo(String projectName, IProgressMonitor monitor) {
		// Names absent from infos give null.
		return infos.get(projectName);
	}

	@Override
	public void identityChanged() {
		identityChanges++;
	}

	@Override
	public void addPrjListListener(MFProjListChangedListener listener) {
		listeners.add(listener);
	}
}
