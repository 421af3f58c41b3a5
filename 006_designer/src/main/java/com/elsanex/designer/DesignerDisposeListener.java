/*
 * Calls its DesignerPart's dispose when the SWT widget it listens to is disposed, which ties the
 * part's cleanup to that widget.
 */
package com.elsanex.designer;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

final class DesignerDisposeListener
	implements DisposeListener
{
	private DesignerPart owner;
	
	/*package*/ DesignerDisposeListener(DesignerPart owner)
	{
		this.owner = owner;
	}
	
	public final void widgetDisposed(DisposeEvent e)
	{
		owner.dispose();
	}
}
