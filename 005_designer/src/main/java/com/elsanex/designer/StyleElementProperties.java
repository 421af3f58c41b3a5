/*
 * Lets a property sheet edit a JasperReports JRStyle. addPropertyDescriptors declares the editable
 * fields and groups them into four categories. getPropertyValue turns the style's own stored
 * values into the forms those editors use: list indices, RGB, text and Integer flags.
 * setPropertyValue and resetPropertyValue turn edits back into style values, with null meaning not
 * set on this style. Each change goes through a small setter that writes to the JRStyle, its line
 * pen or its line box, then fires a change on the design model. Property ids this class does not
 * know are passed to DesignNode2.
 */
package com.elsanex.designer;

import java.awt.Color;
import java.util.List;

import net.sf.jasperreports.engine.JRLineBox;
import net.sf.jasperreports.engine.JRPen;
import net.sf.jasperreports.engine.JRStyle;
import net.sf.jasperreports.engine.base.JRBaseLineBox;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.views.properties.ColorPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Contains style element properties.
 */
public abstract class StyleElementProperties extends DesignNode2 implements LineBoxHolder {

	/** Identifier for the text font properties category. */
	public static final String textFontCategory = "Text Font"; //$NON-NLS-1$
	/** Identifier for the text properties category. */
	public static final String textCategory = "Text"; //$NON-NLS-1$
	/** Identifier for the common properties category. */
	public static final String commonCategory = "Common"; //$NON-NLS-1$
	/** Identifier for the graphic properties category. */
	public static final String graphicCategory = "Graphic"; //$NON-NLS-1$

	/** Identifier for the mode property. */
	public static final String modeProperty = "mode"; //$NON-NLS-1$
	/** Identifier for the forecolor property. */
	public static final String forecolorProperty = "forecolor"; //$NON-NLS-1$
	/** Identifier for the backcolor property. */
	public static final String backcolorProperty = "backcolor"; //$NON-NLS-1$
	/** Identifier for the line style property. */
	public static final String lineStyleProperty = "lineStyle"; //$NON-NLS-1$
	/** Identifier for the line width property. */
	public static final String lineWidthProperty = "lineWidth"; //$NON-NLS-1$
	/** Identifier for the line color property. */
	public static final String lineColorProperty = "lineColor"; //$NON-NLS-1$
	/** Identifier for the fill property. */
	public static final String fillProperty = "fill"; //$NON-NLS-1$
	/** Identifier for the radius property. */
	public static final String radiusProperty = "radius"; //$NON-NLS-1$
	/** Identifier for the scale image property. */
	public static final String scaleImageProperty = "scaleImage"; //$NON-NLS-1$
	/** Identifier for the horizontal alignment property. */
	public static final String horizontalAlignmentProperty = "horizontalAlignment"; //$NON-NLS-1$
	/** Identifier for the vertical alignment property. */
	public static final String verticalAlignmentProperty = "verticalAlignment"; //$NON-NLS-1$
	/** Identifier for the line box property. */
	public static final String boxProperty = "box"; //$NON-NLS-1$
	/** Identifier for the rotation property. */
	public static final String rotationProperty = "rotation"; //$NON-NLS-1$
	/** Identifier for the line spacing property. */
	public static final String lineSpacingProperty = "lineSpacing"; //$NON-NLS-1$
	/** Identifier for the markup property. */
	public static final String markupProperty = "markup"; //$NON-NLS-1$
	/** Identifier for the pattern property. */
	public static final String patternProperty = "pattern"; //$NON-NLS-1$
	/** Identifier for the blank when null property. */
	public static final String blankWhenNullProperty = "blankWhenNull"; //$NON-NLS-1$
	/** Identifier for the font name property. */
	public static final String fontNameProperty = "fontName"; //$NON-NLS-1$
	/** Identifier for the bold property. */
	public static final String boldProperty = "bold"; //$NON-NLS-1$
	/** Identifier for the italic property. */
	public static final String italicProperty = "italic"; //$NON-NLS-1$
	/** Identifier for the underline property. */
	public static final String underlineProperty = "underline"; //$NON-NLS-1$
	/** Identifier for the strike through property. */
	public static final String strikeThroughProperty = "strikeThrough"; //$NON-NLS-1$
	/** Identifier for the size property. */
	public static final String sizeProperty = "size"; //$NON-NLS-1$
	/** Identifier for the pdf font name property. */
	public static final String pdfFontNameProperty = "pdfFontName"; //$NON-NLS-1$
	/** Identifier for the pdf encoding property. */
	public static final String pdfEncodingProperty = "pdfEncoding"; //$NON-NLS-1$
	/** Identifier for the pdf embedded property. */
	public static final String pdfEmbeddedProperty = "pdfEmbedded"; //$NON-NLS-1$
	
	/**
	 * Every accessor below casts getValue() to JRStyle, so this node's value must stay a JRStyle
	 * for its whole life.
	 */
	public StyleElementProperties(ReportElementNode parent, JRStyle style) {
		super(parent, style);
	}

