package com.elsanex.designer;

import java.util.List;

import net.sf.jasperreports.engine.JRLine;
import net.sf.jasperreports.engine.design.JRDesignLine;

import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * A line
 */
public class LineElement extends BaseElementDesigner {
    
    // Property names
    
    private static final String CATEGORY = "Line";
    
    /**
     * One descriptor array is shared by all lines and built on the first request.
     */
    private static IPropertyDescriptor[] descriptorCache;
    private static String DIRECTION_KEY = "direction";
    
    /**
     * Construct a new line
     */
    public LineElement() {
        super(new JRDesignLine());
    }
    
    /**
     * Construct a line from an existing model
     */
    public LineElement(DesignNode parent, JRLine model) {
        super(parent, model);
    }
    
    /**
     * Returns this type's kind code
     */
    public final String getTypeKey() {
        return "LINE";
    }
    
    /**
     * Perform a visit
     */
    public final void accept(ElementVisitor visitor) {
        visitor.visit(this);
    }
    
    /**
     * Returns this part's name
     */
    public final String getTypeName() {
        return "Line";
    }
    
    /**
     * Update all properties from the report model
     */
    @Override
    public final void setController(ReportDesign reportModel) {
        super.setController(reportModel);
        // After the superclass update, the line takes the next name from the report's line names.
        setLabel(reportModel.getLineNames().nextName());
    }
    
    /**
     * Takes the next name from the report's line names
     */
    public final void invalidate() {
        setLabel(getReport().getLineNames().nextName());
    }
    
    /**
     * Creates a copy of this line
     */
    @Override
    public final DesignNode copy() {
        return new LineElement(getParent(), JRDesignCopier.copyLine((JRLine)getJasperObject()));
    }
    
    
    /**
     * Returns this child's type id.
     */
    public final int getTypeCode() {
        return 15;
    }
    
    /**
     * Performs the visit operation.
     */
    public final void accept(DesignVisitor visitor) {
        visitor.accepts(this);
    }
    
    /**
     * Returns all properties that this part wants to display in the
     * Properties view. The descriptors are created once and cached.
     */
    @Override
    public IPropertyDescriptor[] getPropertyDescriptors() {
        if(descriptorCache == null) {
            descriptorCache = createPropertyDescriptors();
        }
        return descriptorCache;
    }
    
    /**
     * Label order matches combo index: index 0 is direction 1, index 1 is direction 2.
     */
    private static String[] DIRECTION_LABELS = new String[] { "Top Down", "Bottom Up" };
    
    /**
     * Populates the descriptors, adding the line's direction after the superclass' properties
     */
    @Override
    protected final void populatePropertyDescriptors(List descriptors) {
        super.populatePropertyDescriptors(descriptors);
        
        PropertyDescriptor descriptor;
        
        descriptor = new ComboBoxPropertyDescriptor(DIRECTION_KEY,
            "Direction", DIRECTION_LABELS);
        descriptor.setDescription("Lines are drawn as diagonals of the rectangle defined for the report element. This property specifies which of the two diagonals should be drawn");
        descriptor.setCategory(CATEGORY);
        descriptor.setLabelProvider(new StringArrayLabelProvider2(DIRECTION_LABELS));
        descriptors.add(descriptor);
        
        return;
    }
    
    /**
     * Returns a property value to be used with a corresponding property descriptor
     */
    @Override
    public Object getPropertyValue(Object id) {
        if(DIRECTION_KEY.equals(id)) {
            // The combo index is the model direction minus one. For example, direction 2 shows as
            // index 1, "Bottom Up".
            return new Integer(getDirection() - 1);
        } else
            return super.getPropertyValue(id);
    }
    
    /**
     * Stores a property value
     */
    @Override
    public void setPropertyValue(Object id, Object value) {
        if(DIRECTION_KEY.equals(id)) {
            // This is the reverse of getPropertyValue: index 0 is stored as direction 1. The value
            // must be an Integer.
            setDirection((byte)(((Integer)value).intValue() + 1));
        } else
            super.setPropertyValue(id, value);
    }
    
    /**
     * Set the line's direction. Update the model and notify listeners.
     */
    private void setDirection(byte newValue) {
        // The old value is read before the model changes so the event carries both values.
        byte oldValue = getDirection();
        ((JRDesignLine)getJasperObject()).setDirection(newValue);
        // Notify the property sheet
        propertyChangeSupport.firePropertyChange(DIRECTION_KEY, oldValue, newValue);
    }
    
    /**
     * Returns the line's direction.
     */
    public final byte getDirection() {
        return ((JRLine)getJasperObject()).getDirection();
    }
    
}
