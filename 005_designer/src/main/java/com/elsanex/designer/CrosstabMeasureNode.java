/*
 * Wraps a crosstab measure as a designer node. It offers the measure's name, value class,
 * calculation, value expression, incrementer factory, percentage type and percentage calculator as
 * property-sheet entries, and checks them in visit. setPropertyValue converts the edited values:
 * empty text becomes null, and combo indexes become calculation codes or percentage bytes. It then
 * dispatches each property to its own setter. Every setter works in the same order: detach all
 * measures from the crosstab through the owning CrosstabMeasureList, change the wrapped measure,
 * attach the measures again, and fire a property-change event. The value expression's class
 * follows the calculation: java.lang.Object for a count, and the measure's value class for any
 * other calculation.
 */
package com.elsanex.designer;

import java.util.List;

import net.sf.jasperreports.crosstabs.JRCrosstabMeasure;
import net.sf.jasperreports.crosstabs.design.JRDesignCrosstabMeasure;
import net.sf.jasperreports.crosstabs.fill.JRPercentageCalculatorFactory;
import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.JRVariable;
import net.sf.jasperreports.engine.design.JRDesignExpression;

import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

/**
 * @exclude
 */
public class CrosstabMeasureNode extends DesignNode2 {
     /**
      * Shared by every instance; it is built on the first getPropertyDescriptors call and reused
      * after that.
      */
     private static IPropertyDescriptor[] propertyDescriptors;
  public static final String MEASURE_CATEGORY = "Measure";

  public static final String VALUE_CLASS_PROPERTY = "valueClass";
  public static final String CALCULATION_PROPERTY = "calculation";
  /**
   * Combo labels. Position i labels the code at position i of CALCULATION_CODES, so the two arrays
   * must keep the same length and order.
   */
  public static final String[] CALCULATION_NAMES = new String[]{"Nothing", "Count", "Distinct Count", "Sum", "Average", "Lowest", "Highest", "Standard Deviation", "Variance", "First"};
  /**
   * Turns a combo selection into a stored code. For example, choosing index 2, "Distinct Count",
   * stores CALCULATION_DISTINCT_COUNT.
   */
  public static final byte[] CALCULATION_CODES = new byte[]{JRVariable.CALCULATION_NOTHING, JRVariable.CALCULATION_COUNT, JRVariable.CALCULATION_DISTINCT_COUNT, JRVariable.CALCULATION_SUM, JRVariable.CALCULATION_AVERAGE, JRVariable.CALCULATION_LOWEST, JRVariable.CALCULATION_HIGHEST, JRVariable.CALCULATION_STANDARD_DEVIATION, JRVariable.CALCULATION_VARIANCE, JRVariable.CALCULATION_FIRST};
  // Maps a calculation code to its index in CALCULATION_NAMES (-1 when not listed)
  public static final int CALCULATION_INDEXES[] = new int[]{0, 1, 3, 4, 5, 6, 7, 8, -1, 9, 2};

  public static final String EXPRESSION_PROPERTY = "expression";
  public static final String INCREMENTER_FACTORY_PROPERTY = "incrementerFactoryClass";

  public static final String PERCENTAGE_OF_PROPERTY = "percentageOf";
  /**
   * Labels indexed directly by the stored percentage type byte; the getter and setter convert
   * between the two with no lookup table.
   */
  public static final String[] PERCENTAGE_OF_NAMES = new String[]{"None", "Grand Total"};

  public static final String PERCENTAGE_CALCULATOR_PROPERTY = "percentageCalculatorClass";

/**
 * @exclude
 */
  public CrosstabMeasureNode() {
    // Creates a detached node with no owner around a fresh design measure.
    this(null, new JRDesignCrosstabMeasure());
  }

/**
 * @exclude
 */
  public CrosstabMeasureNode(CrosstabMeasureList owner, JRCrosstabMeasure measure) {
    super(owner, measure);
  }

  /**
  * { @inheritDoc }
   */
  public String getTypeId() {
    return "VARIABLE";
  }

  /**
    * { @inheritDoc }
   */
  public int getTypeCode() {
    return 35;
  }

  /**
    * { @inheritDoc }
   */
  public String getDisplayName() {
    return MEASURE_CATEGORY;
  }

  /**
    * { @inheritDoc }
   */
  public void accept(NodeVisitor visitor) {
    visitor.visit(this);
  }

  /**
    * { @inheritDoc }
   */
  public boolean isDeletable() {
    return false;
  }

  /**
    * { @inheritDoc }
   */
  public boolean isDirty() {
    return true;
  }

