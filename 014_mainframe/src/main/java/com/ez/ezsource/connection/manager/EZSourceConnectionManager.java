package com.ez.ezsource.connection.manager;

import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.EZSourceConnectionConstants;
import com.ez.ezsource.connection.EZSourceConnectionException;
import com.ez.ezsource.connection.EZSourceConnectionFactory;
import com.ez.ezsource.connection.EZSourceFactoryProvider;

import java.util.Properties;

/**
 * Hands out the current repository connection. The connections come from a factory: the one set
 * with {@link #setFactory}, else one made by the {@link EZSourceFactoryProvider} class named by the
 * system property {@code factoryProviderClass} from the system properties.
 */
public final class EZSourceConnectionManager {

	private static EZSourceConnectionFactory factory;

	private EZSourceConnectionManager() {
	}

	/** Sets the factory the connections come from (null forgets it). */
	public static synchronized void setFactory(EZSourceConnectionFactory connectionFactory) {
		factory = connectionFactory;
	}

	private static synchronized EZSourceConnectionFactory factory() {
		if (factory == null) {
			String provider = System.getProperty(EZSourceConnectionConstants.FACTORY_PROVIDER_CLASS);
			if (provider == null || provider.isEmpty()) {
				throw new EZSourceConnectionException("no repository connection: set the system property "
						+ EZSourceConnectionConstants.FACTORY_PROVIDER_CLASS);
			}
			try {
				EZSourceFactoryProvider p = (EZSourceFactoryProvider) Class.forName(provider).getDeclaredConstructor().newInstance();
				Properties props = new Properties();
				props.putAll(System.getProperties());
				EZSourceConnectionFactory f = p.createFactory(props);
				f.initialize();
				factory = f;
			} catch (ReflectiveOperationException | ClassCastException e) {
				throw new EZSourceConnectionException("cannot create the connection factory " + provider + ": " + e);
			}
		}
		return factory;
	}

	/** @return the current connection of the factory */
	public static EZSourceConnection getCurrent() {
		return factory().getCurrent();
	}

	/** Gives the connection back to its factory. */
	public static void release(EZSourceConnection connection) {
		if (connection != null) {
			factory().release(connection);
		}
	}
}
