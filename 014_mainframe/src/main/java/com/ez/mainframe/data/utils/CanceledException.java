package com.ez.mainframe.data.utils;

/**
 * {@link RuntimeException} used as a signal for canceling an operation
 *
 */

public class CanceledException extends RuntimeException {
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Sample Vendor\n5737-B16\n\ufffd\ufffd Copyright Sample Vendor Corp. 2003, 2016." + "\nUS Government Users Restricted Rights - Use, duplication or disclosure\n"
            + "restricted by GSA ADP Schedule Contract with Sample Vendor Corp.\n\n";

    private static final long serialVersionUID = 1L;

    /**
     * Create a CanceledException with a message and no cause
     *
     * @param message
     */
    public CanceledException(final String message) {
        // The cause is null, so getCause() returns null for exceptions built with this
        // constructor.
        this(message, null);
    }

    /**
     * Creates a CanceledException with a message and a cause
     *
     * @param message
     * @param cause
     */
    public CanceledException(final String message, final Throwable cause) {
        super(message, cause);
    }

}
