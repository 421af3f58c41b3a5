/*
 * Wraps a JasperReports break element so the designer can show, copy, label and edit it through a
 * property sheet. Its bounds span the printable width at the model's y position and are one pixel
 * high. The property sheet adds a "type" combo whose zero-based index maps to the model's break
 * type by adding one. Labels come from the report's break name generator, both when a controller
 * is attached and on invalidate.
 */
package com.elsanex.designer;

import java.util.List;

import net.sf.jasperreports.engine.JRBreak;
import net.sf.jasperreports.engine.JRElement;
import net.sf.jasperreports.engine.design.JRDesignBreak;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Represents a {@link net.sf.jasperreports.engine.design.JRDesignBreak JRDesignBreak} within a {@link net.sf.jasperreports.engine.JasperReport JasperReport}.
 */
public class BreakPart extends ElementPart {

    /**
     * Serves as the property sheet category and as the type name.
     */
    private static final String BREAK_CATEGORY = "Break";

    /**
     * Constructs a new BreakPart.
     */
    public BreakPart() {
        // Starts from a new design break model and no parent.
        super(new JRDesignBreak());
    }

    /**
     * Constructs a BreakPart according to the specified parameters.
     * @param parent the parent element.
     * @param breakObj the input break model.
     */
    public BreakPart(DesignNode parent, JRBreak breakObj) {
        super(parent, breakObj);
    }

    public final String getTypeKey() {
        return "BREAK";
    }

    public final void accept(ElementVisitor visitor) {
        visitor.visit(this);
    }

    public final String getTypeName() {
        return BREAK_CATEGORY;
    }

    @Override
    public final void setController(ReportDesign design) {
        super.setController(design);
        // Each attach draws the next name from the report's break name sequence, replacing any
        // earlier label.
        setLabel(design.getBreakNames().nextName());
    }

    public final void invalidate() {
        setLabel(getReport().getBreakNames().nextName());
    }

    @Override
    public final DesignNode copy() {
        // The copy gets a copied model but shares this part's parent.
        return new BreakPart(getParent(), JRDesignCopier.copyBreak((JRBreak) getModel()));
    }

    public final int getTypeCode() {
        return 47;
    }

    public final void accept(DesignVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public final Rectangle getBounds() {
        JRElement model = (JRElement) getModel();
        int printableWidth = getPage().getAreaWidth();
        // A page area width of -1 means the width is not known, so it is taken from the report
        // instead: for example, page width 595 with margins 20 and 20 gives 555.
        if (printableWidth == -1) {
            ReportDesign report = getReport();
            printableWidth = report.getPageWidth2() - report.getLeftMargin2() - report.getRightMargin2();
        }
        // The break is drawn as a full-width line, so x is always 0 and the height is 1.
        return new Rectangle(0, model.getY(), printableWidth, 1);
    }


    /**
     * Shared by every BreakPart and built on the first request; later requests return the same
     * array.
     */
    private static IPropertyDescriptor[] propertyDescriptors;

    private static String TYPE_KEY = "type";

    @Override
    public IPropertyDescriptor[] getPropertyDescriptors() {
        if (propertyDescriptors == null) propertyDescriptors = createPropertyDescriptors();
        return propertyDescriptors;
    }

    /**
     * The order must match the break type minus one: index 0 is "Page" and index 1 is "Column".
     */
    private static String[] typeChoices = { "Page", "Column" };

    @Override
    protected final void populatePropertyDescriptors(List list) {
        super.populatePropertyDescriptors(list);

        PropertyDescriptor descriptor;

        descriptor = new ComboBoxPropertyDescriptor(TYPE_KEY, "Type", typeChoices);
        descriptor.setDescription("Specifies the break type");
        descriptor.setCategory(BREAK_CATEGORY);
        descriptor.setLabelProvider(new StringArrayLabelProvider2(typeChoices));
        list.add(descriptor);
    }

    @Override
    public Object getPropertyValue(Object name) {
        // Converts the model's break type to a combo index, e.g. break type 2 gives index 1,
        // "Column".
        if (TYPE_KEY.equals(name)) return new Integer(getBreakType() - 1);
        return super.getPropertyValue(name);
    }
    
    @Override
    public void setPropertyValue(Object name, Object value) {
    	if (TYPE_KEY.equals(name)) {
            // This is the inverse of getPropertyValue: combo index 0 is stored as break type 1.
            setBreakType((byte) (((Integer) value).intValue() + 1));
        } else {
        	super.setPropertyValue(name, value);
        }
    }

    private void setBreakType(byte type) {
    	byte oldType = getBreakType();
        ((JRDesignBreak) getModel()).setType(type);
        // The old type is read before the model changes, so listeners receive both the old and the
        // new value.
        propertyChangeSupport.firePropertyChange(TYPE_KEY, oldType, type);
    }

    private byte getBreakType() {
        return ((JRBreak) getModel()).getType();
    }

}
