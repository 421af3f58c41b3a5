package com.ez.ezsource.connection;

/**
 * This event described a connection state changes for remote bridge service
 * 
 */
public class EZSourceConnectionStateEvent extends EZSourceRemoteEvent {
	
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example\n5737-B16\n\u00c2\u00a9 Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	
	/**
	 * Not final, but no setter is present, so it stays the value given at construction.
	 */
	private EZSourceConnectionState state;

	/**
	 * Create the connection state event
	 * 
	 * @param connection
	 *            the connection
	 * @param state
	 *            the new state of the connection
	 */
	public EZSourceConnectionStateEvent(EZSourceConnection connection, EZSourceConnectionState state) {
		// The source connection is kept in the superclass.
		super(connection);
		this.state = state;
	}

	public EZSourceConnectionState getConnectionState() {
		return state;
	}

}
