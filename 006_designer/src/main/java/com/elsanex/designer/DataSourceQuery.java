package com.elsanex.designer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URLClassLoader;
import java.util.Locale;
import java.util.ResourceBundle;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRReport;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.xml.JRXmlLoader;
import net.sf.jasperreports.engine.xml.JRXmlWriter;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.QualifiedName;

import com.elsanex.designer.builder.ClasspathBuilder;

/**
 * An open report document: the .jrxml (or compiled .jasper) file, its design tree, the compiled
 * report and the last filled print, with the state that decides when to recompile and refill
 * (modified, failed compile, read-only) and the data source chosen for previews.
 */
public class DataSourceQuery {

    /** The preview data source, kept with the file across sessions. */
    private static final QualifiedName DATASOURCE_PROPERTY = new QualifiedName("com.elsanex.designer", "datasource");

    private IFile file;
    private final ReportDesign design;
    private final boolean jasperFormat;
    private JasperReport jasperReport;
    private JasperPrint jasperPrint;
    private boolean modified;
    private boolean failed;
    private boolean readOnly;
    private boolean isNew;
    private boolean changedSinceCompile = true;
    private boolean changedSinceFill = true;

    /** A document for a design read from a .jrxml file. */
    public DataSourceQuery(IFile file, ReportDesign design, boolean jasperFormat) {
        this.file = file;
        this.design = design;
        this.jasperFormat = jasperFormat;
        this.readOnly = jasperFormat;
        design.setFile(file == null || file.getLocation() == null ? null
                : file.getLocation().toFile().getParentFile());
    }

    /**
     * A document for a JasperDesign (a new report) or a compiled JasperReport (a .jasper file,
     * shown read-only: its design is rebuilt from the report's XML form).
     */
    public DataSourceQuery(IFile file, JRReport report, boolean jasperFormat) {
        this(file, new ReportDesign(toDesign(report)), jasperFormat);
    }

    private static JasperDesign toDesign(JRReport report) {
        if (report instanceof JasperDesign) {
            return (JasperDesign) report;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            JRXmlWriter.writeReport(report, out, "UTF-8");
            return JRXmlLoader.load(new ByteArrayInputStream(out.toByteArray()));
        } catch (JRException e) {
            throw new ChainedRuntimeException(e);
        }
    }

    // ---------------------------------------------------------------- file

    public final IFile getFile() {
        return file;
    }

    public final IFile getResource() {
        return file;
    }

    public final void setFile(IFile file) {
        this.file = file;
        design.setFile(file == null || file.getLocation() == null ? null
                : file.getLocation().toFile().getParentFile());
    }

    /** The report file, by which the project class path is found. */
    public final IFile getProject() {
        return file;
    }

    /** The project whose class path the report's classes come from. */
    public final IProject getClasspath() {
        return file == null ? null : file.getProject();
    }

    /** True when the file belongs to an open workspace project. */
    public final boolean isProjectResource() {
        return file != null && file.getProject() != null && file.getProject().isOpen();
    }

    /** The .jasper file next to the .jrxml (for a .jasper document, the file itself). */
    public final IFile getCompiledFile() {
        if (jasperFormat) {
            return file;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String base = dot < 0 ? name : name.substring(0, dot);
        return file.getParent().getFile(new Path(base + ".jasper"));
    }

    // ---------------------------------------------------------------- contents

    public final ReportDesign getDesign() {
        return design;
    }

    public final ReportDesign getReportDesign() {
        return design;
    }

    public final ReportDesign getReport() {
        return design;
    }

    public final ReportDesign getReportNode() {
        return design;
    }

    public final ReportDesign getReportProperties() {
        return design;
    }

    public final ReportDesign getSource() {
        return design;
    }

    public final boolean isJasperFormat() {
        return jasperFormat;
    }

    public final JasperReport getJasperReport() {
        return jasperReport;
    }

    /** The compiled report; a report set by a successful compile is current until the next edit. */
    public final void setReport(JasperReport report) {
        jasperReport = report;
        if (report != null) {
            changedSinceCompile = false;
            changedSinceFill = true;
        }
    }

    public final void setJasperReport(JasperReport report) {
        setReport(report);
    }

    public final JasperPrint getJasperPrint() {
        return jasperPrint;
    }

    public final void setJasperPrint(JasperPrint print) {
        jasperPrint = print;
        if (print != null) {
            changedSinceFill = false;
        }
    }

    // ---------------------------------------------------------------- state

    public final boolean isModified() {
        return modified;
    }

    /** Marks the design as edited (true) or saved (false); an edit outdates the compiled report and the print. */
    public final void setModified(boolean modified) {
        this.modified = modified;
        if (modified) {
            changedSinceCompile = true;
            changedSinceFill = true;
        }
    }

    public final void setFailed(boolean failed) {
        this.failed = failed;
    }

    public final boolean hasCompilationErrors() {
        return failed;
    }

    /** True when there is a compiled report and the last compile did not fail. */
    public final boolean isCompiledReportValid() {
        return jasperReport != null && !failed;
    }

    /** True when the design must be compiled before it can be filled. */
    public final boolean needsCompile() {
        return !jasperFormat && (jasperReport == null || changedSinceCompile);
    }

    /** True when the .jasper file on disk is older than the .jrxml (edited outside the editor). */
    public final boolean isOutdated() {
        if (jasperFormat || file == null) {
            return false;
        }
        IFile compiled = getCompiledFile();
        return compiled.exists() && compiled.getLocalTimeStamp() < file.getLocalTimeStamp();
    }

    /** True when the report changed since the print was filled. */
    public final boolean isDirty() {
        return changedSinceFill;
    }

    /** True when there is no print, or it no longer matches the report. */
    public final boolean isStale() {
        return jasperPrint == null || changedSinceFill;
    }

    public final boolean isReadOnly() {
        return readOnly;
    }

    public final void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public final boolean isNew() {
        return isNew;
    }

    public final void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    // ---------------------------------------------------------------- data source

    /**
     * The data source chosen for previews of this file, kept as a persistent property of the
     * file so it survives sessions; null when none was chosen. Fails when the file is gone.
     */
    public final String getDataSourceName() throws CoreException {
        return file.getPersistentProperty(DATASOURCE_PROPERTY);
    }

    /** Stores the data source chosen for previews; the print no longer matches it. */
    public final void setDataSourceName(String name) throws CoreException {
        String old = file.getPersistentProperty(DATASOURCE_PROPERTY);
        if (name == null ? old != null : !name.equals(old)) {
            changedSinceFill = true;
        }
        file.setPersistentProperty(DATASOURCE_PROPERTY, name);
    }

    /** The data source stored with the file (the persistent property). */
    public final String getStoredDataSourceName() throws CoreException {
        return getDataSourceName();
    }

    // ---------------------------------------------------------------- resources

    /**
     * The resource bundle of the given base name, or of the report's own bundle when none is
     * given, loaded from the class path of the report's project in the report's locale; null when
     * there is none or it cannot be loaded (the failure is logged).
     */
    public final ResourceBundle loadResourceBundle(String baseName) {
        if (baseName == null) {
            baseName = design.getJasperDesign().getResourceBundle();
        }
        if (baseName == null) {
            return null;
        }
        try {
            Locale locale = design.getLocale();
            URLClassLoader loader = new URLClassLoader(ClasspathBuilder.getFileClasspathUrls(file));
            try {
                return ResourceBundle.getBundle(baseName, locale == null ? Locale.getDefault() : locale,
                        loader);
            } finally {
                loader.close();
            }
        } catch (Throwable e) {
            DesignerPlugin.logInternalError(e);
            return null;
        }
    }
}
