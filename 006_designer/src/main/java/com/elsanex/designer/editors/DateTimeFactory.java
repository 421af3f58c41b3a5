/*
 * Creation factory for an ExpressionHolder2 whose Date expression evaluates to the current time
 * when the report fills, with a display pattern taken from the default locale.
 */
package com.elsanex.designer.editors;

import com.elsanex.designer.ExpressionHolder2;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.sf.jasperreports.engine.design.JRDesignExpression;

import org.eclipse.gef.requests.CreationFactory;

final class DateTimeFactory implements CreationFactory {

	public final Object getNewObject() {
		final ExpressionHolder2 holder;
		final JRDesignExpression exp;
		holder = new ExpressionHolder2();
		exp = new JRDesignExpression();
		exp.setValueClass(Date.class);
		exp.setText("new Date()");
		holder.setExpression(exp);
		{
			DateFormat format;
			// Short date with medium time; the pattern is only stored when the JDK returns a
			// SimpleDateFormat, otherwise the holder keeps no pattern.
			format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
			if (format instanceof SimpleDateFormat) {
				SimpleDateFormat simpleFormat;
				simpleFormat = (SimpleDateFormat) format;
				holder.setPattern(simpleFormat.toPattern());
			}
		}
		return holder;
	}
	
	public final Object getObjectType() {
		return ExpressionHolder2.class;
	}
	
}
