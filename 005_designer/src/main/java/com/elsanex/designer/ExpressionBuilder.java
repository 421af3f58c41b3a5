/*
 * Builds a TextFieldElement whose expression refers to a report parameter, field or variable as
 * $P{name}, $F{name} or $V{name}. The static factories choose the form. A value class listed in
 * ExpressionPropertySource.VALUE_CLASS_NAMES is kept, while any other or null class gets
 * .toString() appended and java.lang.String as its value class. toExpression then builds the text
 * field and sets evaluation time 3 when the value class loads and is a Number.
 */
package com.elsanex.designer;

import net.sf.jasperreports.engine.design.JRDesignExpression;

public class ExpressionBuilder {
    private String expressionText;
    
    private String valueClassName;
    
    private ExpressionBuilder(FieldEditPart parameter) {
        this("$P{" + parameter.getDescription2() + '}', parameter.getValueClassName());
    }
    
    private ExpressionBuilder(FieldNode field) {
        this("$F{" + field.getDescription2() + '}', field.getValueClassName2());
    }
    
    private ExpressionBuilder(VariableElement variable) {
        this("$V{" + variable.getDescription2() + '}', variable.getValueClassName3());
    }
    
    private ExpressionBuilder(String expressionText, String valueClassName) {
        this.expressionText = expressionText;
        this.valueClassName = valueClassName;
    }
    
    /**
     * Each call creates a new text field and expression, so one builder can produce several
     * independent text fields.
     */
    public TextFieldElement toExpression() {
        TextFieldElement textField = new TextFieldElement();
        JRDesignExpression expression = new JRDesignExpression();
        expression.setValueClassName(valueClassName);
        expression.setText(expressionText);
        textField.setExpression(expression);
        
        // numeric values get a delayed evaluation time
        if (isNumericClass(valueClassName)) {
            textField.setEvaluationTime((byte) 3);
        }
        
        return textField;
    }
    
    public static ExpressionBuilder forParameter(FieldEditPart parameter) {
        // parameters of other types are converted using toString()
        if (isKnownType(parameter.getValueClassName())) {
            return new ExpressionBuilder(parameter);
        } else {
            return new ExpressionBuilder("$P{" + parameter.getDescription2()
                + "}.toString()", String.class.getName());
        }
    }
    
    public static ExpressionBuilder forField(FieldNode field) {
        // fields of other types are converted using toString()
        if (isKnownType(field.getValueClassName2())) {
            // Example: a field "amount" of java.lang.Double gives "$F{amount}" typed Double, while
            // a java.util.List field "items" gives "$F{items}.toString()" typed String.
            return new ExpressionBuilder(field);
        } else {
            return new ExpressionBuilder("$F{" + field.getDescription2()
                + "}.toString()", String.class.getName());
        }
    }
    
    public static ExpressionBuilder forVariable(VariableElement variable) {
        // variables of other types are converted using toString()
        if (isKnownType(variable.getValueClassName3())) {
            return new ExpressionBuilder(variable);
        } else {
            return new ExpressionBuilder("$V{" + variable.getDescription2()
                + "}.toString()", String.class.getName());
        }
    }
    
    /**
     * Uses a linear exact-string match against the 13 known class names, and treats a null class
     * as unknown.
     */
    private static boolean isKnownType(String valueClass) {
        if (valueClass == null) {
            return false;
        }
        String[] valueClasses = ExpressionPropertySource.VALUE_CLASS_NAMES;
        for (int i = 0; i < valueClasses.length; i++) {
            if (valueClass.equals(valueClasses[i])) {
                return true;
            }
        }
        return false;
    }
    
    private static boolean isNumericClass(String valueClass) {
        if (valueClass != null) {
            try {
                // Loads the class by name: java.lang.Integer and java.math.BigDecimal count as
                // numeric, while java.lang.String and java.util.Date do not.
                Class klass = Class.forName(valueClass);
                return Number.class.isAssignableFrom(klass);
            } catch (ClassNotFoundException e) {
                // classes that cannot be loaded are treated as non-numeric
            }
        }
        return false;
    }
}
