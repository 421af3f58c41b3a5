package com.elsanex.designer;

import java.beans.Introspector;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRDataSourceProvider;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JRDesignField;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * The <code>FieldsDataSourceType</code> class implements the <code>DataSource</code> interface to execute a report
 * based on a user-specified <code>JRDataSourceProvider</code> implementation.
 */
public class FieldsDataSourceType extends AbstractDataSource {

    /**
     * Defines the key used to store the project name in the plugin's preference settings.
     */
    private static final String PROJECT_NAME_KEY = "datasource.javaProjectName";

    /**
     * Defines the key used to store the provider class name in the plugin's preference settings.
     */
    private static final String PROVIDER_CLASS_KEY = "datasource.providerClassName";

    /**
     * The name of the Eclipse project used when executing the report.
     */
    private String projectName;

    /**
     * The class name of the <code>JRDataSourceProvider</code> used when executing the report.
     */
    private String providerClassName;

    /**
     * Cached <code>JRDataSourceProvider</code> interface class.
     */
    public static Class providerInterfaceClass;

    /**
     * Returns the name of the Eclipse project.
     *
     */
    public String getProjectName() {
        return projectName;
    }

    /**
     * Sets the name of the Eclipse project.
     *
     */
    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    /**
     * Returns the class name of the <code>JRDataSourceProvider</code>.
     *
     */
    public String getProviderClassName() {
        return providerClassName;
    }

    /**
     * Sets the class name of the <code>JRDataSourceProvider</code>.
     *
     */
    public void setProviderClassName(String providerClassName) {
        this.providerClassName = providerClassName;
    }

    /* (non-Javadoc)
     * @see com.elsanex.designer.DataSource#fill(net.sf.jasperreports.engine.JasperReport, java.util.Map)
     */
    public JasperPrint fill(JasperReport report, Map parameters) throws ReportFillException {
        // Uses the thread's current context loader, not the project class path used by
        // checkProvider and getFields3.
        JRDataSourceProvider provider =
            createProvider(Thread.currentThread().getContextClassLoader());
        JRDataSource dataSource = null;
        // Any Throwable from create, errors included, becomes a ReportFillException.
        try {
            dataSource = provider.create(report);
        } catch (Throwable t) {
            throw new ReportFillException("Failed to create the data source instance", t);
        }
        try {
            return fillReport(report, parameters, dataSource);
        } catch (JRException e) {
            throw new ReportFillException(e);
        } finally {
            // dispose runs even if filling fails. A failure here is thrown in place of any fill
            // exception.
            try {
                provider.dispose(dataSource);
            } catch (Throwable t) {
                throw new ReportFillException("Failed to dispose the data source instance", t);
            }
        }
    }

    /**
     * Returns the URLs which make up the class path for the project's classes.
     *
     */
    public URL[] getClasspathUrls() throws ReportFillException {
        // getProject returns a handle whether or not a project by that name exists.
        IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
        try {
            return ClasspathResolver.getClasspathUrls(project);
        } catch (MalformedURLException e) {
            throw new ReportFillException(
                "Failed to extract the class path for project: " + projectName,
                e);
        } catch (CoreException e) {
            throw new ReportFillException(
                "Failed to extract the class path for project: " + projectName,
                e);
        }
    }

    /**
     * Validates the provider by creating it (and throwing away the result).
     *
     */
    public void checkProvider() throws ReportFillException {
        URLClassLoader loader = createProjectLoader();
        try {
            createProvider(loader);
        } finally {
            closeLoader(loader);
        }
    }

    /**
     * Creates the class loader for the <code>JRDataSourceProvider</code> implementation over the project's class path.
     *
     */
    private URLClassLoader createProjectLoader() throws ReportFillException {
        // Each call builds a new URLClassLoader over the project class path, so recompiled
        // provider classes are picked up. This plugin's loader is the parent, and parent-first
        // lookup makes the project classes see the plugin's JasperReports classes.
        return new URLClassLoader(getClasspathUrls(), this.getClass().getClassLoader());
    }

    /**
     * Closes a class loader made by createProjectLoader once its provider is no longer used.
     */
    private static void closeLoader(URLClassLoader loader) {
        try {
            loader.close();
        } catch (IOException e) {
            DesignerPlugin.logWarningWithCause("Failed to close the provider class loader", e);
        }
    }

