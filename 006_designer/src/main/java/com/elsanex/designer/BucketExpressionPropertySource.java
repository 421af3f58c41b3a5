/*
 * Exposes a bucket expression's value class and text as two editable rows in the Eclipse property
 * sheet. A static block builds the two descriptors once, and every instance returns that same
 * array. Each instance holds the expression given to setExpression and its own
 * PropertyChangeSupport. The get, set, isSet and reset methods each dispatch on the two id
 * strings, and the setters write into the expression and then notify listeners. setExpression must
 * be called first, because every property method dereferences the expression.
 */
package com.elsanex.designer;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.JRExpressionChunk;
import net.sf.jasperreports.engine.design.JRDesignExpression;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Adapts a bucket JRExpression to IPropertySource.
 */
public final class BucketExpressionPropertySource implements IPropertySource
{
    /**
     * The choice list for the value class row is taken from the same class names that
     * ExpressionPropertySource offers.
     */
    private static final String[] categories = ExpressionPropertySource.VALUE_CLASS_NAMES;

    private static String VALUE_CLASS_PROPERTY = "valueClass";
    private static String TEXT_PROPERTY = "text";

    /**
     * Shared by all instances and filled in by the static block below; index 0 holds the value
     * class and index 1 the text.
     */
    private static IPropertyDescriptor[] propertyDescriptors = new IPropertyDescriptor[2];

    private JRExpression expression;
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    static
    {
        PropertyDescriptor descriptor;

        // Set the value class name
        descriptor = new ChoicePropertyDescriptor2(VALUE_CLASS_PROPERTY,
            "Value Class", categories);
        descriptor.setDescription("Type of the bucket expression");
        propertyDescriptors[0] = descriptor;

        // Set the expression text
        descriptor = new ExpressionPropertyDescriptor(TEXT_PROPERTY, "Expression");
        descriptor.setDescription("Bucket expression");
        propertyDescriptors[1] = descriptor;
    }

    /**
     * Sets the wrapped expression.
     * @param expression the expression to set
     */
    public final void setExpression(JRExpression expression)
    {
        this.expression = expression;
    }

    /**
     * Gets the wrapped expression. Simply returns the value passed to <code>setExpression</code>.
     * @return the expression that was previously set
     */
    public final JRExpression getExpression()
    {
        return expression;
    }

    /**
     * Adds a listener that will be notified when a property changes.
     * @param listener the listener to add
     */
    public final void addPropertyChangeListener(PropertyChangeListener listener)
    {
        changeSupport.addPropertyChangeListener(listener);
    }

    /**
     * Removes the specified listener.
     * @param listener the listener that was previously added
     */
    private void removePropertyChangeListener(PropertyChangeListener listener)
    {
        changeSupport.removePropertyChangeListener(listener);
    }

    /*** IPropertySource Interface ***/

    /**
     * @see org.eclipse.ui.views.properties.IPropertySource#getEditableValue()
     */
    public final Object getEditableValue()
    {
        return expression;
    }

    /**
     * Returns the instance of <code>IPropertyDescriptor</code>.
     * @return the instance of IPropertyDescriptor
     */
    public final IPropertyDescriptor[] getPropertyDescriptors()
    {
        return propertyDescriptors;
    }

    /**
     * @see org.eclipse.ui.views.properties.IPropertySource#getPropertyValue(java.lang.Object)
     */
    public final Object getPropertyValue(Object id)
    {
        // Null values are shown as empty strings so the cell editors never receive null; an
        // unknown id yields null.
        if (VALUE_CLASS_PROPERTY.equals(id))
            return PropertyValues.nullToEmpty(getValueClassName());
        else if (TEXT_PROPERTY.equals(id))
            return PropertyValues.nullToEmpty(getText());
        else
            return null;
    }

    /**
     * @see org.eclipse.ui.views.properties.IPropertySource#isPropertySet(java.lang.Object)
     */
    public final boolean isPropertySet(Object id)
    {
        // The text counts as set only when the expression has at least one chunk; an unknown id
        // reports true.
        if (VALUE_CLASS_PROPERTY.equals(id))
            return getValueClassName() != null;
        else if (TEXT_PROPERTY.equals(id))
        {
            JRExpressionChunk[] chunks = expression.getChunks();
            return chunks != null && chunks.length != 0;
        }
        else
            return true;
    }

    /**
     * @see org.eclipse.ui.views.properties.IPropertySource#resetPropertyValue(java.lang.Object)
     */
    public final void resetPropertyValue(Object id)
    {
        if (VALUE_CLASS_PROPERTY.equals(id))
            setValueClassName(null);
        else if (TEXT_PROPERTY.equals(id))
            setText(null);
    }

    /**
     * @see org.eclipse.ui.views.properties.IPropertySource#setPropertyValue(java.lang.Object, java.lang.Object)
     */
    public final void setPropertyValue(Object id, Object value)
    {
        // Values arrive as strings from the cell editors, and an empty string is stored as null,
        // the reverse of getPropertyValue.
        if (VALUE_CLASS_PROPERTY.equals(id))
            setValueClassName(PropertyValues.emptyToNull((String) value));
        else if (TEXT_PROPERTY.equals(id))
            setText(PropertyValues.emptyToNull((String) value));
    }

    /**
     * Requires the wrapped expression to be a JRDesignExpression; any other JRExpression fails the
     * cast.
     */
    private void setValueClassName(String className)
    {
        // The old name is read before the write so the event carries both values.
        // PropertyChangeSupport sends nothing when they are equal and non-null, for example
        // java.lang.String replaced by java.lang.String.
        String oldName = getValueClassName();
        ((JRDesignExpression) expression).setValueClassName(className);
        changeSupport.firePropertyChange(VALUE_CLASS_PROPERTY, oldName, className);
    }

    private String getValueClassName()
    {
        return expression.getValueClassName();
    }

    private void setText(String expressionText)
    {
        ((JRDesignExpression) expression).setText(expressionText);
        // The old value is passed as null, so an event is fired on every call, even when the text
        // did not change.
        changeSupport.firePropertyChange(TEXT_PROPERTY, null, expressionText);
    }

    private String getText()
    {
        return expression.getText();
    }
}
