package com.ez.eclient.zookeeper.internal;

import com.ez.mu.utils.ExternalizeMessages;

import java.util.ResourceBundle;

/**
 * Logger and / or user messages common support.
 * 
 */
public class Messages extends ExternalizeMessages {
	/**
	 * Copyrights.
	 */
	@SuppressWarnings("nls")
	public static final String COPYRIGHT =
		"\n\nLicensed Materials - Property of Example Vendor\n"
		+ "5737-B16\n"
		+ "\ufffd\ufffd"
		+ " Copyright Example Vendor 2003, 2016.\n"
		+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
		+ "restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	
	/**
	 * Loads resource bundles by their path.
	 */
	static ResourceBundleBuilder builder = new ResourceBundleBuilder() {
		// Resolves bundles with the default ResourceBundle lookup, so missing bundles or keys
		// surface as MissingResourceException from the JDK.
		@Override
		public ResourceBundle getBundle(String bundlePath) {
			return ResourceBundle.getBundle(bundlePath);
		}		
	};

	/**
	 * Private constructor.
	 */
	private Messages() {
		/** no-op */
	}

	/**
	 * Resolves the resource key in {@link ResourceBundle}.
	 * 
	 * @param resourceClass The class that "owns" the resource.
	 * @param key Resource key.
	 * @return Message.
	 */
	public static String getString(Class resourceClass, String key) {
		// Passes null arguments, so the message is returned without formatting any parameters into
		// it.
		return getString(resourceClass, key, null, builder);
	}

	/**
	 * Resolves the resource key in {@link ResourceBundle}.
	 * 
	 * @param resourceClass The class that "owns" the resource.
	 * @param key Resource key.
	 * @param messageArguments Array of object arguments to be formatted into the resulted message.
	 * @return Message.
	 */
	public static String getString(Class resourceClass, String key, Object[] messageArguments) {
		return getString(resourceClass, key, messageArguments, builder);
	}
}
