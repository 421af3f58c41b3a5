package com.ez.eclient.logging.preferences;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.osgi.service.runnable.StartupMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Startup monitor registered in the OSGi environment.
 * It holds the listeners registered from outside and notifies them
 * when the application is running.
 *
 */
public class TracingStartupMonitor implements StartupMonitor
{
	public final static String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n" +
			"5737-B16\n" + 
			"\ufffd\ufffd Copyright Examplesoft Ltd. 2003, 2019.\n" +
			"US Government Users Restricted Rights - Use, duplication or disclosure\n" + 
			"restricted by GSA ADP Schedule Contract with Examplesoft Ltd.";	

	
	static final Logger L = LoggerFactory.getLogger(TracingStartupMonitor.class);
	
	public TracingStartupMonitor(){
		
	}

	//nothing here
	public void update() {
	}

	/**
	 * Listeners are notified in no fixed order, because they are held in a HashSet.
	 */
	public void applicationRunning() {
		// The set is created lazily on the first registration, so null means no listener has ever
		// registered.
		if( listeners==null || listeners.isEmpty() ){
			L.info("no listeners to be notified!");
			return;
		}
		L.debug("::app running; notify listeners");		
		for( ApplicationRunningListener l : listeners ){
			// An exception thrown by one listener stops the loop, and later listeners are not
			// notified.
			l.applicationRunning();
		}		
	}
	
	/**
	 * Listener type registered from outside, which gets notified when startup completed
	 *
	 */
	public static interface ApplicationRunningListener{
		/**
		 * Called back when app started
		 */
		void applicationRunning();
	}
	
	/**
	 * The set is not synchronized, so registering while applicationRunning is iterating can fail;
	 * adding the same listener twice has no effect.
	 */
	public void registerListener(ApplicationRunningListener lst){
		if( listeners==null )
			listeners = new HashSet<ApplicationRunningListener>();
		listeners.add(lst);
	}
	
	Set<ApplicationRunningListener> listeners;
}