	/**
	 * Adds element property descriptors to the property descriptors list.
	 */
	public void addPropertyDescriptors(List list) {	
		// mode
		PropertyDescriptor descriptor = new EnumPropertyDescriptor(modeProperty, "Mode", ReportElement2.MODE_NAMES); //$NON-NLS-1$
		// The enum editor stores an index into MODE_NAMES, and the label provider reads the same
		// array. Keep both tied to one array. getPropertyValue gives the stored mode byte minus
		// one, so byte 1 shows as index 0.
		descriptor.setDescription("Specifies whether the background of an element is transparent or opaque"); //$NON-NLS-1$
		// Categories group the rows in the sheet: mode and the two colors under Common, line,
		// fill, image and box settings under Graphic, and text and font settings under their own
		// groups.
		descriptor.setCategory(commonCategory);
		descriptor.setLabelProvider(new ArrayLabelProvider(ReportElement2.MODE_NAMES));
		list.add(descriptor);
		
		// forecolor
		descriptor = new ColorPropertyDescriptor(forecolorProperty, "Foreground"); //$NON-NLS-1$
		// The color editor works with SWT RGB values. getPropertyValue converts the style's
		// java.awt.Color to RGB, and setPropertyValue converts it back, so the RGB cast there
		// depends on this descriptor type.
		descriptor.setDescription("Foreground color to use when drawing the element"); //$NON-NLS-1$
		descriptor.setLabelProvider(new ColorLabelProvider());
		descriptor.setCategory(commonCategory);
		list.add(descriptor);

		// backcolor
		descriptor = new ColorPropertyDescriptor(backcolorProperty, "Background"); //$NON-NLS-1$
		// Same color round trip as the foreground, stored through setBackcolor3.
		descriptor.setDescription("Background color to use when drawing the element"); //$NON-NLS-1$
		descriptor.setLabelProvider(new ColorLabelProvider());
		descriptor.setCategory(commonCategory);
		list.add(descriptor);
		
		
		// lineStyle
		descriptor = new EnumPropertyDescriptor(lineStyleProperty, "Line Style", GraphicElementProperties.LINE_STYLE_NAMES); //$NON-NLS-1$
		// Unlike mode, the line style index is not shifted: the stored byte is used as the index
		// directly, so LINE_STYLE_NAMES must be ordered by byte value starting at 0.
		descriptor.setDescription("Style of the lines used to draw the element"); //$NON-NLS-1$
		descriptor.setCategory(graphicCategory);
		descriptor.setLabelProvider(new ArrayLabelProvider(GraphicElementProperties.LINE_STYLE_NAMES));
		list.add(descriptor);
		
		// lineWidth
		descriptor = new ValidatedTextDescriptor(lineWidthProperty, "Line Width"); //$NON-NLS-1$
		((ValidatedTextDescriptor) descriptor).getRangeValidator().setMinimum(new Float(0));
		// The range validator set up just above gives line width a lower bound of 0. The value
		// moves as text through floatToText and textToFloat, so the editor never sees a Float.
		descriptor.setDescription("Width of the lines used to draw the element"); //$NON-NLS-1$
		descriptor.setCategory(graphicCategory);
		list.add(descriptor);
		
		// lineColor
		descriptor = new ColorPropertyDescriptor(lineColorProperty, "Line Color"); //$NON-NLS-1$
		// Line color goes through the same RGB to Color conversion as the other colors, but it is
		// stored on the style's line pen, not on the style.
		descriptor.setDescription("Color of the lines used to draw the element"); //$NON-NLS-1$
		descriptor.setLabelProvider(new ColorLabelProvider());
		descriptor.setCategory(graphicCategory);
		list.add(descriptor);
		
		// fill
		descriptor = new EnumPropertyDescriptor(fillProperty, "Fill", GraphicElementProperties.FILL_NAMES); //$NON-NLS-1$
		// Fill is shifted by one like mode: stored byte 1 is index 0 in FILL_NAMES, and
		// setPropertyValue adds the one back.
		descriptor.setDescription("Type of the fill pattern used to fill element"); //$NON-NLS-1$
		descriptor.setCategory(graphicCategory);
		descriptor.setLabelProvider(new ArrayLabelProvider(GraphicElementProperties.FILL_NAMES));
		list.add(descriptor);

		// radius
		descriptor = new UnitTextPropertyDescriptor(radiusProperty, "Radius", new Integer(0)); //$NON-NLS-1$
		// Radius is shown in the design model's display units. getPropertyValue converts from
		// stored units with toDisplayUnits, and setPropertyValue converts typed text back with
		// fromDisplayUnits.
		descriptor.setDescription("The radius of the rectangle's arc corner"); //$NON-NLS-1$
		descriptor.setCategory(graphicCategory);
		list.add(descriptor);
		
		// scaleImage
		descriptor = new EnumPropertyDescriptor(scaleImageProperty, "Scale", ImageElement.SCALE_IMAGE_NAMES); //$NON-NLS-1$
		// Scale image uses the same minus-one index mapping as mode and fill, over
		// SCALE_IMAGE_NAMES.
		descriptor.setDescription("Image displaying type"); //$NON-NLS-1$
		descriptor.setCategory(graphicCategory);
		descriptor.setLabelProvider(new ArrayLabelProvider(ImageElement.SCALE_IMAGE_NAMES));
		list.add(descriptor);
		
		// horizontalAlignment
		descriptor = new EnumPropertyDescriptor(horizontalAlignmentProperty, "Horizontal Alignment", ImageElement.HORIZONTAL_ALIGNMENT_NAMES); //$NON-NLS-1$
		// Horizontal alignment is shifted by one, so stored byte 3 appears as index 2 in
		// HORIZONTAL_ALIGNMENT_NAMES.
		descriptor.setDescription("Horizontal image or text alignment"); //$NON-NLS-1$
		descriptor.setCategory(graphicCategory);
		descriptor.setLabelProvider(new ArrayLabelProvider(ImageElement.HORIZONTAL_ALIGNMENT_NAMES));
		list.add(descriptor);
		
		// verticalAlignment
		descriptor = new EnumPropertyDescriptor(verticalAlignmentProperty, "Vertical Alignment", ImageElement.VERTICAL_ALIGNMENT_NAMES); //$NON-NLS-1$
		// Vertical alignment uses the same minus-one mapping, over VERTICAL_ALIGNMENT_NAMES.
		descriptor.setDescription("Vertical image alignment"); //$NON-NLS-1$
		descriptor.setCategory(graphicCategory);
		descriptor.setLabelProvider(new ArrayLabelProvider(ImageElement.VERTICAL_ALIGNMENT_NAMES));
		list.add(descriptor);
		
		// box
		descriptor = new BoxPropertyDescriptor(boxProperty, "Box"); //$NON-NLS-1$
		// The box value is a JRLineBox object, not text. getPropertyValue hands out the style's
		// own box, and setPropertyValue casts the edited value back to JRLineBox for setLineBox.
		descriptor.setDescription("Text or image box properties such as border, border color and padding"); //$NON-NLS-1$
		descriptor.setCategory(graphicCategory);
		list.add(descriptor);
		
		// rotation
		descriptor = new EnumPropertyDescriptor(rotationProperty, "Rotation", TextOptions.ROTATION_NAMES); //$NON-NLS-1$
		// Rotation, like line style, maps the stored byte straight to an index in ROTATION_NAMES
		// with no offset.
		descriptor.setDescription("Type of rotation for the text element"); //$NON-NLS-1$
		descriptor.setCategory(textCategory);
		descriptor.setLabelProvider(new ArrayLabelProvider(TextOptions.ROTATION_NAMES));
		list.add(descriptor);
		
		// lineSpacing
		descriptor = new EnumPropertyDescriptor(lineSpacingProperty, "Line Spacing", TextOptions.LINE_SPACING_NAMES); //$NON-NLS-1$
		// Line spacing also has no offset: the stored byte equals the index in LINE_SPACING_NAMES.
		descriptor.setDescription("Type of line spacing for the text element"); //$NON-NLS-1$
		descriptor.setCategory(textCategory);
		descriptor.setLabelProvider(new ArrayLabelProvider(TextOptions.LINE_SPACING_NAMES));
		list.add(descriptor);
		
		// markup
		final PropertyDescriptor markupPropertyDescriptor = new ChoicePropertyDescriptor(markupProperty, "Markup", TextOptions.MARKUP_VALUES, TextOptions.MARKUP_LABELS); //$NON-NLS-1$
		// A choice editor over MARKUP_VALUES and MARKUP_LABELS. The custom label provider below
		// decides what the sheet shows for a stored markup string.
		markupPropertyDescriptor.setDescription("Markup language used for style tags"); //$NON-NLS-1$
		markupPropertyDescriptor.setCategory(textCategory);
		// shows the label of a known markup value, otherwise the value itself
		markupPropertyDescriptor.setLabelProvider(new LabelProvider() {
			// The descriptor is captured as a final local, so the anonymous provider can reach its
			// choice and value arrays through the static ChoicePropertyDescriptor helpers.
			private final ChoicePropertyDescriptor markupDescriptor = (ChoicePropertyDescriptor) markupPropertyDescriptor;
			public String getText(Object element) {
				// Null and whitespace-only markup show as an empty cell, which matches the unset
				// state after a reset.
				if (element == null || element.toString().trim().length() == 0) {
					return ""; //$NON-NLS-1$
				}
				else {
					// Scans the choices in order and stops at the first entry equal to the
					// element, then returns the entry at the same index from getValues. If a
					// duplicate exists, only its first position is used.
					for (int i = 0; i < ChoicePropertyDescriptor.getChoices(markupDescriptor).length; i++) {
						if (ChoicePropertyDescriptor.getChoices(markupDescriptor)[i].equals(element))
							return ChoicePropertyDescriptor.getValues(markupDescriptor)[i];						
					}
					// A markup string that matches no known choice is shown as typed text through
					// toDisplayText, so custom values stay visible.
					return PropertyValueConverter.toDisplayText((String) element);
				}
			}
		});
		list.add(markupPropertyDescriptor);
		
		// pattern
		descriptor = new TextPropertyDescriptor2(patternProperty, "Pattern"); //$NON-NLS-1$
		// The pattern goes through toDisplayText on read and fromDisplayText on write. That pair
		// decides how an unset pattern looks and how an empty edit is stored.
		descriptor.setDescription("Pattern to use when formatting the output of the text field expression"); //$NON-NLS-1$
		descriptor.setCategory(textCategory);
		list.add(descriptor);
		
		// blankWhenNull
		descriptor = new BooleanPropertyDescriptor(blankWhenNullProperty, "Blank When Null"); //$NON-NLS-1$
		// Boolean descriptors exchange Integer values with the sheet. booleanToInteger and
		// integerToBoolean convert between those and the style's Boolean fields in both
		// directions.
		descriptor.setDescription("Specifies that the text field should display a blank character instead of \"null\" when the text field expression evaluates to null"); //$NON-NLS-1$
		descriptor.setCategory(textCategory);
		list.add(descriptor);
		
		// fontName
		descriptor = new ChoicePropertyDescriptor(fontNameProperty, "Font Name", PropertyTypes.FONT_NAMES); //$NON-NLS-1$
		// The font name is chosen from PropertyTypes.FONT_NAMES. The stored value is a String that
		// uses the same display-text conversion as pattern.
		descriptor.setDescription("Name of the font"); //$NON-NLS-1$
		descriptor.setCategory(textFontCategory);
		list.add(descriptor);
		
		// bold
		descriptor = new BooleanPropertyDescriptor(boldProperty, "Bold"); //$NON-NLS-1$
		descriptor.setDescription("Flag which indicates whether the font is bold or not"); //$NON-NLS-1$
		descriptor.setCategory(textFontCategory);
		list.add(descriptor);
		
		// italic
		descriptor = new BooleanPropertyDescriptor(italicProperty, "Italic"); //$NON-NLS-1$
		descriptor.setDescription("Flag which indicates whether the font is italic or not"); //$NON-NLS-1$
		descriptor.setCategory(textFontCategory);
		list.add(descriptor);
		
		// underline
		descriptor = new BooleanPropertyDescriptor(underlineProperty, "Underline"); //$NON-NLS-1$
		descriptor.setDescription("Flag which indicates whether the font is underline or not"); //$NON-NLS-1$
		descriptor.setCategory(textFontCategory);
		list.add(descriptor);
		
		// strikeThrough
		descriptor = new BooleanPropertyDescriptor(strikeThroughProperty, "Strike Through"); //$NON-NLS-1$
		descriptor.setDescription("Flag which indicates whether the font is strike through or not"); //$NON-NLS-1$
		descriptor.setCategory(textFontCategory);
		list.add(descriptor);
		
		// size
		descriptor = new ChoicePropertyDescriptor(sizeProperty, "Font Size", PropertyTypes.FONT_SIZES); //$NON-NLS-1$
		// Font size is offered from FONT_SIZES but edited as text. getPropertyValue uses
		// integerToText, and setPropertyValue parses it back with textToInteger.
		descriptor.setDescription("Size of the font"); //$NON-NLS-1$
		descriptor.setCategory(textFontCategory);
		// Typed sizes are checked by FontSizeValidator before setPropertyValue parses them.
		descriptor.setValidator(new FontSizeValidator(true));
		list.add(descriptor);
		
		// pdfFontName
		descriptor = new ChoicePropertyDescriptor(pdfFontNameProperty, "PDF Font Name", PropertyTypes.PDF_FONT_NAMES); //$NON-NLS-1$
		descriptor.setDescription("Name of the PDF font"); //$NON-NLS-1$
		descriptor.setCategory(textFontCategory);
		list.add(descriptor);
		
		// pdfEncoding
		descriptor = new ChoicePropertyDescriptor(pdfEncodingProperty, "PDF Encoding", PropertyTypes.PDF_ENCODING_VALUES, PropertyTypes.PDF_ENCODING_LABELS); //$NON-NLS-1$
		// The PDF encoding editor holds separate value and label arrays, so the stored encoding
		// string can differ from the label shown in the list.
		descriptor.setDescription("Encoding type to use with the PDF font"); //$NON-NLS-1$
		descriptor.setCategory(textFontCategory);
		list.add(descriptor);
		
		// pdfEmbedded
		descriptor = new BooleanPropertyDescriptor(pdfEmbeddedProperty, "PDF Embedded"); //$NON-NLS-1$
		descriptor.setDescription("Specifies if the PDF font should be embedded in the document"); //$NON-NLS-1$
		descriptor.setCategory(textFontCategory);
		list.add(descriptor);
	}
	
