/*
 * Exposes the text and font settings of a JasperReports text element to an Eclipse property sheet
 * and keeps the wrapped JRDesignTextElement in step with it. populatePropertyDescriptors declares
 * each property under a string id, and the get, set, reset and isPropertySet dispatchers switch on
 * those same ids, converting between sheet forms (combo indexes, Integer flags, empty strings,
 * size strings) and the element's bytes, booleans and nulls. Each setter or reset reads the old
 * value, writes the Jasper object, then fires a change on propertyChangeSupport under the matching
 * id. setController drops report fonts unknown to the design, and validate adds font and line-box
 * checks.
 */
package com.elsanex.designer;

import java.util.List;

import net.sf.jasperreports.engine.JRFont;
import net.sf.jasperreports.engine.JRLineBox;
import net.sf.jasperreports.engine.JRReportFont;
import net.sf.jasperreports.engine.JRTextElement;
import net.sf.jasperreports.engine.design.JRDesignTextElement;

import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;

/**
 * Every accessor reads the element through getJasperObject(), casting to JRTextElement for reads
 * and JRDesignTextElement for writes, so the wrapped object must be a design text element.
 */
public abstract class TextElementModel extends ElementPart implements LineBoxHolder
{
    // Text Element Category
    private static String textCategory = "Text";
    private static String textFontCategory = "Text Font";
    
    // Text Element Properties
    private static String propTextAlignment = "textAlignment";
    /**
     * Each id string is used as the descriptor id, as the key the four dispatchers compare with
     * equals, and as the property name of the fired change event, so a changed value must stay the
     * same in all those places.
     */
    private static String propVerticalAlignment = "verticalAlignment";
    private static String propLineSpacing = "lineSpacing";
    private static String propRotation = "rotation";
    private static String propMarkup = "markup";
    private static String propBox = "box";
    private static String propReportFont = "reportFont";
    private static String propFontName = "fontName";
    private static String propBold = "bold";
    private static String propItalic = "italic";
    private static String propUnderline = "underline";
    private static String propStrikeThrough = "strikeThrough";
    private static String propFontSize = "fontSize";
    private static String propPdfFontName = "pdfFontName";
    private static String propPdfEncoding = "pdfEncoding";
    private static String propPdfEmbedded = "pdfEmbedded";

    // Labels for text alignment property
    private static String[] alignmentLabels = new String[] { "Left", "Center", "Right", "Justified" };

    // Labels for vertical alignment property
    private static String[] verticalAlignmentLabels = new String[] { "Top", "Middle", "Bottom" };

    // Known values for line spacing property
    public static final String[] lineSpacingLabels = new String[] { "Single", "1 and 1/2", "Double" }; 
    
    // Known values for rotation property
    public static final String[] rotationLabels = new String[] { "None", "Left", "Right", "Upside Down" };
    
    // Known values for markup property
    public static final String[] markupValues = new String[] { "none", "styled", "html", "rtf" };
    /**
     * Parallel to markupValues: index i labels the value at index i, so "HTML" stands for "html";
     * both arrays must keep the same length and order.
     */
    public static final String[] markupLabels = new String[] { "None", "Styled", "HTML", "RTF" };
    
    public TextElementModel(JRTextElement obj)
    {
        this(null, obj);
    }
    
    public TextElementModel(DesignNode parent, JRTextElement obj)
    {
        super(parent, obj);
    }

    /**
     * Runs the inherited attachment first, then looks up the element's report font in the given
     * design's fonts node; a font that findByFont cannot locate is cleared on the Jasper object
     * directly, bypassing setReportFont, so this class fires no change event for that removal.
     */
    @Override
    public void setController(ReportDesign design)
    {
        super.setController(design);
        // The cast requires the wrapped object to be a JRDesignTextElement, otherwise a
        // ClassCastException is thrown here.
        JRDesignTextElement obj = (JRDesignTextElement)getJasperObject();
        JRReportFont jrReportFont = obj.getReportFont();
        if (jrReportFont != null)
        {
            // Check whether the report font no longer exists, in which case clear it
            if (design.getFontsNode().findByFont((JRFont)jrReportFont) == null) obj.setReportFont(null);
        }
    }

