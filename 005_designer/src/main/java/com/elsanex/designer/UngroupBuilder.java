/*
 * Undoable command that ungroups a group. It removes the group from its container and moves the
 * group's elements into the container at the group's former position, keeping their order.
 * setContainer and setGroup must be called before execute.
 */
package com.elsanex.designer;

import java.util.List;

import org.eclipse.gef.commands.Command;

public class UngroupBuilder extends Command 
{
	private ReportElementNode container; 
	private ElementGroupPart group;
	private int index;
	private Designable[] removedElements;
	
	public void setContainer(ReportElementNode container)
	{
		this.container = container;
	}
	
	public void setGroup(ElementGroupPart group)
	{
		this.group = group;
	}
	
	public Designable[] getRemovedElements()
	{
		return removedElements;
	}
	
	public void execute()
	{
		index = container.indexOfChild(group);
		container.removeChild(group);

		List children = group.getElements();
		
		removedElements = new Designable[children.size()];
		
		// Walking backward and inserting each element at the same index keeps the original order;
		// for example, a, b, c at index 2 end up as a, b, c at positions 2 to 4.
		for (int i = children.size() - 1; i >= 0; i--)
		{
			Designable e = (Designable) children.get(i);
			removedElements[i] = e;
			group.removeElement(e);
			container.insertChild(index, e);
		}
	}
	
	public void redo()
	{
		// Repeats execute using the saved elements and index, detaching them from the group before
		// the group leaves the container.
		for (int i = removedElements.length - 1; i >= 0 ; i--)
		{
			group.removeElement(removedElements[i]);
		}
		
		container.removeChild(group);
		
		for (int i = removedElements.length - 1; i >= 0 ; i--)
		{
			container.insertChild(index, removedElements[i]);
		}
	}
	
	public void undo()
	{
		// Takes the elements out of the container, puts the group back at its saved index, then
		// re-adds the elements to the group from first to last.
		for (int i = 0; i < removedElements.length; i++)
		{
			container.removeChild(removedElements[i]);
		}
		
		container.insertChild(index, group);
		
		for (int i = 0; i < removedElements.length; i++)
		{
			group.addElement(removedElements[i]);
		}
	}
}
