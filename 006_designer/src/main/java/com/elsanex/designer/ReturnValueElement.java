/*
 * Wraps a subreport return value as a designer tree node and exposes its four settings on the
 * property sheet: target variable, subreport variable, calculation and incrementer factory class.
 * Reads turn null text into empty strings and calculation codes into combo positions. Writes
 * reverse both conversions, update the design model and fire a change event with the old and new
 * values. Validation requires both variable names and checks that the target variable is defined
 * in the owning report. The tree name is held on the node and never written to the model.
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

public class ReturnValueElement extends DesignTreeNode {
    
    public ReturnValueElement() {
        // Wraps a new, empty return value with no parent node.
        this(null, new JRDesignSubreportReturnValue());
    }

    public ReturnValueElement(SubreportReturnValuesNode parent, JRSubreportReturnValue retVal) {
        super(parent, retVal);
    }

    public final String getTypeKey() {
        return "SUBREPORT_RETURN_VALUE";
    }

    public final String getTypeName() {
        return "Subreport Return Value";
    }

    /**
     * This name lives only on the node, and setName fires no change event.
     */
    private String name;
    @Override
    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    @Override
    public final boolean isRemovable() {
        return true;
    }

    @Override
    public final DesignNode copy() {
        // The copy has no parent until it is inserted somewhere.
        return new ReturnValueElement(null, JRDesignCopier.copySubreportReturnValue((JRSubreportReturnValue)getModel()));
    }

    @Override
    protected final void validate(ErrorCollector collector) {
        // The inherited checks run first. The two required-field checks are independent, so a
        // value missing both names gets two errors.
        super.validate(collector);
        // A name made only of whitespace counts as missing.
        if (getSubreportVariable() == null || getSubreportVariable().trim().length() == 0) {
            collector.addError(this, "Subreport Variable is required for return value.");
        }
        if (getToVariableName() == null || getToVariableName().trim().length() == 0) {
            collector.addError(this, "To Variable is required for return value.");
        } 
        else {
            // validate that the variable exists.
            JRReport report = (JRReport) getReport().getModel();
            // A report model that is not a JasperDesign has no variables map, so its variable
            // array is searched by name instead. For example, a target of "total" with no variable
            // of that name gives one "not defined" error.
            if (!(report instanceof JasperDesign)) {
                // search the variables of the report
                final JRVariable[] vars = report.getVariables();
                int i;
                boolean found = false;
                // The search stops at the first variable whose name matches.
                for (i = 0; i < vars.length; i++) {
                    if (getToVariableName().equals(vars[i].getName())) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    collector.addError(this, "To Variable \""+getToVariableName()+"\" is not defined.");
                }
            }
            else if (!((JasperDesign)report).getVariablesMap().containsKey(getToVariableName())) {
                collector.addError(this, "To Variable \""+getToVariableName()+"\" is not defined.");
            }
        }
    }

    public final int getTypeCode() {
        return 22;
    }

    public final void accept(DesignVisitor visitor) {
        visitor.visit(this);
    }

    public final boolean isResizable() {
        return true;
    }
    
    // property descriptors
    
    private static IPropertyDescriptor[] propertyDescriptors;
    private static String CATEGORY = "Subreport Return Value";
    private static String TO_VARIABLE_KEY = "toVariable";
    private static String SUBREPORT_VARIABLE_KEY = "subreportVariable";
    private static String CALCULATION_KEY = "calculation";
    private static String INCREMENTER_KEY = "incrementerFactoryClass";
    
    // calculation type labels and mapping
    private static String[] CALCULATION_LABELS = {
    	"Nothing", "Count", "Distinct Count",
    	"Sum", "Average", "Lowest", "Highest", 
    	"Standard Deviation", "Variance", "First"};
    
    /**
     * These codes are indexed by combo position and run in the same order as CALCULATION_LABELS,
     * so position 3 ("Sum") stores CALCULATION_SUM.
     */
    private static byte[] CALCULATION_CODES = {
    	JRVariable.CALCULATION_NOTHING, 
    	JRVariable.CALCULATION_COUNT,
    	JRVariable.CALCULATION_DISTINCT_COUNT,
        JRVariable.CALCULATION_SUM,
        JRVariable.CALCULATION_AVERAGE, 
        JRVariable.CALCULATION_LOWEST, 
        JRVariable.CALCULATION_HIGHEST,
        JRVariable.CALCULATION_STANDARD_DEVIATION,
        JRVariable.CALCULATION_VARIANCE,
        JRVariable.CALCULATION_FIRST
    };
    
    // map a variable calculation back to a combo index
    private static int[] CALCULATION_CODE_MAP = {0,1,3,4,5,6,7,8,-1,9,2};
    
    @Override
    public IPropertyDescriptor[] getPropertyDescriptors() {
        // The descriptors are built once and shared by every return value node through this static
        // field.
        if (propertyDescriptors == null) {
            propertyDescriptors = createPropertyDescriptors();
        }
        return propertyDescriptors;
    }

    protected final void collectPropertyDescriptors(List descriptors) {
        PropertyDescriptor d;
        
        d = new ElementListPropertyDescriptor(TO_VARIABLE_KEY, "To Variable");
        d.setDescription("Name of the master report variable to which the value is returned." 
        		+ " This should be a variable with calculation=\"System\".");
        d.setCategory(CATEGORY);
        descriptors.add(d);

        d = new TextPropertyDescriptor(SUBREPORT_VARIABLE_KEY, "Subreport Variable");
        d.setDescription("Name of the subreport variable whose value will be returned to the master report.");
        d.setCategory(CATEGORY);
        // The subreport variable field uses a name validator, while the target variable is picked
        // from a list and has no validator.
        d.setValidator(new NameValidator(true,false));
        descriptors.add(d);
        
        d = new ComboBoxPropertyDescriptor(CALCULATION_KEY, "Calculation", CALCULATION_LABELS);
        d.setDescription("Calculation to perform on the master report variable when returning the value from the subreport.");
        d.setLabelProvider(new StringArrayLabelProvider2(CALCULATION_LABELS));
        d.setCategory(CATEGORY);
        descriptors.add(d);
        
        d = new TextPropertyDescriptor(INCREMENTER_KEY, "Incrementer Factory Class");
        d.setDescription("Class name of the incrementer factory that handles the value returned from the subreport.");
        d.setCategory(CATEGORY);
        d.setValidator(new InputValidator(false));
        descriptors.add(d);
    }
    
    @Override
    public Object getPropertyValue(Object id) {
        if (TO_VARIABLE_KEY.equals(id)) {
            // The target variable is returned as-is and may be null, unlike the text fields below,
            // which are turned into empty strings for their editors.
            return getToVariableName();
        }
        else if (SUBREPORT_VARIABLE_KEY.equals(id)) {
            return PropertyValues.nullToEmpty(getSubreportVariable());
        }
        else if (CALCULATION_KEY.equals(id)) {
            // The model's calculation byte is used as an index into CALCULATION_CODE_MAP to find
            // the combo position. That table must stay the inverse of CALCULATION_CODES, so that
            // for each position i, CALCULATION_CODE_MAP[CALCULATION_CODES[i]] equals i; an entry
            // of -1 marks a code with no label.
            return new Integer(CALCULATION_CODE_MAP[getCalculation()]);
        }
        else if (INCREMENTER_KEY.equals(id)) {
            return PropertyValues.nullToEmpty(getIncrementerFactoryClassName());
        }
        else {
            return super.getPropertyValue(id);
        }
    }

    @Override
    public void setPropertyValue(Object id, Object value) {
        if (TO_VARIABLE_KEY.equals(id)) {
            // The target variable is stored as given, without the empty-to-null step that the text
            // properties get.
            String toVar = (String) value; 
            setToVariable(toVar);
        }
        else if (SUBREPORT_VARIABLE_KEY.equals(id)) {
            // Clearing the field stores null, which validate then reports as a missing subreport
            // variable.
            String var = PropertyValues.emptyToNull((String) value);
            setSubreportVariable(var);
        }
        else if (CALCULATION_KEY.equals(id)) {
            // The combo index must lie between 0 and 9 to select a code from CALCULATION_CODES.
            byte code = CALCULATION_CODES[((Integer) value).intValue()];
            setCalculation(code);
        }
        else if (INCREMENTER_KEY.equals(id)) {
            String className = PropertyValues.emptyToNull((String) value);
            setIncrementerFactoryClassName(className);
        }
        else {
            super.setPropertyValue(id, value);
        }
    }

    public final String getToVariableName() {
        return ((JRSubreportReturnValue) getModel()).getToVariable();
    }

    private void setToVariable(String toVariable) {
        String oldToVariable = getToVariableName();
        ((JRDesignSubreportReturnValue)getModel()).setToVariable(toVariable);
        // The old value is read before the model changes. PropertyChangeSupport sends no event
        // when the old and new values are equal and non-null.
        propertyChangeSupport.firePropertyChange(TO_VARIABLE_KEY, oldToVariable, toVariable);
    }

    public final String getSubreportVariable() {
        return ((JRSubreportReturnValue) getModel()).getSubreportVariable();
    }

    private void setSubreportVariable(String variable) {
        String oldVariable = getSubreportVariable();
        ((JRDesignSubreportReturnValue)getModel()).setSubreportVariable(variable);
        propertyChangeSupport.firePropertyChange(SUBREPORT_VARIABLE_KEY, oldVariable, variable);
    }

    private byte getCalculation() {
        return ((JRSubreportReturnValue) getModel()).getCalculation();
    }

    private void setCalculation(byte calculation) {
        byte oldCalculation = getCalculation();
        ((JRDesignSubreportReturnValue)getModel()).setCalculation(calculation);
        // The byte arguments go to the int overload, so selecting the same calculation again fires
        // nothing.
        propertyChangeSupport.firePropertyChange(CALCULATION_KEY, oldCalculation, calculation);
    }

    private void setIncrementerFactoryClassName(String incrementerFactoryClassName) {
        String oldIncrementerFactoryClassName = getIncrementerFactoryClassName();
        ((JRDesignSubreportReturnValue)getModel()).setIncrementerFactoryClassName(incrementerFactoryClassName);
        propertyChangeSupport.firePropertyChange(INCREMENTER_KEY, oldIncrementerFactoryClassName, incrementerFactoryClassName);
    }

    private String getIncrementerFactoryClassName() {
        return ((JRSubreportReturnValue) getModel()).getIncrementerFactoryClassName();
    }

}