    /**
     * Inherited checks run first; then the element's font (passed with null as the third argument)
     * and its line box are checked, all reporting into the same ErrorCollector.
     */
    @Override
    protected void validate(ErrorCollector results)
    {
        super.validate(results);
        
        // Check font
        JRTextElement jrElement = (JRTextElement)getJasperObject();
        validateFont(results, jrElement, null);
        
        // Check line box
        JRLineBox jrLineBox = getLineBox();
        validateBox(results, jrLineBox);
    }
    
    /**
     * Appends to the inherited descriptors, so base properties come first, and each category
     * string decides the group a descriptor appears in. A plain ComboBoxPropertyDescriptor
     * exchanges the selected index as an Integer, which is why alignment, line spacing and
     * rotation are handled as indexes in getPropertyValue and setPropertyValue.
     */
    @Override
    protected void populatePropertyDescriptors(List list)
    {
        super.populatePropertyDescriptors(list);
        
        ComboBoxPropertyDescriptor textAlignmentCombo = null;
        // The same label array supplies both the combo items and StringArrayLabelProvider2,
        // keeping the shown text and the index order in step.
        textAlignmentCombo = new ComboBoxPropertyDescriptor(propTextAlignment, "Text Alignment", alignmentLabels);
        textAlignmentCombo.setDescription("Type of alignment for the text element");
        textAlignmentCombo.setCategory(textCategory);
        textAlignmentCombo.setLabelProvider(new StringArrayLabelProvider2(alignmentLabels));
        list.add(textAlignmentCombo);

        ComboBoxPropertyDescriptor verticalAlignmentCombo = null;
        verticalAlignmentCombo = new ComboBoxPropertyDescriptor(propVerticalAlignment, "Vertical Alignment", verticalAlignmentLabels);
        verticalAlignmentCombo.setDescription("Type of vertical alignment for the text element");
        verticalAlignmentCombo.setCategory(textCategory);
        verticalAlignmentCombo.setLabelProvider(new StringArrayLabelProvider2(verticalAlignmentLabels));
        list.add(verticalAlignmentCombo);

        ComboBoxPropertyDescriptor lineSpacingCombo = null;
        // Line spacing is stored without an offset, so the order of lineSpacingLabels must follow
        // the element's byte values: index 1, "1 and 1/2", is stored as 1.
        lineSpacingCombo = new ComboBoxPropertyDescriptor(propLineSpacing, "Line Spacing", lineSpacingLabels);
        lineSpacingCombo.setDescription("Type of line spacing for the text element");
        lineSpacingCombo.setCategory(textCategory);
        lineSpacingCombo.setLabelProvider(new StringArrayLabelProvider2(lineSpacingLabels));
        list.add(lineSpacingCombo);

        ComboBoxPropertyDescriptor rotationCombo = null;
        // As with line spacing, the combo index is the stored byte: "Upside Down" at index 3 is
        // saved as rotation 3.
        rotationCombo = new ComboBoxPropertyDescriptor(propRotation, "Rotation", rotationLabels);
        rotationCombo.setDescription("Type of rotation for the text element");
        rotationCombo.setCategory(textCategory);
        rotationCombo.setLabelProvider(new StringArrayLabelProvider2(rotationLabels));
        list.add(rotationCombo);
        
        // Unlike the combos, this choice is given both stored values and labels, and its value
        // travels as the markup string itself rather than an index.
        ChoicePropertyDescriptor2 markupChoice = new ChoicePropertyDescriptor2(propMarkup, "Markup", markupValues, markupLabels);
        markupChoice.setDescription("Markup language used for style tags");
        markupChoice.setCategory(textCategory);
        markupChoice.setLabelProvider(new EnumLabelProvider(markupChoice));
        list.add(markupChoice);
        
        // The box value is a whole JRLineBox: getPropertyValue passes it through
        // LineBoxSettings.cloneBox and setLineBox copies an edited box back into the element's
        // box.
        BoxPropertyDescriptor boxDescriptor = new BoxPropertyDescriptor(propBox, "Box");
        boxDescriptor.setDescription("Text box properties such as border, border color and padding");
        boxDescriptor.setCategory(textCategory);
        list.add(boxDescriptor);
        
        // The value is the JRReportFont object itself; null means no report font, which is also
        // what isPropertySet tests.
        ChoicePropertyDescriptor3 reportFontChoice = new ChoicePropertyDescriptor3(propReportFont, "Report Font");
        reportFontChoice.setDescription("Name of the report level font to use as base font");
        reportFontChoice.setCategory(textFontCategory);
        list.add(reportFontChoice);
        
        // Font names are offered from ElementModel3.availableFontFamilies; an empty choice reaches
        // setFontName as null after emptyToNull, clearing the element's own name.
        ChoicePropertyDescriptor2 fontNameChoice = new ChoicePropertyDescriptor2(propFontName, "Font Name", ElementModel3.availableFontFamilies);
        fontNameChoice.setDescription("Name of the font");
        fontNameChoice.setCategory(textFontCategory);
        list.add(fontNameChoice);
        
        // Checkbox values are Integers here, converted with PropertyValues.booleanToInteger when
        // read and intToBoolean when written.
        BooleanPropertyDescriptor boldCheckbox = new BooleanPropertyDescriptor(propBold, "Bold");
        boldCheckbox.setDescription("Flag which indicates whether the font is bold or not");
        boldCheckbox.setCategory(textFontCategory);
        list.add(boldCheckbox);

        BooleanPropertyDescriptor italicCheckbox = new BooleanPropertyDescriptor(propItalic, "Italic");
        italicCheckbox.setDescription("Flag which indicates whether the font is italic or not");
        italicCheckbox.setCategory(textFontCategory);
        list.add(italicCheckbox);

        BooleanPropertyDescriptor underlineCheckbox = new BooleanPropertyDescriptor(propUnderline, "Underline");
        underlineCheckbox.setDescription("Flag which indicates whether the font is underline or not");
        underlineCheckbox.setCategory(textFontCategory);
        list.add(underlineCheckbox);

        BooleanPropertyDescriptor strikeThroughCheckbox = new BooleanPropertyDescriptor(propStrikeThrough, "Strike Through");
        strikeThroughCheckbox.setDescription("Flag which indicates whether the font is strike through or not");
        strikeThroughCheckbox.setCategory(textFontCategory);
        list.add(strikeThroughCheckbox);

        ChoicePropertyDescriptor2 fontSizeChoice = new ChoicePropertyDescriptor2(propFontSize, "Font Size", ElementModel3.fontSizes);
        fontSizeChoice.setDescription("Size of the font");
        // Font size travels as text: getPropertyValue renders the int with Integer.toString and
        // setPropertyValue parses it back, where Integer.parseInt throws NumberFormatException for
        // text that is not an integer, so this descriptor carries a TextValidator(true).
        fontSizeChoice.setValidator(new TextValidator(true));
        fontSizeChoice.setCategory(textFontCategory);
        list.add(fontSizeChoice);

        ChoicePropertyDescriptor2 pdfFontNameChoice = new ChoicePropertyDescriptor2(propPdfFontName, "PDF Font Name", ElementModel3.pdfFontNames);
        pdfFontNameChoice.setDescription("Name of the PDF font");
        pdfFontNameChoice.setCategory(textFontCategory);
        list.add(pdfFontNameChoice);

        // Like markup, PDF encodings have separate value and label arrays, so the stored encoding
        // string and the text shown for it can differ.
        ChoicePropertyDescriptor2 pdfEncodingChoice = new ChoicePropertyDescriptor2(propPdfEncoding, "PDF Encoding", ElementModel3.pdfEncodings, ElementModel3.pdfEncodingLabels);
        pdfEncodingChoice.setDescription("Encoding type to use with the PDF font");
        pdfEncodingChoice.setCategory(textFontCategory);
        list.add(pdfEncodingChoice);
        
        BooleanPropertyDescriptor pdfEmbeddedCheckbox = new BooleanPropertyDescriptor(propPdfEmbedded, "PDF Embedded");
        pdfEmbeddedCheckbox.setDescription("Specifies if the PDF font should be embedded in the document");
        pdfEmbeddedCheckbox.setCategory(textFontCategory);
        list.add(pdfEmbeddedCheckbox);
    }

