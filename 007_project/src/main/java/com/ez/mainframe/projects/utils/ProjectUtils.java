package com.ez.mainframe.projects.utils;

import com.ez.ezsource.connection.ProjectInfo;

/** Helpers about repository projects. */
public class ProjectUtils {

	private ProjectUtils() {
	}

	/**
	 * @return the project's type: its environment (MVS, VSE, SMART AS/400, FUJITSU, VME); MVS when
	 *         the repository gives none
	 */
	public static String getProjectType(ProjectInfo info) {
		String env = info.getEnvironment();
		return env == null || env.isEmpty() ? ProjectInfo.MVS_ENVIRONMENT : env;
	}
}
