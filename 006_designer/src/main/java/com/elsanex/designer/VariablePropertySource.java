/*
 * Presents one report variable as a design tree node and as an Eclipse property source.
 * getPropertyDescriptors supplies the editable properties. getPropertyValue turns model values
 * into the strings and combo indexes the property sheet shows, and setPropertyValue turns them
 * back and hands them to private setters. Every setter removes the variables from the parent
 * DatasetVariables, changes the JRVariable model, adds them back and fires a property change, so
 * the parent must be a DatasetVariables. validate reports name, class, expression and group
 * problems to an ErrorCollector. The reset and increment choices depend on whether the owning
 * dataset is the main one.
 */
package com.elsanex.designer;

import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.JRGroup;
import net.sf.jasperreports.engine.JRVariable;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignVariable;

import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

public class VariablePropertySource extends DesignTreeNode
{
    /**
     * Shared by all instances and built lazily; it is rebuilt when the dataset kind differs from the
     * one it was built for, and setParent clears it, because the reset and increment choices depend
     * on whether the dataset is the main one.
     */
    private static IPropertyDescriptor[] descriptors;
    /**
     * Records which dataset kind the cached descriptors were built for. getPropertyDescriptors
     * compares it with the current node's kind on every call.
     */
    private static boolean descriptorsForMainDataset;

    /////////////////////////////////////////////////////////////////////////////////////////////////
    // Construction
    /////////////////////////////////////////////////////////////////////////////////////////////////

    public VariablePropertySource()
    {
        // A node built this way has no parent, and every setter dereferences the parent, so
        // setParent must run before any property is set.
        this(null, new JRDesignVariable());
    }

    public VariablePropertySource(DatasetVariables parent, JRVariable variable) 
	{
		super(parent, variable);
	}

    ///////////////////////////////////////////////////////////////////////////////// 
    // Introspection
    ///////////////////////////////////////////////////////////////////////////////// 

    private boolean isMainDataset()
    {
        return getOwningDataset().isMainDataset();
    }

    public final String getTypeKey()
    {
        return "VARIABLE";
    }
    
    
    public final String getTypeName()
    {
        return CATEGORY;
    }
    
    @Override
    public final boolean isRemovable()
    {
        return true;
    }

    @Override
    public final DesignNode getSibling()
    {
        // The sibling is a detached node with no parent, wrapping the copy of this variable
        // returned by JRDesignCopier.
        return new VariablePropertySource(null, JRDesignCopier.copyVariable((JRVariable)getModel()));
    }
    
    @Override
    protected final void validate(ErrorCollector pProblems)
    {
        // At most one name problem is reported: a null or blank name counts as missing, and only a
        // non-blank name is checked by NameValidator2.
        if (getName2() == null || getName2().trim().length() == 0)
            pProblems.addProblem(this, "Variable name is missing.");
        else if (!NameValidator2.isValid(getName2()))
            pProblems.addProblem(this, "Variable name contains invalid characters.");
            
        String valueClassName = getValueClassName();
        // Only class names starting with "java." are loaded to check that they exist. For example,
        // "java.lang.Integr" is reported here, while a name outside that prefix is never loaded.
        if (valueClassName != null && valueClassName.startsWith("java."))
        {
            try
            {
                Class.forName(valueClassName);
            }
            catch (ClassNotFoundException ex)
            {
                pProblems.addProblem(
                    this, 
                    "Invalid value class '" + valueClassName + "' set for variable : " + getName2());
            }
        }
            
        // The expressions are checked only when a value class is set. A null class yields this one
        // problem and skips both expression checks.
        if (valueClassName == null)
        {
            pProblems.addProblem(this, "Value class not set for variable : " + getName2());
        }
        else 
        {
            JRExpression expr = getExpression();
            if (expr != null)
                validateExpression(pProblems, expr, "Expression");
                
            expr = getInitialValueExpression();
            if (expr != null)
                validateExpression(pProblems, expr, "Initial Value Expression");
        }

		// A group reset needs both a group object and a group of that name in the owning dataset's
		// groups map, so a group that was renamed or removed in the dataset is reported here.
		if (getResetType() == JRVariable.RESET_TYPE_GROUP)
		{
			JRGroup resetGroup = getResetGroup();
			if (resetGroup == null)
				pProblems.addProblem(this, "Reset group is required for variable : " + getName2());
			else
			{
				Map groups = pProblems.getDataset(this).getDesignDataset().getGroupsMap();
				if (!groups.containsKey(resetGroup.getName()))
					pProblems.addProblem(this, "Reset group \"" + resetGroup.getName() + "\" not found for variable : " + getName2());
			}
		}

        // Runs the same two checks as the reset group, this time for the increment group, against
        // the same groups map.
        if (getIncrementType() == JRVariable.RESET_TYPE_GROUP)
		{
			JRGroup incrementGroup = getIncrementGroup();
			if (incrementGroup == null)
				pProblems.addProblem(this, "Increment group is required for variable : " + getName2());
			else
			{
				Map groups = pProblems.getDataset(this).getDesignDataset().getGroupsMap();
				if (!groups.containsKey(incrementGroup.getName()))
					pProblems.addProblem(this, "Increment group \"" + incrementGroup.getName() + "\" not found for variable : " + getName2());
			}
		}

		// Page and column levels are rejected for subdatasets. The property sheet offers such
		// variables only Report, Group and None, so these problems come from values set in some
		// other way.
		if (!getOwningDataset().isMainDataset())
		{
			if (getResetType() == JRVariable.RESET_TYPE_COLUMN || getResetType() == JRVariable.RESET_TYPE_PAGE)
				pProblems.addProblem(this, "SubDataset variable " + getName2() + " cannot have Column or Page reset type.");
			if (getIncrementType() == JRVariable.RESET_TYPE_COLUMN || getIncrementType() == JRVariable.RESET_TYPE_PAGE)
				pProblems.addProblem(this, "SubDataset variable " + getName2() + " cannot have Column or Page increment type.");
		}
    }