	/**
	 * Each branch reads only the style's own value, so a field left to a parent style reads as
	 * null or blank. Enum-like bytes become list indices. For example, stored mode byte 2 becomes
	 * Integer 1, while line style and rotation are returned unshifted.
	 */
	public Object getPropertyValue(Object property) {
		// common
		if (modeProperty.equals(property))
			return getMode() == null ? null : new Integer(getMode().intValue() - 1);	
		if (forecolorProperty.equals(property))
			return getForecolor() == null ? null : PropertyValueConverter.colorToRgb(getForecolor());		
		if (backcolorProperty.equals(property))
			return getBackcolor() == null ? null : PropertyValueConverter.colorToRgb(getBackcolor());
		// line
		if (lineStyleProperty.equals(property))
			return getLineStyle() == null ? null : new Integer(getLineStyle().intValue());		
		if (lineColorProperty.equals(property))
			return getLineColor() == null ? null : PropertyValueConverter.colorToRgb(getLineColor());		
		// Line width is returned as text. A null own width is handed to floatToText unchanged.
		if (lineWidthProperty.equals(property))
			return PropertyValueConverter.floatToText(getLineWidth());
		// fill
		if (fillProperty.equals(property))
			return getFill() == null ? null : new Integer(getFill().intValue() - 1);
		// An unset radius shows as an empty string, not null, so the text editor has a value to
		// show. setPropertyValue treats blank text as unset again.
		if (radiusProperty.equals(property))
			return getRadius() == null ? "" : getDesignModel().toDisplayUnits(getRadius().intValue()); //$NON-NLS-1$
		// image
		if (scaleImageProperty.equals(property))
			return getScaleImage() == null ? null : new Integer(getScaleImage().intValue() - 1);		
		// Alignment bytes are shifted down by one to match the index-based enum editor.
		if (horizontalAlignmentProperty.equals(property))
			return getHorizontalAlignment() == null ? null : new Integer(getHorizontalAlignment().intValue() - 1);
		if (verticalAlignmentProperty.equals(property))
			return getVerticalAlignment() == null ? null : new Integer(getVerticalAlignment().intValue() - 1);
		// The style's live line box object is returned, so the sheet edits the same instance that
		// getLineBox2 exposes.
		if (boxProperty.equals(property))
			return getLineBox2();		
		// text
		if (rotationProperty.equals(property))
			return getRotation() == null ? null : new Integer(getRotation().intValue());
		if (lineSpacingProperty.equals(property))
			return getLineSpacing() == null ? null : new Integer(getLineSpacing().intValue());		
		// Markup uses the same display-text conversion as pattern and font names.
		if (markupProperty.equals(property))
			return PropertyValueConverter.toDisplayText(getMarkup2());
		if (patternProperty.equals(property))
			return PropertyValueConverter.toDisplayText(getPattern());
		// Each flag below becomes an Integer for the boolean editor.
		if (blankWhenNullProperty.equals(property))
			return PropertyValueConverter.booleanToInteger(isBlankWhenNull());	
		// font
		if (fontNameProperty.equals(property))
			return PropertyValueConverter.toDisplayText(getFontName());
		if (boldProperty.equals(property))
			return PropertyValueConverter.booleanToInteger(isBold());
		if (italicProperty.equals(property))
			return PropertyValueConverter.booleanToInteger(isItalic());
		if (underlineProperty.equals(property))
			return PropertyValueConverter.booleanToInteger(isUnderline());
		if (strikeThroughProperty.equals(property))
			return PropertyValueConverter.booleanToInteger(isStrikeThrough());
		// Size is turned into text to match the text editor attached to the size row.
		if (sizeProperty.equals(property))
			return PropertyValueConverter.integerToText(getSize());
		// pdf font 
		if (pdfFontNameProperty.equals(property))
			return PropertyValueConverter.toDisplayText(getPdfFontName());
		if (pdfEncodingProperty.equals(property))
			return PropertyValueConverter.toDisplayText(getPdfEncoding());
		if (pdfEmbeddedProperty.equals(property))
			return PropertyValueConverter.booleanToInteger(isPdfEmbedded());
		
		// Ids not handled above are passed to DesignNode2, so inherited properties still work.
		return super.getPropertyValue(property);
	}
	
