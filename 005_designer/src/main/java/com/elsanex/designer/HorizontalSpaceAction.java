/*
 * Retarget action for horizontal spacing commands. It only sets its id, command id, label and
 * icons from a code given to the constructor; as with any retarget action, the work is done by the
 * handler that the active part supplies.
 */
package com.elsanex.designer;

import org.eclipse.ui.actions.RetargetAction;

public final class HorizontalSpaceAction extends RetargetAction {
    
	public HorizontalSpaceAction(int id) {
    	// Null id and label go to the superclass; configure sets them right after.
    	super(null, null);
    	configure(id);
    }
    
    private void configure(int id) {
    	 // Codes 0 to 3 select make equal, increase, decrease and remove. Any other code matches
    	 // no case and leaves the action unconfigured.
    	 switch (id) {
     	case 0:
     		setId("com.elsanex.designer.hspaceEqual");
     		setActionDefinitionId("com.elsanex.designer.hspaceEqual");
    	    setText("Make Equal");
    	    setToolTipText("Make Equal");
    	    setImageDescriptor(DesignerImages.hspaceEqualImage);
    	    setDisabledImageDescriptor(DesignerImages.hspaceEqualDisabledImage);
     		break;
     	case 1:
     		setId("com.elsanex.designer.hspaceIncrease");
     		setActionDefinitionId("com.elsanex.designer.hspaceIncrease");
     		setText("Increase");
     		setToolTipText("Increase");
     		setImageDescriptor(DesignerImages.hspaceIncreaseImage);
     		setDisabledImageDescriptor(DesignerImages.hspaceIncreaseDisabledImage);
     		break;
     	case 2:
     		setId("com.elsanex.designer.hspaceDecrease");
     		setActionDefinitionId("com.elsanex.designer.hspaceDecrease");
     		setText("Decrease");
     		setToolTipText("Decrease");
     		setImageDescriptor(DesignerImages.hspaceDecreaseImage);
     		setDisabledImageDescriptor(DesignerImages.hspaceDecreaseDisabledImage);
     		break;
     	case 3:
     		setId("com.elsanex.designer.hspaceRemove");
     		setActionDefinitionId("com.elsanex.designer.hspaceRemove");
     		setText("Remove");
     		setToolTipText("Remove");
     		setImageDescriptor(DesignerImages.hspaceRemoveImage);
     		setDisabledImageDescriptor(DesignerImages.hspaceRemoveDisabledImage);
     		break;
     	}
    }
}
