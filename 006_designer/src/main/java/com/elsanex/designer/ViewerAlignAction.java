package com.elsanex.designer;

import org.eclipse.gef.GraphicalViewer;

/** Toggles whether the rulers (with their guides) are shown beside the design viewer. */
public class ViewerAlignAction extends ViewerPropertyAction {

    private static final String ID = "com.elsanex.designer.toggleRulersVisibility";

    public ViewerAlignAction(GraphicalViewer viewer) {
        super(viewer, "Show Rulers", "com.elsanex.designer.rulersVisible");
        setToolTipText("Show/Hide Rulers");
        setId(ID);
        setActionDefinitionId(ID);
        setChecked(readProperty());
    }
}
