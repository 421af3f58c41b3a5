/*
 * Runs the plug-in's exporters on a one-row report and checks the output each one writes. plugin()
 * places a fresh Preferences object inside a new DesignerPlugin, and each test then sets defaults
 * or values on that object before it exports. fill() compiles customers.jrxml with Groovy and
 * fills it with one record, and export() sends an exporter's output to memory. The preference-page
 * tests build ExportPreferencePage in an SWT shell against a proxied workbench and reach its
 * private widgets through reflection. These tests run only on amd64.
 */
package com.elsanex.designer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;

import net.sf.jasperreports.engine.JRExporter;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;

import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Preferences;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IEditorRegistry;
import org.eclipse.ui.IWorkbench;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledOnOs;
import org.junit.jupiter.api.io.TempDir;
import org.xml.sax.InputSource;

import com.elsanex.designer.builder.GroovyReportCompiler;
import com.elsanex.designer.wizards.ExportRunnable;
import com.elsanex.designer.preferences.ExportPreferencePage;

/** Export: each exporter the plug-in's factory makes writes a filled report in its format. */
class ExportJobTest {

    /**
     * The plug-in with the preferences the workbench would give it; outside the workbench the
     * plug-in has no bundle to read them from, so they are put in place here.
     */
    private static Preferences plugin() throws Exception {
        Preferences preferences = new Preferences();
        // Plugin keeps its preferences in a private field, so reflection writes them in. The same
        // object is returned, so callers change the instance the plug-in now holds.
        Field field = Plugin.class.getDeclaredField("preferences");
        field.setAccessible(true);
        field.set(new DesignerPlugin(), preferences);
        return preferences;
    }

    private static JasperPrint fill() throws Exception {
        // Each call reloads the design from the test resources, so no test sees another test's
        // fill.
        ReportDesign design = new ReportDesign(ReportDesignLoader.loadDesign(new InputSource(
                ExportJobTest.class.getResourceAsStream("/reports/customers.jrxml"))));
        // The language is switched to groovy before compiling, so that GroovyReportCompiler
        // handles the report's expressions.
        design.getJasperDesign().setLanguage("groovy");
        // The compiler's class path is the test JVM's own class path, split on the platform
        // separator (':' or ';'). The report is filled with an empty parameter map and a single
        // row whose "name" is "Ada Lovelace".
        JasperPrint print = JasperFillManager.fillReport(
                new GroovyReportCompiler(System.getProperty("java.class.path").split(File.pathSeparator))
                        .createCompiler(design).report,
                new HashMap(),
                new JRMapCollectionDataSource(Collections.singletonList(Collections.singletonMap("name", "Ada Lovelace"))));

        return print;
    }

    @Test
    void factoryExportersWriteEachFormat() throws Exception {
        // A PDF version default is set before the PDF exporter is created, so the exporter finds
        // the value in the preferences.
        plugin().setDefault("export.pdfPdfVersion", "1.4");
        JasperPrint print = fill();
        // PDF and RTF output are checked by their opening signatures, and the text formats by
        // whether they contain the filled name. XLS is binary, so it is only checked for being
        // non-empty.
        assertTrue(export(ExporterFactory.createPdfExporter(), print).startsWith("%PDF"));
        assertTrue(export(ExporterFactory.createHtmlExporter(), print).contains("Ada Lovelace"));
        assertTrue(export(ExporterFactory.createCsvExporter(), print).contains("Ada Lovelace"));
        assertTrue(export(ExporterFactory.createXmlExporter(), print).contains("Ada Lovelace"));
        assertTrue(export(ExporterFactory.createRtfExporter(), print).startsWith("{\\rtf"));
        assertTrue(export(ExporterFactory.createXlsExporter(), print).length() > 0);
        JRExporter text = ExporterFactory.createTextExporter();
        assertTrue(export(text, print).contains("Ada Lovelace"));
    }

    @Test
    @EnabledOnOs(architectures = "amd64") // the defaults make SWT colours and fonts; the SWT 3.3 natives are x86_64 only
    void csvExportFollowsThePreferenceDefaults() throws Exception {
        PreferenceStore store = new PreferenceStore();
        new DesignerPlugin().initializeDefaultPreferences(store);
        Preferences preferences = plugin();
        // Only the three CSV keys are copied from the JFace store's defaults into the plug-in's
        // Preferences, and they are copied as defaults. The export therefore runs on exactly what
        // initializeDefaultPreferences gives for them.
        String[] keys = { "export.csvEncoding", "export.csvFieldDelimiter", "export.csvRecordDelimiter" };
        for (int i = 0; i < keys.length; i++) {
            preferences.setDefault(keys[i], store.getDefaultString(keys[i]));
        }
        // There is one column, so no field delimiter appears in the output. The header row
        // "Customers" and the data row each end with the default record delimiter, which is a
        // newline here.
        assertEquals("Customers\nAda Lovelace\n", export(ExporterFactory.createCsvExporter(), fill()));
    }

