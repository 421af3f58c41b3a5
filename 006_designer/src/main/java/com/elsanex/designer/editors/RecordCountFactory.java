package com.elsanex.designer.editors;

import com.elsanex.designer.ExpressionHolder2;

import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.design.JRDesignExpression;

import org.eclipse.gef.requests.CreationFactory;

final class RecordCountFactory implements CreationFactory {

    /**
     * Each call returns a new text field with an Integer REPORT_COUNT expression. It is
     * evaluated at the end of the report.
     */
    public final Object getNewObject() {
        ExpressionHolder2 textField = new ExpressionHolder2();
        JRDesignExpression expression = new JRDesignExpression();
        expression.setValueClass(Integer.class);
        expression.setText("$V{REPORT_COUNT}");
        textField.setExpression(expression);
        textField.setEvaluationTime(JRExpression.EVALUATION_TIME_REPORT);
        return textField;
    }

    public final Object getObjectType() {
        return ExpressionHolder2.class;
    }

}
