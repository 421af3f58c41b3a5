/*
 * Property sheet node for a report parameter that maps five property ids onto the JasperReports
 * parameter. getPropertyValue converts model values for editors (null to empty, boolean to
 * integer, expression to text), and setPropertyValue converts back before calling a private
 * setter. Each setter reads the old value, updates the model and fires a property change under the
 * same id. validate reports name and value class problems, and the descriptors are built once and
 * shared by all instances.
 */
package com.elsanex.designer;

import java.util.List;

import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignParameter;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

public class ParameterNode extends DesignTreeNode {
  /**
   * Being static, this array is built by the first getPropertyDescriptors call and then returned
   * to every instance.
   */
  private static IPropertyDescriptor[] propertyDescriptors;

  private static String parameterCategory = "Parameter";
  private static String descriptionProperty = "description";
  private static String valueClassProperty = "valueClass";
  private static String isForPromptingProperty = "isForPrompting";
  private static String defaultValueExpressionProperty = "defaultValueExpression";

public ParameterNode() {
  // Starts with no parent, and setName needs one, so the node must be placed in a folder before it
  // is renamed.
  this(null, new JRDesignParameter());
}

public ParameterNode(ParametersFolder parent, JRParameter parameter) {
  super(parent, parameter);
}

public final String getTypeKey() {
  return "PARAMETER";
}

public final String getTypeName() {
  return "Parameter";
}

public final boolean isRemovable() {
  return true;
}

public final DesignNode getSibling() {
  // The copy has no parent and is not added anywhere.
  return new ParameterNode(null, JRDesignCopier.copyParameter((JRParameter) getModel()));
}

protected final void validate(ErrorCollector errorCollector) {
  // A null or whitespace-only name counts as missing and skips the character check; any other name
  // is judged by NameValidator2.
  if (getName2() == null || getName2().trim().length() == 0) {
    errorCollector.add(this, "Parameter name is missing.");
  }
  else if (!NameValidator2.isValidName(getName2())) {
    errorCollector.add(this, "Parameter name contains invalid characters.");
  }

  String valueType;
  if ((valueType = getValueClass()) == null) {
    errorCollector.add(this, "Value class not set for parameter");
  }
  else if (valueType.startsWith("java.")) {
    try {
      Class.forName(valueType);
    }
    catch (ClassNotFoundException e) {
      errorCollector.add(this, "Invalid value class '" + valueType + "' set for parameter : " + getName2());
    }
  }
}

public final int getTypeCode() {
  return 4;
}

public final void accept(DesignVisitor visitor) {
  visitor.visit(this);
}

public final boolean isContainer() {
  return false;
}

public IPropertyDescriptor[] getPropertyDescriptors() {
  if (propertyDescriptors == null) {
    propertyDescriptors = createPropertyDescriptors();
  }
  return propertyDescriptors;
}

protected final void collectPropertyDescriptors(List list) {
	PropertyDescriptor property = null;

  property = new TextPropertyDescriptor("name", "Name");
  property.setDescription("Name of the parameter");
  property.setCategory(parameterCategory);
  // Marking the name always incompatible keeps it off the sheet when several elements are selected
  // at once.
  property.setAlwaysIncompatible(true);
  property.setValidator(new ReportNameValidator());
  list.add(property);

  property = new TextPropertyDescriptor(descriptionProperty, "Description");
  property.setDescription("Can be used to specify a short text description for the parameter " +
                          "and is useful especially when prompting for the user to supply a value for this parameter at runtime");
  property.setCategory(parameterCategory);
  list.add(property);

  property = new ChoicePropertyDescriptor(valueClassProperty, "Value Class", true);
  property.setDescription("Class of the parameter values");
  property.setCategory(parameterCategory);
  list.add(property);

  property = new BooleanPropertyDescriptor(isForPromptingProperty, "For Prompting");
  property.setDescription("Optional flag that might be used by the parent application to prompt the user for the parameter value");
  property.setCategory(parameterCategory);
  list.add(property);

  property = new ExpressionPropertyDescriptor(defaultValueExpressionProperty, "Default Value Expression");
  property.setDescription("Specifies the parameter default value to use when not supplied by the parent application at runtime");
  property.setCategory(parameterCategory);
  list.add(property);
}

public Object getPropertyValue(Object property) {
  if ("name".equals(property)) {
    return PropertyValues.nullToEmpty(getName2());
  }
  else if (descriptionProperty.equals(property)) {
    return PropertyValues.nullToEmpty(getDescription());
  }
  else if (valueClassProperty.equals(property)) {
    return PropertyValues.nullToEmpty(getValueClass());
  }
  else if (isForPromptingProperty.equals(property)) {
    // The flag reaches the editor as an integer, matching intToBoolean in setPropertyValue.
    return PropertyValues.booleanToInteger(isForPrompting());
  }
  else if (defaultValueExpressionProperty.equals(property)) {
    return PropertyValues.expressionText(getDefaultValueExpression());
  }
  else {
    return super.getPropertyValue(property);
  }
}

public void setPropertyValue(Object property, Object value) {
  // The casts fix the value types: String for the text and expression ids and Integer for the
  // prompting flag; any other type throws ClassCastException.
  if ("name".equals(property)) {
    setName(PropertyValues.emptyToNull(((String) value)));
  }
  else if (descriptionProperty.equals(property)) {
    setDescription(PropertyValues.emptyToNull(((String) value)));
  }
  else if (valueClassProperty.equals(property)) {
    setValueClass(PropertyValues.emptyToNull(((String) value)));
  }
  else if (isForPromptingProperty.equals(property)) {
    setForPrompting(PropertyValues.intToBoolean((Integer) value));
  }
  else if (defaultValueExpressionProperty.equals(property)) {
    // The new expression takes the parameter's current value class.
    setDefaultValueExpression(PropertyValues.toExpression((String)value, getValueClass()));
  }
  else {
    super.setPropertyValue(property, value);
  }
}

private void setName(String newName) {
	String oldName = getName2();

  JRDesignParameter parameter = (JRDesignParameter) getModel();
  ParametersFolder parent = (ParametersFolder) getParent();
  // The dataset keys parameters by name, so the folder takes them out of the dataset for the
  // rename and puts them back afterwards; the parent must be a ParametersFolder.
  parent.removeAllParametersFromDataset();

  parameter.setName(newName);

  parent.addParametersToDataset();
	// PropertyChangeSupport skips the event when old and new values are equal and non-null, so
	// renaming to the same name notifies no listener even though the dataset was rebuilt.
	propertyChangeSupport.firePropertyChange("name", oldName, newName);
}

public final String getName2() {
  return ((JRParameter) getModel()).getName();
}

private void setDescription(String description) {
	String oldDescription = getDescription();

  ((JRDesignParameter) getModel()).setDescription(description);
	propertyChangeSupport.firePropertyChange(descriptionProperty, oldDescription, description);
}

private String getDescription() {
  return ((JRParameter) getModel()).getDescription();
}

private void setValueClass(String newValueClass) {
	String oldValueClass = getValueClass();

  // update default value expression class before parameter class
  JRDesignExpression defaultExp;
  // The default expression must be a JRDesignExpression; when there is none, only the parameter's
  // class changes.
  if ((defaultExp = (JRDesignExpression) getDefaultValueExpression()) != null) {
    defaultExp.setValueClassName(newValueClass);
  }
  ((JRDesignParameter) getModel()).setValueClassName(newValueClass);
	propertyChangeSupport.firePropertyChange(valueClassProperty, oldValueClass, newValueClass);
}

public final String getValueClass() {
  return ((JRParameter) getModel()).getValueClassName();
}

private void setForPrompting(boolean forPrompting) {
	boolean oldForPrompting = isForPrompting();

  ((JRDesignParameter) getModel()).setForPrompting(forPrompting);
	// The booleans are boxed for the event, so an unchanged flag fires nothing.
	propertyChangeSupport.firePropertyChange(isForPromptingProperty, oldForPrompting, forPrompting);
}

private boolean isForPrompting() {
  return ((JRParameter) getModel()).isForPrompting();
}

private void setDefaultValueExpression(JRExpression expression) {
	JRExpression oldDefaultValueExpression = getDefaultValueExpression();

  ((JRDesignParameter) getModel()).setDefaultValueExpression(expression);
	propertyChangeSupport.firePropertyChange(defaultValueExpressionProperty, oldDefaultValueExpression, expression);
}

private JRExpression getDefaultValueExpression() {
  return ((JRParameter) getModel()).getDefaultValueExpression();
}

}
