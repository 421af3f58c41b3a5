package com.ez.ezsource.connection;

import java.util.Properties;

/**
 * Provider class of factory
 * 
 */
public interface EZSourceFactoryProvider {

	/**
	 * Return the repository connections factory
	 * 
	 * @param properties
	 * @return
	 */
	public EZSourceConnectionFactory createFactory(Properties properties);
}
