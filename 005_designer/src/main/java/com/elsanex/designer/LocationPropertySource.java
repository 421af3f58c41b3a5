/*
 * Exposes an element's position as a nested X and Y pair for the properties view. Values are shown
 * and parsed as unit strings through the active document, while the point itself holds raw
 * coordinates. It works on a private copy of the point, and an owner reads the edited result back
 * through getLocation.
 */
package com.elsanex.designer;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;

public class LocationPropertySource implements IPropertySource {

	public static String X_POS_PROP = "xPos";

	public static String Y_POS_PROP = "yPos";
	
	/**
	 * Built once in the static block and shared by every instance.
	 */
	public static IPropertyDescriptor[] descriptors = new IPropertyDescriptor[2];
	
	static {
		UnitTextPropertyDescriptor d = new UnitTextPropertyDescriptor(X_POS_PROP, "X");
		d.setDescription("Specifies the x coordinate for the element within the band");
		descriptors[0] = d;
		d = new UnitTextPropertyDescriptor(Y_POS_PROP, "Y");
		d.setDescription("Specifies the y coordinate for the element within the band");
		descriptors[1] = d;
	}
	
	public Point location = null;

	public LocationPropertySource(Point location) {
		// Copies the incoming point so edits here do not change the caller's point until
		// getLocation is read.
		this.location = new Point(location);
	}

	public Object getEditableValue() {
		// Returns the object itself, so edits made in the properties view land on this copy.
		return this;
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		return descriptors;
	}

	public Object getPropertyValue(Object propertyId) {
		if (X_POS_PROP.equals(propertyId)) {
			// The raw coordinate is formatted as text in the active document's units.
			return DesignerPlugin.getActiveDocument().unitNameOf(location.x);
		} else if (Y_POS_PROP.equals(propertyId)) {
			return DesignerPlugin.getActiveDocument().unitNameOf(location.y);
		}
		return null;
	}

	public Point getLocation() {
		// Hands out a copy, so the caller cannot change this object's state.
		return new Point(location);
	}

	/**
	 * Both coordinates always count as set, and any other id counts as not set.
	 */
	public boolean isPropertySet(Object propertyId) {
		if (X_POS_PROP.equals(propertyId) || Y_POS_PROP.equals(propertyId))
			return true;
		return false;
	}

	/**
	 * Nothing can be reset, and calling this has no effect.
	 */
	public void resetPropertyValue(Object propertyId) {
	}

	public void setPropertyValue(Object propertyId, Object value) {
		if (X_POS_PROP.equals(propertyId)) {
			// The edited text goes back through the active document to a raw coordinate.
			location.x = DesignerPlugin.getActiveDocument().unitIndexOf((String)value);
		} else if (Y_POS_PROP.equals(propertyId)) {
			location.y = DesignerPlugin.getActiveDocument().unitIndexOf((String)value);
		}
	}
	
	public String toString() {
		// Builds text such as "[x pattern , y pattern]" from the active document's unit format.
		UnitSystem units = DesignerPlugin.getActiveDocument().getUnits();
		return new String("[" 
				+ units.getFormat(location.x) + " " + units.getPattern()
				+ " , " 
				+ units.getFormat(location.y) + " " + units.getPattern() + "]");
	}
	
}
