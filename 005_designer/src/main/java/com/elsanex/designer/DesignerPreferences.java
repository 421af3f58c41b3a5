/*
 * Wraps a JFace preference store to offer a fixed set of four unit systems and to remember which
 * one is the default. The constructor fixes the unit order, caches the unit labels and registers
 * the first unit's label as the store default. Lookups go by label or by index into that array.
 * The chosen default is cached in memory on first read and written back to the store on every
 * change.
 */
package com.elsanex.designer;

import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Wrapper around the designer specific preferences.
 */
public class DesignerPreferences {

	/**
	 * Preference key under which the default unit label is stored.
	 */
	private static final String DEFAULT_UNITS_KEY = "general.defaultUnits";
	
	public static final UnitSystem pixelsUnits = new PixelUnit();
	public static final UnitSystem millimetersUnits = new MillimeterUnits();
	public static final UnitSystem centimetersUnits = new CentimetersUnit();
	public static final UnitSystem inchesUnits = new InchUnits();

	// Currently only support these units
		
	private UnitSystem[] allUnits;
	private String[] unitNames;
	private UnitSystem defaultUnits;

	private IPreferenceStore preferenceStore;
	
	public DesignerPreferences(IPreferenceStore store) {
		this.preferenceStore = store;
		
		// The order here sets the indexes used by getUnitAt and indexOfUnit, and index 0 is the
		// default and fallback unit.
		allUnits = new UnitSystem[] {pixelsUnits, millimetersUnits, centimetersUnits, inchesUnits}; 
		
		unitNames = new String[allUnits.length];
		for (int i = 0; i < allUnits.length; i++)
			unitNames[i] = allUnits[i].getLabel();

		// The default is the first unit's label, so a store with no saved value resolves to that
		// unit.
		store.setDefault(DEFAULT_UNITS_KEY, allUnits[0].getLabel());	
	}
	
	public String[] getUnitNames() {
		return unitNames;
	}
	
	/**
	 * Compares labels exactly and returns null when no unit has that label.
	 */
	public UnitSystem findUnitByName(String name) {
		for (int i = 0; i < allUnits.length; i++)
			if (allUnits[i].getLabel().equals(name))
				return allUnits[i];
		return null;
	}	

	public UnitSystem getUnitAt(int index) {
		return allUnits[index];
	}

	/**
	 * Matches by identity, so only the shared static instances are found; any other object throws,
	 * even one with an equal label.
	 */
	public int indexOfUnit(UnitSystem units) {
		for (int i = 0; i < allUnits.length; i++) {
			if (allUnits[i] == units)
				return i;
		}
		throw new RuntimeException("Unregistered units: " + units.getLabel());
	}

	/**
	 * The stored label is read only on the first call and cached after that; a label that matches
	 * no unit falls back to the first unit.
	 */
	public UnitSystem getDefaultUnits() {
		if (defaultUnits == null) {
			defaultUnits = findUnitByName(preferenceStore.getString(DEFAULT_UNITS_KEY));
			// if name not found in preferences, fall back to the first units
			if (defaultUnits == null) {
				defaultUnits = allUnits[0];
			}
		}
		return defaultUnits;
	}
	
	/**
	 * Updates the cache and the store together, so later getDefaultUnits calls return this unit
	 * without reading the store again.
	 */
	public void setDefaultUnits(UnitSystem units) {
		this.defaultUnits = units;
		preferenceStore.setValue(DEFAULT_UNITS_KEY, units.getLabel());	
	}

}
