/*
 * Fixed table of standard page sizes, built once in a static block and ending with a custom entry
 * whose width and height stay -1. Lookup by dimensions scans the table in order and falls back to
 * the custom entry or its index, so findSize never returns null. getNames supplies labels in table
 * order, so a combo index can be passed straight to getSize.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

/**
 * A collection of standard page sizes.  Uses points as its base unit.
 */
public class PageSizes
{
	private static PageSize[] sizes;
	private static String[] names;
	/**
	 * Created before the static block runs, because static initializers execute in textual order,
	 * so the block can add this same instance.
	 */
	private static PageSize custom = new PageSize("Custom", -1, -1, null);
	/**
	 * Position of the custom entry, which is the last one; set at the end of the static block.
	 */
	private static int customIndex;
	static
	{
		List list = new ArrayList();
		list.add(new PageSize("Letter",          216, 279, "8.5 x 11.0"));
		list.add(new PageSize("Tabloid",         279, 432, "11.0 x 17.0"));
		list.add(new PageSize("Legal",           216, 356, "8.5 x 14.0"));
		list.add(new PageSize("Statement",       140, 216, "5.5 x 8.5"));
		list.add(new PageSize("Executive",       184, 267, "7.25 x 10.5"));
		list.add(new PageSize("A3",              297, 420, "11.7 x 16.5"));
		list.add(new PageSize("A4",              210, 297, "8.25 x 11.7"));
		list.add(new PageSize("A5",              148, 210, "5.8 x 8.25"));
		list.add(new PageSize("B4",              250, 354, "9.8 x 14.0"));
		list.add(new PageSize("B5",              182, 257, "7.2 x 10.1"));

		list.add(new PageSize("Envelope #9",      98, 225, "3 7/8 x 8 7/8"));
		list.add(new PageSize("Envelope #10",    105, 241, "4 1/8 x 9 1/2"));
		list.add(new PageSize("Envelope #11",    114, 263, "4 1/2 x 10 3/8"));
		list.add(new PageSize("Envelope #14",    127, 292, "5.0 x 11.5"));
		list.add(new PageSize("Envelope DL",     110, 220, "3 4.33 x 8.66"));
		list.add(new PageSize("Envelope C3",     324, 458, "12.75 x 18.0"));
		list.add(new PageSize("Envelope C4",     229, 324, "9.0 x 12.75"));
		list.add(new PageSize("Envelope C5",     162, 229, "6.4 x 9.0"));
		list.add(new PageSize("Envelope C6",     114, 162, "4.5 x 6.4"));
		list.add(new PageSize("Envelope C65",    114, 229, "4.5 x 9.0"));
		list.add(new PageSize("Envelope Monarch", 98, 190, "3 7/8 x 7 1/2"));
		list.add(new PageSize("Envelope Personal",98, 165, "3 5/8 x 6 1/2"));
		// Added last so the standard sizes come first in the names list.
		list.add(custom);
		sizes = new PageSize[list.size()];
		list.toArray(sizes);
		customIndex = list.indexOf(custom);
	}
	
	private PageSizes() {}
		
	public static PageSize getCustom()
	{
		return custom;
	}
	
	/**
	 * Return the size matching the given dimensions and -1 x -1 if no such
	 * size exists.
	 */
	public static PageSize findSize(int width, int height)
	{
		// Comparison is on point values: Letter matches mmToPoints(216) by mmToPoints(279), not
		// the millimetre numbers.
		PageSize defaultSize = custom;
		for(int index=0; index<sizes.length; index++)
		{
			PageSize pageSize = sizes[index];
			if(pageSize.getWidth() == width && pageSize.getHeight() == height)
			{
				defaultSize = pageSize;
				// The first match wins, so if two entries share dimensions the earlier one is
				// returned.
				break;
			}
		}
		return defaultSize;
	}
	
	/**
	 * Return the index of the size matching the given dimensions and
	 * the index of the custom size if no such size was found.
	 */
	public static int indexOf(int width, int height)
	{
		// Same scan as findSize, but it returns the position instead of the entry.
		int defaultIndex = customIndex;
		for(int index=0; index<sizes.length; index++)
		{
			PageSize pageSize = sizes[index];
			if(pageSize.getWidth() == width && pageSize.getHeight() == height)
			{
				defaultIndex = index;
				break;
			}
		}
		return defaultIndex;
	}

	public static PageSize getSize(int index)
	{
		// The index is not checked; a value outside 0 to the table length minus one throws
		// ArrayIndexOutOfBoundsException.
		return sizes[index];
	}
	
	public static String[] getNames()
	{
		// Built on the first call and the same array is returned afterwards, so all callers share
		// it.
		if(names == null)
		{
			names = new String[sizes.length];
			for(int i=0; i<sizes.length; i++)
			{
				names[i] = sizes[i].getName();
			}
		}
		return names;
	}
}