  /**
    * { @inheritDoc }
   */
  public PasteableModel getRoot() {
    // Builds a new ownerless node around the measure that DesignCopier.copyCrosstabMeasure returns
    // for this node's value.
    return new CrosstabMeasureNode(null, DesignCopier.copyCrosstabMeasure((JRCrosstabMeasure)getValue()));
  }

  /**
    * { @inheritDoc }
   */
  public void visit(ProblemCollector problems) {
    // A blank name and a name with invalid characters give separate errors, and only one of them
    // can be reported.
    if (getDescription2() == null || getDescription2().trim().length() == 0)
      problems.addError(this, "Measure name is missing.");
    else if (!NameUtils.isValidName(getDescription2()))
      problems.addError(this, "Measure name contains invalid characters.");

    String valueClassName = getValueClass();
    Class valueClass = null;
    // Only class names starting with "java." are loaded here. Any other name leaves valueClass
    // null, so it is neither reported as invalid nor used in the percentage check below.
    if (valueClassName != null && valueClassName.startsWith("java.")) {
      try {
        valueClass = Class.forName(valueClassName);
      } catch (ClassNotFoundException e) {
        problems.addError(this, "Invalid value class '" + valueClassName + "' set for measure : " + getDescription2());
      }
    }

    // Without a value class the expression is not examined at all. With a value class, a missing
    // value expression is an error of its own.
    if (valueClassName == null) {
      problems.addError(this, "Value class not set for measure : " + getDescription2());
    }
    else {
      JRExpression expression = getExpression();
      if (expression != null) {
        validateExpression(problems, expression, "Expression");
      }
      else {
        problems.addError(this, "Value expression is required for measure : " + getDescription2());
      }
    }

    // A calculator class is required only when all of these hold: a percentage is requested, no
    // calculator class is set, the value class was loaded above, and JRPercentageCalculatorFactory
    // has no built-in calculator for that class.
    if (getPercentageOf() != JRCrosstabMeasure.PERCENTAGE_TYPE_NONE) {
      if (getPercentageCalculatorClass() == null &&
              valueClass != null &&
              !JRPercentageCalculatorFactory.hasBuiltInCalculator(valueClass))
        problems.addError(this, "Percentage calculator class must be specified for measure : " + getDescription2());
    }
  }

  /**
    * { @inheritDoc }
   */
  public IPropertyDescriptor[] getPropertyDescriptors() {
    if (propertyDescriptors == null)
      propertyDescriptors = getPropertyDescriptorArray();
    return propertyDescriptors;
  }

  /**
    * { @inheritDoc }
   */
  public void addPropertyDescriptors(List list) {
    PropertyDescriptor d;

    d = new TextPropertyDescriptor("name", "Name");
    d.setDescription("Name of the measure");
    d.setCategory(MEASURE_CATEGORY);
    // Marks the name as not editable when more than one node is selected.
    d.setAlwaysIncompatible(true);
    d.setValidator(new NameCellValidator3());
    list.add(d);

    d = new ClassNameDescriptor(VALUE_CLASS_PROPERTY, "Value Class", true);
    d.setDescription("Class of the measure values");
    d.setCategory(MEASURE_CATEGORY);
    list.add(d);

    d = new ComboBoxPropertyDescriptor(CALCULATION_PROPERTY, "Calculation", CALCULATION_NAMES);
    d.setDescription("Calculation to perform on the measure values");
    d.setLabelProvider(new ArrayLabelProvider(CALCULATION_NAMES));
    d.setCategory(MEASURE_CATEGORY);
    list.add(d);

    d = new IdPropertyDescriptor(EXPRESSION_PROPERTY, "Value Expression");
    d.setDescription("Definition of the expression associated with the measure");
    d.setCategory(MEASURE_CATEGORY);
    list.add(d);

    d = new TextPropertyDescriptor(INCREMENTER_FACTORY_PROPERTY, "Incrementer Factory Class");
    d.setDescription("Class name of the incrementer factory that provides a custom incrementation for the measure.");
    d.setCategory(MEASURE_CATEGORY);
    d.setValidator(new ClassNameValidator(false));
    list.add(d);

    d = new ComboBoxPropertyDescriptor(PERCENTAGE_OF_PROPERTY, "Percentage Of", PERCENTAGE_OF_NAMES);
    d.setDescription("The percentage calculation type performed on the measure");
    d.setLabelProvider(new ArrayLabelProvider(PERCENTAGE_OF_NAMES));
    d.setCategory(MEASURE_CATEGORY);
    list.add(d);

    d = new TextPropertyDescriptor(PERCENTAGE_CALCULATOR_PROPERTY, "Percentage Calculator Class");
    d.setDescription("Class name of the percentage calculator that provides a custom percentage calculation for the measure.");
    d.setCategory(MEASURE_CATEGORY);
    d.setValidator(new ClassNameValidator(false));
    list.add(d);
  }

