package com.elsanex.designer;

import org.eclipse.gef.ui.palette.PaletteCustomizer;

/**
 * Palette customizer that neither saves nor reverts anything.
 */
public class NoOpPaletteCustomizer extends PaletteCustomizer
{
	public void revertToSaved()
	{
		// Ignore.
	}
	
	public void save()
	{
		// Ignore.
	}
}
