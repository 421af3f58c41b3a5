package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.GroupRequest;

/**
 * Delete policy of crosstab row and column group parts: removes the group from its folder with
 * the total cells kept for undo (RemoveRowTotalCellsCommand, RemoveColumnTotalCommand).
 */
public class ComponentEditPolicy3 extends ComponentEditPolicy {

    protected Command getDeleteCommand(GroupRequest request) {
        Object group = getHost().getModel();
        if (group instanceof CrosstabRowGroupPart) {
            RemoveRowTotalCellsCommand command = new RemoveRowTotalCellsCommand();
            command.setParent((CrosstabRowGroups) ((DesignNode) group).getParent());
            command.setCell((CrosstabRowGroupPart) group);
            return command;
        }
        RemoveColumnTotalCommand command = new RemoveColumnTotalCommand();
        command.setSource((CrosstabColumnGroupsFolder) ((DesignNode) group).getParent());
        command.setElement((ColumnGroupNode) group);
        return command;
    }
}
