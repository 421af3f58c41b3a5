/*
 * Wraps a JasperReports design element as an editable designer node. Every getter reads the
 * wrapped JRElement from getValue(), and every setter writes through JRDesignElement and then
 * fires a property change with the old and new values on propertyChangeSupport. The property-sheet
 * methods build the shared "Common" descriptors and map each property id to those accessors,
 * converting colors, flags, expressions and dropdown indexes with FontPropertyConverter. validate
 * reports problems with the print-when expression, the element bounds and the print-when group to
 * a NodeListener. removeUnknownReferences drops group and style links the session cannot resolve.
 */
package com.elsanex.designer;

import java.awt.Color;
import java.util.List;

import net.sf.jasperreports.engine.JRAnchor;
import net.sf.jasperreports.engine.JRElement;
import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.JRFont;
import net.sf.jasperreports.engine.JRGroup;
import net.sf.jasperreports.engine.JRLineBox;
import net.sf.jasperreports.engine.JRReportFont;
import net.sf.jasperreports.engine.JRStyle;
import net.sf.jasperreports.engine.design.JRDesignElement;
import net.sf.jasperreports.engine.design.JasperDesign;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.views.properties.ColorPropertyDescriptor;
import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

public abstract class ReportElement extends AbstractDesignElement {
	
	/**
	 * Stored and returned as given; getStyleName does not read it.
	 */
	private String styleReference;
	private static final String CATEGORY_COMMON = "Common";
	
	public static final String PROPERTY_KEY = "key";
	public static final String PROPERTY_X = "x";
	public static final String PROPERTY_Y = "y";
	public static final String PROPERTY_LOCATION = "location";
	public static final String PROPERTY_WIDTH = "width";
	public static final String PROPERTY_HEIGHT = "height";
	public static final String PROPERTY_SIZE = "size";
	public static final String PROPERTY_FORECOLOR = "forecolor";
	public static final String PROPERTY_BACKCOLOR = "backcolor";
	public static final String PROPERTY_POSITION_TYPE = "positionType";
	/**
	 * Dropdown index i stands for position type byte i + 1, so "Fix Relative To Top" at index 1 is
	 * byte 2.
	 */
	public static final String[] POSITION_TYPE_CHOICES = new String[] { 
		"Float", 
		"Fix Relative To Top", 
		"Fix Relative To Bottom"};
	public static final String PROPERTY_STRETCH_TYPE = "stretchType";
	/**
	 * Unlike the other two choice arrays, the index here is used as the stretch type byte with no
	 * offset.
	 */
	public static final String[] STRETCH_TYPE_CHOICES = new String[] { 
		"No Stretch", 
		"Relative To Tallest Object", 
		"Relative To Band Height"};
	public static final String PROPERTY_PRINT_REPEATED_VALUES = "printRepeatedValues";
	public static final String PROPERTY_MODE = "mode";
	/**
	 * Index i stands for mode byte i + 1, so "Transparent" at index 1 is byte 2.
	 */
	public static final String[] MODE_CHOICES = new String[] { 
		"Opaque", 
		"Transparent"};
	public static final String PROPERTY_REMOVE_LINE_WHEN_BLANK = "removeLineWhenBlank";
	public static final String PROPERTY_PRINT_IN_FIRST_WHOLE_BAND = "printInFirstWholeBand";
	public static final String PROPERTY_PRINT_WHEN_DETAIL_OVERFLOWS = "printWhenDetailOverflows";
	public static final String PROPERTY_PRINT_WHEN_EXPRESSION = "printWhenExpression";
	public static final String PROPERTY_PRINT_WHEN_GROUP_CHANGES = "printWhenGroupChanges";
	public static final String PROPERTY_STYLE = "style";

	/**
	 * Null until first needed, then filled by loadClass and reused.
	 */
	public static Class BOOLEAN_CLASS;
	public static Class STRING_CLASS;	
	
	public ReportElement(JRElement design) {
		// Creates the node with no parent.
		this(null, design);
	}
	
	public ReportElement(PasteableModel parent, JRElement design) {
		super(parent, design);
	}

	public void setStyleReference(String styleReference) {
		this.styleReference = styleReference;
	}
	
