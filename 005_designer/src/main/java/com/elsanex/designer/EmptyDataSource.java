/*
 * Data source that fills a report from a JREmptyDataSource sized by the configured count, and
 * needs no connection. Its settings methods move that count between itself and a preference store
 * under a per-index key.
 */
package com.elsanex.designer;

import java.util.Map;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;

import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Empty datasource. Fills report with null rows, using specified count.
 */
public class EmptyDataSource extends AbstractDataSource {
	
	private static final String COUNT_KEY = "datasource.count";

	private int count;

	public int getCount() { return count; }
	public void setCount(int count) { this.count = count; }

	public JasperPrint fillReport(JasperReport report, Map params) throws ReportFillException {
		try {
			// JREmptyDataSource(count) supplies count records whose field values are all null, so
			// a count of 0 gives no records. Any JRException is wrapped in a ReportFillException.
			return fillReport(report, params, new JREmptyDataSource(count));
		} catch (JRException je) {
			throw new ReportFillException(je);
		}
	}

	public DataSource copy() {
		// The copy carries over only the name and the count.
		EmptyDataSource dataSource = new EmptyDataSource();
		dataSource.setName(getName());
		dataSource.count = count;
		return dataSource;
	}

	public int getType() { return 1; }
	public String getDisplayName() { return "Empty Data Source"; }
	
	public boolean requiresConnection() { return false; }

	public void reset() { }
	
	public void loadSettings(IPreferenceStore store, int index) {
		super.loadSettings(store, index);
		// Writes the current count into the store under the indexed key.
		store.setValue(indexedKey(COUNT_KEY, index), getCount());
	}
	
	public void saveSettings(IPreferenceStore store, int index) {
		super.saveSettings(store, index);
		// Reads the count back from the indexed key. When nothing is stored, getInt returns the
		// store's default.
		setCount(store.getInt(indexedKey(COUNT_KEY, index)));
	}
	
	public void applySettings(IPreferenceStore store, int index) {
		super.applySettings(store, index);
		// Resets the indexed count key in the store to its default value.
		store.setToDefault(indexedKey(COUNT_KEY, index));
	}
}
