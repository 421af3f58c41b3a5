/*
 * Puts the selected report elements into a new group. calculateEnabled accepts a selection only
 * when every entry is an EditPart over an ElementModel, none is a band, the first is not a
 * crosstab cell, and all share the first element's parent. run then hands the elements to a
 * ReorderElementsCommand and selects the group that command inserted.
 */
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

    protected final boolean calculateEnabled() {
        List selection = getSelectedObjects();
        if(selection == null || selection.isEmpty()) {
            return false;
        }

        Object firstPart = selection.get(0);
        if(!(firstPart instanceof EditPart)) {
            return false;
        }

        Object firstModel = ((EditPart) firstPart).getModel();
        if(!(firstModel instanceof ElementModel) || firstModel instanceof BandNode ||
                firstModel instanceof CrosstabCellNode) {
            return false;
        }

        ElementModel firstElement = (ElementModel) firstModel;
        // Parents are compared by identity, so elements under two different parents never group
        // together. A single selected element is accepted.
        DesignNode parent = firstElement.getParent();

        for(int i = 1; i < selection.size(); i++) {
            Object part = selection.get(i);
            if(!(part instanceof EditPart)) {
                return false;
            }

            Object model = ((EditPart) part).getModel();
            if(!(model instanceof ElementModel) || model instanceof BandNode) {
                return false;
            }

            ElementModel element = (ElementModel) model;
            if(element.getParent() != parent) {
                return false;
            }
        }

        return true;
    }

    public final void run() {
        List selection = getSelectedObjects();
        ElementModel[] elements = new ElementModel[selection.size()];
        for(int i = 0; i < selection.size(); i++) {
            EditPart part = (EditPart) selection.get(i);
            elements[i] = (ElementModel) part.getModel();
        }
        ReorderElementsCommand command = new ReorderElementsCommand();
        // The first element's parent is used for all of them, since the enabled check required the
        // same parent across the whole selection.
        command.setParent(elements[0].getParent());
        command.setElements(elements);
        execute(command);

        // The inserted group exists only after execute has run the command, so it is read
        // afterwards. The workbench part must be a ReportEditor or the cast fails.
        ReportEditor editor = (ReportEditor) getWorkbenchPart();
        editor.selectElement(command.getInsertedGroup());
    }
}
