/*
 * Tree node for a subreport return value, exposing its to-variable, subreport variable,
 * calculation and incrementer factory class as property-sheet entries. Reads go through the
 * JRSubreportReturnValue held as the node value, while writes cast it to
 * JRDesignSubreportReturnValue and fire a property change with the old and new values. Validation
 * requires both variable names and checks that the to-variable exists in the main report.
 * Calculation codes and combo indexes are translated through two parallel tables.
 */
package com.elsanex.designer;

import java.util.List;

import net.sf.jasperreports.engine.JRReport;
import net.sf.jasperreports.engine.JRSubreportReturnValue;
import net.sf.jasperreports.engine.JRVariable;
import net.sf.jasperreports.engine.design.JRDesignSubreportReturnValue;
import net.sf.jasperreports.engine.design.JasperDesign;

import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

public class ReportStyleEditPart extends DesignNode2 {

	/**
	 * Shown as the node's description; it is set only through setVariableName and is not taken
	 * from the return value.
	 */
	private String variableName;
	
	/**
	 * Static, so the descriptors built on the first call are shared by every instance.
	 */
	private static IPropertyDescriptor[] propertyDescriptors;

	public static final String CATEGORY = "Subreport Return Value";
	public static final String TO_VARIABLE_PROPERTY = "toVariable";
	public static final String SUBREPORT_VARIABLE_PROPERTY = "subreportVariable";
	public static final String CALCULATION_PROPERTY = "calculation";

	/**
	 * Creates a node with no parent around a new design return value.
	 */
	public ReportStyleEditPart() {
		this(null, new JRDesignSubreportReturnValue());
	}

	public ReportStyleEditPart(ReturnValueContainer parent, JRSubreportReturnValue subreportReturnValue) {
		super(parent, subreportReturnValue);
	}

	 public String getTypeId() {
		return "SUBREPORT_RETURN_VALUE";
	}

	public String getDisplayName() {
		return CATEGORY;
	}

	public String getDescription2() {
		return variableName;
	}

	public void setVariableName(String variableName) {
		this.variableName = variableName;
	}

	/**
	 * Always reports itself as dirty.
	 */
	public boolean isDirty() {
		return true;
	}

	/**
	 * Builds a node with no parent around the value DesignCopier.copySubreportReturnValue returns
	 * for the current value.
	 */
	public PasteableModel getRoot() {
		return new ReportStyleEditPart(null, DesignCopier.copySubreportReturnValue((JRSubreportReturnValue)getValue()));
	}

	/**
	 * Blank or whitespace-only names count as missing. The report node's value is the main report;
	 * for a JasperDesign the to-variable is found through its variables map.
	 */
	public void visit(ProblemCollector problems) {
		super.visit(problems);
		if (getSubreportVariable2() == null || getSubreportVariable2().trim().length() == 0) {
			problems.addError(this, "Subreport Variable is required for return value.");
		}
		if (getToVariable2() == null || getToVariable2().trim().length() == 0) {
			problems.addError(this, "To Variable is required for return value.");
        } else {
            JRReport mainDataset = (JRReport)getReport().getValue(); 
            if (mainDataset instanceof JasperDesign) {
                if (! ((JasperDesign)mainDataset).getVariablesMap().containsKey(getToVariable2())) {
                    problems.addError(this, "To Variable \"" + getToVariable2() + "\" is not defined.");
                }
            } else {
                // not a design: look the variable up by name
                JRVariable[] variables = mainDataset.getVariables();
                String toVariable = getToVariable2();
                boolean exists = false;
                for (int i=0; i<variables.length; i++) {
                    if (toVariable.equals(variables[i].getName())) {
                        exists = true;
                        break;
                    }
                }
                if (! exists) problems.addError(this, "To Variable \"" + getToVariable2() + "\" is not defined.");
            }
        }
	}
	 
	public int getTypeCode() {
		return 22;
	}

	/**
	 * Visits only this node and does not descend.
	 */
	public void accept(NodeVisitor visitor) {
		visitor.visit(this);
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		if (propertyDescriptors == null) {
			propertyDescriptors = createPropertyDescriptors();
		}
		return propertyDescriptors;
	}

	/**
	 * CALCULATION_CODES[i] is the code for combo entry i, and CALCULATION_INDEXES[code] maps back.
	 * For example, Distinct Count is entry 2 with code 10, and CALCULATION_INDEXES[10] is 2. Code
	 * 8 has no combo entry and maps to -1.
	 */
	public static final String[] CALCULATION_NAMES = {"Nothing", "Count", "Distinct Count", "Sum", "Average", "Lowest", "Highest", "Standard Deviation", "Variance", "First"};
	// calculation codes in the order of CALCULATION_NAMES
	public static final byte[] CALCULATION_CODES = {0, 1, 10, 2, 3, 4, 5, 6, 7, 9};
	// combo index for each calculation code
	public static final int[] CALCULATION_INDEXES = {0, 1, 3, 4, 5, 6, 7, 8, -1, 9, 2};

	public static final String INCREMENTER_FACTORY_PROPERTY = "incrementerFactoryClass";

