/*
 * Marks SQL failures as an unchecked connection exception; the annotation silences the missing
 * serial version warning, and the constructors forward message and cause.
 */
package com.ez.ezsource.connection;

@SuppressWarnings("serial")
public class EZSourceSqlException extends EZSourceConnectionException {

	public EZSourceSqlException() {
		super();
	}

	public EZSourceSqlException(String message) {
		super(message);
	}

	public EZSourceSqlException(String message, Throwable cause) {
		super(message, cause);
	}

	public EZSourceSqlException(Throwable cause) {
		super(cause);
	}

	
}
