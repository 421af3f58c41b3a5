/*
 * Wraps a JasperReports design element for the editor. It reads and writes position, size,
 * colours, print flags, the print-when expression, group and style on the wrapped JRDesignElement,
 * and fires a property change with old and new values after each write. For the property sheet,
 * populatePropertyDescriptors builds the Common descriptors, getPropertyValue turns model values
 * into sheet values (zero-based combo indices, Integer flags, RGB, empty strings), and
 * setPropertyValue turns them back; ids it does not know go to the superclass. validate and the
 * validateBox, validateFont and validateAnchor helpers report problems to an ErrorCollector.
 * setController reattaches the element to a report root and drops group and style links the report
 * no longer holds.
 */
package com.elsanex.designer;

import java.awt.Color;
import java.util.List;
import java.util.Map;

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

public abstract class ElementPart extends ElementContainer {

  /**
   * Display name set through setLabel and returned by getName; null until setLabel is called.
   */
  private String label;

  public ElementPart(JRElement element) {
    // Delegates with a null parent.
    this(null, element);
  }

  public ElementPart(DesignNode parent, JRElement element) {
    super(parent, element);
  }
  
  public final void setLabel(String l) {
    label = l;
  }
  
  @Override
  public final String getName() {
    return label;
  }
  
  /**
   * Clears references to groups and styles that no longer exist
   * in the report.
   */
  public void setController(ReportDesign root) {
    // Casts to JRDesignElement, so the wrapped object must be a design element and not only a
    // JRElement; the same cast recurs in every setter below.
    JRDesignElement e = (JRDesignElement) getJasperObject();
    JRGroup pwg = e.getPrintWhenGroupChanges();
    if(pwg != null) {
      // The group is cleared when the default dataset's sort part has no child for it; a null
      // group is left alone.
      if(this.getDefaultDataset().getSortPart().findChild(pwg) == null) {
        e.setPrintWhenGroupChanges(null);
      }
    }
    JRStyle style = e.getStyle();
    if(style != null) {
      // A style with no wrapper in the report's styles node is unlinked from the element.
      if(root.getStylesNode().findWrapper(style) == null) {
        e.setStyle(null);
      }
    }
    JasperDesign jd = (JasperDesign) root.getJasperObject();
    // Writes the element's defaultStyleProvider field by reflection, pointing it at this report's
    // JasperDesign.
    Reflection.setField(e, "defaultStyleProvider", jd);
  }

  public final Point getLocation() {
    // Returns a new Point on each call, so changing it does not move the element.
    JRElement e = (JRElement) getJasperObject();
    return new Point(e.getX(), e.getY());    
  }

  public final void setLocation(Point p) {
    // The old location is read before the writes so the event carries both values.
    Point oldLoc = getLocation();
    ((JRDesignElement) getJasperObject()).setX(p.x);
    ((JRDesignElement) getJasperObject()).setY(p.y);
    // A single location event is fired; no separate x or y events are sent on this path.
    propertyChangeSupport.firePropertyChange(locationProperty, oldLoc, p);
  }

  public final Dimension getSize() {
    JRElement e = (JRElement) getJasperObject();
    return new Dimension(e.getWidth(), e.getHeight());    
  }

  /**
   * Unlike setLocation this is not final, so subclasses may change how a resize is applied.
   */
  public void setSize(Dimension d) {
    Dimension oldSize = getSize();
    ((JRDesignElement) getJasperObject()).setWidth(d.width);
    ((JRDesignElement) getJasperObject()).setHeight(d.height);
    propertyChangeSupport.firePropertyChange(sizeProperty, oldSize, d);    
  }

  /**
   * Bounds are built from the element's current x, y, width and height; a new Rectangle each call.
   */
  public Rectangle getBounds() {
    JRElement e = (JRElement) getJasperObject();
    return new Rectangle(e.getX(), e.getY(), e.getWidth(), e.getHeight());
  }

  /**
   * Convenience method to return the Y position of the bottom
   * of the element. Equivalent to getElementY() + getElementHeight().
   */
  public final int getBottomY() {
    // For example y 10 and height 20 give 30.
    return getElementY() + getElementHeight();
  }

  @Override
  public boolean isContainer() {
    // Every element part reports itself as a container.
    return true;
  }
  
