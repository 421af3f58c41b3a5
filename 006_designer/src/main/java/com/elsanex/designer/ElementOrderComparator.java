/*
 * Orders ElementPart objects by their getIndex value, either ascending or descending.
 */
package com.elsanex.designer;

import java.util.Comparator;

final class ElementOrderComparator implements Comparator {

	private final boolean ascending;

	public ElementOrderComparator(boolean ascending) {
		super();
		this.ascending = ascending;
	}

	/**
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	public final int compare(Object first, Object second) {
		int firstOrder = ((ElementPart) first).getIndex();
		int secondOrder = ((ElementPart) second).getIndex();
		
		// The sign comes from subtraction: indexes 2 and 5 give -3 when ascending and 3 when
		// descending.
		return ascending ? firstOrder - secondOrder : secondOrder - firstOrder;
	}
}
