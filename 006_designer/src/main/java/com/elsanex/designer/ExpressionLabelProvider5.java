/*
 * Labels a JasperReports expression as its text in square brackets, so text "a+b" shows as
 * "[a+b]", and a null expression shows as "[]".
 */
package com.elsanex.designer;

import net.sf.jasperreports.engine.JRExpression;

import org.eclipse.jface.viewers.LabelProvider;

final class ExpressionLabelProvider5 extends LabelProvider {
    public final String getText(Object element) {
        JRExpression expr = (JRExpression)element;
        return (expr == null) ? "[]" : "[" + expr.getText() + "]";
    }
}
