/*
 * Designer model for a report rectangle that wraps a JRDesignRectangle. Besides the inherited
 * properties, it exposes a corner radius property, which it converts through the report's unit
 * methods and reports to listeners on every change. The radius is either set on the rectangle or
 * cleared to null, and isPropertySet reports whether the rectangle holds its own radius.
 */
package com.elsanex.designer;

import java.util.List;

import net.sf.jasperreports.engine.JRRectangle;
import net.sf.jasperreports.engine.design.JRDesignRectangle;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class RectangleElement extends FilledElement {

	private static final String TYPE_NAME = "Rectangle";
	/**
	 * Shared by all instances and built once, on the first call to getPropertyDescriptors.
	 */
	private static IPropertyDescriptor[] propertyDescriptors;
	
	public static final String RADIUS = "radius";
		
	public RectangleElement() {
		super(new JRDesignRectangle());
	}
	
	public RectangleElement(PasteableModel parent, JRRectangle rectangle) {
		super(parent, rectangle);
	}

	public String getElementType() {

		return "RECTANGLE";
	}

	public void acceptVisitor(ElementVisitor visitor) {

		visitor.visit(this);
	}

	public String getDisplayName() {

		return TYPE_NAME;
	}

	public void loadFrom(DesignerSession session) {

		super.loadFrom(session);
		// Each loaded rectangle takes the next generated name from the session's rectangle prefix.
		setElementName(session.getRectangleNamePrefix().nextName());
	}

	public void refreshFromSource() {

		this.setElementName(getReport().getRectangleNamePrefix().nextName());
	}
	
	public PasteableModel copy() {

		return new RectangleElement(getParent(), DesignCopier.copyRectangle(
				(JRRectangle)getValue()));
	}

	public int getTypeId() {

		return 16;
	}

	public void accept(NodeVisitor visitor) {

		visitor.visit(this);
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {

		if (propertyDescriptors == null) {
			propertyDescriptors = getPropertyDescriptorArray();
		}
		return propertyDescriptors;
	}

	public void addPropertyDescriptors(List descriptors) {

		super.addPropertyDescriptors(descriptors);

		PropertyDescriptor radiusDesc = new UnitTextPropertyDescriptor(RADIUS,
				"Radius", new Integer(0));
		radiusDesc.setDescription("The radius of the arc corner");
		radiusDesc.setCategory(TYPE_NAME);
		descriptors.add(radiusDesc);
	}

	public Object getPropertyValue(Object id) {

		// The stored radius is turned into a display value with unitNameOf; setPropertyValue turns
		// it back with unitIndexOf.
		if (RADIUS.equals(id))
			return getReport().unitNameOf(getRadius2());
		else
			return super.getPropertyValue(id);
	}

	public void setPropertyValue(Object id, Object value) {

		if (RADIUS.equals(id)) {
			// A null value from the editor clears the rectangle's own radius instead of setting it
			// to zero.
			if (value != null)
				setRadius3(getReport().unitIndexOf(
						(String) value));
			else
				clearRadius();
		} else
			super.setPropertyValue(id, value);
	}

	public void resetPropertyValue(Object id) {

		if (RADIUS.equals(id))
			clearRadius();
		else
			super.resetPropertyValue(id);
	}

	public boolean isPropertySet(Object id) {

		if (RADIUS.equals(id))
			return ((JRRectangle)getValue()).getOwnRadius() != null;
		else
			return super.isPropertySet(id);
	}
	
	private void setRadius3(int value) {

		// The old value is read before the change so that listeners receive both the previous and
		// the new radius.
		int oldValue = getRadius2();
		((JRDesignRectangle)getValue()).setRadius(value);
		listeners.
			firePropertyChange(RADIUS, oldValue, value);
	}

	private void clearRadius() {

		// The old value is boxed explicitly because the new value passed to listeners is null.
		int oldValue = getRadius2();
		((JRDesignRectangle)getValue()).setRadius(null);
		listeners.firePropertyChange(
				RADIUS, new Integer(oldValue), null);
	}

	public int getRadius2() {

		return ((JRRectangle)getValue()).getRadius();
	}

}
