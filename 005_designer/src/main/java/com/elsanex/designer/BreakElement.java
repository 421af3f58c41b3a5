/*
 * Designer node for a JasperReports break, built on a JRDesignBreak. It draws as a one-pixel line
 * across the usable width at the break's y position. It takes a fresh key from the report's break
 * name prefix when cleaned up or updated from its parent. Its only added property is Type, whose
 * combo index is the break type minus one.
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
 * BreakElement
 * 
 */
public class BreakElement  extends ReportElement2
{

	public BreakElement(){
		super(new JRDesignBreak());
	}
	
	public BreakElement(ReportElementNode parent, JRBreak value){
		super(parent, value);
	}
	
	public String getTypeName(){ return "BREAK"; }
	
	public void accept(ElementVisitor visitor){ visitor.visit(this); }
	
	public String getDisplayName(){ return "Break"; }
	
	public void removeUnknownReferences(JasperReportDesigner report){
		super.removeUnknownReferences(report);
		setKey(report.getBreakNamePrefix().nextKey());
	}
	
	public void updateFromParent(){
		setKey(getReport().getBreakNamePrefix().nextKey());
	}

	public ReportElementNode copy(){
		return new BreakElement(getParent(), DesignCopier.copyBreak((JRBreak)getValue()));
	}

	public int getTypeId(){ return 47; }

	public void accept(NodeVisitor visitor){ visitor.visit(this); }

	/**
	 * When the container reports width -1, the page width less both margins is used instead; for a
	 * 595 page with margins of 20 and 20 that gives 555. x is always 0 and height always 1.
	 */
	public Rectangle getBounds(){
		JRElement element = (JRElement)getValue();
		int width = getContainer().getContainerWidth();
		if (width == -1){
			JasperReportDesigner report = getReport();
			width = report.getPageWidth2() - report.getLeftMargin2() - report.getRightMargin2();
		}
		
		return new Rectangle(0, element.getY(), width, 1);
	}
	
	// ******************************************
	// Properties
	// ******************************************
	
	public IPropertyDescriptor[] getPropertyDescriptors(){
		// Cached in a static field, so every break shares one array, built on the first call.
		if (propertyDescriptors == null){ propertyDescriptors = collectPropertyDescriptors(); }
		return propertyDescriptors;
	}

	public void createPropertyDescriptors(List descriptors){
		super.createPropertyDescriptors(descriptors);
		
		PropertyDescriptor type = new ComboBoxPropertyDescriptor(TYPE_PROPERTY, "Type", TYPE_LABELS);
		type.setDescription("Specifies the break type");
		type.setCategory(CATEGORY);
		type.setLabelProvider(new ArrayLabelProvider(TYPE_LABELS));
		descriptors.add(type);
	}

	public Object getPropertyValue(Object name){
		// Break type 1 maps to combo index 0 (Page) and type 2 to index 1 (Column);
		// setPropertyValue adds the 1 back before storing.
		if (TYPE_PROPERTY.equals(name)){ return new Integer(getType2() - 1); }
		else{ return super.getPropertyValue(name); }
	}
	
	public void setPropertyValue(Object name, Object value){
		if (TYPE_PROPERTY.equals(name)){ setType2((byte)(((Integer)value).intValue() + 1)); }
		else { super.setPropertyValue(name, value); } 
	}

	public static final String TYPE_PROPERTY = "type";
	private static final String CATEGORY = "Break";
 	public static final String[] TYPE_LABELS = { "Page", "Column" };
	private static IPropertyDescriptor[] propertyDescriptors;
	
	public byte getType2(){ return ((JRBreak)getValue()).getType(); }

	private void setType2(byte value){
		byte oldValue = getType2();
		((JRDesignBreak)getValue()).setType(value);
		// The old value is read before the change so the event carries both values.
		propertyChangeSupport.firePropertyChange(TYPE_PROPERTY, oldValue, value);
	}

	

}
