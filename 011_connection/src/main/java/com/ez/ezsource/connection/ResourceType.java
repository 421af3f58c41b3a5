package com.ez.ezsource.connection;

import java.util.HashMap;
import java.util.Map;

/**
 * Types of resources recognized in EzSource. A number associated with each type is the native or
 * engine-specific value of the type.
 */
public enum ResourceType {

	Program(5);

	private int nativeCode;

	/**
	 * The holder class is initialised before the first constant's constructor runs, so the map
	 * exists when the constructor puts into it. An enum constructor cannot touch the enum's own
	 * static fields directly.
	 */
	private static class Registry {
		static Map<Integer, ResourceType> ALL = new HashMap<Integer, ResourceType> ();
	}

///////////////////////////////////////////////////////////////////////////////
	
	ResourceType(int nativeCode) {
		this.nativeCode = nativeCode;
		// A later constant with the same code would replace the earlier one in the lookup.
		Registry.ALL.put(nativeCode, this);
	}

///////////////////////////////////////////////////////////////////////////////
	
	/** Returns the engine-specific code of this type. */
	public int getNativeCode() 
	{
		return nativeCode;
	}

///////////////////////////////////////////////////////////////////////////////

	/** Returns an enum constant for the given engine-specific code, or <c>null</c> if there is none defined for it. */
	public static ResourceType forNativeCode(int nativeCode) 
	{
		return Registry.ALL.get(nativeCode);
	}
}
