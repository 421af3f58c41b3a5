/*
 * Exposes the attributes of a JasperReports JRStyle as editable rows of an Eclipse property sheet.
 * collectPropertyDescriptors declares each row under a string id, and getPropertyValue,
 * setPropertyValue and resetPropertyValue dispatch on that same id. They convert between the
 * editor's form (combo index, RGB, text, tri-state integer) and the model's form (Byte constant,
 * AWT Color, Float, Integer, Boolean). Reads use the style's own-value getters, so a row shows
 * only what this style sets itself and not what it inherits. Each write goes through a private
 * setter that changes the model and then calls getReport().fireModelChanged().
 */
package com.elsanex.designer;

import java.awt.Color;
import java.util.List;

import net.sf.jasperreports.engine.JRLineBox;
import net.sf.jasperreports.engine.JRPen;
import net.sf.jasperreports.engine.JRStyle;
import net.sf.jasperreports.engine.base.JRBaseLineBox;

import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.views.properties.ColorPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Abstract node over a JRStyle; every accessor below casts getModel() to JRStyle, so the model
 * passed to the constructor must stay that style.
 */
public abstract class StyleProperties extends DesignTreeNode implements LineBoxHolder
{
	/**
	 * Category names group the rows in the property sheet; each descriptor below takes one of
	 * these four.
	 */
	private static String categoryTextFont =			"Text Font";
	private static String categoryText =			"Text";
	private static String categoryCommon =			"Common";
	private static String categoryGraphic =			"Graphic";
	/**
	 * Property ids are the keys shared by the descriptors and by the get, set and reset dispatch
	 * chains; an id must be spelled the same in all four places or its row silently falls through
	 * to the superclass.
	 */
	private static String propertyMode =			"mode";
	private static String propertyForecolor =			"forecolor";
	private static String propertyBackcolor =			"backcolor";
	private static String propertyLineStyle =			"lineStyle";
	private static String propertyLineWidth =			"lineWidth";
	private static String propertyLineColor =			"lineColor";
	private static String propertyFill =			"fill";
	private static String propertyRadius =			"radius";
	private static String propertyScaleImage =			"scaleImage";
	private static String propertyHorizontalAlignment =			"horizontalAlignment";
	private static String propertyVerticalAlignment =			"verticalAlignment";
	private static String propertyBox =			"box";	
	private static String propertyRotation =			"rotation";
	private static String propertyLineSpacing =			"lineSpacing";
	private static String propertyMarkup =			"markup";
	private static String propertyPattern =			"pattern";
	private static String propertyBlankWhenNull =			"blankWhenNull";
	private static String propertyFontName =			"fontName";
	private static String propertyBold =			"bold";
	private static String propertyItalic =			"italic";
	private static String propertyUnderline =			"underline";
	private static String propertyStrikeThrough =			"strikeThrough";
	private static String propertySize =			"size";
	private static String propertyPdfFontName =			"pdfFontName";
	private static String propertyPdfEncoding =			"pdfEncoding";
	private static String propertyPdfEmbedded =			"pdfEmbedded";
	
	protected StyleProperties(DesignNode parent, JRStyle model)
	{
		super(parent, model);
	}
	
