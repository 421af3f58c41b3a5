/*
 * Presents a JasperReports subreport parameter as a designer tree node with two editable
 * properties, name and expression. Renaming goes through the owning subreport, found two levels up
 * the parent chain, because the subreport keys its parameters by name. The parameter is removed,
 * renamed and added back, and a name already used by another parameter is rejected. Each setter
 * updates the model and then fires a property change with the old and new values. Validation
 * reports a missing or invalid name and checks any expression, including whether its value class
 * is set.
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
 * Node implementation for Subreport Parameters.
 */
public class SubreportParameterNode
        extends DesignTreeNode{
    /**
     * Shared by all subreport parameter nodes and built once, on the first call to
     * getPropertyDescriptors.
     */
    private static IPropertyDescriptor[] propertyDescriptors;
    private final static String subreportCategory = "Subreport Parameter";

    /**
     * These keys are both the descriptor ids and the keys matched in getPropertyValue and
     * setPropertyValue, so they must stay in step.
     */
    private static String namePropertyId = "name";
    private final static String expressionPropertyId = "expression";

    public SubreportParameterNode() {
        // Starts with an empty parameter and no parent folder.
        super(null, new JRDesignSubreportParameter());
    }

    public SubreportParameterNode(SubreportParametersFolder parent, JRSubreportParameter subreportParameter) {
        super(parent, subreportParameter);
    }

    public final String getTypeKey() {
        return "PARAMETER";
    }

    public final String getTypeName() {
        return "Subreport Parameter";
    }

    @Override
    public final boolean isRemovable() {
        return true;
    }

    @Override
    public final DesignNode getSibling() {
        return new SubreportParameterNode(null,
                JRDesignCopier.copySubreportParameter((JRSubreportParameter) getModel()));
    }

    @Override
    protected final void validate(ErrorCollector errors) {
        super.validate(errors);

        String name = getName2();
        // The blank check comes first, so a name such as "  " gets only the "missing" error and is
        // never passed to NameValidator2.
        if (name == null || name.trim().length() == 0) {
            errors.addError(this, "Subreport parameter name missing.");
        }
        else {
            if (!NameValidator2.isValidName(name)) {
                errors.addError(this,
                        "Subreport parameter name contains invalid characters.");
            }
        }

        JRExpression expression = getExpression();
        // A parameter without an expression is accepted; only an expression that is present is
        // validated.
        if (expression != null) {
            validateExpression(errors, expression, "Expression");
            Class valueClass = expression.getValueClass();
            // An expression without a value class is reported, and the message names the
            // parameter.
            if (valueClass == null) {
                errors.addError(this,
                        "Class not set for subreport parameter expression : "
                        + name + ". Use java.lang.Object class.");
            }
        }
    }

    public final int getTypeCode() {
        return 20;
    }

    public final void accept(DesignVisitor visitor) {
        visitor.visit(this);
    }

    public final boolean isChildable() {
        return false;
    }

    @Override
    public IPropertyDescriptor[] getPropertyDescriptors() {
        if (propertyDescriptors == null) {
            propertyDescriptors = createPropertyDescriptors();
        }
        return propertyDescriptors;
    }

    @Override
    protected final void collectPropertyDescriptors(List descriptors) {
        PropertyDescriptor descriptor;

        descriptor = new TextPropertyDescriptor(namePropertyId, "Name");
        descriptor.setDescription(
                "The name of the parameter that will be passed when filling the subreport");
        descriptor.setCategory(subreportCategory);
        // In the Eclipse property sheet, an always-incompatible descriptor is hidden when several
        // elements are selected, so names are edited one parameter at a time.
        descriptor.setAlwaysIncompatible(true);
        descriptor.setValidator(new StyleNameValidator());
        descriptors.add(descriptor);

        descriptor = new ExpressionPropertyDescriptor(expressionPropertyId,
                "Expression");
        descriptor.setDescription(
                "Definition of the expression associated with the subreport parameter");
        descriptor.setCategory(subreportCategory);
        descriptors.add(descriptor);

    }

    @Override
    public Object getPropertyValue(Object key) {
        if (namePropertyId.equals(key)) {
            // A null name is shown as an empty string.
            return PropertyValues.nullToEmpty(getName2());
        }
        if (expressionPropertyId.equals(key)) {
            return PropertyValues.expressionText(getExpression());
        }

        return super.getPropertyValue(key);
    }

    @Override
    public void setPropertyValue(Object key, Object value) {
        if (namePropertyId.equals(key)) {
            // Clearing the name field stores a null name rather than "".
            String newValue = PropertyValues.emptyToNull((String) value);
            setParameterName(newValue);
        }
        else if (expressionPropertyId.equals(key)) {
            // Typed as java.lang.Object. Empty text gives a null expression, which removes the
            // parameter's expression.
            JRExpression newValue = PropertyValues.toExpression(
                    (String) value, Object.class.getName());
            setParameterExpression(newValue);
        }
        else {
            super.setPropertyValue(key, value);
        }
    }

    private void setParameterName(String name) {
        String oldValue = getName2();

        JRDesignSubreportParameter parameter =
                (JRDesignSubreportParameter) getModel();
        // Name of parameter is its identifier so to change name we have to
        // remove parameter from subreport and add again with new name.
        JRDesignSubreport subreport
                = (JRDesignSubreport) getParent().getParent().getModel();
        // The duplicate check is skipped for a null name or an unchanged name. For example, with
        // parameters "a" and "b", renaming "a" to "b" throws, while re-entering "a" passes.
        if (name != null && !name.equals(oldValue)
                && subreport.getParametersMap().containsKey(name)) {
            throw new ChainedRuntimeException(new JRException(
                    "Duplicate declaration of subreport parameter : " + name));
        }
        // Removal uses the old name before setName runs. Removing after the rename would look up
        // the new name and leave the old map entry in place.
        subreport.removeParameter(parameter.getName());
        parameter.setName(name);
        try {
            // addParameter declares JRException, so any failure is rethrown unchecked.
            subreport.addParameter(parameter);
        }
        catch (JRException e) {
            // Wrapped since this method does not declare the checked exception.
            throw new ChainedRuntimeException(e);
        }

        // The event is fired only after the parameter has been re-added; a thrown exception skips
        // it.
        propertyChangeSupport.firePropertyChange(namePropertyId, oldValue,
                name);
    }

    @Override
    public final String getName2() {
        return ((JRSubreportParameter) getModel()).getName();
    }

    private void setParameterExpression(JRExpression expression) {
        // The old expression is read before the model is changed so that the event carries both
        // values.
        JRExpression oldValue = getExpression();
        ((JRDesignSubreportParameter) getModel()).setExpression(expression);
        propertyChangeSupport.firePropertyChange(expressionPropertyId,
                oldValue, expression);
    }

    /**
     * Used by validate and getPropertyValue, and may return null when no expression is set.
     */
    public final JRExpression getExpression() {
        return ((JRSubreportParameter) getModel()).getExpression();
    }
}
