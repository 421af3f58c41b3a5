/*
 * Signals a failure to open a repository session, kept apart from errors on an already open
 * session by type alone; it adds no fields, and each constructor forwards to the parent.
 */
package com.ez.ezsource.connection;

/**
 * Thrown when an error happens while opening a EZSource Session on the
 * repository
 * 
 */
public class EZSourceSessionAcquireException extends EZSourceConnectionException {

	/**
	 * Copyright information
	 */
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example\n5737-B16\n\u00c2\u00a9 Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	/**
	 * Message and cause stay null, so toString shows only the class name.
	 */
	public EZSourceSessionAcquireException() {
	}

	public EZSourceSessionAcquireException(String message) {
		super(message);
	}

	public EZSourceSessionAcquireException(String message, Throwable cause) {
		super(message, cause);
	}

	public EZSourceSessionAcquireException(Throwable cause) {
		super(cause);
	}

}
