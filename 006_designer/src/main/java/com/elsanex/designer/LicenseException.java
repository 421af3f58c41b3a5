package com.elsanex.designer;

/** A licence key that cannot be read. */
public class LicenseException extends Exception {
    public LicenseException(String message) {
        super(message);
    }
}
