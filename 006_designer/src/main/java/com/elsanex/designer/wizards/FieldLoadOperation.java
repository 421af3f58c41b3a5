package com.elsanex.designer.wizards;

import com.elsanex.designer.ErrorFormatter;
import com.elsanex.designer.DataSourceQuery;
import com.elsanex.designer.CustomDataSource;
import com.elsanex.designer.DataSourceException;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRField;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * Helper class to load fields from the data source. The loaded fields are
 * returned as FieldEntry objects by <code>getFields()</code>.
 * If an error occurs then the error message is detailed in <code>errorMessage</code>.
 * A progress monitor is provided so that the user can see that something
 * is going on in the wizard page.
 */
final class FieldLoadOperation implements IRunnableWithProgress {
    private CustomDataSource dataSource;
    private DataSourceQuery fieldProvider;
    private String errorMessage;
    private JRField[] fields;


    public FieldLoadOperation(CustomDataSource dataSource, DataSourceQuery fieldProvider) {
        this.dataSource = dataSource;
        this.fieldProvider = fieldProvider;
    }

    /**
     * Call only after run finished with no error message. fields is assigned only by
     * introspectFields.
     */
    public final List getFields() {
        List fieldEntries = new ArrayList(fields.length);
        for (int i = 0; i < fields.length; i++) {
            fieldEntries.add(new FieldEntry(fields[i]));
        }
        return fieldEntries;
    }

    /**
     * A DataSourceException is turned into errorMessage instead of being thrown, so callers check
     * getErrorMessage after run. UNKNOWN shows indeterminate progress, and done() always runs.
     */
    public final void run(IProgressMonitor monitor) {
        try {
            monitor.beginTask("Introspecting data source fields...", IProgressMonitor.UNKNOWN);
            introspectFields();
        } catch (DataSourceException error) {
            errorMessage = ErrorFormatter.getMessageText(error);
        } finally {
            monitor.done();
        }
    }

    private void introspectFields() throws DataSourceException {
        fields = dataSource.readFields(fieldProvider);
    }

    /**
     * Null when no DataSourceException occurred.
     */
    public final String getErrorMessage() {
        return errorMessage;
    }
}
