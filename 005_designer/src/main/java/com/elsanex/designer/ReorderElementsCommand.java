/*
 * Reorders a subset of a container's children by their sort position while keeping them in the
 * slots they already occupy. execute records each element's current index, sorts those records by
 * index so that entry i is the i-th occupied slot, then sorts the elements array itself. redo
 * removes all the elements and reinserts the i-th sorted element into the i-th slot. undo puts the
 * recorded elements back into their own slots. Both redo and undo do nothing when sorting left the
 * order unchanged.
 */
package com.elsanex.designer;

import java.util.Arrays;
import java.util.Comparator;

import org.eclipse.gef.commands.Command;

/**
 * Command that sorts the elements in a container.
 */
public class ReorderElementsCommand extends Command {

	private final ReportElementNode container;
	private final ReportElement2[] elements;
	private final boolean ascending;

	private SortedEntry[] sortedEntries;
	private boolean changed;

	/**
	 * Constructor.
	 */
	public ReorderElementsCommand(ReportElementNode container,
			ReportElement2[] elements, boolean ascending) {
		this.container = container;
		this.elements = elements;
		this.ascending = ascending;
	}

	/**
	 * @see org.eclipse.gef.commands.Command#execute()
	 */
	public void execute() {
		// Save the current element order.
		this.sortedEntries = new SortedEntry[this.elements.length];
		// Example: elements at child indices 4 and 1 give entries ordered [1, 4], so the first
		// sorted element later goes to slot 1 and the second to slot 4.
		for (int i = 0; i < this.elements.length; i++) {
			this.sortedEntries[i] = new SortedEntry(this.elements[i],
					this.container.indexOfChild(this.elements[i]));
		}
		Arrays.sort(this.sortedEntries);

		// Sort the elements.
		Arrays.sort(this.elements, new Comparator() {

			private final boolean ascending = ReorderElementsCommand.this.ascending;

			/**
			 * @see java.util.Comparator#compare(java.lang.Object,
			 *      java.lang.Object)
			 */
			public int compare(Object o1, Object o2) {
				int x = ((ReportElement2) o1).getSortPosition();
				int y = ((ReportElement2) o2).getSortPosition();
				// A true ascending flag puts smaller sort positions first; false reverses the
				// order.
				return this.ascending ? x - y : y - x;
			}
		});

		// Determine whether the order has changed.
		this.changed = false;
		// Compares the sorted order with the original slot order, so the command can skip all tree
		// changes when nothing moved.
		for (int i = 0; i < this.elements.length; i++) {
			if (this.elements[i] != this.sortedEntries[i].element) {
				this.changed = true;
				break;
			}
		}

		redo();
	}

	/**
	 * @see org.eclipse.gef.commands.Command#redo()
	 */
	public void redo() {
		if (!this.changed) {
			return;
		}

		// All elements are removed first, so the recorded indices refer to the container as it was
		// before the reorder.
		for (int i = 0; i < this.elements.length; i++) {
			this.container.removeChild(this.elements[i]);
		}
		// Slots are filled in ascending order, so each earlier insert already stands when the
		// next, larger index is used; any index beyond the current size is appended.
		for (int i = 0; i < this.elements.length; i++) {
			if (this.sortedEntries[i].index <= this.container.getChildren()
					.size()) {
				this.container.insertChild(this.sortedEntries[i].index,
						this.elements[i]);
			} else {
				this.container.addSibling(this.elements[i]);
			}
		}
	}

	/**
	 * @see org.eclipse.gef.commands.Command#undo()
	 */
	public void undo() {
		if (!this.changed) {
			return;
		}

		// Removes the sorted elements and reinserts each recorded element at its own original
		// index, again in ascending slot order.
		for (int i = 0; i < this.elements.length; i++) {
			this.container.removeChild(this.elements[i]);
		}
		for (int i = 0; i < this.sortedEntries.length; i++) {
			if (this.sortedEntries[i].index <= this.container.getChildren()
					.size()) {
				this.container.insertChild(sortedEntries[i].index,
						this.sortedEntries[i].element);
			} else {
				this.container.addSibling(this.sortedEntries[i].element);
			}
		}
	}
}