    /**
     * Translates the element's effective values into sheet form by id and hands unknown ids to the
     * superclass; string properties go through nullToEmpty so an unset value shows as an empty
     * string.
     */
    @Override
    public Object getPropertyValue(Object id)
    {
        // Alignments are shifted down by one to get a zero-based combo index, so a stored
        // horizontal alignment of 3 shows as index 2, "Right"; line spacing and rotation are not
        // shifted, and font size is returned as a decimal string, 10 becoming "10".
        if (propTextAlignment.equals(id))
            return new Integer(getHorizontalAlignment() - 1);
        else if (propVerticalAlignment.equals(id))
            return new Integer(getVerticalAlignment() - 1);
        else if (propLineSpacing.equals(id))
            return new Integer(getLineSpacing());
        else if (propRotation.equals(id))
            return new Integer(getRotation());
        else if (propMarkup.equals(id))
            return PropertyValues.nullToEmpty(getMarkup());
        else if (propBox.equals(id))
            return LineBoxSettings.cloneBox(getLineBox());
        else if (propReportFont.equals(id))
            return getReportFont();
        else if (propFontName.equals(id))
            return PropertyValues.nullToEmpty(getFontName());
        else if (propBold.equals(id))
            return PropertyValues.booleanToInteger(isBold());
        else if (propItalic.equals(id))
            return PropertyValues.booleanToInteger(isItalic());
        else if (propUnderline.equals(id))
            return PropertyValues.booleanToInteger(isUnderline());
        else if (propStrikeThrough.equals(id))
            return PropertyValues.booleanToInteger(isStrikeThrough());
        else if (propFontSize.equals(id))
            return Integer.toString(getFontSize());
        else if (propPdfFontName.equals(id))
            return PropertyValues.nullToEmpty(getPdfFontName());
        else if (propPdfEncoding.equals(id))
            return PropertyValues.nullToEmpty(getPdfEncoding());
        else if (propPdfEmbedded.equals(id))
            return PropertyValues.booleanToInteger(isPdfEmbedded());
        else
            return super.getPropertyValue(id);
    }
    
