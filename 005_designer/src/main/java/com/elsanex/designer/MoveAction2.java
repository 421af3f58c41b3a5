/*
 * Retarget action for moving up or down; the flag picks the id, command id, label, tooltip and
 * both images, and each direction uses the same string for action id and command id.
 */
package com.elsanex.designer;

import org.eclipse.ui.actions.RetargetAction;

public class MoveAction2 extends RetargetAction {

	public MoveAction2(boolean up) {
		super(null, null);
		if (up) {
			setId("com.elsanex.designer.moveUp");
			setActionDefinitionId("com.elsanex.designer.moveUp");
			setText("Move Up");
			setToolTipText("Move Up");
			setImageDescriptor(DesignerImages.MOVE_UP);
			setDisabledImageDescriptor(DesignerImages.MOVE_UP_DISABLED);
		}
		else {
			setId("com.elsanex.designer.moveDown");
			setActionDefinitionId("com.elsanex.designer.moveDown");
			setText("Move Down");
			setToolTipText("Move Down");
			setImageDescriptor(DesignerImages.MOVE_DOWN);
			setDisabledImageDescriptor(DesignerImages.MOVE_DOWN_DISABLED);
		}
	}

}
