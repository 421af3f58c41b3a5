package com.elsanex.designer;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRDataSourceProvider;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JasperReport;

/**
 * This wrapper is used to ensure that the correct thread class loader is
 * in play before delegating all calls to a custom data source provider.
 */
final class ProviderWrapper implements JRDataSourceProvider {
    
    /** Implements the operations of this data source provider */
    private JRDataSourceProvider delegate;
    
    /** Class loader used for the duration of each call */
    private ClassLoader loader;
    
    /** The inherited thread classloader */
    private ClassLoader savedLoader;
    
    /** The custom data source */
    private CustomDataSource owner;
    
    /**
     * Constructs a new wrapper instance
     */
    public ProviderWrapper(CustomDataSource owner, JRDataSourceProvider delegate,
            ClassLoader loader) {
        this.delegate = delegate;
        this.loader = loader;
    }
    
    /**
     * Delegate to the provider. Switch the thread class loader for the duration
     * of the call.
     */
    public final boolean supportsGetFieldsOperation() {
        // The delegate runs with the wrapper's loader. The previous loader is restored in finally,
        // even when the delegate throws.
        switchToLoader();
        try {
            return delegate.supportsGetFieldsOperation();
        } finally {
            restoreLoader();
        }
    }
    
    /**
     * Delegate to the provider. Switch the thread class loader for the duration
     * of the call.
     * 
     * @exception JRException
     *                      if the provider fails
     */
    public final JRField[] getFields(JasperReport report) throws JRException {
        switchToLoader();
        try {
            return delegate.getFields(report);
        } finally {
            restoreLoader();
        }
    }
    
    /**
     * Delegate to the provider. Switch the thread class loader for the duration
     * of the call.
     * 
     * @exception JRException
     *                      if the provider fails
     */
    public final JRDataSource create(JasperReport report) throws JRException {
        switchToLoader();
        try {
            return delegate.create(report);
        } finally {
            restoreLoader();
        }
    }
    
    /**
     * Delegate to the provider. Switch the thread class loader for the duration
     * of the call.
     * 
     * @exception JRException
     *                      if the provider fails
     */
    public final void dispose(JRDataSource dataSource) throws JRException {
        switchToLoader();
        try {
            delegate.dispose(dataSource);
        } finally {
            restoreLoader();
        }
    }
    
    private void switchToLoader() {
        Thread thread = Thread.currentThread();
        // Only one saved loader is held, so each switch must be followed by its restore on the
        // same thread before the next switch.
        savedLoader = thread.getContextClassLoader();
        thread.setContextClassLoader(this.loader);
    }
    
    private void restoreLoader() {
        Thread thread = Thread.currentThread();
        // This puts back whatever loader switchToLoader found, including null.
        thread.setContextClassLoader(savedLoader);
    }
}
