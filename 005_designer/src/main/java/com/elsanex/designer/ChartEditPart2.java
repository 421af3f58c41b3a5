/*
 * Wraps one JasperReports report font as a designer node and exposes its name, font family, style
 * flags, size and PDF settings to the Eclipse property sheet. getPropertyValue and
 * setPropertyValue convert between the sheet's values (empty strings, Integer-coded flags, size
 * text) and the font's own values, and delegate to the typed getters and setters, which read and
 * write the wrapped JRDesignReportFont. Renaming goes through the parent FontsFolder so that its
 * registration follows the new name. The name, family, style and size setters notify the report.
 * The descriptor array is built once and cached in a static field that every instance shares.
 */
package com.elsanex.designer;

import java.awt.GraphicsEnvironment;
import java.util.List;

import net.sf.jasperreports.engine.JRReportFont;
import net.sf.jasperreports.engine.design.JRDesignReportFont;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

/**
 * Model object for a single JasperReports font definition
 */
public class ChartEditPart2 extends DesignNode2 {

    /**
     * Shared by all instances and filled on the first getPropertyDescriptors call, so every font
     * node hands out the same descriptor objects.
     */
    private static IPropertyDescriptor[] propertyDescriptors;
    /**
     * Category set on every descriptor added below, so the property sheet groups them under one
     * heading.
     */
    public static final String LABEL = "Report Font";

    /**
     * Creates a detached node around a new, empty font. It has no parent folder, so it must be
     * attached before setName, which casts the parent to FontsFolder.
     */
    public ChartEditPart2() {
        this(null, new JRDesignReportFont());
    }

    public ChartEditPart2(FontsFolder fontsFolder, JRReportFont reportFont) {
        super(fontsFolder, reportFont);
    }

    public String getTypeId() {
        return "FONT";
    }

    public String getTypeName() {
        return "Font";
    }

    public boolean isSelectable() {
        return true;
    }

    /**
     * The copy wraps a font duplicated by DesignCopier and has no parent, so it is registered in
     * no folder until it is added to one.
     */
    public PasteableModel copy() {
        return new ChartEditPart2(null, DesignCopier.copyReportFont(
            (JRReportFont) getValue()));
    }

    /**
     * Only the name is checked: a null, empty or whitespace-only name such as "  " adds one error,
     * and other properties are not validated.
     */
    public void validate(ProblemCollector problems) {
        if (getName() == null || getName().trim().length() == 0) {
            problems.addError(this, "Report font name missing.");
        }
    }

    public int getNodeType() {
        return 2;
    }

    /**
     * Visits only this node, since a font has no children, which matches isContainer returning
     * false.
     */
    public void accept(NodeVisitor visitor) {
        visitor.visit(this);
    }

    public boolean isContainer() {
        return false;
    }

    // Property support

    public static final String[] availableFontFamilies = GraphicsEnvironment
                                                             .getLocalGraphicsEnvironment()
                                                             .getAvailableFontFamilyNames();
    // Property id to use when an Report Font property is changed or defaulted in the view.
    public static final String PROP_FONT_NAME = "fontName";
    public static final String PROP_BOLD = "bold";
    public static final String PROP_ITALIC = "italic";
    public static final String PROP_UNDERLINE = "underline";
    public static final String PROP_STRIKE_THROUGH = "strikeThrough";
    public static final String PROP_FONT_SIZE = "fontSize";
    /**
     * Suggested sizes for the size choice descriptor. They are strings because getPropertyValue
     * reports the size as text.
     */
    public static final String[] fontSizes = {"8", "9", "10", "11", "12", "14", "16", "18",
        "20", "22", "24", "26", "28", "36", "48", "72"};
    public static final String PROP_PDF_FONT_NAME = "pdfFontName";

    /**
     * Values offered by the PDF font name choice descriptor.
     */
    public static final String[] pdfFontNames = new String[] {"Courier", "Courier-Bold",
        "Courier-Oblique", "Courier-BoldOblique", "Helvetica", "Helvetica-Bold",
        "Helvetica-Oblique", "Helvetica-BoldOblique", "Symbol", "Times-Roman", "Times-Bold",
        "Times-Italic", "Times-BoldItalic", "ZapfDingbats", "STSong-Light", "MHei-Medium",
        "MSung-Light", "HeiseiKakuGo-W5", "HeiseiMin-W3", "HYGoThic-Medium",
        "HYSMyeongJo-Medium"};
    public static final String PROP_PDF_ENCODING = "pdfEncoding";

