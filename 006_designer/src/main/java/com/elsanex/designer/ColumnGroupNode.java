/*
 * Presents a crosstab column group model as a property-sheet node with two extra properties,
 * header height and header position. getPropertyValue and setPropertyValue convert between sheet
 * values and the model. Each setter reads the old value, writes the model and then fires a
 * property change with the old and new values. Changing the height also asks the grandparent
 * CrosstabNode to add a default column total. The no-argument constructor builds a group with no
 * parent and a height of 30.
 */
package com.elsanex.designer;

import java.util.List;

import net.sf.jasperreports.crosstabs.JRCrosstabColumnGroup;
import net.sf.jasperreports.crosstabs.design.JRDesignCrosstabColumnGroup;

import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class ColumnGroupNode extends ReportGroupPart
{
	/**
	 * This array is shared by every instance; it is filled on the first getPropertyDescriptors
	 * call and the same array is returned afterwards.
	 */
	private static IPropertyDescriptor[] cachedDescriptors;

	private static String COLUMN_GROUP_TITLE = "Column Group";
	
	private static String HEIGHT_PROP = "height";	
	private static String HEADER_POSITION_PROP = "headerPosition";
	
	
	public ColumnGroupNode() {
		// Here the parent is null and the default model has a height of 30.
		this(null, createDefaultGroup());
	}
	
	public ColumnGroupNode(final CrosstabColumnGroupsFolder parent, final JRCrosstabColumnGroup group)
	{
		super(parent, group);
		loadChildren();
	}

	private static JRDesignCrosstabColumnGroup createDefaultGroup()
	{
		JRDesignCrosstabColumnGroup group = new JRDesignCrosstabColumnGroup();
		group.setHeight(30);
		return group;
	}

	public final String getTypeKey()
	{
		return "CROSSTAB_COLUMNGROUP";
	}
	
	public final int getTypeCode()
	{
		return 41;
	}

	public final String getTypeName()
	{
		return "ColumnGroup";
	}	

	@Override
	public IPropertyDescriptor[] getPropertyDescriptors()
	{
		// The descriptors are built only on the first request. Later calls from any
		// ColumnGroupNode reuse them, so changes made in collectPropertyDescriptors affect only
		// nodes that ask first.
		if (cachedDescriptors == null) {
			cachedDescriptors = createPropertyDescriptors();
		}
		return cachedDescriptors;
	}

	private static String[] POSITION_LABELS = new String[] {"Left", "Center", "Right", "Stretch"};
	
	@Override
	protected final String getCategoryName()
	{
		return "Column Group";
	}
	
	@Override
	protected final void collectPropertyDescriptors(List descList)
	{
		super.collectPropertyDescriptors(descList);

		PropertyDescriptor propDesc;

		propDesc = null;

		propDesc = new IntegerPropertyDescriptor(HEIGHT_PROP,
				"Header Height", new Integer(0));
		propDesc.setDescription("Specifies the height of the column group header");
		propDesc.setCategory("Column Group");
		descList.add(propDesc);

		// The combo box value is an index into POSITION_LABELS, from 0 to 3.
		propDesc = new ComboBoxPropertyDescriptor(HEADER_POSITION_PROP,
				"Header Position", POSITION_LABELS);
		propDesc.setDescription("Specifies the position of header contents");
		propDesc.setCategory("Column Group");
		propDesc.setLabelProvider(new StringArrayLabelProvider2(POSITION_LABELS));
		descList.add(propDesc);
	}
	
	@Override
	public Object getPropertyValue(Object id)
	{
		Object value = null;

		if (HEIGHT_PROP.equals(id)) {
			// The height goes to the sheet as a string through the report's formatLength, and
			// setPropertyValue parses that string back with parseLength.
			value = getReport().formatLength(getHeight());
		}
		else if (HEADER_POSITION_PROP.equals(id)) {
			// The combo index is the model position minus one. Model position 1 shows as index 0
			// ("Left"), and 4 shows as 3 ("Stretch"); setPropertyValue adds the one back.
			value = new Integer(getHeaderPosition() - 1);
		}
		else {
			value = super.getPropertyValue(id);
		}
		return value;
	}

	@Override
	public void setPropertyValue(Object id, Object value)
	{
		if (HEIGHT_PROP.equals(id))
			setHeight(getReport().parseLength((String)value));			
		else if (HEADER_POSITION_PROP.equals(id))
			setHeaderPosition((byte)(((Integer)value).intValue() + 1));
		else
			super.setPropertyValue(id, value);
	}	

	
	public final int getHeight()
	{
		return ((JRCrosstabColumnGroup)getModel()).getHeight();
	}
		
	public final void setHeight(final int h)
	{
		final int old = getHeight();
		((JRDesignCrosstabColumnGroup)getModel()).setHeight(h);
		propertyChangeSupport.firePropertyChange(HEIGHT_PROP, old, h);
		// The parent's parent must be a CrosstabNode, because the cast and the
		// addDefaultColumnTotal call run after every height change.
		final CrosstabNode cn = (CrosstabNode)getParent().getParent();
		cn.addDefaultColumnTotal();
	}

	private void setHeaderPosition(byte p)
	{
		final byte old = getHeaderPosition();
		((JRDesignCrosstabColumnGroup)getModel()).setPosition(p);
		propertyChangeSupport.firePropertyChange(HEADER_POSITION_PROP, old, p);		
	}
	
	private byte getHeaderPosition()	{
		return ((JRCrosstabColumnGroup)getModel()).getPosition();
	}
}