  /**
    * { @inheritDoc }
   */
  public Object getPropertyValue(Object id) {
    if ("name".equals(id))
      return PropertyValueConverter.emptyIfNull(getDescription2());

    if (VALUE_CLASS_PROPERTY.equals(id))
      return PropertyValueConverter.emptyIfNull(getValueClass());

    // The reverse of CALCULATION_CODES. The stored code indexes CALCULATION_INDEXES to give the
    // combo position, so CALCULATION_DISTINCT_COUNT maps back to 2.
    if (CALCULATION_PROPERTY.equals(id))
      return new Integer(CALCULATION_INDEXES[getCalculation4()]);

    if (EXPRESSION_PROPERTY.equals(id))
      return PropertyValueConverter.expressionToText(getExpression());

    if (INCREMENTER_FACTORY_PROPERTY.equals(id))
      return PropertyValueConverter.emptyIfNull(getIncrementerFactoryClass());

    // The stored percentage byte is returned directly as the combo index.
    if (PERCENTAGE_OF_PROPERTY.equals(id))
      return new Integer(getPercentageOf());

    if (PERCENTAGE_CALCULATOR_PROPERTY.equals(id))
      return PropertyValueConverter.emptyIfNull(getPercentageCalculatorClass());

    return super.getPropertyValue(id);
  }

  /**
    * { @inheritDoc }
   */
  public void setPropertyValue(Object id, Object value) {
    // Text properties store null for empty text, and combo properties arrive as Integer indexes.
    if ("name".equals(id))
      setName5(PropertyValueConverter.nullIfEmpty((String)value));
    else if (VALUE_CLASS_PROPERTY.equals(id))
      setValueClass(PropertyValueConverter.nullIfEmpty((String)value));
    else if (CALCULATION_PROPERTY.equals(id))
      setCalculation4(CALCULATION_CODES[((Integer)value).intValue()]);
    else if (EXPRESSION_PROPERTY.equals(id))
      setExpression(PropertyValueConverter.createExpression((String)value,
              getCalculation4() == JRVariable.CALCULATION_COUNT ? (objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass).getName() :
                      getValueClass()));
    else if (INCREMENTER_FACTORY_PROPERTY.equals(id))
      setIncrementerFactoryClass(PropertyValueConverter.nullIfEmpty((String)value));
    else if (PERCENTAGE_OF_PROPERTY.equals(id))
      setPercentageOf((byte)((Integer)value).intValue());
    else if (PERCENTAGE_CALCULATOR_PROPERTY.equals(id))
      setPercentageCalculatorClass(PropertyValueConverter.nullIfEmpty((String)value));
    else
      super.setPropertyValue(id, value);
  }

  /**
    * { @inheritDoc }
   */
  public void setName5(String name) {
    // The measures are detached from the crosstab before the change and attached again after it,
    // so the crosstab picks up the measure under its new name. The setters below use the same
    // detach, change, attach order.
    String oldName = getDescription2();
    CrosstabMeasureList owner = (CrosstabMeasureList)getParent();
    owner.removeAllMeasuresFromCrosstab();
    ((JRDesignCrosstabMeasure)getValue()).setName(name);
    owner.addMeasuresToCrosstab();
    propertyChangeSupport.firePropertyChange("name", oldName, name);
  }

  /**
    * { @inheritDoc }
   */
  public String getDescription2() {
    return ((JRCrosstabMeasure)getValue()).getName();
  }

  /**
    * { @inheritDoc }
   */
  public void setValueClass(String className) {
    String oldClass = getValueClass();
    CrosstabMeasureList owner = (CrosstabMeasureList)getParent();
    owner.removeAllMeasuresFromCrosstab();

    JRDesignCrosstabMeasure measure = (JRDesignCrosstabMeasure)getValue();
    measure.setValueClassName(className);
    // A count expression stays java.lang.Object, so only for other calculations is the new value
    // class copied into an existing value expression.
    if (getCalculation4() != JRVariable.CALCULATION_COUNT) {
      JRDesignExpression expression = (JRDesignExpression)measure.getValueExpression();
      if (expression != null)
        expression.setValueClassName(className);
    }

    owner.addMeasuresToCrosstab();
    propertyChangeSupport.firePropertyChange(VALUE_CLASS_PROPERTY, oldClass, className);
  }

  /**
    * { @inheritDoc }
   */
  public String getValueClass() {
    return ((JRCrosstabMeasure)getValue()).getValueClassName();
  }

