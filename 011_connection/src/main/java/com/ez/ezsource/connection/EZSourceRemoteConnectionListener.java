package com.ez.ezsource.connection;

/**
 * Receives connection state events of the remote bridge service
 * 
 */
public interface EZSourceRemoteConnectionListener {
	/**
	 * Treat the network event
	 * 
	 * @param networkEvent
	 *            the network event
	 */
	public void onRemoteNetworkEvent(final EZSourceConnectionStateEvent networkEvent);
}