	/**
	 * The reverse of getPropertyValue: each branch casts value to the type its descriptor
	 * delivers, namely Integer for enum and boolean rows, RGB for colors, String for text rows and
	 * JRLineBox for the box. Shifted enums add one back, so index 0 stores byte 1. A null enum or
	 * color value clears the field.
	 */
	public void setPropertyValue(Object property, Object value) {
		// common
		if (modeProperty.equals(property))
			setMode3(value == null ? null : new Byte((byte) (((Integer) value).intValue() + 1)));		
		else if (forecolorProperty.equals(property))
			setForecolor2(value == null ? null : PropertyValueConverter.rgbToColor((RGB) value));		
		else if (backcolorProperty.equals(property))
			setBackcolor3(value == null ? null : PropertyValueConverter.rgbToColor((RGB) value));
		// line
		else if (lineStyleProperty.equals(property))
			setLineStyle2(value == null ? null : new Byte(((Integer) value).byteValue()));
		else if (lineColorProperty.equals(property))
			setLineColor2(value == null ? null : PropertyValueConverter.rgbToColor((RGB) value));
		else if (lineWidthProperty.equals(property))
			setLineWidth2(PropertyValueConverter.textToFloat((String) value));
		// fill
		else if (fillProperty.equals(property))
			setFill2(value == null ? null : new Byte((byte) (((Integer) value).byteValue() + 1)));
		else if (radiusProperty.equals(property))
			setRadius2(((String) value).trim().equals("") ? null : new Integer(getDesignModel().fromDisplayUnits((String) value))); //$NON-NLS-1$
		// image
		else if (scaleImageProperty.equals(property))
			setScaleImage2(value == null ? null : new Byte((byte) (((Integer) value).intValue() + 1)));
		else if (horizontalAlignmentProperty.equals(property))
			setHorizontalAlignment2(value == null ? null : new Byte((byte) (((Integer) value).intValue() + 1)));
		else if (verticalAlignmentProperty.equals(property))
			setVerticalAlignment2(value == null ? null : new Byte((byte) (((Integer) value).intValue() + 1)));
		else if (boxProperty.equals(property))
			setLineBox((JRLineBox) value);
		// text
		else if (rotationProperty.equals(property))
			setRotation2(value == null ? null : new Byte((byte) ((Integer) value).intValue()));
		else if (lineSpacingProperty.equals(property))
			setLineSpacing2(value == null ? null : new Byte((byte) ((Integer) value).intValue()));
		else if (markupProperty.equals(property))
			setMarkup2(PropertyValueConverter.fromDisplayText((String) value));
		else if (patternProperty.equals(property))
			setPattern2(PropertyValueConverter.fromDisplayText((String) value));
		else if (blankWhenNullProperty.equals(property))
			setBlankWhenNull2(PropertyValueConverter.integerToBoolean((Integer) value));		
		// font
		else if (fontNameProperty.equals(property))
			setFontName2(PropertyValueConverter.fromDisplayText((String) value));
		else if (boldProperty.equals(property))
			setBold2(PropertyValueConverter.integerToBoolean((Integer) value));		
		else if (italicProperty.equals(property))
			setItalic2(PropertyValueConverter.integerToBoolean((Integer) value));	
		else if (underlineProperty.equals(property))
			setUnderline2(PropertyValueConverter.integerToBoolean((Integer) value));
		else if (strikeThroughProperty.equals(property))
			setStrikeThrough2(PropertyValueConverter.integerToBoolean((Integer) value));
		else if (sizeProperty.equals(property))
			setSize(PropertyValueConverter.textToInteger((String) value));
		// pdf font
		else if (pdfFontNameProperty.equals(property))
			setPdfFontName2(PropertyValueConverter.fromDisplayText((String) value));
		else if (pdfEncodingProperty.equals(property))
			setPdfEncoding2(PropertyValueConverter.fromDisplayText((String) value));
		else if (pdfEmbeddedProperty.equals(property))
			setPdfEmbedded2(PropertyValueConverter.integerToBoolean((Integer) value));		
		else
			super.setPropertyValue(property, value);
	}
	
