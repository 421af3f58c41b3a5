/*
 * Action that runs one text operation code on a text viewer's operation target, enabled only while
 * the target can perform that operation. The target is captured once at construction, and a null
 * target keeps the action disabled and makes run do nothing.
 */
package com.elsanex.designer;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.ui.texteditor.IUpdate;

public final class TextOperationAction extends Action implements IUpdate {
    
    private int operationCode = -1;
    private ITextOperationTarget operationTarget;

    public TextOperationAction(ITextViewer viewer, int operationCode) {
        this.operationCode = operationCode;
        this.operationTarget = viewer.getTextOperationTarget();
        update();
    }

    public void update() {
        boolean wasEnabled = isEnabled();
        boolean isEnabled = (operationTarget != null && operationTarget.canDoOperation(operationCode));
        setEnabled(isEnabled);
        // Enablement is recomputed on each update call, and this change event fires only when the
        // state flips.
        if (wasEnabled != isEnabled)
            firePropertyChange(ENABLED, wasEnabled ? Boolean.TRUE : Boolean.FALSE, isEnabled ? Boolean.TRUE : Boolean.FALSE);
    }

    public void run () {
        if (operationCode != -1 && operationTarget != null)
            operationTarget.doOperation(operationCode);
    }
}
