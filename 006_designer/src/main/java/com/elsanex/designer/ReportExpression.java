/*
 * Builds the text of a parameter, field or variable reference, such as $P{name}, and wraps it in a
 * design expression inside a holder. A type that is not in the supported value-class list is
 * turned into a String by appending .toString() to the reference. The holder therefore carries
 * either a supported class or java.lang.String. Numeric value classes also get page evaluation
 * time.
 */
package com.elsanex.designer;

import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.design.JRDesignExpression;

public final class ReportExpression
{

  private String text;
  
  /**
   * A fully qualified class name; isNumeric loads a class by this name.
   */
  private String valueClassName;
  
  private ReportExpression(ParameterNode parameter) {
    this("$P{" + parameter.getName2() + "}", parameter.getValueClass());
  }
  
  private ReportExpression(ReportFieldElement field) {
    this("$F{" + field.getName2() + "}", field.getValueClassName());
  }
  
  private ReportExpression(VariablePropertySource variable) {
    this("$V{" + variable.getName2() + "}", variable.getValueClassName());
  }
  
  private ReportExpression(String text, String valueClassName) {
    this.text = text;
    this.valueClassName = valueClassName;
  }
  
  public final ExpressionHolder2 toDesignExpression() {
    
    ExpressionHolder2 holder = new ExpressionHolder2();
    
    JRDesignExpression expression = new JRDesignExpression();
    expression.setValueClassName(valueClassName);
    expression.setText(text);
    holder.setExpression(expression);
    
    // Number-typed values get the page evaluation time; a class that cannot be loaded counts as
    // non-numeric.
    if (isNumeric(valueClassName)) {
      holder.setEvaluationTime(JRExpression.EVALUATION_TIME_PAGE);
    }
    
    return holder;

  }
  
  /**
   * For example, a parameter named Amount with an unsupported class yields $P{Amount}.toString()
   * with java.lang.String. With a supported class it yields $P{Amount} and keeps its own class
   * name.
   */
  public static ReportExpression forParameter(ParameterNode parameter) {
    if (isSupportedType(parameter.getValueClass())) {
      return new ReportExpression(parameter);
    } else {
      return new ReportExpression("$P{" + parameter.getName2() + "}.toString()", String.class.getName());
    }
  }

  public static ReportExpression forField(ReportFieldElement field) {
    if (isSupportedType(field.getValueClassName())) {
      return new ReportExpression(field);
    } else {
      return new ReportExpression("$F{" + field.getName2() + "}.toString()", String.class.getName());
    }
  }

  public static ReportExpression forVariable(VariablePropertySource variable) {
    if (isSupportedType(variable.getValueClassName())) {
      return new ReportExpression(variable);
    } else {
      return new ReportExpression("$V{" + variable.getName2() + "}.toString()", String.class.getName());
    }
  }
  
  /**
   * Uses an exact string match against ExpressionPropertySource.VALUE_CLASS_NAMES. A null name
   * counts as unsupported, which sends the reference through the toString() branch.
   */
  private static boolean isSupportedType(String valueClassName) {
    
    if (valueClassName == null) {
      return false;
    }
    
    String[] types = ExpressionPropertySource.VALUE_CLASS_NAMES;
    for (int i = 0; i < types.length; i++) {
      if (valueClassName.equals(types[i])) {
        return true;
      }
    }
    
    return false;
  }
  
  private static boolean isNumeric(String valueClassName) {
    
    if (valueClassName != null) {
      try {
        Class clazz = Class.forName(valueClassName);
        // isAssignableFrom accepts any Number subclass, for example java.math.BigDecimal, not only
        // the boxed primitives.
        if (Number.class.isAssignableFrom(clazz)) {
          return true;
        }
      } catch (ClassNotFoundException e) {
      }
    }
    
    return false;
  }

}
