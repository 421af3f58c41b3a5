/*
 * Builds and owns a ZooKeeper session factory for the OSGi component, then forwards every session
 * and listener call to it. The init handler reads the environment preference. When it yields a
 * location, its host and port go into a configuration; otherwise the factory is built with
 * defaults. Init and uninit run under one static lock. The four delegating methods expect init to
 * have run, since until then the delegate field is null.
 */
package com.ez.eclient.zookeeper;

import com.ez.eclient.environment.Environment;
import com.ez.eclient.environment.preferences.EnvironmentPreferences;
import com.ez.eclient.zookeeper.internal.Messages;
import com.ez.keeper.client.ZkDefaultSessionFactory;
import com.ez.keeper.client.ZkEventListener;
import com.ez.keeper.client.ZkSession;
import com.ez.keeper.client.ZkSessionFactory;
import com.ez.keeper.client.policy.ZkPolicies;
import com.ez.ssdp.ServiceLocation;

import java.util.Set;

import org.apache.commons.configuration.BaseConfiguration;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.osgi.service.component.ComponentContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Adapter over {@link ZkDefaultSessionFactory} that provides some OSGI stuff
 * like service event listeners or log.
 * 
 */
public class ZkSessionFactoryAdaptor implements ZkSessionFactory {
	/**
	 * Copyrights.
	 */
	@SuppressWarnings("nls")
	public static final String COPYRIGHT =
		"\n\nLicensed Materials - Property of Example Vendor\n"
		+ "5737-B16\n"
		+ "\ufffd\ufffd"
		+ " Copyright Example Vendor 2003, 2018.\n"
		+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
		+ "restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	
	private final Logger logger = LoggerFactory.getLogger(ZkSessionFactoryAdaptor.class);
	
	/**
	 * Name of working directory for the configuration server in case of local connection.
	 */
	public static final String CONF_SERVER_WORKING_DIR = "working/cc";

	/**
	 * True when this system property is defined at all, whatever its value; it is read once, when
	 * the class loads.
	 */
	public static final boolean ENABLE_LOCAL_CONF_SERVER = System.getProperty("ENABLE_LOCAL_CONF_SERVER") != null;
	
	/**
	 * Because the lock is static, init and uninit are serialized across all instances of this
	 * class, not per component.
	 */
	private static final Object LOCK = new Object();
	
	/**
	 * Assigned only by initClient and stays null before initZooKeeperService runs.
	 */
	private ZkSessionFactory sessionFactory;
	
	/** 
	 * {@inheritDoc}
	 */
	@Override
	public ZkSession getSession() {
		return sessionFactory.getSession();
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void registerListener(ZkEventListener listener) {
		sessionFactory.registerListener(listener);
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void release(ZkSession session) {
		sessionFactory.release(session);
	}
	
	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void removeListener(ZkEventListener listener) {
		sessionFactory.removeListener(listener);
	}

	/**
	 * OSGI service init handler.
	 * 
	 * @param context OSGI service context.
	 */
    protected void initZooKeeperService ( ComponentContext context ) {
    	synchronized (LOCK) {
        	initClient();
		}
    }

    protected void uninitZooKeeperService ( ComponentContext context ) {
    	synchronized (LOCK) {
    		uninitClient();
		}
    }

    /**
     * Reads the environment from the preferences.
     * @return Environment object that holds the service locations, or <code>null</code> if it is not available.
     */
    private Environment getEnvironment() {
        Environment environment = null;
        
		// Taken before the try so the catch can log through the same plug-in. It relies on the
		// Activator having been constructed already.
		Plugin plugin = Activator.getPlugin();
		
		try {
            environment = EnvironmentPreferences.getEnvironment();
            // A missing environment is not thrown to callers. It is logged to both slf4j and the
            // plug-in log, and null is returned, which initClient treats as a fallback to a local
            // connection.
            if (environment == null) {
    			logger.error("Environment not set, remote objects (projects, configuration data) will not be available.");
            	plugin.getLog().log(new Status(Status.ERROR,
                        plugin.getBundle().getSymbolicName(), 
                        Messages.getString(ZkSessionFactoryAdaptor.class, "log.error.environment.not.set")));
            }
        } catch (Exception ex) {
			// Any exception from reading the preference is likewise logged and swallowed, leaving
			// environment null.
			logger.error("Can't read environment preference, remote objects (projects, configuration data) will not be available.", ex);
        	plugin.getLog().log(new Status(Status.ERROR,
                    plugin.getBundle().getSymbolicName(),Messages.getString(ZkSessionFactoryAdaptor.class, "log.error.environment.preference"), ex));
        }
        
        return environment;
    }
    
	/**
	 * Initializes the configuration service client.
	 */
	private void initClient() {
		Environment environment = null;		
		BaseConfiguration configuration = null;
		
		// Read the environment.
		environment = getEnvironment();
		 
		if (environment == null) {
			logger.info("Can't take the environment settings, falling back to local connection.");
		} else {	
			Set<ServiceLocation> locations = environment.getLocations();
			
			configuration = new BaseConfiguration();
			
			// Only the first location the set's iterator returns is used. With several, which one
			// wins depends on the set's iteration order.
			if (locations.size() > 1) {
				logger.error("Multiple locations not supported (yet): "+environment);
			}
			final ServiceLocation location = locations.iterator().next();
			
			logger.info("Session factory configured with "+location);
			
			// Host and port reach the factory under these property keys.
			configuration.setProperty("zookeeper.host", location.getHost());
			configuration.setProperty("zookeeper.port", location.getPort());
		}
		
		// Create the session factory.
		if (configuration != null) {
			// Both branches use the evergreen policy and differ only in whether the location
			// configuration is supplied.
			sessionFactory = new ZkDefaultSessionFactory(ZkPolicies.POLICY_EVERGREEN, configuration);
		} else {
			// No environment.
			sessionFactory = new ZkDefaultSessionFactory(ZkPolicies.POLICY_EVERGREEN);
		}
		
		((ZkDefaultSessionFactory)sessionFactory).initialize();
	}
	
	/**
	 * The cast assumes initClient has run, since only it assigns a ZkDefaultSessionFactory.
	 * Exceptions from uninitialize are logged rather than rethrown, so the component's shutdown
	 * continues.
	 */
	private void uninitClient() {
		try {
			((ZkDefaultSessionFactory)sessionFactory).uninitialize();
		} catch (Exception ex) {
			logger.error("Can't uninitialize session factory.", ex);
		}
	}
}
