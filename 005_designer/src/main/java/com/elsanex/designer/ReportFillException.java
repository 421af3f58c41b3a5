/*
 * Designer exception for report filling failures. Each constructor passes its arguments directly
 * to the matching superclass constructor.
 */
package com.elsanex.designer;

public class ReportFillException extends DesignerException {
	public ReportFillException() {
		super();
	}
	
	public ReportFillException(String message) {
		super(message);
	}

	public ReportFillException(String message, Throwable cause) {
		super(message, cause);
	}

	public ReportFillException(Throwable cause) {
		super(cause);
	}
}
