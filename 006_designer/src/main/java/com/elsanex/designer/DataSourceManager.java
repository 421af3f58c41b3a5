package com.elsanex.designer;

import java.awt.Color;
import java.beans.Introspector;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.SneakyThrows;

import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.base.JRBasePrintText;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jface.preference.IPreferenceStore;

import com.elsanex.designer.builder.ClasspathBuilder;

/**
 * Holds the configured data sources, persisted in the preference store under keys indexed from 0.
 */
public final class DataSourceManager {

    private IPreferenceStore preferenceStore;

    private DataSource[] dataSources;

    /**
     * Change listeners for notification of source changes.
     */
    private ArrayList changeListeners = new ArrayList();

    public DataSourceManager() {
        this(DesignerPlugin.getInstance().getPreferenceStore());
    }

    public DataSourceManager(IPreferenceStore preferenceStore) {
        this.preferenceStore = preferenceStore;
        loadDataSources();
    }

    /**
     * Reads "datasource.type.N" for N = 0, 1, 2 and so on, stopping at the first 0, which is also
     * what a missing key reads as. Types 1, 2, 4 and 8 are known and any other value throws. For
     * example, types 2, 8, 0 load two sources.
     */
    private void loadDataSources() {
        ArrayList dataSourceList = new ArrayList();
        for (int i = 0;; i++) {
            int type = preferenceStore.getInt("datasource.type." + i);
            if (type == 0) {
                break;
            }
            DataSource dataSource = null;
            if (type == DataSource.TYPE_EMPTY) {
                dataSource = new EmptyDataSourceProvider();
            } else if (type == DataSource.TYPE_DATABASE) {
                dataSource = new DatabaseDataSource();
            } else if (type == DataSource.TYPE_XML) {
                dataSource = new XmlDataSourceDesigner();
            } else if (type == DataSource.TYPE_CUSTOM) {
                dataSource = new CustomDataSource();
            } else {
                throw new RuntimeException("Invalid data source type: " + type);
            }
            dataSource.loadPreferences(preferenceStore, i);
            dataSourceList.add(dataSource);
        }
        dataSources = (DataSource[]) dataSourceList
                .toArray(new DataSource[dataSourceList.size()]);
    }

    /**
     * Old entries are reset before the new ones are saved, so indexes left over from a longer
     * previous list do not stay in the store.
     */
    public void setDataSources(DataSource[] dataSources) {
        if (this.dataSources != null) {
            unbindDataSources(this.dataSources);
        }
        this.dataSources = dataSources;
        bindDataSources(this.dataSources);
        notifyChangeListeners();
    }

    /**
     * Saving data source information.
     */
    private void bindDataSources(DataSource[] dataSources) {
        for (int i = 0; i < dataSources.length; i++) {
            DataSource dataSource = dataSources[i];
            dataSource.savePreferences(preferenceStore, i);
        }
    }

    /**
     * Removes the saved data source information.
     */
    private void unbindDataSources(DataSource[] dataSources) {
        for (int i = 0; i < dataSources.length; i++) {
            DataSource dataSource = dataSources[i];
            dataSource.resetPreferences(preferenceStore, i);
        }
    }

    /**
     * Returns copies, so callers can edit what they get without changing the configured sources.
     */
    public DataSource[] getDataSources() {
        if (dataSources == null) {
            return new DataSource[0];
        } else {
            DataSource[] copies = new DataSource[dataSources.length];
            for (int i = 0; i < copies.length; i++) {
                copies[i] = dataSources[i].copy();
            }
            return copies;
        }
    }

    public String[] getDataSourceNames() {
        if (dataSources == null) {
            return new String[0];
        }
        String[] names = new String[dataSources.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = dataSources[i].getName();
        }
        return names;
    }

