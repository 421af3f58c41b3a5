/*
 * Adds four graphic properties to the property sheet of a graphic report element: line width, line
 * style, line color and fill. It maps each of them between the sheet's values and the element's
 * line pen or fill. populatePropertyDescriptors declares the editors, and getPropertyValue,
 * setPropertyValue, resetPropertyValue and isPropertySet each dispatch on the property id, handing
 * any other id to ElementPart. Every write or reset goes through a private helper that reads the
 * old value first, updates the pen or element, then fires a change on the inherited
 * propertyChangeSupport so listeners receive both before and after values.
 */
package com.elsanex.designer;

import java.awt.Color;
import java.util.List;

import net.sf.jasperreports.engine.JRGraphicElement;
import net.sf.jasperreports.engine.JRPen;
import net.sf.jasperreports.engine.design.JRDesignGraphicElement;

import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.views.properties.ColorPropertyDescriptor;
import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;

public abstract class BaseElementDesigner extends ElementPart
{
	/**
	 * Combo labels for line style; the selected index is written unchanged as the pen's style
	 * byte, so label i stands for style byte i and the order must follow those codes.
	 */
	public static final String[] lineStyleLabels =
	{
		"Solid", "Dashed", "Dotted", "Double"
	};

	/**
	 * Only one fill choice; combo index 0 maps to fill value 1 through the offset applied in
	 * getPropertyValue and setPropertyValue.
	 */
	public static final String[] fillLabels =
	{
		"Solid"
	};
	public BaseElementDesigner(JRGraphicElement element)
	{
		super(element);
	}

	public BaseElementDesigner(DesignNode parent, JRGraphicElement element)
	{
		super(parent, element);
	}

	protected void populatePropertyDescriptors(List list)
	{
		super.populatePropertyDescriptors(list);

		// Width is edited as text; the validator rejects values below 0 before setPropertyValue
		// turns the string into a Float.
		ValidatedTextPropertyDescriptor2 lineWidthPropertyDescriptor = new ValidatedTextPropertyDescriptor2(lineWidthProperty, "Line Width");
		FloatCellValidator lineWidthValidator = new FloatCellValidator();
		lineWidthValidator.setMinimum(new Float(0f));
		lineWidthPropertyDescriptor.setValidator(lineWidthValidator);
		lineWidthPropertyDescriptor.setDescription("Width of the lines used to draw the element");
		lineWidthPropertyDescriptor.setCategory(graphicCategoryName);
		list.add(lineWidthPropertyDescriptor);


		ComboBoxPropertyDescriptor lineStylePropertyDescriptor = new ComboBoxPropertyDescriptor(lineStyleProperty, "Line Style", lineStyleLabels);
		lineStylePropertyDescriptor.setDescription("Style of the lines used to draw the element");
		lineStylePropertyDescriptor.setCategory(graphicCategoryName);
		lineStylePropertyDescriptor.setLabelProvider(new StringArrayLabelProvider2(lineStyleLabels));
		list.add(lineStylePropertyDescriptor);

		ColorPropertyDescriptor lineColorPropertyDescriptor = new ColorPropertyDescriptor(lineColorProperty, "Line Color");
		lineColorPropertyDescriptor.setDescription("Color of the lines used to draw the element");
		lineColorPropertyDescriptor.setLabelProvider(new RGBLabelProvider());
		lineColorPropertyDescriptor.setCategory(graphicCategoryName);
		list.add(lineColorPropertyDescriptor);

		ComboBoxPropertyDescriptor fillPropertyDescriptor = new ComboBoxPropertyDescriptor(fillProperty, "Fill", fillLabels);
		fillPropertyDescriptor.setDescription("Type of the fill pattern used to fill element");
		fillPropertyDescriptor.setCategory(graphicCategoryName);
		fillPropertyDescriptor.setLabelProvider(new StringArrayLabelProvider2(fillLabels));
		list.add(fillPropertyDescriptor);
	}

	public Object getPropertyValue(Object propertyId)
	{
		if (lineWidthProperty.equals(propertyId))
		{
			// Width is returned as a string to match the text editor, converted through
			// PropertyValues.
			return PropertyValues.floatObjectToString(getLineWidth());
		}
		else if (lineStyleProperty.equals(propertyId))
		{
			// The style byte doubles as the combo index; a pen with no style reads as 0, the first
			// label.
			return new Integer(getLineStyle());
		}
		else if (lineColorProperty.equals(propertyId))
		{
			// No color yields null so the sheet shows an empty color instead of converting null to
			// RGB.
			if (getLineColor() == null)
				return null;
			return PropertyValues.toRGB(getLineColor());
		}
		else if (fillProperty.equals(propertyId))
		{
			// Shifts the fill value down by one to a zero-based combo index, e.g. fill 1 becomes
			// index 0, "Solid".
			return new Integer(getFill() - 1);
		}
		return super.getPropertyValue(propertyId);
	}

