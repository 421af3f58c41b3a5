package com.elsanex.designer;

import org.eclipse.gef.ui.actions.DeleteAction;
import org.eclipse.ui.IWorkbenchPart;

/** Deletes the selected elements and nodes of the report (undoable). */
public class DeleteSelectionAction extends DeleteAction {

    public DeleteSelectionAction(IWorkbenchPart part) {
        super(part);
        setActionDefinitionId("org.eclipse.ui.edit.delete");
    }
}
