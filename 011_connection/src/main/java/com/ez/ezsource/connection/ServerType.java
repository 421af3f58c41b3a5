package com.ez.ezsource.connection;

import java.util.Map;
import java.util.TreeMap;

/**
 * Names are case-sensitive keys in findByName. The factory, however, matches dbi server types
 * ignoring case.
 */
public enum ServerType {

	Access(1, "ACCESS"),
	SqlServer(2, "sqlserver"),
	Db2(3, "db2"),
	Db2Z(4, "db2z");

	String name;
	int value;

	/**
	 * The holder class lets each constructor register itself before the enum's own static
	 * initialisation is complete. TreeMap gives iteration in name order.
	 */
	private static class GLOBAL {
		static Map<String, ServerType> all = new TreeMap<String, ServerType> ();
	}

///////////////////////////////////////////////////////////////////////////////
	
	ServerType (int value, String name) {
		this.name = name;
		this.value = value;
		GLOBAL.all.put(name, this);
	}

///////////////////////////////////////////////////////////////////////////////
	
	/**Returns internal name of this server type */
	public String getName() {
		return this.name;
	}

///////////////////////////////////////////////////////////////////////////////
	
	/** Returns internal numeral value of this server type */
	public int getValue() {
		return this.value;
	}

///////////////////////////////////////////////////////////////////////////////
	
	/** Returns server type constant having specified internal value. Throws {@link IllegalArgumentException} if value is wrong.
	 * @see #getValue()
	 */
	public static ServerType findByValue(int value) {
		ServerType t = null;
		for (ServerType st : GLOBAL.all.values()) {
			if (st.getValue() == value) {
				t = st;
				break;
			}
		}
		if (t == null) {
			throw new IllegalArgumentException("No ServerType with this value: " + value);
		}
		return t;
	}

///////////////////////////////////////////////////////////////////////////////
	
	/** Returns server type constant having specified name. Throws {@link IllegalArgumentException} if name is wrong.
	 * @see #getName()
	 */
	public static ServerType findByName(String name) {
		ServerType t = GLOBAL.all.get(name);
		if (t == null) {
			throw new IllegalArgumentException("No ServerType with this name: " + name);
		}
		return t;
	}

}
