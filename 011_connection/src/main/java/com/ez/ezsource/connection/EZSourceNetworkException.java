/*
 * Separates network-caused connection failures from other connection errors by type alone; it adds
 * no state, and each constructor forwards message and cause to the parent exception.
 */
package com.ez.ezsource.connection;

/**
 * Thrown when the network is the source of the connection error
 * 
 */
public class EZSourceNetworkException extends EZSourceConnectionException {

	/**
	 * Copyright information
	 */
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example\n5737-B16\n\u00c2\u00a9 Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	/**
	 * The no-argument form leaves message and cause null, so getMessage returns null.
	 */
	public EZSourceNetworkException() {
	}

	public EZSourceNetworkException(String message) {
		super(message);
	}

	public EZSourceNetworkException(String message, Throwable cause) {
		super(message, cause);
	}

	public EZSourceNetworkException(Throwable cause) {
		super(cause);
	}

}
