/*
 * Adapts a JasperReports expression to the Eclipse property sheet with two properties: the value
 * class, shown as a combo over a fixed list of 13 classes, and the expression text. Values are
 * converted between combo indices and Class objects, and between display text and stored text
 * through FontPropertyConverter. Writes cast the expression to JRDesignExpression and notify
 * registered PropertyChangeListeners. setExpression must be called before any value is read or
 * written, since those methods use the expression field.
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

public class ExpressionPropertySource implements IPropertySource {
    public ExpressionPropertySource() {
        super();
    }
    
    private JRExpression expression;
    
    public void setExpression(JRExpression expression) {
        this.expression = expression;
    }
    
    public JRExpression getExpression() {
        return expression;
    }
    
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(
        this);
    
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }
    
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }
    
    public Object getEditableValue() {
        return expression;
    }
    
    /**
     * Must stay in the same order as VALUE_CLASS_NAMES, because a combo index chosen from the
     * names is used directly as an index here; Date here is java.util.Date.
     */
    public static final Class[] VALUE_CLASSES = new Class[] { Boolean.class, Byte.class, Date.class, Timestamp.class,
        Time.class, Double.class, Float.class, Integer.class,
        Long.class, Short.class, BigDecimal.class, Number.class, String.class
    };
    
    public static final String PROP_VALUE_CLASS = "valueClass";
    
    public static final String[] VALUE_CLASS_NAMES = new String[] {
        Boolean.class.getName(), Byte.class.getName(), Date.class.getName(), Timestamp.class.getName(),
        Time.class.getName(), Double.class.getName(), Float.class.getName(),
        Integer.class.getName(), Long.class.getName(),
        Short.class.getName(), BigDecimal.class.getName(), Number.class.getName(),
        String.class.getName()
    };
    
    public static final String PROP_TEXT = "text";
    
    /**
     * Built once in the static block below and shared by all instances: slot 0 holds the value
     * class and slot 1 the text.
     */
    private static IPropertyDescriptor[] descriptors = new IPropertyDescriptor[2];
    
    static {
        PropertyDescriptor prop;
        
        prop = new ComboBoxPropertyDescriptor(PROP_VALUE_CLASS, "Value Class",
            VALUE_CLASS_NAMES);
        prop.setLabelProvider(new ArrayLabelProvider(VALUE_CLASS_NAMES));
        prop.setDescription("Class for the text field values");
        descriptors[0] = prop;
        
        prop = new IdPropertyDescriptor(PROP_TEXT, "Expression");
        prop.setDescription("Expression to use for this Text Field");
        descriptors[1] = prop;
    }
    
    public IPropertyDescriptor[] getPropertyDescriptors() {
        return descriptors;
    }
    
    public Object getPropertyValue(Object key) {
        if (PROP_VALUE_CLASS.equals(key)) {
            // Example: an expression typed java.lang.Integer shows as combo index 7.
            return indexOfValueClass(getValueClass());
        } else if (PROP_TEXT.equals(key)) {
            return FontPropertyConverter.toDisplayText(getText());
        } else {
            return null;
        }
    }
    
    public boolean isPropertySet(Object key) {
        if (PROP_VALUE_CLASS.equals(key)) {
            // String counts as the default, so only another class marks the value class as set.
            return getValueClass() != String.class;
        } else if (PROP_TEXT.equals(key)) {
            // The text counts as set when the expression has at least one chunk; a null or empty
            // chunk array counts as unset.
            JRExpressionChunk[] chunks = expression.getChunks();
            return (chunks != null) && (chunks.length != 0);
        } else {
            return true;
        }
    }
    
    public void resetPropertyValue(Object key) {
        if (PROP_VALUE_CLASS.equals(key)) {
            // A reset restores String for the class and null for the text.
            setValueClass3(String.class);
        } else if (PROP_TEXT.equals(key)) {
            setText3((String) null);
        }
    }
    
    public void setPropertyValue(Object key, Object val) {
        if (PROP_VALUE_CLASS.equals(key)) {
            // Index i chosen in the combo picks VALUE_CLASSES[i], so index 12 gives String.
            setValueClass3(VALUE_CLASSES[((Integer) val).intValue()]);
        } else if (PROP_TEXT.equals(key)) {
            setText3(FontPropertyConverter.parseDisplayText((String) val));
        }
    }
    
    private Integer indexOfValueClass(Class valueClass) {
        if (valueClass == null) {
            // A null class shows as the last entry, String, which matches the reset default.
            return new Integer(VALUE_CLASSES.length - 1);
        } else {
            for (int i = 0; i < VALUE_CLASSES.length; i++) {
                if (VALUE_CLASSES[i] == valueClass) {
                    return new Integer(i);
                }
            }
            // A class missing from VALUE_CLASSES has no combo entry, so it raises a
            // RuntimeException.
            throw new RuntimeException("Invalid image value class: "
                + valueClass.getName());
        }
    }
    
    public void setValueClass3(Class valueClass) {
        // The old class is passed, so PropertyChangeSupport skips the event when the class is
        // unchanged and non-null.
        Object old = getValueClass();
        ((JRDesignExpression) expression).setValueClass(valueClass);
        
        // fire the property change event
        changeSupport.firePropertyChange(PROP_VALUE_CLASS, old, valueClass);
    }
    
    public Class getValueClass() {
        return expression.getValueClass();
    }
    
    /**
     * The old value is sent as null, so listeners are told of every text write, even one that
     * leaves the text unchanged.
     */
    public void setText3(String text) {
        ((JRDesignExpression) expression).setText(text);
        
        // fire the property change event
        changeSupport.firePropertyChange(PROP_TEXT, null, text);
    }
    
    public String getText() {
        return expression.getText();
    }
}