  public boolean isResizable() {
    // Defaults to false; subclasses may return true.
    return false;
  }
  
  @Override
  protected void validate(ErrorCollector errors) {
    // Checks run only when a print-when expression is present; no expression is valid.
    JRExpression pe = getPrintWhenExpression();
    if(pe != null) {
      validateExpression(errors, pe, "Print When Expression");

      // Print when expression class must be set and must be boolean
      Class c = pe.getValueClass();
      if(c == null) {
        errors.addError(this, "Class not set for element \"print when\" expression.");
      } else {
        // Only Boolean or a subtype passes; a value class of String, for example, adds an error
        // naming that class.
        if(!Boolean.class.isAssignableFrom(c)) {
          errors.addError(this, "Class " + c + " not supported for element \"print when\" expression. Use java.lang.Boolean instead.");
        }
      }
    }
    // If the element is not in a chart, check it does not reach outside the
    // band area.
    if(!(getParent() instanceof ChartTypeRules)) {
      // Elements whose parent is ChartTypeRules skip these bounds checks.
      Printable p = getPage();
      int dx = p.getAreaWidth();
      // An area width of -1 skips the right-edge check. For example x 500 and width 100 against a
      // width of 555 give 600 > 555 and an error.
      if(dx != -1) {
        if(getElementX() + getElementWidth() > dx) {
          errors.addError(this, "Element right side reaches outside " + p.getTypeName().toLowerCase() + " area");
        }
      }
      // The bottom edge is always checked; touching the edge exactly, y + height equal to the area
      // height, passes.
      if(getElementY() + getElementHeight() > p.getAreaHeight()) {
        errors.addError(this, "Element bottom reaches outside " + p.getTypeName().toLowerCase() + " area");
      }
    }
    /*
     * Check that the print when group changes group exists in the dataset.
     */
    if(getElementPrintWhenGroupChanges() != null) {
      // Groups are matched by name against the owning dataset's groups map, not by object
      // identity.
      Map map = getOwningDataset().getDesignDataset().getGroupsMap();
      if(!map.containsKey(getElementPrintWhenGroupChanges().getName())) {
        errors.addError(this, "Print when group changes group \"" + getElementPrintWhenGroupChanges().getName() + "\" not found.");
      }
    }
  }

  protected final void validateBox(ErrorCollector errors, JRLineBox box) {
    // A missing box or either missing padding means nothing to check.
    if(box == null) return;
    if(box.getLeftPadding() == null || box.getRightPadding() == null) return;
    int padding = box.getLeftPadding().intValue() + box.getRightPadding().intValue();
    // For example left 5 and right 5 on a width of 10 give 10 >= 10, which is an error; width 11
    // passes.
    if(padding >= getElementWidth()) {
      errors.addError(this, "The box left and right paddings do not fit the element width");
    }
  }

  protected final void validateFont(ErrorCollector errors, JRFont font, String parentName) {
    // Only report font references are checked, and only when the reference has a name.
    if(font == null) return;
    JRReportFont rf = font.getReportFont();
    if(rf == null) return;
    if(rf.getName() == null) return;
    // The collector's owner must wrap the JasperDesign, since its object is cast here.
    JasperDesign jasperDesign = (JasperDesign) errors.getOwner().getJasperObject();
    @SuppressWarnings("unchecked") Map<String, JRReportFont> fonts = jasperDesign.getFontsMap();
    // Fonts are looked up by name in the report's fonts map.
    if(!fonts.containsKey(rf.getName())) {
      StringBuffer sb = new StringBuffer();
      sb.append("Report font \"").append(rf.getName()).append("\" not found");
      errors.addError(this, sb.toString());
      return;
    }
  }
  
  protected final void validateAnchor(ErrorCollector errors, JRAnchor anchor) {
    // The anchor itself must not be null, as it is dereferenced at once; a missing name expression
    // is valid.
    JRExpression e = anchor.getAnchorNameExpression();
    if(e == null) return;
    validateExpression(errors, e, "Anchor Name Expression");

    // Anchor name expression class must be set and must be a String
    Class c = e.getValueClass();
    if(c == null) {
      errors.addError(this, "Class not set for anchor name expression.");
      // Returns here so a missing class is not also reported as an unsupported class.
      return;
    }
    // Only String or a subtype passes.
    if(!String.class.isAssignableFrom(c)) {
      errors.addError(this, "Class " + c + " not supported for anchor name expression. Use java.lang.String instead.");
    }
  }
  
