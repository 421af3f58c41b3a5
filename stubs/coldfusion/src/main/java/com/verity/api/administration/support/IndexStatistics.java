// Stand-in for the search engine's (com.verity) index statistics: name, directory, locale,
// last change and size of a collection's index.
package com.verity.api.administration.support;

import java.io.File;
import java.util.Date;

public class IndexStatistics {
    protected final String alias;
    protected final File path;
    protected final String locale;

    protected IndexStatistics(String alias, File path, String locale) {
        this.alias = alias;
        this.path = path;
        this.locale = locale;
    }

    public String getAlias() {
        return alias;
    }

    public String getPath() {
        return path.getAbsolutePath();
    }

    public String getLocale() {
        return locale;
    }

    /** Time of the newest file in the collection's directory. */
    public Date getLastModified() {
        long newest = path.lastModified();
        File[] files = path.listFiles();
        if (files != null) {
            for (File f : files) {
                newest = Math.max(newest, f.lastModified());
            }
        }
        return new Date(newest);
    }

    public long getTotalPartitionSizeInKb() {
        return (size(path) + 1023) / 1024;
    }

    private static long size(File f) {
        if (f.isFile()) {
            return f.length();
        }
        long n = 0;
        File[] files = f.listFiles();
        if (files != null) {
            for (File c : files) {
                n += size(c);
            }
        }
        return n;
    }
}
