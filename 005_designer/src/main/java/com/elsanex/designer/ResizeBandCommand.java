/*
 * Undoable command that changes a band's height. setBand must be called before setDelta, which
 * computes and clamps the target height from the band's current height; execute records the old
 * height so undo can restore it, and redo reapplies the stored target.
 */
package com.elsanex.designer;

import org.eclipse.gef.commands.Command;

public class ResizeBandCommand extends Command
{
	private int originalHeight;
	private int newHeight;
	private BandPart band;

	/**
	 * @see org.eclipse.gef.commands.Command#execute()
	 */
	public void execute()
	{
		originalHeight = band.getHeight3();
		band.setHeight3(newHeight);
	}

	/**
	 * @see org.eclipse.gef.commands.Command#redo()
	 */
	public void redo()
	{
		band.setHeight3(newHeight);
	}

	/**
	 * @see org.eclipse.gef.commands.Command#undo()
	 */
	public void undo()
	{
		band.setHeight3(originalHeight);
	}

	/**
	 * Sets the new size difference
	 */
	public void setDelta(int delta)
	{
		// Example: height 50, delta -40 and minimum 20 give 10, which is raised to 20.
		newHeight = band.getHeight3() + delta;
		int min = band.getMinHeight();
		if (newHeight < min)
		{
			newHeight = min;
		}
	}

	public void setBand(BandPart band)
	{
		this.band = band;
	}

	/**
	 * @see org.eclipse.gef.commands.Command#getLabel()
	 */
	public String getLabel()
	{
		return "Resize "+band.getQualifiedName()+" band";
	}
}