  // ------------------------------------------------------------------------
  // PropertySource implementation
  // ------------------------------------------------------------------------

  private static final String categoryName = "Common";

  /**
   * Property ids shared by the descriptors, getPropertyValue, setPropertyValue and the change
   * events; a sheet value and its event use the same key.
   */
  private static String keyProperty = "key";
  private static String xProperty = "x";
  private static String yProperty = "y";
  private static String locationProperty = "location";
  private static String widthProperty = "width";
  private static String heightProperty = "height";
  private static String sizeProperty = "size";
  private static String forecolorProperty = "forecolor";
  private static String backcolorProperty = "backcolor";
  private static String positionTypeProperty = "positionType";
  /**
   * Combo labels; the index shown is the position type byte minus one, so byte 1 shows Float.
   */
  private static String[] positionTypeNames = {"Float", "Fix Relative To Top", "Fix Relative To Bottom"};  
  private static String stretchTypeProperty = "stretchType";
  /**
   * Combo labels indexed directly by the stretch type byte, with no offset.
   */
  private static String[] stretchTypeNames = {"No Stretch", "Relative To Tallest Object", "Relative To Band Height"};
  private static String printRepeatedValuesProperty = "printRepeatedValues";
  private static String modeProperty = "mode";
  /**
   * Combo labels indexed by the mode byte minus one, so mode 1 shows Opaque and 2 Transparent.
   */
  public static final String[] modeNames = {"Opaque", "Transparent"};
  private static String removeLineWhenBlankProperty = "removeLineWhenBlank";
  private static String printInFirstWholeBandProperty = "printInFirstWholeBand";
  private static String printWhenDetailOverflowsProperty = "printWhenDetailOverflows";
  private static String printWhenExpressionProperty = "printWhenExpression";
  private static String printWhenGroupChangesProperty = "printWhenGroupChanges";
  private static String styleProperty = "style";

  @Override
  protected final void collectPropertyDescriptors(List list) {
    // Final, so the set of descriptors is changed only by overriding populatePropertyDescriptors.
    populatePropertyDescriptors(list);
  }

