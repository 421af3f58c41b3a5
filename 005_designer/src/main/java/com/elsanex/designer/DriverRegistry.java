package com.elsanex.designer;

import java.sql.Driver;
import java.util.HashMap;
import java.util.Map;

/**
 * The <code>DriverRegistry</code> class is a registry of JDBC drivers, each
 * identified by a key.
 * 
 */
public class DriverRegistry {

    /** Map of DriverKey -> Driver instance. */
    private Map drivers;

    /**
     * Keys are looked up with HashMap, so DriverKey's equals and hashCode decide which
     * registrations collide.
     */
    public DriverRegistry() {
        drivers = new HashMap();
    }

    /**
     * Registers a JDBC driver.
     * 
     * @param key
     *            the key to identify the driver.
     * @param driver
     *            the JDBC driver instance.
     */
    public void registerDriver(DriverKey key, Driver driver) {
        // Registering an existing key replaces the earlier driver without warning.
        drivers.put(key, driver);
    }

    /**
     * Unregisters a JDBC driver.
     * 
     * @param key
     *            the key to identify the driver.
     */
    public void unregisterDriver(DriverKey key) {
        // Removing a key that was never registered is a no-op.
        drivers.remove(key);
    }

    /**
     * Returns the JDBC driver associated with the given key. Null is returned
     * if the driver was not registered.
     * 
     * @param key
     *            the key to identify the driver.
     * @return the JDBC driver associated with the given key.
     */
    public Driver getDriver(DriverKey key) {
        return (Driver)drivers.get(key);
    }
}
