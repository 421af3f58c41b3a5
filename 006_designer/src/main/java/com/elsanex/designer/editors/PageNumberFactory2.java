/*
 * Creation factory for a new ExpressionHolder2 whose Integer expression reads the JasperReports
 * built-in PAGE_NUMBER variable; getObjectType reports the holder class.
 */
package com.elsanex.designer.editors;

import com.elsanex.designer.ExpressionHolder2;

import net.sf.jasperreports.engine.design.JRDesignExpression;

import org.eclipse.gef.requests.CreationFactory;

final class PageNumberFactory2 implements CreationFactory {

	public final Object getNewObject() {
		final ExpressionHolder2 holder;
		final JRDesignExpression exp;
		holder = new ExpressionHolder2();
		exp = new JRDesignExpression();
		exp.setValueClass(Integer.class);
		exp.setText("$V{PAGE_NUMBER}");
		holder.setExpression(exp);
		return holder;
	}
	
	public final Object getObjectType() {
		return ExpressionHolder2.class;
	}
	
}
