// Stand-in for the chart server's (com.gp) named-value tables: virtual folders
// (define(name, path)), MIME types (define("type=.ext;.ext")) and font names (register(alias, font)).
package com.gp.image.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IcProperties {
    private final Map<String, String> values = new ConcurrentHashMap<>();

    public void define(String name, String value) {
        values.put(name, value);
    }

    /** "mime/type=.ext1;.ext2": maps each extension to the type. */
    public void define(String definition) {
        int eq = definition.indexOf('=');
        if (eq < 0) {
            throw new IllegalArgumentException("Not a name=value definition: " + definition);
        }
        for (String ext : definition.substring(eq + 1).split(";")) {
            values.put(ext.trim(), definition.substring(0, eq).trim());
        }
    }

    public void register(String alias, String name) {
        values.put(alias.toLowerCase(), name);
    }

    public String get(String name) {
        return values.get(name);
    }
}
