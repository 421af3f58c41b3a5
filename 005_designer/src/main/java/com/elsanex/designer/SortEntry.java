package com.elsanex.designer;

/**
 * Used to store information about an element during reordering.
 */
public class SortEntry implements Comparable
{
	/**
	 * Sorts ascending by index; subtracting list indices cannot overflow.
	 */
	public Designable item;
	public int index;
	
	public SortEntry(Designable i, int idx)
	{
		item = i;
		index = idx;
	}
	
	public int compareTo(Object obj)
	{
		SortEntry e = (SortEntry) obj;
		return index - e.index;
	}
}
