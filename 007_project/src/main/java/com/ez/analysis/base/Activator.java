package com.ez.analysis.base;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/** Activator of the analysis base plug-in; keeps the running instance. */
public class Activator extends Plugin {

	public static final String PLUGIN_ID = "com.ez.analysis.base";

	private static Activator plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/** @return the running plug-in, or null when the plug-in is not started */
	public static Plugin getDefault() {
		return plugin;
	}
}