  /**
    * { @inheritDoc }
   */
  public void setCalculation4(byte calculation) {
    byte oldCalculation = getCalculation4();
    CrosstabMeasureList owner = (CrosstabMeasureList)getParent();
    owner.removeAllMeasuresFromCrosstab();

    JRDesignCrosstabMeasure measure = (JRDesignCrosstabMeasure)getValue();
    measure.setCalculation(calculation);
    // The calculation is read back after it is set. Switching to count retypes an existing
    // expression as java.lang.Object, and any other choice retypes it to the measure's value
    // class. When there is no expression, nothing is retyped.
    if (getCalculation4() == JRVariable.CALCULATION_COUNT) {
      JRDesignExpression expression = (JRDesignExpression)measure.getValueExpression();
      if (expression != null)
        expression.setValueClassName((objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass).getName());
    }
    else {
      JRDesignExpression expression = (JRDesignExpression)measure.getValueExpression();
      if (expression != null)
        expression.setValueClassName(getValueClass());
    }

    owner.addMeasuresToCrosstab();
    propertyChangeSupport.firePropertyChange(CALCULATION_PROPERTY, oldCalculation, calculation);
  }

  /**
    * { @inheritDoc }
   */
  public byte getCalculation4() {
    return ((JRCrosstabMeasure)getValue()).getCalculation();
  }

  /**
    * { @inheritDoc }
   */
  public void setExpression(JRExpression expression) {
    // The expression is not retyped here, because setPropertyValue already built it with the class
    // that matches the calculation.
    JRExpression oldExpression = getExpression();
    CrosstabMeasureList owner = (CrosstabMeasureList)getParent();
    owner.removeAllMeasuresFromCrosstab();
    ((JRDesignCrosstabMeasure)getValue()).setValueExpression(expression);
    owner.addMeasuresToCrosstab();
    propertyChangeSupport.firePropertyChange(EXPRESSION_PROPERTY, oldExpression, expression);
  }

  /**
    * { @inheritDoc }
   */
  public JRExpression getExpression() {
    return ((JRCrosstabMeasure)getValue()).getValueExpression();
  }

  /**
    * { @inheritDoc }
   */
  public void setIncrementerFactoryClass(String className) {
    String oldClass = getIncrementerFactoryClass();
    CrosstabMeasureList owner = (CrosstabMeasureList)getParent();
    owner.removeAllMeasuresFromCrosstab();
    ((JRDesignCrosstabMeasure)getValue()).setIncrementerFactoryClassName(className);
    owner.addMeasuresToCrosstab();
    propertyChangeSupport.firePropertyChange(INCREMENTER_FACTORY_PROPERTY, oldClass, className);
  }

  /**
    * { @inheritDoc }
   */
  public String getIncrementerFactoryClass() {
    return ((JRCrosstabMeasure)getValue()).getIncrementerFactoryClassName();
  }

  /**
    * { @inheritDoc }
   */
  public void setPercentageOf(byte percentageOf) {
    byte oldPercentageOf = getPercentageOf();
    CrosstabMeasureList owner = (CrosstabMeasureList)getParent();
    owner.removeAllMeasuresFromCrosstab();
    ((JRDesignCrosstabMeasure)getValue()).setPercentageOfType(percentageOf);
    owner.addMeasuresToCrosstab();
    propertyChangeSupport.firePropertyChange(PERCENTAGE_OF_PROPERTY, oldPercentageOf, percentageOf);
  }

  /**
    * { @inheritDoc }
   */
  public byte getPercentageOf() {
    return ((JRCrosstabMeasure)getValue()).getPercentageOfType();
  }

  /**
    * { @inheritDoc }
   */
  public void setPercentageCalculatorClass(String className) {
    String oldClass = getPercentageCalculatorClass();
    CrosstabMeasureList owner = (CrosstabMeasureList)getParent();
    owner.removeAllMeasuresFromCrosstab();
    ((JRDesignCrosstabMeasure)getValue()).setPercentageCalculatorClassName(className);
    owner.addMeasuresToCrosstab();
    propertyChangeSupport.firePropertyChange(PERCENTAGE_CALCULATOR_PROPERTY, oldClass, className);
  }

  /**
    * { @inheritDoc }
   */
  public String getPercentageCalculatorClass() {
    return ((JRCrosstabMeasure)getValue()).getPercentageCalculatorClassName();
  }

  
  /**
   * Holds java.lang.Object once it has been loaded; the count handling in setPropertyValue and
   * setCalculation4 fills it on first use.
   */
  public static Class objectClass;

  /**
   * Loads a class by name and turns a ClassNotFoundException into an unchecked
   * NoClassDefFoundError with the same message.
   */
  public static Class loadClass(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
