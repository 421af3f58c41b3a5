package com.elsanex.designer.editors;

import com.elsanex.designer.ExpressionHolder2;

import net.sf.jasperreports.engine.design.JRDesignExpression;

import org.eclipse.gef.requests.CreationFactory;

final class ColumnNumberFactory implements CreationFactory {

    /**
     * Each call returns a new text field whose expression, set through setExpression, is the
     * Integer variable COLUMN_NUMBER.
     */
    public final Object getNewObject() {
        ExpressionHolder2 textField = new ExpressionHolder2();
        JRDesignExpression expression = new JRDesignExpression();
        expression.setValueClass(Integer.class);
        expression.setText("$V{COLUMN_NUMBER}");
        textField.setExpression(expression);
        return textField;
    }

    public final Object getObjectType() {
        return ExpressionHolder2.class;
    }

}
