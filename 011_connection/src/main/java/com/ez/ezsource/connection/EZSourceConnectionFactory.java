package com.ez.ezsource.connection;

/**
 * Repository connections factory
 * Responsable for creating and groping new repository connection instances and 
 * managing shared repository level related settings 
 * 
 */
public interface EZSourceConnectionFactory {

	/**
	 * Return the current ({@link EZSourceConnection}) bound to the current thread
	 */
	public EZSourceConnection getCurrent();
	
	/**
	 * Create a connection for the given project configuration
	 * @param conf	project configuration
	 * @return	a new instance of {@link EZSourceConnection} 
	 */
	public EZSourceConnection createConnection(ConnectionConfiguration conf);
	
	/**
	 * Release a connection backed by the factory
	 * @param connection	connection to be released
	 */
	public void release(EZSourceConnection connection);
	
	/**
	 * Initialize the factory
	 */
	public void initialize();
	
	/**
	 * Uninitialize the factory. This will release all underlying resources and make all given connection useless
	 */
	public void uninitialize();

	
	/**
	 * Add a new listener for repository factory notifications
	 * 
	 * @param listener the listener
	 */
	@Deprecated
	public void addListener(EZSourceNotificationListener listener);
	
	/**
	 * Remove a listener for repository factory notifications
	 * 
	 * @param listener the listener to remove
	 */
	@Deprecated
	public void removeListener(EZSourceNotificationListener listener);
	
	/**
	 * Test if the factory is closed or not
	 * @return {@code true} if shutdown has been called, {@code false} otherwise
	 */
	public boolean isClosed();
}
