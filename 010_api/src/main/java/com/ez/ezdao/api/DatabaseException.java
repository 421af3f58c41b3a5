package com.ez.ezdao.api;

/**
 * Unchecked failure of a database operation or of its set-up (e.g. an unknown server type).
 */
public class DatabaseException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public DatabaseException(String message) {
        super(message);
    }
}
