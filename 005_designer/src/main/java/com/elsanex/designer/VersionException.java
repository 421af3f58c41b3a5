package com.elsanex.designer;

/**
 * Checked exception, so callers must catch or declare it.
 */
public class VersionException extends java.lang.Exception
{

	/**
	 * Constructs a <code>VersionException</code> with no specified detail message.
	 */
	public VersionException()
	{
	}
	
	   /**
	    * Constructs a <code>VersionException</code> with the specified detail message.
	    * 
	    * @param s  the detail message
	    */
	public VersionException(String s)
	{
         super(s);
	}
}
