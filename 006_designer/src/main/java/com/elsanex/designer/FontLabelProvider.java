/*
 * Labels a JRFont with the name of the matching entry in the open report's font registry. It
 * returns an empty string when the element is null or no entry matches.
 */
package com.elsanex.designer;

import net.sf.jasperreports.engine.JRFont;

import org.eclipse.jface.viewers.LabelProvider;

final class FontLabelProvider extends LabelProvider
{
	public final String getText(Object element)
	{
		final String text;
		if (element == null)
			text = "";
		else
		{
			final ElementModel3 em = DesignerPlugin.
					getDesignerEditor().getReportModel().getFontRegistry().findByFont((JRFont)element);
			if (em == null)
				text = "";
			else
				text = em.getName2();
		}
		return text;
	}

}
