/*
 * Sets up log4j 1.x at run time, either from a plain properties file or from an XML file on the
 * classpath plus per-logger levels read from a properties file. easyReconfigureLog resets log4j,
 * loads the XML with the log folder published as a system property, then calls
 * reloadEasyLogConfiguration so the file's levels override the XML's. Setting the noEZLog system
 * property to any value turns the easy path off. changeToDebug switches only the com.ez logger
 * between DEBUG and WARN.
 */
package com.ez.log4j.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;
import java.util.Set;

import javax.xml.parsers.FactoryConfigurationError;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.xml.DOMConfigurator;

public class LoggerUtil {
	public static final String	COPYRIGHT		= "\n\nLicensed Materials - Property of Acme Software\n5737-B16\n\ufffd\ufffd Copyright Acme Software 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Software.\n\n";

	public static final String	EASY_LOG4J_CF	= "LogConfigurator.properties";
	public static final String	LOG4J_CF		= "log4j.properties";
	public static final String	LOG_FILE_NAME	= "ez.log";

	/**
	 * reconfigura le impostazioni del log4j come da configurazione della
	 * properties
	 * 
	 * @param propertiesPath
	 */
	public static void standardReconfigureLog(String propertiesPath) {
		System.out.println("Reconfigure log");
		try {
			// Resetting first drops the existing appenders and levels, so the new properties
			// replace the old setup instead of adding to it.
			LogManager.resetConfiguration();
			PropertyConfigurator.configure(propertiesPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * configura il log in easy maniera
	 * 
	 * @param logLevelFilePath
	 *            file nel quale vengono definite le impostazioni del log
	 * @param logFolder
	 *            cartella nella quale viene creato il file di log
	 */
	public static void easyReconfigureLog(String logLevelFilePath, String logFolder) {

		// Only the presence of the property counts, so even an empty value disables logging setup.
		String noLog = System.getProperty("noEZLog");
		if (noLog == null) {
			// non c'Ã¨ richiesta di disabilitare il log
			System.out.println("Easy reconfigure log");
			try {
				LogManager.resetConfiguration();

				// A relative name is looked up next to this class's package, under a conf folder.
				URL res = LoggerUtil.class.getResource("conf/development.xml");
				if (res != null) {

					File logFolderFile = new File(logFolder);
					// A missing folder passes this check; only an existing non-directory skips the
					// XML setup.
					if (logFolderFile.exists() && !logFolderFile.isDirectory()) {
						System.out.println("File is not a directory: " + logFolder);
					} else {
						// The property is set before configure because the XML is read during that
						// call.
						System.setProperty("log4j.location", logFolder);
						DOMConfigurator.configure(res);
					}

					// SE E' STATO SPECIFICATO UN FILE DI CONFIGURAZIONE
					// APPLICO LE IMPOSTAZIONI

					File logLevelFile = new File(logLevelFilePath);
					// The levels are still applied even when the XML step was skipped, but then
					// log4j has no appenders after the reset.
					if (logLevelFile.exists() && logLevelFile.isFile()) {
						reloadEasyLogConfiguration(logLevelFilePath);
					} else {
						System.out.println("File doesn't exist or is not a regular file: " + logLevelFilePath);
					}
				} else {
					System.out.println("Not found development.xml config file");
				}
			} catch (FactoryConfigurationError e) {
				e.printStackTrace();
			} catch (Exception fe) {
				// Any other exception is only printed, so callers never see a failure.
				if (fe instanceof FileNotFoundException) {
					System.out.println("Not found development.xml config file");
				} else
					fe.printStackTrace();
			}
		} else {
			System.out.println("ezlog was disabled; remove <noEZLog> argument");
		}
	}

	public static void changeToDebug(boolean toDebug) {

		System.out.println("Change log to DEBUG --> " + toDebug);
		try {
			Logger root = Logger.getRootLogger();
			Logger myLog = Logger.getLogger("com.ez");

			Level l = Level.WARN;

			if (toDebug)
				l = Level.DEBUG;

			// With false the level is WARN, so the info line just below is filtered out and only
			// the DEBUG case prints it.
			myLog.setLevel(l);
			myLog.info("Log level changed to: " + l);
		} catch (FactoryConfigurationError e) {
			e.printStackTrace();
		} catch (Exception fe) {
			if (fe instanceof FileNotFoundException) {
				System.out.println("Log file not found");
			} else
				fe.printStackTrace();
		}
	}

	private static void reloadEasyLogConfiguration(String configFilePath) {

		if (configFilePath == null)
			return;

		String noLog = System.getProperty("noEZLog");
		if (noLog == null) {

			InputStream inputStream = null;
			Properties prop = null;
			// if the log is enabled
			try {
				inputStream = new FileInputStream(configFilePath);
				prop = new Properties();
				prop.load(inputStream);
				inputStream.close();

			} catch (IOException e) {
				// If opening fails, prop is still null and no level is set; if load fails partway,
				// whatever entries were read are still applied in finally.
				Logger logger = Logger.getLogger(LoggerUtil.class);
				logger.error("The file: " + configFilePath + " does not exist");
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException ce) {
					}
				}
				if (prop != null && !prop.isEmpty()) {
					Set<Object> keys = prop.keySet();
					for (Object key : keys) {
						// Keys are logger names, so a key such as com.ez.db also sets the level of
						// loggers below that name that have no level of their own.
						String keyS = (String) key;
						String val = prop.getProperty((String) key);
						val = val.toUpperCase();

						// an empty value sets no level
						if (val.length() == 0)
							continue;

						Logger classLogger = Logger.getLogger(keyS);

						// Only the first letter of the upper-cased value matters: "debug" and "Dx"
						// both give DEBUG, while a letter not listed leaves the logger's level as
						// it was.
						switch (val.charAt(0)) {
						case 'O':
							classLogger.setLevel(Level.OFF);
							break;
						case 'E':
							classLogger.setLevel(Level.ERROR);
							break;
						case 'I':
							classLogger.setLevel(Level.INFO);
							break;
						case 'W':
							classLogger.setLevel(Level.WARN);
							break;
						case 'D':
							classLogger.setLevel(Level.DEBUG);
							break;
						case 'A':
							classLogger.setLevel(Level.ALL);
							break;
						case 'T':
							classLogger.setLevel(Level.TRACE);
							break;
						case 'F':
							classLogger.setLevel(Level.FATAL);
							break;
						}
					}
				}
			}
		} else {
			System.out.println("ezlog was disabled; remove <noEZLog> argument");
		}
	}
}
