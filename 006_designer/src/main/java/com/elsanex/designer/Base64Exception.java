/*
 * Checked exception, so callers must catch or declare it; the constructor only passes its message
 * to Exception.
 */
package com.elsanex.designer;

/** Malformed Base64 text. */
public class Base64Exception extends Exception {
    public Base64Exception(String message) {
        super(message);
    }
}
