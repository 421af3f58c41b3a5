/*
 * Shows an expression's text between square brackets, so text a + b becomes "[a + b]"; a null
 * element gives "[]".
 */
package com.elsanex.designer;

import net.sf.jasperreports.engine.JRExpression;

import org.eclipse.jface.viewers.LabelProvider;

/**
 * Labels a JRExpression with its text between square brackets.
 *
 * @see JRExpression
 */
final class ExpressionLabelProvider2 extends LabelProvider {

    public String getText(Object element) {
        // Elements that are not JRExpression fail this cast.
        JRExpression exp = (JRExpression) element;
        if (exp == null) {
            return "[]";
        }

        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append(exp.getText());
        sb.append("]");

        return sb.toString();
    }
}
