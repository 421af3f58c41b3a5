package com.ez.ezsource.connection;

import java.util.HashMap;
import java.util.Map;

/**
 * Open-ended counterpart of ResourceType. Any code may be registered or created on demand, and all
 * access to the registry is synchronized on the map.
 */
public class ResourceTypeInfo {

	public static final ResourceTypeInfo PROGRAM = new ResourceTypeInfo(5);

	/**
	 * This static block runs after PROGRAM is created, so PROGRAM is always registered at load.
	 * Registering another object with code 5 throws unless PROGRAM is unregistered first.
	 */
	static
	{
		Registry.ALL.put(PROGRAM.getNativeCode(), PROGRAM);
	}
	/** Used for registering values defined (not in EzSource or in the database engine) by customer applications. */
	private static class Registry {
		static Map<Integer, ResourceTypeInfo> ALL = new HashMap<Integer, ResourceTypeInfo>();
	}

	protected int nativeCode;

///////////////////////////////////////////////////////////////////////////////
	
	public  ResourceTypeInfo(int nativeCode) {
		this.nativeCode = nativeCode;
	}

///////////////////////////////////////////////////////////////////////////////

	/** Returns the native code corresponding to this type. */
	public int getNativeCode() {
		return this.nativeCode;
	}

///////////////////////////////////////////////////////////////////////////////
	/**
	 * Registers the given type info in a global list available to the running application.
	 * It will allow arbitrary code to easily identify the type object corresponding to some particular encountered code value.
	 * If a registration exists already for the type's code, {@link IllegalArgumentException} is thrown.
	 */
	public static void register(ResourceTypeInfo rti) {
		synchronized (Registry.ALL) {
			int nc = rti.getNativeCode();
			if (Registry.ALL.get(nc) != null) {
				throw new IllegalArgumentException("Native code already registered: " + nc);
			}
			Registry.ALL.put(nc, rti);
		}
	}

///////////////////////////////////////////////////////////////////////////////
	/**
	 * Removes any registration for the type's code made through {@link #register(ResourceTypeInfo)}. Do nothing if none exists.
	 */
	public static void unregister(ResourceTypeInfo rti) {
		synchronized (Registry.ALL) {
			int nc = rti.getNativeCode();
			Registry.ALL.remove(nc);
		}
	}

///////////////////////////////////////////////////////////////////////////////
	/**
	 * Returns the type info that has been registered previously for the given native code value.
	 * If no registrations exist for it, a new type info is created and returned.
	 * Never returns {@code null}.
	 */
	public static ResourceTypeInfo forNativeCode(int nativeCode) {
		// An unknown code is created and registered on the spot. After that, register() for the
		// same code throws, and repeated lookups return the same instance.
		synchronized (Registry.ALL) {
			ResourceTypeInfo rti = Registry.ALL.get(nativeCode);
			if (rti == null) {
				rti = new ResourceTypeInfo(nativeCode);
				Registry.ALL.put(nativeCode, rti);
			}
			return rti;
		}
	}

}
