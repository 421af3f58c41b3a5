/*
 * GEF policy that turns a delete request into a DeleteElementCommand removing the host's report
 * field from its parent's folder; the casts require a ReportFieldElement host model under a
 * FieldsFolder parent model.
 */
package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

public final class ComponentDeletePolicy extends ComponentEditPolicy {
    protected final Command getDeleteCommand(GroupRequest request) {
        Object parent = this.getHost().getParent().getModel();
        DeleteElementCommand command = new DeleteElementCommand();
        command.setParent((FieldsFolder) parent);
        command.setChild((ReportFieldElement) this.getHost().getModel());
        return command;
    }
}
