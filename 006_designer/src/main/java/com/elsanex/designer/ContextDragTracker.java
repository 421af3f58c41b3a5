package com.elsanex.designer;

/** Right-click on a crosstab cell: the cell alone becomes the selection, for its context menu. */
public class ContextDragTracker extends DeselectingSelectionTracker {

    public ContextDragTracker(ContainerEditPart4 owner) {
        super(owner);
    }
}
