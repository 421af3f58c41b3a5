/*
 * Saves an empty, a database and an XML file data source through one DataSourceManager and reads
 * them back with a second manager on the same PreferenceStore. It then fills a compiled customers
 * report with each source. The database source reads an in-memory H2 table that the test fills
 * itself, and the XML source reads a file written into a temporary folder. texts flattens the
 * filled pages so the output of different kinds can be compared as one list.
 */
package com.elsanex.designer;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JRDesignField;
import net.sf.jasperreports.engine.design.JRDesignQuery;
import net.sf.jasperreports.engine.design.JasperDesign;

import org.eclipse.jface.preference.PreferenceStore;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.xml.sax.InputSource;

import com.elsanex.designer.builder.GroovyReportCompiler;

/**
 * Data sources: the sources the preference page keeps are read back from the preferences, and
 * each kind fills a report.
 */
class DataSourceJobTest {

    /**
     * DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes, so
     * the table built in the test survives until the source connects.
     */
    private static final String URL = "jdbc:h2:mem:designer_sources;DB_CLOSE_DELAY=-1";

    /**
     * JUnit gives each test a fresh folder and deletes it afterwards.
     */
    @TempDir
    File folder;

    /**
     * The order empty, database, file is the order expected back from getDataSourceNames and the
     * one that index 1 and index 2 rely on below.
     */
    private DataSource[] sources() throws Exception {
        EmptyDataSourceProvider empty = new EmptyDataSourceProvider();
        empty.setDataSourceName("three rows");
        empty.setCount(3);
        DatabaseDataSource database = new DatabaseDataSource();
        database.setDataSourceName("shop");
        database.setDriverClassName("org.h2.Driver");
        database.setUrl(URL);
        database.setUsername("sa");
        File xml = new File(folder, "customers.xml");
        try (FileWriter out = new FileWriter(xml)) {
            out.write("<customers><customer><name>Ada</name></customer><customer><name>Alan</name></customer></customers>");
        }
        XmlDataSourceDesigner file = new XmlDataSourceDesigner();
        file.setDataSourceName("file");
        file.setFilePath(xml.getPath());
        file.setSelectExpression("/customers/customer");
        return new DataSource[] { empty, database, file };
    }

    /** customers.jrxml reading its one field from the query's NAME column or the XML name node. */
    private static JasperReport report(String language) throws Exception {
        // The query language is the only thing that differs between callers. The field description
        // "name" lets the XML source find the name node, while the SQL source reads the NAME
        // column.
        JasperDesign design = ReportDesignLoader.loadDesign(new InputSource(
                DataSourceJobTest.class.getResourceAsStream("/reports/customers.jrxml")));
        design.setLanguage("groovy");
        JRDesignQuery query = new JRDesignQuery();
        query.setText("SELECT NAME FROM CUSTOMER ORDER BY NAME");
        query.setLanguage(language);
        design.setQuery(query);
        ((JRDesignField) design.getFieldsMap().get("name")).setDescription("name");
        // Compiled against the test JVM's own class path, split on the platform separator.
        return new GroovyReportCompiler(System.getProperty("java.class.path").split(File.pathSeparator))
                .createCompiler(new ReportDesign(design)).report;
    }

    private static List texts(JasperPrint print) {
        List texts = new ArrayList();
        for (int p = 0; p < print.getPages().size(); p++) {
            List elements = ((JRPrintPage) print.getPages().get(p)).getElements();
            for (int i = 0; i < elements.size(); i++) {
                JRPrintElement element = (JRPrintElement) elements.get(i);
                // Non-text elements are kept as null, so the count still covers every element on
                // every page.
                texts.add(element instanceof JRPrintText ? ((JRPrintText) element).getText() : null);
            }
        }
        return texts;
    }

    @Test
    void savedSourcesAreReadBackAndEachKindFillsTheReport() throws Exception {
        // The table is created if missing and emptied before the insert, so the data holds exactly
        // two rows however many times the test runs in one JVM.
        try (Connection connection = DriverManager.getConnection(URL, "sa", "")) {
            connection.createStatement().execute("CREATE TABLE IF NOT EXISTS CUSTOMER (NAME VARCHAR(40))");
            connection.createStatement().execute("DELETE FROM CUSTOMER");
            connection.createStatement().execute("INSERT INTO CUSTOMER VALUES ('Ada'), ('Alan')");
        }
        PreferenceStore store = new PreferenceStore();
        // A second manager built on the same store shows that the list is rebuilt from
        // preferences, not from the first manager's memory.
        new DataSourceManager(store).setDataSources(sources());

        DataSourceManager manager = new DataSourceManager(store);
        assertArrayEquals(new String[] { "three rows", "shop", "file" }, manager.getDataSourceNames());
        // the field wizard is offered the sources that can tell their fields
        assertArrayEquals(new String[] { "shop" }, manager.getEnabledDataSourceNames());

        JasperReport report = report("sql");
        // Worked example: the empty source's three records plus one title text give 4 elements.
        assertEquals(4, texts(manager.getDataSource("three rows").fillReport(report, null)).size());
        List expected = java.util.Arrays.asList(new String[] { "Customers", "Ada", "Alan" });
        assertEquals(expected, texts(manager.getDataSource("shop").fillReport(report, null)));
        // The file source must produce the same title and two names as the database source.
        assertEquals(expected, texts(manager.getDataSource("file").fillReport(report, null)));
    }

    @Test
    void aShorterListLeavesNoStaleEntriesAndUnknownNamesAreRefused() throws Exception {
        PreferenceStore store = new PreferenceStore();
        DataSourceManager manager = new DataSourceManager(store);
        DataSource[] sources = sources();
        manager.setDataSources(sources);
        // Saving a one-entry list after a three-entry one must remove the old entries from the
        // store.
        manager.setDataSources(new DataSource[] { sources[2] });

        DataSourceManager reloaded = new DataSourceManager(store);
        assertArrayEquals(new String[] { "file" }, reloaded.getDataSourceNames());
        assertEquals("/customers/customer", ((XmlDataSourceDesigner) reloaded.getDataSource("file")).getSelectExpression());
        // The refusal message must name the missing source.
        DataSourceException missing = assertThrows(DataSourceException.class, () -> reloaded.getDataSource("shop"));
        assertTrue(missing.getMessage().indexOf("shop") >= 0);
    }

    @Test
    void aDatabaseSourceRefusesAnotherQueryLanguageAndAnUnknownDriver() throws Exception {
        DatabaseDataSource database = (DatabaseDataSource) sources()[1];
        // The report's query is declared as xPath, which the database source must refuse before
        // filling.
        JasperReport report = report("xPath");
        DataSourceException language = assertThrows(DataSourceException.class, () -> database.fillReport(report, null));
        assertTrue(language.getMessage().indexOf("does not support xPath") >= 0);

        database.setDriverClassName("org.example.NoDriver");
        // A driver class that cannot be loaded must surface as a DataSourceException from
        // testConnection.
        DataSourceException driver = assertThrows(DataSourceException.class, database::testConnection);
        assertTrue(driver.getMessage().indexOf("could not be loaded") >= 0);
    }
}
