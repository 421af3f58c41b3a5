/*
 * Property-sheet node for one JasperReports crosstab column group, adding header height and header
 * position to the inherited CrosstabGroup properties. Reads go straight to the wrapped
 * JRCrosstabColumnGroup. Writes cast it to JRDesignCrosstabColumnGroup and fire a property change,
 * and a height change also asks the owning crosstab two levels up to update. Heights pass through
 * the unit system, so the sheet shows display units while the model keeps integers.
 */
package com.elsanex.designer;

import java.util.List;

import net.sf.jasperreports.crosstabs.JRCrosstabColumnGroup;
import net.sf.jasperreports.crosstabs.design.JRDesignCrosstabColumnGroup;

import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class CrosstabColumnGroup extends CrosstabGroup {
        
    public CrosstabColumnGroup() {
        // The no-argument form has no parent and starts from a new design group 30 units high.
        this(null, createDefaultGroup());
    }
    
    public CrosstabColumnGroup(CrosstabColumnGroups parent,
        JRCrosstabColumnGroup group) {
        super(parent, group);
        reloadChildren();
    }
    
    private static JRDesignCrosstabColumnGroup createDefaultGroup() {
        JRDesignCrosstabColumnGroup group = new JRDesignCrosstabColumnGroup();
        group.setHeight(30);
        return group;
    }
    
    public String getTypeName() {
        return "CROSSTAB_COLUMNGROUP";
    }
    
    public int getPosition2() {
        return 41;
    }
    
    public String getName2() {
        return "ColumnGroup";
    }
    
    /**
     * Filled lazily on the first getPropertyDescriptors call and then returned unchanged to every
     * caller.
     */
    private static IPropertyDescriptor[] descriptors;
    
    // shared by all instances
    public IPropertyDescriptor[] getPropertyDescriptors() {
        if (descriptors == null) {
            descriptors = getPropertyDescriptorArray();
        }
        return descriptors;
    }
    
    public static final String CATEGORY = "Column Group";
    
    public static final String PROP_HEIGHT = "height";
    
    public static final String PROP_HEADER_POSITION = "headerPosition";
    
    public static final String[] POSITION_LABELS = new String[] {
        "Left", "Center", "Right", "Stretch"
    };
    
    public String getCategoryName() {
        return CATEGORY;
    }
    
    public void addPropertyDescriptors(List list) {
        super.addPropertyDescriptors(list);
        
        PropertyDescriptor prop = new UnitTextPropertyDescriptor(PROP_HEIGHT,
            "Header Height", new Integer(0));
        prop.setDescription("Specifies the height of the column group header");
        prop.setCategory(CATEGORY);
        list.add(prop);
        
        prop = new ComboBoxPropertyDescriptor(PROP_HEADER_POSITION,
            "Header Position", POSITION_LABELS);
        prop.setDescription("Specifies the position of header contents");
        prop.setCategory(CATEGORY);
        // Labels come from the same POSITION_LABELS array as the combo choices, so each index and
        // its text stay aligned.
        prop.setLabelProvider(new ArrayLabelProvider(POSITION_LABELS));
        list.add(prop);
    }
    
    public Object getPropertyValue(Object key) {
        if (PROP_HEIGHT.equals(key)) {
            // Model heights are integers, and the unit system converts them to the display form
            // shown in the sheet.
            return getUnitSystem().toDisplayValue(getHeight4());
        } else if (PROP_HEADER_POSITION.equals(key)) {
            // combo index is the header position minus one
            return new Integer(getHeaderPosition() - 1);
        } else {
            return super.getPropertyValue(key);
        }
    }
    
    public void setPropertyValue(Object key, Object value) {
        if (PROP_HEIGHT.equals(key)) {
            // The sheet hands back a String, which the unit system parses into model units before
            // it is stored.
            setHeight4(getUnitSystem().fromDisplayValue((String) value));
        } else if (PROP_HEADER_POSITION.equals(key)) {
            // This reverses the getter's shift: combo index 0 (Left) is stored as position 1, and
            // index 3 (Stretch) as 4.
            setHeaderPosition((byte) (((Integer) value).intValue() + 1));
        } else {
            super.setPropertyValue(key, value);
        }
    }
    
    public int getHeight4() {
        return ((JRCrosstabColumnGroup) getValue()).getHeight();
    }
    
    /**
     * Needs the value to be a design group and this node's parent's parent to be a
     * CrosstabElement, which has updateCrosstab called on it after listeners hear the change.
     */
    public void setHeight4(int height4) {
        int old = getHeight4();
        ((JRDesignCrosstabColumnGroup) getValue()).setHeight(height4);
        propertyChangeSupport.firePropertyChange(PROP_HEIGHT, old, height4);
        
        ((CrosstabElement) getParent().getParent()).updateCrosstab();
    }
    
    public void setHeaderPosition(byte position) {
        byte old = getHeaderPosition();
        ((JRDesignCrosstabColumnGroup) getValue()).setPosition(position);
        propertyChangeSupport.firePropertyChange(PROP_HEADER_POSITION, old,
            position);
    }
    
    public byte getHeaderPosition() {
        return ((JRCrosstabColumnGroup) getValue()).getPosition();
    }
}