  /**
   * Overridable hook; each descriptor added here goes into the Common category.
   */
  protected void populatePropertyDescriptors(List list) {

    PropertyDescriptor d;
    
    d = new TextPropertyDescriptor(keyProperty, "Key");
    d.setDescription("This attribute is used to identify band elements by their \"key\" when wanting to alter their settings at runtime. The key value must be unique for elements within report band");
    // The key is not offered when several elements are selected.
    d.setAlwaysIncompatible(true);
    // New key values are checked by KeyValidator before they are set.
    d.setValidator(new KeyValidator());
    d.setCategory(categoryName);
    list.add(d);

    // No cell editor is given; the value is a nested PointPropertySource edited through its own
    // properties.
    d = new PropertyDescriptor(locationProperty, "Location");
    d.setDescription("Location of the element within the band");
    d.setCategory(categoryName);
    list.add(d);    

    // Also a nested source, DimensionPropertySource, with no editor of its own.
    d = new PropertyDescriptor(sizeProperty, "Size");
    d.setDescription("Size of the element");
    d.setCategory(categoryName);
    list.add(d);    
    
    // Values are SWT RGB objects, converted to and from AWT Color by PropertyValues.
    d = new ColorPropertyDescriptor(forecolorProperty, "Foreground");
    d.setDescription("Foreground color to use when drawing the element");
    d.setLabelProvider(new RGBLabelProvider());
    d.setCategory(categoryName);
    list.add(d);

    d = new ColorPropertyDescriptor(backcolorProperty, "Background");
    d.setDescription("Background color to use when drawing the element");
    d.setLabelProvider(new RGBLabelProvider());
    d.setCategory(categoryName);
    list.add(d);
    
    // The combo works with an Integer index into positionTypeNames; the label provider maps the
    // index back to text.
    d = new ComboBoxPropertyDescriptor(positionTypeProperty, "Position Type", positionTypeNames);
    d.setDescription("Specifies the element position when the report section is affected by stretch");
    d.setCategory(categoryName);
    d.setLabelProvider(new StringArrayLabelProvider2(positionTypeNames));
    list.add(d);

    d = new ComboBoxPropertyDescriptor(stretchTypeProperty, "Stretch Type", stretchTypeNames);
    d.setDescription("Specifies the graphic element stretch behavior when the report section is affected by stretch");
    d.setCategory(categoryName);    
    d.setLabelProvider(new StringArrayLabelProvider2(stretchTypeNames));
    list.add(d);
    
    // Boolean flags travel as Integer values through booleanToInteger and intToBoolean.
    d = new BooleanPropertyDescriptor(printRepeatedValuesProperty, "Print Repeated Values");
    d.setDescription("This flag allows suppressing the repeating values for the dynamic elements such as text fields and image fields and to fully customize the behavior of the static elements like rectangles, lines, ellipses and static texts");
    d.setCategory(categoryName);
    list.add(d);

    d = new ComboBoxPropertyDescriptor(modeProperty, "Mode", modeNames);
    d.setDescription("Specifies whether the background of the element is transparent or opaque");
    d.setCategory(categoryName);    
    d.setLabelProvider(new StringArrayLabelProvider2(modeNames));
    list.add(d);

    d = new BooleanPropertyDescriptor(removeLineWhenBlankProperty, "Remove Line When Blank");
    d.setDescription("Collapses the band if the element is not printing and no other element is occupying the same horizontal space");
    d.setCategory(categoryName);
    list.add(d);

    d = new BooleanPropertyDescriptor(printInFirstWholeBandProperty, "Print In First Whole Band");
    d.setDescription("The element gets printed in the first band of a new page or column that is not an overflow from a previous page or column");
    d.setCategory(categoryName);
    list.add(d);

    d = new BooleanPropertyDescriptor(printWhenDetailOverflowsProperty, "Print When Detail Overflows");
    d.setDescription("The element will be printed when the band overflows to a new page or a new column");
    d.setCategory(categoryName);
    list.add(d);

    // The expression is edited as text and rebuilt with a Boolean value class on set.
    d = new ExpressionPropertyDescriptor(printWhenExpressionProperty, "Print When Expression");
    d.setDescription("Definition of a Boolean expression that will determine if the element or the band should be printed or not");
    d.setCategory(categoryName);
    list.add(d);
    
    // The value is the JRGroup object itself, not its name.
    d = new ChoicePropertyDescriptor4(printWhenGroupChangesProperty, "Print When Group Changes");
    d.setDescription("The element will be printed when the specified group changes");
    d.setCategory(categoryName);
    list.add(d);

    // The value is a style name; setPropertyValue resolves it against the report's styles.
    d = new StyleNameDescriptor(styleProperty, "Style");
    d.setDescription("Name of the report level style to use as base style");
    d.setCategory(categoryName);
    list.add(d);    
  }

  @Override
  public Object getPropertyValue(Object propertyId) {
    if (locationProperty.equals(propertyId)) {
      // Wraps a fresh copy of the location so the sheet can edit x and y as sub-properties.
      return new PointPropertySource(getLocation());
    } else if (sizeProperty.equals(propertyId)) {
      return new DimensionPropertySource(getSize());
    } else if (forecolorProperty.equals(propertyId)) {
      return PropertyValues.toRGB(getElementForecolor());
    } else if (backcolorProperty.equals(propertyId)) {
      return PropertyValues.toRGB(getElementBackcolor());
    } else if (positionTypeProperty.equals(propertyId)) {
      // Shifts the one-based byte to a zero-based combo index; position type 3 gives index 2.
      return new Integer(getElementPositionType() - 1);
    } else if (stretchTypeProperty.equals(propertyId)) {
      // Stretch type is passed through unshifted.
      return new Integer(getElementStretchType() );
    } else if (printRepeatedValuesProperty.equals(propertyId)) {
      return PropertyValues.booleanToInteger(isElementPrintRepeatedValues());
    } else if (modeProperty.equals(propertyId)) {
      // Mode 2 gives index 1, Transparent.
      return new Integer(getElementMode() - 1);
    } else if (removeLineWhenBlankProperty.equals(propertyId)) {
      return PropertyValues.booleanToInteger(isElementRemoveLineWhenBlank());
    } else if (printInFirstWholeBandProperty.equals(propertyId)) {
      return PropertyValues.booleanToInteger(isElementPrintInFirstWholeBand());
    } else if (printWhenDetailOverflowsProperty.equals(propertyId)) {
      return PropertyValues.booleanToInteger(isElementPrintWhenDetailOverflows());
    } else if (printWhenExpressionProperty.equals(propertyId)) {
      return PropertyValues.expressionText(getPrintWhenExpression());
    } else if (keyProperty.equals(propertyId)) {
      // A null key is shown as an empty string.
      return PropertyValues.nullToEmpty(getElementKey());
    } else if (printWhenGroupChangesProperty.equals(propertyId)) {
      // May be null when no group is set.
      return getElementPrintWhenGroupChanges();
    } else if (styleProperty.equals(propertyId)) {
      // Shows the linked style's name or, failing that, the stored name reference.
      return PropertyValues.nullToEmpty(getStyleName());
    } else {
      // Ids not handled here go to ElementContainer.
      return super.getPropertyValue(propertyId);
    }
  }

