/*
 * SWT listener that makes the designer part lay itself out again, with true passed to layout, on
 * every event.
 */
package com.elsanex.designer;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class LayoutListener implements Listener {

	private DesignerPart part;
	
	LayoutListener(DesignerPart part) {
		this.part = part;
	}
	
	/**
	 * Lays out the part again.
	 */
	public final void handleEvent(Event e) {
		part.layout(true);
	}

}
