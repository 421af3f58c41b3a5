/*
 * Keeps a data source's name in an Eclipse preference store under keys indexed by position, and
 * fills JasperReports reports either from a JRDataSource or from a JDBC connection. Each fill
 * creates a filler, publishes it in a field guarded by a lock, runs it and clears the field when
 * done. dispose reads the same field under the lock, so another thread can cancel a fill that is
 * in progress.
 */
package com.elsanex.designer;

import java.net.URL;
import java.sql.Connection;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.fill.JRBaseFiller;
import net.sf.jasperreports.engine.fill.JRFillInterruptedException;
import net.sf.jasperreports.engine.fill.JRFiller;

import org.eclipse.jface.preference.IPreferenceStore;

/**
 * This class provides reusable generic implementations of the {@link DataSource} interface.
 *
 */
public abstract class AbstractDataSource implements DataSource {
	
	private String dataSourceName;
	
	/**
	 * Guards only the filler field; the fill itself runs outside the lock so dispose can take the
	 * lock while a fill is under way.
	 */
	private final Object lock = new Object();
	private JRBaseFiller filler;
	
	public void setName(String name) {
		this.dataSourceName = name;
	}
	
	public String getName() {
		return dataSourceName;
	}

	/**
	 * Joins the key and index with a dot, so ("datasource.name", 2) gives "datasource.name.2".
	 */
	public String indexedKey(String baseKey, int index) {
		return new StringBuffer().append(baseKey).append('.').append(index).toString();
	}
	
	/**
	 * Reads the value stored under the indexed name key and sets it as this source's name.
	 */
	public void saveSettings(IPreferenceStore store, int index) {
		this.setName(store.getString(indexedKey("datasource.name", index)));
	}
	
	/**
	 * Writes this source's name and type under the indexed name and type keys.
	 */
	public void loadSettings(IPreferenceStore store, int index) {
		store.setValue(indexedKey("datasource.name", index), this.getName());
		store.setValue(indexedKey("datasource.type", index), this.getType());
	}
	
	/**
	 * Resets both indexed keys to their store defaults.
	 */
	public void applySettings(IPreferenceStore store, int index) {
		store.setToDefault(indexedKey("datasource.name", index));
		store.setToDefault(indexedKey("datasource.type", index));
	}
	
	public URL[] getClasspathUrls() throws ReportFillException {
		return new URL[0];
	}

	public JasperPrint fillReport(JasperReport report, Map parameters, JRDataSource dataSource) throws JRException {
		// First create the filler.
		synchronized (lock) {
			filler = JRFiller.createFiller(report);
		}
		// Fill the report.
		try {
			// The field is cleared in the finally block whether filling returns, throws or is
			// interrupted, so a later dispose finds no filler to cancel.
			return filler.fill(parameters, dataSource);
		}
		catch (JRFillInterruptedException e) {
			// An interrupted fill reaches callers as a plain JRException with a fixed message.
			throw new JRException("The report filling thread was interrupted.");
		}
		// Clean up by releasing the filler.
		finally {
			synchronized (lock) {
				filler = null;
			}
		}
	}

	public JasperPrint fillReportWithConnection(JasperReport report, Map parameters, Connection connection) throws JRException {
		// First create the filler.
		synchronized (lock) {
			filler = JRFiller.createFiller(report);
		}
		// Fill the report.
		try {
			return filler.fill(parameters, connection);
		}
		catch (JRFillInterruptedException e) {
			throw new JRException("The report filling thread was interrupted.");
		}
		// Clean up by releasing the filler.
		finally {
			synchronized (lock) {
				filler = null;
			}
		}
	}
	
	/**
	 * This method attempts to cancel any ongoing report filling.
	 */
	public void dispose() {
		// Does nothing when no filler is set; a failure to cancel is ignored.
		synchronized (lock) {
			if (filler != null) {
				try {
					filler.cancelFill();
				}
				catch (JRException e) {
					// Intentionally empty.
				}
			}
		}
	}
	
}
