package com.normenix.elements;

import java.awt.Color;

/**
 * A color model holding one color, black until set.
 */
public class DefaultColorModel implements ColorModel {

	private Color color = Color.BLACK;

	@Override
	public Color getColor() {
		return color;
	}

	@Override
	public void setColor(final Color color) {
		this.color = color;
	}
}
