package com.elsanex.designer;

/** Tree container policy: reorders the children of the host's model node; the host's container policy creates them. */
public class ReportTreeContainerEditPolicy extends TreeContainerEditPolicy {

    /**
     * A node dragged onto the host in the outline (a chart onto a multi-axis chart's axis) moves
     * there; it leaves its old parent here, since the band's outline part orphans no children.
     */
    protected org.eclipse.gef.commands.Command getAddCommand(org.eclipse.gef.requests.ChangeBoundsRequest request) {
        org.eclipse.gef.commands.CompoundCommand command = new org.eclipse.gef.commands.CompoundCommand("Reparent Element");
        java.util.List parts = request.getEditParts();
        for (int i = 0; i < parts.size(); i++) {
            DesignNode child = (DesignNode) ((org.eclipse.gef.EditPart) parts.get(i)).getModel();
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
