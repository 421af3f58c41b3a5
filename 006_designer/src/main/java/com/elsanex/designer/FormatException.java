package com.elsanex.designer;

/**
 * A FormatException is thrown when a value given in display units
 * cannot be parsed, such as a malformed inch value.
 */
public final class FormatException extends ChainedException {

    /**
     * Unit converters raise this through sneakyThrow, so their signatures do not declare it.
     */
    public FormatException() {
        super();
    }

    public FormatException(Throwable cause) {
        super(cause);
    }

}
