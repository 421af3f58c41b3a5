/*
 * A scrolling GEF graphical viewer that takes its lightweight system from the shared Compatibility
 * singleton rather than building the default one.
 */
package com.elsanex.designer;

import com.elsanex.designer.compatibility.Compatibility;

import org.eclipse.draw2d.LightweightSystem;
import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;

public class CompatibilityGraphicalViewer extends ScrollingGraphicalViewer {
	
	/* (non-Javadoc)
	 * @see org.eclipse.gef.ui.parts.GraphicalViewerImpl#createLightweightSystem()
	 */
	public LightweightSystem createLightweightSystem() {
		return Compatibility.getInstance().createLightweightSystem();
	}

}
