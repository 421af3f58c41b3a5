/*
 * Toggles a tree folder open or shut on double-click: the first selected element is expanded or
 * collapsed in its tree viewer. Nothing happens when the viewer is not a tree or the owning
 * composite is hidden.
 */
package com.elsanex.designer;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;

/** Double-clicking a folder in the resource tree expands or collapses it. */
final class ExpandCollapseListener implements IDoubleClickListener {
    private final ResourceTreeComposite owner;

    ExpandCollapseListener(ResourceTreeComposite owner) {
        this.owner = owner;
    }

    public void doubleClick(DoubleClickEvent event) {
        if (!(event.getViewer() instanceof TreeViewer) || !owner.isVisible()) {
            return;
        }
        TreeViewer viewer = (TreeViewer) event.getViewer();
        Object element = ((IStructuredSelection) event.getSelection()).getFirstElement();
        // An empty selection gives a null first element, and an element the viewer cannot expand
        // is left as it is.
        if (element != null && viewer.isExpandable(element)) {
            viewer.setExpandedState(element, !viewer.getExpandedState(element));
        }
    }
}
