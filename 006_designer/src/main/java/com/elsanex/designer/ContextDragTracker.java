package com.elsanex.designer;

/** Right-click on a band or crosstab cell: that part alone becomes the selection, for its context menu. */
public class ContextDragTracker extends DeselectingSelectionTracker {

    public ContextDragTracker(org.eclipse.gef.EditPart owner) {
        super(owner);
    }
}
