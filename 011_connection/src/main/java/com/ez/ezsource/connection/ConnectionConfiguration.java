package com.ez.ezsource.connection;

/**
 * Connection configuration and parameters required for project opening
 * 
 */
public class ConnectionConfiguration {
	/**
	 * Copyright information
	 */
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example\n5737-B16\n\u00c2\u00a9 Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	
	/**
	 * Defaults to JNI in the constructor; the builder may replace it, including with null.
	 */
	DatabaseAccessType dbAccessType;
	ProjectMode projectMode;
	/**
	 * Stays null unless the builder sets it; build() requires it only for Environmental mode.
	 */
	String projectName;

	/**
	 * Creates a new builder with the given project mode
	 * @param projectMode	project mode
	 * @return
	 */
	public static ConnectionConfigurationBuilder newBuilder(ProjectMode projectMode) {
		// The builder is the only public way to obtain an instance, since the constructor is
		// package-private.
		return new ConnectionConfigurationBuilder(new ConnectionConfiguration(projectMode));
	}
	/**
	 * Returns the current  {@code ProjectMode}
	 */
	public ProjectMode getProjectMode() {
		return projectMode;
	}
	/**
	 * Returns the current project name
	 * @return
	 */
	public String getProjectName() {
		return projectName;
	}
	
	/**
	 * Returns the database access type
	 * @return
	 */
	public DatabaseAccessType getDbAccessType() {
		return dbAccessType;
	}

	/**
	 * Package-private so callers go through newBuilder(); projectName is left null.
	 */
	ConnectionConfiguration(ProjectMode projectMode) {
		this.projectMode = projectMode;
		this.dbAccessType = DatabaseAccessType.JNI;
	}
}
