/*
 * Runnable that, when run, passes the Throwable it holds to DesignerPlugin.logInternalError.
 */
package com.elsanex.designer;

final class ErrorRethrowRunnable implements Runnable {
	private Throwable error;

	ErrorRethrowRunnable(Throwable error) {
		this.error = error;
	}

	public final void run() {
		DesignerPlugin.logInternalError(error);
	}

}
