package com.ez.ezsource.connection.remote.jdbc;

import com.ez.ezsource.connection.EZSourceConnectionFactory;
import com.ez.ezsource.connection.EZSourceFactoryProvider;

import java.util.Properties;

/**
 * Makes factories of repository connections that talk to the repository database over JDBC
 * (settings: see {@link JdbcConnectionFactory}).
 */
public class EZSourceRemoteFactoryProvider implements EZSourceFactoryProvider {

	@Override
	public EZSourceConnectionFactory createFactory(Properties properties) {
		return new JdbcConnectionFactory(properties);
	}
}
