package com.elsanex.designer;

import org.eclipse.gef.GraphicalViewer;

/** Toggles whether the page margins are shown in the design viewer. */
public class ViewerSelectionAction extends ViewerPropertyAction {

    private static final String ID = "com.elsanex.designer.toggleMarginsVisibility";

    public ViewerSelectionAction(GraphicalViewer viewer) {
        super(viewer, "Show Margins", "com.elsanex.designer.marginsVisible");
        setToolTipText("Show/Hide Margins");
        setId(ID);
        setActionDefinitionId(ID);
        setChecked(readProperty());
    }
}
