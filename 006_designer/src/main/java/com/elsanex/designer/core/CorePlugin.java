package com.elsanex.designer.core;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.CodeSource;

import net.sf.jasperreports.engine.JasperReport;

/**
 * The JasperReports library the designer runs with: where its jar is (reports compile against
 * it) and which version it is.
 */
public final class CorePlugin {

    private static final CorePlugin INSTANCE = new CorePlugin();

    private CorePlugin() {
    }

    public static CorePlugin getDefault() {
        return INSTANCE;
    }

    /** The file-system path of the JasperReports jar (or classes folder), or null when unknown. */
    public String getJasperReportsJarPath() {
        CodeSource source = JasperReport.class.getProtectionDomain().getCodeSource();
        URL location = source == null ? null : source.getLocation();
        if (location == null) {
            return null;
        }
        try {
            return new File(location.toURI()).getAbsolutePath();
        } catch (URISyntaxException e) {
            return new File(location.getPath()).getAbsolutePath();
        } catch (IllegalArgumentException e) {
            // not a file URL (e.g. a bundle entry): no path on disk
            return null;
        }
    }

    /** The JasperReports version from its jar manifest, or "unknown". */
    public String getJasperReportsVersion() {
        Package p = JasperReport.class.getPackage();
        String version = p == null ? null : p.getImplementationVersion();
        return version == null ? "unknown" : version;
    }
}
