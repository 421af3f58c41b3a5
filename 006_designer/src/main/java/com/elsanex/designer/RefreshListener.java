/*
 * Resets its band node on every property change it receives, whatever property changed and
 * whatever its values.
 */
package com.elsanex.designer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class RefreshListener implements PropertyChangeListener
{
	private BandNode target;

	RefreshListener(BandNode band)
	{
		target = band;
	}

	public final void propertyChange(PropertyChangeEvent e)
	{
		target.reset();
	}
}
