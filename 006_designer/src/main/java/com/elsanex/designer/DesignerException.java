/*
 * Checked exception with an optional message and no state of its own.
 */
package com.elsanex.designer;

public final class DesignerException extends Exception
{
	public DesignerException()
	{
	}

	public DesignerException(String s)
	{
		super(s);
	}
}
