/*
 * SWT modify listener that forwards each text change in its widget to the owning ScientificFormat
 * through notifyListener.
 */
package com.elsanex.designer;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

final class ScientificFormatModifyListener implements ModifyListener {	
	
	private ScientificFormat owner;

	ScientificFormatModifyListener(ScientificFormat owner) {
		super();
		this.owner = owner;
	}

	public final void modifyText(ModifyEvent event) {
		owner.notifyListener();
	}
	
}
