/*
 * Signals project lock failures as an unchecked connection exception; the constructors only
 * forward message and cause to the parent.
 */
package com.ez.ezsource.connection;

public class EZSourceLockException extends EZSourceConnectionException {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example\n5737-B16\n\u00c2\u00a9 Copyright Example Corp. 2003, 2019.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	/**
	 * The no-argument form leaves both message and cause null.
	 */
	public EZSourceLockException() {
	}


	public EZSourceLockException(String message, Throwable t) {
		super(message, t);
	}


	public EZSourceLockException(String message) {
		super(message);
	}


	public EZSourceLockException(Throwable t) {
		super(t);
	}

}
