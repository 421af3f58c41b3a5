package com.ez.mu.utils;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Base of the plug-ins' {@code Messages} classes: resolves a key in the message bundle of the
 * package that owns the resource class ({@code <package>/messages.properties}) and formats the
 * arguments into it.
 */
public class ExternalizeMessages {

    /** Name of the bundle looked up in the package of the resource class. */
    public static final String BUNDLE_NAME = "messages";

    /** Loads a resource bundle by its path (with the class loader of the caller's plug-in). */
    public interface ResourceBundleBuilder {
        ResourceBundle getBundle(String bundlePath);
    }

    protected ExternalizeMessages() {
    }

    /**
     * Resolves {@code key} in the bundle {@code <package of resourceClass>.messages}; missing
     * bundles or keys throw {@link java.util.MissingResourceException}.
     *
     * @param resourceClass the class that owns the message
     * @param key the message key
     * @param args arguments formatted into the message with {@link MessageFormat}; null returns the
     *        stored text as it is
     * @param builder loads the bundle
     * @return the message
     */
    public static String getString(Class resourceClass, String key, Object[] args, ResourceBundleBuilder builder) {
        String text = builder.getBundle(bundlePath(resourceClass)).getString(key);
        return args == null ? text : MessageFormat.format(text, args);
    }

    /** The bundle path for the package of the given class. */
    public static String bundlePath(Class resourceClass) {
        String name = resourceClass.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? BUNDLE_NAME : name.substring(0, dot + 1) + BUNDLE_NAME;
    }
}