    /**
     * Reverses each conversion done in getPropertyValue and routes the result through the matching
     * setter so that every accepted edit also fires a change; unknown ids go to the superclass.
     */
    @Override
    public void setPropertyValue(Object id, Object value)
    {
        // Adding one restores the stored alignment byte, so choosing index 0, "Left", stores 1.
        // Empty strings for markup, font name, PDF font name and PDF encoding become null through
        // emptyToNull, and setMarkup then turns a null into "none".
        if (propTextAlignment.equals(id))
            setHorizontalAlignment((byte)(((Integer)value).intValue() + 1));
        else if (propVerticalAlignment.equals(id))
            setVerticalAlignment((byte)(((Integer)value).intValue() + 1));
        else if (propLineSpacing.equals(id))
            setLineSpacing((byte)((Integer)value).intValue());
        else if (propRotation.equals(id))
            setRotation((byte)((Integer)value).intValue());
        else if (propMarkup.equals(id))
            setMarkup(PropertyValues.emptyToNull((String)value));
        else if (propBox.equals(id))
            setLineBox((JRLineBox)value);
        else if (propReportFont.equals(id))
            setReportFont((JRReportFont)value);
        else if (propFontName.equals(id))
            setFontName(PropertyValues.emptyToNull((String)value));
        else if (propBold.equals(id))
            setBold(PropertyValues.intToBoolean((Integer)value));
        else if (propItalic.equals(id))
            setItalic(PropertyValues.intToBoolean((Integer)value));
        else if (propUnderline.equals(id))
            setUnderline(PropertyValues.intToBoolean((Integer)value));
        else if (propStrikeThrough.equals(id))
            setStrikeThrough(PropertyValues.intToBoolean((Integer)value));
        else if (propFontSize.equals(id))
        {
            // A null size resets the own value instead of parsing, since Integer.parseInt rejects
            // null; any other value must be an integer string such as "12".
            if (value == null)
                resetFontSize();
            else
                setFontSize(Integer.parseInt((String)value));
        }
        else if (propPdfFontName.equals(id))
            setPdfFontName(PropertyValues.emptyToNull((String)value));
        else if (propPdfEncoding.equals(id))
            setPdfEncoding(PropertyValues.emptyToNull((String)value));
        else if (propPdfEmbedded.equals(id))
            setPdfEmbedded(PropertyValues.intToBoolean((Integer)value));
        else
            super.setPropertyValue(id, value);
    }

