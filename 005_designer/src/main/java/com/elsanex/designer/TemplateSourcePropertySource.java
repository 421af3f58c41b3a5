/*
 * Exposes a template-source JRExpression to the Eclipse properties view as two properties: the
 * value class, shown as a combo over five fixed classes, and the expression text. The descriptors
 * are static and shared by every instance. setExpression must be called before any property
 * access, since each accessor dereferences the expression. Writes go through setValueClass and
 * setText, which cast the expression to JRDesignExpression and then notify registered
 * PropertyChangeListeners. Combo values travel as Integer indexes into VALUE_CLASSES, so that
 * array and VALUE_CLASS_NAMES must keep the same order.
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

/**
 * Property source used to edit {@link JRExpression JRExpressions} for template sources.
*/
public class TemplateSourcePropertySource implements IPropertySource
{
	/**
	 * Property ID for the expression's value class.
	 */
	public static final String VALUE_CLASS_ID = "valueClass";

	/**
	 * Possible value classes for the expression.
	 */
	public static final Class[] VALUE_CLASSES = {
		String.class,
		File.class,
		URL.class,
		InputStream.class,
		JRTemplate.class
	};

	/**
	 * Names of the possible value classes.
	 * Used for the value class property combo in the UI.
	 */
	public static final String[] VALUE_CLASS_NAMES = {
		String.class.getName(),
		File.class.getName(),
		URL.class.getName(),
		InputStream.class.getName(),
		JRTemplate.class.getName()
	};

	/**
	 * Property ID for the expression text.
	 */
	public static final String TEXT_ID = "text";

	/**
	 * Property descriptors for the property source.
	 */
	private static IPropertyDescriptor[ ] descriptors = new IPropertyDescriptor[2];

	/**
	 * Fills the shared descriptor array once: index 0 is the value class combo, index 1 is the
	 * expression text.
	 */
	static
	{
		// Add value class descriptor
	
		PropertyDescriptor classDescriptor = new ComboBoxPropertyDescriptor(VALUE_CLASS_ID,
			"Value Class", VALUE_CLASS_NAMES);
			
		// Maps the combo's Integer index back to the class name for display.
		classDescriptor.setLabelProvider(new ArrayLabelProvider(VALUE_CLASS_NAMES));
		classDescriptor.setDescription("Class of the template source");
	
		descriptors[0] = classDescriptor;
		
		// Add expression text descriptor

		PropertyDescriptor textDescriptor = new IdPropertyDescriptor(TEXT_ID, "Expression");

		textDescriptor.setDescription("Expression to use for template source");

		descriptors[1] = textDescriptor;
	}

	/**
	 * Expression whose properties we are manipulating and notifying about
	 */
	private JRExpression expression;

	/**
	 * Helper for property change support  
	 */
	private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

	public TemplateSourcePropertySource()
	{
	}
	
	public void setExpression(JRExpression expression)
	{
		this.expression = expression;
	}
   
	public JRExpression getExpression()
	{
		return expression;
	}
   
	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		changeSupport.addPropertyChangeListener(listener);
	}
		
	public void removePropertyChangeListener(PropertyChangeListener listener)
	{
		changeSupport.removePropertyChangeListener(listener);
	}
	
	public Object getEditableValue()
	{
		return expression;
	}
	
	public IPropertyDescriptor[] getPropertyDescriptors()
	{
		return descriptors;
	}

	public Object getPropertyValue(Object id)
	{
		if (VALUE_CLASS_ID.equals(id))
		{
			// Example: File.class is returned as Integer 1, its position in VALUE_CLASSES.
			return classToIndex(getValueClass());
		}
		else if (TEXT_ID.equals(id))
		{
			// A null text is shown as an empty string.
			return FontPropertyConverter.emptyIfNull(getText());
		}
		else
		{
			return null;
		}
	}

	public boolean isPropertySet(Object id)
	{
		if (VALUE_CLASS_ID.equals(id))
		{
			// Any value class other than String, including null, counts as set.
			return (getValueClass() != String.class);
		}
		else if (TEXT_ID.equals(id))
		{
			JRExpressionChunk[] chunks = expression.getChunks();
			
			// Text counts as set only if the expression has at least one chunk; null chunks mean
			// unset.
			return (chunks != null) && (chunks.length != 0);
		}
		else
		{
			return true;
		}
	}

	public void resetPropertyValue(Object id)
	{
		if (VALUE_CLASS_ID.equals(id))
		{
			setValueClass(String.class);
		}
		else if (TEXT_ID.equals(id))
		{
			setText((String)null);
		}
	}

	public void setPropertyValue(Object id, Object value)
	{
		if (VALUE_CLASS_ID.equals(id))
		{
			// The combo delivers an index, for example 4 selects JRTemplate; an index outside 0 to
			// 4 throws.
			setValueClass(VALUE_CLASSES[ ((Integer)value).intValue()]);
		}
		else if (TEXT_ID.equals(id))
		{
			// An empty string is stored as null, mirroring the empty-if-null read in
			// getPropertyValue.
			setText(FontPropertyConverter.nullIfEmpty((String)value));
		}
	}
	
	private Integer classToIndex(Class classVal)
	{
		if (classVal == null)
		{
			// A null value class is shown as the first entry, which is the String default.
			return new Integer(0);
		}
		
		for (int i = 0; i < VALUE_CLASSES.length; i++)
		{
				// Classes are compared by identity, so subclasses do not match and reach the
				// exception below.
				if (VALUE_CLASSES[i] == classVal)
				{
					return new Integer(i);
				}
		}
		
		throw new RuntimeException("Invalid template source value class: " + classVal.getName());
	}

	public void setValueClass(Class newValue)
	{
		Class oldVal = getValueClass();
		((JRDesignExpression)expression).setValueClass(newValue);
		// PropertyChangeSupport sends no event when the old and new values are equal and non-null.
		changeSupport.firePropertyChange(VALUE_CLASS_ID, oldVal, newValue);
	}
	
	public Class getValueClass()
	{
		return expression.getValueClass();
	}

	public void setText(String newValue)
	{
		((JRDesignExpression)expression).setText(newValue);
		// The old value is passed as null, so any non-null text fires an event even when
		// unchanged.
		changeSupport.firePropertyChange(TEXT_ID, null, newValue);
	}
	
	public String getText()
	{
		return expression.getText();
	}

	public static Class loadClass(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException e)
		{
			// The checked ClassNotFoundException is rethrown as NoClassDefFoundError, an Error
			// that callers need not declare.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
}
