/*
 * Starts the product's bundles in an OSGi framework, mostly through EzLauncher, and checks four
 * jobs: where logging goes before and after a workspace exists, the ZooKeeper session component,
 * the example host run by main, and the repository connection opened inside the framework. Classes
 * inside the framework come from bundle class loaders, so the tests reach them by reflection with
 * EzLauncher.call, and an exception from the target arrives wrapped in InvocationTargetException.
 * Tests that change user.home or System.out set them back in a finally block, because both are
 * global to the JVM.
 */
package com.ez.launcher;

import static com.ez.launcher.EzLauncher.call;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ServiceLoader;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.configuration.BaseConfiguration;
import org.apache.zookeeper.CreateMode;
import org.apache.zookeeper.ZooDefs;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.Bundle;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;
import org.osgi.framework.wiring.BundleWiring;

import com.ez.keeper.client.ZkDefaultSessionFactory;
import com.ez.keeper.client.ZkSession;
import com.ez.keeper.client.policy.ZkPolicies;

import standin.ezrepository.RepositoryDatabase;

/** The com.ez bundles' jobs in a running Equinox framework. */
class EzBundlesTest {

    /**
     * PREFS is both the symbolic name of the logging preferences bundle and the package of UTILS,
     * the class whose getLogDirectory the tests query.
     */
    private static final String PREFS = "com.ez.eclient.logging.preferences";
    private static final String UTILS = PREFS + ".PreferenceUtils";

    /**
     * JUnit makes a fresh directory for each test, so each framework gets its own configuration
     * area, workspace and log files.
     */
    @TempDir
    Path dir;

    private static Properties props(String key, String value) {
        Properties p = new Properties();
        p.setProperty(key, value);
        return p;
    }

    private static String read(Path file) throws Exception {
        return Files.readString(file, StandardCharsets.UTF_8);
    }

    /**
     * Listener events can arrive on another thread, so this polls up to 200 times at 25 ms, about
     * five seconds, then asserts and prints what was heard.
     */
    private static void await(List<String> heard, String event) throws InterruptedException {
        for (int i = 0; i < 200 && !heard.contains(event); i++)
            Thread.sleep(25);
        assertTrue(heard.contains(event), "heard " + heard);
    }

    @Test
    void logUsesTemporaryFileUntilApplicationRunsThenThePreferredFolder() throws Exception {
        String home = System.getProperty("user.home");
        Path fakeHome = dir.resolve("home");
        Path tempFolder = Files.createDirectories(fakeHome.resolve(".eclipse/log"));
        Path ws = dir.resolve("ws");
        // The default log directory (.ez/log) and the temporary log folder (.eclipse/log) both
        // resolve under user.home, so pointing it at the temporary directory keeps the test's
        // files there.
        System.setProperty("user.home", fakeHome.toString());
        // A null workspace means no instance location yet, so logging must begin in a temporary
        // file.
        try (EzLauncher launcher = new EzLauncher(dir.resolve("osgi"), null)) {
            assertEquals(fakeHome.resolve(".ez").resolve("log").toString(), call(launcher.load(PREFS, UTILS), "getLogDirectory"));
            launcher.configureLogging(EzLauncher.writeLog4jConfiguration(dir));
            launcher.log("before the workspace");
            List<Path> temp;
            try (Stream<Path> files = Files.list(tempFolder)) {
                temp = files.collect(Collectors.toList());
            }
            // Before a workspace is set, exactly one file named ez-<digits>.log is expected in the
            // temporary folder.
            assertEquals(1, temp.size());
            assertTrue(temp.get(0).getFileName().toString().matches("ez-\\d+\\.log"), temp.toString());

            // The preference is written into the workspace before it becomes the instance
            // location, so the log directory read next comes from it.
            EzLauncher.storeInstancePreferences(ws, PREFS, props("logPathPreference", ws.resolve("logs").toString()));
            launcher.setInstanceLocation(ws);
            assertEquals(ws.resolve("logs").toString(), call(launcher.load(PREFS, UTILS), "getLogDirectory"));
            // The log moves only once the application runs: "after the start" must reach
            // ws/logs/ez.log and not the early file.
            launcher.applicationRunning();
            launcher.log("after the start");

            String early = read(temp.get(0));
            String log = read(ws.resolve("logs/ez.log"));
            assertTrue(early.contains("before the workspace") && !early.contains("after the start"), early);
            // Each of the two files names the other, so the whole log can be followed across the
            // switch.
            assertTrue(early.contains("Logging will continue in file: [" + ws.resolve("logs/ez.log") + "]"), early);
            assertTrue(log.contains("Begining of the logging can be found in file: [" + temp.get(0) + "]"), log);
            assertTrue(log.contains("after the start"), log);
        } finally {
            System.setProperty("user.home", home);
        }
    }

