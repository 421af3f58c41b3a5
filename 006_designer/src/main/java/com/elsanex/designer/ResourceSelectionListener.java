/*
 * Passes the first element of each viewer selection to ResourceTreeComposite.setSelectedResource.
 * An empty selection passes null, and the selection must be structured and hold resources, or a
 * cast fails.
 */
package com.elsanex.designer;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;

final class ResourceSelectionListener implements ISelectionChangedListener {

    private ResourceTreeComposite target;

    ResourceSelectionListener(ResourceTreeComposite target) {
        this.target = target;
    }

    public final void selectionChanged(SelectionChangedEvent event) {
        IStructuredSelection selection = (IStructuredSelection) event.getSelection();
        target.setSelectedResource((IResource) selection.getFirstElement());
    }

}
