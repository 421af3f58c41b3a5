package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Action for ungrouping a selected element group. 
 */
public final class UngroupAction extends SelectionAction {
	
	/**
	 * Serves as both the id and the definition id, so the bound command reaches this action.
	 */
	private static String ACTION_ID =
        "com.elsanex.designer.ungroup"; //$NON-NLS-1$
	
    public UngroupAction(IWorkbenchPart part) {
	    super(part);
	    configureAction();
		refresh();
	}
	
	private void configureAction() {
	    setId(ACTION_ID);
	    setActionDefinitionId(ACTION_ID);
		setToolTipText("Ungroup"); //$NON-NLS-1$
		setText("Ungroup"); //$NON-NLS-1$
		setImageDescriptor(DesignerImages.ungroupElementsIcon);			
	}

	/**
	 * Enabled only when exactly one EditPart is selected and its model is an ElementGroupNode that
	 * is not a BandNode or a CrosstabCellNode.
	 */
	protected boolean calculateEnabled() {
		List selection = getSelectedObjects();
		boolean enabled = true;
		if (selection == null || selection.isEmpty()) {
			return false;
		}
		if (selection.size() > 1) {
			return false;
		}
		Object object = selection.get(0);
		if (!(object instanceof EditPart)) {
			return false;
		}
		EditPart editPart = (EditPart)object;
		Object model = editPart.getModel();
		if (model instanceof ElementGroupNode && !(model instanceof BandNode)
				&& !(model instanceof CrosstabCellNode)) {
			// Any further restrictions on whether an ElementGroupNode can
			// be ungrouped should be done here!
		}
		else {
			enabled = false;
		}
		return enabled;
	}

	public void run() {
		List selection = getSelectedObjects();
		// These casts rely on calculateEnabled having held for the current selection.
		EditPart selectedPart = (EditPart)selection.get(0);
		ElementGroupNode group = (ElementGroupNode)selectedPart.getModel();
		ChildReorderCommand command = new ChildReorderCommand();
		command.setElement(group);
		command.setOwner(group.getParent());
		// Runs on the command stack. The editor then selects the command's children, which
		// requires the part to be a ReportEditor.
		execute(command);
		((ReportEditor)getWorkbenchPart())
			.selectElements(command.getChildren());
	}

}
