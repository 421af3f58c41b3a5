package com.ez.launcher;

import java.io.File;
import java.io.IOException;
import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ServiceLoader;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.eclipse.osgi.service.datalocation.Location;
import org.eclipse.osgi.service.runnable.StartupMonitor;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;
import org.osgi.framework.wiring.BundleWiring;

import standin.ezrepository.RepositoryDatabase;

import com.ez.ezsource.connection.EZSourceConnectionConstants;
import com.ez.ezsource.connection.remote.jdbc.JdbcConnectionFactory;
import com.ez.launcher.example.ExampleActivator;
import com.ez.launcher.example.ExampleClient;
import com.ez.launcher.example.ExampleProjectsService;

/**
 * Starts Equinox with every OSGi bundle of the class path (the com.ez plug-ins, the Eclipse
 * runtime, Felix SCR, log4j, ...), the way the workbench client hosts the com.ez plug-ins.
 * {@link #main} runs the plug-ins' jobs once against an in-process ZooKeeper server on 127.0.0.1.
 */
public final class EzLauncher implements AutoCloseable {

    /**
     * Bundles started at launch (the com.ez ones too, honouring their lazy activation policy); the
     * JDBC driver bundle registers its driver when it starts.
     */
    static final List<String> STARTED = List.of("org.eclipse.equinox.common", "org.eclipse.core.runtime",
            "org.apache.felix.scr", "com.h2database");

    private final Framework framework;
    private final Path area;

    /**
     * @param area folder for the framework's storage and configuration area
     * @param instanceArea the workspace, or null to start with the instance location not set
     */
    public EzLauncher(Path area, Path instanceArea) throws Exception {
        this.area = area;
        Map<String, String> props = new HashMap<>();
        props.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
        props.put("osgi.configuration.area", configurationArea(area).toUri().toString());
        props.put("osgi.instance.area", instanceArea == null ? "@noDefault" : instanceArea.toUri().toString());
        FrameworkFactory factory = ServiceLoader.load(FrameworkFactory.class, EzLauncher.class.getClassLoader())
                .iterator().next();
        framework = factory.newFramework(props);
        try {
            framework.init();
            BundleContext context = framework.getBundleContext();
            List<Bundle> installed = new ArrayList<>();
            for (File file : bundleFiles())
                installed.add(context.installBundle(file.toURI().toString()));
            framework.start();
            for (String name : STARTED)
                bundle(name).start();
            for (Bundle b : installed)
                if (b.getSymbolicName().startsWith("com.ez."))
                    b.start(Bundle.START_ACTIVATION_POLICY);
        } catch (Throwable t) {
            try {
                framework.stop();
                framework.waitForStop(20000);
            } catch (Exception e) {
                t.addSuppressed(e);
            }
            throw t;
        }
    }

    /** The configuration area under the launcher's folder. */
    public static Path configurationArea(Path area) {
        return area.resolve("configuration");
    }

    /** Every jar or folder of the class path that is an OSGi bundle, except the framework itself. */
    static List<File> bundleFiles() throws IOException {
        List<File> entries = new ArrayList<>();
        ClassLoader loader = EzLauncher.class.getClassLoader();
        if (loader instanceof URLClassLoader) {
            for (URL url : ((URLClassLoader) loader).getURLs()) {
                try {
                    entries.add(new File(url.toURI()));
                } catch (URISyntaxException ex) {
                    throw new IOException(ex);
                }
            }
        } else {
            for (String path : System.getProperty("java.class.path").split(File.pathSeparator))
                entries.add(new File(path));
        }
        List<File> bundles = new ArrayList<>();
        for (File entry : entries) {
            String name = symbolicName(entry);
            if (name != null && !name.equals("org.eclipse.osgi"))
                bundles.add(entry);
        }
        return bundles;
    }

