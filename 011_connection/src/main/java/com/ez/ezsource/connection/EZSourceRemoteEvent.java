package com.ez.ezsource.connection;

/**
 * Super class for Remote event
 * 
 */
public class EZSourceRemoteEvent {
	
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example\n5737-B16\n\u00c2\u00a9 Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	
	/**
	 * Protected so that subclasses can read the source connection directly.
	 */
	protected EZSourceConnection connection;

	/**
	 * Constructor from super class
	 * 
	 * @param connection the connection
	 */
	public EZSourceRemoteEvent(final EZSourceConnection connection) {
		this.connection = connection;
	}

	/**
	 * Return the source of the event
	 * 
	 * @return the {@link EZSourceConnection} at the source of the event
	 */
	public EZSourceConnection getConnection() {
		return this.connection;
	}

}
