package com.ez.ezsource.connection;

/**
 * Thrown when an error happens while manipulating a EZSource Session on the
 * repository
 * 
 */
public class EZSourceSessionException extends EZSourceConnectionException {

	/**
	 * Copyright information
	 */
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example\n5737-B16\n\u00c2\u00a9 Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	/**
	 * Covers failures on a session that was already acquired.
	 */
	public EZSourceSessionException() {
	}

	public EZSourceSessionException(String message) {
		super(message);
	}

	public EZSourceSessionException(String message, Throwable cause) {
		super(message, cause);
	}

	public EZSourceSessionException(Throwable cause) {
		super(cause);
	}

}
