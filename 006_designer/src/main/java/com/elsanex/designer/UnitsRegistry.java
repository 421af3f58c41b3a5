/*
 * Registry of the four unit converters and the user's default choice, backed by a preference
 * store. The constructor fixes the order of the units, which defines the indexes used by
 * getUnitsAt and indexOf, and registers the first unit's name as the preference default.
 * getDefaultUnits reads the preference lazily and caches the result; setDefaultUnits updates both
 * the cache and the store.
 */
package com.elsanex.designer;

import org.eclipse.jface.preference.IPreferenceStore;

public final class UnitsRegistry
{
    private static final String DEFAULT_UNITS_KEY = "general.defaultUnits";
    
    private IPreferenceStore store;
    
    private static Units inchUnits = new InchesUnitConverter();
    private static Units ptUnits = new MillimetersUnitConverter();
    private static Units cmUnits = new CentimeterUnit();
    private static Units pxUnits = new PixelUnit();
    
    private Units[] units;
    private String[] unitNames;
    private Units defaultUnits;
    
    public UnitsRegistry(IPreferenceStore preferenceStore)
    {
        super();
        this.store = preferenceStore;
        
        // Array order defines the indexes 0 to 3, and units[0] serves as both the preference
        // default and the fallback.
        units = new Units[] {inchUnits, ptUnits, cmUnits, pxUnits};
        unitNames = new String[units.length];
        for (int i = 0; i < units.length; i++)
        {
            unitNames[i] = units[i].getName();
        }
        store.setDefault(DEFAULT_UNITS_KEY, units[0].getName());
    }
    
    public final String[] getUnitNames()
    {
        // Returns the internal array, so callers share it with the registry.
        return unitNames;
    }
    
    public final Units findByName(String name)
    {
        for (int i = 0; i < units.length; i++)
        {
            if (units[i].getName().equals(name))
            {
                return units[i];
            }
        }
        return null;
    }
    
    public final Units getUnitsAt(int index)
    {
        return units[index];
    }
    
    /**
     * Matches by reference, not by name, and throws RuntimeException for any converter not held in
     * this registry.
     */
    public final int indexOf(Units unit)
    {
        for (int i = 0; i < units.length; i++)
        {
            if (units[i] == unit)
            {
                return i;
            }
        }
        throw new RuntimeException("Unregistered units: " + unit.getName());
    }
    
    public final Units getDefaultUnits()
    {
        // The preference is read only once per registry. A stored name that matches no registered
        // unit falls back to units[0]. Later changes made to the store directly, without
        // setDefaultUnits, are not seen.
        if (defaultUnits == null)
        {
            String defaultName = store.getString(DEFAULT_UNITS_KEY);
            defaultUnits = findByName(defaultName);
            if (defaultUnits == null)
            {
                defaultUnits = units[0];
            }
        }
        return defaultUnits;
    }
    
    /**
     * The argument must not be null, because its name is written to the store.
     */
    public final void setDefaultUnits(Units units)
    {
        defaultUnits = units;
        store.setValue(DEFAULT_UNITS_KEY, units.getName());
    }
}
