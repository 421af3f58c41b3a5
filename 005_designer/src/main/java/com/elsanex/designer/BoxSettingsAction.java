/*
 * Defines a workbench retarget action for box settings with a fixed id, command id, label, tooltip
 * and icons for the enabled and disabled states.
 */
package com.elsanex.designer;

import org.eclipse.ui.actions.RetargetAction;

public class BoxSettingsAction extends RetargetAction {
	
	public BoxSettingsAction() {
		
		// Null id and text are passed to the superclass because each of these is set by the
		// setters that follow.
		super(null, null);
		setId("com.elsanex.designer.boxSettings");
		setActionDefinitionId("com.elsanex.designer.boxSettings");
		setText("Box Settings...");
		setToolTipText("Box Settings...");
		setImageDescriptor(DesignerImages.BOX_SETTINGS);
		setDisabledImageDescriptor(DesignerImages.BOX_SETTINGS_DISABLED);
	}

}