	/**
	 * Adds four descriptors, all in CATEGORY; their ids are the keys getPropertyValue and
	 * setPropertyValue compare against.
	 */
	public void addPropertyDescriptors(List descriptors) {
		PropertyDescriptor descriptor;

		// Property - To Variable
		descriptor = new VariableComboPropertyDescriptor(TO_VARIABLE_PROPERTY, "To Variable");
		descriptor.setDescription("Name of the master report variable to which the value is returned. This should be a variable with calculation=\"System\".");
		descriptor.setCategory(CATEGORY);
		descriptors.add(descriptor);
		
		// Property - SubreportVariable
		descriptor = new TextPropertyDescriptor(SUBREPORT_VARIABLE_PROPERTY, "Subreport Variable");
		descriptor.setDescription("Name of the subreport variable whose value will be returned to the master report.");
		descriptor.setCategory(CATEGORY);
		descriptor.setValidator(new VariableNameValidator(true, false));
		descriptors.add(descriptor);

		// Property - Calculation
		descriptor = new ComboBoxPropertyDescriptor(CALCULATION_PROPERTY, "Calculation", CALCULATION_NAMES);
		descriptor.setDescription("Calculation to perform on the master report variable when returning the value from the subreport.");
		descriptor.setLabelProvider(new ArrayLabelProvider(CALCULATION_NAMES));
		descriptor.setCategory(CATEGORY);
		descriptors.add(descriptor);

		descriptor = new TextPropertyDescriptor(INCREMENTER_FACTORY_PROPERTY, "Incrementer Factory Class");
		descriptor.setDescription("Class name of the incrementer factory that handles the value returned from the subreport.");
		descriptor.setCategory(CATEGORY);
		descriptor.setValidator(new ClassNameValidator(false));
		descriptors.add(descriptor);
	}
	
	/**
	 * The to-variable is returned as is, possibly null, while the other text values turn null into
	 * empty text; the calculation is returned as its combo index.
	 */
	public Object getPropertyValue(Object id) {
		if (TO_VARIABLE_PROPERTY.equals(id)) {
			return getToVariable2();
		} else if (SUBREPORT_VARIABLE_PROPERTY.equals(id)) {
			return FontPropertyConverter.emptyIfNull(getSubreportVariable2());
		} else if (CALCULATION_PROPERTY.equals(id)) {
			// A stored code outside 0..10 throws ArrayIndexOutOfBoundsException.
			return new Integer(CALCULATION_INDEXES[getCalculation3()]);
		} else if (INCREMENTER_FACTORY_PROPERTY.equals(id)) {
			return FontPropertyConverter.emptyIfNull(getIncrementerFactoryClass());
		} else {
			return super.getPropertyValue(id);
		}
	}

	/**
	 * Empty text becomes null for the subreport variable and incrementer class, but the
	 * to-variable is stored exactly as given.
	 */
	public void setPropertyValue(Object id, Object value) {
		if (TO_VARIABLE_PROPERTY.equals(id)) {
			setToVariable2((String)value);
		} else if (SUBREPORT_VARIABLE_PROPERTY.equals(id)) {
			setSubreportVariable2(FontPropertyConverter.nullIfEmpty((String)value));
		} else if (CALCULATION_PROPERTY.equals(id)) {
        	// Index 3, Sum, stores code 2.
        	setCalculation3(CALCULATION_CODES[((Integer)value).intValue()]);
		} else if (INCREMENTER_FACTORY_PROPERTY.equals(id)) {
			setIncrementerFactoryClass(FontPropertyConverter.nullIfEmpty((String)value));
		} else {
			super.setPropertyValue(id, value);
		}
	}

	/**
     * Name of the master report variable that receives the returned value.
     */
    public String getToVariable2() {
        return ((JRSubreportReturnValue)getValue()).getToVariable();
    }

    /**
     * Each setter reads the old value, writes through the design cast, then fires the change; a
     * value that is not a JRDesignSubreportReturnValue throws ClassCastException.
     */
    public void setToVariable2(String toVariable) {
		String oldValue = getToVariable2();
		((JRDesignSubreportReturnValue)getValue()).setToVariable(toVariable);
		propertyChangeSupport.firePropertyChange(TO_VARIABLE_PROPERTY, oldValue, toVariable);
    }

	public String getSubreportVariable2() {
        return ((JRSubreportReturnValue)getValue()).getSubreportVariable();
    }

    public void setSubreportVariable2(String subreportVariable) {
		String oldValue = getSubreportVariable2();
		((JRDesignSubreportReturnValue)getValue()).setSubreportVariable(subreportVariable);
		propertyChangeSupport.firePropertyChange(SUBREPORT_VARIABLE_PROPERTY, oldValue, subreportVariable);
    }

    public byte getCalculation3() {
        return ((JRSubreportReturnValue)getValue()).getCalculation();
    }

    public void setCalculation3(byte calculation) {
    	byte oldValue = getCalculation3();
        ((JRDesignSubreportReturnValue)getValue()).setCalculation(calculation);
		propertyChangeSupport.firePropertyChange(CALCULATION_PROPERTY, oldValue, calculation);
    }

	public void setIncrementerFactoryClass(String incrementerFactoryClass) {
		String oldValue = getIncrementerFactoryClass();
		((JRDesignSubreportReturnValue)getValue()).setIncrementerFactoryClassName(incrementerFactoryClass);
		propertyChangeSupport.firePropertyChange(INCREMENTER_FACTORY_PROPERTY, oldValue, incrementerFactoryClass);
	}

	public String getIncrementerFactoryClass() {
		return ((JRSubreportReturnValue)getValue()).getIncrementerFactoryClassName();
	}
	
	public boolean allowsChildren() {
		return true;
	}

}
