package com.elsanex.designer;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;

import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Data source that fills reports through a JDBC connection. If no driver JAR
 * files are configured, the driver is loaded from the classpath and the
 * connection is obtained through {@link DriverManager}. Otherwise the driver
 * is loaded by an {@link URLClassLoader} over the configured JAR files,
 * cached in a shared registry keyed by those files, and connected directly.
 */
public final class DatabaseDataSource extends AbstractReportFiller {
	private static final String DRIVER_KEY = "datasource.driver"; //$NON-NLS-1$

	private static final String URL_KEY = "datasource.url"; //$NON-NLS-1$

	private static final String USERNAME_KEY = "datasource.username"; //$NON-NLS-1$

	private static final String PASSWORD_KEY = "datasource.password"; //$NON-NLS-1$

	private static final String JARFILE_KEY = "datasource.jarfile"; //$NON-NLS-1$

	private static final String JARFILE2_KEY = "datasource.jarfile2"; //$NON-NLS-1$

	private static final String JARFILE3_KEY = "datasource.jarfile3"; //$NON-NLS-1$

	private static JdbcDriverRegistry driverRegistry = new JdbcDriverRegistry();

	private String driverClassName;

	private String url;

	private String username;

	private String password;

	private String jarFile;

	private String jarFile2;

	private String jarFile3;

	private URL[] driverUrls;

	/**
	 * Registry key built from the configured JAR files; must be reset when the
	 * set of JAR files changes.
	 */
	private CompositeKey jarFileSet;

	public final JasperPrint fillReport(JasperReport report, Map params) {
		// DataSourceException is rethrown unchanged without being declared
		try {
			// Runs before a connection is opened, so a report in an unsupported query language
			// fails without touching the database.
			checkQuery(report);

			Connection conn = getConnection();
			try {
				return fillReport(report, params, conn);
			} catch (JRException e) {
				throw new DataSourceException(e);
			} finally {
				try {
					// Closed on every path, including failed fills. A close failure is dropped so
					// it cannot hide the fill result or the original exception.
					conn.close();
				} catch (SQLException e) {
					// ignore
				}
			}
		} catch (Throwable e) {
			// Rethrows everything unchanged, including the DataSourceException from the query
			// check or the JRException wrapper, so no throws clause is needed.
			throw sneakyThrow(e);
		}
	}

