/*
 * Marks authorization failures within the connection exception hierarchy; the connection-server
 * subtype extends it, and its constructors forward message and cause to the parent.
 */
package com.ez.ezsource.connection;

/**
 * This exception declares the marker for authorization error
 * 
 */
public class EZSourceAuthorizatonException extends EZSourceConnectionException {

	public EZSourceAuthorizatonException() {
	}

	public EZSourceAuthorizatonException(String message) {
		super(message);
	}

	public EZSourceAuthorizatonException(String message, Throwable cause) {
		super(message, cause);
	}

	public EZSourceAuthorizatonException(Throwable cause) {
		super(cause);
	}
}