	/**
	 * Stores null in each field, which removes this style's own setting so the field is unset
	 * here. The box is the exception: it is reset by copying from a fresh default box rather than
	 * by storing null.
	 */
	public void resetPropertyValue(Object property) {
		// common
		if (modeProperty.equals(property))
			setMode3((Byte) null);
		else if (forecolorProperty.equals(property))
			setForecolor2((Color) null);
		else if (backcolorProperty.equals(property))
			setBackcolor3((Color) null);
		// lines
		else if (lineStyleProperty.equals(property))
			setLineStyle2((Byte) null);
		else if (lineWidthProperty.equals(property))
			setLineWidth2((Float) null);
		else if (lineColorProperty.equals(property))
			setLineColor2((Color) null);
		else if (fillProperty.equals(property))
			setFill2((Byte) null);
		else if (radiusProperty.equals(property))
			setRadius2((Integer) null);
		// image
		else if (scaleImageProperty.equals(property))
			setScaleImage2((Byte) null);
		else if (horizontalAlignmentProperty.equals(property))
			setHorizontalAlignment2((Byte) null);
		else if (verticalAlignmentProperty.equals(property))
			setVerticalAlignment2((Byte) null);
		else if (boxProperty.equals(property))
			setLineBox((JRLineBox) null);
		// text
		else if (rotationProperty.equals(property))
			setRotation2((Byte) null);
		else if (lineSpacingProperty.equals(property))
			setLineSpacing2((Byte) null);
		else if (markupProperty.equals(property))
			setMarkup2((String) null);
		else if (patternProperty.equals(property))
			setPattern2((String) null);
		else if (blankWhenNullProperty.equals(property))
			setBlankWhenNull2((Boolean) null);		
		// font
		else if (fontNameProperty.equals(property))
			setFontName2((String) null);
		else if (boldProperty.equals(property))
			setBold2((Boolean) null);
		else if (italicProperty.equals(property))
			setItalic2((Boolean) null);
		else if (underlineProperty.equals(property))
			setUnderline2((Boolean) null);
		else if (strikeThroughProperty.equals(property))
			setStrikeThrough2((Boolean) null);
		else if (sizeProperty.equals(property))
			setSize((Integer) null);
		// pdf font
		else if (pdfFontNameProperty.equals(property))
			setPdfFontName2((String) null);
		else if (pdfEncodingProperty.equals(property))
			setPdfEncoding2((String) null);
		else if (pdfEmbeddedProperty.equals(property))
			setPdfEmbedded2((Boolean) null);
		else
			super.resetPropertyValue(property);
	}
		
