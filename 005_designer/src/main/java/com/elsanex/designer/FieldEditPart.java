/*
 * Wraps one JasperReports parameter as a designer node and exposes its name, description, value
 * class, prompting flag and default value expression to the property sheet. getPropertyValue and
 * setPropertyValue convert sheet values to and from the parameter's types and delegate to the
 * typed setters. Each typed setter writes the JRDesignParameter and fires a property change with
 * the old and new value. Renaming goes through the parent ParametersNode, and setting the value
 * class also retypes any default value expression.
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

/**
 * Model object for a JasperReports report parameter
 */
public class FieldEditPart extends DesignNode2 {

    /**
     * Static cache shared by every parameter node and built on first request.
     */
    private static IPropertyDescriptor[] propertyDescriptors;
    public static final String LABEL = "Parameter";

    /**
     * Creates a detached node around a new parameter. setName casts the parent to ParametersNode,
     * so the node must be attached before it is renamed.
     */
    public FieldEditPart() {
        this(null, new JRDesignParameter());
    }

    public FieldEditPart(ParametersNode parametersNode, JRParameter param) {
        super(parametersNode, param);
    }

    public String getTypeId() {
        return "PARAMETER";
    }

    public String getTypeName() {
        return "Parameter";
    }

    public boolean isSelectable() {
        return true;
    }

    /**
     * Copies the parameter through DesignCopier into a node with no parent.
     */
    public PasteableModel copy() {
        return new FieldEditPart(null, DesignCopier.copyParameter((JRParameter) getValue()));
    }

    /**
     * The name checks exclude each other: a blank name gives only the missing-name error, and
     * characters are checked only for non-blank names. The value class is checked separately, so
     * one parameter can add two errors.
     */
    public void validate(ProblemCollector problems) {
        if (getName() == null || getName().trim().length() == 0) {
            problems.addError(this, "Parameter name is missing.");
        }
        else if (!NameUtils.isValidName(getName())) {
            problems.addError(this, "Parameter name contains invalid characters.");
        }
        String valueClass = l();
        if (valueClass == null) {
            problems.addError(this, "Value class not set for parameter");
        }
        else {
            // Only classes in 'java' packages are checked for existence
            if (valueClass.startsWith("java.")) {
                // Class.forName loads the class inside the designer. For example, "java.util.Dat"
                // adds an error, while a class outside java. packages such as "my.pkg.Foo" is
                // never checked.
                try {
                    Class.forName(valueClass);
                }
                catch (ClassNotFoundException ex) {
                    problems.addError(this, "Invalid value class '" + valueClass
                        + "' set for parameter : " + getName());
                }
            }
        }
    }

    public int getNodeType() {
        return 4;
    }

    /**
     * Leaf node, so it visits only itself.
     */
    public void accept(NodeVisitor visitor) {
        visitor.visit(this);
    }

    public boolean isContainer() {
        return false;
    }

    // Property support

    public static final String PROP_DESCRIPTION = "description";
    public static final String PROP_VALUE_CLASS = "valueClass";
    public static final String PROP_FOR_PROMPTING = "isForPrompting";
    public static final String PROP_DEFAULT_VALUE_EXPRESSION = "defaultValueExpression";

    /**
     * Returns the static cache, building it with getPropertyDescriptorArray on first use.
     */
    public IPropertyDescriptor[] getPropertyDescriptors() {
        if (propertyDescriptors == null)
            propertyDescriptors = getPropertyDescriptorArray();
        return propertyDescriptors;
    }

    /**
     * Initialize the property descriptors array, which is used to determine what
     * properties should be displayed in the property sheet for this element.
     */
    public void addPropertyDescriptors(List list) {
        // setAlwaysIncompatible(true) keeps the name out of the sheet when several elements are
        // selected. NameCellValidator5 checks the entered text.
        PropertyDescriptor nameDescriptor =
            new TextPropertyDescriptor("name", "Name");
        nameDescriptor.setDescription("Name of the parameter");
        nameDescriptor.setCategory(LABEL);
        nameDescriptor.setAlwaysIncompatible(true);
        nameDescriptor.setValidator(new NameCellValidator5());
        list.add(nameDescriptor);

        PropertyDescriptor descriptionDescriptor =
            new TextPropertyDescriptor(PROP_DESCRIPTION, "Description");
        descriptionDescriptor
            .setDescription("Can be used to specify a short text description for the parameter and is useful especially when prompting for the user to supply a value for this parameter at runtime");
        descriptionDescriptor.setCategory(LABEL);
        list.add(descriptionDescriptor);

        // The value class is edited through ClassNameDescriptor and stored as a class name string.
        PropertyDescriptor valueClassDescriptor = 
                    new ClassNameDescriptor(PROP_VALUE_CLASS, "Value Class", true);
        valueClassDescriptor.setDescription("Class of the parameter values");
        valueClassDescriptor.setCategory(LABEL);
        list.add(valueClassDescriptor);

        PropertyDescriptor isForPromptingDescriptor =
                    new BooleanPropertyDescriptor2(PROP_FOR_PROMPTING, "For Prompting");
        isForPromptingDescriptor
            .setDescription("Optional flag that might be used by the parent application to prompt the user for the parameter value");
        isForPromptingDescriptor.setCategory(LABEL);
        list.add(isForPromptingDescriptor);

        // The default value is edited as text: getPropertyValue turns the expression into text,
        // and setPropertyValue builds a new expression from that text.
        PropertyDescriptor defaultValueExpressionDescriptor =
            new IdPropertyDescriptor(PROP_DEFAULT_VALUE_EXPRESSION,
                "Default Value Expression");
        defaultValueExpressionDescriptor
            .setDescription("Specifies the parameter default value to use when not supplied by the parent application at runtime");
        defaultValueExpressionDescriptor.setCategory(LABEL);
        list.add(defaultValueExpressionDescriptor);
    }

