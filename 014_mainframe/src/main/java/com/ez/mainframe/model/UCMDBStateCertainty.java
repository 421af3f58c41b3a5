package com.ez.mainframe.model;

/**
 * Once a program name is searched in UCMDB, the result can be totally accurate or not.
 */
public enum UCMDBStateCertainty
{
	IS_UCMDB,
	NOT_UCMDB,
	/**
	 * The search could not decide either way.
	 */
	NOT_SURE;
}
