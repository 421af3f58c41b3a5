/*
 * Undoable command that sets an element's location and size, remembering the previous values so
 * undo can restore them.
 */
package com.elsanex.designer;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;

/**
 * Moves or resizes an element.
 */
public class MoveResizeCommand extends Command
{
	private Point oldLocation;
	private Dimension oldSize;

	private Point newLocation;
	private Dimension newSize;
	private ReportElement2 target;

	public void setTarget(ReportElement2 target)
	{
		this.target = target;
	}

	public void setNewLocation(Point newLocation)
	{
		this.newLocation = newLocation;
	}

	public void setNewSize(Dimension newSize)
	{
		this.newSize = newSize;
	}

	public void setNewBounds(Rectangle newBounds)
	{
		setNewLocation(newBounds.getLocation());
		setNewSize(newBounds.getSize());
	}

	public void execute()
	{
		// Old values are read at execute time, so they reflect the element's state just before the
		// change.
		oldLocation = target.getLocation();
		oldSize = target.getSize();
		target.setLocation(newLocation);
		target.setSize(newSize);
	}

	public void redo()
	{
		target.setLocation(newLocation);
		target.setSize(newSize);
	}

	public void undo()
	{
		target.setLocation(oldLocation);
		target.setSize(oldSize);
	}

	public String getLabel()
	{
		// Compares sizes only and needs execute to have run first; 100x20 to 100x20 gives Move,
		// 100x20 to 120x20 gives Resize.
		return oldSize.equals(newSize) ? "Move" : "Resize";
	}
}
