/*
 * Toggles guide snapping on a graphical viewer: the superclass receives the viewer, the label and
 * a property name, and the action's checked state starts from isPropertySet.
 */
package com.elsanex.designer;

import org.eclipse.gef.GraphicalViewer;

public class SnapToGuidesAction extends ViewerToggleAction {

	public static final String TOGGLE_SNAP_TO_GUIDES_ID = "com.elsanex.designer.toggleSnapToGuides";

	public SnapToGuidesAction(GraphicalViewer viewer) {
		super(viewer, "Snap To Guides", "BandSnapToGuidesHelper.isEnabled");
		setToolTipText("Enables/Disables Guide Snapping");
		setId(TOGGLE_SNAP_TO_GUIDES_ID);
		setActionDefinitionId(TOGGLE_SNAP_TO_GUIDES_ID);		
		setChecked(isPropertySet());
	}
	
}
