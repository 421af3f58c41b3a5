// Stand-in for the COM bridge's (com.linar.jintegra) AutomationException: a failed COM call.
package com.linar.jintegra;

import java.io.IOException;

public class AutomationException extends IOException {
    public AutomationException(String message) {
        super(message);
    }

    public AutomationException(String message, Throwable cause) {
        super(message, cause);
    }
}
