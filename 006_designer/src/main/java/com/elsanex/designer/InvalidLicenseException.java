/*
 * Checked exception with an optional detail message; both constructors simply pass through to
 * Exception.
 */
package com.elsanex.designer;

public final class InvalidLicenseException extends Exception {

	/**
	 * Constructor.
	 */
	public InvalidLicenseException() {
		super();
	}

	/**
	 * Constructor.
	 */
	public InvalidLicenseException(String message) {
		super(message);
	}
	
}