  @Override
  public void setPropertyValue(Object propertyId, Object o) {
    if (locationProperty.equals(propertyId)) {
      // The value must be the PointPropertySource that getPropertyValue returned, or the cast
      // fails.
      setLocation(((PointPropertySource) o).getPoint());
    } else if (sizeProperty.equals(propertyId)) {
      setSize(((DimensionPropertySource) o).getSize());
    } else if (forecolorProperty.equals(propertyId)) {
      setElementForecolor(PropertyValues.toColor((RGB) o));
    } else if (backcolorProperty.equals(propertyId)) {
      setElementBackcolor(PropertyValues.toColor((RGB) o));
    } else if (positionTypeProperty.equals(propertyId)) {
      // Reverses the minus one of getPropertyValue: combo index 2 becomes byte 3, Fix Relative To
      // Bottom.
      byte b = (byte) (((Integer) o).intValue() + 1);
      byte oldVal = getElementPositionType();
      ((JRDesignElement) getJasperObject()).setPositionType(b);
      // The bytes are boxed for the event; PropertyChangeSupport fires nothing when old and new
      // are equal and non-null.
      propertyChangeSupport.firePropertyChange(positionTypeProperty, oldVal, b);
    } else if (stretchTypeProperty.equals(propertyId)) {
      // No offset, matching getPropertyValue for stretch type.
      byte b = ((Integer) o).byteValue();
      byte oldVal = ((JRDesignElement) getJasperObject()).getStretchType();
      ((JRDesignElement) getJasperObject()).setStretchType(b);
      propertyChangeSupport.firePropertyChange(stretchTypeProperty, oldVal, b);
    } else if (printRepeatedValuesProperty.equals(propertyId)) {
      // The sheet sends an Integer, which intToBoolean turns back into the flag.
      boolean b = PropertyValues.intToBoolean((Integer) o);
      boolean oldVal = isElementPrintRepeatedValues();
      ((JRDesignElement) getJasperObject()).setPrintRepeatedValues(b);
      propertyChangeSupport.firePropertyChange(printRepeatedValuesProperty, oldVal, b);
    } else if (modeProperty.equals(propertyId)) {
      byte b = (byte) (((Integer) o).intValue() + 1); // User sees mode value offset by 1
      byte oldVal = getElementMode();
      ((JRDesignElement) getJasperObject()).setMode(b);
      propertyChangeSupport.firePropertyChange(modeProperty, oldVal, b);
    } else if (removeLineWhenBlankProperty.equals(propertyId)) {
      boolean b = PropertyValues.intToBoolean((Integer) o);
      boolean oldVal = isElementRemoveLineWhenBlank();
      ((JRDesignElement) getJasperObject()).setRemoveLineWhenBlank(b);
      propertyChangeSupport.firePropertyChange(removeLineWhenBlankProperty, oldVal, b);
    } else if (printInFirstWholeBandProperty.equals(propertyId)) {
      boolean b = PropertyValues.intToBoolean((Integer) o);
      boolean oldVal = isElementPrintInFirstWholeBand();
      ((JRDesignElement) getJasperObject()).setPrintInFirstWholeBand(b);
      propertyChangeSupport.firePropertyChange(printInFirstWholeBandProperty, oldVal, b);
    } else if (printWhenDetailOverflowsProperty.equals(propertyId)) {
      boolean b = PropertyValues.intToBoolean((Integer) o);
      boolean oldVal = isElementPrintWhenDetailOverflows();
      ((JRDesignElement) getJasperObject()).setPrintWhenDetailOverflows(b);
      propertyChangeSupport.firePropertyChange(printWhenDetailOverflowsProperty, oldVal, b);
    } else if (printWhenExpressionProperty.equals(propertyId)) {
      // The text becomes an expression with java.lang.Boolean as its value class, which validate
      // later requires.
      JRExpression expr = PropertyValues.toExpression((String) o, Boolean.class.getName());
      JRExpression oldVal = getPrintWhenExpression();
      ((JRDesignElement) getJasperObject()).setPrintWhenExpression(expr);
      propertyChangeSupport.firePropertyChange(printWhenExpressionProperty, oldVal, expr);
    } else if (keyProperty.equals(propertyId)) {
      // An empty string becomes null, so clearing the cell removes the key.
      String val = PropertyValues.emptyToNull((String) o);
      String oldVal = getElementKey();
      ((JRDesignElement) getJasperObject()).setKey(val);
      propertyChangeSupport.firePropertyChange(keyProperty, oldVal, val);
    } else if (printWhenGroupChangesProperty.equals(propertyId)) {
      // The setter below fires the change event itself.
      setElementPrintWhenGroupChanges((JRGroup) o);
    } else if (styleProperty.equals(propertyId)) {
      String val = PropertyValues.emptyToNull((String) o);
      String oldVal = getStyleName();
      ReportStyle style;
      // A known name links the style object and clears the name reference; an unknown name unlinks
      // any style and keeps only the reference, so the text typed is not lost.
      if((style = getReport().getStylesNode().findByName(val)) != null) {
        JRStyle jrStyle = (JRStyle) style.getJasperObject(); 
        ((JRDesignElement) getJasperObject()).setStyle(jrStyle);
        ((JRDesignElement) getJasperObject()).setStyleNameReference(null);
      } else {
        ((JRDesignElement) getJasperObject()).setStyle(null);
        ((JRDesignElement) getJasperObject()).setStyleNameReference(val);
      }
      // The event carries style names, unlike setElementStyle, which carries style objects.
      propertyChangeSupport.firePropertyChange(styleProperty, oldVal, val);
    } else {
      // Unhandled ids go to the superclass.
      super.setPropertyValue(propertyId, o);
    }
  }

