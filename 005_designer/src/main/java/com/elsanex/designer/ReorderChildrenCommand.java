/*
 * Undoable command that moves chosen children of one container into a new ElementGroupPart placed
 * where the earliest of them stood. execute records each child's index, sorts the entries by index
 * and creates the group, then redo does the move. undo empties the group, removes it and reinserts
 * the children at their recorded indices in ascending order.
 */
package com.elsanex.designer;

import java.util.Arrays;

import org.eclipse.gef.commands.Command;

/**
 * This command is used to group one or more elements that have the same parent.
 */
public class ReorderChildrenCommand extends Command
{
	private ReportElementNode container;
	private Designable[] children;
	private SortEntry[] entries;
	private ElementGroupPart removed;
	
	/**
	 * Common constructor.
	 */
	public ReorderChildrenCommand()
	{
		super();
	}
	
	public void setContainer(ReportElementNode container)
	{
		this.container = container;
	}
	
	public void setChildren(Designable[] childArray)
	{
		this.children = childArray;
	}

	public ElementGroupPart getRemoved()
	{
		return removed;
	}
	
	//-- Command ----------------------------------------------------------------------------------
	
	public void execute()
	{
		entries = new SortEntry[children.length];
		for(int i=0; i<children.length; i++)
		{
			entries[i] = new SortEntry(children[i], container.indexOfChild(children[i]));
		}
		Arrays.sort(entries);
		removed = new ElementGroupPart();
		redo();
	}

	public void redo()
	{
		for(int i=0; i<entries.length; i++)
		{
			container.removeChild(entries[i].item);
		}
		// Indices were recorded before the removals, so the position is clamped to the current
		// size. Example: with children at 2 and 5 out of 6, 4 remain and the group goes at 2.
		container.insertChild(Math.min(container.getChildren().size(), entries[0].index), removed);
		for(int i=0; i<entries.length; i++)
		{
			removed.addChild(entries[i].item);
		}
	}

	public void undo()
	{
		for(int i=0; i<entries.length; i++)
		{
			removed.removeChild(entries[i].item);
		}
		container.removeChild(removed);
		for(int i=0; i<entries.length; i++)
		{
			// Ascending order matters: reinserting index 2 first keeps index 5 valid for the next
			// insert.
			container.insertChild(entries[i].index, entries[i].item);
		}
	}
}
