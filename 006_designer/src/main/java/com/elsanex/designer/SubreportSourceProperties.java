/*
 * Property source for a subreport's source expression, offering two properties: the expression
 * text and its value class, chosen from a fixed list of five classes. Reads and writes go straight
 * to the JRExpression given to setExpression. That expression must be set before any property is
 * read, and must be a JRDesignExpression before any property is changed. Changes to either
 * property are announced to listeners added with addChangeListener.
 */
package com.elsanex.designer;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.InputStream;
import java.net.URL;

import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.JRExpressionChunk;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JRDesignExpression;

import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Used for Subreport.source properties, which are JRExpressions rather than Strings. Supports editing the Text and
 * Value Class properties.
 */
public final class SubreportSourceProperties implements IPropertySource {

  private static String valueClassPropertyId = "valueClass";

  /**
   * Parallel to valueClassNames: combo index i shows the name at i and stands for the class at i,
   * so the two arrays must keep the same order.
   */
  private static Class[] valueClasses = { String.class, File.class, URL.class, InputStream.class, JasperReport.class };

  private static String[] valueClassNames = { String.class.getName(), File.class.getName(), URL.class.getName(),
      InputStream.class.getName(), JasperReport.class.getName() };

  private static String textPropertyId = "text";

  /**
   * Built once in the static block and shared by every instance.
   */
  private static IPropertyDescriptor[] propertyDescriptors = new IPropertyDescriptor[2];
  static {
    PropertyDescriptor pd;

    pd = new ComboBoxPropertyDescriptor(valueClassPropertyId, "Value Class", valueClassNames);
    pd.setLabelProvider(new StringArrayLabelProvider2(valueClassNames));
    pd.setDescription("Class of the subreport source");
    propertyDescriptors[0] = pd;

    ExpressionPropertyDescriptor descriptor = new ExpressionPropertyDescriptor(textPropertyId, "Expression");
    descriptor.setDescription("Expression to use for subreport source");
    propertyDescriptors[1] = descriptor;
  }

  private JRExpression expression;

  private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

  public SubreportSourceProperties() {
  }

  public final void setExpression(JRExpression value) {
    this.expression = value;
  }

  public final JRExpression getExpression() {
    return expression;
  }

  public final void addChangeListener(PropertyChangeListener listener) {
    changeSupport.addPropertyChangeListener(listener);
  }

  private void removeChangeListener(PropertyChangeListener listener) {
    changeSupport.removePropertyChangeListener(listener);
  }

  public final Object getEditableValue() {
    return expression;
  }

  public final IPropertyDescriptor[] getPropertyDescriptors() {
    return propertyDescriptors;
  }

  public final Object getPropertyValue(Object id) {
    if (valueClassPropertyId.equals(id)) {
      // The combo descriptor expects an Integer index, so the class is turned into its position in
      // valueClasses.
      return indexOfValueClass(getValueClass());
    }
    else if (textPropertyId.equals(id)) {
      return PropertyValues.nullToEmpty(getText());
    }
    else {
      return null;
    }
  }

  public final boolean isPropertySet(Object id) {
    // Values count as set only if non-default
    if (valueClassPropertyId.equals(id)) {
      return getValueClass() != String.class;
    }
    else if (textPropertyId.equals(id)) {
      // The text counts as set when the expression has at least one chunk; a null chunk array
      // means it is unset.
      JRExpressionChunk[] chunks = expression.getChunks();
      return chunks != null && chunks.length != 0;
    }
    else
      return true;
  }

  public final void resetPropertyValue(Object id) {
    if (valueClassPropertyId.equals(id)) {
      setValueClass(String.class);
    }
    else if (textPropertyId.equals(id)) {
      // Resetting the text stores null in the expression.
      setText(null);
    }
  }

  public final void setPropertyValue(Object id, Object value) {
    if (valueClassPropertyId.equals(id)) {
      // The value is the combo's Integer index; for example, 2 selects URL.class.
      setValueClass(valueClasses[((Integer) value).intValue()]);
    }
    else if (textPropertyId.equals(id)) {
      // An empty string from the editor is stored as null text.
      setText(PropertyValues.emptyToNull((String) value));
    }
  }

  /**
   * A null value class maps to the default entry, index 0 (String). A class not in the list
   * throws.
   */
  private static Integer indexOfValueClass(Class valueClass) {
    if (valueClass == null)
      return new Integer(0);
    for (int i = 0; i < valueClasses.length; i++)
      if (valueClasses[i] == valueClass)
        return new Integer(i);
    throw new RuntimeException("Invalid subreport value class: " + valueClass.getName());
  }

  private void setValueClass(Class value) {
    Class old = getValueClass();
    ((JRDesignExpression) expression).setValueClass(value);
    // PropertyChangeSupport fires only when old and new differ or either is null, so setting the
    // same class twice fires once.
    changeSupport.firePropertyChange(valueClassPropertyId, old, value);
  }

  private Class getValueClass() {
    return expression.getValueClass();
  }

  private void setText(String value) {
    ((JRDesignExpression) expression).setText(value);
    // The old value is always passed as null, and PropertyChangeSupport fires whenever a value is
    // null, so every call sends an event even when the text is unchanged.
    changeSupport.firePropertyChange(textPropertyId, null, value);
  }

  private String getText() {
    return expression.getText();
  }

}
