/*
 * Exposes a subreport's source JRExpression to the property sheet as two properties, its value
 * class and its text. The value class travels as an index into VALUE_CLASSES, whose order matches
 * VALUE_CLASS_NAMES and the combo descriptor. The setters write to the expression cast to
 * JRDesignExpression and fire a PropertyChangeEvent to registered listeners. setExpression must be
 * called before any value or text access, since those accessors dereference the expression.
 */
package com.elsanex.designer;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.JRExpressionChunk;
import net.sf.jasperreports.engine.design.JRDesignExpression;

import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class SubreportExpressionPropertySource implements IPropertySource {

	// Property id constants.
	public static final String VALUE_CLASS_PROPERTY = "valueClass";
	public static final String TEXT_PROPERTY = "text";

	// Index for combo box list.
	public static final Class[] VALUE_CLASSES = new Class[] { loadClass("java.lang.String"),
			loadClass("java.io.File"), loadClass("java.net.URL"), loadClass("java.io.InputStream"),
			loadClass("net.sf.jasperreports.engine.JasperReport") };

	/**
	 * Same order as VALUE_CLASSES, so index 2 is shown as java.net.URL and is set back as the URL
	 * class.
	 */
	public static final String[] VALUE_CLASS_NAMES = new String[] { loadClass("java.lang.String").getName(),
			loadClass("java.io.File").getName(), loadClass("java.net.URL").getName(),
			loadClass("java.io.InputStream").getName(),
			loadClass("net.sf.jasperreports.engine.JasperReport").getName(), };

	// List of all descriptors for this property source
	private static IPropertyDescriptor[] descriptors = new IPropertyDescriptor[2];
	static {
		PropertyDescriptor descriptor;

		descriptor = new ComboBoxPropertyDescriptor(VALUE_CLASS_PROPERTY, "Value Class", VALUE_CLASS_NAMES);
		descriptor.setLabelProvider(new ArrayLabelProvider(VALUE_CLASS_NAMES));
		descriptor.setDescription("Class of the subreport source");
		descriptors[0] = descriptor;

		descriptor = new IdPropertyDescriptor(TEXT_PROPERTY, "Expression");
		descriptor.setDescription("Expression to use for subreport source");
		descriptors[1] = descriptor;
	}

	private JRExpression expression;

	public void setExpression(JRExpression expression) {
		this.expression = expression;
	}

	public JRExpression getExpression() {
		return expression;
	}

	private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(listener);
	}

	public Object getEditableValue() {
		return expression;
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		return descriptors;
	}

	public Object getPropertyValue(Object id) {
		if (VALUE_CLASS_PROPERTY.equals(id)) {
			return indexOfValueClass(getValueClass());
		} else if (TEXT_PROPERTY.equals(id)) {
			return FontPropertyConverter.emptyIfNull(getText());
		}
		return null;
	}

	public boolean isPropertySet(Object id) {
		if (VALUE_CLASS_PROPERTY.equals(id)) {
			// The value class counts as set unless it is the String class, compared by identity;
			// the String class is loaded once and kept in stringClass.
			return getValueClass() != (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
		} else if (TEXT_PROPERTY.equals(id)) {
			// Text counts as set only when the expression has at least one chunk.
			JRExpressionChunk[] chunks = expression.getChunks();
			return chunks != null && chunks.length != 0;
		}
		return true;
	}

	public void resetPropertyValue(Object id) {
		if (VALUE_CLASS_PROPERTY.equals(id)) {
			setValueClass4(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
		} else if (TEXT_PROPERTY.equals(id)) {
			setText4((String) null);
		}
	}

	/**
	 * The value class arrives as an Integer index from the combo; for example, 3 selects
	 * java.io.InputStream.
	 */
	public void setPropertyValue(Object id, Object value) {
		if (VALUE_CLASS_PROPERTY.equals(id)) {
			setValueClass4(VALUE_CLASSES[((Integer) value).intValue()]);
		} else if (TEXT_PROPERTY.equals(id)) {
			setText4(FontPropertyConverter.nullIfEmpty((String) value));
		}
	}

	/**
	 * Classes are compared by identity, so only the exact Class objects held in VALUE_CLASSES
	 * match; any other class throws.
	 */
	private Integer indexOfValueClass(Class valueClass) {
		if (valueClass == null) {
			// A null value class shows as the default entry, String.
			return new Integer(0);
		}
		for (int i = 0; i < VALUE_CLASSES.length; ++i) {
			if (VALUE_CLASSES[i] == valueClass) {
				return new Integer(i);
			}
		}
		throw new RuntimeException("Invalid subreport value class: " + valueClass.getName());
	}

	public void setValueClass4(Class valueClass) {
		Class oldValueClass = getValueClass();
		((JRDesignExpression) expression).setValueClass(valueClass);
		// PropertyChangeSupport skips the event when the old and new classes are equal and
		// non-null, so selecting the same class again notifies no one.
		changeSupport.firePropertyChange(VALUE_CLASS_PROPERTY, oldValueClass, valueClass);
	}
	
	public Class getValueClass() {
		return expression.getValueClass();
	}

	public void setText4(String text) {
		((JRDesignExpression) expression).setText(text);
		// The old value is passed as null, so an event fires on every call, even when the text is
		// unchanged.
		changeSupport.firePropertyChange(TEXT_PROPERTY, null, text);
	}

	public String getText() {
		return expression.getText();
	}

	/**
	 * Looks up a class by name and rethrows a missing class as NoClassDefFoundError, so a failure
	 * while building the static arrays makes class initialisation fail.
	 */
	public static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Lazily filled cache for the String class, read by isPropertySet and resetPropertyValue.
	 */
	public static Class stringClass;
	public static Class fileClass;
	public static Class urlClass;
	public static Class inputStreamClass;
	public static Class jasperReportClass;
}
