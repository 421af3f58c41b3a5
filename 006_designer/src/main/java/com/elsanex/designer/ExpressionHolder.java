/*
 * Exposes a report expression to the Eclipse properties view as two editable properties: its value
 * class, shown as a combo box over a fixed list of classes, and its text. The descriptors are
 * built once in a static block and shared by all instances. The setters write into the wrapped
 * expression, which must be a JRDesignExpression, and report each change to listeners registered
 * through addChangeListener.
 */
package com.elsanex.designer;

import java.awt.Image;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.InputStream;
import java.net.URL;

import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.JRExpressionChunk;
import net.sf.jasperreports.engine.JRRenderable;
import net.sf.jasperreports.engine.design.JRDesignExpression;

import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public final class ExpressionHolder implements IPropertySource {
	private static String valueClassPropertyId = "valueClass";
	private static String textPropertyId = "text";

	/**
	 * valueClasses and valueClassNames are parallel. Combo box index i stands for valueClasses[i]
	 * and is labelled valueClassNames[i], so both arrays must keep the same order.
	 */
	public static final Class[] valueClasses = new Class[]{String.class, File.class, URL.class, InputStream.class,
			Image.class, JRRenderable.class};

	private static String[] valueClassNames = new String[]{String.class.getName(), File.class.getName(),
			URL.class.getName(), InputStream.class.getName(), Image.class.getName(), JRRenderable.class.getName()};

	private static IPropertyDescriptor[] descriptors;

	static {
		descriptors = new IPropertyDescriptor[2];

		PropertyDescriptor valueClassDescriptor = new ComboBoxPropertyDescriptor(valueClassPropertyId, "Value Class",
				valueClassNames);
		valueClassDescriptor.setDescription("Class of the image source");
		valueClassDescriptor.setLabelProvider(new StringArrayLabelProvider2(valueClassNames));
		descriptors[0] = valueClassDescriptor;

		PropertyDescriptor textDescriptor = new ExpressionPropertyDescriptor(textPropertyId, "Text");
		textDescriptor.setDescription("Definition of the expression that will be used to determine the image to be displayed");
		descriptors[1] = textDescriptor;
	}

	private JRExpression expression;
	private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

	public final void setExpression(JRExpression expression) {
		this.expression = expression;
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
		return descriptors;
	}

	public final Object getPropertyValue(Object id) {
		// The combo box works with indices, so the value class is turned into its position in
		// valueClasses, and a null class reads as 0, String. For example, URL.class yields 2, and
		// a class outside the list throws a RuntimeException.
		if(valueClassPropertyId.equals(id)) {
			Class valueClass = getValueClass();
			if(valueClass == null) {
				return new Integer(0);
			} else {
				for(int i = 0; i < valueClasses.length; i++) {
					if(valueClasses[i] == valueClass) {
						return new Integer(i);
					}
				}
				throw new RuntimeException("Invalid image value class: " + valueClass.getName());
			}
		} else if(textPropertyId.equals(id)) {
			return PropertyValues.nullToEmpty(getText());
		}
		return null;
	}

	public final boolean isPropertySet(Object id) {
		// String counts as the default, so only another value class marks the property as set. The
		// text counts as set when the expression has at least one chunk, and unknown ids report
		// true.
		if(valueClassPropertyId.equals(id)) {
			if(getValueClass() != String.class) {
				return true;
			} else {
				return false;
			}
		} else if(textPropertyId.equals(id)) {
			JRExpressionChunk[] chunks = getExpression().getChunks();
			if(chunks == null || chunks.length == 0) {
				return false;
			} else {
				return true;
			}
		}
		return true;
	}

	public final void resetPropertyValue(Object id) {
		if(valueClassPropertyId.equals(id)) {
			// reset to default
			setValueClass(String.class);
		} else if(textPropertyId.equals(id)) {
			setText(null);
		}
	}

	public final void setPropertyValue(Object id, Object value) {
		if(valueClassPropertyId.equals(id)) {
			// The value is the Integer index chosen in the combo box, mapped back through
			// valueClasses; an index outside 0 to 5 throws.
			setValueClass(valueClasses[((Integer) value).intValue()]);
		} else if(textPropertyId.equals(id)) {
			// empty text is stored as null
			setText(PropertyValues.emptyToNull((String) value));
		}
	}

	private static Integer classToIndex(Class valueClass) {
		if(valueClass == null) {
			return new Integer(0);
		} else {
			for(int i = 0; i < valueClasses.length; i++) {
				if(valueClasses[i] == valueClass) {
					return new Integer(i);
				}
			}
			throw new RuntimeException("Invalid image value class: " + valueClass.getName());
		}
	}

	private void setValueClass(Class valueClass) {
		// The old class is read before the write so listeners receive both old and new values.
		// PropertyChangeSupport sends no event when they are equal and non-null.
		Class oldClass = getValueClass();
		((JRDesignExpression) expression).setValueClass(valueClass);
		changeSupport.firePropertyChange(valueClassPropertyId, oldClass, valueClass);
	}

	private Class getValueClass() {
		return expression.getValueClass();
	}

	private void setText(String text) {
		((JRDesignExpression) expression).setText(text);
		// Because the old value is null, PropertyChangeSupport fires on every call, even when the
		// text did not change.
		changeSupport.firePropertyChange(textPropertyId, null, text);
	}

	private String getText() {
		return expression.getText();
	}
}
