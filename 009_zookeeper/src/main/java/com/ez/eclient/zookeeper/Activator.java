/*
 * Records the instance the plug-in runtime constructs in a static field, so other code can reach
 * the plug-in's log and bundle through getPlugin. Start and stop defer to the base Plugin.
 */
package com.ez.eclient.zookeeper;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;
import org.slf4j.LoggerFactory;

/**
 * The activator class controls the plug-in life cycle.
 * 
 */
public class Activator extends Plugin {
	/**
	 * Copyrights.
	 */
	@SuppressWarnings("nls")
	public static final String COPYRIGHT =
		"\n\nLicensed Materials - Property of Example Vendor\n"
		+ "5737-B16\n"
		+ "\ufffd\ufffd"
		+ " Copyright Example Vendor 2003, 2016.\n"
		+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
		+ "restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	
	private static Plugin ME;

	/**
	 * Returns the shared instance.
	 */
	public static Plugin getPlugin() {
		return ME;
	}

	/**
	 * The constructor.
	 */
	public Activator() {
		super();
		// getPlugin returns null until this constructor has run, so callers depend on the runtime
		// having activated the bundle first.
		ME = this;
	}

	/** 
	 * {@inheritDoc}
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		LoggerFactory.getLogger(Activator.class);
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void stop(BundleContext context) throws Exception {
		super.stop(context);
	}

}