    /**
     * Creates the <code>JRDataSourceProvider</code> implementation using the specifed class loader.
     *
     */
    private JRDataSourceProvider createProvider(final ClassLoader classLoader)
        throws ReportFillException {
        /* Load the specified provider class */
        Class clazz = null;
        try {
            // Any Throwable, including linkage errors, is wrapped with the class name.
            clazz = classLoader.loadClass(providerClassName);
        } catch (Throwable t) {
            throw new ReportFillException(
                "Failed to load the specified provider class: " + providerClassName,
                t);
        }
        /* Trap providers that don't implement the JRDataSourceProvider interface */
        if (!(providerInterfaceClass == null
            ? (providerInterfaceClass = classForName("net.sf.jasperreports.engine.JRDataSourceProvider"))
            : providerInterfaceClass).isAssignableFrom(clazz)) {
            throw new ReportFillException(
                "The provider class must implement the "
                    + (providerInterfaceClass == null
                        ? (providerInterfaceClass = classForName("net.sf.jasperreports.engine.JRDataSourceProvider"))
                        : providerInterfaceClass).getName()
                    + " interface.");
        }
        /* Create an instance of the provider class */
        final Thread thread = Thread.currentThread();
        // The context loader is switched only while the constructor runs. Code in static
        // initializers or the constructor that resolves classes through the context loader then
        // finds project classes.
        final ClassLoader oldLoader = thread.getContextClassLoader();
        thread.setContextClassLoader(classLoader);
        final JRDataSourceProvider provider;
        try {
            provider = (JRDataSourceProvider)clazz.newInstance();
        } catch (Throwable t) {
            throw new ReportFillException(
                "Failed to instantiate the specified provider class: " + providerClassName,
                t);
        } finally {
            /* Restore the classloader */
            thread.setContextClassLoader(oldLoader);
            // Introspector caches bean info per class. Flushing drops entries that refer to
            // classes from the temporary loader.
            Introspector.flushCaches();
        }
        /* Return the instance of the provider */
        return new JRDataSourceProvider() {
            /* Wraps the provider so that each call runs with the provider's class loader. */
            private JRDataSourceProvider delegate;
            // loader is the provider's loader. savedLoader is a single slot per wrapper, so each
            // useLoader must be matched by restoreLoader before the next call on the same wrapper.
            private ClassLoader loader;
            private ClassLoader savedLoader;
            {
                this.delegate = provider;
                this.loader = classLoader;
            }
            /* (non-Javadoc)
             * @see net.sf.jasperreports.engine.JRDataSourceProvider#supportsGetFieldsOperation()
             */
            public boolean supportsGetFieldsOperation() {
                // restoreLoader runs in finally, so the caller's loader is back even if the
                // delegate throws.
                useLoader();
                try {
                    return delegate.supportsGetFieldsOperation();
                } finally {
                    restoreLoader();
                }
            }
            /* (non-Javadoc)
             * @see net.sf.jasperreports.engine.JRDataSourceProvider#getFields(net.sf.jasperreports.engine.JasperReport)
             */
            public JRField[] getFields(JasperReport report)
                throws JRException, UnsupportedOperationException {
                useLoader();
                try {
                    return delegate.getFields(report);
                } finally {
                    restoreLoader();
                }
            }
            /* (non-Javadoc)
             * @see net.sf.jasperreports.engine.JRDataSourceProvider#create(net.sf.jasperreports.engine.JasperReport)
             */
            public JRDataSource create(JasperReport report) throws JRException {
                useLoader();
                try {
                    return delegate.create(report);
                } finally {
                    restoreLoader();
                }
            }
            /* (non-Javadoc)
             * @see net.sf.jasperreports.engine.JRDataSourceProvider#dispose(net.sf.jasperreports.engine.JRDataSource)
             */
            public void dispose(JRDataSource dataSource) throws JRException {
                useLoader();
                try {
                    delegate.dispose(dataSource);
                } finally {
                    restoreLoader();
                }
            }
            /**
             * Switch the context class loader.
             */
            private void useLoader() {
                Thread thread = Thread.currentThread();
                savedLoader = thread.getContextClassLoader();
                thread.setContextClassLoader(loader);
            }
            /**
             * Restore the original context class loader.
             */
            private void restoreLoader() {
                Thread thread = Thread.currentThread();
                thread.setContextClassLoader(savedLoader);
            }
        };
    }

    /* (non-Javadoc)
     * @see com.elsanex.designer.DataSource#copy()
     */
    public DataSource copy() {
        // Copies the name, project name and provider class name. The copy builds its own provider
        // when used.
        FieldsDataSourceType source = new FieldsDataSourceType();
        source.setName(getName());
        source.projectName = projectName;
        source.providerClassName = providerClassName;
        return source;
    }

    /**
     * @see com.elsanex.designer.DataSource#getDataSourceType()
     */
    public int getDataSourceType() {
        return 8;
    }

    /**
     * @see com.elsanex.designer.DataSource#getDisplayName()
     */
    public String getDisplayName() {
        return "Custom Data Source";
    }

    /*
     * @see com.elsanex.designer.DataSource#saveSettings(org.eclipse.jface.preference.IPreferenceStore, int)
     */
    public void saveSettings(IPreferenceStore store, int dataSourceIndex) {
        super.saveSettings(store, dataSourceIndex);
        this.setProjectName(
            store.getString(indexedKey(PROJECT_NAME_KEY, dataSourceIndex)));
        this.setProviderClassName(
            store.getString(indexedKey(PROVIDER_CLASS_KEY, dataSourceIndex)));
    }

