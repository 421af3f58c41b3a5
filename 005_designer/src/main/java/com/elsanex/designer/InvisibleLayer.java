package com.elsanex.designer;

import org.eclipse.draw2d.Layer;
import org.eclipse.draw2d.geometry.Dimension;

/**
 * Disabled, transparent layer with a minimal preferred size.
 */
public class InvisibleLayer extends Layer
{
	
	public InvisibleLayer()
	{
		super();
		setEnabled(false);
		setOpaque(false);
		// Reports a preferred size of only 1 by 1 pixel to its parent.
		setPreferredSize(new Dimension(1, 1));
	}
}
