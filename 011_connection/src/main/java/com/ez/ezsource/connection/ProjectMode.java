package com.ez.ezsource.connection;

/** Defines in what mode EZSource will work. */
public enum ProjectMode {
	/** The project is opened in environmental mode. User possibilities are disabled. */
	Environmental,
	/** The project is opened in user mode, user has all possibilities. */
	User;
}
