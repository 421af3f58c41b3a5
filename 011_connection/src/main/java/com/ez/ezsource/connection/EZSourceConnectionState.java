package com.ez.ezsource.connection;

/**
 * Contains all the possible state of a connection to the remote bridge service
 * ConnectionLost : the connection with bridge cannot be established
 * SessionExpired : the session has been expired after time out period need to
 * opened again ConnectionAvailable : the connection with bridge is ready
 * 
 */
public enum EZSourceConnectionState {
	/**
	 * Order matters to any code relying on ordinal(); add new states at the end.
	 */
	ConnectionLost, SessionExpired, ConnectionAvailable

}
