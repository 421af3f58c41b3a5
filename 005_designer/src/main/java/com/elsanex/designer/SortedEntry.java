/*
 * Pairs an element with its child index and orders entries by ascending index, so sorted entries
 * follow container order.
 */
package com.elsanex.designer;

public class SortedEntry implements Comparable {

	public ReportElement2 element;
	public int index;

	public SortedEntry(ReportElement2 element, int index) {
		this.element = element;
		this.index = index;
	}

	public int compareTo(Object o) {
		return this.index - ((SortedEntry) o).index;
	}
}