    @Test
    void wizardCsvExportEndsRecordsWithTheTypedCarriageReturnAndNewline(@TempDir Path dir) throws Exception {
        // The value is four typed characters: backslash, r, backslash, n. The assertion at the end
        // shows that the wizard turns them into a real carriage return and line feed.
        plugin().setValue("export.csvRecordDelimiter", "\\r\\n");
        ExportRunnable wizardExport = new ExportRunnable(null);
        // This is the format index under which the test expects CSV output written to
        // customers.csv.
        wizardExport.setFormat(4);
        // createExporter is private, so it is invoked reflectively. The exporter it returns
        // already has the print and the target file, which is why exportReport is called with no
        // further parameters.
        Method createExporter = ExportRunnable.class.getDeclaredMethod("createExporter", JasperPrint.class, File.class);
        createExporter.setAccessible(true);
        File file = dir.resolve("customers.csv").toFile();
        ((JRExporter) createExporter.invoke(wizardExport, fill(), file)).exportReport();
        assertEquals("Customers\r\nAda Lovelace\r\n", new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1));
    }

    /**
     * Window > Preferences > Export as the workbench builds it, on the plug-in's defaults, with no
     * editors registered.
     */
    private static ExportPreferencePage preferencePage(PreferenceStore store) {
        // The registry proxy answers any method that returns IEditorDescriptor[] with an empty
        // array, and every other method with null. The page therefore sees no editors.
        final IEditorRegistry editors = (IEditorRegistry) Proxy.newProxyInstance(ExportJobTest.class.getClassLoader(),
                new Class[] { IEditorRegistry.class },
                (proxy, method, args) -> method.getReturnType() == IEditorDescriptor[].class ? new IEditorDescriptor[0] : null);
        // The workbench proxy answers only getEditorRegistry; every other method returns null.
        IWorkbench workbench = (IWorkbench) Proxy.newProxyInstance(ExportJobTest.class.getClassLoader(),
                new Class[] { IWorkbench.class },
                (proxy, method, args) -> method.getName().equals("getEditorRegistry") ? editors : null);
        // The store gets the plug-in's defaults before the page is given it, so the page's fields
        // start from those defaults.
        new DesignerPlugin().initializeDefaultPreferences(store);
        ExportPreferencePage page = new ExportPreferencePage();
        page.init(workbench);
        page.setPreferenceStore(store);
        // The page is built on a new Shell on the default Display, and callers dispose that shell
        // through page.getShell().
        page.createControl(new Shell(Display.getDefault()));
        return page;
    }

    /**
     * Reads a private widget field of the page by name, so a test can drive it as a user would.
     */
    private static Object control(ExportPreferencePage page, String name) throws Exception {
        Field field = ExportPreferencePage.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(page);
    }

    @Test
    @EnabledOnOs(architectures = "amd64") // the page is SWT widgets; the SWT 3.3 natives are x86_64 only
    void aClearedEncodingIsReportedOnThePreferencePage() throws Exception {
        ExportPreferencePage page = preferencePage(new PreferenceStore());
        Combo encoding = (Combo) control(page, "htmlEncodingCombo");
        encoding.setText("");
        // An empty encoding makes the page report an error and become invalid. Typing a valid name
        // clears both.
        assertEquals("Invalid HTML encoding", page.getErrorMessage());
        assertFalse(page.isValid());
        encoding.setText("UTF-8");
        assertNull(page.getErrorMessage());
        assertTrue(page.isValid());
        page.getShell().dispose();
    }

    @Test
    @EnabledOnOs(architectures = "amd64") // the page is SWT widgets; the SWT 3.3 natives are x86_64 only
    void excelAndXmlIgnorePaginationAreSavedApart() throws Exception {
        PreferenceStore store = new PreferenceStore();
        ExportPreferencePage page = preferencePage(store);
        ((Button) control(page, "xlsIgnorePagination")).setSelection(true);
        ((Button) control(page, "xmlIgnorePagination")).setSelection(false);
        // performOk writes the page's widgets into the store. The next page built on this store
        // must read the same values back.
        page.performOk();
        page.getShell().dispose();
        assertTrue(store.getBoolean("export.xlsIgnorePagination"));

        // initializeDefaultPreferences runs again on this store, but a JFace PreferenceStore keeps
        // set values apart from defaults. The values saved by performOk still win.
        page = preferencePage(store);
        assertTrue(((Button) control(page, "xlsIgnorePagination")).getSelection());
        assertFalse(((Button) control(page, "xmlIgnorePagination")).getSelection());
        page.getShell().dispose();
    }

    private static String export(JRExporter exporter, JasperPrint print) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        exporter.setParameter(JRExporterParameter.JASPER_PRINT, print);
        exporter.setParameter(JRExporterParameter.OUTPUT_STREAM, out);
        exporter.exportReport();
        // ISO-8859-1 maps each byte to one char, so binary output such as PDF or XLS still becomes
        // a string of the same length.
        return new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
    }
}
