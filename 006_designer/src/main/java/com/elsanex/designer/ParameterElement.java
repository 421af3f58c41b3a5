/*
 * Design-tree node that wraps a JasperReports crosstab parameter and exposes its name, value class
 * and value expression to the property sheet. Getters read straight from the wrapped model, and
 * the private setters write to it and then fire a property change with the old and new values. The
 * property descriptors are built once and cached in a static array shared by all instances.
 * validate reports a missing or badly formed name, a missing or unloadable java.* value class, and
 * problems in the value expression against the owner's dataset.
 */
package com.elsanex.designer;

import java.util.List;

import net.sf.jasperreports.crosstabs.JRCrosstabParameter;
import net.sf.jasperreports.crosstabs.design.JRDesignCrosstabParameter;
import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.design.JRDesignExpression;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

public class ParameterElement extends DesignTreeNode {

    /**
     * Filled lazily by getPropertyDescriptors and then shared by every instance.
     */
    private static IPropertyDescriptor[] propertyDescriptors;

    private static String CATEGORY = "Parameter";

    private static String VALUE_CLASS_PROPERTY = "valueClass";

    private static String VALUE_EXPRESSION_PROPERTY = "valueExpression";

    /**
     * Creates a node with no parent around a fresh, empty design parameter.
     */
    public ParameterElement() {
        this(null, new JRDesignCrosstabParameter());
    }

    public ParameterElement(ParameterContainer parent, JRCrosstabParameter designParameter) {
        super(parent, designParameter);
    }

    public final String getTypeKey() {
        return "PARAMETER";
    }

    public final int getTypeCode() {
        return 37;
    }

    public final String getTypeName() {
        return "Parameter";
    }

    public final void accept(DesignVisitor visitor) {
        visitor.accepts(this);
    }

    public final boolean isContainer() {
        return false;
    }

    @Override
    public final boolean isRemovable() {
        return true;
    }

    @Override
    public final DesignNode copy() {
        // Copies the wrapped parameter with JRDesignCopier and leaves the new node without a
        // parent, so that a caller can attach it elsewhere.
        return new ParameterElement(null, JRDesignCopier
                .copyCrosstabParameter((JRCrosstabParameter) getModel()));
    }

    @Override
    protected final void validate(ErrorCollector collector) {
        // Name
        if (getName2() == null || getName2().trim().length() == 0) {
            // A null name and a name of only whitespace are both reported as missing; the
            // character check runs only on names that are present.
            collector.addError(this, "Parameter name is missing.");
        } else if (!NameValidator2.isValidName(getName2())) {
            collector.addError(this, "Parameter name contains invalid characters.");
        }
        // Value Class
        String valueClass = getValueClass();
        if (valueClass == null) {
            collector.addError(this, "Value class not set for parameter");
        } else if (valueClass.startsWith("java.")) {
            try {
                Class.forName(valueClass);
            } catch (ClassNotFoundException e) {
                collector.addError(this, "Invalid value class '" + valueClass
                        + "' set for parameter : " + getName2());
            }
        }
        // Value Expression
        validateExpressionInDataset(collector, collector.getOwner().getDesignDataset(),
                getValueExpression(), "Value Expression");
    }

    @Override
    public IPropertyDescriptor[] getPropertyDescriptors() {
        // The first call fills the shared cache, and every later call returns that same array.
        if (propertyDescriptors == null) {
            propertyDescriptors = createPropertyDescriptors();
        }
        return propertyDescriptors;
    }

    @Override
    protected final void collectPropertyDescriptors(List list) {
        // Name
        PropertyDescriptor descriptor = new TextPropertyDescriptor("name", "Name");
        descriptor.setDescription("Name of the parameter");
        descriptor.setCategory(CATEGORY);
        // In the Eclipse properties view this keeps the name out of multi-selection editing, since
        // each parameter needs its own name.
        descriptor.setAlwaysIncompatible(true);
        descriptor.setValidator(new ComponentNameValidator());
        list.add(descriptor);
        // Value Class
        descriptor = new ChoicePropertyDescriptor(VALUE_CLASS_PROPERTY, "Value Class", true);
        descriptor.setDescription("Class of the parameter values");
        descriptor.setCategory(CATEGORY);
        list.add(descriptor);
        // Value Expression
        descriptor = new ExpressionPropertyDescriptor(VALUE_EXPRESSION_PROPERTY, "Value Expression");
        descriptor.setDescription("Specifies the parameter value");
        descriptor.setCategory(CATEGORY);
        list.add(descriptor);
    }

    @Override
    public Object getPropertyValue(Object propertyId) {
        // A null name or value class is shown as an empty string, and the expression is shown as
        // its text.
        if ("name".equals(propertyId)) {
            return PropertyValues.nullToEmpty(getName2());
        } else if (VALUE_CLASS_PROPERTY.equals(propertyId)) {
            return PropertyValues.nullToEmpty(getValueClass());
        } else if (VALUE_EXPRESSION_PROPERTY.equals(propertyId)) {
            return PropertyValues.expressionText(getValueExpression());
        }
        return super.getPropertyValue(propertyId);
    }

    @Override
    public void setPropertyValue(Object propertyId, Object value) {
        // The inverse of getPropertyValue: empty strings are stored as null, and expression text
        // is turned back into an expression typed with the current value class.
        if ("name".equals(propertyId)) {
            setName(PropertyValues.emptyToNull((String) value));
        } else if (VALUE_CLASS_PROPERTY.equals(propertyId)) {
            setValueClass(PropertyValues.emptyToNull((String) value));
        } else if (VALUE_EXPRESSION_PROPERTY.equals(propertyId)) {
            setValueExpression(PropertyValues.toExpression((String) value, getValueClass()));
        } else {
            super.setPropertyValue(propertyId, value);
        }
    }

    /**
     * The rename happens between removing all parameters from the parent's crosstab and adding
     * them back, so the crosstab receives the parameter again under its new name. The parent must
     * be a ParameterContainer.
     */
    private void setName(String name) {
        String old = getName2();
        JRDesignCrosstabParameter param = (JRDesignCrosstabParameter) getModel();
        ParameterContainer parent = (ParameterContainer) getParent();
        parent.removeAllParameters();
        param.setName(name);
        parent.addParametersToCrosstab();
        // The event goes out after the model changes. As usual with PropertyChangeSupport, no
        // event is fired when the old and new names are equal and non-null.
        propertyChangeSupport.firePropertyChange("name", old, name);
    }

    @Override
    public final String getName2() {
        return ((JRCrosstabParameter) getModel()).getName();
    }

    /**
     * Keeps the expression's value class in step with the parameter's. When there is no
     * expression, only the parameter's value class changes.
     */
    private void setValueClass(String valueClass) {
        String old = getValueClass();
        JRDesignExpression contents = (JRDesignExpression) getValueExpression();
        if (contents != null) {
            contents.setValueClassName(valueClass);
        }
        ((JRDesignCrosstabParameter) getModel()).setValueClassName(valueClass);
        propertyChangeSupport.firePropertyChange(VALUE_CLASS_PROPERTY, old, valueClass);
    }

    private String getValueClass() {
        return ((JRCrosstabParameter) getModel()).getValueClassName();
    }

    private void setValueExpression(JRExpression expression) {
        JRExpression old = getValueExpression();
        ((JRDesignCrosstabParameter) getModel()).setExpression(expression);
        propertyChangeSupport.firePropertyChange(VALUE_EXPRESSION_PROPERTY, old, expression);
    }

    private JRExpression getValueExpression() {
        return ((JRCrosstabParameter) getModel()).getExpression();
    }

}
