/*
 * Wraps a JasperReports design variable as a node of the designer tree, exposing its name, value
 * class, reset and increment settings, calculation and expressions as property-sheet entries and
 * checking them for errors. Property reads and writes translate between combo-box indexes and the
 * byte codes stored on the variable, using lookup tables chosen by isInSubDataset. Each setter
 * brackets its change to the wrapped JRDesignVariable with beginChange and endChange on the parent
 * VariablesContainer and fires a property change afterwards. Expression value classes are kept in
 * step with the calculation: java.lang.Object for code 1, the variable's value class otherwise.
 */
package com.elsanex.designer;

import java.util.List;

import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.JRGroup;
import net.sf.jasperreports.engine.JRVariable;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignVariable;

import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

public class VariableElement
    extends DesignNode2
{
    /**
     * Shared by every instance and rebuilt when the dataset kind differs from the one it was built
     * for, or after addChild clears the cache.
     */
    private static IPropertyDescriptor[] cachedDescriptors;
    /**
     * Result of isInSubDataset at the time cachedDescriptors was built; compared on each
     * getPropertyDescriptors call to decide whether the shared array must be rebuilt.
     */
    private static boolean cachedForSubDataset;
    public static final String CATEGORY = "Variable";
    public static final String VALUE_CLASS_PROPERTY = "valueClass";
    public static final String RESET_TYPE_PROPERTY = "resetType";
    /**
     * Combo labels used when isInSubDataset returns true; the combo index is the stored code minus
     * one, so Report is code 1 and None is code 5.
     */
    public static final String[] RESET_TYPE_NAMES = {
        "Report", "Page", "Column", "Group", "None" };
    /**
     * Combo labels used when isInSubDataset returns false; Page and Column are left out, matching
     * the checks in visit that reject those two types in that case.
     */
    public static final String[] GROUP_RESET_TYPE_NAMES = {
        "Report", "Group", "None" };
    // Reset/increment type codes for the entries of GROUP_RESET_TYPE_NAMES
    private static final int[] RESET_TYPE_CODES = {
        1, 4, 5 };
    // Combo index of each reset/increment type code; -1 for Page and Column
    private static final int[] RESET_TYPE_INDEXES = {
        0, -1, -1, 1, 2 };
    public static final String CALCULATION_PROPERTY = "calculation";
    /**
     * Labels for the calculation combo in display order, which differs from code order;
     * CALCULATION_CODES and CALCULATION_INDEXES translate between the two.
     */
    public static final String[] CALCULATION_NAMES = {
        "Nothing", "Count", "Distinct Count", "Sum", "Average", "Lowest",
        "Highest", "Standard Deviation", "Variance", "System", "First" };
    /**
     * Maps a combo index to the byte code stored on the variable; for example index 2, Distinct
     * Count, is stored as code 10, and index 3, Sum, as code 2.
     */
    public static final byte[] CALCULATION_CODES = {
        0, 1, 10, 2, 3, 4, 5, 6, 7, 8, 9 };
    /**
     * Inverse of CALCULATION_CODES, indexed by stored code: code 10 gives index 2 and code 2 gives
     * index 3, so every code and index round-trip through the two tables.
     */
    public static final int[] CALCULATION_INDEXES = {
        0, 1, 3, 4, 5, 6, 7, 8, 9, 10, 2 };
    public static final String EXPRESSION_PROPERTY = "expression";
    public static final String INITIAL_VALUE_EXPRESSION_PROPERTY =
        "initialValueExpression";
    public static final String RESET_GROUP_PROPERTY = "resetGroup";
    public static final String INCREMENTER_FACTORY_CLASS_PROPERTY =
        "incrementerFactoryClass";
    public static final String INCREMENT_TYPE_PROPERTY = "incrementType";
    public static final String INCREMENT_GROUP_PROPERTY = "incrementGroup";

    public VariableElement()
    {
        // Wraps a new JRDesignVariable with a null container.
        this(null, new JRDesignVariable());
    }

    public VariableElement(VariablesContainer container, JRVariable variable)
    {
        super(container, variable);
    }

    /**
     * Returns the main-dataset flag of getDefaultDataset() unchanged; the reset/increment tables,
     * the cached descriptors and the Column/Page checks in visit all branch on this value, and
     * true selects the five-entry RESET_TYPE_NAMES list.
     */
    private boolean isInSubDataset()
    {
        return getDefaultDataset().isMainDataset();
    }

    public String getTypeName()
    {
        return "VARIABLE";
    }

    public String getName2()
    {
        return "Variable";
    }

    public boolean isDirty()
    {
        return true;
    }

    public PasteableModel getRoot()
    {
        // Returns a new element with no container around the variable returned by
        // DesignCopier.copyVariable, rather than around this node's own JRVariable.
        return new VariableElement(null,
            DesignCopier.copyVariable((JRVariable) getValue()));
    }

    /**
     * Reports every problem it finds to the listener instead of stopping at the first one. The
     * group checks read the dataset from nodelistener.getCachedResult(this), so the listener must
     * already hold a result for this node.
     */
    public void visit(NodeListener nodelistener)
    {
        if (getDescription2() == null || getDescription2().trim().length() == 0)
        {
            nodelistener.addError(this, "Variable name is missing.");
        }
        else if (!ElementNames.isValidName(getDescription2()))
        {
            nodelistener.addError(this, "Variable name contains invalid characters.");
        }
        
        String valueClassName = getValueClassName3();
        
        // Only value classes in java. packages are resolved with Class.forName; any other non-null
        // name passes this step without loading, and a failed lookup becomes an error entry rather
        // than an exception.
        if (valueClassName != null && valueClassName.startsWith("java."))
        {
            try
            {
                Class.forName(valueClassName);
            }
            catch (ClassNotFoundException e)
            {
                nodelistener.addError(this, "Invalid value class '" 
                    + valueClassName + "' set for variable : " + getDescription2());
            }
        }
        
        // Expressions are validated only when a value class is set; with a null value class only
        // the missing-class error is added and both expressions are skipped.
        if (valueClassName == null)
            nodelistener.addError(this, 
                "Value class not set for variable : " + getDescription2());
        else
        {
            JRExpression jrexpression = getExpression3();
            if (jrexpression != null)
                validateExpression(nodelistener, jrexpression, "Expression");
            jrexpression = getInitialValueExpression2();
            if (jrexpression != null)
                validateExpression(nodelistener, jrexpression,
                    "Initial Value Expression");
        }
        // Type code 4 is Group. The chosen group must still exist in the groups map of the
        // variable's own dataset (the report or a sub-dataset), checked by name, so a renamed or
        // removed group is reported.
        if (getResetType3() == 4)
            if (getResetGroup3() == null)
                nodelistener.addError(this, 
                    "Reset group is required for variable : " + getDescription2());
            else if (!nodelistener.getCachedResult(this).getDesignDataset().getGroupsMap()
                .containsKey(getResetGroup3().getName()))
                nodelistener.addError(this, "Reset group \""
                    + getResetGroup3().getName()
                    + "\" not found for variable : " + getDescription2());
        // Same two-step check as for the reset group, applied to the increment group when the
        // increment type code is 4.
        if (getIncrementType3() == 4)
            if (getIncrementGroup3() == null)
                nodelistener.addError(this, 
                    "Increment group is required for variable : "
                        + getDescription2());
            else if (!nodelistener.getCachedResult(this).getDesignDataset().getGroupsMap()
                .containsKey(getIncrementGroup3().getName()))
                nodelistener.addError(this, "Increment group \""
                    + getIncrementGroup3().getName()
                    + "\" not found for variable : " + getDescription2());
        // Runs when isInSubDataset returns false; codes 2 and 3 are the Page and Column entries
        // that GROUP_RESET_TYPE_NAMES cannot show, so a variable still holding either of them is
        // flagged here.
        if (!isInSubDataset())
        {
            if (getResetType3() == 3 || getResetType3() == 2)
                nodelistener.addError(this,
                    "SubDataset variable " + getDescription2()
                        + " cannot have Column or Page reset type.");
            if (getIncrementType3() == 3
                || getIncrementType3() == 2)
                nodelistener.addError(this,
                    "SubDataset variable " + getDescription2()
                        + " cannot have Column or Page increment type.");
        }
    }

    public int getPosition2()
    {
        return 8;
    }

    public void accept(DesignVisitor designvisitor)
    {
        designvisitor.visitVariable(this);
    }

    public boolean isLeaf()
    {
        return false;
    }

    public IPropertyDescriptor[] getPropertyDescriptors()
    {
        // The descriptor list built in addPropertyDescriptors varies only with isInSubDataset,
        // which is why one static array can serve all instances; a change in that flag forces a
        // rebuild.
        if (cachedDescriptors == null || cachedForSubDataset != isInSubDataset())
        {
            cachedDescriptors = getPropertyDescriptorArray();
            cachedForSubDataset = isInSubDataset();
        }
        return cachedDescriptors;
    }

    public void addPropertyDescriptors(List list)
    {
        // Both the reset and increment combos use this list, so their indexes are read and written
        // with the same mapping in getPropertyValue and setPropertyValue.
        String[] typeNames = isInSubDataset() ? RESET_TYPE_NAMES 
            : GROUP_RESET_TYPE_NAMES;
        PropertyDescriptor propertydescriptor = new TextPropertyDescriptor(
            "name", "Name");
        propertydescriptor.setDescription("Name of the variable");
        propertydescriptor.setCategory(CATEGORY);
        // Keeps the name out of the property sheet when several elements are selected at once.
        propertydescriptor.setAlwaysIncompatible(true);
        propertydescriptor.setValidator(new VariableNameValidator());
        list.add(propertydescriptor);
        propertydescriptor = new ClassNameDescriptor(VALUE_CLASS_PROPERTY,
            "Value Class", true);
        propertydescriptor.setDescription("Class of the variable values");
        propertydescriptor.setCategory(CATEGORY);
        list.add(propertydescriptor);
        ComboBoxPropertyDescriptor comboboxpropertydescriptor = 
            new ComboBoxPropertyDescriptor(RESET_TYPE_PROPERTY,
                "Reset Type", typeNames);
        comboboxpropertydescriptor.setDescription("Reset level for variables that perform calculations");
        comboboxpropertydescriptor.setLabelProvider(
            new ArrayLabelProvider(typeNames));
        comboboxpropertydescriptor.setCategory(CATEGORY);
        list.add(comboboxpropertydescriptor);
        GroupPropertyDescriptor grouppropertydescriptor = 
            new GroupPropertyDescriptor(RESET_GROUP_PROPERTY,
                "Reset Group");
        grouppropertydescriptor.setDescription("Name of the group at which the variable is reinitialized, when \"Reset Type\" is \"Group\"");
        grouppropertydescriptor.setCategory(CATEGORY);
        list.add(grouppropertydescriptor);
        comboboxpropertydescriptor = new ComboBoxPropertyDescriptor(
            CALCULATION_PROPERTY, "Calculation", CALCULATION_NAMES);
        comboboxpropertydescriptor.setDescription("Calculation to perform on the variable expression when filling the report");
        comboboxpropertydescriptor.setLabelProvider(
            new ArrayLabelProvider(CALCULATION_NAMES));
        comboboxpropertydescriptor.setCategory(CATEGORY);
        list.add(comboboxpropertydescriptor);
        IdPropertyDescriptor idpropertydescriptor = new IdPropertyDescriptor(
            EXPRESSION_PROPERTY, "Expression");
        idpropertydescriptor.setDescription("Definition of the expression associated with the variable");
        idpropertydescriptor.setCategory(CATEGORY);
        list.add(idpropertydescriptor);
        idpropertydescriptor = new IdPropertyDescriptor(
            INITIAL_VALUE_EXPRESSION_PROPERTY, "Initial Value Expression");
        idpropertydescriptor.setDescription("Definition of the expression that will be used to calculate the initial value of the variable, before any calculations are made");
        idpropertydescriptor.setCategory(CATEGORY);
        list.add(idpropertydescriptor);
        PropertyDescriptor stringpropertydescriptor = new TextPropertyDescriptor(
            INCREMENTER_FACTORY_CLASS_PROPERTY, "Incrementer Factory Class");
        stringpropertydescriptor.setDescription("Class name of the incrementer factory that provides a custom variable incrementation.");
        stringpropertydescriptor.setCategory(CATEGORY);
        stringpropertydescriptor.setValidator(new ClassNameValidator(false));
        list.add(stringpropertydescriptor);
        comboboxpropertydescriptor = new ComboBoxPropertyDescriptor(
            INCREMENT_TYPE_PROPERTY, "Increment Type", typeNames);
        comboboxpropertydescriptor.setDescription("Increment level for variables that perform calculations");
        comboboxpropertydescriptor.setLabelProvider(
            new ArrayLabelProvider(typeNames));
        comboboxpropertydescriptor.setCategory(CATEGORY);
        list.add(comboboxpropertydescriptor);
        grouppropertydescriptor = new GroupPropertyDescriptor(
            INCREMENT_GROUP_PROPERTY, "Increment Group");
        grouppropertydescriptor.setDescription("Name of the group at which the variable is incremented, when \"Increment Type\" is \"Group\"");
        grouppropertydescriptor.setCategory(CATEGORY);
        list.add(grouppropertydescriptor);
    }

    public Object getPropertyValue(Object id)
    {
        if ("name".equals(id))
            return PropertyValueConverter.toDisplayString(getDescription2());
        if (VALUE_CLASS_PROPERTY.equals(id))
            return PropertyValueConverter
                .toDisplayString(getValueClassName3());
        // With the five-entry list the index is code minus one; otherwise RESET_TYPE_INDEXES maps
        // code 1 to 0, 4 to 1 and 5 to 2, while Page or Column gives -1. Both paths expect a code
        // from 1 to 5, since code minus one is used as an array index.
        if (RESET_TYPE_PROPERTY.equals(id))
            return new Integer(isInSubDataset()
                ? getResetType3() - 1 : RESET_TYPE_INDEXES[getResetType3() - 1]);
        // Converts the stored code to its combo position; for example code 10 returns 2, Distinct
        // Count.
        if (CALCULATION_PROPERTY.equals(id))
            return new Integer(CALCULATION_INDEXES[getCalculation2()]);
        if (EXPRESSION_PROPERTY.equals(id))
            return PropertyValueConverter.getExpressionText(getExpression3());
        if (INITIAL_VALUE_EXPRESSION_PROPERTY.equals(id))
            return PropertyValueConverter
                .getExpressionText(getInitialValueExpression2());
        if (RESET_GROUP_PROPERTY.equals(id))
            return (JRGroup) getResetGroup3();
        if (INCREMENTER_FACTORY_CLASS_PROPERTY.equals(id))
            return PropertyValueConverter
                .toDisplayString(getIncrementerFactoryClassName2());
        // Same code-to-index mapping as the reset type, including -1 for Page or Column with the
        // three-entry list.
        if (INCREMENT_TYPE_PROPERTY.equals(id))
            return new Integer(isInSubDataset()
                ? getIncrementType3() - 1
                : RESET_TYPE_INDEXES[getIncrementType3() - 1]);
        if (INCREMENT_GROUP_PROPERTY.equals(id))
            return (JRGroup) getIncrementGroup3();
        else
            return super.getPropertyValue(id);
    }

    /**
     * Expressions are built with java.lang.Object as their value class when the calculation code
     * is 1 and with the variable's value class otherwise, matching what setCalculation2 and
     * setValueClassName3 maintain. objectClass is loaded on first use and reused afterwards.
     */
    public void setPropertyValue(Object id, Object value)
    {
        if ("name".equals(id))
            setName2(PropertyValueConverter
                .toNullIfEmpty((String) value));
        else if (VALUE_CLASS_PROPERTY.equals(id))
            setValueClassName3(PropertyValueConverter
                .toNullIfEmpty((String) value));
        else if (RESET_TYPE_PROPERTY.equals(id))
        {
            // Inverse of the read mapping: with the three-entry list index 1, Group, is stored as
            // code 4 and index 2, None, as code 5; with the five-entry list index j becomes code j
            // + 1.
            int j = (Integer) value;
            setResetType3((byte) (isInSubDataset()
                ? j + 1 : RESET_TYPE_CODES[j]));
        }
        else if (CALCULATION_PROPERTY.equals(id))
            setCalculation2(CALCULATION_CODES[((Integer) value)
                .intValue()]);
        else if (EXPRESSION_PROPERTY.equals(id))
            setExpression3(PropertyValueConverter
                .createExpression((String) value, getCalculation2() != 1
                    ? getValueClassName3() : (objectClass == null
                        ? (objectClass = loadClass("java.lang.Object"))
                        : objectClass).getName()));
        else if (INITIAL_VALUE_EXPRESSION_PROPERTY.equals(id))
            setInitialValueExpression2(PropertyValueConverter
                .createExpression((String) value, getCalculation2() != 1
                    ? getValueClassName3() : (objectClass == null
                        ? (objectClass = loadClass("java.lang.Object"))
                        : objectClass).getName()));
        else if (RESET_GROUP_PROPERTY.equals(id))
            setResetGroup3((JRGroup) value);
        else if (INCREMENTER_FACTORY_CLASS_PROPERTY.equals(id))
            setIncrementerFactoryClassName2(PropertyValueConverter
                .toNullIfEmpty((String) value));
        else if (INCREMENT_TYPE_PROPERTY.equals(id))
        {
            // Same index-to-code mapping as the reset type, so the two combos stay consistent.
            int k = (Integer) value;
            setIncrementType3((byte) (isInSubDataset()
                ? k + 1 : RESET_TYPE_CODES[k]));
        }
        else if (INCREMENT_GROUP_PROPERTY.equals(id))
            setIncrementGroup3((JRGroup) value);
        else
            super.setPropertyValue(id, value);
    }

    /**
     * Clears the shared descriptor cache before adding the child, so the next
     * getPropertyDescriptors call on any instance builds a new array.
     */
    public void addChild(PasteableModel pasteablemodel)
    {
        cachedDescriptors = null;
        super.addChild(pasteablemodel);
    }

    public void setName2(String s)
    {
        // The old name is captured before the change so the event carries both values; the event
        // fires only after endChange has closed the change on the container.
        String oldValue = getDescription2();
        VariablesContainer variablescontainer = (VariablesContainer) getParent();
        variablescontainer.beginChange();
        ((JRDesignVariable) getValue()).setName(s);
        variablescontainer.endChange();
        propertyChangeSupport.firePropertyChange("name",
            oldValue, s);
    }

    public String getDescription2()
    {
        return ((JRVariable) getValue()).getName();
    }

    public void setValueClassName3(String s)
    {
        String oldValue = getValueClassName3();
        VariablesContainer variablescontainer = (VariablesContainer) getParent();
        variablescontainer.beginChange();
        ((JRDesignVariable) getValue()).setValueClassName(s);
        // Expressions follow the new value class only when the calculation code is not 1; with
        // code 1 they keep the java.lang.Object class that setCalculation2 gave them.
        if (getCalculation2() != 1)
        {
            JRDesignExpression jrdesignexpression = (JRDesignExpression) getInitialValueExpression2();
            if (jrdesignexpression != null)
                jrdesignexpression.setValueClassName(s);
            jrdesignexpression = (JRDesignExpression) getExpression3();
            if (jrdesignexpression != null)
                jrdesignexpression.setValueClassName(s);
        }
        variablescontainer.endChange();
        propertyChangeSupport.firePropertyChange(VALUE_CLASS_PROPERTY, oldValue, s);
    }

    public String getValueClassName3()
    {
        return ((JRVariable) getValue()).getValueClassName();
    }

    public void setResetType3(byte value)
    {
        // Stores the code as given, without checking the reset group; visit reports a Group code
        // that has no group, and setPropertyValue does the index-to-code translation.
        byte oldValue = getResetType3();
        VariablesContainer variablescontainer = (VariablesContainer) getParent();
        variablescontainer.beginChange();
        ((JRDesignVariable) getValue()).setResetType(value);
        variablescontainer.endChange();
        propertyChangeSupport.firePropertyChange(RESET_TYPE_PROPERTY, oldValue,
            value);
    }

    public byte getResetType3()
    {
        return ((JRVariable) getValue()).getResetType();
    }

    public void setCalculation2(byte value)
    {
        byte oldValue = getCalculation2();
        VariablesContainer variablescontainer = (VariablesContainer) getParent();
        variablescontainer.beginChange();
        ((JRDesignVariable) getValue()).setCalculation(value);
        // Re-types both expressions after the new code is stored: code 1, Count, gives them
        // java.lang.Object, and any other code gives the variable's current value class, so
        // switching away from Count restores that class.
        if (getCalculation2() == 1)
        {
            JRDesignExpression jrdesignexpression = (JRDesignExpression) getInitialValueExpression2();
            if (jrdesignexpression != null)
                jrdesignexpression.setValueClassName((objectClass == null
                    ? (objectClass = loadClass("java.lang.Object"))
                    : objectClass).getName());
            jrdesignexpression = (JRDesignExpression) getExpression3();
            if (jrdesignexpression != null)
                jrdesignexpression.setValueClassName((objectClass == null
                    ? (objectClass = loadClass("java.lang.Object"))
                    : objectClass).getName());
        }
        else
        {
            JRDesignExpression jrdesignexpression = (JRDesignExpression) getInitialValueExpression2();
            if (jrdesignexpression != null)
                jrdesignexpression.setValueClassName(getValueClassName3());
            jrdesignexpression = (JRDesignExpression) getExpression3();
            if (jrdesignexpression != null)
                jrdesignexpression.setValueClassName(getValueClassName3());
        }
        variablescontainer.endChange();
        propertyChangeSupport.firePropertyChange(CALCULATION_PROPERTY, oldValue,
            value);
    }

    public byte getCalculation2()
    {
        return ((JRVariable) getValue()).getCalculation();
    }

    public void setExpression3(JRExpression jrexpression)
    {
        // Same pattern as the other setters: capture the old expression, change it between
        // beginChange and endChange, then fire the event with both values.
        JRExpression oldExpression = getExpression3();
        VariablesContainer variablescontainer = (VariablesContainer) getParent();
        variablescontainer.beginChange();
        ((JRDesignVariable) getValue()).setExpression(jrexpression);
        variablescontainer.endChange();
        propertyChangeSupport.firePropertyChange(EXPRESSION_PROPERTY,
            oldExpression, jrexpression);
    }

    public JRExpression getExpression3()
    {
        return ((JRVariable) getValue()).getExpression();
    }

    public void setInitialValueExpression2(JRExpression jrexpression)
    {
        JRExpression oldExpression = getInitialValueExpression2();
        VariablesContainer variablescontainer = (VariablesContainer) getParent();
        variablescontainer.beginChange();
        ((JRDesignVariable) getValue())
            .setInitialValueExpression(jrexpression);
        variablescontainer.endChange();
        propertyChangeSupport.firePropertyChange(
            INITIAL_VALUE_EXPRESSION_PROPERTY, oldExpression, jrexpression);
    }

    public JRExpression getInitialValueExpression2()
    {
        return ((JRVariable) getValue()).getInitialValueExpression();
    }

    public void setResetGroup3(JRGroup jrgroup)
    {
        JRGroup oldGroup = getResetGroup3();
        VariablesContainer variablescontainer = (VariablesContainer) getParent();
        variablescontainer.beginChange();
        ((JRDesignVariable) getValue()).setResetGroup(jrgroup);
        variablescontainer.endChange();
        propertyChangeSupport.firePropertyChange(RESET_GROUP_PROPERTY,
            oldGroup, jrgroup);
    }

    public JRGroup getResetGroup3()
    {
        return ((JRVariable) getValue()).getResetGroup();
    }

    public void setIncrementerFactoryClassName2(String s)
    {
        String oldValue = getIncrementerFactoryClassName2();
        VariablesContainer variablescontainer = (VariablesContainer) getParent();
        variablescontainer.beginChange();
        ((JRDesignVariable) getValue()).setIncrementerFactoryClassName(s);
        variablescontainer.endChange();
        propertyChangeSupport.firePropertyChange(
            INCREMENTER_FACTORY_CLASS_PROPERTY, oldValue, s);
    }

    public String getIncrementerFactoryClassName2()
    {
        return ((JRVariable) getValue()).getIncrementerFactoryClassName();
    }

    public void setIncrementType3(byte value)
    {
        // Stores the code as given, like setResetType3; the reset-to-group rules are only checked
        // later in visit.
        byte oldValue = getIncrementType3();
        VariablesContainer variablescontainer = (VariablesContainer) getParent();
        variablescontainer.beginChange();
        ((JRDesignVariable) getValue()).setIncrementType(value);
        variablescontainer.endChange();
        propertyChangeSupport.firePropertyChange(INCREMENT_TYPE_PROPERTY,
            oldValue, value);
    }

    public byte getIncrementType3()
    {
        return ((JRVariable) getValue()).getIncrementType();
    }

    public void setIncrementGroup3(JRGroup jrgroup)
    {
        JRGroup oldGroup = getIncrementGroup3();
        VariablesContainer variablescontainer = (VariablesContainer) getParent();
        variablescontainer.beginChange();
        ((JRDesignVariable) getValue()).setIncrementGroup(jrgroup);
        variablescontainer.endChange();
        propertyChangeSupport.firePropertyChange(INCREMENT_GROUP_PROPERTY,
            oldGroup, jrgroup);
    }

    public JRGroup getIncrementGroup3()
    {
        return ((JRVariable) getValue()).getIncrementGroup();
    }

    /**
     * Resolves a class by name, turning the checked ClassNotFoundException into a
     * NoClassDefFoundError so callers such as the objectClass initialisers need no try block.
     */
    public static Class loadClass(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch (ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    /**
     * Filled with java.lang.Object on first use by whichever setter or property write needs it,
     * then reused by every instance.
     */
    public static Class objectClass;
}
