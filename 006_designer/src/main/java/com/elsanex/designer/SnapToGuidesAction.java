/*
 * Provides a toggle action for guide snapping, backed by a named viewer property, whose checked
 * state starts from that property's current value.
 */
package com.elsanex.designer;

import org.eclipse.gef.GraphicalViewer;

public final class SnapToGuidesAction extends ViewerPropertyAction
{
	private static String snapToGuidesId = "com.elsanex.designer.toggleSnapToGuides";

	public SnapToGuidesAction(GraphicalViewer viewer)
	{
		super(viewer, "Snap To Guides",
				"BandSnapToGuidesHelper.isEnabled");
		setToolTipText("Enables/Disables Guide Snapping");
		// Id and definition id are the same, so the command's key binding reaches this action.
		setId(SnapToGuidesAction.snapToGuidesId);
		setActionDefinitionId(SnapToGuidesAction.snapToGuidesId);
		setChecked(readProperty());
	}
}
