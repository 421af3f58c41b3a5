package com.elsanex.designer.editors;

import com.elsanex.designer.ExpressionHolder2;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.sf.jasperreports.engine.design.JRDesignExpression;

import org.eclipse.gef.requests.CreationFactory;

/**
 * A GEF CreationFactory responsible for creating new {@link ExpressionHolder2}
 * instances initialised with a "new Date()" expression and the system's
 * default medium time pattern.
 */
final class DateExpressionFactory
	implements CreationFactory
{
	/**
	 * Creates and returns a new {@link ExpressionHolder2}.
	 * @return ExpressionHolder2
	 */
	public Object getNewObject()
	{
		// The expression evaluates to the current date when the report is filled.
		ExpressionHolder2 holder = new ExpressionHolder2();
		JRDesignExpression expr = new JRDesignExpression();
		expr.setValueClass(Date.class);
		expr.setText("new Date()");
		holder.setExpression(expr);
		// The pattern is set only when the locale's formatter is a SimpleDateFormat; otherwise the
		// holder keeps its default pattern.
		DateFormat df = DateFormat.getTimeInstance(DateFormat.MEDIUM);
		if (df instanceof SimpleDateFormat)
		{
			holder.setPattern(((SimpleDateFormat)df).toPattern());
		}
		return holder;
	}

	/**
	 * @return the class type of objects created by this factory
	 */
	public Object getObjectType()
	{
		return ExpressionHolder2.class;
	}
}