    /**
     * Properties held in primitives (alignments, spacing, rotation, the flags, size, PDF embedded)
     * need dedicated reset methods because their setters cannot take null, while String and object
     * properties are cleared by passing null to the normal setter, which fires the event as well;
     * markup is the exception and is reset to "none".
     */
    @Override
    public void resetPropertyValue(Object id)
    {
        // resetHorizontalAlignment clears horizontal alignment, and resetVerticalAlignment below clears
        // vertical alignment.
        if (propTextAlignment.equals(id))
            resetHorizontalAlignment();
        else if (propVerticalAlignment.equals(id))
            resetVerticalAlignment();
        else if (propLineSpacing.equals(id))
            resetLineSpacing();
        else if (propRotation.equals(id))
            resetRotation();
        else if (propMarkup.equals(id))
            resetMarkup();
        else if (propBox.equals(id))
            setLineBox(null);
        else if (propReportFont.equals(id))
            setReportFont(null);
        else if (propFontName.equals(id))
            setFontName(null);
        else if (propBold.equals(id))
            resetBold();
        else if (propItalic.equals(id))
            resetItalic();
        else if (propUnderline.equals(id))
            resetUnderline();
        else if (propStrikeThrough.equals(id))
            resetStrikeThrough();
        else if (propFontSize.equals(id))
            resetFontSize();
        else if (propPdfFontName.equals(id))
            setPdfFontName(null);
        else if (propPdfEncoding.equals(id))
            setPdfEncoding(null);
        else if (propPdfEmbedded.equals(id))
            resetPdfEmbedded();
        else
            super.resetPropertyValue(id);
    }

    /**
     * Answers from the element's own values (the getOwn and isOwn accessors, null when the element
     * itself sets nothing) rather than the effective getters, so a value inherited from a style
     * counts as unset. Markup and report font are tested with getMarkup and getReportFont, and the
     * box id has no branch here, so the superclass answers for it.
     */
    @Override
    public boolean isPropertySet(Object id)
    {
        if (propTextAlignment.equals(id))
            return ((JRTextElement)getJasperObject()).getOwnHorizontalAlignment() != null;
        else if (propVerticalAlignment.equals(id))
            return ((JRTextElement)getJasperObject()).getOwnVerticalAlignment() != null;
        else if (propLineSpacing.equals(id))
            return ((JRTextElement)getJasperObject()).getOwnLineSpacing() != null;
        else if (propRotation.equals(id))
            return ((JRTextElement)getJasperObject()).getOwnRotation() != null;
        else if (propMarkup.equals(id))
            return ((JRTextElement)getJasperObject()).getMarkup() != null;
        else if (propReportFont.equals(id))
            return ((JRTextElement)getJasperObject()).getReportFont() != null;
        else if (propFontName.equals(id))
            return ((JRTextElement)getJasperObject()).getOwnFontName() != null;
        else if (propBold.equals(id))
            return ((JRTextElement)getJasperObject()).isOwnBold() != null;
        else if (propItalic.equals(id))
            return ((JRTextElement)getJasperObject()).isOwnItalic() != null;
        else if (propUnderline.equals(id))
            return ((JRTextElement)getJasperObject()).isOwnUnderline() != null;
        else if (propStrikeThrough.equals(id))
            return ((JRTextElement)getJasperObject()).isOwnStrikeThrough() != null;
        else if (propFontSize.equals(id))
            return ((JRTextElement)getJasperObject()).getOwnFontSize() != null;
        else if (propPdfFontName.equals(id))
            return ((JRTextElement)getJasperObject()).getOwnPdfFontName() != null;
        else if (propPdfEncoding.equals(id))
            return ((JRTextElement)getJasperObject()).getOwnPdfEncoding() != null;
        else if (propPdfEmbedded.equals(id))
            return ((JRTextElement)getJasperObject()).isOwnPdfEmbedded() != null;
        else
            return super.isPropertySet(id);
    }
    
    /**
     * The effective alignment is read before writing so the event carries old and new values. Both
     * bytes widen to PropertyChangeSupport's int overload, which fires nothing when they are
     * equal, so re-choosing the current alignment sends no event even though the element now holds
     * its own value.
     */
    public final void setHorizontalAlignment(byte horizontalAlignmentValue)
    {
        byte type = getHorizontalAlignment();
        ((JRDesignTextElement)getJasperObject()).setHorizontalAlignment(horizontalAlignmentValue);
        this.propertyChangeSupport.firePropertyChange(propTextAlignment, type, horizontalAlignmentValue);
    }

