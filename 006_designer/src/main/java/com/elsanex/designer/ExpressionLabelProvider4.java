package com.elsanex.designer;

import net.sf.jasperreports.engine.JRExpression;

import org.eclipse.jface.viewers.LabelProvider;

/**
 * A label provider for expressions that just shows the expression contained within 
 * brackets.
 */
final class ExpressionLabelProvider4 extends LabelProvider
{
	/**
	 * (Overrides {@link LabelProvider#getText(Object)}.)
	 */
	public final String getText(Object o)
	{
		// Any object other than a JRExpression or null throws ClassCastException.
		JRExpression expr = (JRExpression) o;
		if (expr == null)
		{
			return "[]";
		} else
		{
			// An expression whose text is null shows as "[null]".
			return "["
				+ expr.getText()
				+ "]";
		}
	}
}
