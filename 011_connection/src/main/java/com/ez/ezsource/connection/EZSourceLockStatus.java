/*
 * Immutable snapshot of whether the configuration lock is held and under which name; both values
 * are fixed in the constructor and are only read back through the getters.
 */
package com.ez.ezsource.connection;

/**
 * Gives information about the configuration lock
 * 
 */
public class EZSourceLockStatus {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example\n5737-B16\n\u00c2\u00a9 Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private boolean locked;
	private String lockName;

	public EZSourceLockStatus(boolean locked, String lockName) {
		super();
		this.locked = locked;
		this.lockName = lockName;
	}

	/**
	 * @return if the configuration is currently locked
	 */
	public boolean isLocked() {
		return this.locked;
	}

	/**
	 * This returns the name given at construction, which can be null because the constructor does
	 * not check it.
	 */
	public String getLockName() {
		return this.lockName;
	}
}