	public String getStyleReference() {
		return styleReference;
	}	
		
	/**
	 * Clears the print-when group if the owner's filter group no longer knows it, and clears the
	 * style if the session's style section cannot find it. DesignUtils then clears any other
	 * unresolved references against the session's JasperDesign.
	 */
	public void removeUnknownReferences(DesignerSession session) {
		
		JRDesignElement element = (JRDesignElement) getValue();
		JRGroup group = element.getPrintWhenGroupChanges();
		if (group != null 
			&& getOwnerElement().getFilterGroup().findByGroup(group) == null) {					
			element.setPrintWhenGroupChanges(null);
		}
												
		JRStyle style = element.getStyle();
		if (style != null 
			&& session.getStyleSection().findByStyle(style) == null) {
			element.setStyle(null);
		}
		
		DesignUtils.clearUnresolvedReferences(element, (JasperDesign) session.getDesign());
	}
	
	/**
	 * Builds a new Point on each call, so changing the result does not move the element.
	 */
	public Point getLocation() {
		JRElement element = (JRElement) getValue();
		return new Point(element.getX(), element.getY());
	}
	
	/**
	 * The old location is taken before either write. Only a single PROPERTY_LOCATION event fires,
	 * with no separate x or y events.
	 */
	public void setLocation(Point location) {
		Point oldLocation = getLocation();
		((JRDesignElement) getValue()).setX(location.x);
		((JRDesignElement) getValue()).setY(location.y);
		propertyChangeSupport.firePropertyChange(PROPERTY_LOCATION, oldLocation, location);		
	}
	
	public Dimension getSize() {
		JRElement element = (JRElement) getValue();
		return new Dimension(element.getWidth(), element.getHeight());		
	}
	
	/**
	 * Writes width and height and fires one PROPERTY_SIZE event with the old and new Dimension.
	 */
	public void setSize(Dimension newSize) {
		Dimension oldSize = getSize();
		((JRDesignElement) getValue()).setWidth(newSize.width);
		((JRDesignElement) getValue()).setHeight(newSize.height);
		propertyChangeSupport.firePropertyChange(PROPERTY_SIZE, oldSize, newSize);				
	}
		
	/**
	 * Builds a fresh Rectangle from the element's current x, y, width and height.
	 */
	public Rectangle getBounds() {
		JRElement element = (JRElement) getValue();
		return new Rectangle(element.getX(), element.getY(), element.getWidth(), element.getHeight());
	}
	
	/**
	 * For example, y = 10 and height = 20 give a bottom of 30.
	 */
	public int getBottom() {
		return getY() + getHeight();
	}	
	
	public boolean isResizable() {
		return true;
	}	
	
	/**
	 * Returns false for this class and for any subclass that does not override it.
	 */
	public boolean isDeletable() {
		return false;
	}
				
	/**
	 * Runs three checks in turn and reports each problem found to the listener without stopping
	 * early: the print-when expression type, the bounds against the section, and whether the
	 * print-when group exists.
	 */
	public void validate(NodeListener listener) {

		JRExpression printWhen = getPrintWhenExpression();
		if (printWhen != null) {
			validateExpression(listener, printWhen, "Print When Expression");
			// The expression must declare a value class that is java.lang.Boolean or a subtype; a
			// missing class and a wrong class give different errors.
			Class valueClass = printWhen.getValueClass();
			if (valueClass == null) {
				listener.addError(this, "Class not set for element \"print when\" expression.");
			} else if (!(BOOLEAN_CLASS == null ? (BOOLEAN_CLASS = loadClass("java.lang.Boolean")) : BOOLEAN_CLASS).isAssignableFrom(valueClass)) {
				listener.addError(this, "Class " + valueClass 
					+ " not supported for element \"print when\" expression. Use java.lang.Boolean instead.");
			}
		}
		
		// Elements inside chart axis nodes are not checked against the section.
		if (!(getParent() instanceof ChartAxisNode)) {

			// Checks element bounds against section.
			SectionContainer section = getSectionAncestor(); 
			// The section's getRowCount result is used as the right edge, and -1 skips the
			// horizontal check. For example, x = 500 and width = 100 give 600, which is past a
			// right edge of 595.
			int containerRight = section.getRowCount();
			if (containerRight != -1 
				&& getX() + getWidth() 
				> containerRight) {
				listener.addError(this, "Element right side reaches outside " 
					+ section.getDisplayName().toLowerCase() + " area");
			}
			// The getColumnCount result is the bottom limit and has no -1 exemption. For example,
			// y = 40 and height = 20 give 60, which is past a limit of 50.
			int containerBottom = section.getColumnCount();
			if (getY() + getHeight() 
				> containerBottom) {
				listener.addError(this, "Element bottom reaches outside " 
					+ section.getDisplayName().toLowerCase() + " area");
			}
		}
		
		// Checks that the print when group exists in the dataset.
		JRGroup group = getPrintWhenGroupChanges();
		// Looks the group up by name in the default dataset's group map, not by object identity.
		if (group != null
			&& !getDefaultDataset().getDesignDataset().getGroupsMap().containsKey(group.getName())) {
			listener.addError(this, "Print when group changes group \"" 
				+ group.getName() + "\" not found.");
		}
	}
			
