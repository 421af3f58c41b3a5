/*
 * Connects a report font object to the designer tree and the property sheet. getPropertyValue
 * reads the font's own settings and turns them into editor form: null becomes empty text, Boolean
 * becomes Integer, and the size becomes text. setPropertyValue turns editor values back and writes
 * them through private setters. Setters for the face, style and size call the report's
 * fireFontChanged, and the name setter fires a "name" property change. The PDF setters only write
 * to the font. Renaming needs a FontsNode parent, because the node is unregistered from that
 * parent and registered again around the change.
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
 * @see JRReportFont
 */
public class ElementModel3 extends DesignTreeNode {
   /**
    * Creates a node with no parent around a new report font.
    */
   public ElementModel3() {
      this(null, new JRDesignReportFont());
   }
   
   public ElementModel3(FontsNode parent, JRReportFont font) {
      super(parent, font);
   }

   public final String getTypeKey() {
      return "FONT";
   }

   public final String getTypeName() {
      return "Font";
   }

   public final boolean isRemovable() {
      return true;
   }

   /**
    * The sibling wraps a copy of this font made by JRDesignCopier, not the same font object, and
    * it starts with no parent.
    */
   public final DesignNode getSibling() {
      // Clone this element
      JRDesignReportFont clonedFont = JRDesignCopier.copyReportFont((JRReportFont) getJasperObject());
      
      return new ElementModel3(null, clonedFont);
   }

   /**
    * A name that is null or only whitespace is reported. For example, "  " trims to length 0 and
    * adds the missing-name error.
    */
   protected final void validate(ErrorCollector errors) {
      if (getName2() == null || getName2().trim().length() == 0) {
         errors.addError(this, "Report font name missing.");
      }
   }

   public final int getTypeCode() {
      return 2;
   }

   public final void accept(DesignVisitor v) {
      v.accepts(this);
   }

   public final boolean isContainer() {
      return false;
   }


	/**
	 * Shared by every instance: filled on the first getPropertyDescriptors call, after which that
	 * same array is returned.
	 */
	private static IPropertyDescriptor[] cachedDescriptors;

	private static String categoryName = "Report Font";
	private static String fontNameProperty = "fontName";
	/**
	 * Read once, when the class loads, from the font families installed where the designer runs.
	 * These are the choices offered for the font name.
	 */
	public static final String[] availableFontFamilies =
		GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
	private static String boldProperty = "bold";
	private static String italicProperty = "italic";
	private static String underlineProperty = "underline";
	private static String strikeThroughProperty = "strikeThrough";
	private static String fontSizeProperty = "fontSize";
	/**
	 * Kept as text because the size travels between the editor and the font as a String, converted
	 * by PropertyValues.
	 */
	public static final String[] fontSizes = new String[]{"8", "9", "10", "11", "12", "14", "16", "18", "20", "22", "24", "26", "28", "36", "48", "72"};
	private static String pdfFontNameProperty = "pdfFontName";
	public static final String[] pdfFontNames =
		new String[] {
			"Courier",
			"Courier-Bold",
			"Courier-Oblique",
			"Courier-BoldOblique",
			"Helvetica",
			"Helvetica-Bold",
			"Helvetica-Oblique",
			"Helvetica-BoldOblique",
			"Symbol",
			"Times-Roman",
			"Times-Bold",
			"Times-Italic",
			"Times-BoldItalic",
			"ZapfDingbats",
			"STSong-Light",
			"MHei-Medium",
			"MSung-Light",
			"HeiseiKakuGo-W5",
			"HeiseiMin-W3",
			"HYGoThic-Medium",
			"HYSMyeongJo-Medium" };
	private static String pdfEncodingProperty = "pdfEncoding";
	/**
	 * Matched to pdfEncodingLabels by index: the label at position i describes the code at
	 * position i. Change the two arrays together and keep their lengths equal.
	 */
	public static final String[] pdfEncodings =
		new String[] {
			"Identity-H",
			"Identity-V",
			"Cp1250",
			"Cp1251",
			"Cp1252",
			"MacRoman",
			"UniGB-UCS2-H",
			"UniGB-UCS2-V",
			"UniCNS-UCS2-H",
			"UniCNS-UCS2-V",
			"UniJIS-UCS2-H",
			"UniJIS-UCS2-V",
			"UniJIS-UCS2-HW-H",
			"UniJIS-UCS2-HW-V",
			"UniKS-UCS2-H",
			"UniKS-UCS2-V" };
	/**
	 * Each label starts with the code at the same index in pdfEncodings.
	 */
	public static final String[] pdfEncodingLabels =
		new String[] {
			"Identity-H (Unicode with horizontal writing)",
			"Identity-V (Unicode with vertical writing)",
			"Cp1250 (Central European)",
			"Cp1251 (Cyrillic)",
			"Cp1252 (Western European)",
			"MacRoman",
			"UniGB-UCS2-H (Chinese Simplified)",
			"UniGB-UCS2-V (Chinese Simplified)",
			"UniCNS-UCS2-H (Chinese traditional)",
			"UniCNS-UCS2-V (Chinese traditional)",
			"UniJIS-UCS2-H (Japanese)",
			"UniJIS-UCS2-V (Japanese)",
			"UniJIS-UCS2-HW-H (Japanese)",
			"UniJIS-UCS2-HW-V (Japanese)",
			"UniKS-UCS2-H (Korean)",
			"UniKS-UCS2-V (Korean)" };
	private static String pdfEmbeddedProperty = "pdfEmbedded";