    /**
     * The old value is boxed as a Byte because the new value is null, which only the Object
     * overload accepts; with a null new value the event is always fired, and listeners get null
     * rather than the value the element falls back to.
     */
    private void resetHorizontalAlignment() {
        byte horizontalAlignmentValue = getHorizontalAlignment();
        ((JRDesignTextElement)getJasperObject()).setHorizontalAlignment(null);
        this.propertyChangeSupport.firePropertyChange(propTextAlignment, new Byte(horizontalAlignmentValue), null);
    }

    /**
     * Effective alignment byte, which getPropertyValue shifts down by one for the combo index.
     */
    public final byte getHorizontalAlignment() {
        return ((JRTextElement)getJasperObject()).getHorizontalAlignment();
    }

    /**
     * Same pattern as setHorizontalAlignment, applied to vertical alignment.
     */
    private void setVerticalAlignment(byte verticalAlignmentValue)
    {
        byte verticalAlignmentValueOld = getVerticalAlignment();
        ((JRDesignTextElement)getJasperObject()).setVerticalAlignment(verticalAlignmentValue);
        this.propertyChangeSupport.firePropertyChange(propVerticalAlignment, verticalAlignmentValueOld, verticalAlignmentValue);
    }

    private void resetVerticalAlignment() {
        byte verticalAlignmentValueOld = getVerticalAlignment();
        ((JRDesignTextElement)getJasperObject()).setVerticalAlignment(null);
        this.propertyChangeSupport.firePropertyChange(propVerticalAlignment, new Byte(verticalAlignmentValueOld), null);
    }

    public final byte getVerticalAlignment() {
        return ((JRTextElement)getJasperObject()).getVerticalAlignment();
    }

    private void setLineSpacing(byte lineSpacingValue)
    {
        byte lineSpacingValueOld = getLineSpacing();
        ((JRDesignTextElement)getJasperObject()).setLineSpacing(lineSpacingValue);
        this.propertyChangeSupport.firePropertyChange(propLineSpacing, lineSpacingValueOld, lineSpacingValue);
    }

    private void resetLineSpacing() {
        byte lineSpacingValueOld = getLineSpacing();
        ((JRDesignTextElement)getJasperObject()).setLineSpacing(null);
        this.propertyChangeSupport.firePropertyChange(propLineSpacing, new Byte(lineSpacingValueOld), null);
    }

    public final byte getLineSpacing() {
        return ((JRTextElement)getJasperObject()).getLineSpacing();
    }

    private void setRotation(byte rotationValue)
    {
        byte rotationValueOld = getRotation();
        ((JRDesignTextElement)getJasperObject()).setRotation(rotationValue);
        this.propertyChangeSupport.firePropertyChange(propRotation, rotationValueOld, rotationValue);
    }

    private void resetRotation() {
        byte rotationValueOld = getRotation();
        ((JRDesignTextElement)getJasperObject()).setRotation(null);
        this.propertyChangeSupport.firePropertyChange(propRotation, new Byte(rotationValueOld), null);
    }

    public final byte getRotation() {
        return ((JRTextElement)getJasperObject()).getRotation();
    }
    
    /**
     * A null markup is stored as "none", so this setter never writes null to the element and a
     * blank choice reads back as "none" rather than an empty string.
     */
    private void setMarkup(String keyValue)
    {
        if (keyValue == null) keyValue = "none";
        String keyValueOld = getMarkup();
        ((JRDesignTextElement)getJasperObject()).setMarkup(keyValue);
        this.propertyChangeSupport.firePropertyChange(propMarkup, keyValueOld, keyValue);
    }

    /**
     * Writes "none" exactly as setMarkup(null) would, but announces null as the new value, so
     * listeners see null while the element holds "none".
     */
    private void resetMarkup()
    {
        String keyValueOld = getMarkup();
        ((JRDesignTextElement)getJasperObject()).setMarkup("none");
        this.propertyChangeSupport.firePropertyChange(propMarkup, keyValueOld, null);
    }

