/*
 * Exports a report to a file in one chosen format and can then open that file for preview. Callers
 * set the report name, document, output directory, format code and preview flag, then call run.
 * run either refills the report (when the document is dirty or the format's ignore-pagination
 * preference is on) or reuses the print already cached on the document. It then builds a
 * preference-driven exporter, writes the file and may launch a viewer. Failures are reported
 * through getErrorMessage instead of being thrown, while cancellation escapes as
 * OperationCanceledException.
 */
package com.elsanex.designer.wizards;

import com.elsanex.designer.DesignerPlugin;
import com.elsanex.designer.compatibility.Compatibility;
import com.elsanex.designer.DataSourceQuery;
import com.elsanex.designer.GuideCodec;
import com.elsanex.designer.ExporterFactory;
import com.elsanex.designer.DataSourceException;

import java.io.File;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporter;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRCsvExporter;
import net.sf.jasperreports.engine.export.JRCsvExporterParameter;
import net.sf.jasperreports.engine.export.JRHtmlExporter;
import net.sf.jasperreports.engine.export.JRHtmlExporterParameter;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.engine.export.JRPdfExporterParameter;
import net.sf.jasperreports.engine.export.JRRtfExporter;
import net.sf.jasperreports.engine.export.JRTextExporter;
import net.sf.jasperreports.engine.export.JRXlsExporterParameter;
import net.sf.jasperreports.engine.export.JRXmlExporterParameter;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Preferences;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.SWT;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.part.FileEditorInput;

public final class ExportRunnable implements IRunnableWithProgress {
    /**
     * Format codes, used both as indices into fileExtensions and, by their literal values, as the
     * case labels in the switches below.
     */
    private static int PDF_FORMAT = 0;
    private static int HTML_FORMAT = 1;
    private static int XLS_FORMAT = 2;
    private static int XLS_ONE_PAGE_FORMAT = 3;
    private static int CSV_FORMAT = 4;
    private static int XML_FORMAT = 5;
    private static int XML_EMBEDDED_FORMAT = 6;
    private static int RTF_FORMAT = 7;
    private static int TEXT_FORMAT = 8;
    /**
     * Extension for each format code, so both XLS variants share "xls" and both XML variants share
     * "xml"; e.g. code 3 maps to "xls".
     */
    private static final String fileExtensions[] = {"pdf", "html", "xls", "xls", "csv", "xml", "xml", "rtf", "txt"};

    private IWorkbenchWindow window;
    /**
     * Exports PDF when setFormat is never called.
     */
    private int format = PDF_FORMAT;
    private boolean showPreview;
    /**
     * Set when run stops early or the preview cannot be started, so callers must check it after
     * run returns.
     */
    private String errorMessage;
    /**
     * Supplies the dirty flag, the cached JasperPrint and the source file whose base name becomes
     * the output file name.
     */
    private DataSourceQuery document;
    private File outputDir;
    private String reportName;

    /**
     * The window is used only to find the active page when a preview opens in an internal editor.
     */
    public ExportRunnable(IWorkbenchWindow window) {
        this.window = window;
    }

    public final void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public final void setOutputDir(File outputDir) {
        this.outputDir = outputDir;
    }

    public final void setDocument(DataSourceQuery document) {
        this.document = document;
    }

    /**
     * Expects one of the codes 0 to 8, because run indexes fileExtensions with it directly.
     */
    public final void setFormat(int format) {
        this.format = format;
    }

    public final void setShowPreview(boolean showPreview) {
        this.showPreview = showPreview;
    }

