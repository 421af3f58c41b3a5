/*
 * Checks the easy and standard reconfiguration paths of LoggerUtil and changeToDebug, using files
 * in a JUnit temp folder. After each test the noEZLog property is cleared and log4j is reset, so
 * levels and appenders set here do not leak into the next test.
 */
package com.ez.log4j.util;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoggerUtilTest {

    @TempDir
    Path dir;

    @AfterEach
    void reset() {
        System.clearProperty("noEZLog");
        LogManager.resetConfiguration();
    }

    @Test
    void easyReconfigureWritesToFolderAndAppliesLevelsByFirstLetter() throws Exception {
        // Levels follow the value's first letter in either case, so debug, Err and trace give
        // DEBUG, ERROR and TRACE. An unknown letter or an empty value leaves the logger's level
        // unset.
        Path levels = Files.writeString(dir.resolve(LoggerUtil.EASY_LOG4J_CF),
                "com.ez.a=debug\ncom.ez.b=Err\ncom.ez.c=trace\ncom.ez.d=x\ncom.ez.e=\n");
        Path logs = Files.createDirectory(dir.resolve("log"));
        LoggerUtil.easyReconfigureLog(levels.toString(), logs.toString());

        assertEquals(Level.DEBUG, Logger.getLogger("com.ez.a").getLevel());
        assertEquals(Level.ERROR, Logger.getLogger("com.ez.b").getLevel());
        assertEquals(Level.TRACE, Logger.getLogger("com.ez.c").getLevel());
        assertNull(Logger.getLogger("com.ez.d").getLevel());
        assertNull(Logger.getLogger("com.ez.e").getLevel());
        // A child logger of com.ez.a must write into LOG_FILE_NAME inside the given folder.
        Logger.getLogger("com.ez.a.Job").info("easy log line");
        assertTrue(Files.readString(logs.resolve(LoggerUtil.LOG_FILE_NAME)).contains("easy log line"));
    }

    @Test
    void noEZLogLeavesConfigurationAlone() throws Exception {
        Path levels = Files.writeString(dir.resolve("levels.properties"), "com.ez.n=debug\n");
        Logger.getLogger("com.ez.n").setLevel(Level.WARN);
        // With noEZLog set, easyReconfigureLog must leave the configuration alone: the WARN level
        // stays and no log file appears.
        System.setProperty("noEZLog", "");
        LoggerUtil.easyReconfigureLog(levels.toString(), dir.toString());
        assertEquals(Level.WARN, Logger.getLogger("com.ez.n").getLevel());
        assertFalse(Files.exists(dir.resolve(LoggerUtil.LOG_FILE_NAME)));
    }

    @Test
    void standardReconfigureAndChangeToDebug() throws Exception {
        Path log = dir.resolve("std.log");
        // Backslashes become slashes because log4j reads this file as Java properties, where a
        // backslash is an escape.
        Path conf = Files.writeString(dir.resolve(LoggerUtil.LOG4J_CF),
                "log4j.rootLogger=DEBUG, F\nlog4j.appender.F=org.apache.log4j.FileAppender\n"
                        + "log4j.appender.F.File=" + log.toString().replace('\\', '/') + "\n"
                        + "log4j.appender.F.layout=org.apache.log4j.SimpleLayout\n");
        LoggerUtil.standardReconfigureLog(conf.toString());
        Logger.getLogger("x").debug("std line");
        assertTrue(Files.readString(log).contains("std line"));

        // The com.ez logger goes to DEBUG on true and to WARN on false.
        LoggerUtil.changeToDebug(true);
        assertEquals(Level.DEBUG, Logger.getLogger("com.ez").getLevel());
        LoggerUtil.changeToDebug(false);
        assertEquals(Level.WARN, Logger.getLogger("com.ez").getLevel());
    }
}
