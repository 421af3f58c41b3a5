/*
 * Report element for fixed text that wraps a JasperReports JRDesignStaticText. It adds a Text
 * property to the inherited text options. The shown text passes through FontPropertyConverter in
 * both directions, and each change fires a property-change event. New elements are named from a
 * static-text prefix counter.
 */
package com.elsanex.designer;

import java.util.List;

import net.sf.jasperreports.engine.JRStaticText;
import net.sf.jasperreports.engine.design.JRDesignStaticText;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class StaticTextElement extends TextOptions
{
	/**
	 * Built on the first call and then shared by every static text element.
	 */
	private static IPropertyDescriptor[] propertyDescriptors;

	public static final String CATEGORY = "Static Text";

	/** PropertyDescriptor ID for the static text */
	public static final String PROPERTY_TEXT = "text";

	public StaticTextElement()
	{
		super(new JRDesignStaticText());
	}

	public StaticTextElement(PasteableModel parent, JRStaticText value)
	{
		super(parent, value);
	}

	/* (non-Javadoc)
	 * @see com.elsanex.designer.DesignElement#getTypeName()
	 */
	public String getTypeName()
	{
		return "STATIC_TEXT";
	}

	public void accept(ElementVisitor visitor)
	{
		visitor.visit(this);
	}

	public String getName2() { return CATEGORY; }

	public void initFromSession(DesignerSession session)
	{
		super.initFromSession(session);
		// Each new element takes the next static-text name from the session, after the inherited
		// setup.
		setName(session.getStaticTextNamePrefix().nextName());
	}

	public void prepare()
	{
		setName(getReport().getStaticTextNamePrefix().nextName());
	}

	public PasteableModel getRoot()
	{
		// Wraps a DesignCopier copy of the text under the same parent, so editing the copy leaves
		// this element's text alone.
		return new StaticTextElement(getParent(), DesignCopier.copyStaticText((JRStaticText) getValue()));
	}

	public int getPosition2() { return 17; }
	
	public void accept(NodeVisitor visitor) { visitor.visit(this); }
	
	public IPropertyDescriptor[] getPropertyDescriptors()
	{
		if (propertyDescriptors == null)
		{
			propertyDescriptors = getPropertyDescriptorArray();
		}
		return propertyDescriptors;
	}

	public void populatePropertyDescriptors(List descriptors)
	{
		super.populatePropertyDescriptors(descriptors);
		PropertyDescriptor descriptor;
		
		// LabeledPropertyDescriptor edits the text in a ChoiceDialogCellEditor and shows it
		// through the shared label providers.
		descriptor = new LabeledPropertyDescriptor(PROPERTY_TEXT, "Text");
		descriptor.setDescription("Specifies the text to print for a static text element");
		descriptor.setCategory(CATEGORY);
		descriptors.add(descriptor);
	}

	public Object getPropertyValue(Object id)
	{
		// The stored text is converted to display form here, and setPropertyValue converts it back
		// with fromDisplayText.
		if (PROPERTY_TEXT.equals(id)) return FontPropertyConverter.toDisplayText(getText());
		else return super.getPropertyValue(id);
	}

	public void setPropertyValue(Object id, Object property)
	{
		if (PROPERTY_TEXT.equals(id))
		{
			setText(FontPropertyConverter.fromDisplayText((String) property));
		}
		else super.setPropertyValue(id, property);
	}

	public void setText(String text)
	{
		String oldProperty = getText();
		// Null is stored as an empty string. The event then reports "" as the new value.
		if (text == null) text = "";
		((JRDesignStaticText) getValue()).setText(text);
		propertyChangeSupport.firePropertyChange(PROPERTY_TEXT, oldProperty, text);
	}

	public String getText()
	{
		return ((JRStaticText) getValue()).getText();
	}

	public void visit(ProblemCollector collector)
	{
		// Adds no checks of its own; all checks come from the superclass.
		super.visit(collector);
	}
}
