/*
 * Design node for a crosstab row group that adds a header width property and a header position
 * property to those of ReportGroupPart. Property sheet values travel through getPropertyValue and
 * setPropertyValue, which handle these two ids and pass every other id to the superclass. Changes
 * are written into the underlying JRDesignCrosstabRowGroup and announced through
 * propertyChangeSupport. A width change also calls addDefaultColumnTotal on the crosstab node two
 * levels up.
 */
package com.elsanex.designer;

import java.util.List;

import net.sf.jasperreports.crosstabs.JRCrosstabRowGroup;
import net.sf.jasperreports.crosstabs.design.JRDesignCrosstabRowGroup;

import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class CrosstabRowGroupPart extends ReportGroupPart
{
	/**
	 * Built on the first getPropertyDescriptors call and then shared by every instance, since the
	 * field is static.
	 */
	private static IPropertyDescriptor[] propertyDescriptors;

	private static String categoryName = "Row Group";

	private static String widthPropertyId = "width";

	private static String headerPositionPropertyId = "headerPosition";

	private static String[] positionNames =
		new String[] { "Top", "Middle", "Bottom", "Stretch" };

	/**
	 * Creates a group with no parent container and a default width of 60.
	 */
	public CrosstabRowGroupPart()
	{
		this((CrosstabRowGroups)null, createDefaultGroup());
	}

	public CrosstabRowGroupPart(CrosstabRowGroups crosstabRowGroups, JRCrosstabRowGroup group)
	{
		super(crosstabRowGroups, group);
		loadChildren();
	}

	private static JRDesignCrosstabRowGroup createDefaultGroup()
	{
		JRDesignCrosstabRowGroup g = new JRDesignCrosstabRowGroup();
		g.setWidth(60);
		return g;
	}

	public final String getTypeKey()
	{
		return "CROSSTAB_ROWGROUP";
	}

	public final int getTypeCode()
	{
		return 39;
	}

	public final String getTypeName()
	{
		return "RowGroup";
	}

	public IPropertyDescriptor[] getPropertyDescriptors()
	{
		if (propertyDescriptors == null)
		{
			propertyDescriptors = createPropertyDescriptors();
		}

		return propertyDescriptors;
	}

	protected final String getCategoryName()
	{
		return categoryName;
	}

	protected final void collectPropertyDescriptors(List decs)
	{
		// The two row group descriptors are appended after those collected by the superclass.
		super.collectPropertyDescriptors(decs);

		PropertyDescriptor d = null;

		d = new IntegerPropertyDescriptor(widthPropertyId, "Header Width", new Integer(0));
		d.setDescription("Specifies the width of the row group header");
		d.setCategory(categoryName);
		decs.add(d);

		d = new ComboBoxPropertyDescriptor(headerPositionPropertyId, "Header Position", positionNames);
		d.setDescription("Specifies the position of header contents");
		d.setCategory(categoryName);
		d.setLabelProvider(new StringArrayLabelProvider2(positionNames));
		decs.add(d);
	}

	public Object getPropertyValue(Object propId)
	{
		if (widthPropertyId.equals(propId))
		{
			// The width is shown as text through the report's size formatting, and
			// setPropertyValue parses that text back with parseSize.
			return getReport().formatSize(getWidth());
		}
		else if (headerPositionPropertyId.equals(propId))
		{
			// Combo indexes start at 0 while stored positions start at 1, so stored position 3
			// shows as index 2, which is Bottom in positionNames, and selecting index 2 stores 3.
			return new Integer(getHeaderPosition() - 1);
		}
		else
		{
			return super.getPropertyValue(propId);
		}
	}

	public void setPropertyValue(Object id, Object value)
	{
		if (widthPropertyId.equals(id))
		{
			setWidth(getReport().parseSize((String)value));
		}
		else if (headerPositionPropertyId.equals(id))
		{
			byte val = (byte)(((Integer)value).intValue() + 1);
			setHeaderPosition(val);
		}
		else
		{
			super.setPropertyValue(id, value);
		}
	}

	public final int getWidth()
	{
		return ((JRCrosstabRowGroup)getModel()).getWidth();
	}

	public final void setWidth(int width)
	{
		int oldValue = getWidth();
		((JRDesignCrosstabRowGroup)getModel()).setWidth(width);
		propertyChangeSupport.firePropertyChange(widthPropertyId, oldValue, width);

		// Assumes the parent's parent is a CrosstabNode; any other model there causes a
		// ClassCastException.
		CrosstabNode crosstabNode = (CrosstabNode)getParent().getParent();
		crosstabNode.addDefaultColumnTotal();
	}

	private void setHeaderPosition(byte position)
	{
		byte oldValue = getHeaderPosition();
		((JRDesignCrosstabRowGroup)getModel()).setPosition(position);
		propertyChangeSupport.firePropertyChange(headerPositionPropertyId, oldValue, position);
	}

	private byte getHeaderPosition()
	{
		return ((JRCrosstabRowGroup)getModel()).getPosition();
	}
}