	// common
	
	public void setMode3(Byte mode) {
		getMode();
		((JRStyle) getValue()).setMode(mode);	
		// Fires only after the style is updated, so listeners see the new mode.
		notifyStyleChanged();
	}
	
	/**
	 * getOwnMode returns only the value set on this style itself, not one inherited from a parent
	 * style. That is why the property sheet can show a field as unset.
	 */
	public Byte getMode() {
		return ((JRStyle) getValue()).getOwnMode();
	}
	
	public void setForecolor2(Color forecolor) {
		getForecolor();
		((JRStyle) getValue()).setForecolor(forecolor);
		notifyStyleChanged();		
	}
	
	/**
	 * Own foreground only; null means this style does not set it.
	 */
	public Color getForecolor() {
		return ((JRStyle) getValue()).getOwnForecolor();
	}
	
	public void setBackcolor3(Color backcolor) {
		getBackcolor();
		((JRStyle) getValue()).setBackcolor(backcolor);
		notifyStyleChanged();
	}
	
	/**
	 * Own background only, so an inherited background reads as null here.
	 */
	public Color getBackcolor() {
		return ((JRStyle) getValue()).getOwnBackcolor();
	}
	
	// line
	
	public void setLineStyle2(Byte lineStyle) {
		getLineStyle();
		// Line style, width and color are stored on the style's JRPen, reached through
		// getLinePen2, not on the style directly.
		getLinePen2().setLineStyle(lineStyle);		
		notifyStyleChanged();
	}
	
