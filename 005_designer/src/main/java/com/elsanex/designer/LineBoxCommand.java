package com.elsanex.designer;

import net.sf.jasperreports.engine.JRLineBox;

import org.eclipse.gef.commands.Command;

/**
 * Command to update the border (line box) of a node.
 * 
 * @see LineBoxHolder
 */
public class LineBoxCommand extends Command
{
	private LineBoxHolder holder;
	
	private JRLineBox newBox;
	private JRLineBox oldBox;
	
	/**
	 * Create a command to update the border on a node.
	 * 
	 * @param model The node that holds the border to be updated.
	 * @param newBox The new border.
	 */
	public LineBoxCommand(LineBoxHolder model, JRLineBox newBox)
	{
		this.holder = model;
		this.newBox = newBox;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#execute()
	 */
	public void execute()
	{
		// The current border is copied at execute time rather than construction, so undo restores
		// the state just before this execution.
		oldBox = LineBoxData.cloneBox(holder.getLineBox2());
		holder.setLineBox(newBox);
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#undo()
	 */
	public void undo()
	{
		// Redo reapplies the same newBox instance rather than a copy.
		holder.setLineBox(oldBox);
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#redo()
	 */
	public void redo()
	{
		holder.setLineBox(newBox);
	}
}
