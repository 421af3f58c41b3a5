/*
 * Exposes a width and height pair to the property sheet as two integer properties and edits its
 * own copy of the dimension. Values go out as strings formatted by the open designer editor's
 * report model and come back as strings parsed by it, so both directions need that editor. getSize
 * returns a fresh copy, so callers read the edited size back through it after editing.
 */
package com.elsanex.designer;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Property source for the width and height properties of a graphical element.
 * 
 */
public final class DimensionPropertySource implements IPropertySource {
    private static String widthId = "width";
    private static String heightId = "height";
    /**
     * Filled once in the static block and shared by every instance: index 0 is width, index 1 is
     * height.
     */
    private static IPropertyDescriptor[] propertyDescriptors = new IPropertyDescriptor[2];

    private Dimension size = null;

    static {
        IntegerPropertyDescriptor widthPropertyDescriptor = new IntegerPropertyDescriptor(widthId, "Width");
        widthPropertyDescriptor.setDescription("Width of the element");
        propertyDescriptors[0] = widthPropertyDescriptor;
        
        IntegerPropertyDescriptor heightPropertyDescriptor = new IntegerPropertyDescriptor(heightId, "Height");
        heightPropertyDescriptor.setDescription("Height of the element");
        propertyDescriptors[1] = heightPropertyDescriptor;
    }

    /**
     * Creates a new property source for the provided dimension.
     * 
     * @param size Dimension to be used by this source
     */
    public DimensionPropertySource(final Dimension size) {
        // Copying means sheet edits do not reach the caller's Dimension until the caller reads
        // getSize.
        this.size = new Dimension(size);
    }

    public final Object getEditableValue() {
        // The source itself stands for the value, and toString supplies its text.
        return this;
    }

    /**
     * Ids other than width and height give null.
     */
    public final Object getPropertyValue(Object id) {
        if (heightId.equals(id)) {
            return DesignerPlugin.getDesignerEditor().getReportModel().formatSize(this.size.height);
        } else if (widthId.equals(id)) {
            return DesignerPlugin.getDesignerEditor().getReportModel().formatSize(this.size.width);
        } else {
            return null;
        }
    }

    /**
     * Returns a copy of the dimension held by this property source.
     * 
     * @return copy of the dimension
     */
    public final Dimension getSize() {
        return new Dimension(this.size);
    }

    public final void setPropertyValue(Object id, Object value) {
        this.setDimension((String) id, value);
    }

    /**
     * The value must be a String. parseSize is the counterpart of the formatSize used in
     * getPropertyValue, and any other id is ignored.
     */
    private void setDimension(String id, Object value) {
        if (heightId.equals(id)) {
            String height = (String) value;
            this.size.height = DesignerPlugin.getDesignerEditor().getReportModel().parseSize(height);
        } else if (widthId.equals(id)) {
            String width = (String) value;
            this.size.width = DesignerPlugin.getDesignerEditor().getReportModel().parseSize(width);
        }
    }

    public final IPropertyDescriptor[] getPropertyDescriptors() {
        return propertyDescriptors;
    }

    /**
     * No default is kept, and isPropertySet reports every property as set.
     */
    public final void resetPropertyValue(Object id) {
    }

    public final boolean isPropertySet(Object id) {
        return true;
    }

    private static boolean isSizeProperty(String property) {
        return heightId.equals(property) || widthId.equals(property);
    }

    /**
     * Each side is the units label for the stored number followed by the units subtitle, giving
     * text of the form [w unit , h unit].
     */
    public final String toString() {
        Units units = DesignerPlugin.getDesignerEditor().getReportModel().getUnits();        
        return new String("[" + units.getLabelAt(size.width) + ' ' + units.getSubtitle() + " , " + units.getLabelAt(size.height) + ' ' + units.getSubtitle() + "]");
    }
}