    /**
     * Only sources whose isValid() returns true are listed here.
     */
    public String[] getEnabledDataSourceNames() {
        if (dataSources == null) {
            return new String[0];
        }
        ArrayList names = new ArrayList(dataSources.length);
        for (int i = 0; i < dataSources.length; i++) {
            if (dataSources[i].isValid()) {
                names.add(dataSources[i].getName());
            }
        }
        return (String[]) names.toArray(new String[names.size()]);
    }

    /**
     * Obtains a data source configuration.
     */
    public DataSource getDataSource(String name) throws DataSourceException {
        if (dataSources != null) {
            for (int i = 0; i < dataSources.length; i++) {
                if (dataSources[i].getName().equals(name)) {
                    return dataSources[i];
                }
            }
        }
        throw new DataSourceException("No datasource description was found for: " + name);
    }

    /**
     * Determine whether the specified data source exists.
     */
    public boolean hasDataSource(String name) {
        if (dataSources != null) {
            for (int i = 0; i < dataSources.length; i++) {
                if (dataSources[i].getName().equals(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Adds a listener for data source changes. These listeners are invoked
     * whenever data sources are added, updated or removed.
     * 
     * @param listener
     *            a listener to be invoked when data sources change.
     */
    public void addChangeListener(DataSourceChangeListener listener) {
        // Removing before adding keeps each listener in the list once, so it is notified once.
        changeListeners.remove(listener);
        changeListeners.add(listener);
    }

    /**
     * Removes a listener for data source changes.
     * 
     * @param listener
     *            the listener to removed.
     */
    public void removeChangeListener(DataSourceChangeListener listener) {
        changeListeners.remove(listener);
    }

    /**
     * Sends a notification of data source creation, update or removal.
     */
    private void notifyChangeListeners() {
        if (!changeListeners.isEmpty()) {
            // Iterates over a clone so a listener can add or remove listeners while being
            // notified.
            List listeners = (List) changeListeners.clone();
            for (int i = 0; i < listeners.size(); i++) {
                DataSourceChangeListener listener = (DataSourceChangeListener) listeners.get(i);
                listener.refresh();
            }
        }
    }

    /**
     * <p>
     * Fill the report using the specified parameters. The report is filled
     * using the classpath of the supplied query, extended with the URLs of the data source.
     * The report will be run against the data source named by the <code>dataSource</code> parameter.
     * </p>
     * <p>
     * <strong>Note:</strong> this method may throw an <code>OperationCanceledException</code>
     * as a result of the user interrupting the fill using the supplied <code>IProgressMonitor</code>
     * </p>
     * 
     * @param dataSource
     *            the name of the data source to execute the report against
     * @param query
     *            the data source query to execute the report
     *            against
     * @param parameterValues
     *            the values to use for report parameters, keyed on the parameter names; may be
     *            <code>null</code>. The report locale is added to this map when the design sets one
     * @param progressMonitor
     *            a progress monitor that is checked for cancellation of the fill
     * 
     * @return the generated <code>JasperPrint</code> object containing the results of the report fill
     * @throws OperationCanceledException
     *             if the user cancels the fill using the supplied <code>IProgressMonitor</code>
     */
    @SneakyThrows
    public JasperPrint fillReport(String dataSource, DataSourceQuery query, Map parameterValues,
            IProgressMonitor progressMonitor) throws DataSourceException {
        DataSource dsDesign = getDataSource(dataSource);

        // Pass the locale of the design on to the fill
        if (query.getDesign().getLocaleProperty() != null) {
            if (parameterValues == null) {
                parameterValues = new HashMap();
            }
            parameterValues.put("REPORT_LOCALE", query.getDesign().getLocale());
        }

        URLClassLoader classLoader = null;
        try {
            URL[] urls = ClasspathBuilder.getClasspathUrls(query.getClasspath());
            URL[] dsUrls = dsDesign.getUrls();
            // Joins both URL sets without duplicates. The set does not keep the order of the
            // classpath entries.
            if (dsUrls != null && dsUrls.length > 0) {
                Set urlSet = new HashSet();
                urlSet.addAll(Arrays.asList(urls));
                urlSet.addAll(Arrays.asList(dsUrls));
                urls = (URL[]) urlSet.toArray(new URL[urlSet.size()]);
            }
            // The fill thread's context class loader resolves classes from the query and data
            // source classpaths, with this plugin's loader as parent.
            classLoader = new URLClassLoader(urls, getClass().getClassLoader());

            // Run the report fill in a separate thread and allow it be
            // interrupted.
            ReportFillTask task = new ReportFillTask(getDataSource(dataSource), query,
                    parameterValues);
            Thread fillThread = new Thread(task);
            fillThread.setContextClassLoader(classLoader);
            fillThread.start();

            // Allow the thread to be interrupted from the progress
            // monitor
            try {
                // Polls once a second so a cancel in the monitor is seen within about a second.
                // The fill thread is joined before the exception is thrown, so it has finished
                // when the exception propagates.
                while (fillThread.isAlive()) {
                    if (progressMonitor.isCanceled()) {
                        task.cancel();
                        fillThread.interrupt();
                        fillThread.join();
                        throw new OperationCanceledException();
                    } else {
                        fillThread.join(1000);
                    }
                }
            } catch (InterruptedException e) {
                throw new OperationCanceledException();
            }

            // Processing should be complete - check for success or failure.
            if (task.getError() != null) {
                Throwable failueResult = task.getError();
                if (failueResult instanceof RuntimeException) {
                    // Runtime exceptions can be thrown directly
                    throw (RuntimeException) failueResult;
                } else if (failueResult instanceof DataSourceException) {
                    throw (DataSourceException) failueResult;
                } else {
                    // Wrap anything else
                    throw new DataSourceException(failueResult);
                }
            } else {
                // For an evaluation version, overlay the generated
                // report with a watermark
                if (DesignerPlugin.getInstance().isLicenseValid()) {
                    addEvaluationWatermark(query.getJasperReport(), task.getPrint());
                }
                return task.getPrint();
            }
        } catch (JavaModelException e) {
            throw new DataSourceException(e);
        } catch (MalformedURLException e) {
            throw new DataSourceException(e);
        } catch (CoreException e) {
            throw new DataSourceException(e);
        } finally {
            // Flushes the bean introspection caches after every fill, successful or failed.
            Introspector.flushCaches();
            if (classLoader != null) {
                try {
                    classLoader.close();
                } catch (IOException e) {
                    // Ignored so that the outcome of the fill is kept.
                }
            }
        }
    }

    /**
     * Places one gray text line, 16 high, at the bottom margin of each page. Its width is the page
     * width less both margins: 595 - 20 - 20 = 555. Nothing is added when the print has no pages.
     */
    private static void addEvaluationWatermark(JasperReport jasperReport, JasperPrint jasperPrint) {
        List pages = jasperPrint.getPages();
        if (!pages.isEmpty()) {
            JRPrintText text = new JRBasePrintText(jasperReport);
            text.setText("Created using an evaluation version of ElsaNex");
            text.setX(jasperReport.getLeftMargin());
            text.setY(jasperReport.getPageHeight() - jasperReport.getBottomMargin());
            text.setWidth(jasperPrint.getPageWidth() - jasperReport.getLeftMargin()
                    - jasperReport.getRightMargin());
            text.setHeight(16);
            text.setForecolor(Color.lightGray);
            for (int i = 0; i < pages.size(); i++) {
                JRPrintPage page = (JRPrintPage) pages.get(i);
                page.addElement(text);
            }
        }
    }

    private static void throwWrapped(Throwable failueResult) throws DataSourceException {
        if (failueResult instanceof RuntimeException) {
            // Runtime exceptions can be thrown directly
            throw (RuntimeException) failueResult;
        } else if (failueResult instanceof DataSourceException) {
            throw (DataSourceException) failueResult;
        }
        // Wrap anything else
        throw new DataSourceException(failueResult);
    }

}