    /**
     * Parallel to pdfEncodingLabels: the label at index i describes the encoding at index i, and
     * both arrays hold 16 entries. A new encoding must be added to both at the same position.
     */
    public static final String[] pdfEncodings = new String[] {"Identity-H", "Identity-V",
        "Cp1250", "Cp1251", "Cp1252", "MacRoman", "UniGB-UCS2-H", "UniGB-UCS2-V",
        "UniCNS-UCS2-H", "UniCNS-UCS2-V", "UniJIS-UCS2-H", "UniJIS-UCS2-V",
        "UniJIS-UCS2-HW-H", "UniJIS-UCS2-HW-V", "UniKS-UCS2-H", "UniKS-UCS2-V"};
    public static final String[] pdfEncodingLabels = new String[] {
        "Identity-H (Unicode with horizontal writing)",
        "Identity-V (Unicode with vertical writing)", "Cp1250 (Central European)",
        "Cp1251 (Cyrillic)", "Cp1252 (Western European)", "MacRoman",
        "UniGB-UCS2-H (Chinese Simplified)", "UniGB-UCS2-V (Chinese Simplified)",
        "UniCNS-UCS2-H (Chinese traditional)", "UniCNS-UCS2-V (Chinese traditional)",
        "UniJIS-UCS2-H (Japanese)", "UniJIS-UCS2-V (Japanese)",
        "UniJIS-UCS2-HW-H (Japanese)", "UniJIS-UCS2-HW-V (Japanese)",
        "UniKS-UCS2-H (Korean)", "UniKS-UCS2-V (Korean)"};
    public static final String PROP_PDF_EMBEDDED = "pdfEmbedded";

    /**
     * Returns the static cache, building it with getPropertyDescriptorArray on first use. Later
     * calls from any instance reuse that same array.
     */
    public IPropertyDescriptor[] getPropertyDescriptors() {
        if (propertyDescriptors == null)
            propertyDescriptors = getPropertyDescriptorArray();
        return propertyDescriptors;
    }

    /**
     * Initialize the property descriptors array, which is used to determine what
     * properties should be displayed in the property sheet for this element.
     */
    public void addPropertyDescriptors(List list) {
        // setAlwaysIncompatible(true) makes the Eclipse property sheet leave the name out when
        // several elements are selected, so names are edited one font at a time.
        // NameCellValidator7 checks the entered text.
        PropertyDescriptor nameDescriptor =
            new TextPropertyDescriptor("name", "Name");
        nameDescriptor.setDescription("Name of the report font definition");
        nameDescriptor.setCategory(LABEL);
        nameDescriptor.setAlwaysIncompatible(true);
        nameDescriptor.setValidator(new NameCellValidator7());
        list.add(nameDescriptor);

        // The family choices come from the local graphics environment, so the offered list depends
        // on the fonts installed where the designer runs.
        PropertyDescriptor fontNameDescriptor =
            new ChoicePropertyDescriptor(PROP_FONT_NAME, "Font Name", availableFontFamilies);
        fontNameDescriptor.setDescription("Name of the font");
        fontNameDescriptor.setCategory(LABEL);
        list.add(fontNameDescriptor);

        // Boolean descriptors exchange Integer values with the sheet, which getPropertyValue and
        // setPropertyValue convert to and from Boolean.
        PropertyDescriptor boldDescriptor = new BooleanPropertyDescriptor2(PROP_BOLD, "Bold");
        boldDescriptor.setDescription("Flag which indicates whether the font is bold or not");
        boldDescriptor.setCategory(LABEL);
        list.add(boldDescriptor);

        PropertyDescriptor italicDescriptor =
            new BooleanPropertyDescriptor2(PROP_ITALIC, "Italic");
        italicDescriptor
            .setDescription("Flag which indicates whether the font is italic or not");
        italicDescriptor.setCategory(LABEL);
        list.add(italicDescriptor);

        PropertyDescriptor underlineDescriptor =
            new BooleanPropertyDescriptor2(PROP_UNDERLINE, "Underline");
        underlineDescriptor
            .setDescription("Flag which indicates whether the font is underline or not");
        underlineDescriptor.setCategory(LABEL);
        list.add(underlineDescriptor);

        PropertyDescriptor strikeThroughDescriptor =
            new BooleanPropertyDescriptor2(PROP_STRIKE_THROUGH, "Strike Through");
        strikeThroughDescriptor
            .setDescription("Flag which indicates whether the font is strike through or not");
        strikeThroughDescriptor.setCategory(LABEL);
        list.add(strikeThroughDescriptor);

        PropertyDescriptor fontSizeDescriptor =
            new ChoicePropertyDescriptor(PROP_FONT_SIZE, "Font Size", fontSizes);
        fontSizeDescriptor.setDescription("Size of the font");
        fontSizeDescriptor.setCategory(LABEL);
        // Sizes are picked from fontSizes, and FontSizeValidator checks any entered text.
        fontSizeDescriptor.setValidator(new FontSizeValidator(true));
        list.add(fontSizeDescriptor);

        PropertyDescriptor pdfFontNameDescriptor =
            new ChoicePropertyDescriptor(PROP_PDF_FONT_NAME, "PDF Font Name", pdfFontNames);
        pdfFontNameDescriptor.setDescription("Name of the PDF font");
        pdfFontNameDescriptor.setCategory(LABEL);
        list.add(pdfFontNameDescriptor);

        // pdfEncodingLabels supplies the shown labels and pdfEncodings the stored values.
        PropertyDescriptor pdfEncodingDescriptor =
            new ChoicePropertyDescriptor(PROP_PDF_ENCODING, "PDF Encoding", pdfEncodings, pdfEncodingLabels);
        pdfEncodingDescriptor.setDescription("Encoding type to use with the PDF font");
        pdfEncodingDescriptor.setCategory(LABEL);
        list.add(pdfEncodingDescriptor);

        PropertyDescriptor pdfEmbeddedDescriptor =
            new BooleanPropertyDescriptor2(PROP_PDF_EMBEDDED, "PDF Embedded");
        pdfEmbeddedDescriptor.setDescription("Specifies if the PDF font should be embedded in the document");
        pdfEmbeddedDescriptor.setCategory(LABEL);
        list.add(pdfEmbeddedDescriptor);
    }