    @Test
    void withoutInstanceLocationLogDirectoryIsTheDefaultAndLogUsesTemporaryFile() throws Exception {
        String home = System.getProperty("user.home");
        Path fakeHome = dir.resolve("home");
        Path tempFolder = Files.createDirectories(fakeHome.resolve(".eclipse/log"));
        System.setProperty("user.home", fakeHome.toString());
        // ServiceLoader with EzLauncher's class loader finds the framework factory on the test
        // class path; the storage area is cleaned on first init.
        Framework framework = ServiceLoader.load(FrameworkFactory.class, EzLauncher.class.getClassLoader()).iterator().next()
                .newFramework(Map.of(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT,
                        "osgi.configuration.area", EzLauncher.configurationArea(dir.resolve("osgi")).toUri().toString(),
                        "osgi.instance.area", "@none"));
        try {
            framework.init();
            for (File file : EzLauncher.bundleFiles())
                framework.getBundleContext().installBundle(file.toURI().toString());
            framework.start();
            Map<String, Bundle> bundles = new HashMap<>();
            for (Bundle b : framework.getBundleContext().getBundles())
                bundles.put(b.getSymbolicName(), b);
            // The STARTED bundles are started eagerly, while the three logging bundles are started
            // with START_ACTIVATION_POLICY, which starts each one as its own manifest's activation
            // policy declares.
            for (String name : EzLauncher.STARTED)
                bundles.get(name).start();
            for (String name : List.of(PREFS, "com.ez.log4j.util", "com.ez.log4j.appender"))
                bundles.get(name).start(Bundle.START_ACTIVATION_POLICY);
            assertEquals(fakeHome.resolve(".ez").resolve("log").toString(), call(bundles.get(PREFS).loadClass(UTILS), "getLogDirectory"));

            Thread thread = Thread.currentThread();
            ClassLoader old = thread.getContextClassLoader();
            // log4j looks up classes named in a configuration file through the thread's context
            // class loader, so the appender bundle's loader is set for the reconfiguration and the
            // old one is restored afterwards.
            thread.setContextClassLoader(bundles.get("com.ez.log4j.appender").adapt(BundleWiring.class).getClassLoader());
            try {
                call(bundles.get("com.ez.log4j.util").loadClass("com.ez.log4j.util.LoggerUtil"), "standardReconfigureLog",
                        EzLauncher.writeLog4jConfiguration(dir).toString());
            } finally {
                thread.setContextClassLoader(old);
            }
            call(call(bundles.get("log4j").loadClass("org.apache.log4j.Logger"), "getRootLogger"), "info", "no workspace");
            try (Stream<Path> files = Files.list(tempFolder)) {
                List<Path> temp = files.collect(Collectors.toList());
                assertEquals(1, temp.size());
                assertTrue(read(temp.get(0)).contains("no workspace"), temp.toString());
            }
        } finally {
            // Waiting up to 20000 ms for the stop lets the framework release its files before the
            // next test runs; user.home is restored last.
            framework.stop();
            framework.waitForStop(20000);
            System.setProperty("user.home", home);
        }
    }

    @Test
    void componentConnectsToStoredEnvironmentHandsOutSessionsAndClosesOnDeactivation() throws Exception {
        try (LocalZooKeeper server = LocalZooKeeper.start(dir.resolve("zk"))) {
            BaseConfiguration conf = new BaseConfiguration();
            conf.setProperty(ZkDefaultSessionFactory.PORT_KEY, server.port());
            // A session factory outside the framework creates /ez with the data "conf", which the
            // component inside the framework must later read back.
            ZkDefaultSessionFactory outside = new ZkDefaultSessionFactory(ZkPolicies.POLICY_EVERGREEN, conf);
            outside.initialize();
            ZkSession s = outside.getSession();
            s.getZooKeeper().create("/ez", "conf".getBytes(StandardCharsets.UTF_8), ZooDefs.Ids.OPEN_ACL_UNSAFE,
                    CreateMode.PERSISTENT);
            outside.uninitialize();

            Path area = dir.resolve("osgi");
            // environment.locations is stored in the configuration area of the environment bundle
            // and names the local server's port.
            EzLauncher.storeConfigurationPreferences(area, "com.ez.eclient.environment",
                    props("environment.locations", "127.0.0.1:" + server.port()));
            try (EzLauncher launcher = new EzLauncher(area, dir.resolve("ws"))) {
                Object factory = launcher.service("com.ez.keeper.client.ZkSessionFactory", 10000);
                Class<?> listenerType = launcher.load("com.ez.eclient.zookeeper", "com.ez.keeper.client.ZkEventListener");
                List<String> heard = new CopyOnWriteArrayList<>();
                // The listener interface is loaded from the zookeeper bundle, and the proxy is
                // built with that interface's loader so the factory sees the same type. Object's
                // methods are answered so the proxy can sit in collections; any other call records
                // its first argument's text.
                Object listener = Proxy.newProxyInstance(listenerType.getClassLoader(), new Class<?>[] { listenerType },
                        (proxy, method, args) -> switch (method.getName()) {
                            case "equals" -> proxy == args[0];
                            case "hashCode" -> System.identityHashCode(proxy);
                            case "toString" -> "test listener";
                            // An arm of a switch expression must yield a value, so the add result
                            // is turned into null either way.
                            default -> heard.add(String.valueOf(args[0])) ? null : null;
                        });
                call(factory, "registerListener", listener);

                Object session = call(factory, "getSession");
                Object zk = call(session, "getZooKeeper");
                // The arguments are the path, no watch and no Stat holder.
                assertEquals("conf", new String((byte[]) call(zk, "getData", "/ez", false, null), StandardCharsets.UTF_8));
                // Once released, the session refuses getZooKeeper with an IllegalStateException.
                call(factory, "release", session);
                InvocationTargetException released = assertThrows(InvocationTargetException.class,
                        () -> call(session, "getZooKeeper"));
                assertEquals(IllegalStateException.class, released.getCause().getClass());

                // Stopping the bundle must close the session: the listener hears "Closed" and the
                // client it handed out stops being alive.
                launcher.bundle("com.ez.eclient.zookeeper").stop();
                await(heard, "Closed");
                assertEquals(Boolean.FALSE, call(call(zk, "getState"), "isAlive"));
            }
        }
    }

