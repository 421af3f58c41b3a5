/*
 * Named page dimensions converted from millimetres to points, with a display name that combines
 * both units.
 */
package com.elsanex.designer;

public class PageSize
{
	private String name;
	/**
	 * -1 marks an unknown dimension, as used by the custom size.
	 */
	private int width = -1;
	private int height = -1;
	
	public PageSize(String imperialName, int widthMm, int heightMm, String widthHeightInches)
	{
		if(widthMm != -1) width = Units.mmToPoints(widthMm);
		if(heightMm != -1) height = Units.mmToPoints(heightMm);
		// Example: Letter with 216 and 279 gets the name Letter, 216 x 279mm, 8.5 x 11.0 followed
		// by an inch mark; a -1 width keeps the bare name.
		if(width != -1)
		{
			StringBuffer buf = new StringBuffer();
			buf.append(imperialName).append(", ");
			buf.append(widthMm).append(" x ").append(heightMm).append("mm, ");
			buf.append(widthHeightInches).append('"');
			name = buf.toString();
		}
		else
		{
			name = imperialName;
		}
	}

	public String getName()
	{
		return name;
	}
	
	public int getWidth()
	{
		return width;
	}
	
	public int getHeight()
	{
		return height;
	}
}
