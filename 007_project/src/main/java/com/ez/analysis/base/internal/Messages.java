/*
 * Gives the analysis base plug-in its texts. Both getString methods pass the class, the key, the
 * arguments or null, and one shared builder to ExternalizeMessages.getString. The builder loads
 * each bundle with ResourceBundle.getBundle.
 */
package com.ez.analysis.base.internal;

import com.ez.mu.utils.ExternalizeMessages;

import java.util.ResourceBundle;

/** Texts of the analysis base plug-in, from the message bundle of each class's package. */
public class Messages extends ExternalizeMessages {

	/**
	 * One builder serves every lookup; it turns the bundle path it is given into a ResourceBundle.
	 */
	static ExternalizeMessages.ResourceBundleBuilder builder = new ResourceBundleBuilder() {
		@Override
		public ResourceBundle getBundle(String bundlePath) {
			return ResourceBundle.getBundle(bundlePath);
		}
	};

	private Messages() {
	}

	public static String getString(Class resourceClass, String key) {
		// Null arguments stand for a text with nothing to fill in.
		return getString(resourceClass, key, null, builder);
	}

	public static String getString(Class resourceClass, String key, Object[] messageArguments) {
		return getString(resourceClass, key, messageArguments, builder);
	}
}
