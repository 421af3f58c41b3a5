/*
 * Registers a TracingStartupMonitor as an OSGi StartupMonitor service when the bundle starts. The
 * registration handle is kept in a field so that stop can act on it before the plugin shuts down.
 */
package com.ez.eclient.logging.preferences.internal;

import com.ez.eclient.logging.preferences.TracingStartupMonitor;

import java.util.Hashtable;

import org.eclipse.core.runtime.Plugin;
import org.eclipse.osgi.service.runnable.StartupMonitor;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

/**
 * Activator class which registers via OSGi a startup monitor.
 * The startup monitor is notified when the application is running.
 * 
 */
public class Activator extends Plugin {
	public final static String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n" +
			"5737-B16\n" + 
			"\ufffd\ufffd Copyright Examplesoft Ltd. 2003, 2019.\n" +
			"US Government Users Restricted Rights - Use, duplication or disclosure\n" + 
			"restricted by GSA ADP Schedule Contract with Examplesoft Ltd.";	
	
	public static final String PLUGIN_ID = "com.ez.eclient.logging.preferences";			
	
	/**
	 * Stays null if super.start throws before registration, which is why stop checks it.
	 */
	ServiceRegistration<StartupMonitor> serv;
	
	@Override
	public void start(BundleContext context) throws Exception {		
		super.start(context);
		
		//startup monitor
		TracingStartupMonitor startupMonitor = new TracingStartupMonitor();
		
        // The table is empty, so the service is registered with no extra properties.
        Hashtable<String, Object> props = new Hashtable<>(1);
        
		// This class keeps no other reference to the monitor, so it is reached only through this
		// service.
		this.serv = context.registerService(StartupMonitor.class, startupMonitor, props);
	}
	
	@Override
	public void stop(BundleContext context) throws Exception {
		if( this.serv!=null )
			context.ungetService(serv.getReference());
		super.stop(context);
	}
	

}
