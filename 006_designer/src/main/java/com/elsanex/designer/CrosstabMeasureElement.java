/*
 * Wraps a JasperReports crosstab measure as a node in the design tree and shows seven of its
 * settings in the property sheet: name, value class, calculation, value expression, incrementer
 * factory class, percentage type and percentage calculator class. getPropertyValue and
 * setPropertyValue convert between sheet values (strings and combo indexes) and the model. Each
 * private setter goes through the parent MeasuresFolder: it removes the measures from the
 * crosstab, changes the model, adds them back and then fires a property change. Because the
 * setters call into the parent, they need that parent to be a non-null MeasuresFolder. validate
 * reports missing or inconsistent settings to an ErrorCollector.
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

public class CrosstabMeasureElement extends DesignTreeNode
{

  /**
   * Builds a node over a new, empty design measure with no parent folder.
   */
  public CrosstabMeasureElement() {
    this(null, new JRDesignCrosstabMeasure());
  }

  public CrosstabMeasureElement(MeasuresFolder parent, JRCrosstabMeasure model)
  {
    super(parent, model);
  }

  public final String getTypeKey()
  { return "VARIABLE"; }

  public final int getTypeCode()
  { return 35; }

  public final String getTypeName()
  { return "Measure"; }

  public final void accept(DesignVisitor visitor)
  { visitor.accepts(this); }

  public final boolean isContainer()
  { return false; }

  @Override
  public final boolean isRemovable()
  { return true; }
  
  /**
   * The sibling gets a JRDesignCopier copy of this measure's model and no parent, so editing the
   * sibling does not touch this node's model.
   */
  @Override
  public final DesignNode getSibling()
  { return new CrosstabMeasureElement(null, JRDesignCopier.copyCrosstabMeasure((JRCrosstabMeasure)getModel())); }

  @Override
  protected final void validate(ErrorCollector collector)
  {
    // A name that is null or only whitespace is reported as missing, and NameValidator2 is then
    // not consulted; any other name must pass NameValidator2.
    if ((getName2() == null) || (getName2().trim().length() == 0))
      collector.addError(this, "Measure name is missing.");
    else if (!NameValidator2.isValidName(getName2()))
      collector.addError(this, "Measure name contains invalid characters.");

    String className = getValueClassName();
    Class valueClass = null;
    // Only names starting with "java." are loaded. For example, "java.math.BigDecimal" is
    // resolved, while a name such as "my.pkg.Money" leaves valueClass null, which also skips the
    // percentage calculator check further down.
    if ((className != null) && (className.startsWith("java.")))
    {
      try
      {
        valueClass = Class.forName(className);
      }
      catch (ClassNotFoundException e)
      {
        collector.addError(this, "Invalid value class '" + className + "' set for measure : " + getName2());
      }
    }
    // The expression is checked only when a value class is set, so a measure missing both reports
    // just the value class error.
    if (className == null)
      collector.addError(this, "Value class not set for measure : " + getName2());
    else
    {
      JRExpression expr;
      if ((expr = getExpression()) != null)
        validateExpression(collector, expr, "Expression");
      else
        collector.addError(this, "Value expression is required for measure : " + getName2());
    }
    // A calculator class is demanded only when a percentage type is chosen, the value class was
    // actually loaded above, and JRPercentageCalculatorFactory has no built-in calculator for that
    // class.
    if (getPercentageOfType() != JRCrosstabMeasure.PERCENTAGE_TYPE_NONE)
      if ((getPercentageCalculatorClassName() == null) && (valueClass != null) && (!JRPercentageCalculatorFactory.hasBuiltInCalculator(valueClass)))
        collector.addError(this, "Percentage calculator class must be specified for measure : " + getName2());
  }

  // Property Descriptors
  private static IPropertyDescriptor[] descriptorCache;

  /**
   * The descriptor array is kept in a static field on the first call, and that same array is
   * returned to every instance afterwards.
   */
  @Override
  public IPropertyDescriptor[] getPropertyDescriptors()
  {
    if (descriptorCache == null)
      descriptorCache = createPropertyDescriptors();
    return descriptorCache;
  }

  private static String categoryName = "Measure";

  /**
   * calculationLabels and calculationCodes are parallel arrays. Combo index i is shown as
   * calculationLabels[i] and stored as calculationCodes[i], so both arrays must be reordered
   * together.
   */
  private static String[] calculationLabels = new String[] {
    "Nothing", "Count", "Distinct Count", "Sum", "Average",
    "Lowest", "Highest", "Standard Deviation", "Variance", "First" };
  /**
   * calculationIndexes, below, is the reverse mapping, indexed by calculation code. For example,
   * entry 10 holds 2, so code 10 is displayed as "Distinct Count". The table covers codes 0 to 10
   * only.
   */
  private static byte[] calculationCodes = new byte[] {
    JRVariable.CALCULATION_NOTHING, JRVariable.CALCULATION_COUNT, JRVariable.CALCULATION_DISTINCT_COUNT, JRVariable.CALCULATION_SUM, JRVariable.CALCULATION_AVERAGE,
    JRVariable.CALCULATION_LOWEST, JRVariable.CALCULATION_HIGHEST, JRVariable.CALCULATION_STANDARD_DEVIATION, JRVariable.CALCULATION_VARIANCE, JRVariable.CALCULATION_FIRST };
  // label index for each calculation code, -1 where no label exists
  private static int[] calculationIndexes = new int[] {
    0, 1, 3, 4, 5, 6, 7, 8, -1, 9, 2 };

  /**
   * The combo index is passed through as the percentage type byte in both directions, with no
   * lookup table, so the label order must match the percentage type codes.
   */
  private static String[] percentageOfLabels = new String[] { "None", "Grand Total" };

  /**
   * These ids are shared by the descriptors, getPropertyValue, setPropertyValue and the fired
   * change events, so a renamed id must change in all four places at once.
   */
  private static String valueClassProperty = "valueClass";
  private static String calculationProperty = "calculation";
  private static String expressionProperty = "expression";
  private static String incrementerFactoryClassProperty = "incrementerFactoryClass";
  private static String percentageOfProperty = "percentageOf";
  private static String percentageCalculatorClassProperty = "percentageCalculatorClass";

  /**
   * Descriptors are added in the order the sheet lists them, all under the "Measure" category.
   */
  @Override
  protected final void collectPropertyDescriptors(List descriptors)
  {
    TextPropertyDescriptor namePropertyDescriptor;
    namePropertyDescriptor = new TextPropertyDescriptor("name", "Name");
    namePropertyDescriptor.setDescription("Name of the measure");
    namePropertyDescriptor.setCategory(categoryName);
    // With setAlwaysIncompatible(true), the name row is hidden when several elements are selected,
    // so two measures can never be given the same name in one edit.
    namePropertyDescriptor.setAlwaysIncompatible(true);
    namePropertyDescriptor.setValidator(new NameCellValidator2());
    descriptors.add(namePropertyDescriptor);

    ChoicePropertyDescriptor valueClassPropertyDescriptor;
    valueClassPropertyDescriptor = new ChoicePropertyDescriptor(valueClassProperty, "Value Class", true);
    valueClassPropertyDescriptor.setDescription("Class of the measure values");
    valueClassPropertyDescriptor.setCategory(categoryName);
    descriptors.add(valueClassPropertyDescriptor);

    ComboBoxPropertyDescriptor calculationPropertyDescriptor;
    calculationPropertyDescriptor = new ComboBoxPropertyDescriptor(calculationProperty, "Calculation", calculationLabels);
    calculationPropertyDescriptor.setDescription("Calculation to perform on the measure values");
    calculationPropertyDescriptor.setLabelProvider(new StringArrayLabelProvider2(calculationLabels));
    calculationPropertyDescriptor.setCategory(categoryName);
    descriptors.add(calculationPropertyDescriptor);

    ExpressionPropertyDescriptor expressionPropertyDescriptor;
    expressionPropertyDescriptor = new ExpressionPropertyDescriptor(expressionProperty, "Value Expression");
    expressionPropertyDescriptor.setDescription("Definition of the expression associated with the measure");
    expressionPropertyDescriptor.setCategory(categoryName);
    descriptors.add(expressionPropertyDescriptor);

    TextPropertyDescriptor incrementerFactoryClassPropertyDescriptor;
    incrementerFactoryClassPropertyDescriptor = new TextPropertyDescriptor(incrementerFactoryClassProperty, "Incrementer Factory Class");
    incrementerFactoryClassPropertyDescriptor.setDescription("Class name of the incrementer factory that provides a custom incrementation for the measure.");
    incrementerFactoryClassPropertyDescriptor.setCategory(categoryName);
    incrementerFactoryClassPropertyDescriptor.setValidator(new InputValidator(false));
    descriptors.add(incrementerFactoryClassPropertyDescriptor);

    ComboBoxPropertyDescriptor percentageOfPropertyDescriptor;
    percentageOfPropertyDescriptor = new ComboBoxPropertyDescriptor(percentageOfProperty, "Percentage Of", percentageOfLabels);
    percentageOfPropertyDescriptor.setDescription("The percentage calculation type performed on the measure");
    percentageOfPropertyDescriptor.setLabelProvider(new StringArrayLabelProvider2(percentageOfLabels));
    percentageOfPropertyDescriptor.setCategory(categoryName);
    descriptors.add(percentageOfPropertyDescriptor);

    TextPropertyDescriptor percentageCalculatorClassPropertyDescriptor;
    percentageCalculatorClassPropertyDescriptor = new TextPropertyDescriptor(percentageCalculatorClassProperty, "Percentage Calculator Class");
    percentageCalculatorClassPropertyDescriptor.setDescription("Class name of the percentage calculator that provides a custom percentage calculation for the measure.");
    percentageCalculatorClassPropertyDescriptor.setCategory(categoryName);
    percentageCalculatorClassPropertyDescriptor.setValidator(new InputValidator(false));
    descriptors.add(percentageCalculatorClassPropertyDescriptor);
  }

  // Property Values
  @Override
  public Object getPropertyValue(Object id)
  {
    // Text properties come back as "" instead of null for the cell editors. The calculation code
    // is turned into its combo index through calculationIndexes, and the percentage type is
    // returned as an Integer index.
    if ("name".equals(id))
      return PropertyValues.nullToEmpty(getName2());
    else if (valueClassProperty.equals(id))
      return PropertyValues.nullToEmpty(getValueClassName());
    else if (calculationProperty.equals(id))
      return new Integer(calculationIndexes[getCalculation()]);
    else if (expressionProperty.equals(id))
      return PropertyValues.expressionText(getExpression());
    else if (incrementerFactoryClassProperty.equals(id))
      return PropertyValues.nullToEmpty(getIncrementerFactoryClassName());
    else if (percentageOfProperty.equals(id))
      return new Integer(getPercentageOfType());
    else if (percentageCalculatorClassProperty.equals(id))
      return PropertyValues.nullToEmpty(getPercentageCalculatorClassName());
    else
      return super.getPropertyValue(id);
  }

  @Override
  public void setPropertyValue(Object id, Object value)
  {
    // Empty strings from text cells become null, so clearing a cell unsets the model value. Combo
    // values arrive as Integer indexes and are turned back into model bytes.
    if ("name".equals(id))
      setName(PropertyValues.emptyToNull((String)value));
    else if (valueClassProperty.equals(id))
      setValueClassName(PropertyValues.emptyToNull((String)value));
    else if (calculationProperty.equals(id))
      setCalculation(calculationCodes[((Integer)value).intValue()]);
    else if (expressionProperty.equals(id))
    {
      // The expression type follows the same rule as setCalculation: Object for count, otherwise
      // the measure's value class.
      JRExpression expr = PropertyValues.toExpression((String)value, getCalculation() == JRVariable.CALCULATION_COUNT ? Object.class.getName() : getValueClassName());
      // The expression has already been typed above, so setExpression stores it as given.
      setExpression(expr);
    }
    else if (incrementerFactoryClassProperty.equals(id))
      setIncrementerFactoryClassName(PropertyValues.emptyToNull((String)value));
    else if (percentageOfProperty.equals(id))
      setPercentageOfType(((Integer)value).byteValue());
    else if (percentageCalculatorClassProperty.equals(id))
      setPercentageCalculatorClassName(PropertyValues.emptyToNull((String)value));
    else
      super.setPropertyValue(id, value);
  }

  /**
   * Every setter below follows the same order: record the old value, remove the folder's measures
   * from the crosstab, change the model, add them back, then fire the event with the old and new
   * values. Listeners therefore see the change only after the crosstab holds the updated measure
   * again.
   */
  private void setName(String name)
  {
    String oldName = getName2();
    MeasuresFolder folder = (MeasuresFolder)getParent();
    folder.removeMeasuresFromCrosstab();
    ((JRDesignCrosstabMeasure)getModel()).setName(name);
    folder.addMeasuresToCrosstab();
    propertyChangeSupport.firePropertyChange("name", oldName, name);
  }

  @Override
  public final String getName2()
  { return ((JRCrosstabMeasure)getModel()).getName(); } 

  /**
   * Besides the measure itself, this also retypes an existing value expression to the new class
   * unless the calculation is count. In that case the expression keeps java.lang.Object.
   */
  private void setValueClassName(String valueClassName)
  {
    String oldValue = getValueClassName();
    MeasuresFolder folder = (MeasuresFolder)getParent();
    folder.removeMeasuresFromCrosstab();
    ((JRDesignCrosstabMeasure)getModel()).setValueClassName(valueClassName);
    // update expression class unless calculation is count
    if (getCalculation() != JRVariable.CALCULATION_COUNT)
    {
      JRDesignExpression expr = (JRDesignExpression)getExpression();
      if (expr != null)
        expr.setValueClassName(valueClassName);
    }
    folder.addMeasuresToCrosstab();
    propertyChangeSupport.firePropertyChange(valueClassProperty, oldValue, valueClassName);
  }

  private String getValueClassName()
  { return ((JRCrosstabMeasure)getModel()).getValueClassName(); }

  /**
   * Retypes an existing expression to match the new calculation. For example, switching a
   * java.lang.Integer measure from Sum to Count sets the expression to java.lang.Object, and
   * switching back to Sum restores java.lang.Integer from the value class.
   */
  private void setCalculation(byte calculation)
  {
    byte oldCalculation = getCalculation();
    MeasuresFolder folder = (MeasuresFolder)getParent();
    folder.removeMeasuresFromCrosstab();
    ((JRDesignCrosstabMeasure)getModel()).setCalculation(calculation);
    // expression class is Object for count, otherwise the value class
    if (getCalculation() == JRVariable.CALCULATION_COUNT)
    {
      JRDesignExpression expr = (JRDesignExpression)getExpression();
      if (expr != null)
        expr.setValueClassName(Object.class.getName());
    }
    else
    {
      JRDesignExpression expr = (JRDesignExpression)getExpression();
      if (expr != null)
        expr.setValueClassName(getValueClassName());
    }
    folder.addMeasuresToCrosstab();
    propertyChangeSupport.firePropertyChange(calculationProperty, oldCalculation, calculation);
  }

  private byte getCalculation()
  { return ((JRCrosstabMeasure)getModel()).getCalculation(); }

  /**
   * Replaces the whole expression object; the caller is responsible for its value class.
   */
  private void setExpression(JRExpression expression)
  {
    JRExpression oldExpression = getExpression();
    MeasuresFolder folder = (MeasuresFolder)getParent();
    folder.removeMeasuresFromCrosstab();
    ((JRDesignCrosstabMeasure)getModel()).setValueExpression(expression);
    folder.addMeasuresToCrosstab();
    propertyChangeSupport.firePropertyChange(expressionProperty, oldExpression, expression);
  }

  private JRExpression getExpression()
  { return ((JRCrosstabMeasure)getModel()).getValueExpression(); }

  private void setIncrementerFactoryClassName(String incrementerFactoryClassName)
  {
    String oldValue = getIncrementerFactoryClassName();
    MeasuresFolder folder = (MeasuresFolder)getParent();
    folder.removeMeasuresFromCrosstab();
    ((JRDesignCrosstabMeasure)getModel()).setIncrementerFactoryClassName(incrementerFactoryClassName);
    folder.addMeasuresToCrosstab();
    propertyChangeSupport.firePropertyChange(incrementerFactoryClassProperty, oldValue, incrementerFactoryClassName);
  }

  private String getIncrementerFactoryClassName()
  { return ((JRCrosstabMeasure)getModel()).getIncrementerFactoryClassName(); }

  /**
   * The byte comes straight from the combo index (see percentageOfLabels), and validate checks it
   * against the percentage calculator class.
   */
  private void setPercentageOfType(byte percentageOfType)
  {
    byte oldValue = getPercentageOfType();
    MeasuresFolder folder = (MeasuresFolder)getParent();
    folder.removeMeasuresFromCrosstab();
    ((JRDesignCrosstabMeasure)getModel()).setPercentageOfType(percentageOfType);
    folder.addMeasuresToCrosstab();
    propertyChangeSupport.firePropertyChange(percentageOfProperty, oldValue, percentageOfType);
  }

  private byte getPercentageOfType()
  { return ((JRCrosstabMeasure)getModel()).getPercentageOfType(); }

  private void setPercentageCalculatorClassName(String percentageCalculatorClassName)
  {
    String oldValue = getPercentageCalculatorClassName();
    MeasuresFolder folder = (MeasuresFolder)getParent();
    folder.removeMeasuresFromCrosstab();
    ((JRDesignCrosstabMeasure)getModel()).setPercentageCalculatorClassName(percentageCalculatorClassName);
    folder.addMeasuresToCrosstab();
    propertyChangeSupport.firePropertyChange(percentageCalculatorClassProperty, oldValue, percentageCalculatorClassName);
  }

  private String getPercentageCalculatorClassName()
  { return ((JRCrosstabMeasure)getModel()).getPercentageCalculatorClassName(); }

}
