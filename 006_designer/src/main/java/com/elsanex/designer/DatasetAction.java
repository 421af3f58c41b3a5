package com.elsanex.designer;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

/** An action on the one selected dataset (the report's main dataset or a subdataset). */
abstract class DatasetAction extends SelectionAction {

    DatasetAction(IWorkbenchPart part) {
        super(part);
    }

    /** The selected dataset designer, or null. */
    protected final BaseDesigner getSelectedDataset() {
        List selection = getSelectedObjects();
        if (selection == null || selection.size() != 1 || !(selection.get(0) instanceof EditPart)) {
            return null;
        }
        Object model = ((EditPart) selection.get(0)).getModel();
        return model instanceof BaseDesigner ? (BaseDesigner) model : null;
    }

    protected boolean calculateEnabled() {
        return getSelectedDataset() != null;
    }

    /** Sets a property of the dataset through the command stack (undoable). */
    protected final void setDatasetProperty(BaseDesigner dataset, String property, Object value) {
        PropertyChangeCommand command = new PropertyChangeCommand();
        command.setPropertySource(dataset);
        command.setPropertyName(property);
        command.setNewValue(value);
        execute(command);
    }
}