    /*
     * @see com.elsanex.designer.DataSource#loadSettings(org.eclipse.jface.preference.IPreferenceStore, int)
     */
    public void loadSettings(IPreferenceStore store, int dataSourceIndex) {
        super.loadSettings(store, dataSourceIndex);
        store.setValue(indexedKey(PROJECT_NAME_KEY, dataSourceIndex), this.getProjectName());
        store.setValue(indexedKey(PROVIDER_CLASS_KEY, dataSourceIndex), this.getProviderClassName());
    }

    /*
     * @see com.elsanex.designer.DataSource#applySettings(org.eclipse.jface.preference.IPreferenceStore, int)
     */
    public void applySettings(IPreferenceStore store, int dataSourceIndex) {
        super.applySettings(store, dataSourceIndex);
        store.setToDefault(indexedKey(PROJECT_NAME_KEY, dataSourceIndex));
        store.setToDefault(indexedKey(PROVIDER_CLASS_KEY, dataSourceIndex));
    }

    /*
     * @see com.elsanex.designer.CompilationParticipant#initialize()
     */
    public void initialize() {
    }

    /*
     * @see com.elsanex.designer.DataSource#supportsGetFields()
     */
    public boolean supportsGetFields() {
        URLClassLoader loader = null;
        try {
            // Builds a fresh provider from the project class path on every call. Any failure is
            // logged as a warning and reported as false instead of being thrown.
            loader = createProjectLoader();
            JRDataSourceProvider provider = createProvider(loader);
            return provider.supportsGetFieldsOperation();
        } catch (Throwable e) {
            DesignerPlugin.logWarningWithCause(
                "Failed to load the provider for data source: " + getName(),
                e);
        } finally {
            if (loader != null) {
                closeLoader(loader);
            }
            Introspector.flushCaches();
        }
        return false;
    }

    /*
     * @see com.elsanex.designer.DataSource#getFields(com.elsanex.designer.CompilationState)
     */
    public JRField[] getFields3(CompilationState compilationState)
        throws ReportFillException {
        URLClassLoader loader = createProjectLoader();
        JRField[] fields = null;
        try {
            JRDataSourceProvider provider = createProvider(loader);
            // A null compilationState passes a null report to the provider.
            JasperReport report =
                compilationState == null ? null : compilationState.getCompiledReport();
            /* Call the provider's getFields operation */
            fields = provider.getFields(report);
        } catch (ReportFillException e) {
            throw e;
        } catch (Throwable t) {
            // Any Throwable from the provider, errors included, is wrapped.
            throw new ReportFillException(t);
        } finally {
            closeLoader(loader);
            Introspector.flushCaches();
        }
        /* Copy and trap null/invalid field names */
        if (fields == null || fields.length == 0) {
            // Null or empty results give an empty array. A JRDesignField[] is also a JRField[].
            return new JRDesignField[0];
        }
        // The first null name, invalid name or null class name aborts the whole call. Each valid
        // field is copied into a new JRDesignField, so the result does not hold the provider's
        // field objects.
        JRField[] copiedFields = new JRField[fields.length];
        for (int i = 0; i < fields.length; i++) {
            JRField field = fields[i];
            if (field.getName() == null) {
                throw new ReportFillException(
                    "Data source contains a field with a null name");
            }
            if (!NameUtils.isValidName(field.getName())) {
                throw new ReportFillException(
                    "Data source contains a field with invalid name: " + field.getName());
            }
            if (field.getValueClassName() == null) {
                throw new ReportFillException(
                    "Data source contains a field with a null class");
            }
            JRDesignField copy = new JRDesignField();
            copy.setName(field.getName());
            copy.setDescription(field.getDescription());
            copy.setValueClassName(field.getValueClassName());
            copiedFields[i] = copy;
        }
        /* Trap fields with duplicate names */
        for (int i = 0; i < copiedFields.length; i++) {
            // Each name is counted against every field, so 1000 fields take 1,000,000 comparisons.
            // A duplicate is reported at its first occurrence.
            if (countFieldsNamed(copiedFields, copiedFields[i].getName()) > 1) {
                throw new ReportFillException(
                    "Data source contains multiple fields with the same name: "
                        + copiedFields[i].getName());
            }
        }
        return copiedFields;
    }

    /**
     * Returns the number of fields in the specified set that have the given name.
     */
    private static int countFieldsNamed(JRField[] fields, String name) {
        int count = 0;
        for (int i = 0; i < fields.length; i++) {
            // Names were checked non-null above, so name is never null here.
            if (name.equals(fields[i].getName())) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns the <code>Class</code> with the specified name.
     */
    public static Class classForName(String name) {
        // ClassNotFoundException is turned into an unchecked error so callers need no throws
        // clause.
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
