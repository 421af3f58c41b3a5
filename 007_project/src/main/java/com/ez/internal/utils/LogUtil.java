package com.ez.internal.utils;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reports errors: into the plug-in's log when the plug-in runs, and always into the application
 * log. This plug-in has no windows, so a report asked to be shown is logged the same way.
 */
public class LogUtil {

	private static final Logger L = LoggerFactory.getLogger(LogUtil.class);

	private LogUtil() {
	}

	/** Logs the status at its severity. */
	public static void displayErrorMessage(IStatus status, boolean show) {
		log(status);
	}

	/** Logs the error with the message and title, under the plug-in when there is one. */
	public static void displayErrorMessage(Throwable t, String message, String title, Plugin plugin, boolean show) {
		String pluginId = plugin != null && plugin.getBundle() != null ? plugin.getBundle().getSymbolicName() : "com.ez";
		IStatus status = new Status(IStatus.ERROR, pluginId, title + ": " + message, t);
		if (plugin != null && plugin.getBundle() != null) {
			plugin.getLog().log(status);
		}
		log(status);
	}

	private static void log(IStatus status) {
		switch (status.getSeverity()) {
		case IStatus.ERROR:
			L.error(status.getMessage(), status.getException());
			break;
		case IStatus.WARNING:
			L.warn(status.getMessage(), status.getException());
			break;
		default:
			L.info(status.getMessage(), status.getException());
		}
	}
}
