/*
 * A toggle action for ruler visibility, built on the viewer property
 * "com.elsanex.designer.rulersVisible"; it starts checked if that property is already set.
 */
package com.elsanex.designer;

import org.eclipse.gef.GraphicalViewer;

/**
 * Toggle rulers Action.
 * 
 */

public class RulersToggleAction extends ViewerToggleAction 
{
	public static final String RULERS_TOGGLE_ID = "com.elsanex.designer.toggleRulersVisibility";

	public RulersToggleAction(GraphicalViewer viewer) 
	{
		super(viewer, "Show Rulers", "com.elsanex.designer.rulersVisible");

		setToolTipText("Show/Hide Rulers");
		setId(RULERS_TOGGLE_ID);
		// The same id serves as both the action id and the command id.
		setActionDefinitionId(RULERS_TOGGLE_ID);

		setChecked(isPropertySet());
	}
}
