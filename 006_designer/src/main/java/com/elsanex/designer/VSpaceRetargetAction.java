/*
 * Toolbar and menu entry for one vertical spacing operation. It has no behaviour of its own and
 * forwards to the handler that the active part registers under the same id.
 */
package com.elsanex.designer;

import org.eclipse.ui.actions.RetargetAction;

/**
 * A retarget action for the vertical spacing operations.
 * 
 */
public final class VSpaceRetargetAction extends RetargetAction {

	public VSpaceRetargetAction(int type) {
		// No id is given here; configure sets it afterwards.
		super(null, null);
		configure(type);
	}

	private void configure(int type) {
		// 0 is make equal, 1 increase, 2 decrease and 3 remove; any other value leaves the action
		// without id, text or images. Each case uses the same string as id and as command
		// definition id, so key bindings and handlers match.
		switch(type) {
		case 0:
			setId("com.elsanex.designer.vspaceEqual");
			setActionDefinitionId("com.elsanex.designer.vspaceEqual");
			setText("Make Equal");
			setToolTipText("Make Equal");
			setImageDescriptor(DesignerImages.vspaceEqualIcon);
			setDisabledImageDescriptor(DesignerImages.vspaceEqualDisabledIcon);
			break;
		case 1:
			setId("com.elsanex.designer.vspaceIncrease");
			setActionDefinitionId("com.elsanex.designer.vspaceIncrease");
			setText("Increase");
			setToolTipText("Increase");
			setImageDescriptor(DesignerImages.vspaceIncreaseIcon);
			setDisabledImageDescriptor(DesignerImages.vspaceIncreaseDisabledIcon);
			break;
		case 2:
			setId("com.elsanex.designer.vspaceDecrease");
			setActionDefinitionId("com.elsanex.designer.vspaceDecrease");
			setText("Decrease");
			setToolTipText("Decrease");
			setImageDescriptor(DesignerImages.vspaceDecreaseIcon);
			setDisabledImageDescriptor(DesignerImages.vspaceDecreaseDisabledIcon);
			break;
		case 3:
			setId("com.elsanex.designer.vspaceRemove");
			setActionDefinitionId("com.elsanex.designer.vspaceRemove");
			setText("Remove");
			setToolTipText("Remove");
			setImageDescriptor(DesignerImages.vspaceRemoveIcon);
			setDisabledImageDescriptor(DesignerImages.vspaceRemoveDisabledIcon);
			break;
		default:
			break;
		}
	}
}
