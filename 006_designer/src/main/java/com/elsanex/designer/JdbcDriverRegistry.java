/*
 * Stores JDBC drivers in a HashMap keyed by CompositeKey, so registering with an equal key
 * replaces the earlier driver.
 */
package com.elsanex.designer;

import java.sql.Driver;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps keys to loaded JDBC drivers.
 */
final class JdbcDriverRegistry
{
  private Map driversByKey = new HashMap();
  public void registerDriver(CompositeKey key, Driver driver)
  {
    driversByKey.put(key, driver);
  }
  private void unregisterDriver(CompositeKey key)
  {
    driversByKey.remove(key);
  }
  public Driver getDriver(CompositeKey key)
  {
    // Returns null when no driver is registered for the key.
    return (Driver)driversByKey.get(key);
  }
}
