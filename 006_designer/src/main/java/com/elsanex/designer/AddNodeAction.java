package com.elsanex.designer;

import org.eclipse.ui.IWorkbenchPart;

/**
 * An action that adds a new node of one class (created with its no-argument constructor) to the
 * selected node, when that node is a target for it.
 */
public abstract class AddNodeAction extends ElementAction {

    public AddNodeAction(IWorkbenchPart part) {
        super(part);
    }

    /** True when a new node can be added to the focused node. */
    protected abstract boolean isTarget(Object focusNode);

    /** The class of the node to add. */
    protected abstract Class getNodeClass();

    protected final boolean isApplicable(Object hostNode) {
        return isTarget(hostNode);
    }

    protected final Class getModelType() {
        return getNodeClass();
    }
}