    public final int getTypeCode()
    {
        return 8;
    }

    public final void accept(DesignVisitor visitor)
    {
        visitor.visit(this);
    }

    public final boolean isContainer()
    {
        return false;
    }

    /**
     * @see org.eclipse.ui.views.properties.IPropertySource#getPropertyDescriptors()
     */
    @Override
    public IPropertyDescriptor[] getPropertyDescriptors()
    {
        // The shared array is rebuilt when it is empty or was built for the other dataset kind.
        // Moving the selection from a main-dataset variable to a subdataset variable therefore
        // swaps in descriptors with three-item reset and increment lists.
        if (descriptors == null || descriptorsForMainDataset != isMainDataset())
        {
            descriptors = createPropertyDescriptors();
            descriptorsForMainDataset = isMainDataset();
        }
            
        return descriptors;
    }
	
	/**
	 * Used for main-dataset variables, where the combo index is the reset code minus one, because
	 * getPropertyValue subtracts one and setPropertyValue adds it back. For example, code 4 shows
	 * as index 3, "Group".
	 */
	public static final String [] RESET_TYPES = new String [] {"Report", "Page", "Column", "Group", "None"};
    /**
     * The three-item list offered to subdataset variables. Its indexes are mapped to and from
     * codes through the two tables below.
     */
    private static String [] INCREMENT_TYPES = new String [] {"Report", "Group", "None"};
	/**
	 * Maps a subdataset combo index to a code: index 0 gives 1, index 1 gives 4 and index 2 gives
	 * 5.
	 */
	private static final int [] RESET_TYPE_CODES = new int [] {1, 4, 5};
	/**
	 * Indexed by code minus one. For example, code 4 reads element 3 and gives index 1, "Group",
	 * while codes 2 and 3 have no entry in the short list and give -1.
	 */
	private static final int [] RESET_TYPE_INDEXES = new int [] {0, -1, -1, 1, 2}; // convert from code to index
	
	private static String CALCULATION_KEY = "calculation";
	/**
	 * The calculation combo shows these names in this order, and the next two tables map each
	 * position to a calculation byte code and back.
	 */
	private static String [] CALCULATION_NAMES = new String [] {"Nothing", "Count", "Distinct Count", "Sum", "Average", "Lowest", "Highest", "Standard Deviation", "Variance", "System", "First"};
	/**
	 * Indexed by combo position. For example, position 2 ("Distinct Count") gives code 10, and
	 * position 3 ("Sum") gives code 2.
	 */
	private static byte [] CALCULATION_BYTE_CODES = new byte [] {0, 1, 10, 2, 3, 4, 5, 6, 7, 8, 9};
	/**
	 * Indexed by calculation byte code, as the inverse of the table above: element 10 is 2 and
	 * element 2 is 3, which lead back to "Distinct Count" and "Sum".
	 */
	private static int [] CALCULATION_INDEXES = new int [] {0, 1, 3, 4, 5, 6, 7, 8, 9, 10, 2};
	
