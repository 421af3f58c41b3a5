package com.elsanex.designer;

import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.dnd.TemplateTransferDropTargetListener;
import org.eclipse.gef.requests.CreationFactory;

/**
 * Drop target listener for templates: a class template is wrapped in a
 * creation factory, a creation factory template is used as it is.
 */
public final class TemplateDropTargetListener extends TemplateTransferDropTargetListener {

    public TemplateDropTargetListener(EditPartViewer viewer) {
        super(viewer);
    }

    protected final CreationFactory getFactory(Object template) {
        // A plain Class template is wrapped; any other type gives a null factory, so the drop has
        // nothing to create.
        if (template instanceof Class) {
            return new ClassCreationFactory((Class)template);
        } else if (template instanceof CreationFactory) {
            return (CreationFactory)template;
        }
        return null;
    }

}
