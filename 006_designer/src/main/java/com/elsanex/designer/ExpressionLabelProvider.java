/*
 * Renders a JasperReports expression as its text inside square brackets, and shows a null
 * expression as "[]".
 */
package com.elsanex.designer;

import net.sf.jasperreports.engine.JRExpression;

import org.eclipse.jface.viewers.LabelProvider;

final class ExpressionLabelProvider extends LabelProvider {
	public final String getText(Object element) {
		JRExpression exp = (JRExpression) element;
		return exp == null ? "[]" : "[" + exp.getText() + "]";
	}
}
