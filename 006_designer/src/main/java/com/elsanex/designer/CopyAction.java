/*
 * Copy action for the report editor. It is enabled only when every selected edit part holds a
 * copyable DesignNode, and running it puts copies of those nodes on the GEF clipboard. After
 * copying it asks the editor's registered paste action to update, so paste can reflect the new
 * clipboard contents.
 */
package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.ui.actions.Clipboard;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.internal.WorkbenchImages;

public class CopyAction extends SelectionAction {
	
	public CopyAction(IWorkbenchPart part) {
		super(part);
		// initActions must run before refresh, because refresh recomputes the enabled state from
		// the current selection.
		initActions();
		refresh();
	}
		
	protected void initActions() {
		setId(ActionFactory.COPY.getId());
		setToolTipText("Copy");
		setText("Copy");
		setImageDescriptor(WorkbenchImages.getImageDescriptor("IMG_TOOL_COPY"));
		setDisabledImageDescriptor(WorkbenchImages.getImageDescriptor("IMG_TOOL_COPY_DISABLED"));
		setActionDefinitionId("org.eclipse.ui.edit.copy");
	}
	
	/**
	 * Every selected object must be an edit part whose model is a copyable DesignNode. An empty
	 * selection disables the action.
	 */
	protected boolean calculateEnabled() {
        List selectedObjects = getSelectedObjects();
		if (selectedObjects == null || selectedObjects.isEmpty()){
			return false;
		}
        for (int i = 0; i < selectedObjects.size(); i++) {
            Object selectedObject = selectedObjects.get(i);
            if (!(selectedObject instanceof EditPart)) {
            	return false;
            }
            EditPart part = (EditPart) selectedObject;
            Object model = part.getModel();
            if (!(model instanceof DesignNode)) {
            	return false;
            }
            DesignNode designChild = (DesignNode) model;
            if (!designChild.isCopyable()) {
                return false;
            }            
        }
        return true;
	}
	
	public void run() {
		// The casts below rely on calculateEnabled having confirmed that every entry is an
		// EditPart with a DesignNode model.
		List selectedObjects = getSelectedObjects();
        DesignNode[] copyChildren = new DesignNode[selectedObjects.size()];
        for (int i = 0; i < selectedObjects.size(); i++) {
            DesignNode selectedChild = (DesignNode)((EditPart)selectedObjects.get(i)).getModel();
            // Copies keep the selection order, so each array index matches its selection index.
            DesignNode copyChild = selectedChild.copy();
            copyChildren[i] = copyChild;
        }
        Clipboard.getDefault().setContents(copyChildren);

        // Assumes the workbench part is a ReportEditor whose registry holds an UpdatableAction
        // under the paste id; otherwise the cast fails with ClassCastException.
        UpdatableAction pasteAction = (UpdatableAction)((ReportEditor)getWorkbenchPart())
				.getActionRegistry().getAction(ActionFactory.PASTE.getId());
        pasteAction.update();
	}
}
