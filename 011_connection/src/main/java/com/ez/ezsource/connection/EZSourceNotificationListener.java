package com.ez.ezsource.connection;

/**
 * Interface to implement in order to receive repository factory notifications
 * 
 */
public interface EZSourceNotificationListener {

	/**
	 * Receives a notification
	 * 
	 * @param message
	 */
	public void notify(String message);
}
