/*
 * Runs initProvider on a data source as a Runnable and, instead of letting the failure escape,
 * stores the DataSourceException in the caller's array, where the caller can read it after run
 * returns.
 */
package com.elsanex.designer.preferences;

import com.elsanex.designer.CustomDataSource;
import com.elsanex.designer.DataSourceException;

final class ExceptionCapturingRunnable implements Runnable {

    private CustomDataSource dataSource;
    private DataSourceException[] errorHolder;
    private DataSourceDialog owner;

    ExceptionCapturingRunnable(DataSourceDialog owner,
            CustomDataSource dataSource,
            DataSourceException[] errorHolder) {
        this.dataSource = dataSource;
        this.errorHolder = errorHolder;
    }

    public final void run() {
        try {
            dataSource.initProvider();
        } catch (DataSourceException e) {
            // The array must have at least one slot; each failure overwrites slot 0, and a success
            // leaves it untouched.
            errorHolder[0] = e;
        }
    }
}
