/*
 * Retarget action for the size nudge commands, set up from the same direction codes as
 * NudgeRetargetAction but labelled as size changes. Code 1 decreases height, 4 increases height, 8
 * increases width and 16 decreases width. Any other code leaves id, text and tooltip unset,
 * because the superclass gets null for both.
 */
package com.elsanex.designer;

import org.eclipse.ui.actions.RetargetAction;

public class NudgeSizeRetargetAction extends RetargetAction {
	
	public NudgeSizeRetargetAction(int direction) { 
		super(null, null);
		switch (direction) {
			case 1:  
				setId("com.elsanex.designer.nudgeSizeUp");
				setActionDefinitionId("com.elsanex.designer.nudgeSizeUp");
				setText("Decrease Height");
				setToolTipText("Decrease Height");
				break;
			case 4:  
				setId("com.elsanex.designer.nudgeSizeDown");
				setActionDefinitionId("com.elsanex.designer.nudgeSizeDown");
				setText("Increase Height");
				setToolTipText("Increase Height");
				break;
			case 8:  
				setId("com.elsanex.designer.nudgeSizeRight");
				setActionDefinitionId("com.elsanex.designer.nudgeSizeRight");
				setText("Increase Width");
				setToolTipText("Increase Width");
				break;
			case 16:  
				setId("com.elsanex.designer.nudgeSizeLeft");
				setActionDefinitionId("com.elsanex.designer.nudgeSizeLeft");
				setText("Decrease Width");
				setToolTipText("Decrease Width");
				break;
		}
	}
	
}
