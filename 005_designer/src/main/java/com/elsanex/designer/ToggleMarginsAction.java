/*
 * Viewer toggle for the margins visibility property; the checked state starts from the viewer's
 * current value of that property.
 */
package com.elsanex.designer;

import org.eclipse.gef.GraphicalViewer;

public class ToggleMarginsAction extends ViewerToggleAction
{
	public static final String ID = "com.elsanex.designer.toggleMarginsVisibility";

	public ToggleMarginsAction(GraphicalViewer viewer)
	{
		super(viewer, "Show Page Margins", "com.elsanex.designer.marginsVisible");
		setToolTipText("Show/Hide Page Margins");
		setId(ID);
		// Action id and command id share one string, so key bindings reach this action.
		setActionDefinitionId(ID);
		setChecked(isPropertySet());
	}
}
