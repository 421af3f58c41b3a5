package com.elsanex.designer.graphics;

import org.eclipse.swt.graphics.Color;

/** Cached style attributes used for painting */
public final class StyleAttributes implements Cloneable {
	// fill color
	public Color fillColor;
	public org.eclipse.swt.graphics.Color lineColor;
	// colors in AWT format
	public java.awt.Color awtFillColor;
	public java.awt.Color awtLineColor;
	// fill pattern
	public int fillPattern;
	// stroke width
	public int strokeWidth;
	// text alignment
	public int alignment;
	// text rotation
	public int rotation;
	// dimensions
	public int x, y, width, height;
	// transparency
	public boolean transparent;
	// opacity
	public double opacity;	
	
	/**
	 * Instances are created only from this package or subclasses, or through clone.
	 */
	protected StyleAttributes() {
		// intentionally empty
	}
	
	// implement cloneable

	public final Object clone() throws java.lang.CloneNotSupportedException {
		// The clone is shallow: the colour objects are shared, not copied.
		return super.clone();
	}
	
	/**
	 * Every field is copied, and references are shared. A field added to the class must also be
	 * added here.
	 */
	public final void copyFrom(StyleAttributes other) {
		fillColor = other.fillColor;
		lineColor = other.lineColor;
		awtFillColor = other.awtFillColor;
		awtLineColor = other.awtLineColor;
		fillPattern = other.fillPattern;
		strokeWidth = other.strokeWidth;
		alignment = other.alignment;
		rotation = other.rotation;
		x = other.x;
		y = other.y;
		width = other.width;
		height = other.height;
		transparent = other.transparent;
		opacity = other.opacity;		
	}
}