    public final String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Total work is 100 ticks for the export sub-monitor, 1 for fill or reuse, 1 once the export
     * completes, and 1 more only when a preview will be launched, so worked() calls must stay in
     * step with this sum.
     */
    public final void run(IProgressMonitor monitor) {
        monitor.beginTask("Exporting...", 100 + 1 + 1 + (showPreview ? 1 : 0));

        JasperPrint jasperPrint = null;

        // If enabled, set IS_IGNORE_PAGINATION in order to continuously generate report contents,
        // regardless of original page size and margins. Ignoring pagination is only available for
        // some export formats.
        boolean ignorePagination = isIgnorePagination();

        // We have to refill the report in some situations.
        if (document.isDirty() || ignorePagination) {
            // Only a real refill reports this subtask; reusing the cached print shows no subtask.
            monitor.subTask("filling report");
            // Stays null for a normal paginated fill; the map is built only to carry the
            // ignore-pagination flag.
            Map<String, Boolean> iptp = null;
            if (ignorePagination) {
                iptp = new HashMap<String, Boolean>();
                iptp.put("IS_IGNORE_PAGINATION", Boolean.TRUE);
            }
            try {
                jasperPrint = DesignerPlugin.getInstance().getViewPreferences().fillReport(reportName, document, iptp, monitor);
            } catch (DataSourceException e) {
                // A fill failure ends run here, so no file is written and no preview is attempted.
                errorMessage = e.getMessage();
                return;
            }
            // A fill that produced zero pages is treated as an error rather than exported as an
            // empty file.
            if (jasperPrint.getPages().isEmpty()) {
                errorMessage = "Exported report has no pages.";
                return;
            }
            if (!ignorePagination) {
                // Save jasperPrint in document. We should only save the jasperPrint if ignorePagination hasn't been set.
                document.setJasperPrint(jasperPrint);
            }
        } else {
            // Reached only for a clean document in a paginated export, so the print cached by an
            // earlier fill is still current.
            jasperPrint = document.getJasperPrint();
        }
        monitor.worked(1);

        // Cancellation is checked between steps and escapes run as OperationCanceledException.
        checkCanceled(monitor);

        // Holds the extension, not a full name, e.g. "csv" for format 4.
        String fileName = fileExtensions[format];
        File file = getOutputFile(fileName);
        try {
            JRExporter exporter = createExporter(jasperPrint, file);
            // The SubProgressMonitor maps the export's own progress onto 100 of the parent task's
            // ticks.
            ExporterFactory.export(document, jasperPrint, exporter, new SubProgressMonitor(monitor, 100));
        } catch (MalformedURLException e) {
            DesignerPlugin.logError("Internal Error", e);
            errorMessage = e.toString();
            return;
        } catch (JRException e) {
            DesignerPlugin.logError("Internal Error", e);
            // A cancel during export can surface as a JRException, so cancellation is checked
            // first and wins over an error message.
            checkCanceled(monitor);
            errorMessage = e.toString();
            return;
        } catch (CoreException e) {
            DesignerPlugin.logError("Internal Error", e);
            errorMessage = e.toString();
            return;
        }
        monitor.worked(1);

        // Launch preview.
        if (showPreview) {
            checkCanceled(monitor);
            // The preview runs only after the file has been fully written.
            launchPreview(file);
            monitor.worked(1);
        }

        monitor.done();
    }

    /**
     * Chooses how to open the exported file, in this order: an internal editor id, then an
     * external viewer command, then on win32 only the system default program, when the format
     * allows it. For example, a PDF export on win32 whose external viewer preference yields null
     * is opened with the system default program.
     */
    private void launchPreview(File file) {
        Preferences pref = DesignerPlugin.getInstance().getPluginPreferences();

        String externalViewer = null;
        boolean systemDefault = false;
        String editorId = null;

        // Format 8 (text) has no case, so the three values keep their defaults and the preview
        // always ends with the error message.
        switch (format) {
        case 0:
            externalViewer = GuideCodec.blankToNull(pref.getString("export.pdfExternalViewer"));
            systemDefault = true;
            break;
        case 1:
            externalViewer = GuideCodec.blankToNull(pref.getString("export.htmlExternalViewer"));
            systemDefault = true;
            break;
        case 7:
            externalViewer = GuideCodec.blankToNull(pref.getString("export.rtfExternalViewer"));
            systemDefault = true;
            break;
        case 2:
        case 3:
            externalViewer = GuideCodec.blankToNull(pref.getString("export.xlsExternalViewer"));
            systemDefault = true;
            break;
        // When the internal viewer is off, CSV leaves systemDefault false, so without an external
        // viewer it reports the error on every platform.
        case 4:
            if (pref.getBoolean("export.csvUseInternalViewer")) {
                editorId = GuideCodec.blankToNull(pref.getString("export.csvInternalViewer"));
            } else {
                externalViewer = GuideCodec.blankToNull(pref.getString("export.csvExternalViewer"));
                systemDefault = false;
            }
            break;
        case 5:
        case 6:
            if (pref.getBoolean("export.xmlUseInternalViewer")) {
                editorId = GuideCodec.blankToNull(pref.getString("export.xmlInternalViewer"));
            } else {
                externalViewer = GuideCodec.blankToNull(pref.getString("export.xmlExternalViewer"));
            }
            // Set after the if, so XML permits the system-default fallback whichever branch ran.
            systemDefault = true;
            break;
        }

        if (editorId != null) {
            openInEditor(editorId, file);
        } else if (externalViewer != null) {
            startViewer(externalViewer, file);
        } else {
            // The system-default launch is tied to SWT reporting the "win32" platform.
            if (systemDefault && SWT.getPlatform().equals("win32")) {
                launchFile(file);
            } else {
                // preview not available
                errorMessage = "Preview could not be launched. Please configure a viewer in export preferences.";
            }
        }
    }

