/*
 * Edits a width and height in the properties view as unit-formatted text. The numbers are stored
 * in a private copy of a draw2d Dimension. Reads and writes convert between numbers and unit names
 * through the active document of DesignerPlugin, so a document must be active whenever a value is
 * shown, set or printed. getSizeCopy hands the edited size back as a new Dimension.
 */
package com.elsanex.designer;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Property source for an object with a width and height.
 */
public class DimensionPropertySource implements IPropertySource
{
	public static String WIDTH_PROPERTY = "width";
	public static String HEIGHT_PROPERTY = "height";

	/**
	 * One descriptor array is shared by every instance and filled once when the class loads. Index
	 * 0 is the width and index 1 is the height.
	 */
	public static IPropertyDescriptor [] descriptors = new IPropertyDescriptor[2];
	static
	{
		UnitTextPropertyDescriptor descriptor;

		descriptor = new UnitTextPropertyDescriptor(WIDTH_PROPERTY, "Width");
		descriptor.setDescription("Width of the element");
		descriptors[0] = descriptor;

		descriptor = new UnitTextPropertyDescriptor(HEIGHT_PROPERTY, "Height");
		descriptor.setDescription("Height of the element");
		descriptors[1] = descriptor;
	}

	public Dimension size = null;

	public DimensionPropertySource(Dimension size)
	{
		// The size is copied, so edits made through this source never change the caller's
		// Dimension.
		this.size = new Dimension(size);
	}

	public Dimension getSizeCopy()
	{
		return new Dimension(size);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.views.properties.IPropertySource#getEditableValue()
	 */
	public Object getEditableValue()
	{
		// The editable value is the source itself, so the properties view works on this object's
		// own size.
		return this;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.views.properties.IPropertySource#getPropertyDescriptors()
	 */
	public IPropertyDescriptor[] getPropertyDescriptors()
	{
		return descriptors;
	}

	public void resetPropertyValue(Object id)
	{
		// no op
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.views.properties.IPropertySource#setPropertyValue(java.lang.Object, java.lang.Object)
	 */
	public void setPropertyValue(Object id, Object value)
	{
		setProperty((String) id, value);
	}

	/**
	 * The value must be a String. It is turned into a number by the active document's unitIndexOf.
	 * Any id other than width or height is ignored.
	 */
	public void setProperty(String id, Object value)
	{
		if (HEIGHT_PROPERTY.equals(id))
		{
			size.height = DesignerPlugin.getActiveDocument().unitIndexOf((String) value);
		}
		else if (WIDTH_PROPERTY.equals(id))
		{
			size.width = DesignerPlugin.getActiveDocument().unitIndexOf((String) value);
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.views.properties.IPropertySource#isPropertySet(java.lang.Object)
	 */
	public boolean isPropertySet(Object id)
	{
		// Every property is reported as set. resetPropertyValue does nothing in any case.
		return true;
	}

	public boolean isSizeProperty(String id)
	{
		return HEIGHT_PROPERTY.equals(id) || WIDTH_PROPERTY.equals(id);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.views.properties.IPropertySource#getPropertyValue(java.lang.Object)
	 */
	public Object getPropertyValue(Object id)
	{
		// Returns the unit name of the stored number for width or height. Any other id gives null.
		if (HEIGHT_PROPERTY.equals(id)) return DesignerPlugin.getActiveDocument().unitNameOf(size.height);
		else if (WIDTH_PROPERTY.equals(id)) return DesignerPlugin.getActiveDocument().unitNameOf(size.width);
		return null;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		UnitSystem units = DesignerPlugin.getActiveDocument().getUnits();
		// Produces the form "[w pattern , h pattern]". Each number is formatted by the active
		// document's UnitSystem and followed by that system's pattern.
		return new String("["+units.getFormat(size.width)+' '+units.getPattern()+" , "+units.getFormat(size.height)+' '+units.getPattern()+"]");
	}
}
