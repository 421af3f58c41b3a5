package com.elsanex.designer.preferences;

import com.elsanex.designer.DataSourceException;
import com.elsanex.designer.DatabaseDataSource;

/**
 * Runs the data source task and keeps the first failure in the shared array.
 */
final class ExportRunnable implements Runnable {

	/**
	 * The context passed to the constructor is not stored, so this field stays null.
	 */
	private DatabaseDataSource dataSource;
	private DataSourceException[] exceptions;
	private DatabaseDataSourceDialog context;

	ExportRunnable(
		DatabaseDataSourceDialog context,
		DatabaseDataSource dataSource,
		DataSourceException[] exceptions) {
		this.dataSource = dataSource;
		this.exceptions = exceptions;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public final void run() {
		try {
			dataSource.testConnection();
		} catch (DataSourceException e) {
			// Only the single slot at index 0 is written. A later failure overwrites an earlier
			// one, and a successful run leaves the slot untouched.
			exceptions[0] = e;
		}
	}

}