    private static String symbolicName(File entry) throws IOException {
        Manifest mf = null;
        if (entry.isFile() && entry.getName().endsWith(".jar")) {
            try (JarFile jar = new JarFile(entry)) {
                mf = jar.getManifest();
            }
        } else if (new File(entry, "META-INF/MANIFEST.MF").isFile()) {
            try (var in = Files.newInputStream(entry.toPath().resolve("META-INF/MANIFEST.MF"))) {
                mf = new Manifest(in);
            }
        }
        String bsn = mf == null ? null : mf.getMainAttributes().getValue(Constants.BUNDLE_SYMBOLICNAME);
        return bsn == null ? null : bsn.split(";")[0].trim();
    }

    public BundleContext context() {
        return framework.getBundleContext();
    }

    public Bundle bundle(String symbolicName) {
        for (Bundle b : context().getBundles())
            if (symbolicName.equals(b.getSymbolicName()))
                return b;
        throw new IllegalArgumentException("No bundle " + symbolicName);
    }

    /** A class as the given bundle sees it. */
    public Class<?> load(String symbolicName, String className) throws ClassNotFoundException {
        return bundle(symbolicName).loadClass(className);
    }

    /** A service whose type the framework shares with this class path (org.osgi / org.eclipse.osgi). */
    public <S> S service(Class<S> type, String filter) throws Exception {
        Collection<ServiceReference<S>> refs = context().getServiceReferences(type, filter);
        if (refs.isEmpty())
            throw new IllegalStateException("No service " + type.getName() + " " + filter);
        return context().getService(refs.iterator().next());
    }

