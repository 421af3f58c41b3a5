package com.elsanex.designer;

import java.util.List;

import net.sf.jasperreports.engine.JRConditionalStyle;
import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.design.JRDesignConditionalStyle;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Model for a JRConditionalStyle.
 */
public class EllipseEditPart extends StyleElementProperties {
    /**
     * Shared by every instance, so it is built once and must not depend on a particular style.
     */
    private static IPropertyDescriptor[] propertyDescriptors;
   
    public static final String CATEGORY_NAME = "Conditional Style";
    public static final String CONDITION_PROPERTY =
        "condition";
    public static Class booleanClass;

	/**
	 * Creates an instance with no parent and a new conditional style.
	 * 
	 */
	public EllipseEditPart() {
		// The default style has no condition, so validate reports an error until one is set.
		this(null, createDefaultStyle());
	}
	
	/**
	 * Creates an instance for the given style.
	 * @param parent
	 * @param value
	 */
	public EllipseEditPart(ReportStyle parent, JRConditionalStyle value) {
		super(parent, value);
	}
	
	/**
	 * Create a default JRConditionalStyle without a condition.
	 * @return
	 */
	private static JRDesignConditionalStyle createDefaultStyle() {
		JRDesignConditionalStyle result = new JRDesignConditionalStyle();
		return result;
	}

	/**
	 * @see com.elsanex.designer.StyleElementProperties#getTypeKey()
	 */
	public String getTypeKey() {
		return "CONDITIONAL_STYLE";
	}

	/**
	 * @see com.elsanex.designer.StyleElementProperties#getTypeCode()
	 */
	public int getTypeCode() {
		return 29;
	}

	/**
	 * @see com.elsanex.designer.StyleElementProperties#getDisplayName()
	 */
	public String getDisplayName() {
		return CATEGORY_NAME;
	}

	/**
	 * @see com.elsanex.designer.StyleElementProperties#accept(com.elsanex.designer.NodeVisitor)
	 */
	public void accept(NodeVisitor v) {
		v.visit(this);
	}

    public boolean allowsChildren() {
        return false;
    }

	/**
	 * @see com.elsanex.designer.StyleElementProperties#validate(com.elsanex.designer.ProblemCollector)
	 */
	public void validate(ProblemCollector collector) {
		super.validate(collector);
		// The expression is checked with the collector suppressed; suppression is switched off
		// again before the null check, so the required-condition error is added normally.
		collector.setSuppressed(true);
		validateExpression(collector, getCondition(),
				"Condition Expression");
		collector.setSuppressed(false);
		if (getCondition() == null) {
			collector.addError(this, "Condition Expression is required");
		}
	}

	/**
	 * This StyleElementProperties has a JRExpression for the condition
	 * expression.
	 */
	public boolean supportsExpression() {
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.elsanex.designer.PasteableModel#copy()
	 */
	public PasteableModel copy() {
		// The copy starts with no parent.
		return new EllipseEditPart(null, DesignCopier
				.copyConditionalStyle((JRConditionalStyle) getValue()));
	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.views.properties.IPropertySource#getPropertyDescriptors()
	 */
	public IPropertyDescriptor[] getPropertyDescriptors() {
		if (propertyDescriptors == null) {
			propertyDescriptors = getPropertyDescriptorArray();
		}
		return propertyDescriptors;
	}

	/**
	 * Add the description for the Condition Expression property. 
	 * @see com.elsanex.designer.StyleElementProperties#addPropertyDescriptors(java.util.List)
	 */
	public void addPropertyDescriptors(List list) {
		PropertyDescriptor condition = new IdPropertyDescriptor(
				EllipseEditPart.CONDITION_PROPERTY, "Condition Expression");
		condition.setDescription("A boolean expression which indicates if the style properties associated with it should be applied to the parent style.");
		condition.setCategory(EllipseEditPart.CATEGORY_NAME);
		// Added before the inherited descriptors, so the condition comes first in the list.
		list.add(condition);
		super.addPropertyDescriptors(list);
	}

	/**
	 * If the id is the Condition Expression then return the value as a string.
	 * Otherwise delegate to the StyleElementProperties superclass. 
	 * @see com.elsanex.designer.StyleElementProperties#getPropertyValue(java.lang.Object)
	 */
	public Object getPropertyValue(Object id) {
		if (EllipseEditPart.CONDITION_PROPERTY.equals(id)) {
			return PropertyValueConverter.expressionToText(getCondition());
		}
		return super.getPropertyValue(id);
	}

	/**
	 * If the id is for the Condition Expression then set it as a JRExpression.
	 * Otherwise delegate to the StyleElementProperties superclass.
	 * @see com.elsanex.designer.StyleElementProperties#setPropertyValue(java.lang.Object, java.lang.Object)
	 */
	public void setPropertyValue(Object id, Object value) {
		if (EllipseEditPart.CONDITION_PROPERTY.equals(id)) {
			// Empty text yields a null expression, which clears the condition; non-empty text is
			// typed as java.lang.Boolean.
			setCondition(PropertyValueConverter.createExpression((String) value,
					(booleanClass == null ? (booleanClass = loadClass("java.lang.Boolean")) : booleanClass).getName()));
		} else {
			super.setPropertyValue(id, value);
		}
	}

	/**
	 * Set the JRExpression and fire the property change events.
	 * @param condition the new expression
	 */
	public void setCondition(JRExpression condition) {
		// Read before the change so both events carry the previous expression.
		JRExpression oldCondition = getCondition();
		((JRDesignConditionalStyle) getValue()).setConditionExpression(condition);
		propertyChangeSupport.firePropertyChange(
				EllipseEditPart.CONDITION_PROPERTY, oldCondition, condition);
		// A second event under "name" reaches listeners of that property too, with the same old
		// and new expressions.
		propertyChangeSupport.firePropertyChange(
				"name", oldCondition, condition);
	}

	/**
	 * Return the current JRExpression.
	 * @return  JRExpression
	 */
	public JRExpression getCondition() {
		return ((JRConditionalStyle) getValue()).getConditionExpression();
	}
	
	/**
	 * Return the Condition Expression as text or a "&lt;no condition&gt;" 
	 * message if null.
	 * @return String
	 */
	public String getConditionText() {
		// Placeholder for display when no condition is set, where getPropertyValue would give the
		// empty String.
		return getCondition() == null ? "<no condition>" : PropertyValueConverter.expressionToText(getCondition());
	}

	public static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
