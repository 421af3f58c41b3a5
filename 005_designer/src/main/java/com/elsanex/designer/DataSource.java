package com.elsanex.designer;

import java.net.URL;
import java.util.Map;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;

import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Interface for JasperReports data sources.
 */
public interface DataSource {

	/**
	 * Type ids are distinct powers of two, and TYPE_IDS pairs by position with TYPE_NAMES.
	 */
	public static final int TYPE_EMPTY = 1;
	public static final int TYPE_DATABASE = 2;
	public static final int TYPE_XML = 4;
	public static final int TYPE_CUSTOM = 8;

	public static final String EMPTY_DATA_SOURCE_NAME = "Empty Data Source";
	public static final String DATABASE_DATA_SOURCE_NAME = "Database Data Source";
	public static final String XML_DATA_SOURCE_NAME = "XML Data Source";
	public static final String CUSTOM_DATA_SOURCE_NAME = "Custom Data Source";

	/**
	 * Keep this array and TYPE_NAMES the same length and order.
	 */
	public static final int[] TYPE_IDS = { TYPE_EMPTY, TYPE_DATABASE,
			TYPE_XML, TYPE_CUSTOM };

	public static final String[] TYPE_NAMES = { EMPTY_DATA_SOURCE_NAME,
			DATABASE_DATA_SOURCE_NAME, XML_DATA_SOURCE_NAME,
			CUSTOM_DATA_SOURCE_NAME };

	public static final String NAME_PROPERTY_KEY = "datasource.name";
	public static final String TYPE_PROPERTY_KEY = "datasource.type";

	/**
	 * Default timeout value used by data sources; its unit is not fixed here.
	 */
	public static final int DEFAULT_TIMEOUT = 30;

	/**
	 * @return Returns the name.
	 */
	public String getName();

	/**
	 * @return Returns the type.
	 */
	public int getType();

	/**
	 * Returns a display name to be shown e.g. in a UI.
	 * 
	 * @return the name
	 */
	public String getDisplayName();

	/**
	 * Fill the report.
	 * 
	 * @param report the report to fill
	 * @param params report parameters
	 * @return the JasperPrint object
	 * @throws DataSourceTestException if filling the report failed
	 */
	public JasperPrint fillReport(JasperReport report, Map params)
			throws DataSourceTestException;
	
	/**
	 * Dispose of any resources.
	 */
	public void dispose();

	/**
	 * Returns the classpath URLs needed by the data source.
	 * 
	 * @return the URLs
	 * @throws DataSourceTestException in case of errors
	 */
	public URL[] getClasspathUrls() throws DataSourceTestException;

	/**
	 * Returns a copy of the object.
	 * 
	 * @return the copy
	 */
	public DataSource copy();

	/**
	 * Write the configuration data of the datasource to the given 
	 * preference store.
	 * 
	 * @param preferences the preference store
	 * @param prefix a prefix to avoid naming collisions
	 */
	public void saveSettings(IPreferenceStore preferences, int prefix);

	/**
	 * Read the configuration data for the datasource from the given 
	 * preference store.
	 * 
	 * @param preferences the preference store
	 * @param prefix a prefix to avoid naming collisions
	 */
	public void loadSettings(IPreferenceStore preferences, int prefix);

	/**
	 * Copy configuration data from the given preference store.
	 * 
	 * @param preferences the preference store
	 * @param prefix a prefix to avoid naming collisions
	 */
	public void applySettings(IPreferenceStore preferences, int prefix);

	public void connect();
	
	public boolean isConnected();
}
