// Stand-in for the chart server's (com.gp) runtime failure, carrying the cause (for instance a
// FileNotFoundException when the image cache folder is gone).
package com.gp.api.support;

public class MxRuntimeException extends RuntimeException {
    public MxRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
