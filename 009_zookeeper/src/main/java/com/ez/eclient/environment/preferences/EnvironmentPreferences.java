package com.ez.eclient.environment.preferences;

import com.ez.eclient.environment.Environment;
import com.ez.ssdp.ServiceLocation;

import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IPreferencesService;

/**
 * Reads the stored environment from the platform preferences (instance, then configuration, then
 * default scope) of the node {@value #QUALIFIER}.
 */
public final class EnvironmentPreferences {

    public static final String QUALIFIER = "com.ez.eclient.environment";
    /** The environment's name. */
    public static final String P_NAME = "environment.name";
    /** Its service locations: {@code host:port} items separated by commas. */
    public static final String P_LOCATIONS = "environment.locations";

    private EnvironmentPreferences() {
    }

    /**
     * The stored environment, or null when none is stored.
     *
     * @throws IllegalStateException when the preferences service is not there
     * @throws IllegalArgumentException when the stored locations are malformed
     */
    public static Environment getEnvironment() {
        IPreferencesService service = Platform.getPreferencesService();
        if (service == null)
            throw new IllegalStateException("Preferences service not available.");
        String locations = service.getString(QUALIFIER, P_LOCATIONS, null, null);
        if (locations == null || locations.trim().isEmpty())
            return null;
        return new Environment(service.getString(QUALIFIER, P_NAME, "default", null), parseLocations(locations));
    }

    /** Parses {@code host:port[,host:port...]}. */
    public static Set<ServiceLocation> parseLocations(String value) {
        Set<ServiceLocation> result = new LinkedHashSet<>();
        for (String item : value.split(",")) {
            item = item.trim();
            if (item.isEmpty())
                continue;
            int colon = item.lastIndexOf(':');
            int port = -1;
            if (colon > 0) {
                try {
                    port = Integer.parseInt(item.substring(colon + 1).trim());
                } catch (NumberFormatException ex) {
                    port = -1;
                }
            }
            if (port < 1 || port > 65535)
                throw new IllegalArgumentException("Malformed service location: " + item);
            result.add(new ServiceLocation(item.substring(0, colon).trim(), port));
        }
        if (result.isEmpty())
            throw new IllegalArgumentException("No service location in: " + value);
        return result;
    }
}
