package com.elsanex.designer;

/**
 * This class contains object utility methods.
 */
public class ObjectUtil
{
	// No instances allowed.
	private ObjectUtil() {}
	
	/**
	 * Null-tolerant equality: two nulls are equal and null never equals a non-null value.
	 */
	public static boolean equal(Object a, Object b)
	{
		if(a == null)
			return b == null;
		else
			return ((b == null) ? false : a.equals(b));
	}
}
