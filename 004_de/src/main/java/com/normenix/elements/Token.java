package com.normenix.elements;

/**
 * Tokens are used to create content in a display stage. They are used by a
 * DisplayElement instance as part of a value. Tokens have to override the
 * abstract functions of their setValue() and getDisplayValue()
 */
public abstract class Token {

	private ColorModel colorModel;

	public Token() {
		// Every token starts with a color model, even when none is given.
		this(new DefaultColorModel());
	}

	public Token(final ColorModel colorModel) {
		setColorModel(colorModel);
	}

	public ColorModel getColorModel() {
		return colorModel;
	}

	public void setColorModel(final ColorModel colorModel) {
		// A null argument is replaced with a fresh default model, so getColorModel never returns
		// null.
		this.colorModel = colorModel == null ? new DefaultColorModel()
				: colorModel;
	}

	public abstract String getDisplayValue();

	public abstract void setValue(final Object value);

};
