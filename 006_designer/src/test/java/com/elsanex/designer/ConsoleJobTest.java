/*
 * Checks that text a data source prints to System.out and System.err during ReportFillTask.run
 * reaches the plug-in console as separate lines. Setup order matters. First the DesignerPlugin
 * subclass with an in-memory preference store and the ConsolePlugin are created. Then a
 * ReportConsole is built, its two streams are swapped for recorders, and it is written into the
 * plug-in's private console field. Both recorders append to one list, so the order of out and err
 * lines is kept as it happened.
 */
package com.elsanex.designer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.MessageConsoleStream;
import org.junit.jupiter.api.Test;
import org.xml.sax.InputSource;

/**
 * The console: what a report writes to standard out and standard error while it fills reaches
 * the plug-in's console line by line, on its message and its error stream. The console's streams
 * get their colours on the display, so recording streams stand in for them here.
 */
class ConsoleJobTest {

    /**
     * An anonymous subclass whose print adds the tag and message to the shared list, so the test
     * can read both streams' output in arrival order.
     */
    private static MessageConsoleStream recorder(ReportConsole console, final List lines, final String tag) {
        return new MessageConsoleStream(console) {
            public void print(String message) {
                lines.add(tag + message);
            }
        };
    }

    @Test
    void aFillsOutputAndErrorsReachTheConsoleAsLines() throws Exception {
        final PreferenceStore store = new PreferenceStore();
        // Must exist before the field is set below, since that call goes through
        // DesignerPlugin.getInstance().
        new DesignerPlugin() {
            public IPreferenceStore getPreferenceStore() {
                return store;
            }
        };
        new ConsolePlugin();
        ReportConsole console = new ReportConsole();
        List lines = new ArrayList();
        console.infoStream = recorder(console, lines, "out:");
        console.errorStream = recorder(console, lines, "err:");
        // Reflection puts the console with recording streams into the plug-in in place of one it
        // would build on the display.
        java.lang.reflect.Field field = DesignerPlugin.class.getDeclaredField("console");
        field.setAccessible(true);
        field.set(DesignerPlugin.getInstance(), console);

        // The proxy answers getFullPath with a fixed path and returns null for every other call,
        // so the console header can show a known path.
        IFile file = (IFile) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { IFile.class },
                (proxy, method, args) -> method.getName().equals("getFullPath") ? new Path("/shop/shop.jrxml") : null);
        DataSourceQuery query = new DataSourceQuery(file, new ReportDesign(ReportDesignLoader.loadDesign(new InputSource(
                getClass().getResourceAsStream("/reports/shop.jrxml")))), false);
        // Any call on this proxy prints the same output. One out line ends in CRLF, one in LF, one
        // err line ends through println, and a last out piece has no line end.
        DataSource reportWriting = (DataSource) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { DataSource.class },
                (proxy, method, args) -> {
                    System.out.print("first\r\nsecond\n");
                    System.err.println("failed");
                    System.out.print("last");
                    return null;
                });
        // Kept to check afterwards that the task restores the original System.out.
        PrintStream out = System.out;
        ReportFillTask task = new ReportFillTask(reportWriting, query, null);
        task.run();

        assertNull(task.getError());
        assertSame(out, System.out);
        // The first recorded message is a header on the out stream naming the report and its file
        // path.
        assertTrue(((String) lines.get(0)).startsWith("out:\n*** shop(/shop/shop.jrxml) "));
        String sep = System.lineSeparator();
        // Worked example: "first\r\nsecond\n" yields two lines that keep their own endings,
        // println adds the platform separator, and the unterminated "last" still arrives as the
        // final line.
        assertEquals("[out:first\r\n, out:second\n, err:failed" + sep + ", out:last]", lines.subList(1, lines.size()).toString());
    }
}
