/*
 * Checked parse error whose toString returns only the stored message.
 */
package com.ez.mainframe.selection;

class ParserException extends Exception {

	private static final long serialVersionUID = 1L;

	String errStr;

	public ParserException(String message) {
		errStr = message;
	}

	public String toString() {
		return errStr;
	}
}
