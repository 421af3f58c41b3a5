/*
 * Tests that the watch service polls a folder and tells interested listeners about files whose
 * modification time has moved forward. They also check that it rereads its own settings file when
 * that file changes. Settings are a serialized ConfigMap holding the enable flag, polling interval
 * and watched extensions. Each test stops the service in a finally block so that it does not keep
 * running after the test.
 */
package coldfusion.watch;

import static org.junit.jupiter.api.Assertions.*;

import coldfusion.server.ConfigMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.jupiter.api.Test;

/** The watch service tells its listeners when a watched configuration file changes. */
class WatchServiceTest
{
    /**
     * The settings are written as a Java-serialized ConfigMap, replacing any earlier content of
     * the file.
     */
    static void write(File f, ConfigMap m) throws Exception
    {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f)))
        {
            out.writeObject(m);
        }
    }

    /**
     * The xml extension is what excludes notes.txt below. The interval value is read back later
     * through getInterval.
     */
    static ConfigMap settings(long interval)
    {
        ConfigMap m = new ConfigMap();
        m.put("watch.watchEnabled", Boolean.TRUE);
        m.put("watch.interval", Long.valueOf(interval));
        m.put("watch.extensions", "xml");
        return m;
    }

    /**
     * Checks the condition every 100 ms for at most 100 tries, about ten seconds. It returns
     * without failing, so the assertions that follow show what was reached.
     */
    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException
    {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++)
            Thread.sleep(100);
    }

    @Test
    void listenersHearOfChangedFilesAndTheServiceReloadsItsOwnSettings() throws Exception
    {
        File dir = Files.createTempDirectory("watched").toFile();
        File config = new File(dir, "watch.xml");
        write(config, settings(1));
        File other = new File(dir, "security.xml");
        Files.writeString(other.toPath(), "<security/>");
        File ignored = new File(dir, "notes.txt");
        Files.writeString(ignored.toPath(), "x");

        WatchServiceImpl ws = new WatchServiceImpl(config, dir.getPath());
        ws.start();
        List<File> heard = new CopyOnWriteArrayList<>();
        ws.addListener(new Watcher.Listener()
        {
            public void filesModified(List list) { heard.addAll(list); }
            // This listener declines the settings file, so a change to watch.xml must not appear
            // in heard even though the service notices it.
            public boolean isInterested(File f) { return !f.getName().equals("watch.xml"); }
        });
        try
        {
            Thread.sleep(1500); // the first poll records what is there
            // A time ten seconds ahead makes each touched file newer than the first snapshot, even
            // where timestamps are coarse.
            long later = System.currentTimeMillis() + 10000;
            other.setLastModified(later);
            ignored.setLastModified(later);
            // Rewriting the settings with interval 7 and moving the file's time forward lets the
            // test see the service reload itself.
            write(config, settings(7));
            config.setLastModified(later);
            waitFor(() -> !heard.isEmpty() && ws.getInterval() == 7);
            // Canonical files match what the service reports. notes.txt has the wrong extension,
            // and watch.xml is declined by the listener, so only security.xml is heard.
            assertEquals(List.of(other.getCanonicalFile()), heard, "only watched extensions and interested listeners");
            assertEquals(7, ws.getInterval(), "the service read its changed settings file again");
        }
        finally
        {
            ws.stop();
        }
    }

    @Test
    void watchingResumesWhenEnabledAgain() throws Exception
    {
        File dir = Files.createTempDirectory("watched").toFile();
        File config = new File(dir, "watch.xml");
        write(config, settings(1));
        File other = new File(dir, "security.xml");
        Files.writeString(other.toPath(), "<security/>");
        WatchServiceImpl ws = new WatchServiceImpl(config, dir.getPath());
        ws.start();
        List<File> heard = new CopyOnWriteArrayList<>();
        ws.addListener(new Watcher.Listener()
        {
            public void filesModified(List list) { heard.addAll(list); }
            public boolean isInterested(File f) { return true; }
        });
        try
        {
            // Watching is turned off and on again before the first poll. The later change must
            // still reach the listener registered earlier.
            ws.setWatchEnable(false);
            ws.setWatchEnable(true);
            Thread.sleep(1500); // the first poll records what is there
            other.setLastModified(System.currentTimeMillis() + 10000);
            waitFor(() -> !heard.isEmpty());
            assertEquals(List.of(other.getCanonicalFile()), heard);
        }
        finally
        {
            ws.stop();
        }
    }
}
