/*
 * Checks QueryFieldScanner against an in-memory H2 database: it runs a report query through a
 * DatabaseDataSource and turns the result columns into typed fields grouped under their table. A
 * failing query ends in the scanner's error message rather than an exception. One test needs a
 * Display and checks that a field name registered in two tables, and the table holding it, get the
 * warning images.
 */
package com.elsanex.designer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;

import net.sf.jasperreports.engine.design.JRDesignQuery;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledOnOs;
import org.osgi.framework.Bundle;

/** Fields from a query: the columns of a query against a database on this machine become typed fields by table. */
class QueryFieldScannerTest {

    /**
     * DB_CLOSE_DELAY=-1 keeps the named in-memory database alive after its last connection closes,
     * so the table the test creates is still there when the scanner connects, and later tests in
     * the same JVM see it too.
     */
    private static final String URL = "jdbc:h2:mem:designer_fields;DB_CLOSE_DELAY=-1";

    private static DatabaseDataSource dataSource() {
        DatabaseDataSource dataSource = new DatabaseDataSource();
        dataSource.setDriverClassName("org.h2.Driver");
        dataSource.setUrl(URL);
        dataSource.setUsername("sa");
        // The same user and empty password the test itself connects with.
        dataSource.setPassword("");
        return dataSource;
    }

    private static JRDesignQuery query(String text) {
        JRDesignQuery query = new JRDesignQuery();
        query.setText(text);
        return query;
    }

    @Test
    void readsTypedFieldsGroupedByTable() throws Exception {
        try (Connection connection = DriverManager.getConnection(URL, "sa", "");
                Statement statement = connection.createStatement()) {
            // IF NOT EXISTS because the database outlives a single test.
            statement.execute("CREATE TABLE IF NOT EXISTS CUSTOMER (ID INTEGER, NAME VARCHAR(40), BALANCE DECIMAL(10,2), BORN DATE)");
        }
        QueryFieldScanner scanner = new QueryFieldScanner(dataSource(), null, null,
                query("SELECT ID, NAME AS CUSTOMER_NAME, BALANCE, BORN FROM CUSTOMER"));
        // Runs synchronously here; results and any error are read from the scanner afterwards.
        scanner.run(new NullProgressMonitor());

        assertNull(scanner.getErrorMessage());
        Object[] tables = scanner.getFields().getGroups();
        assertEquals(1, tables.length);
        // The aliased column still counts toward the CUSTOMER table, so there is only one group.
        assertEquals("CUSTOMER", ((TableNode) tables[0]).getName());
        ChildElement[] fields = scanner.getFields().getAll();
        // Sorted by name the fields are BALANCE, BORN, CUSTOMER_NAME, ID: the alias names the
        // field, DATE becomes java.util.Date and INTEGER becomes Integer.
        Arrays.sort(fields);
        assertEquals("BALANCE", fields[0].getName());
        assertEquals(java.math.BigDecimal.class, fields[0].getType());
        assertEquals(java.util.Date.class, fields[1].getType());
        assertEquals("CUSTOMER_NAME", fields[2].getName());
        assertEquals(Integer.class, fields[3].getType());
    }

    @Test
    void aFailingQueryEndsInTheErrorMessage() {
        // Neither the table nor the column exists, so the query fails; run must not throw for this
        // test to reach its assertion.
        QueryFieldScanner scanner = new QueryFieldScanner(dataSource(), null, null, query("SELECT NOPE FROM NOWHERE"));
        scanner.run(new NullProgressMonitor());
        assertNotNull(scanner.getErrorMessage());
    }

    @Test
    @EnabledOnOs(architectures = "amd64") // the images need a Display; the SWT 3.3 natives are x86_64 only
    void aDuplicateFieldAndItsTableAreShownWithTheWarningImages() throws Exception {
        Display.getDefault();
        // the workbench would give the plug-in its bundle, whose icons the images are made from
        Field bundle = Plugin.class.getDeclaredField("bundle");
        bundle.setAccessible(true);
        // Returns a new in-memory PreferenceStore instead of the plug-in's own.
        bundle.set(new DesignerPlugin() {
            public IPreferenceStore getPreferenceStore() {
                return new PreferenceStore();
            }
        }, Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { Bundle.class },
                (proxy, method, args) -> "getEntry".equals(method.getName()) ? getClass().getResource("/" + args[0]) : null));
        DescriptorRegistry fields = new DescriptorRegistry();
        ChildElement id = new ChildElement("ID", Integer.class);
        ChildElement name = new ChildElement("NAME", String.class);
        fields.registerInGroup("CUSTOMER", id);
        fields.registerInGroup("CUSTOMER", name);
        // ID now exists under CUSTOMER and ORDERS, which makes it a duplicate; NAME exists only
        // once.
        fields.registerInGroup("ORDERS", new ChildElement("ID", Integer.class));
        fields.prepare();

        ElementLabelProvider labels = new ElementLabelProvider();
        assertSame(DesignerImages.getImage("FIELD_WITH_WARNING"), labels.getImage(id));
        assertSame(DesignerImages.getImage("FIELD"), labels.getImage(name));
        // The owner of the first ID is the CUSTOMER group, which is marked because it holds a
        // duplicate.
        assertSame(DesignerImages.getImage("TABLE_WITH_WARNING"), labels.getImage(id.getOwner()));
    }
}
