package com.ez.mainframe.data.utils;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Class used to check whether an operation must be continued or not. It holds a reference of the {@link IProgressMonitor}
 * that controls the operation and when it is executed, the cancellation status is checked and an exception thrown if
 * needed. Without an {@link IProgressMonitor}, no exception is thrown.
 *
 */

public class CloseTestRunnable implements Runnable {
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Sample Vendor\n5737-B16\n\ufffd\ufffd Copyright Sample Vendor Corp. 2003, 2016." + "\nUS Government Users Restricted Rights - Use, duplication or disclosure\n"
            + "restricted by GSA ADP Schedule Contract with Sample Vendor Corp.\n\n";
    private IProgressMonitor monitor;

    public CloseTestRunnable(IProgressMonitor monitor) {
        this.monitor = monitor;
    }

    /**
     * Throws an exception if the {@link IProgressMonitor} was cancelled
     */
    @Override
    public void run() {
        // A null monitor means the operation cannot be cancelled and run() never throws.
        if (monitor != null && monitor.isCanceled()) {
            // A plain RuntimeException is thrown here, not CanceledException, so handlers that
            // catch only CanceledException will not catch it.
            throw new RuntimeException("report canceled");
        }
    }

    public IProgressMonitor getMonitor() {
        return monitor;
    }
}