    /**
     * A service by class name, waiting for it up to the timeout. All references are searched: the
     * class path's copy of a com.ez type is not the bundle's one.
     */
    public Object service(String className, long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            ServiceReference<?>[] refs = context().getAllServiceReferences(className, null);
            Object service = refs == null ? null : context().getService(refs[0]);
            if (service != null)
                return service;
            if (System.currentTimeMillis() > end)
                throw new IllegalStateException("No service " + className);
            Thread.sleep(50);
        }
    }

    /** Calls a public method (found through the object's public types) by name and argument count. */
    public static Object call(Object target, String name, Object... args) throws Exception {
        Class<?> start = target instanceof Class ? (Class<?>) target : target.getClass();
        Object receiver = target instanceof Class ? null : target;
        Deque<Class<?>> types = new ArrayDeque<>();
        types.add(start);
        while (!types.isEmpty()) {
            Class<?> type = types.poll();
            if (Modifier.isPublic(type.getModifiers())) {
                for (Method m : type.getMethods())
                    if (m.getName().equals(name) && fits(m.getParameterTypes(), args))
                        return m.invoke(receiver, args);
            }
            if (type.getSuperclass() != null)
                types.add(type.getSuperclass());
            types.addAll(List.of(type.getInterfaces()));
        }
        throw new NoSuchMethodException(start.getName() + "." + name);
    }

    private static boolean fits(Class<?>[] params, Object[] args) {
        if (params.length != args.length)
            return false;
        for (int i = 0; i < params.length; i++) {
            Class<?> p = params[i];
            if (args[i] == null ? p.isPrimitive()
                    : !(p.isPrimitive() ? MethodType.methodType(p).wrap().returnType() : p).isInstance(args[i]))
                return false;
        }
        return true;
    }

    /**
     * Configures log4j from a properties file through 013's LoggerUtil, with the appender
     * bundle's class loader as context loader, so that log4j finds EZRollingFileAppender.
     */
    public void configureLogging(Path log4jProperties) throws Exception {
        Thread thread = Thread.currentThread();
        ClassLoader old = thread.getContextClassLoader();
        thread.setContextClassLoader(bundle("com.ez.log4j.appender").adapt(BundleWiring.class).getClassLoader());
        try {
            call(load("com.ez.log4j.util", "com.ez.log4j.util.LoggerUtil"), "standardReconfigureLog",
                    log4jProperties.toString());
        } finally {
            thread.setContextClassLoader(old);
        }
    }

    /** Logs through the framework's log4j root logger. */
    public void log(String message) throws Exception {
        Object root = call(load("log4j", "org.apache.log4j.Logger"), "getRootLogger");
        call(root, "info", message);
    }

    /** Sets the workspace (instance location) once the user has chosen it. */
    public void setInstanceLocation(Path workspace) throws Exception {
        Location location = service(Location.class, Location.INSTANCE_FILTER);
        if (!location.set(workspace.toUri().toURL(), false))
            throw new IllegalStateException("Instance location not set: " + workspace);
    }

    /** Tells the startup monitors that the application is running. */
    public void applicationRunning() throws Exception {
        for (ServiceReference<StartupMonitor> ref : context().getServiceReferences(StartupMonitor.class, null))
            context().getService(ref).applicationRunning();
    }

    /** Stores a preference file of the configuration scope (read when the node is first used). */
    public static void storeConfigurationPreferences(Path area, String node, Properties values) throws IOException {
        storePreferences(configurationArea(area).resolve(".settings"), node, values);
    }

    /** Stores a preference file of the instance scope of a workspace. */
    public static void storeInstancePreferences(Path workspace, String node, Properties values) throws IOException {
        storePreferences(workspace.resolve(".metadata/.plugins/org.eclipse.core.runtime/.settings"), node, values);
    }

    private static void storePreferences(Path folder, String node, Properties values) throws IOException {
        Files.createDirectories(folder);
        try (var out = Files.newBufferedWriter(folder.resolve(node + ".prefs"), StandardCharsets.ISO_8859_1)) {
            values.store(out, null);
        }
    }

    /** A log4j configuration with EZRollingFileAppender writing FileName=ez.log. */
    public static Path writeLog4jConfiguration(Path folder) throws IOException {
        return Files.writeString(folder.resolve("log4j.properties"), String.join("\n",
                "log4j.rootLogger=INFO, EZ",
                "log4j.appender.EZ=com.ez.log4j.appender.EZRollingFileAppender",
                "log4j.appender.EZ.FileName=ez.log",
                "log4j.appender.EZ.layout=org.apache.log4j.PatternLayout",
                "log4j.appender.EZ.layout.ConversionPattern=%d %-5p [%c] %m%n", ""));
    }

    /**
     * Installs and starts the example plug-in com.ez.launcher.example (a jar written into the
     * launcher's folder from this class path's {@link ExampleActivator},
     * {@link ExampleProjectsService} and {@link ExampleClient}): it registers the mainframe projects
     * service. It imports com.ez.internal.model from 007's bundle, so that 007 finds the service.
     */
    public Bundle installExample() throws Exception {
        Manifest mf = new Manifest();
        Attributes a = mf.getMainAttributes();
        a.put(Attributes.Name.MANIFEST_VERSION, "1.0");
        a.putValue(Constants.BUNDLE_MANIFESTVERSION, "2");
        a.putValue(Constants.BUNDLE_SYMBOLICNAME, "com.ez.launcher.example");
        a.putValue(Constants.BUNDLE_VERSION, "1.0.0");
        a.putValue(Constants.BUNDLE_ACTIVATOR, ExampleActivator.class.getName());
        a.putValue(Constants.IMPORT_PACKAGE, "com.ez.internal.model, com.ez.ezsource.connection, org.osgi.framework, com.ez.ezdao.api, "
                + "com.ez.analysis.base.mainframe.project, com.ez.keeper.client, org.apache.zookeeper, com.ez.ezsource.connection.manager, "
                + "com.ez.internal.analysis.config.inputs, com.ez.internal.id, com.ez.mainframe.computation, com.ez.mainframe.data.utils, "
                + "com.ez.mainframe.filters, com.ez.mainframe.model, com.ez.mainframe.selection, com.ez.workspace.model.segments");
        a.putValue(Constants.REQUIRE_BUNDLE, "org.eclipse.equinox.common");
        Path jar = Files.createDirectories(area.resolve("example")).resolve("com.ez.launcher.example.jar");
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar), mf)) {
            for (Class<?> type : List.of(ExampleActivator.class, ExampleProjectsService.class, ExampleClient.class)) {
                String entry = type.getName().replace('.', '/') + ".class";
                out.putNextEntry(new JarEntry(entry));
                try (var in = EzLauncher.class.getClassLoader().getResourceAsStream(entry)) {
                    in.transferTo(out);
                }
                out.closeEntry();
            }
        }
        Bundle example = context().installBundle(jar.toUri().toString());
        example.start();
        return example;
    }

    /**
     * Gives the repository connection's settings (system properties read by 014's
     * EZSourceConnectionManager): the JDBC provider, the database URL and the project it opens.
     */
    public static void useRepository(String jdbcUrl, String project) {
        System.setProperty(EZSourceConnectionConstants.FACTORY_PROVIDER_CLASS, EZSourceConnectionConstants.FACTORY_PROVIDER_CLASS_JDBC_REMOTE);
        System.setProperty(JdbcConnectionFactory.JDBC_URL, jdbcUrl);
        System.setProperty(JdbcConnectionFactory.PROJECT_NAME, project);
    }

    /** Bundles that did not resolve, with the reason the framework gives. */
    public List<String> unresolved() {
        List<String> result = new ArrayList<>();
        for (Bundle b : context().getBundles()) {
            if (b.getState() == Bundle.INSTALLED) {
                try {
                    b.start(Bundle.START_TRANSIENT);
                    b.stop(Bundle.STOP_TRANSIENT);
                } catch (Exception ex) {
                    result.add(b.getSymbolicName() + ": " + ex.getMessage());
                }
            }
        }
        return result;
    }

    public Path area() {
        return area;
    }

    @Override
    public void close() throws Exception {
        framework.stop();
        framework.waitForStop(20000);
    }

    private static Properties props(String... keyValues) {
        Properties p = new Properties();
        for (int i = 0; i < keyValues.length; i += 2)
            p.setProperty(keyValues[i], keyValues[i + 1]);
        return p;
    }

    /**
     * Runs the plug-ins' jobs once: logging to a temporary file until the workspace is set and the
     * application runs, then to the log folder preference; a ZooKeeper session from the DS
     * component, configured from the stored environment; the example plug-in's host part (see
     * ExampleClient) over the stand-in repository database, served on 127.0.0.1.
     */
    public static void main(String[] args) throws Exception {
        Path area = Files.createTempDirectory("ez-launcher");
        Path workspace = area.resolve("workspace");
        try (LocalZooKeeper server = LocalZooKeeper.start(area.resolve("zookeeper"))) {
            storeConfigurationPreferences(area, "com.ez.eclient.environment",
                    props("environment.name", "local", "environment.locations", "127.0.0.1:" + server.port()));
            useRepository(RepositoryDatabase.serve("ezrepository"), "BANK");
            try (EzLauncher launcher = new EzLauncher(area, null)) {
                launcher.configureLogging(writeLog4jConfiguration(area));
                launcher.log("Bundles started; workspace not chosen yet.");
                storeInstancePreferences(workspace, "com.ez.eclient.logging.preferences",
                        props("logPathPreference", workspace.resolve("logs").toString()));
                launcher.setInstanceLocation(workspace);
                launcher.applicationRunning();
                launcher.log("Application running.");

                System.out.println("Bundles not resolved: " + launcher.unresolved());
                Object factory = launcher.service("com.ez.keeper.client.ZkSessionFactory", 10000);
                Object session = call(factory, "getSession");
                Object zk = call(session, "getZooKeeper");
                System.out.println("ZooKeeper session " + call(zk, "getSessionId") + " on 127.0.0.1:" + server.port()
                        + ", root children: " + call(zk, "getChildren", "/", false));
                call(factory, "release", session);

                Bundle example = launcher.installExample();
                call(example.loadClass(ExampleClient.class.getName()), "run", example.getBundleContext());
            }
            System.out.println("Log files: " + workspace.resolve("logs").resolve("ez.log"));
        }
    }
}
