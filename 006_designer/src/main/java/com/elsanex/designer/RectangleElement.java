package com.elsanex.designer;

import java.util.List;

import net.sf.jasperreports.engine.JRRectangle;
import net.sf.jasperreports.engine.design.JRDesignRectangle;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * A rectangle element
 */
public class RectangleElement extends BaseElementDesigner
{

    /**
     * The element type.
     */
    private static final String typeName = "Rectangle";

    /**
     * The property descriptors.
     */
    private static IPropertyDescriptor[] propertyDescriptors;

    /**
     * Property IDs.
     */
    private static String radiusProperty = "radius";

    /**
     * Constructor.
     */
    public RectangleElement()
    {
        super(new JRDesignRectangle());
    }

    /**
     * Constructor.
     * 
     * @param parent The parent.
     * @param model The report model.
     */
    public RectangleElement(DesignNode parent, JRRectangle model)
    {
        super(parent, model);
    }

    /**
     * Get the key for the element type.
     * 
     * @return The key.
     */
    public final String getTypeKey()
    {
        return "RECTANGLE";
    }
    
    /**
     * Accept a visitor.
     */
    public final void accept(ElementVisitor visitor)
    {
        visitor.visit(this);
    }

    /**
     * Get the type name for the element type.
     * 
     * @return The type name.
     */
    public final String getTypeName()
    {
        return typeName;
    }

    /**
     * Initialize the element from the specified template.
     *
     * @param template The template.
     */
    @Override
    public final void setController(ReportDesign template)
    {
        super.setController(template);
        
        // The next name from the report's rectangle names
        setLabel(template.getRectangleNames().nextName());
    }
    
    /**
     * Takes the next name from the report's rectangle names.
     */
    public final void invalidate()
    {
        setLabel(getReport().getRectangleNames().nextName());
    }

    /**
     * Create a copy of this rectangle.
     * 
     * @return The new rectangle.
     */
    @Override
    public final DesignNode copy()
    {
        return new RectangleElement(getParent(),
            JRDesignCopier.copyRectangle((JRRectangle) getModel()));
    }

    /**
     * Get the type code.
     */
    public final int getTypeCode()
    {
        return 16;
    }

    /**
     * Accept a visitor.
     */
    public final void accept(DesignVisitor visitor)
    {
        visitor.visit(this);
    }
    
    /**
     * Get the property descriptors.
     *
     * @see org.eclipse.ui.views.properties.IPropertySource#getPropertyDescriptors()
     */
    @Override
    public IPropertyDescriptor[] getPropertyDescriptors()
    {
        if (propertyDescriptors == null)
        {
            propertyDescriptors = createPropertyDescriptors();
        }
        return propertyDescriptors;
    }

    /**
     * Add report-specific property descriptors for this element.
     *
     * @param list The list to add to.
     */
    @Override
    protected final void populatePropertyDescriptors(List list)
    {
        // Get the descriptors defined in the superclass
        super.populatePropertyDescriptors(list);

        // Radius
        PropertyDescriptor descriptor;
        descriptor = new IntegerPropertyDescriptor(radiusProperty,
            "Radius", new Integer(0));
        descriptor.setDescription("The radius of the arc corner");
        descriptor.setCategory(typeName);
        list.add(descriptor);
    }

    /**
     * Return the current value for the specified property.
     *
     * @param property The property identifier.
     * @return The property value.
     * @see org.eclipse.ui.views.properties.IPropertySource#getPropertyValue(Object)
     */
    @Override
    public Object getPropertyValue(Object property)
    {
        if (radiusProperty.equals(property))
        {
            return getReport().getUnitsName(getRadius());
        }
        else
        {
            return super.getPropertyValue(property);
        }
    }

    /**
     * Set the value of the specified property.
     *
     * @param property The property identifier.
     * @param value The new value.
     * @see org.eclipse.ui.views.properties.IPropertySource#setPropertyValue(Object, Object)
     */
    @Override
    public void setPropertyValue(Object property, Object value)
    {
        if (radiusProperty.equals(property))
        {
            // A null value clears the own radius, so the inherited or default radius applies,
            // instead of storing a value.
            if (value != null)
            {
                setRadius(getReport().findUnitsIndex((String) value));
            }
            else
            {
                clearRadius();
            }
        }
        else
        {
            super.setPropertyValue(property, value);
        }
    }

    /**
     * Reset a property value.
     *
     * @param property The property identifier.
     * @see org.eclipse.ui.views.properties.IPropertySource2#resetPropertyValue(Object)
     */
    @Override
    public void resetPropertyValue(Object property)
    {
        if (radiusProperty.equals(property))
        {
            clearRadius();
        }
        else
        {
            super.resetPropertyValue(property);
        }
    }

    /**
     * Determine if a property value has been set.
     *
     * @param property
     * @return <code>true</code> if the property value has been set.
     * @see org.eclipse.ui.views.properties.IPropertySource2#isPropertySet(Object)
     */
    @Override
    public boolean isPropertySet(Object property)
    {
        if (radiusProperty.equals(property))
        {
            // The property counts as set only when the rectangle has its own radius; the effective
            // getRadius may still return an inherited value.
            return ((JRRectangle) getModel()).getOwnRadius() != null;
        }
        else
        {
            return super.isPropertySet(property);
        }
    }

    /**
     * Set the radius.
     *
     * @param radius The radius.
     */
    private void setRadius(int radius)
    {
        int oldValue = getRadius();
        ((JRDesignRectangle) getModel()).setRadius(radius);
        propertyChangeSupport.firePropertyChange(radiusProperty,
            oldValue, radius);
    }

    /**
     * Clear the radius.
     */
    private void clearRadius()
    {
        int oldValue = getRadius();
        ((JRDesignRectangle) getModel()).setRadius(null);
        // The new value is fired as null, not the effective radius after clearing, so listeners
        // see the clear itself.
        propertyChangeSupport.firePropertyChange(radiusProperty,
            new Integer(oldValue), null);
    }

    /**
     * Get the radius.
     * 
     * @return The radius.
     */
    public final int getRadius()
    {
        // Returns the effective radius, which can come from the style, so it may differ from the
        // own radius checked in isPropertySet.
        return ((JRRectangle) getModel()).getRadius();
    }
}