    public final String getMarkup()
    {
        return ((JRTextElement)getJasperObject()).getMarkup();
    }
    
    /**
     * Copies the incoming box's settings into the element's existing line box through
     * JRDesignCopier.copyLineBoxProperties instead of replacing the box object. The old value
     * given to the event is null, which makes PropertyChangeSupport fire it on every call.
     */
    public final void setLineBox(JRLineBox lineBoxValue)
    {
        JRDesignCopier.copyLineBoxProperties(lineBoxValue, getLineBox());
        this.propertyChangeSupport.firePropertyChange(propBox, null, lineBoxValue);
    }
    
    public final JRLineBox getLineBox()
    {
        return ((JRTextElement)getJasperObject()).getLineBox();
    }
    
    /**
     * Stores the JRReportFont reference as given; resetPropertyValue passes null here to clear it,
     * which fires the same event as an edit.
     */
    public final void setReportFont(JRReportFont reportFontValue)
    {
        JRReportFont reportFontValueOld = getReportFont();
        ((JRDesignTextElement)getJasperObject()).setReportFont(reportFontValue);
        this.propertyChangeSupport.firePropertyChange(propReportFont, reportFontValueOld, reportFontValue);
    }
    
    public final JRReportFont getReportFont()
    {
        return ((JRTextElement)getJasperObject()).getReportFont();
    }
    
    /**
     * Takes a String, so null is a legal value: both resetPropertyValue and an emptied choice
     * arrive here with null.
     */
    private void setFontName(String fontNameValue)
    {
        String fontNameValueOld = getFontName();
        ((JRDesignTextElement)getJasperObject()).setFontName(fontNameValue);
        this.propertyChangeSupport.firePropertyChange(propFontName, fontNameValueOld, fontNameValue);
    }
    
    public final String getFontName()
    {
        return ((JRTextElement)getJasperObject()).getFontName();
    }
    
    /**
     * The primitive parameter can only set an own value; clearing it is left to resetBold, which
     * passes null to the Jasper object.
     */
    private void setBold(boolean boldValue)
    {
        boolean boldValueOld = isBold();
        ((JRDesignTextElement)getJasperObject()).setBold(boldValue);
        this.propertyChangeSupport.firePropertyChange(propBold, boldValueOld, boldValue);
    }

    private void resetBold() {
        boolean boldValueOld = isBold();
        ((JRDesignTextElement)getJasperObject()).setBold(null);
        this.propertyChangeSupport.firePropertyChange(propBold, new Boolean(boldValueOld), null);
    }

    public final boolean isBold()
    {
        return ((JRTextElement)getJasperObject()).isBold();
    }
    
    private void setItalic(boolean italicValue)
    {
        boolean italicValueOld = isItalic();
        ((JRDesignTextElement)getJasperObject()).setItalic(italicValue);
        this.propertyChangeSupport.firePropertyChange(propItalic, italicValueOld, italicValue);
    }

    private void resetItalic() {
        boolean italicValueOld = isItalic();
        ((JRDesignTextElement)getJasperObject()).setItalic(null);
        this.propertyChangeSupport.firePropertyChange(propItalic, new Boolean(italicValueOld), null);
    }

    public final boolean isItalic()
    {
        return ((JRTextElement)getJasperObject()).isItalic();
    }
    
    private void setUnderline(boolean underlineValue)
    {
        boolean underlineValueOld = isUnderline();
        ((JRDesignTextElement)getJasperObject()).setUnderline(underlineValue);
        this.propertyChangeSupport.firePropertyChange(propUnderline, underlineValueOld, underlineValue);
    }

    private void resetUnderline() {
        boolean underlineValueOld = isUnderline();
        ((JRDesignTextElement)getJasperObject()).setUnderline(null);
        this.propertyChangeSupport.firePropertyChange(propUnderline, new Boolean(underlineValueOld), null);
    }

    public final boolean isUnderline()
    {
        return ((JRTextElement)getJasperObject()).isUnderline();
    }
    
    private void setStrikeThrough(boolean strikeThroughValue)
    {
        boolean strikeThroughValueOld = isStrikeThrough();
        ((JRDesignTextElement)getJasperObject()).setStrikeThrough(strikeThroughValue);
        this.propertyChangeSupport.firePropertyChange(propStrikeThrough, strikeThroughValueOld, strikeThroughValue);
    }

