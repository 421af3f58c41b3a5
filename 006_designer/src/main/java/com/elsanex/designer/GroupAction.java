package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Groups the selected elements.
 *
 */
public final class GroupAction extends SelectionAction {
    private static String groupId = "com.elsanex.designer.group";

    public GroupAction(IWorkbenchPart part) {
        super(part);
        configure();
    }

    private void configure() {
        setId(groupId);
        setActionDefinitionId(groupId);
        setToolTipText("Group");
        setText("Group");
        setImageDescriptor(DesignerImages.groupElementsIcon);
        refresh();
    }

    /**
     * Enabled only when every selected part has a non-band ElementModel and all of them share the
     * first element's parent.
     */
    protected final boolean calculateEnabled() {
        List selection = getSelectedObjects();
        if(selection == null || selection.isEmpty()) {
            return false;
        }

        Object part1 = selection.get(0);
        if(!(part1 instanceof EditPart)) {
            return false;
        }

        Object model1 = ((EditPart) part1).getModel();
        // The first element may be neither a band nor a crosstab cell.
        if(!(model1 instanceof ElementModel) || model1 instanceof BandNode ||
                model1 instanceof CrosstabCellNode) {
            return false;
        }

        ElementModel model = (ElementModel) model1;
        DesignNode parent = model.getParent();

        // Starts at 1 because the first element's parent is the reference.
        for(int i = 1; i < selection.size(); i++) {
            Object part2 = selection.get(i);
            if(!(part2 instanceof EditPart)) {
                return false;
            }

            Object model2 = ((EditPart) part2).getModel();
            if(!(model2 instanceof ElementModel) || model2 instanceof BandNode) {
                return false;
            }

            ElementModel model21 = (ElementModel) model2;
            if(model21.getParent() != parent) {
                return false;
            }
        }

        return true;
    }

    public final void run() {
        List selection = getSelectedObjects();
        // The casts rely on calculateEnabled having checked every selected object.
        ElementModel[] elements = new ElementModel[selection.size()];
        for(int i = 0; i < selection.size(); i++) {
            EditPart part = (EditPart) selection.get(i);
            elements[i] = (ElementModel) part.getModel();
        }
        ReorderElementsCommand command = new ReorderElementsCommand();
        // All elements share one parent, so the first element's parent serves for all.
        command.setParent(elements[0].getParent());
        command.setElements(elements);
        execute(command);

        ReportEditor editor = (ReportEditor) getWorkbenchPart();
        // The inserted group is read only after execute has run the command.
        editor.selectElement(command.getInsertedGroup());
    }
}
