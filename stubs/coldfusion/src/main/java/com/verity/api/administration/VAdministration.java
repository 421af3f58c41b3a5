// Stand-in for the search engine's (com.verity) administration connection. The search server is
// in-process here: collections are Lucene indexes, and the table of registered collections
// (name, directory, locale, state, categories) is kept in <home>/collections.properties, where home
// is the system property "verity.home" (default: <java.io.tmpdir>/verity). Only this machine is
// served: any other host is refused.
package com.verity.api.administration;

import com.verity.api.administration.support.CollectionStatistics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.TreeSet;

public class VAdministration {
    private static final Object LOCK = new Object();

    private final String host;
    private final int port;
    private boolean connected = true;

    public VAdministration(String host, int port) throws IOException {
        if (host != null && !host.isEmpty() && !host.equalsIgnoreCase("localhost") && !host.equals("127.0.0.1")) {
            throw new IOException("Search server not reachable at " + host + ":" + port);
        }
        this.host = host;
        this.port = port;
        home().mkdirs();
    }

    /** The server's install directory. */
    public static File home() {
        return new File(System.getProperty("verity.home", System.getProperty("java.io.tmpdir") + File.separator + "verity"));
    }

    private static File table() {
        return new File(home(), "collections.properties");
    }

    private static Properties load() throws IOException {
        Properties p = new Properties();
        File f = table();
        if (f.exists()) {
            try (InputStream in = new FileInputStream(f)) {
                p.load(in);
            }
        }
        return p;
    }

    private static void save(Properties p) throws IOException {
        home().mkdirs();
        try (OutputStream out = new FileOutputStream(table())) {
            p.store(out, "search collections");
        }
    }

    private void check() throws IOException {
        if (!connected) {
            throw new IOException("Not connected to the search administration server");
        }
    }

    /** Registers a collection whose index lives in the directory path. */
    public void createCollection(String name, String path, String locale, boolean categories) throws IOException {
        check();
        synchronized (LOCK) {
            Properties p = load();
            if (p.containsKey(name.toLowerCase() + ".path")) {
                throw new IOException("Collection already exists: " + name);
            }
            File dir = new File(path);
            dir.mkdirs();
            if (categories) {
                new File(dir, "pi").mkdirs();
            }
            String key = name.toLowerCase();
            p.setProperty(key + ".name", name);
            p.setProperty(key + ".path", dir.getAbsolutePath());
            p.setProperty(key + ".locale", locale == null ? "english" : locale);
            p.setProperty(key + ".state", "offline");
            p.setProperty(key + ".categories", String.valueOf(categories));
            save(p);
        }
    }

    /** Brings a registered collection online for searching and indexing. */
    public void attachCollection(String name, boolean categories) throws IOException {
        setCollectionState(name, "online");
    }

    public void setCollectionState(String name, String state) throws IOException {
        check();
        synchronized (LOCK) {
            Properties p = load();
            String key = name.toLowerCase();
            if (!p.containsKey(key + ".path")) {
                throw new IOException("No such collection: " + name);
            }
            p.setProperty(key + ".state", state);
            save(p);
        }
    }

    public void deleteCollection(String name) throws IOException {
        check();
        synchronized (LOCK) {
            Properties p = load();
            String key = name.toLowerCase() + ".";
            p.keySet().removeIf(k -> ((String) k).startsWith(key));
            save(p);
        }
    }

    public String[] getCollectionNames() throws IOException {
        TreeSet<String> names = new TreeSet<>();
        for (String k : load().stringPropertyNames()) {
            if (k.endsWith(".name")) {
                names.add(load().getProperty(k));
            }
        }
        return names.toArray(new String[0]);
    }

    /** Directory, locale, state and categories flag of a collection; null when not registered. */
    public static String[] lookup(String name) throws IOException {
        synchronized (LOCK) {
            Properties p = load();
            String key = name.toLowerCase();
            if (!p.containsKey(key + ".path")) {
                return null;
            }
            return new String[] {p.getProperty(key + ".path"), p.getProperty(key + ".locale"),
                p.getProperty(key + ".state"), p.getProperty(key + ".categories"), p.getProperty(key + ".name")};
        }
    }

    public CollectionStatistics getCollectionStatistics(String name) throws IOException {
        check();
        String[] c = lookup(name);
        if (c == null) {
            throw new IOException("No such collection: " + name);
        }
        return new CollectionStatistics(c[4], new File(c[0]), c[1]);
    }

    public void disconnect() {
        connected = false;
    }

    String getHost() {
        return host;
    }
}
