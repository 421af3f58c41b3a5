package com.elsanex.designer.graphics;

import org.eclipse.draw2d.LightweightSystem;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Canvas;

/**
 * Lightweight system that paints through a PaintUpdateManager.  
 */
public final class ReportLightweightSystem extends LightweightSystem {

	/** Constructor */
	public ReportLightweightSystem() {
		super();
		setUpdateManager(new PaintUpdateManager());
	}

	/** Sets the control for the lightweight system */
	public final void setControl(Canvas canvas) {
		// The graphics source is installed before the base class attaches the canvas. A null
		// canvas skips it.
		if (canvas != null) {
			getUpdateManager().setGraphicsSource(new CanvasGraphicsSource(canvas));
		}
		super.setControl(canvas);
	}
	
	/** Paints the appropriate figures into the specified graphics */
	public final void paint(GC gc) {
		((PaintUpdateManager)getUpdateManager()).paint(gc);
	}
}