  @Override
  public void resetPropertyValue(Object propertyId) {
    if (forecolorProperty.equals(propertyId)) {
      // Setting null removes the element's own colour; isPropertySet then reports it as not set.
      setElementForecolor(null);
    } else if (backcolorProperty.equals(propertyId)) {        
      setElementBackcolor(null);
    } else if (modeProperty.equals(propertyId)) {
      byte oldVal = getElementMode();
      ((JRDesignElement) getJasperObject()).setMode(null);
      // The old byte is boxed by hand because the new value is null.
      propertyChangeSupport.firePropertyChange(modeProperty, new Byte(oldVal), null);    
    } else {
      super.resetPropertyValue(propertyId);
    }
  }

  @Override
  public boolean isPropertySet(Object propertyId) {
    if (forecolorProperty.equals(propertyId)) {
      // Tests the element's own value, not the resolved one, so a value coming from a style counts
      // as not set.
      return ((JRElement) getJasperObject()).getOwnForecolor() != null;
    } else if (backcolorProperty.equals(propertyId)) {
      return ((JRElement) getJasperObject()).getOwnBackcolor() != null;
    } else if (modeProperty.equals(propertyId)) {
      return ((JRElement) getJasperObject()).getOwnMode() != null;
    } else {
      return super.isPropertySet(propertyId);
    }
  }
  
  // ------------------------------------------------------------------------
  // Jasper property methods
  // ------------------------------------------------------------------------
  
  void setElementKey(String k) {
    // Package-private, and takes the key as given, with no empty-to-null step as in the sheet
    // path.
    String oldVal = getElementKey();
    ((JRDesignElement) getJasperObject()).setKey(k);
    propertyChangeSupport.firePropertyChange(keyProperty, oldVal, k);    
  }
  
  public final String getElementKey() {
    return ((JRElement) getJasperObject()).getKey();
  }
  
