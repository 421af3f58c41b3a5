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
	private DatabaseDataSource task;
	private DataSourceException[] exceptions;
	private DatabaseDataSourceDialog context;

	ExportRunnable(
		DatabaseDataSourceDialog context,
		DatabaseDataSource task,
		DataSourceException[] exceptions) {
		this.task = task;
		this.exceptions = exceptions;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public final void run() {
		try {
			task.testConnection();
		} catch (DataSourceException e) {
			// Only the single slot at index 0 is written. A later failure overwrites an earlier
			// one, and a successful run leaves the slot untouched.
			exceptions[0] = e;
		}
	}

}