	/**
	 * Adds one descriptor per style attribute, in display order, to the list supplied by the
	 * superclass; the ids used here are the only ones the three dispatch methods below handle.
	 */
	@Override
	protected void collectPropertyDescriptors(List descriptors)
	{
    	PropertyDescriptor property;    	
    	
    	// The descriptor and its label provider get the same name array, so the combo index the
    	// editor returns and the label it shows refer to the same entry.
    	property = new ChoicePropertyDescriptor2(propertyMode, "Mode", ElementLabels.MODE_NAMES);
		property.setDescription("Specifies whether the background of an element is transparent or opaque");
		property.setCategory(categoryCommon);
		property.setLabelProvider(new StringArrayLabelProvider2(ElementLabels.MODE_NAMES));
		descriptors.add(property);
		
		// ColorPropertyDescriptor edits SWT RGB values, which is why getPropertyValue converts
		// with PropertyValues.toRGB and setPropertyValue converts back with toColor.
		property = new ColorPropertyDescriptor(propertyForecolor, "Foreground");
		property.setDescription("Foreground color to use when drawing the element");
		property.setLabelProvider(new RGBLabelProvider());
		property.setCategory(categoryCommon);
		descriptors.add(property);
				
		property = new ColorPropertyDescriptor(propertyBackcolor, "Background");
		property.setDescription("Background color to use when drawing the element");
		property.setLabelProvider(new RGBLabelProvider());
		property.setCategory(categoryCommon);
		descriptors.add(property);
		
		// Line style is stored on the style's pen; unlike mode, its combo index is used unchanged
		// as the model value.
		property = new ChoicePropertyDescriptor2(propertyLineStyle, "Line Style", GraphicLabels.LINE_STYLE_NAMES);
		property.setDescription("Style of the lines used to draw the element");
		property.setCategory(categoryGraphic);
		property.setLabelProvider(new StringArrayLabelProvider2(GraphicLabels.LINE_STYLE_NAMES));
		descriptors.add(property);
		
		// Width travels to and from the editor as text; the validator rejects negatives, so 0 is
		// the smallest accepted width.
		property = new FloatPropertyDescriptor(propertyLineWidth, "Line Width");
		((FloatPropertyDescriptor)property).getNumberValidator().setMinimum(new Float(0));
		property.setDescription("Width of the lines used to draw the element");
		property.setCategory(categoryGraphic);
		descriptors.add(property);
		
		property = new ColorPropertyDescriptor(propertyLineColor, "Line Color");
		property.setDescription("Color of the lines used to draw the element");
		property.setLabelProvider(new RGBLabelProvider());
		property.setCategory(categoryGraphic);
		descriptors.add(property);
		
		property = new ChoicePropertyDescriptor2(propertyFill, "Fill", GraphicLabels.FILL_NAMES);
		property.setDescription("Type of the fill pattern used to fill element");
		property.setCategory(categoryGraphic);
		property.setLabelProvider(new StringArrayLabelProvider2(GraphicLabels.FILL_NAMES));
		descriptors.add(property);
		
		// Radius is shown and parsed through the report's formatLength and parseLength, so the
		// cell holds text in the report's length units.
		property = new IntegerPropertyDescriptor(propertyRadius, "Radius", new Integer(0));
		property.setDescription("The radius of the rectangle's arc corner");
		property.setCategory(categoryGraphic);
		descriptors.add(property);
		
		property = new ChoicePropertyDescriptor2(propertyScaleImage, "Scale", ImageLabels.SCALE_IMAGE_NAMES);
		property.setDescription("Image displaying type");
		property.setCategory(categoryGraphic);
		property.setLabelProvider(new StringArrayLabelProvider2(ImageLabels.SCALE_IMAGE_NAMES));
		descriptors.add(property);
		
		property = new ChoicePropertyDescriptor2(propertyHorizontalAlignment, "Horizontal Alignment", ImageLabels.HORIZONTAL_ALIGNMENT_NAMES);
		property.setDescription("Horizontal image or text alignment");
		property.setCategory(categoryGraphic);
		property.setLabelProvider(new StringArrayLabelProvider2(ImageLabels.HORIZONTAL_ALIGNMENT_NAMES));
		descriptors.add(property);
		
		property = new ChoicePropertyDescriptor2(propertyVerticalAlignment, "Vertical Alignment", ImageLabels.VERTICAL_ALIGNMENT_NAMES);
		property.setDescription("Vertical image alignment");
		property.setCategory(categoryGraphic);
		property.setLabelProvider(new StringArrayLabelProvider2(ImageLabels.VERTICAL_ALIGNMENT_NAMES));
		descriptors.add(property);		
		
		// The box row edits a whole JRLineBox object and not a single scalar; see getLineBox and
		// setLineBox.
		property = new BoxPropertyDescriptor(propertyBox, "Box");
		property.setDescription("Text or image box properties such as border, border color and padding");
		property.setCategory(categoryGraphic);
		descriptors.add(property);
		
		property = new ChoicePropertyDescriptor2(propertyRotation, "Rotation", TextLabels.ROTATION_NAMES);
		property.setDescription("Type of rotation for the text element");
		property.setCategory(categoryText);
		property.setLabelProvider(new StringArrayLabelProvider2(TextLabels.ROTATION_NAMES));
		descriptors.add(property);

		property = new ChoicePropertyDescriptor2(propertyLineSpacing, "Line Spacing", TextLabels.LINE_SPACING_NAMES);
		property.setDescription("Type of line spacing for the text element");
		property.setCategory(categoryText);
		property.setLabelProvider(new StringArrayLabelProvider2(TextLabels.LINE_SPACING_NAMES));
		descriptors.add(property);		

		// Markup keeps separate label and value arrays, and the inner ItemLabelProvider of this
		// descriptor shows the label that matches a stored value.
		property = new EditableComboPropertyDescriptor(propertyMarkup, "Markup", TextLabels.MARKUP_LABELS, TextLabels.MARKUP_VALUES);
		property.setDescription("Markup language used for style tags");
		property.setCategory(categoryText);
		property.setLabelProvider(((EditableComboPropertyDescriptor)property).new ItemLabelProvider());
		descriptors.add(property);
		
		property = new LabelledPropertyDescriptor(propertyPattern, "Pattern");
		property.setDescription("Pattern to use when formatting the output of the text field expression");
		property.setCategory(categoryText);
		descriptors.add(property);
		
		property = new BooleanPropertyDescriptor(propertyBlankWhenNull, "Blank When Null");
		property.setDescription("Specifies that the text field should display a blank character instead of \"null\" when the text field expression evaluates to null");
		property.setCategory(categoryText);
		descriptors.add(property);
		
		// Being an editable combo, the font name accepts free text as well as the listed names; an
		// empty entry becomes null when written.
		property = new EditableComboPropertyDescriptor(propertyFontName, "Font Name", FontLabels.FONT_NAMES);
		property.setDescription("Name of the font");
		property.setCategory(categoryTextFont);
		descriptors.add(property);
		
		property = new BooleanPropertyDescriptor(propertyBold, "Bold");
		property.setDescription("Flag which indicates whether the font is bold or not");
		property.setCategory(categoryTextFont);
		descriptors.add(property);

		property = new BooleanPropertyDescriptor(propertyItalic, "Italic");
		property.setDescription("Flag which indicates whether the font is italic or not");
		property.setCategory(categoryTextFont);
		descriptors.add(property);

		property = new BooleanPropertyDescriptor(propertyUnderline, "Underline");
		property.setDescription("Flag which indicates whether the font is underline or not");
		property.setCategory(categoryTextFont);
		descriptors.add(property);
		
		property = new BooleanPropertyDescriptor(propertyStrikeThrough, "Strike Through");
		property.setDescription("Flag which indicates whether the font is strike through or not");
		property.setCategory(categoryTextFont);
		descriptors.add(property);
		
		// Size is entered as text and converted with PropertyValues.stringToInteger when written.
		property = new EditableComboPropertyDescriptor(propertySize, "Font Size", FontLabels.FONT_SIZES);
		property.setDescription("Size of the font");
		property.setCategory(categoryTextFont);
		property.setValidator(new TextValidator(true));
		descriptors.add(property);
		
		property = new EditableComboPropertyDescriptor(propertyPdfFontName, "PDF Font Name", FontLabels.PDF_FONT_NAMES);
		property.setDescription("Name of the PDF font");
		property.setCategory(categoryTextFont);
		descriptors.add(property);
		
		// PDF encoding, like markup, lists labels separately from the values that are stored.
		property = new EditableComboPropertyDescriptor(propertyPdfEncoding, "PDF Encoding", FontLabels.PDF_ENCODING_LABELS, FontLabels.PDF_ENCODING_VALUES);
		property.setDescription("Encoding type to use with the PDF font");
		property.setCategory(categoryTextFont);
		descriptors.add(property);
		
		property = new BooleanPropertyDescriptor(propertyPdfEmbedded, "PDF Embedded");
		property.setDescription("Specifies if the PDF font should be embedded in the document");
		property.setCategory(categoryTextFont);
		descriptors.add(property);		
	}


