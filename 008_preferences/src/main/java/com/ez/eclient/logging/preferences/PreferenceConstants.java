/*
 * Holds shared string constants for the logging preferences. PreferenceUtils passes
 * P_LOG_BUNDLE_ID as the qualifier and P_LOG as the key to the platform preferences service when
 * it reads the log directory.
 */
package com.ez.eclient.logging.preferences;

public class PreferenceConstants {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Examplesoft\n" +
			"5737-B16\n" +
			"\ufffd\ufffd Copyright Examplesoft Ltd. 2003, 2019.\n" +
			"US Government Users Restricted Rights - Use, duplication or disclosure\n" + 
			"restricted by GSA ADP Schedule Contract with Examplesoft Ltd.\n\n";	
	
	public static final String LOG_FILE_NAME = "ez.log";
	public static final String EASY_LOG4J_CF = "LogConfigurator.properties";
	public static final String LOG4J_CF = "log4j.properties";
	
	/**
	 * PreferenceUtils.getDefaultValue also matches this key, ignoring case, to return the default
	 * log path.
	 */
	public static final String P_LOG = "logPathPreference"; //preference id
	public static final String P_LOG_BUNDLE_ID = "com.ez.eclient.logging.preferences";
}
