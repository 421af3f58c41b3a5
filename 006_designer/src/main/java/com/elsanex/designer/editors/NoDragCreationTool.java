/*
 * Creation tool whose handleDragStarted returns false, so a drag never moves it into its
 * drag-in-progress state.
 */
package com.elsanex.designer.editors;

import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.gef.tools.CreationTool;

final class NoDragCreationTool extends CreationTool {

    public NoDragCreationTool(CreationFactory creationFactory) {
        super(creationFactory);
    }

    protected final boolean handleDragStarted() {
        return false;
    }

}
