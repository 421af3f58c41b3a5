/*
 * Lock kinds with int codes rising from None at 0 through Shared at 100 to Exclusive at 1000,
 * while Unknown takes Integer.MIN_VALUE; byValue returns null for any other code, such as 50.
 */
package com.ez.ezsource.connection;

import java.util.HashMap;
import java.util.Map;

/**
 * Type of lock
 * 
 */
public enum LockType {
	
	None(0),
	Shared(100),
	Exclusive(1000),
	Unknown(Integer.MIN_VALUE);
	
	private static class Lookup {
		static Map<Integer, LockType> ALL = new HashMap<Integer, LockType>();
	}
	
	int value;
	private LockType(int value) {
		this.value = value;
		Lookup.ALL.put(value, this);
	}
	
	public int getValue() {
		return value;
	}
	
	public static LockType byValue(int value) {
		return Lookup.ALL.get(value);
	}
}
