/*
 * Supplies viewer rows by casting the input to SubreportParameterMap and returning its sorted
 * array; no state is held between calls.
 */
package com.elsanex.designer;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class ElementContentProvider implements IStructuredContentProvider {

	public Object[] getElements(Object inputElement) {
		return ((SubreportParameterMap) inputElement).toSortedArray();
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

}
