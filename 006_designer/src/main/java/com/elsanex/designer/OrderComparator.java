/*
 * Orders key=value lines by the key's index in the given list. A key not in the list gets -1 and
 * sorts first, and a line without '=' throws.
 */
package com.elsanex.designer;

import java.util.Comparator;
import java.util.List;

final class OrderComparator implements Comparator
{
	private List order;
	
	/*package*/ OrderComparator(License license, List order)
	{
		this.order = order;
	}
	
	public final int compare(Object o1, Object o2)
	{
		return this.order.indexOf(getKey((String)o1)) - this.order.indexOf(getKey((String)o2));
	}
	
	private static String getKey(String s)
	{
		return s.substring(0, s.indexOf('='));
	}
}
