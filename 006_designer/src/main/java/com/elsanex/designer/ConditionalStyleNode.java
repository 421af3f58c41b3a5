/*
 * Wraps a JasperReports conditional style as a designer node and adds a boolean condition
 * expression on top of the style properties handled by StyleProperties. The property sheet reads
 * and writes the condition through getPropertyValue and setPropertyValue. These route the
 * "condition" key here and pass every other key to the superclass. Setting the condition updates
 * the model and fires change events for both the condition and the node name, because getName2
 * shows the condition text. Validation checks the expression with the collector in condition mode
 * and reports a missing condition as an error.
 */
package com.elsanex.designer;

import java.util.List;

import net.sf.jasperreports.engine.JRConditionalStyle;
import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.design.JRDesignConditionalStyle;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Implementation of Node for Conditional Style Resources.
 * 
 */
public class ConditionalStyleNode extends StyleProperties {

    /**
     * Built on the first call to getPropertyDescriptors and then reused by every conditional style
     * node, so the descriptors cannot reflect any one node's state.
     */
    private static IPropertyDescriptor[] propertyDescriptors;
    private final static String category = "Conditional Style";

    private static String conditionPropertyId = "condition";

    /**
     * Creates a conditional style node with a new conditional style model.
     */
    public ConditionalStyleNode() {
        // No owning style is given, and the new model has no condition, so validate reports it
        // until a condition is set.
        super(null, new JRDesignConditionalStyle());
    }

    /**
     * Creates a conditional style node with a given conditional style model
     * and a style that the set of conditional styles is associated with.
     * @param style Style the conditional style belongs to.
     * @param model Conditional style.
     */
    public ConditionalStyleNode(ReportStyle style, JRConditionalStyle model) {
        super(style, model);
    }

    private static JRDesignConditionalStyle createStyle() {
        return new JRDesignConditionalStyle();
    }

    public final String getTypeKey() {
        return "CONDITIONAL_STYLE";
    }

    public final int getTypeCode() {
        return 29;
    }

    public final String getTypeName() {
        return "Conditional Style";
    }

    public final void accept(DesignVisitor visitor) {
        visitor.visit(this);
    }

    public final boolean isChildable() {
        return false;
    }

    @Override
    protected final void validate(ErrorCollector validator) {
        // The condition-mode flag is set only around the expression check and cleared right after,
        // so the other checks on the collector run outside condition mode.
        super.validate(validator);

        validator.setValidatingCondition(true);
        validateExpression(validator, getConditionExpression(), "Condition Expression");
        validator.setValidatingCondition(false);

        // A missing condition is reported as an error regardless of what the expression check
        // found.
        if (getConditionExpression() == null) {
            validator.addError(this, "Condition Expression is required");
        }
    }

    @Override
    public final boolean isRemovable() {
        return true;
    }

    @Override
    public final DesignNode getSibling() {
        // The sibling has no owning style and wraps whatever JRDesignCopier.copyConditionalStyle
        // returns for this node's model.
        return new ConditionalStyleNode(null,
                JRDesignCopier.copyConditionalStyle((JRConditionalStyle) getModel()));
    }

    @Override
    public IPropertyDescriptor[] getPropertyDescriptors() {
        // Lazy initialisation: the first caller builds the shared array, and later callers get
        // that same array.
        if (propertyDescriptors == null) {
            propertyDescriptors = createPropertyDescriptors();
        }
        return propertyDescriptors;
    }

    @Override
    protected final void collectPropertyDescriptors(List descriptors) {
        PropertyDescriptor descriptor;

        // The condition descriptor is added before the superclass descriptors are collected, so it
        // comes first in the list.
        descriptor = new ExpressionPropertyDescriptor(conditionPropertyId,
                "Condition Expression");
        descriptor.setDescription("A boolean expression which " +
                "indicates if the style properties associated with it " +
                "should be applied to the parent style.");
        descriptor.setCategory(category);
        descriptors.add(descriptor);

        super.collectPropertyDescriptors(descriptors);
    }

    @Override
    public Object getPropertyValue(Object key) {
        if (conditionPropertyId.equals(key)) {
            // An unset condition is shown as an empty string rather than null.
            return PropertyValues.expressionText(getConditionExpression());
        }

        return super.getPropertyValue(key);
    }

    @Override
    public void setPropertyValue(Object key, Object value) {
        if (conditionPropertyId.equals(key)) {
            // The expression is typed as java.lang.Boolean. An empty string gives a null
            // expression, which clears the condition: "" becomes null, and getName2 then returns
            // "<no condition>".
            JRExpression newValue = PropertyValues.toExpression((String) value,
                    Boolean.class.getName());
            setCondition(newValue);
        }
        else {
            super.setPropertyValue(key, value);
        }
    }

    private void setCondition(JRExpression expression) {
        // The old expression is captured before the model changes so that both events can carry
        // the previous value.
        JRExpression oldValue = getConditionExpression();
        ((JRDesignConditionalStyle) getModel()).setConditionExpression(expression);
        propertyChangeSupport.firePropertyChange(conditionPropertyId, oldValue, expression);

        // The node name is the condition text, so it changes too.
        propertyChangeSupport.firePropertyChange("name", oldValue, expression);
    }

    private JRExpression getConditionExpression() {
        return ((JRConditionalStyle) getModel()).getConditionExpression();
    }

    @Override
    public final String getName2() {
        // The node is labelled with the condition text, or with a placeholder when no condition is
        // set.
        if (getConditionExpression() == null) {
            return "<no condition>";
        }
        else {
            return PropertyValues.expressionText(getConditionExpression());
        }
    }
}