    /**
     * Reads use the font's own values, not inherited ones, so an unset field gives null. Each
     * value then passes through a converter: text through emptyIfNull, flags through
     * booleanObjectToInteger and the size through integerToString. Ids not listed here fall
     * through to the superclass.
     */
    public Object getPropertyValue(Object id) {
        if ("name".equals(id))
            return PropertyValueConverter.emptyIfNull(getName());
        if (PROP_FONT_NAME.equals(id))
            return PropertyValueConverter.emptyIfNull(getFontName());
        if (PROP_BOLD.equals(id))
            return PropertyValueConverter.booleanObjectToInteger(isBold());
        if (PROP_ITALIC.equals(id))
            return PropertyValueConverter.booleanObjectToInteger(isItalic());
        if (PROP_UNDERLINE.equals(id))
            return PropertyValueConverter.booleanObjectToInteger(isUnderline());
        if (PROP_STRIKE_THROUGH.equals(id))
            return PropertyValueConverter.booleanObjectToInteger(isStrikeThrough());
        if (PROP_FONT_SIZE.equals(id))
            return PropertyValueConverter.integerToString(getFontSize());
        if (PROP_PDF_FONT_NAME.equals(id))
            return PropertyValueConverter.emptyIfNull(getPdfFontName());
        if (PROP_PDF_ENCODING.equals(id))
            return PropertyValueConverter.emptyIfNull(getPdfEncoding());
        if (PROP_PDF_EMBEDDED.equals(id))
            return PropertyValueConverter.booleanObjectToInteger(isPdfEmbedded());
        return super.getPropertyValue(id);
    }

    /**
     * Each branch reverses the conversion in getPropertyValue: empty strings become null, Integers
     * become booleans and size text becomes an Integer. The value must be a String for text and
     * choice ids and an Integer for flag ids, or the cast throws ClassCastException. Unknown ids
     * go to the superclass.
     */
    public void setPropertyValue(Object id, Object value) {
        if ("name".equals(id))
            setName(PropertyValueConverter.nullIfEmpty((String) value));
        else if (PROP_FONT_NAME.equals(id))
            setFontName4(PropertyValueConverter.nullIfEmpty((String) value));
        else if (PROP_BOLD.equals(id))
            setBold4(PropertyValueConverter.integerToBoolean((Integer) value));
        else if (PROP_ITALIC.equals(id))
            setItalic4(PropertyValueConverter.integerToBoolean((Integer) value));
        else if (PROP_UNDERLINE.equals(id))
            setUnderline4(PropertyValueConverter.integerToBoolean((Integer) value));
        else if (PROP_STRIKE_THROUGH.equals(id))
            setStrikeThrough4(PropertyValueConverter.integerToBoolean((Integer) value));
        else if (PROP_FONT_SIZE.equals(id))
            setFontSize(PropertyValueConverter.stringToInteger((String) value));
        else if (PROP_PDF_FONT_NAME.equals(id))
            setPdfFontName3(PropertyValueConverter.nullIfEmpty((String) value));
        else if (PROP_PDF_ENCODING.equals(id))
            setPdfEncoding3(PropertyValueConverter.nullIfEmpty((String) value));
        else if (PROP_PDF_EMBEDDED.equals(id))
            setPdfEmbedded3(PropertyValueConverter.integerToBoolean((Integer) value));
        else
            super.setPropertyValue(id, value);
    }

