/*
 * Maps JNI and JDBC to codes 0 and 1; each constructor registers its code in a shared map so
 * byValue can turn a stored code back into a constant.
 */
package com.ez.ezsource.connection;

import java.util.HashMap;
import java.util.Map;

public enum DatabaseAccessType {
	JNI(0),
	JDBC(1);
	
	private int value;
	private DatabaseAccessType(int value) {
		this.value = value;
		Lookup.ALL.put(value, this);
	}
	
	public static DatabaseAccessType byValue(int value, DatabaseAccessType defaultValue) {
		DatabaseAccessType t = Lookup.ALL.get(value);
		
		// An unmapped code falls back to the caller's default, e.g. byValue(5, JNI) returns JNI.
		if (t == null) {
			t = defaultValue;
		}
		
		return t;
	}
	
	public int getValue() {
		return value;
	}
	
	/**
	 * A separate holder class is needed because an enum constructor may not read the enum's own
	 * static fields.
	 */
	private static class Lookup {
		public static Map<Integer, DatabaseAccessType> ALL = new HashMap<>();
	}
}