	/**
	 * Reads the pen's own line style, so null means unset on this pen.
	 */
	public Byte getLineStyle() {
		return getLinePen2().getOwnLineStyle();
	}
	
	public void setLineWidth2(Float lineWidth) {
		getLineWidth();
		getLinePen2().setLineWidth(lineWidth);
		notifyStyleChanged();
	}
	
	/**
	 * Own line width from the pen; null when unset.
	 */
	public Float getLineWidth() {
		return getLinePen2().getOwnLineWidth();
	}
	
	public void setLineColor2(Color lineColor) {
		getLineColor();
		getLinePen2().setLineColor(lineColor);
		notifyStyleChanged();
	}
	
	/**
	 * Own line color from the pen, converted to RGB by getPropertyValue.
	 */
	public Color getLineColor() {
		return getLinePen2().getOwnLineColor();
	}
	
	// fill
	
	public void setFill2(Byte fill) {
		getFill();
		((JRStyle) getValue()).setFill(fill);
		notifyStyleChanged();
	}
	
	/**
	 * Own fill byte, which is one-based relative to the fill index shown in the sheet.
	 */
	public Byte getFill() {
		return ((JRStyle) getValue()).getOwnFill();
	}
	
	/**
	 * Private: only setPropertyValue and resetPropertyValue reach it. They pass either null or a
	 * value already converted from display units.
	 */
	private void setRadius2(Integer radius) {
		getRadius();
		((JRStyle) getValue()).setRadius(radius);
		notifyStyleChanged();
	}
	
	/**
	 * Own radius in stored units. getPropertyValue converts it for display.
	 */
	public Integer getRadius() {
		return ((JRStyle) getValue()).getOwnRadius();
	}
	
	// image
	
	private void setScaleImage2(Byte scaleImage) {
		getScaleImage();
		((JRStyle) getValue()).setScaleImage(scaleImage);
		notifyStyleChanged();
	}
	
	/**
	 * Own scale image byte, which the sheet shows shifted down by one.
	 */
	public Byte getScaleImage() {
		return ((JRStyle) getValue()).getOwnScaleImage();
	}	
	
	/**
	 * Private, like the other image setters. Values arrive already shifted up by one from the
	 * sheet index.
	 */
	private void setHorizontalAlignment2(Byte alignment) {
		getHorizontalAlignment();
		((JRStyle) getValue()).setHorizontalAlignment(alignment);
		notifyStyleChanged();
	}
	
	public Byte getHorizontalAlignment() {
		return ((JRStyle) getValue()).getOwnHorizontalAlignment();
	}	
	
	private void setVerticalAlignment2(Byte alignment) {
		getVerticalAlignment();
		((JRStyle) getValue()).setVerticalAlignment(alignment);
		notifyStyleChanged();
	}
	
	public Byte getVerticalAlignment() {
		return ((JRStyle) getValue()).getOwnVerticalAlignment();
	}
	
	// text
	
	private void setRotation2(Byte rotate) {
		getRotation();
		((JRStyle) getValue()).setRotation(rotate);
		notifyStyleChanged();
	}
	
	/**
	 * Own rotation byte, used directly as the sheet index.
	 */
	public Byte getRotation() {
		return ((JRStyle) getValue()).getOwnRotation();
	}
	
	private void setLineSpacing2(Byte lineSpacing) {
		getLineSpacing();
		((JRStyle) getValue()).setLineSpacing(lineSpacing);
		notifyStyleChanged();
	}
	
	/**
	 * Own line spacing byte, used directly as the sheet index.
	 */
	public Byte getLineSpacing() {
		return ((JRStyle) getValue()).getOwnLineSpacing();
	}	
	
	/**
	 * Private: markup is changed only through the property sheet paths in this class.
	 */
	private void setMarkup2(String markup) {
		getMarkup2();
		((JRStyle) getValue()).setMarkup(markup);
		notifyStyleChanged();
	}
	
	/**
	 * Own markup string, used both as the property value and as the input to the markup label
	 * provider.
	 */
	public String getMarkup2() {
		return ((JRStyle) getValue()).getOwnMarkup();
	}
	
