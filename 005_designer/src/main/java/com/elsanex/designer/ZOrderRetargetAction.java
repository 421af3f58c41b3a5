/*
 * Retarget action whose id, command definition id, label and tooltip are chosen by an integer type
 * from 0 to 3. Types 1 and 2 also get enabled and disabled images, types 0 and 3 get none, and any
 * other value leaves the action without an id or text.
 */
package com.elsanex.designer;

import org.eclipse.ui.actions.RetargetAction;

/**
 * Retarget action for the z-order commands.
 */

public class ZOrderRetargetAction extends RetargetAction {

	public ZOrderRetargetAction(int type) {
		// Id and text start as null and are set below according to the type.
		super(null, null);
		switch (type) {
			case 0:
				setId("com.elsanex.designer.bringToFront");
				setActionDefinitionId("com.elsanex.designer.bringToFront");
				setText("Bring To Front");
				setToolTipText("Bring To Front");
				break;
			case 1:
				setId("com.elsanex.designer.bringForward");
				setActionDefinitionId("com.elsanex.designer.bringForward");
				setText("Bring Forward");
				setToolTipText("Bring Forward");
				setImageDescriptor(DesignerImages.BRING_FORWARD);
				setDisabledImageDescriptor(DesignerImages.BRING_FORWARD_DISABLED);
				break;
			case 2:
				setId("com.elsanex.designer.sendBackward");
				setActionDefinitionId("com.elsanex.designer.sendBackward");
				setText("Send Backward");
				setToolTipText("Send Backward");
				setImageDescriptor(DesignerImages.SEND_BACKWARD);
				setDisabledImageDescriptor(DesignerImages.SEND_BACKWARD_DISABLED);
				break;
			case 3:
				setId("com.elsanex.designer.sendToBack");
				setActionDefinitionId("com.elsanex.designer.sendToBack");
				setText("Send To Back");
				setToolTipText("Send To Back");
				break;
			default:
				break;
		}
	}

}
