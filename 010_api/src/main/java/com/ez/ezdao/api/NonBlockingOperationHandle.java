package com.ez.ezdao.api;

import java.util.List;

/**
 * Handle to non-blocking management.
 *
 */
public interface NonBlockingOperationHandle
{
    /**
     * Checks if operation has finished. Operation has finished if no more data can be obtained.
     * @return true if operation has finished and false otherwise.
     */
    public boolean finished();

    /**
     * Checks if data are available.
     * @return true if data are available and false otherwise.
     */
    public boolean dataAvailable();

    /**
     * Returns the total number of rows, if known. Otherwise returns null.
     */
    public Integer totalRowsCount();

    /**
     * Returns currently available data. Returns null, if no data are available.
     * @return chunk of data in form [ row[col] ]
     */
    public List<String[]> getAvailableData();

    /**
     * Perform of cleanup tasks.
     */
    public void close();
}