	/**
	 * Returns the editor form of one attribute: null or an empty string when this style sets no
	 * value of its own, otherwise the converted own value; unknown ids go to the superclass.
	 */
	@Override
	public Object getPropertyValue(Object propertyId)
	{
		// combo indexes are zero based, while several style constants start at 1
		if (propertyMode.equals(propertyId))
		{
			// Mode, fill, scale image and the two alignments subtract 1; for example, a stored
			// mode of 2 is shown as combo index 1, and a stored 1 as index 0.
			if (getMode() == null)
				return null;
			else
				return new Integer(getMode().intValue() - 1);
		}
		else if (propertyForecolor.equals(propertyId))
		{
			// Null is passed through unchanged so the color cell shows no value for an unset color
			// instead of a default.
			if (getForecolor() == null)
				return null;
			else
				return PropertyValues.toRGB(getForecolor());
		}
		else if (propertyBackcolor.equals(propertyId))
		{
			if (getBackcolor() == null)
				return null;
			else
				return PropertyValues.toRGB(getBackcolor());
		}
		else if (propertyLineStyle.equals(propertyId))
		{				
			// Line style, rotation and line spacing are returned without the offset, so a stored 2
			// is combo index 2.
			if (getLineStyle() == null)
				return null;
			else
				return new Integer(getLineStyle().intValue());
		}
		else if (propertyLineColor.equals(propertyId))
		{
			if (getLineColor() == null)
				return null;
			else
				return PropertyValues.toRGB(getLineColor());
		}
		else if (propertyLineWidth.equals(propertyId))
		{
			// Width is returned as text from the pen's own Float via
			// PropertyValues.floatObjectToString.
			return PropertyValues.floatObjectToString(getLineWidth());
		}
		else if (propertyFill.equals(propertyId))
		{				
			// Fill uses the same minus-one mapping as mode.
			if (getFill() == null)
				return null;
			else
				return new Integer(getFill().intValue() - 1);
		}
		else if (propertyRadius.equals(propertyId))
		{
			// Radius returns an empty string, not null, when unset, because its editor works on
			// text formatted in the report's units.
			if (getRadius() == null)
				return "";
			else
				return getReport().formatLength(getRadius().intValue());
		}
		else if (propertyScaleImage.equals(propertyId))
		{
			// Scale image uses the same minus-one mapping as mode.
			if (getScaleImage() == null)
				return null;
			else
				return new Integer(getScaleImage().intValue() - 1);
		}
		else if (propertyHorizontalAlignment.equals(propertyId))
		{				
			// Horizontal alignment uses the same minus-one mapping as mode.
			if (getHorizontalAlignment() == null)
				return null;
			else
				return new Integer(getHorizontalAlignment().intValue() - 1);
		}
		else if (propertyVerticalAlignment.equals(propertyId))
		{				
			// Vertical alignment uses the same minus-one mapping as mode.
			if (getVerticalAlignment() == null)
				return null;
			else
				return new Integer(getVerticalAlignment().intValue() - 1);
		}
		else if (propertyBox.equals(propertyId))
		{
			// A copy, so the old value an undo puts back is not the box the edit changes.
			return LineBoxSettings.cloneBox(getLineBox());
		}
		else if (propertyRotation.equals(propertyId))
		{				
			// Rotation is returned with no offset.
			if (getRotation() == null)
				return null;
			else
				return new Integer(getRotation().intValue());
		}
		else if (propertyLineSpacing.equals(propertyId))
		{				
			// Line spacing is returned with no offset.
			if (getLineSpacing() == null)
				return null;
			else
				return new Integer(getLineSpacing().intValue());
		}
		else if (propertyMarkup.equals(propertyId))
		{
			// Markup reads the own-value getter; nullToEmpty keeps the text
			// editor from receiving null.
			return PropertyValues.nullToEmpty(getOwnMarkup());
		}
		else if (propertyPattern.equals(propertyId))
		{
			// Pattern is handed to the text editor as an empty string when the style has none.
			return PropertyValues.nullToEmpty(getPattern());
		}
		else if (propertyBlankWhenNull.equals(propertyId))
		{
			// The Boolean, where null means not set on this style, is turned into an integer for a
			// tri-state choice; setPropertyValue maps it back with toTriStateBoolean.
			return PropertyValues.toTriStateInteger(getBlankWhenNull());
		}
		else if (propertyFontName.equals(propertyId))
		{
			// Font rows read the model's own-value getters directly; each result is converted the
			// same way as the text and tri-state rows above.
			return PropertyValues.nullToEmpty(((JRStyle)getModel()).getOwnFontName());
		}
		else if (propertyBold.equals(propertyId))
		{ 
			return PropertyValues.toTriStateInteger(((JRStyle)getModel()).isOwnBold());
		}
		else if (propertyItalic.equals(propertyId))
		{ 
			return PropertyValues.toTriStateInteger(((JRStyle)getModel()).isOwnItalic());
		}
		else if (propertyUnderline.equals(propertyId))
		{ 
			return PropertyValues.toTriStateInteger(((JRStyle)getModel()).isOwnUnderline());
		}
		else if (propertyStrikeThrough.equals(propertyId))
		{ 
			return PropertyValues.toTriStateInteger(((JRStyle)getModel()).isOwnStrikeThrough());
		}
		else if (propertySize.equals(propertyId))
		{ 
			// Own font size as text, converted back with PropertyValues.stringToInteger when
			// written.
			return PropertyValues.integerToString(((JRStyle)getModel()).getOwnFontSize());
		}
		else if (propertyPdfFontName.equals(propertyId))
		{ 
			return PropertyValues.nullToEmpty(((JRStyle)getModel()).getOwnPdfFontName());
		}
		else if (propertyPdfEncoding.equals(propertyId))
		{ 
			return PropertyValues.nullToEmpty(((JRStyle)getModel()).getOwnPdfEncoding());
		}
		else if (propertyPdfEmbedded.equals(propertyId))
		{ 
			return PropertyValues.toTriStateInteger(((JRStyle)getModel()).isOwnPdfEmbedded());
		}		
		else
			return super.getPropertyValue(propertyId);
	}


