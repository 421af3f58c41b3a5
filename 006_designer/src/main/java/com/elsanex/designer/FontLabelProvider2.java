package com.elsanex.designer;

import net.sf.jasperreports.engine.JRFont;

import org.eclipse.jface.viewers.LabelProvider;

/**
 * A label provider for Font objects
 * 
 *
 */
public final class FontLabelProvider2 extends LabelProvider
{
	/** A simple ILabelProvider for fonts. */
	public static final LabelProvider INSTANCE = new FontLabelProvider2();

	/**
	 * Use {@link #INSTANCE}.
	 */
	private FontLabelProvider2()
	{
	}

	/**
	 * (Overrides {@link LabelProvider#getText(Object)}.)
	 */
	public final String getText(Object o)
	{
		// The label is the name and size in brackets, for example "[Arial, 10]". A null font shows
		// "[]".
		JRFont font = (JRFont) o;
		if (font == null)
		{
			return "[]";
		} else
		{
			return "["
				+ font.getFontName()
				+ ", "
				+ font.getSize()
				+ "]";
		}
	}

}
