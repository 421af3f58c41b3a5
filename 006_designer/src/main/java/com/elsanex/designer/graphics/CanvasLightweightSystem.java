package com.elsanex.designer.graphics;

import org.eclipse.draw2d.LightweightSystem;
import org.eclipse.swt.widgets.Canvas;

/**
 * Performs double buffering through an off screen graphics source.
 */
public final class CanvasLightweightSystem extends LightweightSystem
{
	/**
	 * A null canvas leaves the existing graphics source in place; only super.setControl runs.
	 */
	public final void setControl(Canvas c)
	{
		if (c != null)
		{
			getUpdateManager().setGraphicsSource(new CanvasGraphicsSource(c));
		}

		super.setControl(c);
	}
}
