package com.ez.ezsource.connection;

import org.apache.commons.lang.Validate;

/**
 * Builder configuration connection
 * 
 */
public class ConnectionConfigurationBuilder {
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example\n5737-B16\n\u00c2\u00a9 Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	
	/**
	 * Set to null by build(), which marks this builder as spent.
	 */
	ConnectionConfiguration conf;
	
	ConnectionConfigurationBuilder(ConnectionConfiguration conf) {
		this.conf = conf;
	}
	
	/**
	 * Set current project name
	 * @param projectName	project name
	 * @return
	 */
	public ConnectionConfigurationBuilder setProjectName(String projectName) {
		// Mutates the configuration directly, so calls made before build() all land on the same
		// instance.
		conf.projectName = projectName;
		return this;
	}
	
	/**
	 * Set database access type ({@link DatabaseAccessType}).
	 * Default value is {@link DatabaseAccessType#JNI}
	 * @param dbAccessType	db access type
	 * @return
	 */
	public ConnectionConfigurationBuilder setDbAccessType(DatabaseAccessType dbAccessType) {
		// No null check here; a null value passes through to the built configuration.
		conf.dbAccessType = dbAccessType;
		return this;
	}
	
	/**
	 * Build current configuration and return it
	 * @return
	 */
	public ConnectionConfiguration build() {
		// Captured before clearing so it can still be returned after conf is nulled.
		ConnectionConfiguration r = conf;
		// A second build() call throws here, so each builder yields exactly one configuration.
		if (r == null) {
			throw new IllegalStateException("Already built.");
		}
		
		// The project mode must be non-null, or equals() throws NullPointerException.
		if (conf.projectMode.equals(ProjectMode.Environmental)) {
			// Validate.notNull throws IllegalArgumentException when the name is missing in
			// Environmental mode.
			Validate.notNull(conf.projectName, "Project name mandatory for mode " + conf.projectMode);
		}
		
		// Cleared only after validation passes, so a failed build() can be fixed with a setter and
		// retried.
		conf = null;
		return r;
	}
	
	
}