	/**
	 * @see IPropertySource#getPropertyDescriptors()
	 */
	public IPropertyDescriptor[] getPropertyDescriptors() {
		if (cachedDescriptors == null) {
			cachedDescriptors = createPropertyDescriptors();
		} 
		return cachedDescriptors;
	}

	/**
	 * Creates the report font property descriptors.
	 */
	protected final void collectPropertyDescriptors(List descriptors) {

		PropertyDescriptor pd;

		// Marked always incompatible, so the property sheet leaves the name out when several
		// elements are selected, since one name cannot apply to all of them.
		pd = new TextPropertyDescriptor("name", "Name");
		pd.setDescription("Name of the report font definition");
		pd.setCategory(categoryName);
		pd.setAlwaysIncompatible(true);
		pd.setValidator(new NameCellValidator4());
		descriptors.add(pd);

		pd =
			new ChoicePropertyDescriptor2(fontNameProperty, "Font Name", availableFontFamilies);
		pd.setDescription("Name of the font");
		pd.setCategory(categoryName);
		descriptors.add(pd);

		pd = new BooleanPropertyDescriptor(boldProperty, "Bold");
		pd.setDescription("Flag which indicates whether the font is bold or not");
		pd.setCategory(categoryName);
		descriptors.add(pd);

		pd = new BooleanPropertyDescriptor(italicProperty, "Italic");
		pd.setDescription("Flag which indicates whether the font is italic or not");
		pd.setCategory(categoryName);
		descriptors.add(pd);

		pd = new BooleanPropertyDescriptor(underlineProperty, "Underline");
		pd.setDescription("Flag which indicates whether the font is underline or not");
		pd.setCategory(categoryName);
		descriptors.add(pd);

		pd =
			new BooleanPropertyDescriptor(strikeThroughProperty, "Strike Through");
		pd.setDescription("Flag which indicates whether the font is strike through or not");
		pd.setCategory(categoryName);
		descriptors.add(pd);

		pd = new ChoicePropertyDescriptor2(fontSizeProperty, "Font Size", fontSizes);
		pd.setDescription("Size of the font");
		pd.setCategory(categoryName);
		pd.setValidator(new TextValidator(true));
		descriptors.add(pd);

		pd =
			new ChoicePropertyDescriptor2(pdfFontNameProperty, "PDF Font Name", pdfFontNames);
		pd.setDescription("Name of the PDF font");
		pd.setCategory(categoryName);
		descriptors.add(pd);

		// Gets both the encoding codes and their labels, in matching order.
		pd =
			new ChoicePropertyDescriptor2(pdfEncodingProperty, "PDF Encoding", pdfEncodings, pdfEncodingLabels);
		pd.setDescription("Encoding type to use with the PDF font");
		pd.setCategory(categoryName);
		descriptors.add(pd);

		pd = new BooleanPropertyDescriptor(pdfEmbeddedProperty, "PDF Embedded");
		pd.setDescription("Specifies if the PDF font should be embedded in the document");
		pd.setCategory(categoryName);
		descriptors.add(pd);
	}