    private static String VALUE_CLASS_KEY = "valueClass";

    private static String EXPRESSION_KEY = "expression";
    private static String INITIAL_VALUE_EXPRESSION_KEY = "initialValueExpression";
    private static String RESET_TYPE_KEY = "resetType";
    private static String RESET_GROUP_KEY = "resetGroup";
    private static String INCREMENTER_FACTORY_CLASS_KEY = "incrementerFactoryClass";
    private static String INCREMENT_TYPE_KEY = "incrementType";
    private static String INCREMENT_GROUP_KEY = "incrementGroup";
    
    private static String CATEGORY = "Variable";
    
    @Override
    protected final void collectPropertyDescriptors(List pDescriptors)
    {
        PropertyDescriptor propertyDescriptor;
        
        // The same list backs both the Reset Type and the Increment Type combos, so both offer
        // five levels for the main dataset and three for a subdataset.
        String[] resetLevels = (getOwningDataset().isMainDataset() ? RESET_TYPES : INCREMENT_TYPES);
		
        propertyDescriptor = new TextPropertyDescriptor("name", "Name");//$NON-NLS-1$//$NON-NLS-2$
        propertyDescriptor.setDescription("Name of the variable");
        propertyDescriptor.setCategory(CATEGORY);
        // Marking the name always incompatible keeps it out of the property sheet when more than
        // one element is selected, because names must differ.
        propertyDescriptor.setAlwaysIncompatible(true);
        propertyDescriptor.setValidator(new com.elsanex.designer.NameValidator());
        pDescriptors.add(propertyDescriptor);
        
        propertyDescriptor = new ChoicePropertyDescriptor(VALUE_CLASS_KEY, "Value Class", true);//$NON-NLS-1$//$NON-NLS-2$
        propertyDescriptor.setDescription("Class of the variable values");
        propertyDescriptor.setCategory(CATEGORY);
        pDescriptors.add(propertyDescriptor);
        
        propertyDescriptor = new ComboBoxPropertyDescriptor(RESET_TYPE_KEY, "Reset Type", resetLevels);
        propertyDescriptor.setDescription("Reset level for variables that perform calculations");//$NON-NLS-1$//$NON-NLS-2$
        ((ComboBoxPropertyDescriptor)propertyDescriptor).setLabelProvider(new StringArrayLabelProvider2(resetLevels));
        propertyDescriptor.setCategory(CATEGORY);
        pDescriptors.add(propertyDescriptor);
        
        // The value for this descriptor is the JRGroup object itself, as returned by
        // getPropertyValue and cast back in setPropertyValue.
        propertyDescriptor = new ChoicePropertyDescriptor4(RESET_GROUP_KEY, "Reset Group");
        propertyDescriptor.setDescription("Name of the group at which the variable is reinitialized, when \"Reset Type\" is \"Group\"");//$NON-NLS-1$//$NON-NLS-2$
        propertyDescriptor.setCategory(CATEGORY);
        pDescriptors.add(propertyDescriptor);
        
        propertyDescriptor = new ComboBoxPropertyDescriptor(CALCULATION_KEY, "Calculation", CALCULATION_NAMES);
        propertyDescriptor.setDescription("Calculation to perform on the variable expression when filling the report");//$NON-NLS-1$
        ((ComboBoxPropertyDescriptor)propertyDescriptor).setLabelProvider(new StringArrayLabelProvider2(CALCULATION_NAMES));
        propertyDescriptor.setCategory(CATEGORY);
        pDescriptors.add(propertyDescriptor);
        
        propertyDescriptor = new ExpressionPropertyDescriptor(EXPRESSION_KEY, "Expression");//$NON-NLS-1$//$NON-NLS-2$
        propertyDescriptor.setDescription("Definition of the expression associated with the variable");//$NON-NLS-1$//$NON-NLS-2$
        propertyDescriptor.setCategory(CATEGORY);
        pDescriptors.add(propertyDescriptor);
        
        propertyDescriptor = new ExpressionPropertyDescriptor(INITIAL_VALUE_EXPRESSION_KEY, "Initial Value Expression");//$NON-NLS-1$//$NON-NLS-2$
        propertyDescriptor.setDescription("Definition of the expression that will be used to calculate the initial value of the variable, before any calculations are made");//$NON-NLS-1$//$NON-NLS-2$
        propertyDescriptor.setCategory(CATEGORY);
        pDescriptors.add(propertyDescriptor);
        
        propertyDescriptor = new TextPropertyDescriptor(INCREMENTER_FACTORY_CLASS_KEY, "Incrementer Factory Class");//$NON-NLS-1$//$NON-NLS-2$
        propertyDescriptor.setDescription("Class name of the incrementer factory that provides a custom variable incrementation.");//$NON-NLS-1$//$NON-NLS-2$
        propertyDescriptor.setCategory(CATEGORY);
        propertyDescriptor.setValidator(new InputValidator(false));
        pDescriptors.add(propertyDescriptor);
		
        propertyDescriptor = new ComboBoxPropertyDescriptor(INCREMENT_TYPE_KEY, "Increment Type", resetLevels);
        propertyDescriptor.setDescription("Increment level for variables that perform calculations");//$NON-NLS-1$//$NON-NLS-2$
        ((ComboBoxPropertyDescriptor)propertyDescriptor).setLabelProvider(new StringArrayLabelProvider2(resetLevels));
        propertyDescriptor.setCategory(CATEGORY);
        pDescriptors.add(propertyDescriptor);
        
        propertyDescriptor = new ChoicePropertyDescriptor4(INCREMENT_GROUP_KEY, "Increment Group");
        propertyDescriptor.setDescription("Name of the group at which the variable is incremented, when \"Increment Type\" is \"Group\"");//$NON-NLS-1$//$NON-NLS-2$
        propertyDescriptor.setCategory(CATEGORY);
        pDescriptors.add(propertyDescriptor);
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.ui.views.properties.IPropertySource#getPropertyValue(java.lang.Object)
     */
    @Override
    public Object getPropertyValue(Object id)
    {
        if ("name".equals(id))
            return PropertyValues.nullToEmpty(getName2());
        if (VALUE_CLASS_KEY.equals(id))
            return PropertyValues.nullToEmpty(getValueClassName());
        if (RESET_TYPE_KEY.equals(id))
            return new Integer(getOwningDataset().isMainDataset() ? (getResetType() - 1) : RESET_TYPE_INDEXES[getResetType() - 1]);
		if (CALCULATION_KEY.equals(id))
			return new Integer(CALCULATION_INDEXES[getCalculation()]);
        if (EXPRESSION_KEY.equals(id))
            return PropertyValues.expressionText(getExpression());
        if (INITIAL_VALUE_EXPRESSION_KEY.equals(id))
            return PropertyValues.expressionText(getInitialValueExpression());
        if (RESET_GROUP_KEY.equals(id))
            return getResetGroup();
        if (INCREMENTER_FACTORY_CLASS_KEY.equals(id))
            return PropertyValues.nullToEmpty(getIncrementerFactoryClass());
        if (INCREMENT_TYPE_KEY.equals(id))
            return new Integer(getOwningDataset().isMainDataset() ? (getIncrementType() - 1) : RESET_TYPE_INDEXES[getIncrementType() - 1]);
        if (INCREMENT_GROUP_KEY.equals(id))
            return getIncrementGroup();
            
        return super.getPropertyValue(id);
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.views.properties.IPropertySource#setPropertyValue(java.lang.Object, java.lang.Object)
     */
    @Override
    public void setPropertyValue(Object id, Object value)
    {
        if ("name".equals(id))
        {
        	String newValue = PropertyValues.emptyToNull((String)value);
            setName(newValue);
        }
        else if (VALUE_CLASS_KEY.equals(id))
        {
        	String newValue = PropertyValues.emptyToNull((String)value);
            setValueClassName(newValue);
        }
        else if (RESET_TYPE_KEY.equals(id))
        {
        	int index = ((Integer)value).intValue();
            // The inverse of getPropertyValue: main-dataset index 3 becomes code 4, and subdataset
            // index 1 becomes RESET_TYPE_CODES[1] = 4.
            setResetType(getOwningDataset().isMainDataset() ? (byte)(index + 1) : (byte)RESET_TYPE_CODES[index]);
        }
		else if (CALCULATION_KEY.equals(id))
            setCalculation(CALCULATION_BYTE_CODES[((Integer)value).intValue()]);
        else if (EXPRESSION_KEY.equals(id))
        {
            // The expression's class is java.lang.Object under the count calculation and the
            // variable's value class otherwise, the same rule that setCalculation and
            // setValueClassName apply to existing expressions.
            JRExpression expr = PropertyValues.toExpression((String)value, (getCalculation() == JRVariable.CALCULATION_COUNT ? "java.lang.Object" : getValueClassName()));
            setExpression(expr);
        }
        else if (INITIAL_VALUE_EXPRESSION_KEY.equals(id))
        {
            JRExpression expr = PropertyValues.toExpression((String)value, (getCalculation() == JRVariable.CALCULATION_COUNT ? "java.lang.Object" : getValueClassName()));
            setInitialValueExpression(expr);
        }
        else if (RESET_GROUP_KEY.equals(id))
            setResetGroup((JRGroup)value);
        else if (INCREMENTER_FACTORY_CLASS_KEY.equals(id))
        {
        	String newValue = PropertyValues.emptyToNull((String)value);
            setIncrementerFactoryClass(newValue);
        }
        else if (INCREMENT_TYPE_KEY.equals(id))
        {
        	int index = ((Integer)value).intValue();
            setIncrementType(getOwningDataset().isMainDataset() ? (byte)(index + 1) : (byte)RESET_TYPE_CODES[index]);
        }
        else if (INCREMENT_GROUP_KEY.equals(id))
            setIncrementGroup((JRGroup)value);
        else
            super.setPropertyValue(id, value);
    }
    
    @Override
    public final void setParent(DesignNode pParent)
    {
        // The cache is static, so clearing it here forces a rebuild for every instance, because
        // the new parent may belong to the other dataset kind.
        descriptors = null;
        super.setParent(pParent);
    }
    
    private void setName(String value)
    {
        String oldValue = getName2();
        DatasetVariables parent = (DatasetVariables)getParent();
        // The dataset's variables are taken out before the model changes and added back after it.
        // The change event fires only once they are back, and the other setters in this class
        // follow the same order.
        parent.removeVariablesFromDataset();
        ((JRDesignVariable)getModel()).setName(value);
        parent.addVariablesToDataset();
        propertyChangeSupport.firePropertyChange("name", oldValue, value);
    }
    
    @Override
    public final String getName2()
    {
        return ((JRVariable)getModel()).getName();
    }

    private void setValueClassName(String value)
    {
        String oldValue = this.getValueClassName();
        DatasetVariables parent = (DatasetVariables)getParent();
        // Both expressions are adjusted while the variables are out of the dataset, before they
        // are added back.
        parent.removeVariablesFromDataset();
        ((JRDesignVariable)getModel()).setValueClassName(value);
		// Under the count calculation the expressions stay java.lang.Object, so the new class is
		// applied only otherwise.
		if (getCalculation() != JRVariable.CALCULATION_COUNT)
		{
			JRDesignExpression expr = (JRDesignExpression)getInitialValueExpression();
			if (expr != null)
				expr.setValueClassName(value);
			expr = (JRDesignExpression)getExpression();
			if (expr != null)
				expr.setValueClassName(value);
		}
		parent.addVariablesToDataset();
        propertyChangeSupport.firePropertyChange(VALUE_CLASS_KEY, oldValue, value);
    }
    
    public final String getValueClassName()
    {
        return ((JRVariable)getModel()).getValueClassName();
    }

    private void setResetType(byte value)
    {
        // The old and new bytes are boxed when they are passed to firePropertyChange.
        byte oldValue = getResetType();
        DatasetVariables parent = (DatasetVariables)getParent();
        parent.removeVariablesFromDataset();
        ((JRDesignVariable)getModel()).setResetType(value);
        parent.addVariablesToDataset();
        propertyChangeSupport.firePropertyChange(RESET_TYPE_KEY, 
            oldValue, value);
    }
    
    private byte getResetType()
    {
        return ((JRVariable)getModel()).getResetType();
    }

    private void setCalculation(byte value)
    {
        byte oldValue = getCalculation();
        DatasetVariables parent = (DatasetVariables)getParent();
        // The calculation is stored first, because the branch below reads it back through
        // getCalculation.
        parent.removeVariablesFromDataset();
        ((JRDesignVariable)getModel()).setCalculation(value);
		// Keeps expression value classes in step with the calculation: Object for the count calculation, the
		// variable's value class for all others.
		if (getCalculation() == JRVariable.CALCULATION_COUNT)
		{
			JRDesignExpression expr = (JRDesignExpression)getInitialValueExpression();
			if (expr != null)
				expr.setValueClassName(Object.class.getName());
			expr = (JRDesignExpression)getExpression();
			if (expr != null)
				expr.setValueClassName(Object.class.getName());
		}
		else
		{
			// Every calculation other than count restores the variable's current value class on
			// both expressions, so switching away from count undoes the Object setting.
			JRDesignExpression expr = (JRDesignExpression)getInitialValueExpression();
			if (expr != null)
				expr.setValueClassName(getValueClassName());
			expr = (JRDesignExpression)getExpression();
			if (expr != null)
				expr.setValueClassName(getValueClassName());
		}
		parent.addVariablesToDataset();
        propertyChangeSupport.firePropertyChange(CALCULATION_KEY, 
            oldValue, value);
    }
    
    private byte getCalculation()
    {
        return ((JRVariable)getModel()).getCalculation();
    }
    
    private void setExpression(JRExpression value)
    {
        JRExpression oldValue = getExpression();
        DatasetVariables parent = (DatasetVariables)getParent();
        // The expression object is stored as given. Its value class was chosen by setPropertyValue
        // from the current calculation and value class.
        parent.removeVariablesFromDataset();
        ((JRDesignVariable)getModel()).setExpression(value);
        parent.addVariablesToDataset();
        propertyChangeSupport.firePropertyChange(EXPRESSION_KEY, oldValue, value);
    }
    
    private JRExpression getExpression()
    {
        return ((JRVariable)getModel()).getExpression();
    }
    
    
    private void setInitialValueExpression(JRExpression value)
    {
        JRExpression oldValue = getInitialValueExpression();
        DatasetVariables parent = (DatasetVariables)getParent();
        parent.removeVariablesFromDataset();
        ((JRDesignVariable)getModel()).setInitialValueExpression(value);
        parent.addVariablesToDataset();
        propertyChangeSupport.firePropertyChange(INITIAL_VALUE_EXPRESSION_KEY, oldValue, value);
    }
    
    private JRExpression getInitialValueExpression()
    {
        return ((JRVariable)getModel()).getInitialValueExpression();
    }
	
	/**
	 * Public, so a group can be assigned without going through the property sheet. It brackets the
	 * change with the dataset like the private setters do.
	 */
	public final void setResetGroup(JRGroup value)
	{
		JRGroup oldValue = getResetGroup();
		DatasetVariables parent = (DatasetVariables)getParent();
		parent.removeVariablesFromDataset();
		((JRDesignVariable)getModel()).setResetGroup(value);
		parent.addVariablesToDataset();
		propertyChangeSupport.firePropertyChange(RESET_GROUP_KEY, oldValue, value);
	}

	public final JRGroup getResetGroup()
	{
		return ((JRVariable)getModel()).getResetGroup();
	}

    private void setIncrementerFactoryClass(String value)
    {
        String oldValue = getIncrementerFactoryClass();
        DatasetVariables parent = (DatasetVariables)getParent();
        parent.removeVariablesFromDataset();
        ((JRDesignVariable)getModel()).setIncrementerFactoryClassName(value);
        // A null class name, which setPropertyValue produces from an empty string, is stored as
        // is.
        parent.addVariablesToDataset();
        propertyChangeSupport.firePropertyChange(INCREMENTER_FACTORY_CLASS_KEY, oldValue, value);
    }

    private String getIncrementerFactoryClass()
    {
        return ((JRVariable)getModel()).getIncrementerFactoryClassName();
    }

	private void setIncrementType(byte value)
	{
		byte oldValue = getIncrementType();
		DatasetVariables parent = (DatasetVariables)getParent();
		parent.removeVariablesFromDataset();
		((JRDesignVariable)getModel()).setIncrementType(value);
		parent.addVariablesToDataset();
		propertyChangeSupport.firePropertyChange(INCREMENT_TYPE_KEY, oldValue, value);
	}

	private byte getIncrementType()
	{
		return ((JRVariable)getModel()).getIncrementType();
	}

	/**
	 * Like setResetGroup, this is public and keeps the same remove, change, add and fire order.
	 */
	public final void setIncrementGroup(JRGroup value)
	{
		JRGroup oldValue = getIncrementGroup();
		DatasetVariables parent = (DatasetVariables)getParent();
		parent.removeVariablesFromDataset();
		((JRDesignVariable)getModel()).setIncrementGroup(value);
		parent.addVariablesToDataset();
		propertyChangeSupport.firePropertyChange(INCREMENT_GROUP_KEY, oldValue, value);
	}

	public final JRGroup getIncrementGroup()
	{
		return ((JRVariable)getModel()).getIncrementGroup();
	}

}