  public void setElementX(int x) {
    int oldVal = getElementX();
    ((JRDesignElement) getJasperObject()).setX(x);
    // Fires an x event, whereas setLocation fires one location event.
    propertyChangeSupport.firePropertyChange(xProperty, oldVal, x);    
  }

  public final int getElementX() {
    return ((JRElement) getJasperObject()).getX();
  }

  public void setElementY(int y) {
    int oldVal = getElementY();
    ((JRDesignElement) getJasperObject()).setY(y);
    // Fires a y event.
    propertyChangeSupport.firePropertyChange(yProperty, oldVal, y);    
  }

  public final int getElementY() {
    return ((JRElement) getJasperObject()).getY();
  }

  public void setElementWidth(int w) {
    int oldVal = getElementWidth();
    ((JRDesignElement) getJasperObject()).setWidth(w);
    // Fires a width event, whereas setSize fires one size event.
    propertyChangeSupport.firePropertyChange(widthProperty, oldVal, w);
  }

  public final int getElementWidth() {
    return ((JRElement) getJasperObject()).getWidth();
  }

  public void setElementHeight(int h) {
    int oldVal = getElementHeight();
    ((JRDesignElement) getJasperObject()).setHeight(h);
    // Fires a height event.
    propertyChangeSupport.firePropertyChange(heightProperty, oldVal, h);  
  }

  public final int getElementHeight() {
    return ((JRElement) getJasperObject()).getHeight();
  }

  /**
   * Takes an AWT Color; the sheet path reaches it through PropertyValues.toColor.
   */
  private void setElementForecolor(Color c) {
    Color oldVal = getElementForecolor();
    ((JRDesignElement) getJasperObject()).setForecolor(c);
    propertyChangeSupport.firePropertyChange(forecolorProperty, oldVal, c);    
  }

  public final Color getElementForecolor() {
    // Returns the element's resolved colour, while isPropertySet checks only its own.
    return ((JRElement) getJasperObject()).getForecolor();
  }

  private void setElementBackcolor(Color c) {
    Color oldVal = getElementBackcolor();
    ((JRDesignElement) getJasperObject()).setBackcolor(c);
    propertyChangeSupport.firePropertyChange(backcolorProperty, oldVal, c);    
  }

  public final Color getElementBackcolor() {
    return ((JRElement) getJasperObject()).getBackcolor();
  }
 
  /**
   * Takes the raw byte, unlike the sheet path, which adds one to a combo index.
   */
  private void setElementPositionType(byte type) {
    byte oldVal = getElementPositionType();
    ((JRDesignElement) getJasperObject()).setPositionType(type);
    propertyChangeSupport.firePropertyChange(positionTypeProperty, oldVal, type);
  }

  private byte getElementPositionType() {
    return ((JRElement) getJasperObject()).getPositionType();
  }

  private void setElementPrintRepeatedValues(boolean flag) {
    boolean oldVal = isElementPrintRepeatedValues();
    ((JRDesignElement) getJasperObject()).setPrintRepeatedValues(flag);
    propertyChangeSupport.firePropertyChange(printRepeatedValuesProperty, oldVal, flag);  
  }

  private boolean isElementPrintRepeatedValues() {
    return ((JRElement) getJasperObject()).isPrintRepeatedValues();
  }

  /**
   * Takes the raw mode byte, with no offset.
   */
  private void setElementMode(byte mode) {
    byte oldVal = getElementMode();
    ((JRDesignElement) getJasperObject()).setMode(mode);
    propertyChangeSupport.firePropertyChange(modeProperty, oldVal, mode);
  }

  /**
   * Does the same as the mode branch of resetPropertyValue.
   */
  private void resetMode() {
    byte oldVal = getElementMode();
    ((JRDesignElement) getJasperObject()).setMode(null);
    propertyChangeSupport.firePropertyChange(modeProperty, new Byte(oldVal), null);    
  }

  public final byte getElementMode() {
    // Returns the resolved mode; setPropertyValue and resetPropertyValue read it as the old value
    // for their events.
    return ((JRElement) getJasperObject()).getMode();
  }

  private void setElementRemoveLineWhenBlank(boolean flag) {
    boolean oldVal = isElementRemoveLineWhenBlank();
    ((JRDesignElement) getJasperObject()).setRemoveLineWhenBlank(flag);
    propertyChangeSupport.firePropertyChange(removeLineWhenBlankProperty, oldVal, flag);  
  }