	public void setPropertyValue(Object propertyId, Object value)
	{
		if (lineStyleProperty.equals(propertyId))
		{
			// The sheet returns the chosen combo index as an Integer, stored directly as the style
			// byte.
			byte newValue = ((Integer)value).byteValue();
			setLineStyle(newValue);
		}
		else if (lineWidthProperty.equals(propertyId))
		{
			Float newValue = PropertyValues.stringToFloatObject((String)value);
			setLineWidth(newValue);
		}
		else if (lineColorProperty.equals(propertyId))
		{
			// A cleared color arrives as null and is stored as null rather than converted.
			Color newValue = value == null ? null : PropertyValues.toColor((RGB)value);
			setLineColor(newValue);
		}
		else if (fillProperty.equals(propertyId))
		{
			// Adds back the offset removed in getPropertyValue: index 0 becomes fill 1.
			byte newValue = (byte)(((Integer)value).byteValue() + 1);
			setFill(newValue);
		}
		else
		{
			super.setPropertyValue(propertyId, value);
		}
	}

	public void resetPropertyValue(Object propertyId)
	{
		if (lineStyleProperty.equals(propertyId))
		{
			resetLineStyle();
		}
		else if (lineWidthProperty.equals(propertyId))
		{
			resetLineWidth();
		}
		else if (lineColorProperty.equals(propertyId))
		{
			resetLineColor();
		}
		else if (fillProperty.equals(propertyId))
		{
			resetFill();
		}
		else
		{
			super.resetPropertyValue(propertyId);
		}
	}

	public boolean isPropertySet(Object propertyId)
	{
		if (lineStyleProperty.equals(propertyId))
		{
			// Uses the getOwn accessors rather than the getters used for display, so only a value
			// assigned on this pen or element counts as set; the width, color and fill checks
			// below follow the same rule.
			return getLinePen().getOwnLineStyle() != null;
		}
		else if (lineWidthProperty.equals(propertyId))
		{
			return getLinePen().getOwnLineWidth() != null;
		}
		else if (lineColorProperty.equals(propertyId))
		{
			return getLinePen().getOwnLineColor() != null;
		}
		else if (fillProperty.equals(propertyId))
		{
			return ((JRGraphicElement)getJasperObject()).getOwnFill() != null;
		}
		return super.isPropertySet(propertyId);
	}


	private void setLineStyle(byte type)
	{
		// The old value is read before the write so the change event carries both values.
		byte oldValue = getLineStyle();
		getLinePen().setLineStyle(type);
		propertyChangeSupport.firePropertyChange(lineStyleProperty, oldValue, type);
	}
	private void resetLineStyle()
	{
		byte oldValue = getLineStyle();
		getLinePen().setLineStyle(null);
		// Setting null clears the pen's own style; the event reports the previous style boxed as a
		// Byte and the new value as null.
		propertyChangeSupport.firePropertyChange(lineStyleProperty, new Byte(oldValue), null);
	}
	private byte getLineStyle()
	{
		Byte lineStyle;
		// A missing style becomes 0 so callers always get a byte, which is also the combo index
		// shown.
		if ((lineStyle = getLinePen().getLineStyle()) == null)
			return 0;
		return lineStyle.byteValue();
	}
	private void resetLineWidth()
	{
		Float oldValue = getLineWidth();
		getLinePen().setLineWidth(null);
		propertyChangeSupport.firePropertyChange(lineWidthProperty, oldValue, null);

	}
	private Float getLineWidth()
	{
		return getLinePen().getLineWidth();
	}

	private void setLineWidth(Float newValue)
	{
		Float oldValue = getLineWidth();
		getLinePen().setLineWidth(newValue);
		propertyChangeSupport.firePropertyChange(lineWidthProperty, oldValue, newValue);
	}

	private void resetLineColor()
	{
		Color oldValue = getLineColor();
		getLinePen().setLineColor(null);
		propertyChangeSupport.firePropertyChange(lineColorProperty, oldValue, null);
	}

	public final Color getLineColor()
	{
		return getLinePen().getLineColor();
	}

	private void setLineColor(Color newValue)
	{
		Color oldValue = getLineColor();
		getLinePen().setLineColor(newValue);
		propertyChangeSupport.firePropertyChange(lineColorProperty, oldValue, newValue);
	}

	private void setFill(byte mode)
	{
		byte oldValue = getFill();
		((JRDesignGraphicElement)getJasperObject()).setFill(mode);
		propertyChangeSupport.firePropertyChange(fillProperty, oldValue, mode);
	}
	private void resetFill()
	{
		byte oldValue = getFill();
		((JRDesignGraphicElement)getJasperObject()).setFill(null);
		propertyChangeSupport.firePropertyChange(fillProperty, new Byte(oldValue), null);
	}

	public final byte getFill()
	{
		// Returns a primitive byte, which getPropertyValue shifts down to the combo index.
		return ((JRGraphicElement)getJasperObject()).getFill();
	}


	public final JRPen getLinePen()
	{
		// Every line accessor above goes through this pen, so the wrapped object must be a
		// JRGraphicElement.
		return ((JRGraphicElement) getJasperObject()).getLinePen();
	}

	/**
	 * Category grouping all four descriptors in the sheet; the ids below are the keys every
	 * dispatch method compares against.
	 */
	private static final String graphicCategoryName = "Graphic";
	private static String lineWidthProperty = "lineWidth";
	private static String lineStyleProperty = "lineStyle";
	private static String lineColorProperty = "lineColor";
	private static String fillProperty = "fill";

}
