package com.elsanex.designer;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.requests.ChangeBoundsRequest;

/** Tree container policy: reorders the children of the host's model node; the host's container policy creates them. */
public class ReportTreeContainerEditPolicy extends TreeContainerEditPolicy {

    /**
     * A node dragged onto the host in the outline (a chart onto a multi-axis chart's axis) moves
     * there; it leaves its old parent here, since the band's outline part orphans no children.
     */
    protected Command getAddCommand(ChangeBoundsRequest request) {
        CompoundCommand command = new CompoundCommand("Reparent Element");
        List parts = request.getEditParts();
        for (int i = 0; i < parts.size(); i++) {
            DesignNode child = (DesignNode) ((EditPart) parts.get(i)).getModel();
            DeleteElementCommand delete = new DeleteElementCommand();
            delete.setParent(child.getParent());
            delete.setChild(child);
            InsertElementCommand insert = new InsertElementCommand();
            insert.setParent((DesignNode) getHost().getModel());
            insert.setChild(child);
            command.add(delete);
            command.add(insert);
        }
        return command;
    }
}
