/*
 * Pairs an element with an index and orders pairs by ascending index, so sorting them restores
 * index order.
 */
package com.elsanex.designer;

final class OrderedElement implements Comparable {
	public ElementModel element;
	public int index;

	public OrderedElement(ElementModel e, int index) {
		this.element = e;
		this.index = index;
	}

	public final int compareTo(Object obj) {
		OrderedElement other = (OrderedElement) obj;
		return this.index - other.index;
	}
}
