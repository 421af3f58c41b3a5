package com.elsanex.designer;

import net.sf.jasperreports.engine.JREllipse;
import net.sf.jasperreports.engine.design.JRDesignEllipse;

import org.eclipse.ui.views.properties.IPropertyDescriptor;

/**
 * The <code>EllipseElement</code> class represents the <b>ellipse</b> element in the JasperReports DTD.
 */
public class EllipseElement extends FilledElement {

    private static IPropertyDescriptor[] propertyDescriptors;

    /**
     * Creates a new <code>EllipseElement</code>.
     */
    public EllipseElement() {
        // Has no parent node. The value is a fresh JRDesignEllipse.
        super(new JRDesignEllipse(null));
    }

    /**
     * Creates a new <code>EllipseElement</code> with the given <code>JREllipse</code> value.
     */
    public EllipseElement(ReportElementNode parent, JREllipse value) {
        super(parent, value);
    }

    /* (non-Javadoc)
     * @see com.elsanex.designer.ReportElementNode#getElementType()
     */
    public String getElementType() {
        return "ELLIPSE";
    }

    /* (non-Javadoc)
     * @see com.elsanex.designer.ReportElementNode#accept(com.elsanex.designer.ElementVisitor)
     */
    public void accept(ElementVisitor visitor) {
        visitor.visit(this);
    }

    /* (non-Javadoc)
     * @see com.elsanex.designer.ReportElementNode#getLabel()
     */
    public String getLabel() {
        return "Ellipse";
    }

    /* (non-Javadoc)
     * @see com.elsanex.designer.ReportElementNode#initFrom(com.elsanex.designer.JasperReportDesigner)
     */
    public void initFrom(JasperReportDesigner designer) {
        super.initFrom(designer);
        // The designer's ellipse name prefix is applied after super.initFrom, so it takes effect
        // last.
        setNamePrefix(designer.getEllipseNamePrefix().getPrefix());
    }

    /* (non-Javadoc)
     * @see com.elsanex.designer.ReportElementNode#updateFromStyle()
     */
    public void updateFromStyle() {
        // Only the name prefix is refreshed here.
        setNamePrefix(getDesigner().getEllipseNamePrefix().getPrefix());
    }

    /* (non-Javadoc)
     * @see com.elsanex.designer.ReportObjectNode#copy()
     */
    public ReportElementNode copy() {
        // The copy keeps the same parent node. Its JREllipse comes from DesignCopier.copyEllipse
        // and is not the original value object.
        return new EllipseElement(getParent(), DesignCopier.copyEllipse((JREllipse)getValue()));
    }

    /* (non-Javadoc)
     * @see com.elsanex.designer.ReportObjectNode#getElementKind()
     */
    public int getElementKind() {
        return 13;
    }

    /* (non-Javadoc)
     * @see com.elsanex.designer.ReportObjectNode#accept(com.elsanex.designer.NodeVisitor)
     */
    public void accept(NodeVisitor visitor) {
        visitor.visit(this);
    }

    /* (non-Javadoc)
     * @see com.elsanex.designer.FilledElement#getPropertyDescriptors()
     */
    public IPropertyDescriptor[] getPropertyDescriptors() {
        // Built on first use and shared by every EllipseElement through the static field, without
        // synchronization.
        if (propertyDescriptors == null) {
            propertyDescriptors = createPropertyDescriptors();
        }
        return propertyDescriptors;
    }

}
