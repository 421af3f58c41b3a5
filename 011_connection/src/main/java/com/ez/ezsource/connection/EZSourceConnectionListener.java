package com.ez.ezsource.connection;

/**
 * This listener receives the state change of connection
 * 
 */
public interface EZSourceConnectionListener {

	/**
	 * Get notified of connection state changes
	 * 
	 * @param connection
	 *            the connection which change its state
	 * @param message
	 *            the notification message
	 * 
	 */
	public void notify(EZSourceConnection connection, String message);
}
