/*
 * Exposes a report expression in the property sheet as two editable properties: the value class,
 * picked by index from a fixed list of five source types, and the expression text. The descriptors
 * are built once in a static block and shared by all instances. Reads go through the wrapped
 * JRExpression. Writes cast it to JRDesignExpression and then fire a PropertyChangeSupport event
 * keyed by the property id. setExpression must be called with a non-null expression before any
 * property method is used.
 */
package com.elsanex.designer;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.InputStream;
import java.net.URL;

import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.JRExpressionChunk;
import net.sf.jasperreports.engine.JRTemplate;
import net.sf.jasperreports.engine.design.JRDesignExpression;

import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public final class ExpressionTemplateProperties implements IPropertySource {

    private static String valueClassId = "valueClass";
    /**
     * Order matters: combo indexes stored by the property sheet are positions in this array, and
     * valueClassNames must list the same classes in the same order.
     */
    private static Class[] valueClasses = new Class[] { String.class, File.class, URL.class, InputStream.class,
            JRTemplate.class, };
    private static String[] valueClassNames = new String[] { String.class.getName(), File.class.getName(),
            URL.class.getName(), InputStream.class.getName(), JRTemplate.class.getName(), };

    private static String textId = "text";

    private static IPropertyDescriptor[] descriptors = new IPropertyDescriptor[2];
    static {
        PropertyDescriptor valueClassDescriptor = new ComboBoxPropertyDescriptor(valueClassId, "Value Class",
                valueClassNames);
        // The label provider turns the combo's Integer index back into the class name shown in the
        // cell.
        valueClassDescriptor.setLabelProvider(new StringArrayLabelProvider2(valueClassNames));
        valueClassDescriptor.setDescription("Class of the template source");
        descriptors[0] = valueClassDescriptor;

        PropertyDescriptor textDescriptor = new ExpressionPropertyDescriptor(textId, "Expression");
        textDescriptor.setDescription("Expression to use for template source");
        descriptors[1] = textDescriptor;
    }

    private JRExpression expression;
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    public void setExpression(JRExpression expression) {
        this.expression = expression;
    }

    public JRExpression getExpression() {
        return expression;
    }

    private void addListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    private void removeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    public Object getEditableValue() {
        return expression;
    }

    public IPropertyDescriptor[] getPropertyDescriptors() {
        return descriptors;
    }

    /**
     * The value class is returned as an index into valueClasses, so URL gives 2, and a class not
     * in the list throws. Text is shown as an empty string when it is null.
     */
    public Object getPropertyValue(Object propertyId) {

        if (valueClassId.equals(propertyId)) {
            Class valueClass = getValueClass();
            // A missing value class shows as the first entry, String.
            if (valueClass == null)
                return new Integer(0);
            for (int index = 0; index < valueClasses.length; index++)
                if (valueClasses[index] == valueClass)
                    return new Integer(index);
            throw new RuntimeException("Invalid template source value class: " + valueClass.getName());
        }

        if (textId.equals(propertyId))
            return PropertyValues.nullToEmpty(getText());

        // Property not found
        return null;
    }

    /**
     * A null value class counts as set, because only String is treated as the default. The text
     * counts as set when the expression has at least one chunk. Unknown ids report true.
     */
    public boolean isPropertySet(Object propertyId) {
        if (valueClassId.equals(propertyId))
            return getValueClass() != String.class;

        if (textId.equals(propertyId)) {
            JRExpressionChunk[] chunks = expression.getChunks();
            return chunks != null && chunks.length != 0;
        }

        // Property not found
        return true;
    }

    /**
     * Resetting restores the defaults that isPropertySet compares against: String as the value
     * class and no text. Unknown ids are ignored.
     */
    public void resetPropertyValue(Object propertyId) {
        if (valueClassId.equals(propertyId)) {
            setValueClass(String.class);
            return;
        }

        if (textId.equals(propertyId)) {
            setText(null);
            return;
        }
    }

    public void setPropertyValue(Object propertyId, Object value) {
        if (valueClassId.equals(propertyId)) {
            // value is the combo index, so 3 stores InputStream; an index outside 0 to 4 throws.
            setValueClass(valueClasses[((Integer) value).intValue()]);
            return;
        }

        if (textId.equals(propertyId)) {
            // An empty string from the editor is stored as null, the reverse of the mapping in
            // getPropertyValue.
            setText(PropertyValues.emptyToNull((String) value));
            return;
        }
    }

    private static Integer classToIndex(Class valueClass) {
        if (valueClass == null)
            return new Integer(valueClasses.length - 1);
        for (int index = 0; index < valueClasses.length; index++)
            if (valueClasses[index] == valueClass)
                return new Integer(index);
        throw new RuntimeException("Invalid template source value class: " + valueClass.getName());
    }

    private void setValueClass(Class valueClass) {
        Class oldValueClass = getValueClass();
        ((JRDesignExpression) expression).setValueClass(valueClass);
        changeSupport.firePropertyChange(valueClassId, oldValueClass, valueClass);
    }

    private Class getValueClass() {
        return expression.getValueClass();
    }

    private void setText(String text) {
        ((JRDesignExpression) expression).setText(text);
        // Because the old value passed is null, the event fires even when the text did not change.
        changeSupport.firePropertyChange(textId, null, text);
    }

    private String getText() {
        return expression.getText();
    }
}
