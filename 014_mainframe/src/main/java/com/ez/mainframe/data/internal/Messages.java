package com.ez.mainframe.data.internal;

import com.ez.mu.utils.ExternalizeMessages;

import java.util.ResourceBundle;

/**
 * Static accessor for externalized strings; the private constructor prevents instantiation, so all
 * lookups go through the static getString overloads with the shared builder.
 */
public class Messages extends ExternalizeMessages {

	public final static String COPYRIGHT = "\n\n" //$NON-NLS-1$
			+ "Licensed Materials - Property of Acme Vendor\n" + //$NON-NLS-1$
			"5737-B16\n" + //$NON-NLS-1$
			"\ufffd\ufffd Copyright Acme Vendor Ltd. 2003, 2016.\n" + //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
			"restricted by GSA ADP Schedule Contract with Acme Vendor Ltd.\n\n"; //$NON-NLS-1$

	/**
	 * Shared builder passed to every lookup; it resolves a bundle by path with the default locale
	 * and the default class loader of ResourceBundle.getBundle.
	 */
	static ExternalizeMessages.ResourceBundleBuilder builder = new ResourceBundleBuilder() {
		@Override
		public ResourceBundle getBundle(String bundlePath) {
			return ResourceBundle.getBundle(bundlePath);
		}
	};

	private Messages() {
	}

	/**
	 * Gets the string value from the properties file.
	 * 
	 * @param resourceClass
	 *            the resource class
	 * @param key
	 *            the key value
	 * @return the string
	 */
	public static String getString(Class resourceClass, String key) {
		// Passes null arguments, so the stored text is returned without parameter substitution.
		return getString(resourceClass, key, null, builder);
	}

	/**
	 * Gets the string value from the properties file using the parameters.
	 * 
	 * @param resourceClass
	 *            the resource class
	 * @param key
	 *            the key value
	 * @param messageArguments
	 *            the message arguments
	 * @return the string
	 */
	public static String getString(Class resourceClass, String key, Object[] messageArguments) {
		// Same lookup as the two-argument form, with messageArguments supplied for substitution
		// into the stored text.
		return getString(resourceClass, key, messageArguments, builder);
	}

}