	private void checkQuery(JasperReport report) {
		try {
			if ((report.getQuery() != null)
					&& (!"sql".equalsIgnoreCase(report.getQuery().getLanguage()))) {
				throw new DataSourceException(
						"Database datasource '" + getName() + "' does not support " + report.getQuery().getLanguage() + " query language");
			}
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * Returns a JDBC connection.
	 * 
	 * @return new JDBC connection
	 * @exception DataSourceException
	 *                if the connection cannot be established
	 */
	public final Connection getConnection() throws DataSourceException {
		// If no JAR files are configured, the driver is expected to be
		// available on the classpath or already registered with the
		// DriverManager
		if (!hasJarFiles()) {
			// Matches by class name only, so a driver of that name that is already registered
			// skips loading here.
			if (!isDriverRegistered()) {
				try {
					Class driverClass = Class.forName(driverClassName);
					// just inspecting, but not using !
					if (!(Driver.class.isAssignableFrom(driverClass))) {
						throw new DataSourceException("Connection failed. The specified driver class does not implement the "
								+ Driver.class.getName() + " interface.");
					}
					// Now create the instance, to cause the
					// automatic
					// registration of the driver.
					try {
						driverClass.newInstance();
					} catch (InstantiationException e) {
						throw new DataSourceException(e);
					} catch (IllegalAccessException e) {
						throw new DataSourceException(e);
					}
				} catch (ClassNotFoundException e) {
					throw new DataSourceException(
							"The specified driver class could not be loaded. Check that the driver class and JAR file are correct.",
							e);
				}
			}

			try {
				return DriverManager.getConnection(url, username, password);
			} catch (SQLException e) {
				throw new DataSourceException(e);
			}

		} else {

			// The registry is static, so every data source configured with an equal JAR file set
			// reuses one driver instance instead of loading the JARs again.
			Driver driver = driverRegistry.getDriver(getJarFileSet());
			if (driver == null) {
				// Initialize a class loader over the configured JAR files
				ClassLoader loader = new URLClassLoader(getDriverUrls());
				// create driver instance
				Class driverClass;
				try {
					driverClass = loader.loadClass(driverClassName);

					// Checked before instantiation so a class that is not a Driver is never
					// constructed.
					if (!Driver.class.isAssignableFrom(driverClass)) {
						throw new DataSourceException("Connection failed. The specified driver class does not implement the "
								+ Driver.class.getName() + " interface.");
					}
					try {
						driver = (Driver) driverClass.newInstance();
						// Registered only after a successful instantiation, so a failed load
						// leaves the registry untouched and the next call tries again.
						driverRegistry.registerDriver(getJarFileSet(), driver);
					} catch (InstantiationException e) {
						throw new DataSourceException(e);
					} catch (IllegalAccessException e) {
						throw new DataSourceException(e);
					}
				} catch (ClassNotFoundException e) {
					throw new DataSourceException(
							"The specified driver class could not be loaded. Check that the driver class and the JAR file are correct.",
							e);
				}
			}

			// Now create the connection.
			Properties connProps = new Properties();
			// Properties rejects null values, so unset credentials are left out rather than passed
			// as null.
			if (username != null)
				connProps.put("user", username);
			if (password != null)
				connProps.put("password", password);

			try {
				Connection conn = driver.connect(url, connProps);
				if (conn == null) {
					// null return if driver isn't capable of handling
					// url
					throw new DataSourceException(
							"Connection failed. Please check that the database server " + " is running or that the datasource is properly configured.");
				}
				return conn;
			} catch (Throwable e) {
				// Also catches the DataSourceException thrown above for a null connection and
				// wraps it again with the same message.
				throw new DataSourceException(
						"Connection failed. Please check that the database server " + " is running or that the datasource is properly configured.", e);
			}
		}
	}

	private URL[] getDriverUrls() throws DataSourceException {
		// Built once and kept until a JAR setter clears it.
		if (driverUrls == null) {
			try {
				// Sized by the non-null JAR entries, with nulls skipped so the slots stay packed.
				// For example, with jarFile null and jarFile2 and jarFile3 set, the array has 2
				// entries in that order. The last entry uses count without incrementing because no
				// slot follows it.
				driverUrls = new URL[countJarFiles()];
				int count = 0;
				if (jarFile != null)
					driverUrls[count++] = new File(jarFile).toURL();
				if (jarFile2 != null)
					driverUrls[count++] = new File(jarFile2).toURL();
				if (jarFile3 != null)
					driverUrls[count] = new File(jarFile3).toURL();
			} catch (MalformedURLException e) {
				throw new DataSourceException(e);
			}
		}
		return driverUrls;
	}

	private CompositeKey getJarFileSet() {
		if (jarFileSet == null) {
			// Packed the same way as the driver URLs. The result is cached so both registry calls
			// in getConnection use the same key instance.
			String[] jarFiles = new String[countJarFiles()];
			int count = 0;
			if (jarFile != null)
				jarFiles[count++] = jarFile;
			if (jarFile2 != null)
				jarFiles[count++] = jarFile2;
			if (jarFile3 != null)
				jarFiles[count] = jarFile3;
			jarFileSet = new CompositeKey(jarFiles);
		}
		return jarFileSet;
	}

	/**
	 * Return <code>true</code> if a driver with the configured class name is
	 * registered to DriverManager.
	 */
	private boolean isDriverRegistered() {
		for (Enumeration registeredDrivers = DriverManager.getDrivers(); registeredDrivers.hasMoreElements();) {
			Driver driver = (Driver) registeredDrivers.nextElement();
			if (driver.getClass().getName().equals(driverClassName)) {
				return true;
			}
		}
		return false;
	}

	/*
	 * Creates a copy of the name and the connection settings.
	 * 
	 * @return a copy of this object
	 */
	public final DataSource copy() {
		// The cached URLs and registry key are not copied; the copy rebuilds them from its own JAR
		// fields on first use.
		DatabaseDataSource clone = new DatabaseDataSource();
		clone.setDataSourceName(getName());
		clone.driverClassName = this.driverClassName;
		clone.jarFile = this.jarFile;
		clone.jarFile2 = this.jarFile2;
		clone.jarFile3 = this.jarFile3;
		clone.url = this.url;
		clone.username = this.username;
		clone.password = this.password;
		return clone;
	}

	public final String getDescription() {
		return "Database Data Source";
	}

	public final int getTypeId() {
		return TYPE_DATABASE;
	}

	@Override
	public final void loadPreferences(IPreferenceStore preferenceStore, int index) {
		super.loadPreferences(preferenceStore, index);
		driverClassName = preferenceStore.getString(datasourceKey(DRIVER_KEY, index));
		url = preferenceStore.getString(datasourceKey(URL_KEY, index));
		username = preferenceStore.getString(datasourceKey(USERNAME_KEY, index));
		password = preferenceStore.getString(datasourceKey(PASSWORD_KEY, index));
		// Goes through the setters so the cached URLs and registry key are cleared for the loaded
		// values.
		setJarFile(emptyToNull(preferenceStore.getString(datasourceKey(JARFILE_KEY, index))));
		setJarFile2(emptyToNull(preferenceStore.getString(datasourceKey(JARFILE2_KEY, index))));
		setJarFile3(emptyToNull(preferenceStore.getString(datasourceKey(JARFILE3_KEY, index))));
	}

	@Override
	public final void savePreferences(IPreferenceStore preferenceStore, int index) {
		super.savePreferences(preferenceStore, index);
		preferenceStore.setValue(datasourceKey(DRIVER_KEY, index), driverClassName);
		preferenceStore.setValue(datasourceKey(URL_KEY, index), url);
		// A null value resets the key to the store default instead of storing a value.
		if (username == null)
			preferenceStore.setToDefault(datasourceKey(USERNAME_KEY, index));
		else
			preferenceStore.setValue(datasourceKey(USERNAME_KEY, index), username);
		if (password == null)
			preferenceStore.setToDefault(datasourceKey(PASSWORD_KEY, index));
		else
			preferenceStore.setValue(datasourceKey(PASSWORD_KEY, index), password);
		if (jarFile == null)
			preferenceStore.setToDefault(datasourceKey(JARFILE_KEY, index));
		else
			preferenceStore.setValue(datasourceKey(JARFILE_KEY, index), jarFile);
		if (jarFile2 == null)
			preferenceStore.setToDefault(datasourceKey(JARFILE2_KEY, index));
		else
			preferenceStore.setValue(datasourceKey(JARFILE2_KEY, index), jarFile2);
		if (jarFile3 == null)
			preferenceStore.setToDefault(datasourceKey(JARFILE3_KEY, index));
		else
			preferenceStore.setValue(datasourceKey(JARFILE3_KEY, index), jarFile3);
	}

	@Override
	public final void resetPreferences(IPreferenceStore preferenceStore, int index) {
		super.resetPreferences(preferenceStore, index);
		preferenceStore.setToDefault(datasourceKey(DRIVER_KEY, index));
		preferenceStore.setToDefault(datasourceKey(URL_KEY, index));
		preferenceStore.setToDefault(datasourceKey(USERNAME_KEY, index));
		preferenceStore.setToDefault(datasourceKey(PASSWORD_KEY, index));
		preferenceStore.setToDefault(datasourceKey(JARFILE_KEY, index));
		preferenceStore.setToDefault(datasourceKey(JARFILE2_KEY, index));
		preferenceStore.setToDefault(datasourceKey(JARFILE3_KEY, index));
	}

	public final void testConnection() throws DataSourceException {
		Connection conn = getConnection();
		try {
			// All we do here is just test.
			conn.getMetaData();
		} catch (Throwable e) {
			throw new DataSourceException(e);
		} finally {
			try {
				conn.close();
			} catch (SQLException e) {
			}
		}
	}

	/**
	 * @return the value of driverClassName
	 */
	public final String getDriverClassName() {
		return driverClassName;
	}

	/**
	 * @return the value of jarFile
	 */
	public final String getJarFile() {
		return jarFile;
	}

	/**
	 * @return the value of jarFile2
	 */
	public final String getJarFile2() {
		return jarFile2;
	}

	/**
	 * @return the value of jarFile3
	 */
	public final String getJarFile3() {
		return jarFile3;
	}

	/**
	 * @return the value of password
	 */
	public final String getPassword() {
		return password;
	}

	/**
	 * @return the value of url
	 */
	public final String getUrl() {
		return url;
	}

	/**
	 * @return the value of username
	 */
	public final String getUsername() {
		return username;
	}

	/**
	 * @param newDriverClassName
	 *            the value of driverClassName to set
	 */
	public final void setDriverClassName(String newDriverClassName) {
		this.driverClassName = newDriverClassName;
	}

	/**
	 * @param newJarFile
	 *            the value of jarFile to set
	 */
	public final void setJarFile(String newJarFile) {
		this.jarFile = newJarFile;
		// Clearing both caches makes the next connection rebuild the URLs and look up the registry
		// under the new JAR set.
		this.driverUrls = null;
		this.jarFileSet = null;
	}

	/**
	 * @param newJarFile2
	 *            the value of jarFile2 to set
	 */
	public final void setJarFile2(String newJarFile2) {
		this.jarFile2 = newJarFile2;
		this.driverUrls = null;
		this.jarFileSet = null;
	}

	/**
	 * @param newJarFile3
	 *            the value of jarFile3 to set
	 */
	public final void setJarFile3(String newJarFile3) {
		this.jarFile3 = newJarFile3;
		this.driverUrls = null;
		this.jarFileSet = null;
	}

	/**
	 * @param newPassword
	 *            the value of password to set
	 */
	public final void setPassword(String newPassword) {
		this.password = newPassword;
	}

	/**
	 * @param newUrl
	 *            the value of url to set
	 */
	public final void setUrl(String newUrl) {
		this.url = newUrl;
	}

	/**
	 * @param newUsername
	 *            the value of username to set
	 */
	public final void setUsername(String newUsername) {
		this.username = newUsername;
	}

	public final void reset() {
	}

	public final boolean isValid() {
		return true;
	}

	private boolean hasJarFiles() {
		// True when at least one of the three JAR fields is non-null. Only then is the isolated
		// class loader and registry path used.
		return !((jarFile == null) && (jarFile2 == null) && (jarFile3 == null));
	}

	private static String emptyToNull(String value) {
		return (value == null || value.length() == 0) ? null : value;
	}

	private int countJarFiles() {
		int count = 0;
		if (jarFile != null)
			count++;
		if (jarFile2 != null)
			count++;
		if (jarFile3 != null)
			count++;
		return count;
	}

	/**
	 * Rethrows the given throwable unchanged, including checked exceptions that
	 * the calling method does not declare.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast is erased, so the original throwable leaves as is. The RuntimeException return
		// type only lets callers write "throw sneakyThrow(e)"; this method never returns.
		throw (T) thrown;
	}

}
