package com.obsalor.sidecar;

import java.io.File;
import java.util.Collections;

import net.sf.jasperreports.engine.SimpleJasperReportsContext;
import net.sf.jasperreports.engine.util.SimpleFileResolver;
import net.sf.jasperreports.repo.DefaultRepositoryService;
import net.sf.jasperreports.repo.RepositoryService;

/**
 * Engine-specific setup for the bundled JasperReports line.
 */
final class EngineCompat {

    /*
     * Major version of the JasperReports line this class is built for.
     */
    static final int MAJOR = 6;

    /**
     * Holds only static helpers and is never instantiated.
     */
    private EngineCompat() {
    }

    /**
     * Install a FileResolver rooted at baseDir as the context's repository service.
     */
    static void installFileResolver(SimpleJasperReportsContext context, File baseDir) {
        // Passing the context lets the repository service read the context's settings.
        DefaultRepositoryService repository = new DefaultRepositoryService(context);
        repository.setFileResolver(new SimpleFileResolver(baseDir));
        // This replaces every registered repository service extension in the context with this
        // single one.
        context.setExtensions(RepositoryService.class, Collections.singletonList(repository));
    }
}
