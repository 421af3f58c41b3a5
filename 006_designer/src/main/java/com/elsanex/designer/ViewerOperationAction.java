package com.elsanex.designer;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.text.ITextOperationTarget;

/** An edit action (undo, cut, copy, paste, select all, content assist ...) run as a text-viewer operation. */
public class ViewerOperationAction extends Action {

    private final ITextOperationTarget target;
    private final int operation;

    public ViewerOperationAction(ITextOperationTarget target, int operation) {
        this.target = target;
        this.operation = operation;
    }

    public void run() {
        if (target.canDoOperation(operation)) {
            target.doOperation(operation);
        }
    }

    /** Enabled while the viewer can do the operation. */
    public void update() {
        setEnabled(target.canDoOperation(operation));
    }
}
