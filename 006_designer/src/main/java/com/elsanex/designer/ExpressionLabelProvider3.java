/*
 * Labels an expression with its text in square brackets; for example, text a+b shows as [a+b].
 */
package com.elsanex.designer;

import net.sf.jasperreports.engine.JRExpression;

import org.eclipse.jface.viewers.LabelProvider;

final class ExpressionLabelProvider3 extends LabelProvider
{

    public final String getText(final Object object)
    {
        final JRExpression expression;
        
        // A null expression shows as an empty pair of brackets, [].
        if ((expression = (JRExpression) object) == null)
        {
            return "[]";
        }
        else
        {
            return "[" + expression.getText() + "]";
        }
    }

}
