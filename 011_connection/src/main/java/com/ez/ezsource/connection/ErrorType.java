/*
 * Maps error codes to constants: 0 to 9 for service and request errors, and 1000 and 1001 for
 * authorization. forValue returns null for unmapped codes such as 10 or 999.
 */
package com.ez.ezsource.connection;

import java.util.HashMap;
import java.util.Map;

public enum ErrorType {
	NoError(0),
	InvalidSession(1),
	NativeError(2),
	TooManySessions(3),
	InternalError(4),
	ServiceNotRunning(5),
	InvalidRecordsetSize(6),
	InvalidRequest(7),
	SqlError(8),
	IllegalArgument(9),
    
	AuthorizationError(1000),
	AuthorizationServerConnectionError(1001);

	
	/**
	 * A holder class is needed because enum constructors may not touch the enum's own static
	 * fields.
	 */
	private static class Lookup {
		static Map<Integer, ErrorType> ALL = new HashMap<Integer, ErrorType>();
	}

	int value;

	private ErrorType(int value) {
		this.value = value;
		Lookup.ALL.put(value, this);
	}
	
	public int getValue() {
		return value;
	}

	public static ErrorType forValue(int value) {
		return Lookup.ALL.get(value);
	}
}