    /**
     * The prompting flag is a primitive boolean, so it goes through booleanToInteger rather than
     * the Boolean-object converter used for font flags.
     */
    public Object getPropertyValue(Object id) {
        if ("name".equals(id))
            return PropertyValueConverter.emptyIfNull(getName());
        if (PROP_DESCRIPTION.equals(id))
            return PropertyValueConverter.emptyIfNull(getDescription4());
        if (PROP_VALUE_CLASS.equals(id))
            return PropertyValueConverter.emptyIfNull(l());
        if (PROP_FOR_PROMPTING.equals(id))
            return PropertyValueConverter.booleanToInteger(isForPrompting2());
        if (PROP_DEFAULT_VALUE_EXPRESSION.equals(id))
            return PropertyValueConverter.expressionToText(getDefaultValueExpression2());
        return super.getPropertyValue(id);
    }

    /**
     * A new default value expression is built from the text with the parameter's current value
     * class. Text values must be Strings and the flag an Integer, or the cast throws
     * ClassCastException.
     */
    public void setPropertyValue(Object id, Object value) {
        if ("name".equals(id))
            setName(PropertyValueConverter.nullIfEmpty((String) value));
        else if (PROP_DESCRIPTION.equals(id))
            setDescription3(PropertyValueConverter.nullIfEmpty((String) value));
        else if (PROP_VALUE_CLASS.equals(id))
            setValueClass(PropertyValueConverter.nullIfEmpty((String) value));
        else if (PROP_FOR_PROMPTING.equals(id))
            setForPrompting2(PropertyValueConverter.integerToBoolean((Integer) value));
        else if (PROP_DEFAULT_VALUE_EXPRESSION.equals(id))
            setDefaultValueExpression2(PropertyValueConverter.createExpression((String) value,
                l()));
        else
            super.setPropertyValue(id, value);
    }

    // - - - getters & setters - - -

    public void setName(String name) {
        // Read before the rename so the change event carries the old name.
        String oldName = getName();
        JRDesignParameter param = (JRDesignParameter) getValue();
        ParametersNode parametersNode = (ParametersNode) getParent();
        // Every parameter is removed from the dataset before the rename and added back afterwards,
        // so the dataset takes this parameter in under its new name.
        parametersNode.removeAllParametersFromDataset();
        param.setName(name);
        parametersNode.addParametersToDataset();
        propertyChangeSupport.firePropertyChange("name", oldName, name);
    }

    public String getName() {
        return ((JRParameter) getValue()).getName();
    }

    public void setDescription3(String description) {
        String oldDescription = getDescription4();
        ((JRDesignParameter) getValue()).setDescription(description);
        propertyChangeSupport.firePropertyChange(PROP_DESCRIPTION, oldDescription, description);
    }

    public String getDescription4() {
        return ((JRParameter) getValue()).getDescription();
    }

    /** Also updates the value class of the default value expression, if any */
    public void setValueClass(String valueClass) {
        String oldValueClass = l();
        // Keeps any default expression typed like the parameter: changing java.lang.String to
        // java.lang.Integer retypes both. Without an expression, only the parameter changes.
        JRDesignExpression defValueExpr = (JRDesignExpression) getDefaultValueExpression2();
        if (defValueExpr != null)
            defValueExpr.setValueClassName(valueClass);
        ((JRDesignParameter) getValue()).setValueClassName(valueClass);
        propertyChangeSupport.firePropertyChange(PROP_VALUE_CLASS, oldValueClass, valueClass);
    }

    public String l() {
        return getValueClass();
    }

    public String getValueClass() {
        return ((JRParameter) getValue()).getValueClassName();
    }

    public void setForPrompting2(boolean forPrompting) {
        // Captured first. PropertyChangeSupport fires no event when the old and new booleans are
        // equal.
        boolean oldForPrompting = isForPrompting2();
        ((JRDesignParameter) getValue()).setForPrompting(forPrompting);
        propertyChangeSupport.firePropertyChange(PROP_FOR_PROMPTING, oldForPrompting,
            forPrompting);
    }

    public boolean isForPrompting2() {
        return ((JRParameter) getValue()).isForPrompting();
    }

    public void setDefaultValueExpression2(net.sf.jasperreports.engine.JRExpression defaultValueExpression) {
        // Captured before the expression is replaced, so listeners receive the previous one.
        JRExpression oldDefaultValueExpression = getDefaultValueExpression2();
        ((JRDesignParameter) getValue()).setDefaultValueExpression(defaultValueExpression);
        propertyChangeSupport.firePropertyChange(PROP_DEFAULT_VALUE_EXPRESSION,
            oldDefaultValueExpression, defaultValueExpression);
    }

    public JRExpression getDefaultValueExpression2() {
        return ((JRParameter) getValue()).getDefaultValueExpression();
    }

}
