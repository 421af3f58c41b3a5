/*
 * Disposes the owning combo contribution item when the widget this listener is registered on is
 * disposed, so the item's cleanup follows that widget's lifetime.
 */
package com.elsanex.designer;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

final class WidgetDisposeListener implements DisposeListener {
	
	private ComboContributionItem owner;


	WidgetDisposeListener(ComboContributionItem owner) {
		super();
		this.owner = owner;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.DisposeListener#widgetDisposed(org.eclipse.swt.events.DisposeEvent)
	 */
	public final void widgetDisposed(DisposeEvent event) {
		owner.dispose();
	}
	
}
