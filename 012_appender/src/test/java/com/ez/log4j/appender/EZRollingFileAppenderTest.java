/*
 * Checks that the appender accepts only a bare file name. setFile is refused with a fixed message,
 * a name containing a folder is rejected, and no file gets set.
 */
package com.ez.log4j.appender;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class EZRollingFileAppenderTest {

    @Test
    void configurationNamesOnlyTheFileNameNeverAFolder() {
        EZRollingFileAppender appender = new EZRollingFileAppender();
        RuntimeException refused = assertThrows(RuntimeException.class, () -> appender.setFile("/tmp/ez.log"));
        assertEquals("Not allowed. Call setFileName() instead.", refused.getMessage());
        assertThrows(IllegalArgumentException.class, () -> appender.setFileName("logs/ez.log"));
        assertNull(appender.getFile());
    }
}