	public void setPattern2(String pattern) {
		getPattern();
		((JRStyle) getValue()).setPattern(pattern);
		notifyStyleChanged();
	}
	
	/**
	 * Own pattern string; null when the style does not set one.
	 */
	public String getPattern() {
		return ((JRStyle) getValue()).getOwnPattern();
	}
	
	private void setBlankWhenNull2(Boolean isBlankWhenNull) {
		isBlankWhenNull();
		((JRStyle) getValue()).setBlankWhenNull(isBlankWhenNull);
		notifyStyleChanged();	
	}
	
	/**
	 * Returns a Boolean, not a primitive, so null can stand for unset and pass through
	 * booleanToInteger.
	 */
	private Boolean isBlankWhenNull() {
		return ((JRStyle) getValue()).isOwnBlankWhenNull();
	}
	
	// font
	
	public void setFontName2(String fontName) {
		((JRStyle) getValue()).setFontName(fontName);
		// The font setters write straight to the style and then fire the model change.
		notifyStyleChanged();
	}
	
	/**
	 * Own font name only, so a font inherited from a parent style reads as null.
	 */
	public String getFontName() {
		return ((JRStyle) getValue()).getOwnFontName();
	}
		
	public void setBold2(Boolean isBold) {
		((JRStyle) getValue()).setBold(isBold);
		notifyStyleChanged();
	}
	
	/**
	 * Null means bold is not set on this style, which is different from false.
	 */
	public Boolean isBold() {
		return ((JRStyle) getValue()).isOwnBold();
	}
	
	public void setItalic2(Boolean isItalic) {
		((JRStyle) getValue()).setItalic(isItalic);
		notifyStyleChanged();
	}
	
	public Boolean isItalic() {
		return ((JRStyle) getValue()).isOwnItalic();
	}
	
	public void setUnderline2(Boolean isUnderline) {
		((JRStyle) getValue()).setUnderline(isUnderline);
		notifyStyleChanged();
	}
	
	public Boolean isUnderline() {
		return ((JRStyle) getValue()).isOwnUnderline();
	}
	
	public void setStrikeThrough2(Boolean isStrikeThrough) {
		((JRStyle) getValue()).setStrikeThrough(isStrikeThrough);
		notifyStyleChanged();
	}
	
	public Boolean isStrikeThrough() {
		return ((JRStyle) getValue()).isOwnStrikeThrough();
	}
	
	/**
	 * Takes a nullable Integer, so reset can clear the size by passing null.
	 */
	public void setSize(Integer fontSize) {
		((JRStyle) getValue()).setFontSize(fontSize);
		notifyStyleChanged();
	}
	
	/**
	 * Own font size; integerToText turns it into the text the size editor shows.
	 */
	public Integer getSize() {
		return ((JRStyle) getValue()).getOwnFontSize();
	}
	
	// pdf font
	
	public void setPdfFontName2(String pdfFontName) {
		((JRStyle) getValue()).setPdfFontName(pdfFontName);
		notifyStyleChanged();
	}
	
	/**
	 * Own PDF font name, shown through toDisplayText.
	 */
	public String getPdfFontName() {
		return ((JRStyle) getValue()).getOwnPdfFontName();
	}
	
	public void setPdfEncoding2(String encoding) {
		((JRStyle) getValue()).setPdfEncoding(encoding);
		notifyStyleChanged();
	}
	
	/**
	 * Own PDF encoding; the choice editor maps it to a label.
	 */
	public String getPdfEncoding() {
		return ((JRStyle) getValue()).getOwnPdfEncoding();
	}
	
	public void setPdfEmbedded2(Boolean pdfEmbedded) {
		((JRStyle) getValue()).setPdfEmbedded(pdfEmbedded);
		notifyStyleChanged();
	}
	
	/**
	 * Own PDF embedded flag; null when unset.
	 */
	public Boolean isPdfEmbedded() {
		return ((JRStyle) getValue()).isOwnPdfEmbedded();
	}
	
	// line box
	
	public JRLineBox getLineBox2() {
		// The box object belongs to the style. setLineBox changes it through DesignCopier and
		// never swaps in another instance.
		return ((JRStyle) getValue()).getLineBox();
	}
	
	/**
	 * Takes the edited box, or null to restore defaults, and applies it to the style's existing
	 * box before notifying listeners.
	 */
	public void setLineBox(JRLineBox box) {
		// For null, a new JRBaseLineBox built for this style stands in, so reset follows the same
		// copy path as an edit.
		if (box == null) box = new JRBaseLineBox((JRStyle) getValue());
		// The incoming box and the style's current box are both passed to DesignCopier. The style
		// keeps the same box object it had before the call.
		DesignCopier.copyLineBoxProperties(box, getLineBox2());
		notifyStyleChanged();
	}
	
	/**
	 * One shared hook for every setter: each change to the style fires the design model's change
	 * event once, after the write.
	 */
	private void notifyStyleChanged() {
		getDesignModel().fireModelChanged();
	}
	
	/**
	 * The style's JRPen holds the line settings, so every line getter and setter goes through
	 * this.
	 */
	public JRPen getLinePen2() {
		return ((JRStyle) getValue()).getLinePen();
	}
	
}
