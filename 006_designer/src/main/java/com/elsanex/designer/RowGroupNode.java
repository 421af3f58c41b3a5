package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.crosstabs.JRCrosstabRowGroup;
import net.sf.jasperreports.crosstabs.design.JRDesignCrosstabRowGroup;

import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/** A crosstab row group: adds the header width and the vertical position of its contents. */
public class RowGroupNode extends CrosstabGroupNode {

    private static IPropertyDescriptor[] cachedDescriptors;

    private static final String WIDTH_PROP = "width";
    private static final String HEADER_POSITION_PROP = "headerPosition";

    /** Positions JRCellContents.POSITION_Y_TOP = 1 ... POSITION_Y_STRETCH = 4, index + 1. */
    private static final String[] POSITION_LABELS = { "Top", "Middle", "Bottom", "Stretch" };

    public RowGroupNode(CrosstabRowGroups parent, JRCrosstabRowGroup group) {
        super(parent, group);
        loadChildren();
    }

    public String getTypeName() {
        return "CROSSTAB_ROWGROUP";
    }

    public int getTypeId() {
        return 40;
    }

    public String getTitleName() {
        return "RowGroup";
    }

    protected String getCategory() {
        return "Row Group";
    }

    public IPropertyDescriptor[] getPropertyDescriptors() {
        if (cachedDescriptors == null) {
            cachedDescriptors = createPropertyDescriptors();
        }
        return cachedDescriptors;
    }

    protected void populateDescriptors(List descriptors) {
        super.populateDescriptors(descriptors);
        PropertyDescriptor pd = new IntegerPropertyDescriptor(WIDTH_PROP, "Header Width", new Integer(0));
        pd.setDescription("Specifies the width of the row group header");
        pd.setCategory(getCategory());
        descriptors.add(pd);
        pd = new ComboBoxPropertyDescriptor(HEADER_POSITION_PROP, "Header Position", POSITION_LABELS);
        pd.setDescription("Specifies the position of header contents");
        pd.setCategory(getCategory());
        pd.setLabelProvider(new StringArrayLabelProvider2(POSITION_LABELS));
        descriptors.add(pd);
    }

    public Object getPropertyValue(Object id) {
        if (WIDTH_PROP.equals(id)) {
            return getReport().formatLength(getWidth3());
        } else if (HEADER_POSITION_PROP.equals(id)) {
            return new Integer(((JRCrosstabRowGroup) getModel()).getPosition() - 1);
        }
        return super.getPropertyValue(id);
    }

    public void setPropertyValue(Object id, Object value) {
        if (WIDTH_PROP.equals(id)) {
            setWidth3(getReport().parseLength((String) value));
        } else if (HEADER_POSITION_PROP.equals(id)) {
            byte old = ((JRCrosstabRowGroup) getModel()).getPosition();
            ((JRDesignCrosstabRowGroup) getModel()).setPosition((byte) (((Integer) value).intValue() + 1));
            propertyChangeSupport.firePropertyChange(HEADER_POSITION_PROP, old,
                    ((JRCrosstabRowGroup) getModel()).getPosition());
        } else {
            super.setPropertyValue(id, value);
        }
    }

    public final int getWidth3() {
        return ((JRCrosstabRowGroup) getModel()).getWidth();
    }

    public final void setWidth3(int width) {
        int old = getWidth3();
        ((JRDesignCrosstabRowGroup) getModel()).setWidth(width);
        propertyChangeSupport.firePropertyChange(WIDTH_PROP, old, width);
    }

    protected void renameTotals(CrosstabNode crosstab, String oldName, String newName) {
        crosstab.renameRowTotalGroup(oldName, newName);
    }

    public final void acceptVisitor(ElementVisitor visitor) {
        accept(visitor);
    }

    /** Adds the header cells to the list. */
    public final void collectChildren(ArrayList cells) {
        collectInto(cells);
    }
}
