/*
 * Base for data sources that fill compiled Jasper reports, either from a JRDataSource or from a
 * JDBC Connection, and that keep their display name and type id in an Eclipse preference store
 * under indexed keys. Each fillReport creates a filler and keeps it in a shared field while
 * filling, then clears it afterwards. close can be called from another thread and cancels whatever
 * fill is stored at that moment. The lock object guards every write and check of that field.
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
 * Base class for report filling from a particular kind of data source
 */
public abstract class AbstractReportFiller implements DataSource {

    private final Object lock;

    private String dataSourceName;
    private JRBaseFiller filler;

    public AbstractReportFiller() {
        this.lock = new Object();
    }

    public final void setDataSourceName(String name) {
        dataSourceName = name;
    }

    public final String getName() {
        return dataSourceName;
    }

    /**
     * Builds an indexed preference key: key "datasource.name" with index 3 gives
     * "datasource.name.3", so each configured data source has its own slot.
     */
    protected static String datasourceKey(String key, int index) {
        return key + '.' + index;
    }

    public void loadPreferences(IPreferenceStore store, int index) {
        String s = store.getString(datasourceKey(
            "datasource.name", index));

        dataSourceName = s;
    }

    public void savePreferences(IPreferenceStore store, int index) {
        String key = datasourceKey("datasource.name", index);

        store.setValue(key, dataSourceName);

        // The type id is stored under the same index as the name, so the kind of source is saved
        // alongside it.
        store.setValue(datasourceKey(
            "datasource.type", index), getTypeId());
    }

    public void resetPreferences(IPreferenceStore store, int index) {
        store.setToDefault(datasourceKey("datasource.name", index));
        store.setToDefault(datasourceKey("datasource.type", index));
    }

    public URL[] getUrls() {
        return new URL[0];
    }

    protected final JasperPrint fillReport(JasperReport report, Map parameters,
            JRDataSource dataSource) throws JRException {

        synchronized (lock) {
            filler = JRFiller.createFiller(report);
        }

        try {
            // A JRFillInterruptedException, raised when close cancels this fill, is reported as a
            // plain JRException with a fixed message.
            return filler.fill(parameters, dataSource);
        } catch (JRFillInterruptedException e) {
            throw new JRException("The report filling thread was interrupted.");
        } finally {
            synchronized (lock) {
                // Clearing in finally, whether the fill succeeded or failed, keeps a later close
                // from cancelling a filler that has already finished.
                filler = null;
            }
        }
    }

    protected final JasperPrint fillReport(JasperReport report, Map parameters,
            Connection connection) throws JRException {

        synchronized (lock) {
            filler = JRFiller.createFiller(report);
        }

        try {
            return filler.fill(parameters, connection);
        } catch (JRFillInterruptedException e) {
            throw new JRException("The report filling thread was interrupted.");
        } finally {
            synchronized (lock) {
                filler = null;
            }
        }
    }

    public final void close() {
        synchronized (lock) {
            if (filler != null) {
                try {
                    filler.cancelFill();
                } catch (JRException e) {
                    // do nothing
                }
            }
        }
    }

}
