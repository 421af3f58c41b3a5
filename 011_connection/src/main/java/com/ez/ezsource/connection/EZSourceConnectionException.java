/*
 * Root unchecked exception for connection failures: because it extends RuntimeException,
 * connection methods can throw it and its subclasses without declaring them. The constructors pass
 * message and cause straight to RuntimeException.
 */
package com.ez.ezsource.connection;

/**
 * Class for EZSource connection exceptions
 * 
 */
public class EZSourceConnectionException extends RuntimeException {

	/**
	 * Copyright information
	 */
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example\n5737-B16\n\u00c2\u00a9 Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	/**
	 * A fixed serial version keeps serialized instances readable as long as the class shape is
	 * unchanged.
	 */
	private static final long serialVersionUID = 7854109098519561297L;

	public EZSourceConnectionException() {
	}

	public EZSourceConnectionException(String message) {
		super(message);
	}

	public EZSourceConnectionException(String message, Throwable cause) {
		super(message, cause);
	}

	public EZSourceConnectionException(Throwable cause) {
		super(cause);
	}

}
