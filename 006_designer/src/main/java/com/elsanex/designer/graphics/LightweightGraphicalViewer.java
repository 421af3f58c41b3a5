/*
 * Scrolling GEF viewer whose lightweight system comes from the Compatibility singleton instead of
 * being built by the viewer itself.
 */
package com.elsanex.designer.graphics;

import com.elsanex.designer.compatibility.Compatibility;

import org.eclipse.draw2d.LightweightSystem;
import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;

public final class LightweightGraphicalViewer
	extends ScrollingGraphicalViewer
{
	protected final LightweightSystem createLightweightSystem()
	{
		return Compatibility.getInstance().createLightweightSystem();
	}
}
