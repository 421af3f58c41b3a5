/*
 * Supplies a JFace tree viewer whose input is a DescriptorRegistry: its groups form the roots, a
 * TableNode expands into its child array, and a ChildElement reports its owner as its parent.
 */
package com.elsanex.designer;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * An implementation of <code>ITreeContentProvider</code> for displaying
 * ChildElement objects.
 */
final class ElementTreeContentProvider implements ITreeContentProvider {
    /**
     * Anything other than a TableNode is a leaf, which matches hasChildren.
     */
    public Object[] getChildren(Object parentElement) {
        if (parentElement instanceof TableNode) {
            return ((TableNode) parentElement).getChildArray();
        } else {
            return new Object[0];
        }
    }

    public Object getParent(Object element) {
        if (element instanceof ChildElement) {
            return ((ChildElement) element).getOwner();
        } else {
            return null;
        }
    }

    public boolean hasChildren(Object element) {
        return element instanceof TableNode;
    }

    /**
     * The input is cast without a check, so any other input type fails with ClassCastException.
     */
    public Object[] getElements(Object inputElement) {
        return ((DescriptorRegistry) inputElement).getGroups();
    }

    public void dispose() {
    }

    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
    }
}