    private void resetStrikeThrough() {
        boolean strikeThroughValueOld = isStrikeThrough();
        ((JRDesignTextElement)getJasperObject()).setStrikeThrough(null);
        this.propertyChangeSupport.firePropertyChange(propStrikeThrough, new Boolean(strikeThroughValueOld), null);
    }

    public final boolean isStrikeThrough()
    {
        return ((JRTextElement)getJasperObject()).isStrikeThrough();
    }
    
    /**
     * Reached only with a parsed size; the int overload of firePropertyChange skips the event when
     * the effective size does not change, e.g. 10 to 10.
     */
    private void setFontSize(int fontSizeValue)
    {
        int fontSizeValueOld = getFontSize();
        ((JRDesignTextElement)getJasperObject()).setFontSize(fontSizeValue);
        this.propertyChangeSupport.firePropertyChange(propFontSize, fontSizeValueOld, fontSizeValue);
    }

    /**
     * Used both by resetPropertyValue and by a null value in setPropertyValue; the old size is
     * boxed as an Integer so the Object overload can take a null new value.
     */
    private void resetFontSize() {
        int fontSizeValueOld = getFontSize();
        ((JRDesignTextElement)getJasperObject()).setFontSize(null);
        this.propertyChangeSupport.firePropertyChange(propFontSize, new Integer(fontSizeValueOld), null);
    }

    /**
     * Effective size as an int, which getPropertyValue turns into the string shown by the size
     * choice.
     */
    public final int getFontSize()
    {
        return ((JRTextElement)getJasperObject()).getFontSize();
    }
    
    /**
     * Null clears the element's own PDF font name; resetPropertyValue and an emptied choice both
     * pass null here.
     */
    private void setPdfFontName(String pdfFontNameValue)
    {
        String pdfFontNameValueOld = getPdfFontName();
        ((JRDesignTextElement)getJasperObject()).setPdfFontName(pdfFontNameValue);
        this.propertyChangeSupport.firePropertyChange(propPdfFontName, pdfFontNameValueOld, pdfFontNameValue);
    }
    
    /**
     * Effective PDF font name; getPropertyValue turns a null result into an empty string for the
     * choice.
     */
    private String getPdfFontName()
    {
        return ((JRTextElement)getJasperObject()).getPdfFontName();
    }
    
    /**
     * The encoding string arrives from the PDF encoding choice after emptyToNull, and null clears
     * the element's own encoding.
     */
    private void setPdfEncoding(String pdfEncodingValue)
    {
        String pdfEncodingValueOld = getPdfEncoding();
        ((JRDesignTextElement)getJasperObject()).setPdfEncoding(pdfEncodingValue);
        this.propertyChangeSupport.firePropertyChange(propPdfEncoding, pdfEncodingValueOld, pdfEncodingValue);
    }
    
    private String getPdfEncoding()
    {
        return ((JRTextElement)getJasperObject()).getPdfEncoding();
    }
    
    /**
     * The sheet's Integer has already been turned into a primitive by intToBoolean, so this path
     * always sets an own flag; only resetPdfEmbedded clears it.
     */
    private void setPdfEmbedded(boolean embeddedValue)
    {
        boolean embeddedValueOld = isPdfEmbedded();
        ((JRDesignTextElement)getJasperObject()).setPdfEmbedded(embeddedValue);
        this.propertyChangeSupport.firePropertyChange(propPdfEmbedded, embeddedValueOld, embeddedValue);
    }

    /**
     * Boxes the old flag as a Boolean so the event can carry null as the new value, matching the
     * other resets.
     */
    private void resetPdfEmbedded() {
        boolean embeddedValueOld = isPdfEmbedded();
        ((JRDesignTextElement)getJasperObject()).setPdfEmbedded(null);
        this.propertyChangeSupport.firePropertyChange(propPdfEmbedded, new Boolean(embeddedValueOld), null);
    }

    /**
     * Effective embedding flag, which getPropertyValue converts with booleanToInteger for the
     * checkbox.
     */
    private boolean isPdfEmbedded()
    {
        return ((JRTextElement)getJasperObject()).isPdfEmbedded();
    }
    
}
