package com.ez.common.model;

/**
 * A message an analysis leaves for its log view: the text, its severity (the
 * {@code org.eclipse.core.runtime.IStatus} codes), the plug-in it comes from and the cause.
 */
public class LogMessage {

	private final String message;
	private final int severity;
	private final String pluginId;
	private final Throwable exception;

	public LogMessage(String message, int severity, String pluginId, Throwable exception) {
		this.message = message;
		this.severity = severity;
		this.pluginId = pluginId;
		this.exception = exception;
	}

	public String getMessage() {
		return message;
	}

	public int getSeverity() {
		return severity;
	}

	public String getPluginId() {
		return pluginId;
	}

	public Throwable getException() {
		return exception;
	}
}