    private static void launchFile(File file) {
        // Opens the file with the program the operating system associates with it.
        Program.launch(file.getAbsolutePath());
    }

    private static void startViewer(String externalViewer, File file) {
        // Running the viewer on its own thread lets run finish without waiting for it.
        new ExternalViewerThread(externalViewer, file.getAbsolutePath()).start();
    }

    private void openInEditor(String editorId, File file) {
        IEditorInput input = getEditorInput(file);
        IWorkbenchPage page = window.getActivePage();
        // Editor opening is queued on the SWT UI thread, so it happens after this method returns.
        Display.getDefault().asyncExec(new OpenEditorRunnable(this, page, input, editorId));
    }

    /**
     * A workspace-backed input is preferred so the editor works on the workspace resource; other
     * files go through the Compatibility helper.
     */
    private IEditorInput getEditorInput(File file) {
        // Obtain an IFile in the current workspace if possible.
        IFile workspaceFile = findWorkspaceFile(file);
        if (workspaceFile != null) {
            // The file is located in the workspace.
            return new FileEditorInput(workspaceFile);
        } else {
            return Compatibility.getInstance().createEditorInput(file);
        }
    }

    private static IFile findWorkspaceFile(File file) {
        IWorkspace workspace = ResourcesPlugin.getWorkspace();
        Path location = new Path(file.getAbsolutePath());
        // One location can map to several workspace files, for example through linked resources,
        // and only the first is used.
        IFile f[] = workspace.getRoot().findFilesForLocation(location);
        if (f == null || f.length == 0) {
            // The file is not located in the workspace.
            return null;
        } else {
            return f[0];
        }
    }

    /**
     * Only HTML, XLS, CSV and XML consult a preference here; PDF, RTF and text always stay
     * paginated.
     */
    private boolean isIgnorePagination() {
        String pref = null;
        switch (format) {
        case 1:
            pref = "export.htmlIgnorePagination";
            break;
        case 2:
        case 3:
            pref = "export.xlsIgnorePagination";
            break;
        case 4:
            pref = "export.csvIgnorePagination";
            break;
        case 5:
        case 6:
            pref = "export.xmlIgnorePagination";
            break;
        default:
            pref = null;
            break;
        }
        if (pref == null) {
            return false;
        } else {
            Preferences preferences = DesignerPlugin.getInstance().getPluginPreferences();
            return preferences.getBoolean(pref);
        }
    }

