/*
 * Exposes a single JRExpression to the Eclipse property sheet as two properties: its value class,
 * shown as a combo-box index into VALUE_CLASSES, and its text. Property reads go to the expression
 * directly. Writes cast it to JRDesignExpression and fire PropertyChangeEvents to listeners added
 * with addPropertyChangeListener. setExpression must be called before the property sheet reads or
 * writes anything. The two descriptors are static and shared by every instance.
 */
package com.elsanex.designer;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.math.BigDecimal;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;

import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.JRExpressionChunk;
import net.sf.jasperreports.engine.design.JRDesignExpression;

import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Used to edit base report expression parameters
 */
public final class ExpressionPropertySource implements IPropertySource
{
  private static String VALUE_CLASS_PROPERTY = "valueClass";
  /**
   * Combo-box indexes point into this array, and VALUE_CLASS_NAMES must list the same classes in
   * the same order. String is last, at index 12.
   */
  public static final Class[] VALUE_CLASSES =
    new Class[]{
      Boolean.class,
      Byte.class,
      Date.class,
      Timestamp.class,
      Time.class,
      Double.class,
      Float.class,
      Integer.class,
      Long.class,
      Short.class,
      BigDecimal.class,
      Number.class,
      String.class
    };
  public static final String[] VALUE_CLASS_NAMES =
    new String[]{
      Boolean.class.getName(), Byte.class.getName(), Date.class.getName(), Timestamp.class.getName(), Time.class.getName(),
      Double.class.getName(), Float.class.getName(), Integer.class.getName(), Long.class.getName(), Short.class.getName(),
      BigDecimal.class.getName(), Number.class.getName(), String.class.getName()
    };
  private static String TEXT_PROPERTY = "text";
  /**
   * Built once in the static block below and returned unchanged by every instance.
   */
  private static IPropertyDescriptor[] descriptors =
    new IPropertyDescriptor[2];

  static
  {
    ComboBoxPropertyDescriptor propertyDescriptor;
    ExpressionPropertyDescriptor expressionDescriptor;

    // Properties
    propertyDescriptor =
      new ComboBoxPropertyDescriptor(VALUE_CLASS_PROPERTY, "Value Class", VALUE_CLASS_NAMES);
    propertyDescriptor.setLabelProvider(new StringArrayLabelProvider2(VALUE_CLASS_NAMES));
    propertyDescriptor.setDescription("Class for the text field values");
    descriptors[0] = propertyDescriptor;
    expressionDescriptor = new ExpressionPropertyDescriptor(TEXT_PROPERTY, "Expression");
    expressionDescriptor.setDescription("Expression to use for this Text Field");
    descriptors[1] = expressionDescriptor;
  }

  /**
   * Every property method dereferences this field, so it must be non-null before the property
   * sheet uses the source.
   */
  private JRExpression expression;
  private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

  public final void setExpression(JRExpression expression)
  {
    this.expression = expression;
  }

  public final JRExpression getExpression()
  {
    return this.expression;
  }

  public final void addPropertyChangeListener(PropertyChangeListener l)
  {
    changeSupport.addPropertyChangeListener(l);
  }

  private void removePropertyChangeListener(PropertyChangeListener l)
  {
    changeSupport.removePropertyChangeListener(l);
  }

  public final Object getEditableValue()
  {
    return expression;
  }

  public final IPropertyDescriptor[] getPropertyDescriptors()
  {
    return descriptors;
  }

  public final Object getPropertyValue(Object property)
  {
    Object value = null;
    Class valueClass;

    // The value class is found by identity. For example, Timestamp.class gives index 3, and a null
    // class gives 12 (String). Any class not in the list throws.
    if (VALUE_CLASS_PROPERTY.equals(property))
    {
      valueClass = getValueClass();
      if (valueClass == null)
      {
        value = new Integer(VALUE_CLASSES.length - 1);
      }
      else
      {
        int n;
        for (n = 0; n < VALUE_CLASSES.length; ++n)
        {
          if (VALUE_CLASSES[n] == valueClass)
          {
            value = new Integer(n);
            break;
          }
        }
        if (value == null)
        {
          throw new RuntimeException("Invalid image value class: " + valueClass.getName());
        }
      }
    }
    else if (TEXT_PROPERTY.equals(property))
    {
      value = PropertyValues.nullToEmpty(getText());
    }

    return value;
  }

  public final boolean isPropertySet(Object property)
  {
      boolean status;

      // The value class counts as set whenever it is not String, matching the String default that
      // resetPropertyValue restores. The text counts as set when the expression has at least one
      // chunk. Unknown ids always report true.
      if (VALUE_CLASS_PROPERTY.equals(property))
      {
          status = getValueClass() != java.lang.String.class;
      }
      else if (TEXT_PROPERTY.equals(property))
      {
          JRExpressionChunk[] chunks = expression.getChunks();
          status = (chunks != null) && (chunks.length != 0);
      }
      else
      {
          status = true;
      }

      return status;
  }

  public final void resetPropertyValue(Object property)
  {
    if (VALUE_CLASS_PROPERTY.equals(property))
    {
      setValueClass(String.class);
    }
    else if (TEXT_PROPERTY.equals(property))
    {
      setText(null);
    }
  }

  public final void setPropertyValue(Object property, Object value)
  {
    if (VALUE_CLASS_PROPERTY.equals(property))
    {
      // The value is the combo index, mapped back through VALUE_CLASSES. For example, 7 selects
      // Integer.
      setValueClass(VALUE_CLASSES[((Integer) value).intValue()]);
    }
    else if (TEXT_PROPERTY.equals(property))
    {
      setText(PropertyValues.emptyToNull((String) value));
    }
  }

  private static Integer indexOfValueClass(Class valueClass)
  {
      Integer index = null;

      if (valueClass == null)
      {
          index = new Integer(VALUE_CLASSES.length - 1);
      }
      else
      {
          int n;
          for (n = 0; n < VALUE_CLASSES.length; ++n)
          {
              if (VALUE_CLASSES[n] == valueClass)
              {
                  index = new Integer(n);
                  break;
              }
          }
          if (index == null)
          {
              throw new RuntimeException("Invalid image value class: "
                      + valueClass.getName());
          }
      }

      return index;
  }
  
  private void setValueClass(Class clss)
  {
      Class oldValue = getValueClass();
      ((JRDesignExpression) expression).setValueClass(clss);
      // PropertyChangeSupport sends no event when the old and new classes are equal and non-null.
      changeSupport.firePropertyChange(VALUE_CLASS_PROPERTY, oldValue, clss);
  }

  private Class getValueClass()
  {
      return expression.getValueClass();
  }

  private void setText(String value)
  {
      ((JRDesignExpression) expression).setText(value);
      // Because the old value is always given as null, an event fires on every call with non-null
      // text, even if the text is unchanged.
      changeSupport.firePropertyChange(TEXT_PROPERTY, null, value);
  }

  private String getText()
  {
      return expression.getText();
  }
}
