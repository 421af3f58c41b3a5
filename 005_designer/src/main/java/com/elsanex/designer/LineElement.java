/*
 * Report line element that wraps a JasperReports JRDesignLine. It adds a Direction combo to the
 * inherited property set. The model stores direction as a 1-based byte, while the combo works with
 * 0-based indexes into DIRECTION_NAMES. The getter and setter convert between the two, and each
 * change fires a property-change event. New lines are named from a line prefix counter, taken from
 * the session or from the report.
 */
package com.elsanex.designer;

import java.util.List;

import net.sf.jasperreports.engine.JRLine;
import net.sf.jasperreports.engine.design.JRDesignLine;

import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Line element.
 */
public class LineElement extends FilledElement
{
	/** Property category */
	private static final String CATEGORY = "Line";
	
	/**
	 * Built on the first getPropertyDescriptors call and then shared by every line element.
	 */
	private static IPropertyDescriptor[] propertyDescriptors;
	
	/** PropertyDescriptor ID for the line direction */
	public static final String PROPERTY_DIRECTION = "direction";

	public LineElement()
	{
		super(new JRDesignLine());
	}

	public LineElement(PasteableModel parent, JRLine value)
	{
		super(parent, value);
	}

	/* (non-Javadoc)
	 * @see com.elsanex.designer.DesignElement#getTypeName()
	 */
	public String getTypeName()
	{
		return "LINE";
	}

	public void accept(ElementVisitor visitor)
	{
		visitor.visit(this);
	}

	public String getName2() { return CATEGORY; }

	public void initFromSession(DesignerSession session)
	{
		super.initFromSession(session);
		// Each new line takes the next name from the session's line prefix, after the inherited
		// setup has run.
		setName(session.getLineNamePrefix().nextName());
	}

	public void prepare()
	{
		setName(getReport().getLineNamePrefix().nextName());
	}

	/**
	 * Returns a new element under the same parent that wraps a copy of the line made by
	 * DesignCopier, leaving this element's JRLine untouched.
	 */
	public PasteableModel getRoot()
	{
		return new LineElement(getParent(), DesignCopier.copyLine((JRLine) getValue()));
	}

	public int getPosition2() { return 15; }
	
	public void accept(NodeVisitor visitor) { visitor.visit(this); }

	/* (non-Javadoc)
	 * @see org.eclipse.ui.views.properties.IPropertySource#getPropertyDescriptors()
	 */
	public IPropertyDescriptor[] getPropertyDescriptors()
	{
		if (propertyDescriptors == null)
		{
			propertyDescriptors = getPropertyDescriptorArray();
		}
		return propertyDescriptors;
	}
	
	/**
	 * The order must match the direction values. Index 0 stands for direction 1 and index 1 for
	 * direction 2.
	 */
	public static final String[] DIRECTION_NAMES = { "Top Down", "Bottom Up" };

	public void populatePropertyDescriptors(List descriptors)
	{
		super.populatePropertyDescriptors(descriptors);
		PropertyDescriptor descriptor;
		
		descriptor = new ComboBoxPropertyDescriptor(PROPERTY_DIRECTION, "Direction", DIRECTION_NAMES);
		descriptor.setDescription("Lines are drawn as diagonals of the rectangle defined for the report element. This property specifies which of the two diagonals should be drawn");
		descriptor.setCategory(CATEGORY);
		descriptor.setLabelProvider(new ArrayLabelProvider(DIRECTION_NAMES));
		descriptors.add(descriptor);
	}
	
	public Object getPropertyValue(Object id)
	{
		// Converts the 1-based direction to a combo index. For example, direction 2 gives index 1,
		// shown as "Bottom Up".
		if (PROPERTY_DIRECTION.equals(id)) return new Integer(getDirection() - 1);
		else return super.getPropertyValue(id);
	}

	public void setPropertyValue(Object id, Object property)
	{
		// The property must be an Integer combo index. Adding 1 turns index 0 back into direction
		// 1.
		if (PROPERTY_DIRECTION.equals(id)) setDirection((byte) (((Integer) property).intValue() + 1));
		else super.setPropertyValue(id, property);
	}
	
	private void setDirection(byte direction)
	{
		// The old value is read before the change so the event carries both the old and the new
		// direction.
		byte oldProperty = getDirection();
		((JRDesignLine) getValue()).setDirection(direction);
		propertyChangeSupport.firePropertyChange(PROPERTY_DIRECTION, oldProperty, direction);
	}

	public byte getDirection()
	{
		return ((JRLine) getValue()).getDirection();
	}
}
