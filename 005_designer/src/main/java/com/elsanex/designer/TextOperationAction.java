package com.elsanex.designer;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.ui.texteditor.IUpdate;

/**
 * This is an action, where the action's behaviour can be defined by a given ITextOperation code, if this operation is
 * enabled on a given ITextOperationTarget. The action uses the target's state and plugs into the target's execution.
 */
public class TextOperationAction extends Action implements IUpdate {
	
	private ITextOperationTarget operationTarget;
	/**
	 * -1 marks no operation; run then does nothing.
	 */
	private int operationCode = -1;
	
	public TextOperationAction(ITextViewer viewer, int operationCode) {
		
		this.operationCode = operationCode;
		operationTarget = viewer.getTextOperationTarget();
		// The initial enabled state comes from the target; with no target the action is disabled.
		update();
	}
	
	public void update() {
		boolean oldState = isEnabled();
		boolean newState = operationTarget != null && operationTarget.canDoOperation(operationCode);
		
		setEnabled(newState);
		
		// The change is fired explicitly only when the state actually flips, so listeners are not
		// notified of no-op updates.
		if (oldState != newState) {
			firePropertyChange(ENABLED,
					oldState ? Boolean.TRUE : Boolean.FALSE,
					newState ? Boolean.TRUE : Boolean.FALSE);
		}
		
	}
	
	public void run() {
		if (operationCode != -1 && operationTarget != null) {
			operationTarget.doOperation(operationCode);
		}
	}
	
}