    // - - - getters & setters - - -

    public void setName(String name) {
        // Read before the rename so the change event carries the old name.
        String oldName = getName();
        JRDesignReportFont jasperFont = (JRDesignReportFont) getValue();
        FontsFolder fontsFolder = (FontsFolder) getParent();
        // The font is unregistered before its name changes and registered again at its former
        // index, so the folder holds it under the new name at the same position.
        int index = fontsFolder.indexOfChild(this);
        fontsFolder.unregisterFont(this);
        jasperFont.setName(name);
        fontsFolder.registerFont(index, this);
        // Fired last, after the folder already lists the font under the new name.
        propertyChangeSupport.firePropertyChange("name", oldName, name);
    }

    public String getName() {
        return ((JRReportFont) getValue()).getName();
    }

    public void setFontName4(String newFontName) {
        ((JRDesignReportFont) getValue()).setFontName(newFontName);
        // Tells the report that a font changed. The family, style and size setters all do this,
        // while the PDF setters below change the font without notifying the report.
        getReport().fireFontChanged();

    }

    public String getFontName() {
        // getOwnFontName returns only the value set on this font, so null means that no family was
        // chosen here.
        return ((JRReportFont) getValue()).getOwnFontName();
    }

    /**
     * Takes a primitive boolean, so the Boolean from integerToBoolean is unboxed before this call.
     */
    public void setBold4(boolean bold) {
        ((JRDesignReportFont) getValue()).setBold(bold);
        getReport().fireFontChanged();
    }

    /**
     * Returns a Boolean that is null when the flag was never set on this font.
     */
    public Boolean isBold() {
        return ((JRReportFont) getValue()).isOwnBold();
    }

    public void setItalic4(boolean italic) {
        ((JRDesignReportFont) getValue()).setItalic(italic);
        getReport().fireFontChanged();
    }

    public Boolean isItalic() {
        return ((JRReportFont) getValue()).isOwnItalic();
    }

    public void setUnderline4(boolean underline) {
        ((JRDesignReportFont) getValue()).setUnderline(underline);
        getReport().fireFontChanged();
    }

    public Boolean isUnderline() {
        return ((JRReportFont) getValue()).isOwnUnderline();
    }

    public void setStrikeThrough4(boolean strikeThrough) {
        ((JRDesignReportFont) getValue()).setStrikeThrough(strikeThrough);
        getReport().fireFontChanged();
    }

    public Boolean isStrikeThrough() {
        return ((JRReportFont) getValue()).isOwnStrikeThrough();
    }

    /**
     * A null argument is stored as size 10 rather than left unset.
     */
    public void setFontSize(Integer fontSize) {
        ((JRDesignReportFont) getValue()).setSize(fontSize == null
                                                                 ? 10
                                                                 : fontSize.intValue());
        getReport().fireFontChanged();
    }

    public Integer getFontSize() {
        // Returns only this font's own size, which may be null.
        return ((JRReportFont) getValue()).getOwnSize();
    }

    /**
     * The PDF settings are written straight to the font, without fireFontChanged.
     */
    public void setPdfFontName3(String pdfFontName) {
        ((JRDesignReportFont) getValue()).setPdfFontName(pdfFontName);
    }

    public String getPdfFontName() {
        return ((JRReportFont) getValue()).getOwnPdfFontName();
    }

    public void setPdfEncoding3(String pdfEncoding) {
        ((JRDesignReportFont) getValue()).setPdfEncoding(pdfEncoding);
    }

    public String getPdfEncoding() {
        return ((JRReportFont) getValue()).getOwnPdfEncoding();
    }

    public void setPdfEmbedded3(boolean pdfEmbedded) {
        ((JRDesignReportFont) getValue()).setPdfEmbedded(pdfEmbedded);
    }

    public Boolean isPdfEmbedded() {
        return ((JRReportFont) getValue()).isOwnPdfEmbedded();
    }

}