	/**
	 * Returns this report font's value for the given property, if it has one.
	 */
	public Object getPropertyValue(Object id) {
		// Each branch compares the id with one property-name field and reads the font's own value,
		// which can be null when the font sets none. PropertyValues turns that value into the form
		// the editor uses, such as empty text for a missing name. Ids not listed here go to the
		// superclass.
		if ("name".equals(id))
			return PropertyValues.nullToEmpty(getName2());
		else if (fontNameProperty.equals(id))
				return PropertyValues.nullToEmpty(getOwnFontName());
		else if (boldProperty.equals(id))
			return PropertyValues.booleanObjectToInteger(getOwnBold());
		else if (italicProperty.equals(id))
			return PropertyValues.booleanObjectToInteger(getOwnItalic());
		else if (underlineProperty.equals(id))
			return PropertyValues.booleanObjectToInteger(getOwnUnderline());
		else if (strikeThroughProperty.equals(id))
			return PropertyValues.booleanObjectToInteger(getOwnStrikeThrough());
		else if (fontSizeProperty.equals(id))
			return PropertyValues.integerToString(getOwnFontSize());
		else if (pdfFontNameProperty.equals(id))
			return PropertyValues.nullToEmpty(getOwnPdfFontName());
		else if (pdfEncodingProperty.equals(id))
			return PropertyValues.nullToEmpty(getOwnPdfEncoding());
		else if (pdfEmbeddedProperty.equals(id))
				return PropertyValues.booleanObjectToInteger(isOwnPdfEmbedded());
		else
			return super.getPropertyValue(id);
	}


	public void setPropertyValue(Object propId, Object value) {
		// Values are cast by property kind: String for the name, face, size and PDF text
		// properties, and Integer for the flags. A value of any other type throws
		// ClassCastException. Empty text is stored as null through emptyToNull.
		if ("name".equals(propId)) {
			setName(PropertyValues.emptyToNull((String) value));
		} else if (fontNameProperty.equals(propId)) {
			setFontName(PropertyValues.emptyToNull((String) value));
		} else if (boldProperty.equals(propId)) {
			setBold(PropertyValues.intToBoolean((Integer) value));
		} else if (italicProperty.equals(propId)) {
			setItalic(PropertyValues.intToBoolean((Integer) value));
		} else if (underlineProperty.equals(propId)) {
			setUnderline(PropertyValues.intToBoolean((Integer) value));
		} else if (strikeThroughProperty.equals(propId)) {
			setStrikeThrough(PropertyValues.intToBoolean((Integer) value));
		} else if (fontSizeProperty.equals(propId)) {
			// The text goes through stringToInteger, and setFontSize stores a null result as 10.
			setFontSize(PropertyValues.stringToInteger((String) value));
		} else if (pdfFontNameProperty.equals(propId)) {
			setPdfFontName(PropertyValues.emptyToNull((String) value));
		} else if (pdfEncodingProperty.equals(propId)) {
			setPdfEncoding(PropertyValues.emptyToNull((String) value));
		} else if (pdfEmbeddedProperty.equals(propId)) {
			setPdfEmbedded(PropertyValues.intToBoolean((Integer) value));
		} else {
			super.setPropertyValue(propId, value);
		}
	}