  private boolean isElementRemoveLineWhenBlank() {
    return ((JRElement) getJasperObject()).isRemoveLineWhenBlank();
  }
  
  private void setElementPrintInFirstWholeBand(boolean flag) {
    boolean oldVal = isElementPrintInFirstWholeBand();
    ((JRDesignElement) getJasperObject()).setPrintInFirstWholeBand(flag);
    propertyChangeSupport.firePropertyChange(printInFirstWholeBandProperty, oldVal, flag);  
  }

  private boolean isElementPrintInFirstWholeBand() {
    return ((JRElement) getJasperObject()).isPrintInFirstWholeBand();
  }
  
  private void setElementPrintWhenDetailOverflows(boolean flag) {
    boolean oldVal = isElementPrintWhenDetailOverflows();
    ((JRDesignElement) getJasperObject()).setPrintWhenDetailOverflows(flag);
    propertyChangeSupport.firePropertyChange(printWhenDetailOverflowsProperty, oldVal, flag);  
  }

  private boolean isElementPrintWhenDetailOverflows() {
    return ((JRElement) getJasperObject()).isPrintWhenDetailOverflows();
  }
  
  private void setElementPrintWhenExpression(JRExpression expr) {
    // The event carries expression objects, not their text.
    JRExpression oldVal = getPrintWhenExpression();
    ((JRDesignElement) getJasperObject()).setPrintWhenExpression(expr);
    propertyChangeSupport.firePropertyChange(printWhenExpressionProperty, oldVal, expr);
  }

  private JRExpression getPrintWhenExpression() {
    return ((JRElement) getJasperObject()).getPrintWhenExpression();
  }

  /**
   * Any JRGroup is accepted; validate later reports one missing from the owning dataset.
   */
  public final void setElementPrintWhenGroupChanges(JRGroup group) {
    JRGroup oldVal = getElementPrintWhenGroupChanges();
    ((JRDesignElement) getJasperObject()).setPrintWhenGroupChanges(group);
    propertyChangeSupport.firePropertyChange(printWhenGroupChangesProperty, oldVal, group);
  }

  public final JRGroup getElementPrintWhenGroupChanges() {
    return ((JRElement) getJasperObject()).getPrintWhenGroupChanges();
  }
  
  private void setElementStretchType(byte stretchType) {
    byte oldVal = ((JRDesignElement) getJasperObject()).getStretchType();
    ((JRDesignElement) getJasperObject()).setStretchType(stretchType);
    propertyChangeSupport.firePropertyChange(stretchTypeProperty, oldVal, stretchType);
  }

  private byte getElementStretchType() {
    return ((JRElement) getJasperObject()).getStretchType();
  }
  
  public final void setElementStyle(JRStyle style) {
    // Sets the style object directly and leaves any name reference untouched.
    JRStyle oldVal = getStyle();
    ((JRDesignElement) getJasperObject()).setStyle(style);
    propertyChangeSupport.firePropertyChange(styleProperty, oldVal, style);
  }

  public final JRStyle getStyle() {
    return ((JRElement) getJasperObject()).getStyle();
  }
  
  private String getStyleName() {
    // A linked style's name wins; otherwise the name reference is returned, which is null when
    // neither is set.
    JRElement element = (JRElement) getJasperObject();
    if(element.getStyle() != null) {
      JRStyle style = element.getStyle();
      return style.getName();
    }
    return element.getStyleNameReference();
  }

  /**
   * Uses the same lookup as the style branch of setPropertyValue.
   */
  private void setStyleName(String name) {
    String oldVal = getStyleName();
    ReportStyle style;
    if((style = getReport().getStylesNode().findByName(name)) != null) {
      JRStyle jrStyle = (JRStyle) style.getJasperObject(); 
      ((JRDesignElement) getJasperObject()).setStyle(jrStyle);
      ((JRDesignElement) getJasperObject()).setStyleNameReference(null);
    } else {
      ((JRDesignElement) getJasperObject()).setStyle(null);
      ((JRDesignElement) getJasperObject()).setStyleNameReference(name);
    }
    propertyChangeSupport.firePropertyChange(styleProperty, oldVal, name);
  }
}