    @Test
    void withoutStoredEnvironmentComponentLogsAndFallsBackToLocalConnection() throws Exception {
        Path ws = dir.resolve("ws");
        EzLauncher.storeInstancePreferences(ws, PREFS, props("logPathPreference", ws.resolve("logs").toString()));
        try (EzLauncher launcher = new EzLauncher(dir.resolve("osgi"), ws)) {
            launcher.configureLogging(EzLauncher.writeLog4jConfiguration(dir));
            assertNotNull(launcher.service("com.ez.keeper.client.ZkSessionFactory", 10000));
            String log = read(ws.resolve("logs/ez.log"));
            assertTrue(log.contains("Environment not set, remote objects"), log);
            assertTrue(log.contains("falling back to local connection"), log);
            assertTrue(log.contains("ZooKeeper client created for 127.0.0.1:2181"), log);
        }
        // The platform log in the workspace metadata carries the same warning, with a semicolon
        // where the log4j message has a comma.
        String platformLog = read(ws.resolve(".metadata/.log"));
        assertTrue(platformLog.contains("Environment not set; remote objects"), platformLog);
    }

    @Test
    void launcherRunsTheExampleHostOverTheRepositoryData() throws Exception {
        // The repository is created under the name "ezrepository", and one more Statements row is
        // inserted before main reads it.
        try (Connection c = DriverManager.getConnection(RepositoryDatabase.create("ezrepository"))) {
            c.createStatement().executeUpdate("INSERT INTO Statements VALUES (10, 302, 1, 1)");
        }
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // main prints its findings on System.out, so they are captured here and the original
        // stream is put back in finally.
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            EzLauncher.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // \R splits on any line break, so each expected line must match a whole printed line.
        List<String> lines = List.of(printed.toString(StandardCharsets.UTF_8).split("\\R"));
        for (String line : List.of("Projects service: 1 list listener(s), 1 identity change(s) passed on",
                "Mainframe project PAYROLL (VSE): Environment: VSE; Languages: COBOL; DB types: IDMS; database server sqlserver on localhost\\EZ,1433",
                "Repository project BANK, programs versus SQL tables available: true",
                "Programs [ASMUTIL, PAYROLL, SCLPROC, TAXCALC], not in the source [GHOST]; existing-programs filter on both: true, on those not in the source: false",
                "McCabe: {ASMUTIL=0, PAYROLL=7, SCLPROC=0, TAXCALC=0}", "Halstead PAYROLL: N1=22 n1=4 N2=16 n2=3", "Statements PAYROLL: 22",
                "ProgramVsFilesCollector: ASMUTIL LOG WRITE 4", "ProgramVsIMSDBCollector: PAYROLL PAYDB GU 5", "ZooKeeper session: Closed"))
            assertTrue(lines.contains(line), line + " in " + lines);
    }

    @Test
    void repositoryConnectionOpensInsideTheFrameworkThroughTheDriverBundle() throws Exception {
        // The repository and project BANK are chosen before the launcher exists, so the connection
        // manager inside the framework uses them.
        EzLauncher.useRepository(RepositoryDatabase.serve("ezjdbc"), "BANK");
        try (EzLauncher launcher = new EzLauncher(dir.resolve("osgi"), null)) {
            Object conn = call(launcher.load("com.ez.mainframe", "com.ez.ezsource.connection.manager.EZSourceConnectionManager"),
                    "getCurrent");
            // executeSQL gives rows of strings; ProgramID 10 must be PAYROLL.
            String[][] rows = (String[][]) call(conn, "executeSQL", "SELECT ProgramName FROM Programs WHERE ProgramID = 10");
            assertEquals("PAYROLL", rows[0][0]);
        }
    }
}
