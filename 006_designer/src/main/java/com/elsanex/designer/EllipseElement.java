/*
 * Wraps a JasperReports ellipse as a designer node with its type key, type name, type code and
 * visitor hooks. Once a report controller is set, it takes its label from that report's ellipse
 * name sequence.
 */
package com.elsanex.designer;

import net.sf.jasperreports.engine.JREllipse;
import net.sf.jasperreports.engine.design.JRDesignEllipse;

import org.eclipse.ui.views.properties.IPropertyDescriptor;

/**
 * Represents a JREllipse design element.
 * 
 */
public class EllipseElement extends BaseElementDesigner {

	/**
	 * Shared by every EllipseElement and built lazily on the first getPropertyDescriptors call, so
	 * all later calls return the same array.
	 */
	private static IPropertyDescriptor[] propertyDescriptors;

	public EllipseElement() {
		super(new JRDesignEllipse(null));
	}
	
	public EllipseElement(DesignNode parent, JREllipse ellipse) {
		super(parent, ellipse);
	}
	
	public final String getTypeKey() {
		return "ELLIPSE";
	}

	public final void accept(ElementVisitor visitor) {
		visitor.visit(this);
	}

	public final String getTypeName() {
		return "Ellipse";
	}
	
	@Override
	public final void setController(ReportDesign rd)	{
		super.setController(rd);
		// The label comes from the report's ellipse name sequence, so each element gets its next
		// name when it joins a report.
		setLabel(rd.getEllipseNames().nextName());
	}
	
	/**
	 * Calls nextName again, so each refresh gives the element a new name.
	 */
	public final void invalidate() {
		setLabel(getReport().getEllipseNames().nextName());
	}
	
	@Override
	public final DesignNode copy() {
		// The new node holds the model returned by copyEllipse and keeps this node's parent.
		JREllipse source = (JREllipse) getModel();
		JREllipse t = JRDesignCopier.copyEllipse(source);
		return new EllipseElement(getParent(), t);
	}
	
	public final int getTypeCode()	{
		return 13;
	}

	public final void accept(DesignVisitor visitor)	{
		visitor.visit(this);
	}
	
	@Override
	public IPropertyDescriptor[] getPropertyDescriptors() {
		if(propertyDescriptors == null) {
			propertyDescriptors = createPropertyDescriptors();
		}
		return propertyDescriptors;
	}
}