	/**
	 * The index is read while the node is still registered. The name then changes only between
	 * unregisterFont and registerFont, and registerFont puts the node back at that same index, so
	 * the font list keeps its order.
	 */
	private void setName(String name) {
		String oldValue = getName2();

		JRDesignReportFont design = (JRDesignReportFont) getJasperObject();
		// This cast means a font can only be renamed while its parent is a FontsNode.
		FontsNode fontsParent = (FontsNode) getParent();
		int position = fontsParent.indexOfChild(this);
		fontsParent.unregisterFont(this);
		design.setName(name);
		fontsParent.registerFont(position, this);
		
		// Listeners get both the old and the new name. Setting the same name again still goes
		// through unregister and register, and still fires the event.
		propertyChangeSupport.firePropertyChange("name", oldValue, name);
	}
	
	public final String getName2() {
		return ((JRReportFont) getJasperObject()).getName();
	}
	
	private void setFontName(String fontName) {
		((JRDesignReportFont) getJasperObject()).setFontName(fontName);
		// Each face, style and size change is followed by the report's fireFontChanged.
		getReport().fireFontChanged();
	}
	
	private String getOwnFontName() {
		return ((JRReportFont) getJasperObject()).getOwnFontName();
	}
	
	private void setBold(boolean bold) {
		((JRDesignReportFont) getJasperObject()).setBold(bold);
		getReport().fireFontChanged();
	}
	
	private Boolean getOwnBold() {
		return ((JRReportFont) getJasperObject()).isOwnBold();
	}
	
	private void setItalic(boolean italic) {
		((JRDesignReportFont) getJasperObject()).setItalic(italic);
		getReport().fireFontChanged();
	}
	
	private Boolean getOwnItalic() {
		return ((JRReportFont) getJasperObject()).isOwnItalic();
	}
	
	private void setUnderline(boolean underline) {	
		((JRDesignReportFont) getJasperObject()).setUnderline(underline);
		getReport().fireFontChanged();
	}
	
	private Boolean getOwnUnderline() {
		return ((JRReportFont) getJasperObject()).isOwnUnderline();
	}
	
	private void setStrikeThrough(boolean strikeThrough) {
		((JRDesignReportFont) getJasperObject()).setStrikeThrough(strikeThrough);
		getReport().fireFontChanged();
	}
	
	private Boolean getOwnStrikeThrough() {
		return ((JRReportFont) getJasperObject()).isOwnStrikeThrough();
	}
	
	private void setFontSize(Integer fontSize) {
		((JRDesignReportFont) getJasperObject()).setSize(fontSize == null ? 10 : fontSize.intValue());
		getReport().fireFontChanged();
	}
	
	private Integer getOwnFontSize() {
		return ((JRReportFont) getJasperObject()).getOwnSize();
	}
	
	/**
	 * Unlike the face, style and size setters, the PDF name, encoding and embedding setters call
	 * no fireFontChanged.
	 */
	private void setPdfFontName(String pdfFontName) {
		((JRDesignReportFont) getJasperObject()).setPdfFontName(pdfFontName);
	}
	
	private String getOwnPdfFontName() {
		return ((JRReportFont) getJasperObject()).getOwnPdfFontName();
	}
	
	private void setPdfEncoding(String pdfEncoding) {
		((JRDesignReportFont) getJasperObject()).setPdfEncoding(pdfEncoding);
	}
	
	private String getOwnPdfEncoding() {
		return ((JRReportFont) getJasperObject()).getOwnPdfEncoding();
	}
	
	private void setPdfEmbedded(boolean pdfEmbedded) {
		((JRDesignReportFont) getJasperObject()).setPdfEmbedded(pdfEmbedded);
	}
	
	private Boolean isOwnPdfEmbedded() {
		return ((JRReportFont) getJasperObject()).isOwnPdfEmbedded();
	}
}