    /**
     * Builds the exporter for the current format from plugin preferences, then sets the output
     * file and print that every format shares.
     */
    private JRExporter createExporter(JasperPrint jasperPrint, File file) {
        JRExporter exporter = null;
        switch (format) {
        // PDF export
        case 0:
            JRPdfExporter pdfExporter = new JRPdfExporter();
            Preferences pref = DesignerPlugin.getInstance().getPluginPreferences();
            {
                // Only set PDF_VERSION when the preference is set.
                String pdfVersion = pref.getString("export.pdfPdfVersion");
                Character pdfVersionParameterValue = null;
                // Any other value, including an unset preference, leaves PDF_VERSION off so the
                // exporter's default applies.
                if ("1.2".equals(pdfVersion)) {
                    pdfVersionParameterValue = JRPdfExporterParameter.PDF_VERSION_1_2;
                } else if ("1.3".equals(pdfVersion)) {
                    pdfVersionParameterValue = JRPdfExporterParameter.PDF_VERSION_1_3;
                } else if ("1.4".equals(pdfVersion)) {
                    pdfVersionParameterValue = JRPdfExporterParameter.PDF_VERSION_1_4;
                } else if ("1.5".equals(pdfVersion)) {
                    pdfVersionParameterValue = JRPdfExporterParameter.PDF_VERSION_1_5;
                } else if ("1.6".equals(pdfVersion)) {
                    pdfVersionParameterValue = JRPdfExporterParameter.PDF_VERSION_1_6;
                }
                if (pdfVersionParameterValue != null) {
                    pdfExporter.setParameter(JRPdfExporterParameter.PDF_VERSION, pdfVersionParameterValue);
                }
            }
            exporter = pdfExporter;
            break;
        // HTML export
        case 1:
            JRHtmlExporter htmlExporter = new JRHtmlExporter();
            pref = DesignerPlugin.getInstance().getPluginPreferences();
            // encoding
            htmlExporter.setParameter(JRExporterParameter.CHARACTER_ENCODING,
                    GuideCodec.blankToNull(pref.getString("export.htmlEncoding")));
            // removeEmptySpace
            htmlExporter.setParameter(JRHtmlExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS,
                    pref.getBoolean("export.htmlRemoveEmptySpace") ? Boolean.TRUE : Boolean.FALSE);
            // whitePageBg
            htmlExporter.setParameter(JRHtmlExporterParameter.IS_WHITE_PAGE_BACKGROUND,
                    pref.getBoolean("export.htmlWhitePageBg") ? Boolean.TRUE : Boolean.FALSE);
            // useImagesToAlign
            htmlExporter.setParameter(JRHtmlExporterParameter.IS_USING_IMAGES_TO_ALIGN,
                    pref.getBoolean("export.useAlignImages") ? Boolean.TRUE : Boolean.FALSE);
            // Follows the word-wrap preference for HTML cells.
            htmlExporter.setParameter(JRHtmlExporterParameter.IS_WRAP_BREAK_WORD,
                    pref.getBoolean("export.htmlForceWordWrap") ? Boolean.TRUE : Boolean.FALSE);
            exporter = htmlExporter;
            break;
        // Excel export
        case 2:
            exporter = ExporterFactory.createXlsExporter();
            // Code 2 keeps all pages on a single sheet, while code 3 below puts each page on its
            // own sheet.
            exporter.setParameter(JRXlsExporterParameter.IS_ONE_PAGE_PER_SHEET, Boolean.FALSE);
            break;
        case 3:
            exporter = ExporterFactory.createXlsExporter();
            exporter.setParameter(JRXlsExporterParameter.IS_ONE_PAGE_PER_SHEET, Boolean.TRUE);
            break;
        // CSV export
        case 4:
            JRCsvExporter csvExporter = new JRCsvExporter();
            pref = DesignerPlugin.getInstance().getPluginPreferences();
            csvExporter.setParameter(JRExporterParameter.CHARACTER_ENCODING,
                    GuideCodec.blankToNull(pref.getString("export.csvEncoding")));
            // The field delimiter is passed as typed, with no unescaping, unlike the record
            // delimiter below.
            csvExporter.setParameter(JRCsvExporterParameter.FIELD_DELIMITER,
                    GuideCodec.blankToNull(pref.getString("export.csvFieldDelimiter")));
            {
                // Escaped sequences typed in preferences are turned into real characters, e.g.
                // "\\r\\n" becomes a carriage return plus newline, "\\n" a newline and "\\t" a tab.
                // An empty record delimiter becomes null so the exporter default is kept.
                String rd = GuideCodec.unescapeText(GuideCodec.blankToNull(pref.getString("export.csvRecordDelimiter")));
                csvExporter.setParameter(JRCsvExporterParameter.RECORD_DELIMITER, rd);
            }
            exporter = csvExporter;
            break;
        // XML export - standard
        case 5:
            exporter = ExporterFactory.createXmlExporter();
            // Code 5 writes images outside the XML, while code 6 below embeds them in it.
            exporter.setParameter(JRXmlExporterParameter.IS_EMBEDDING_IMAGES, Boolean.FALSE);
            break;
        // XML export - embedded
        case 6:
            exporter = ExporterFactory.createXmlExporter();
            exporter.setParameter(JRXmlExporterParameter.IS_EMBEDDING_IMAGES, Boolean.TRUE);
            break;
        // RTF export
        case 7:
            exporter = new JRRtfExporter();
            pref = DesignerPlugin.getInstance().getPluginPreferences();
            // we can add export parameters here
            break;
        // TEXT export
        case 8:
            exporter = ExporterFactory.createTextExporter();
            pref = DesignerPlugin.getInstance().getPluginPreferences();
            break;
        }
        // input and output
        exporter.setParameter(JRExporterParameter.OUTPUT_FILE, file);
        exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
        return exporter;
    }

    /**
     * Replaces the source file's last extension with the format's extension. For example,
     * "invoice.jrxml" with "pdf" gives outputDir/invoice.pdf, "report" with no dot gives
     * report.pdf, and ".hidden" (dot at 0) gives ".pdf".
     */
    private File getOutputFile(String fileName) {
        // Calculate output file name.
        String name = null;
        String originalName = document.getFile().getName();
        // Remove the extension, if it exists.
        int pos = originalName.lastIndexOf('.');
        if (pos != -1) {
            name = document.getFile().getName().substring(0, pos);
        } else {
            name = document.getFile().getName();
        }
        // An existing file with the same name in outputDir is the exporter's target, since nothing
        // here checks for one.
        return new File(outputDir, name + '.' + fileName);
    }

    /**
     * Turns a user cancel into an exception, so callers of run must expect
     * OperationCanceledException rather than a message.
     */
    private static void checkCanceled(IProgressMonitor monitor) {
        if (monitor.isCanceled()) {
            throw new OperationCanceledException();
        }
    }

}
