/*
 * An undoable command that swaps a subreport's parameters for a new set of nodes. It snapshots the
 * current nodes at construction so undo can put them back.
 */
package com.elsanex.designer;

import java.util.List;

import org.eclipse.gef.commands.Command;

/**
 * Replaces the parameters of a SubreportElement with imported ones.
 */
public final class ImportParametersCommand extends Command
{
	private SubreportElement owner;
	private SubreportParameterNode[] previousChildren;
	private SubreportParameterNode[] newChildren;
	public ImportParametersCommand(SubreportElement owner, SubreportParameterNode[] newChildren)
	{
		this.owner = owner;
		this.newChildren = newChildren;
		// The nodes are copied into an array because setChildren clears the live list; a plain
		// reference to that list would be empty by the time undo runs.
		List previousList = owner.getParametersFolder().getChildren();
		this.previousChildren = (SubreportParameterNode[])previousList.toArray(
				new SubreportParameterNode[previousList.size()]);
	}
	public void execute()
	{
		// setChildren clears the subreport's parameter map and re-adds each given parameter.
		owner.getParametersFolder().setChildren(newChildren);
	}
	public void undo()
	{
		owner.getParametersFolder().setChildren(previousChildren);
	}
	public void redo()
	{
		execute();
	}
	/**
	 * @see org.eclipse.gef.commands.Command#getLabel()
	 */
	public String getLabel()
	{
		return "Import Parameters";
	}
}
