/*
 * Wraps a subreport parameter as a designer node. It exposes the parameter's name and expression
 * as two property-sheet entries, checks them in visit, and builds a new ownerless node for
 * pasting. Edits arrive through setPropertyValue, which turns the edited text into a name or an
 * expression and passes it to setName or setExpression5. Each of these setters changes the wrapped
 * parameter and then fires a property-change event carrying the old and new values. Renaming also
 * goes through the JRDesignSubreport two levels up the node tree, where the parameter is removed
 * and added again under its new name.
 */
package com.elsanex.designer;

import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.JRSubreportParameter;
import net.sf.jasperreports.engine.design.JRDesignSubreport;
import net.sf.jasperreports.engine.design.JRDesignSubreportParameter;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

/**
 * @exclude
 */
public class BreakEditPart extends DesignNode2 {
    /**
     * Shared by every instance of this class; it is filled on the first getPropertyDescriptors
     * call and reused after that.
     */
    private static IPropertyDescriptor[] propertyDescriptors;
  public static final String SUBREPORT_PARAMETER_CATEGORY = "Subreport Parameter";
  public static final String EXPRESSION_PROPERTY = "expression";

/**
 * @exclude
 */
  public BreakEditPart() {
    // Creates a detached node with no owner around a fresh, empty design parameter.
    this(null, new JRDesignSubreportParameter());
  }

/**
 * @exclude
 */
  public BreakEditPart(SubreportParametersNode owner, JRSubreportParameter parameter) {
    super(owner, parameter);
  }

  /**
  * { @inheritDoc }
   */
  public String getTypeId() {
    return "PARAMETER";
  }

  /**
  * { @inheritDoc }
   */
  public String getDisplayName() {
    return SUBREPORT_PARAMETER_CATEGORY;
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
    // Builds a new ownerless node around the parameter that DesignCopier.copyCrosstabParameter
    // returns for this node's value.
    return new BreakEditPart(null, DesignCopier.copyCrosstabParameter((JRSubreportParameter)getValue()));
  }

  /**
  * { @inheritDoc }
   */
  public void visit(ProblemCollector problems) {
    super.visit(problems);

    // A blank or whitespace-only name gives one error. Only a non-blank name is checked for
    // invalid characters, so at most one name error is reported.
    if (getDescription2() == null || getDescription2().trim().length() == 0)
      problems.addError(this, "Subreport parameter name missing.");
    else if (!NameUtils.isValidName(getDescription2()))
      problems.addError(this, "Subreport parameter name contains invalid characters.");

    JRExpression expression = getExpression5();
    // A missing expression is not an error. An expression that is present is validated and must
    // also carry a value class.
    if (expression != null) {
      validateExpression(problems, expression, "Expression");

      if (expression.getValueClass() == null)
        problems.addError(this, "Class not set for subreport parameter expression : " + getDescription2() + ". Use java.lang.Object class.");
    }
  }

  /**
    * { @inheritDoc }
   */
  public int getTypeCode() {
    return 20;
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
    d.setDescription("The name of the parameter that will be passed when filling the subreport");
    d.setCategory(SUBREPORT_PARAMETER_CATEGORY);
    d.setAlwaysIncompatible(true);
    d.setValidator(new NameCellValidator6());
    list.add(d);

    d = new IdPropertyDescriptor(EXPRESSION_PROPERTY, "Expression");
    d.setDescription("Definition of the expression associated with the subreport parameter");
    d.setCategory(SUBREPORT_PARAMETER_CATEGORY);
    list.add(d);
  }

  /**
    * { @inheritDoc }
   */
  public Object getPropertyValue(Object id) {
    // A null name and a null expression are shown as text for the property sheet; any other id is
    // handled by the superclass.
    if ("name".equals(id))
      return PropertyValueConverter.emptyIfNull(getDescription2());

    if (EXPRESSION_PROPERTY.equals(id))
      return PropertyValueConverter.expressionToText(getExpression5());

    return super.getPropertyValue(id);
  }

  /**
    * { @inheritDoc }
   */
  public void setPropertyValue(Object id, Object value) {
    // Empty text becomes a null name. Expression text becomes an expression typed
    // java.lang.Object; that class is loaded into objectClass on first use and reused afterwards.
    if ("name".equals(id))
      setName(PropertyValueConverter.nullIfEmpty((String)value));
    else if (EXPRESSION_PROPERTY.equals(id))
      setExpression5(PropertyValueConverter.createExpression((String)value, (objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass).getName()));
    else
      super.setPropertyValue(id, value);
  }

  /**
    * { @inheritDoc }
   */
  public void setName(String name) {
    String oldName = getDescription2();

    // The wrapped value must be a design parameter, and the grandparent node's value must be the
    // owning JRDesignSubreport, or these casts throw.
    JRDesignSubreportParameter parameter = (JRDesignSubreportParameter)getValue();
    // The subreport looks up parameters by name, so the parameter is removed under its old name
    // and added again under the new one. If adding fails, the old name is restored, the parameter
    // is added back under it, and the error is rethrown unchecked.
    JRDesignSubreport subreport = (JRDesignSubreport)getParent().getParent().getValue();
    subreport.removeParameter(parameter.getName());
    parameter.setName(name);
    try {
      subreport.addParameter(parameter);
    }
    catch (JRException e) {
      parameter.setName(oldName);
      try {
        subreport.addParameter(parameter);
      }
      catch (JRException restoreError) {
        // The old name was removed just above, so adding it back does not collide.
      }
      throw new DesignRuntimeException(e);
    }

    // This is reached only when the add under the new name succeeded. On failure the exception
    // leaves the method before any event is fired.
    propertyChangeSupport.firePropertyChange("name", oldName, name);
  }

  /**
    * { @inheritDoc }
   */
  public String getDescription2() {
    return ((JRSubreportParameter)getValue()).getName();
  }

  /**
    * { @inheritDoc }
   */
  public void setExpression5(JRExpression expression) {
    // The old expression is read before it is replaced, so the event can carry both values.
    JRExpression oldExpression = getExpression5();
    JRDesignSubreportParameter parameter = (JRDesignSubreportParameter)getValue();
    parameter.setExpression(expression);
    propertyChangeSupport.firePropertyChange(EXPRESSION_PROPERTY, oldExpression, expression);
  }

  /**
    * { @inheritDoc }
   */
  public JRExpression getExpression5() {
    return ((JRSubreportParameter)getValue()).getExpression();
  }

  
  /**
   * Holds java.lang.Object once it has been loaded; the expression setter fills it on first use.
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