	/**
	 * A missing box or either missing padding skips the check. Left 5 and right 5 fail at width 10
	 * because the sum is not below the width, and pass at width 11.
	 */
	public void validateBox(NodeListener listener, JRLineBox box) {
		if (box == null) {
			return;
		}			
		if (box.getLeftPadding() != null 
			&& box.getRightPadding() != null 
			&& box.getLeftPadding().intValue() + box.getRightPadding().intValue() >= getWidth()) {
			listener.addError(this, "The box left and right paddings do not fit the element width");
		}			
	}	
	
	public void validateFont(NodeListener listener, JRFont font, String attribute) {
		
		if (font == null) {
			return;
		}
		// Only a named report font is checked, against the fonts map of the JasperDesign held by
		// the listener's owner.
		JRReportFont reportFont = font.getReportFont();
		if (reportFont != null 
			&& reportFont.getName() != null 
			&& !((JasperDesign) listener.getOwner().getValue()).getFontsMap().containsKey(reportFont.getName())) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("Report font \"").append(reportFont.getName()).append("\" not found");
			// When attribute is given, the message ends with " for " and the attribute, as in:
			// Report font "Arial" not found for Title Font.
			if (attribute != null) {
				buffer.append(" for ").append(attribute);
			}
			listener.addError(this, buffer.toString());
		}
	}		
		  
	/**
	 * The anchor name expression is optional; when present it must declare java.lang.String or a
	 * subtype as its value class.
	 */
	public void validateAnchor(NodeListener listener, JRAnchor anchor) {
		JRExpression expression = anchor.getAnchorNameExpression();
		Object anchorName = null;
		if (expression != null) {
			validateExpression(listener, expression, "Anchor Name Expression");
			Class valueClass = expression.getValueClass();
			if (valueClass == null) {
				listener.addError(this, "Class not set for anchor name expression.");
			} else if (!(STRING_CLASS == null ? (STRING_CLASS = loadClass("java.lang.String")) : STRING_CLASS).isAssignableFrom(valueClass)) {
				listener.addError(this, "Class " + valueClass 
					+ " not supported for anchor name expression. Use java.lang.String instead.");
			}
		}
	}
	
	/**
	 * Adds the common descriptors to the list in a fixed order, all in the "Common" category. Each
	 * combo uses the same choice array for its entries and its label provider, so an index always
	 * shows the right label.
	 */
	public void createPropertyDescriptors(List list) {
		PropertyDescriptor key = new TextPropertyDescriptor(PROPERTY_KEY, "Key");
		key.setDescription("This attribute is used to identify band elements by their " 
			+ "\"key\" when wanting to alter their settings at runtime. The key value " 
			+ "must be unique for elements within report band");
		// In the Eclipse properties view this hides the key when more than one element is
		// selected, so one key is never applied to several elements.
		key.setAlwaysIncompatible(true);
		key.setValidator(new ElementKeyValidator());
		key.setCategory(CATEGORY_COMMON);
		list.add(key);		
		PropertyDescriptor location = new PropertyDescriptor(PROPERTY_LOCATION, "Location");
		location.setDescription("Location of the element within the band");
		location.setCategory(CATEGORY_COMMON);
		list.add(location);
		PropertyDescriptor size = new PropertyDescriptor(PROPERTY_SIZE, "Size");
		size.setDescription("Size of the element");
		size.setCategory(CATEGORY_COMMON);
		list.add(size);
		PropertyDescriptor forecolor = new ColorPropertyDescriptor(PROPERTY_FORECOLOR, "Foreground");
		forecolor.setDescription("Foreground color to use when drawing the element");
		forecolor.setLabelProvider(new ColorLabelProvider());
		forecolor.setCategory(CATEGORY_COMMON);
		list.add(forecolor);
		PropertyDescriptor backcolor = new ColorPropertyDescriptor(PROPERTY_BACKCOLOR, "Background");
		backcolor.setDescription("Background color to use when drawing the element");
		backcolor.setLabelProvider(new ColorLabelProvider());
		backcolor.setCategory(CATEGORY_COMMON);
		list.add(backcolor);
		PropertyDescriptor positionType = new ComboBoxPropertyDescriptor(
			PROPERTY_POSITION_TYPE, "Position Type", POSITION_TYPE_CHOICES);
		positionType.setDescription("Specifies the element position when the report " 
			+ "section is affected by stretch");
		positionType.setCategory(CATEGORY_COMMON);
		positionType.setLabelProvider(new ArrayLabelProvider(POSITION_TYPE_CHOICES));
		list.add(positionType);
		PropertyDescriptor stretchType = new ComboBoxPropertyDescriptor(
			PROPERTY_STRETCH_TYPE, "Stretch Type", STRETCH_TYPE_CHOICES);
		stretchType.setDescription("Specifies the graphic element stretch behavior when the " 
			+ "report section is affected by stretch");
		stretchType.setCategory(CATEGORY_COMMON);
		stretchType.setLabelProvider(new ArrayLabelProvider(STRETCH_TYPE_CHOICES));
		list.add(stretchType);
		PropertyDescriptor printRepeatedValues = new FlagPropertyDescriptor(
			PROPERTY_PRINT_REPEATED_VALUES, "Print Repeated Values");
		printRepeatedValues.setDescription("This flag allows suppressing the repeating values " 
			+ "for the dynamic elements such as text fields and image fields and to fully " 
			+ "customize the behavior of the static elements like rectangles, lines, ellipses " 
			+ "and static texts");
		printRepeatedValues.setCategory(CATEGORY_COMMON);
		list.add(printRepeatedValues);
		PropertyDescriptor mode = new ComboBoxPropertyDescriptor(
			PROPERTY_MODE, "Mode", MODE_CHOICES);
		mode.setDescription("Specifies whether the background of the element is transparent or opaque");
		mode.setCategory(CATEGORY_COMMON);
		mode.setLabelProvider(new ArrayLabelProvider(MODE_CHOICES));
		list.add(mode);
		PropertyDescriptor removeLineWhenBlank = new FlagPropertyDescriptor(
			PROPERTY_REMOVE_LINE_WHEN_BLANK, "Remove Line When Blank");
		removeLineWhenBlank.setDescription("Collapses the band if the element is not printing and " 
			+ "no other element is occupying the same horizontal space");
		removeLineWhenBlank.setCategory(CATEGORY_COMMON);
		list.add(removeLineWhenBlank);
		PropertyDescriptor printInFirstWholeBand = new FlagPropertyDescriptor(
			PROPERTY_PRINT_IN_FIRST_WHOLE_BAND, "Print In First Whole Band");
		printInFirstWholeBand.setDescription("The element gets printed in the first band of a new " 
			+ "page or column that is not an overflow from a previous page or column");
		printInFirstWholeBand.setCategory(CATEGORY_COMMON);
		list.add(printInFirstWholeBand);
		PropertyDescriptor printWhenDetailOverflows = new FlagPropertyDescriptor(
			PROPERTY_PRINT_WHEN_DETAIL_OVERFLOWS, "Print When Detail Overflows");
		printWhenDetailOverflows.setDescription("The element will be printed when the band " 
			+ "overflows to a new page or a new column");
		printWhenDetailOverflows.setCategory(CATEGORY_COMMON);
		list.add(printWhenDetailOverflows);
		PropertyDescriptor printWhenExpression = new IdPropertyDescriptor(
			PROPERTY_PRINT_WHEN_EXPRESSION, "Print When Expression");
		printWhenExpression.setDescription("Definition of a Boolean expression that will determine " 
			+ "if the element or the band should be printed or not");
		printWhenExpression.setCategory(CATEGORY_COMMON);
		list.add(printWhenExpression);
		PropertyDescriptor printWhenGroupChanges = new GroupPropertyDescriptor(
			PROPERTY_PRINT_WHEN_GROUP_CHANGES, "Print When Group Changes");
		printWhenGroupChanges.setDescription("The element will be printed when the specified group changes");
		printWhenGroupChanges.setCategory(CATEGORY_COMMON);
		list.add(printWhenGroupChanges);
		PropertyDescriptor style = new StyleNamesPropertyDescriptor(
			PROPERTY_STYLE, "Style");
		style.setDescription("Name of the report level style to use as base style");
		style.setCategory(CATEGORY_COMMON);
		list.add(style);
	}
	
	/**
	 * Converts model values to the forms the editors expect. Location and size come back as new
	 * wrapper objects, flags as Integers, and expressions, keys and style names as text. Ids not
	 * handled here go to the superclass.
	 */
	public Object getPropertyValue(Object id) {
		if (PROPERTY_LOCATION.equals(id)) {
			return new LocationPropertySource(getLocation());
		} else if (PROPERTY_SIZE.equals(id)) {
			return new DimensionPropertyValue(getSize());
		} else if (PROPERTY_FORECOLOR.equals(id)) {
			return FontPropertyConverter.colorToRGB(getForecolor());
		} else if (PROPERTY_BACKCOLOR.equals(id)) {
			return FontPropertyConverter.colorToRGB(getBackcolor());
		} else if (PROPERTY_POSITION_TYPE.equals(id)) {
			// Dropdown values are base 0.
			return new Integer(getPositionType() - 1);
		} else if (PROPERTY_STRETCH_TYPE.equals(id)) {
			return new Integer(getStretchType());
		} else if (PROPERTY_PRINT_REPEATED_VALUES.equals(id)) {
			return FontPropertyConverter.booleanToInteger(isPrintRepeatedValues());
		} else if (PROPERTY_MODE.equals(id)) {
			return new Integer(getMode() - 1);
		} else if (PROPERTY_REMOVE_LINE_WHEN_BLANK.equals(id)) {
			return FontPropertyConverter.booleanToInteger(isRemoveLineWhenBlank());
		} else if (PROPERTY_PRINT_IN_FIRST_WHOLE_BAND.equals(id)) {
			return FontPropertyConverter.booleanToInteger(isPrintInFirstWholeBand());
		} else if (PROPERTY_PRINT_WHEN_DETAIL_OVERFLOWS.equals(id)) {
			return FontPropertyConverter.booleanToInteger(isPrintWhenDetailOverflows());
		} else if (PROPERTY_PRINT_WHEN_EXPRESSION.equals(id)) {
			return FontPropertyConverter.expressionToText(getPrintWhenExpression());
		} else if (PROPERTY_KEY.equals(id)) {
			return FontPropertyConverter.emptyIfNull(getKey());
		} else if (PROPERTY_PRINT_WHEN_GROUP_CHANGES.equals(id)) {
			return getPrintWhenGroupChanges();
		} else if (PROPERTY_STYLE.equals(id)) {
			return FontPropertyConverter.emptyIfNull(getStyleName());
		} else {
			return super.getPropertyValue(id);
		}
	}
	
	/**
	 * Reverses the conversions in getPropertyValue: dropdown indexes gain one where they lost one
	 * there, and empty strings become null for the key and the style.
	 */
	public void setPropertyValue(Object id, Object value) {
		if (PROPERTY_LOCATION.equals(id)) {
			setLocation(((LocationPropertySource) value).getLocation());
		} else if (PROPERTY_SIZE.equals(id)) {
			setSize(((DimensionPropertyValue) value).getSize());
		} else if (PROPERTY_FORECOLOR.equals(id)) {
			setForecolor(FontPropertyConverter.rgbToColor((RGB) value));
		} else if (PROPERTY_BACKCOLOR.equals(id)) {
			setBackcolor(FontPropertyConverter.rgbToColor((RGB) value));
		} else if (PROPERTY_POSITION_TYPE.equals(id)) {
			// Dropdown values are base 0.
			setPositionType((byte) (((Integer) value).intValue() + 1));
		} else if (PROPERTY_STRETCH_TYPE.equals(id)) {
			setStretchType(((Integer) value).byteValue());
		} else if (PROPERTY_PRINT_REPEATED_VALUES.equals(id)) {
			setPrintRepeatedValues(FontPropertyConverter.integerToBoolean((Integer) value));
		} else if (PROPERTY_MODE.equals(id)) {
			setMode((byte) (((Integer) value).intValue() + 1));
		} else if (PROPERTY_REMOVE_LINE_WHEN_BLANK.equals(id)) {
			setRemoveLineWhenBlank(FontPropertyConverter.integerToBoolean((Integer) value));
		} else if (PROPERTY_PRINT_IN_FIRST_WHOLE_BAND.equals(id)) {
			setPrintInFirstWholeBand(FontPropertyConverter.integerToBoolean((Integer) value));
		} else if (PROPERTY_PRINT_WHEN_DETAIL_OVERFLOWS.equals(id)) {
			setPrintWhenDetailOverflows(FontPropertyConverter.integerToBoolean((Integer) value));
		} else if (PROPERTY_PRINT_WHEN_EXPRESSION.equals(id)) {
			// The expression text is given java.lang.Boolean as its value class, which is the
			// class that validate requires.
			setPrintWhenExpression(FontPropertyConverter.createExpression((String) value, 
				(BOOLEAN_CLASS == null ? (BOOLEAN_CLASS = loadClass("java.lang.Boolean")) : BOOLEAN_CLASS).getName()));
		} else if (PROPERTY_KEY.equals(id)) {
			setKey(FontPropertyConverter.nullIfEmpty((String) value));
		} else if (PROPERTY_PRINT_WHEN_GROUP_CHANGES.equals(id)) {
			setPrintWhenGroupChanges((JRGroup) value);
		} else if (PROPERTY_STYLE.equals(id)) {
			setStyleName(FontPropertyConverter.nullIfEmpty((String) value));
		} else {
			super.setPropertyValue(id, value);
		}
	}
	
	/**
	 * Colors are set to null and mode is cleared through resetMode; any other id goes to the
	 * superclass.
	 */
	public void resetPropertyValue(Object id) {
		if (PROPERTY_FORECOLOR.equals(id)) {
			setForecolor((Color) null);
		} else if (PROPERTY_BACKCOLOR.equals(id)) {
			setBackcolor((Color) null);
		} else if (PROPERTY_MODE.equals(id)) {
			resetMode();
		} else {
			super.resetPropertyValue(id);
		}
	}
	
	/**
	 * Reads the element's own colors and mode, so a value that only comes from a style counts as
	 * not set.
	 */
	public boolean isPropertySet(Object id) {
		if (PROPERTY_FORECOLOR.equals(id)) {
			return ((JRElement) getValue()).getOwnForecolor() != null;
		} else if (PROPERTY_BACKCOLOR.equals(id)) {
			return ((JRElement) getValue()).getOwnBackcolor() != null;
		} else if (PROPERTY_MODE.equals(id)) {
			return ((JRElement) getValue()).getOwnMode() != null;
		} else {
			return super.isPropertySet(id);
		}
	}	
	
	/**
	 * Fires the change after the write, with the value read before it as the old value.
	 */
	public void setKey(java.lang.String value) {
		Object oldValue = getKey();
		((JRDesignElement) getValue()).setKey(value);
		propertyChangeSupport.firePropertyChange(ReportElement.PROPERTY_KEY, oldValue, value);
	}
	
	public java.lang.String getKey() {
		return ((JRElement) getValue()).getKey();
	}
	
	/**
	 * PropertyChangeSupport fires no event when the old and new int values are equal; the same
	 * holds for the other primitive setters.
	 */
	public void setX(int value) {
		int oldValue = getX();
		((JRDesignElement) getValue()).setX(value);
		propertyChangeSupport.firePropertyChange(ReportElement.PROPERTY_X, oldValue, value);
	}
	
	public int getX() {
		return ((JRElement) getValue()).getX();
	}
	
	public void setY(int value) {
		int oldValue = getY();
		((JRDesignElement) getValue()).setY(value);
		propertyChangeSupport.firePropertyChange(ReportElement.PROPERTY_Y, oldValue, value);
	}
	
	public int getY() {
		return ((JRElement) getValue()).getY();
	}
	
	public void setWidth(int value) {
		int oldValue = getWidth();
		((JRDesignElement) getValue()).setWidth(value);
		propertyChangeSupport.firePropertyChange(ReportElement.PROPERTY_WIDTH, oldValue, value);
	}
	
	public int getWidth() {
		return ((JRElement) getValue()).getWidth();
	}
	
	public void setHeight(int value) {
		int oldValue = getHeight();
		((JRDesignElement) getValue()).setHeight(value);
		propertyChangeSupport.firePropertyChange(ReportElement.PROPERTY_HEIGHT, oldValue, value);
	}
	
	public int getHeight() {
		return ((JRElement) getValue()).getHeight();
	}
	
	public void setForecolor(Color value) {
		Object oldValue = getForecolor();
		((JRDesignElement) getValue()).setForecolor(value);
		propertyChangeSupport.firePropertyChange(ReportElement.PROPERTY_FORECOLOR, oldValue, value);
	}
	
	public Color getForecolor() {
		return ((JRElement) getValue()).getForecolor();
	}
	
	public void setBackcolor(Color value) {
		Object oldValue = getBackcolor();
		((JRDesignElement) getValue()).setBackcolor(value);
		propertyChangeSupport.firePropertyChange(ReportElement.PROPERTY_BACKCOLOR, oldValue, value);
	}
	
	public Color getBackcolor() {
		return ((JRElement) getValue()).getBackcolor();
	}
	
	public void setPositionType(byte value) {
		byte oldValue = getPositionType();
		((JRDesignElement) getValue()).setPositionType(value);
		propertyChangeSupport.firePropertyChange(ReportElement.PROPERTY_POSITION_TYPE, oldValue, value);
	}
	
	public byte getPositionType() {
		return ((JRElement) getValue()).getPositionType();
	}
	
	public void setPrintRepeatedValues(boolean value) {
		boolean oldValue = isPrintRepeatedValues();
		((JRDesignElement) getValue()).setPrintRepeatedValues(value);
		propertyChangeSupport.firePropertyChange(ReportElement.PROPERTY_PRINT_REPEATED_VALUES, oldValue, value);
	}
	
	public boolean isPrintRepeatedValues() {
		return ((JRElement) getValue()).isPrintRepeatedValues();
	}
	
	public void setMode(byte value) {
		byte oldValue = getMode();
		((JRDesignElement) getValue()).setMode(value);
		propertyChangeSupport.firePropertyChange(ReportElement.PROPERTY_MODE, oldValue, value);
	}
	
	/**
	 * The old mode is boxed as a Byte so the event can carry a null new value, which tells
	 * listeners the element's own mode was removed.
	 */
	public void resetMode() {
		Object oldValue = new Byte(getMode());
		((JRDesignElement) getValue()).setMode(null);
		propertyChangeSupport.firePropertyChange(ReportElement.PROPERTY_MODE, oldValue, null);
	}
	
	public byte getMode() {
		return ((JRElement) getValue()).getMode();
	}
	
	public void setRemoveLineWhenBlank(boolean value) {
		boolean oldValue = isRemoveLineWhenBlank();
		((JRDesignElement) getValue()).setRemoveLineWhenBlank(value);
		propertyChangeSupport.firePropertyChange(ReportElement.PROPERTY_REMOVE_LINE_WHEN_BLANK, oldValue, value);
	}
	
	public boolean isRemoveLineWhenBlank() {
		return ((JRElement) getValue()).isRemoveLineWhenBlank();
	}
	
	public void setPrintInFirstWholeBand(boolean value) {
		boolean oldValue = isPrintInFirstWholeBand();
		((JRDesignElement) getValue()).setPrintInFirstWholeBand(value);
		propertyChangeSupport.firePropertyChange(ReportElement.PROPERTY_PRINT_IN_FIRST_WHOLE_BAND, oldValue, value);
	}
	
	public boolean isPrintInFirstWholeBand() {
		return ((JRElement) getValue()).isPrintInFirstWholeBand();
	}
	
	public void setPrintWhenDetailOverflows(boolean value) {
		boolean oldValue = isPrintWhenDetailOverflows();
		((JRDesignElement) getValue()).setPrintWhenDetailOverflows(value);
		propertyChangeSupport.firePropertyChange(ReportElement.PROPERTY_PRINT_WHEN_DETAIL_OVERFLOWS, oldValue, value);
	}
	
	public boolean isPrintWhenDetailOverflows() {
		return ((JRElement) getValue()).isPrintWhenDetailOverflows();
	}
	
	public void setPrintWhenExpression(JRExpression value) {
		Object oldValue = getPrintWhenExpression();
		((JRDesignElement) getValue()).setPrintWhenExpression(value);
		propertyChangeSupport.firePropertyChange(ReportElement.PROPERTY_PRINT_WHEN_EXPRESSION, oldValue, value);
	}
	
	public JRExpression getPrintWhenExpression() {
		return ((JRElement) getValue()).getPrintWhenExpression();
	}
	
	public void setPrintWhenGroupChanges(JRGroup value) {
		Object oldValue = getPrintWhenGroupChanges();
		((JRDesignElement) getValue()).setPrintWhenGroupChanges(value);
		propertyChangeSupport.firePropertyChange(ReportElement.PROPERTY_PRINT_WHEN_GROUP_CHANGES, oldValue, value);
	}
	
	public JRGroup getPrintWhenGroupChanges() {
		return ((JRElement) getValue()).getPrintWhenGroupChanges();
	}
	
	/**
	 * The old stretch type is read straight from the design element before it is overwritten.
	 */
	public void setStretchType(byte stretchType) {
		byte oldValue = ((JRDesignElement) getValue()).getStretchType();
		((JRDesignElement) getValue()).setStretchType(stretchType);
		propertyChangeSupport.firePropertyChange(ReportElement.PROPERTY_STRETCH_TYPE, oldValue, stretchType);
	}
	
	public byte getStretchType() {
		return ((JRElement) getValue()).getStretchType();
	}
	
	public void setStyle(JRStyle style) {
		Object oldValue = getStyle();
		((JRDesignElement) getValue()).setStyle(style);
		propertyChangeSupport.firePropertyChange(ReportElement.PROPERTY_STYLE, oldValue, style);
	}
	
	public JRStyle getStyle() {
		return ((JRElement) getValue()).getStyle();
	}
	
	/**
	 * A resolved style's name comes first, and the stored name reference is used otherwise; the
	 * result is null when neither is set.
	 */
	public String getStyleName() {
		JRElement element = (JRElement) getValue();
		// If element has a style knows that is being referenced 
		// for sure and we return the style name.
		if (element.getStyle() != null) {
			return element.getStyle().getName();
		} else {
			// Otherwise, either it's not set or it's an unknown reference.
			return element.getStyleNameReference();
		}
	}
	
	/**
	 * If the report's style section knows the name, the style object is linked and the name
	 * reference cleared. Otherwise no style is linked and the name is kept as a reference. Either
	 * way, one event fires with the old and new names.
	 */
	public void setStyleName(String name) {
		Object old = getStyleName();
		ReportStyle reportStyle = getReport().getStyleSection().findByName(name);
		if (reportStyle != null) {
			// It's a known reference.
			JRStyle style = (JRStyle) reportStyle.getValue();
			((JRDesignElement) getValue()).setStyle(style);
			((JRDesignElement) getValue()).setStyleNameReference(null);
		} else {
			// It's an unknown reference.
			((JRDesignElement) getValue()).setStyle(null);
			((JRDesignElement) getValue()).setStyleNameReference(name);
		}
		propertyChangeSupport.firePropertyChange(ReportElement.PROPERTY_STYLE, old, name);
	}	
	
	/**
	 * A missing class becomes a NoClassDefFoundError that carries the original message.
	 */
	public static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}	
	
}
