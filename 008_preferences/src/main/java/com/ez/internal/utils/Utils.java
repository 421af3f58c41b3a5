package com.ez.internal.utils;

import java.io.File;

/**
 * File-system helpers shared by the plug-ins.
 */
public class Utils {

    /** The platform's file separator ("/" or "\"), used to join path parts. */
    public static final String SYSTEM_FILE_SEPARATOR_PROPERTY = System.getProperty("file.separator", File.separator);

    /** Folder of the application's own files under the user's home folder. */
    public static final String APPLICATION_FOLDER = ".ez";

    private Utils() {
    }

    /**
     * The application's default folder: {@code <user.home>/.ez} (or {@code .ez} in the working
     * folder when the home folder is unknown).
     */
    public static String getApplicationDefaultPath() {
        String home = System.getProperty("user.home");
        return home == null ? new File(APPLICATION_FOLDER).getAbsolutePath()
                : home + SYSTEM_FILE_SEPARATOR_PROPERTY + APPLICATION_FOLDER;
    }
}