	/**
	 * Converts the editor value back into the model type and hands it to the matching private
	 * setter; each branch casts newValue to the type its descriptor produces (Integer index, RGB
	 * or String), so a value of another type fails with ClassCastException.
	 */
	@Override
	public void setPropertyValue(Object propertyId, Object newValue)
	{
		// Mode, fill, scale image and the alignments add 1 back, so combo index 0 is written as
		// Byte 1; line style, rotation and line spacing are written unchanged. Radius trims its
		// text and writes null when it is blank, otherwise it stores the report's parseLength
		// result; it expects a String and does not check for null. Empty text for markup, pattern
		// and the font names becomes null through emptyToNull, which clears the style's own value.
		if (propertyMode.equals(propertyId))
			setMode(newValue == null ? null : new Byte((byte)(((Integer)newValue).intValue() + 1)));
		else if (propertyForecolor.equals(propertyId))
			setForecolor(newValue == null ? null : PropertyValues.toColor((RGB)newValue));
		else if (propertyBackcolor.equals(propertyId))
			setBackcolor(newValue == null ? null : PropertyValues.toColor((RGB)newValue));
		
		else if (propertyLineStyle.equals(propertyId))
			setLineStyle(newValue == null ? null : new Byte(((Integer)newValue).byteValue()));
		else if (propertyLineColor.equals(propertyId))
			setLineColor(newValue == null ? null : PropertyValues.toColor((RGB)newValue));
		else if (propertyLineWidth.equals(propertyId))
			setLineWidth(PropertyValues.stringToFloatObject((String)newValue));
		else if (propertyFill.equals(propertyId))
			setFill(newValue == null ? null : new Byte((byte)(((Integer)newValue).byteValue() + 1)));
		else if (propertyRadius.equals(propertyId))
			setRadius(((String)newValue).trim().equals("") ? null : new Integer(getReport().parseLength((String)newValue)));
		else if (propertyScaleImage.equals(propertyId))
			setScaleImage(newValue == null ? null : new Byte((byte)(((Integer)newValue).intValue() + 1)));
		else if (propertyHorizontalAlignment.equals(propertyId))
			setHorizontalAlignment(newValue == null ? null : new Byte((byte)(((Integer)newValue).intValue() + 1)));
		else if (propertyVerticalAlignment.equals(propertyId))
			setVerticalAlignment(newValue == null ? null : new Byte((byte)(((Integer)newValue).intValue() + 1)));
		else if (propertyBox.equals(propertyId))
			setLineBox((JRLineBox)newValue);
		else if (propertyRotation.equals(propertyId))
			setRotation(newValue == null ? null : new Byte((byte)(((Integer)newValue).intValue())));
		else if (propertyLineSpacing.equals(propertyId))
			setLineSpacing(newValue == null ? null : new Byte((byte)(((Integer)newValue).intValue())));		
		else if (propertyMarkup.equals(propertyId))
			setMarkup(PropertyValues.emptyToNull((String)newValue));
		else if (propertyPattern.equals(propertyId))
			setPattern(PropertyValues.emptyToNull((String)newValue));
		else if (propertyBlankWhenNull.equals(propertyId))
			setBlankWhenNull(PropertyValues.toTriStateBoolean((Integer)newValue));		
		else if (propertyFontName.equals(propertyId))
			setFontName(PropertyValues.emptyToNull((String)newValue));
		else if (propertyBold.equals(propertyId))
			setBold(PropertyValues.toTriStateBoolean((Integer)newValue));		
		else if (propertyItalic.equals(propertyId))
			setItalic(PropertyValues.toTriStateBoolean((Integer)newValue));		
		else if (propertyUnderline.equals(propertyId))
			setUnderline(PropertyValues.toTriStateBoolean((Integer)newValue));		
		else if (propertyStrikeThrough.equals(propertyId))
			setStrikeThrough(PropertyValues.toTriStateBoolean((Integer)newValue));		
		else if (propertySize.equals(propertyId))
			setFontSize(PropertyValues.stringToInteger((String)newValue));
		else if (propertyPdfFontName.equals(propertyId))
			setPdfFontName(PropertyValues.emptyToNull((String)newValue));
		else if (propertyPdfEncoding.equals(propertyId))
			setPdfEncoding(PropertyValues.emptyToNull((String)newValue));		
		else if (propertyPdfEmbedded.equals(propertyId))
			setPdfEmbedded(PropertyValues.toTriStateBoolean((Integer)newValue));		
		else
			super.setPropertyValue(propertyId, newValue);
	}


