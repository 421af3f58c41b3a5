package com.elsanex.designer.editors;

import com.elsanex.designer.ExpressionHolder2;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.sf.jasperreports.engine.design.JRDesignExpression;

import org.eclipse.gef.requests.CreationFactory;

final class DateFactory implements CreationFactory {

    /**
     * Each call returns a new text field whose expression is new Date(), typed as Date.
     */
    public final Object getNewObject() {
        ExpressionHolder2 textField = new ExpressionHolder2();
        // Set the expression to the current date
        JRDesignExpression expression = new JRDesignExpression();
        expression.setValueClass(Date.class);
        expression.setText("new Date()");
        textField.setExpression(expression);
        // Set the pattern to the default short date format
        final DateFormat format = DateFormat.getDateInstance(DateFormat.SHORT);
        if (format instanceof SimpleDateFormat) {
            textField.setPattern(((SimpleDateFormat) format).toPattern());
        }
        return textField;
    }

    public final Object getObjectType() {
        return ExpressionHolder2.class;
    }

}