	/**
	 * Resets an attribute by writing null, which removes this style's own value so the inherited
	 * one applies.
	 */
	@Override
	public void resetPropertyValue(Object propertyId)
	{
		// Each branch calls the same setter as setPropertyValue with null; for the box, setLineBox
		// turns null into a fresh empty box and does not remove the box.
		if (propertyMode.equals(propertyId))
			setMode(null);
		else if (propertyForecolor.equals(propertyId))
			setForecolor(null);
		else if (propertyBackcolor.equals(propertyId))
			setBackcolor(null);
		
		else if (propertyLineStyle.equals(propertyId))
			setLineStyle(null);
		else if (propertyLineWidth.equals(propertyId))
			setLineWidth(null);
		else if (propertyLineColor.equals(propertyId))
			setLineColor(null);
		else if (propertyFill.equals(propertyId))
			setFill(null);
		else if (propertyRadius.equals(propertyId))
			setRadius(null);		
		else if (propertyScaleImage.equals(propertyId))
			setScaleImage(null);
		else if (propertyHorizontalAlignment.equals(propertyId))
			setHorizontalAlignment(null);
		else if (propertyVerticalAlignment.equals(propertyId))
			setVerticalAlignment(null);
		else if (propertyBox.equals(propertyId))
			setLineBox(null);		
		else if (propertyRotation.equals(propertyId))
			setRotation(null);
		else if (propertyLineSpacing.equals(propertyId))
			setLineSpacing(null);		
		else if (propertyMarkup.equals(propertyId))
			setMarkup(null);		
		else if (propertyPattern.equals(propertyId))
			setPattern(null);		
		else if (propertyBlankWhenNull.equals(propertyId))
			setBlankWhenNull(null);			
		else if (propertyFontName.equals(propertyId))
			setFontName(null);
		else if (propertyBold.equals(propertyId))
			setBold(null);		
		else if (propertyItalic.equals(propertyId))
			setItalic(null);		
		else if (propertyUnderline.equals(propertyId))
			setUnderline(null);		
		else if (propertyStrikeThrough.equals(propertyId))
			setStrikeThrough(null);		
		else if (propertySize.equals(propertyId))
			setFontSize(null);		
		else if (propertyPdfFontName.equals(propertyId))
			setPdfFontName(null);
		else if (propertyPdfEncoding.equals(propertyId))
			setPdfEncoding(null);
		else if (propertyPdfEmbedded.equals(propertyId))
			setPdfEmbedded(null);		
		else
			super.resetPropertyValue(propertyId);
	}

	
	/**
	 * Every private setter below writes one attribute on the model and then fires a model change,
	 * so views redraw after each single edit.
	 */
	private void setMode(Byte value)
	{	
		Byte oldValue = getMode();		
		((JRStyle)getModel()).setMode(value);
		// Without this notification the model is changed but the designer views keep showing the
		// old value.
		getReport().fireModelChanged();
	}

	
	/**
	 * getOwnMode returns null when this style inherits its mode, which is what makes
	 * getPropertyValue show the row as unset.
	 */
	private Byte getMode()
	{		
		return ((JRStyle)getModel()).getOwnMode();
	}

	
	/**
	 * Foreground color is written to the style itself; null clears this style's own color.
	 */
	private void setForecolor(Color value)
	{	
		Color oldValue = getForecolor();		
		((JRStyle)getModel()).setForecolor(value);
		getReport().fireModelChanged();
	}

	
	/**
	 * Own foreground color only; an inherited color reads as null here.
	 */
	private Color getForecolor()
	{		
		return ((JRStyle)getModel()).getOwnForecolor();
	}

		
	/**
	 * Background color follows the same write-then-notify pattern as the foreground color.
	 */
	private void setBackcolor(Color value)
	{	
		Color oldValue = getBackcolor();		
		((JRStyle)getModel()).setBackcolor(value);
		getReport().fireModelChanged();
	}

	
	private Color getBackcolor()
	{		
		return ((JRStyle)getModel()).getOwnBackcolor();
	}

	
	/**
	 * Line style, width and color live on the style's line pen rather than on the style itself, so
	 * they are read and written through getLinePen.
	 */
	private void setLineStyle(Byte value)
	{	
		Byte oldValue = getLineStyle();		
		// Writes go to the style's pen object, not to a field of the style.
		getLinePen().setLineStyle(value);
		getReport().fireModelChanged();
	}

	
	private Byte getLineStyle()
	{
		// getOwnLineStyle returns null when the pen inherits its style.
		return getLinePen().getOwnLineStyle();
	}

	
	private void setLineWidth(Float value)
	{	
		Float oldValue = getLineWidth();		
		// A null width, as written on reset or from empty text, removes the pen's own width.
		getLinePen().setLineWidth(value);
		getReport().fireModelChanged();
	}

	
	private Float getLineWidth()
	{
		// Own pen width; null when the width is inherited.
		return getLinePen().getOwnLineWidth();
	}

	
	private void setLineColor(Color value)
	{	
		Color oldValue = getLineColor();		
		// Line color is stored on the pen alongside the style and width.
		getLinePen().setLineColor(value);
		getReport().fireModelChanged();
	}

	
	private Color getLineColor()
	{
		// Own pen color; null when the color is inherited.
		return getLinePen().getOwnLineColor();
	}

	
	private void setFill(Byte value)
	{	
		// Fill receives the offset value built in setPropertyValue, never the raw combo index.
		Byte oldValue = getFill();		
		((JRStyle)getModel()).setFill(value);
		getReport().fireModelChanged();
	}

	
	private Byte getFill()
	{
		// Own fill; null when the fill is inherited.
		return ((JRStyle)getModel()).getOwnFill();
	}

	
	private void setRadius(Integer value)
	{	
		// Radius is stored in the model as an Integer already parsed from the report's units.
		Integer oldValue = getRadius();		
		((JRStyle)getModel()).setRadius(value);
		getReport().fireModelChanged();
	}

	
	private Integer getRadius()
	{
		// Own radius; null makes getPropertyValue return an empty string.
		return ((JRStyle)getModel()).getOwnRadius();
	}

	
	private void setScaleImage(Byte value)
	{	
		// Scale image receives the offset value built in setPropertyValue.
		Byte oldValue = getScaleImage();		
		((JRStyle)getModel()).setScaleImage(value);
		getReport().fireModelChanged();
	}

	
	private Byte getScaleImage()
	{
		return ((JRStyle)getModel()).getOwnScaleImage();
	}

	
	private void setHorizontalAlignment(Byte value)
	{	
		// Horizontal alignment receives the offset value built in setPropertyValue.
		Byte oldValue = getHorizontalAlignment();		
		((JRStyle)getModel()).setHorizontalAlignment(value);
		getReport().fireModelChanged();
	}

	
	private Byte getHorizontalAlignment()
	{
		return ((JRStyle)getModel()).getOwnHorizontalAlignment();
	}

	
	private void setVerticalAlignment(Byte value)
	{	
		// Vertical alignment receives the offset value built in setPropertyValue.
		Byte oldValue = getVerticalAlignment();		
		((JRStyle)getModel()).setVerticalAlignment(value);
		getReport().fireModelChanged();
	}

	
	private Byte getVerticalAlignment()
	{
		return ((JRStyle)getModel()).getOwnVerticalAlignment();
	}

	
	private void setRotation(Byte value)
	{	
		// Rotation is stored exactly as the combo index, with no offset.
		Byte oldValue = getRotation();		
		((JRStyle)getModel()).setRotation(value);
		getReport().fireModelChanged();
	}

	
	private Byte getRotation()
	{
		return ((JRStyle)getModel()).getOwnRotation();
	}

	
	private void setLineSpacing(Byte value)
	{	
		// Line spacing is stored exactly as the combo index, with no offset.
		Byte oldValue = getLineSpacing();		
		((JRStyle)getModel()).setLineSpacing(value);
		getReport().fireModelChanged();
	}

	
	private Byte getLineSpacing()
	{
		return ((JRStyle)getModel()).getOwnLineSpacing();
	}

	
	/**
	 * Markup is read back with getOwnMarkup, like the other text attributes.
	 */
	private void setMarkup(String value)
	{	
		// The previous value is read before the write, through the same own-value getter used for
		// display.
		String oldValue = getOwnMarkup();		
		((JRStyle)getModel()).setMarkup(value);
		getReport().fireModelChanged();
	}

	
	/**
	 * Returns only the markup set on this style; getPropertyValue maps null to an empty string.
	 */
	private String getOwnMarkup()
	{
		return ((JRStyle)getModel()).getOwnMarkup();
	}

	
	private void setPattern(String value)
	{	
		// Pattern is null here when the editor text was empty, which clears the style's own
		// pattern.
		String oldValue = getPattern();		
		((JRStyle)getModel()).setPattern(value);
		getReport().fireModelChanged();
	}

	
	private String getPattern()
	{
		return ((JRStyle)getModel()).getOwnPattern();
	}

	
	private void setBlankWhenNull(Boolean value)
	{	
		// Blank-when-null takes a Boolean where null means the style does not set it.
		Boolean oldValue = getBlankWhenNull();		
		((JRStyle)getModel()).setBlankWhenNull(value);
		getReport().fireModelChanged();
	}

	
	private Boolean getBlankWhenNull()
	{
		return ((JRStyle)getModel()).isOwnBlankWhenNull();
	}

	
	/**
	 * The font setters skip reading the old value and go straight to the model, then notify like
	 * the others.
	 */
	private void setFontName(String value)
	{	
		((JRStyle)getModel()).setFontName(value);
		getReport().fireModelChanged();
	}

	
	private String getFontName()
	{
		return ((JRStyle)getModel()).getOwnFontName();
	}

	
	/**
	 * Bold takes a Boolean where null means not set on this style; the same holds for italic,
	 * underline, strike-through and PDF embedded below.
	 */
	private void setBold(Boolean value)
	{	
		((JRStyle)getModel()).setBold(value);
		getReport().fireModelChanged();
	}

	
	private Boolean getBold()
	{
		return ((JRStyle)getModel()).isOwnBold();
	}

	
	private void setItalic(Boolean value)
	{	
		((JRStyle)getModel()).setItalic(value);
		getReport().fireModelChanged();
	}

	
	private Boolean getItalic()
	{
		return ((JRStyle)getModel()).isOwnItalic();
	}

	
	private void setUnderline(Boolean value)
	{	
		((JRStyle)getModel()).setUnderline(value);
		getReport().fireModelChanged();
	}

	
	private Boolean getUnderline()
	{
		return ((JRStyle)getModel()).isOwnUnderline();
	}

	
	private void setStrikeThrough(Boolean value)
	{	
		((JRStyle)getModel()).setStrikeThrough(value);
		getReport().fireModelChanged();
	}

	
	private Boolean getStrikeThrough()
	{
		return ((JRStyle)getModel()).isOwnStrikeThrough();
	}

	
	/**
	 * A null size, as written from empty text or on reset, removes this style's own font size.
	 */
	private void setFontSize(Integer value)
	{	
		((JRStyle)getModel()).setFontSize(value);
		getReport().fireModelChanged();
	}

	
	private Integer getFontSize()
	{
		return ((JRStyle)getModel()).getOwnFontSize();
	}

	
	/**
	 * PDF font name is null when the editor text was empty.
	 */
	private void setPdfFontName(String value)
	{	
		((JRStyle)getModel()).setPdfFontName(value);
		getReport().fireModelChanged();
	}

	
	private String getPdfFontName()
	{
		return ((JRStyle)getModel()).getOwnPdfFontName();
	}

	
	/**
	 * PDF encoding stores the combo's value, not its label.
	 */
	private void setPdfEncoding(String value)
	{	
		((JRStyle)getModel()).setPdfEncoding(value);
		getReport().fireModelChanged();
	}

	
	private String getPdfEncoding()
	{
		return ((JRStyle)getModel()).getOwnPdfEncoding();
	}

	
	/**
	 * PDF embedded takes a Boolean where null means not set on this style.
	 */
	private void setPdfEmbedded(Boolean value)
	{	
		((JRStyle)getModel()).setPdfEmbedded(value);
		getReport().fireModelChanged();
	}

	
	private Boolean getPdfEmbedded()
	{
		return ((JRStyle)getModel()).isOwnPdfEmbedded();
	}

	
	/**
	 * Returns the style's live box object; getPropertyValue hands out a copy made with
	 * LineBoxSettings.cloneBox instead.
	 */
	public final JRLineBox getLineBox()
	{				
		return ((JRStyle)getModel()).getLineBox();
	}
	
	
	/**
	 * Keeps the style's existing box object and applies the given box's settings to it through
	 * JRDesignCopier, then notifies the report.
	 */
	public final void setLineBox(JRLineBox value)
	{	
		// A null box, as sent by resetPropertyValue, is replaced with a new empty box bound to
		// this style, so the copy below clears every setting of the box.
		if (value == null)
			value = new JRBaseLineBox((JRStyle)getModel());

		JRLineBox oldValue = getLineBox();		
		// Both boxes must be non-null here; the null check above guarantees that for the given
		// value.
		JRDesignCopier.copyLineBoxProperties(value, oldValue);
		refresh();
	}
	
	
	/**
	 * Single notification point for box changes, the same call that every other setter makes
	 * directly.
	 */
	private void refresh()
	{
		getReport().fireModelChanged();
	}
	
	
	/**
	 * The style's pen, which holds line style, width and color; every line accessor above goes
	 * through it.
	 */
	private JRPen getLinePen()
	{
		return ((JRStyle)getModel()).getLinePen();
	}
}
