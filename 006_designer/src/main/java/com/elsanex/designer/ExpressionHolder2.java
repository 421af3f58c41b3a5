/*
 * Wraps a JasperReports design text field for the report designer and exposes its text field and
 * hyperlink settings as property sheet entries. getPropertyDescriptors caches one descriptor list.
 * getPropertyValue turns each stored value into the form its descriptor edits, and
 * setPropertyValue turns it back and calls a setter that writes the JRDesignTextField and fires a
 * change event named by the property id. The main expression is edited through an
 * ExpressionPropertySource holder that is seeded on first read. setController and validate both
 * check the evaluation group, and validate also checks the expression's value class.
 */
package com.elsanex.designer;

import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.JRExpressionChunk;
import net.sf.jasperreports.engine.JRGroup;
import net.sf.jasperreports.engine.JRTextField;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignTextField;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Model element for text field elements. Exposes the attributes of the
 * wrapped JasperReports text field as properties and fires property change
 * events when they are updated.
 */
public class ExpressionHolder2 extends TextElementModel  {

    /**
     * Editable holder handed to the property sheet for the expression property. getPropertyValue
     * seeds it lazily, setPropertyValue reads it back, and the constructor attaches a listener to
     * it.
     */
    ExpressionPropertySource expressionHolder = new ExpressionPropertySource();
    
    /**
     * One label provider shared by all instances and used only by the expression descriptor.
     */
    private static LabelProvider expressionLabelProvider = new ExpressionLabelProvider5();
	
	/**
	 * These two category names split the descriptors into a text field group and a hyperlink group
	 * in the property sheet.
	 */
	private static final String textFieldCategory = "Text Field";
	private static final String hyperlinkCategory = "Text Field Hyperlink";
	   
    /**
     * Creates a holder with no parent around a fresh JRDesignTextField.
     */
    public ExpressionHolder2()  {
        this(null, new JRDesignTextField());
    }
    
    /**
     * The setters cast the wrapped object to JRDesignTextField, so edits need a design text field
     * here even though the parameter type is JRTextField.
     */
    public ExpressionHolder2(DesignNode parent, JRTextField textField)  {
        super(parent, textField);
        // The listener goes on the expression holder, not on this model, so it hears the edits
        // made inside the holder.
        expressionHolder.addPropertyChangeListener(new ExpressionChangeListener(this));
    }

    public final String getTypeKey()  {
        return "TEXT_FIELD";
    }

    public final String getTypeName()  {
        return "Text Field";
    }

    public final void accept(ElementVisitor visitor)  {
        // Passes this with its own static type, so the visitor's overload is chosen for this
        // class.
        visitor.visit(this);
    }

    @Override
    public final void setController(ReportDesign report)  {
        // After the base wiring, the field gets a new label and its evaluation group is checked
        // against the default dataset.
        super.setController(report);
        // The field takes the next name from the report's text field names.
        setLabel(report.getTextFieldNames().nextName());
        JRDesignTextField textfield = (JRDesignTextField) getJasperObject();
        JRGroup group = textfield.getEvaluationGroup();
        // The group is cleared only when the default dataset's sort part has no child for it. A
        // field with no group skips the check.
        if (group != null)  {
            if (getDefaultDataset().getSortPart().findChild(group) == null)  {
                textfield.setEvaluationGroup(null);
            }
        }
    }
    
    /**
     * Assigns a fresh name from the same source that setController uses, and leaves the evaluation
     * group untouched.
     */
    public final void invalidate()  {
	    setLabel(getReport().getTextFieldNames().nextName());
    }

    @Override
    public final DesignNode copy()  {
        // The JasperReports object is copied and wrapped in a new holder under the same parent.
        // The constructor gives that holder its own empty expression holder and listener.
        JRTextField tf = JRDesignCopier.copyTextField((JRTextField) getJasperObject());
        return new ExpressionHolder2(getParent(), tf);
    }
    
    @Override
    protected final void validate(ErrorCollector c)  {
        // The base checks run first, then the group, anchor, hyperlink and expression checks each
        // add their own errors, so one field can report several.
        super.validate(c);
        // 5 is the "Group" evaluation time
        if (getEvaluationTime() == JRExpression.EVALUATION_TIME_GROUP)  {
            JRGroup group = getEvaluationGroup();
            if (group == null)  {
                c.addError(this, "Evaluation group is required when \"Evaluation Time\" is set to \"Group\".");
            } else {
                // Groups are matched by name in the design held by the collector's result for this
                // element, so any group with the same name passes.
                Map m = c.getResultFor(this).getJasperDesign().getGroupsMap();
                if (!m.containsKey(group.getName()))  {
                    c.addError(this, "Evaluation group \"" + group.getName() + "\" not found.");
                }
            }
        }
        validateAnchor(c, (JRTextField) getJasperObject());
        validateHyperlink(c, (JRTextField) getJasperObject());
        // The expression checks run only when an expression is set, so a field without one passes
        // this part.
        JRExpression expr = getExpression();
        if (expr != null)  {
            validateExpression(c, expr, "Expression");
            // Expression class must be one of the supported value classes
            Class clazz = expr.getValueClass();
            if (clazz == null)  {
                c.addError(this, "Class not set for text field expression.");                
            } else {
                boolean supported = false;
                // The loop stops at the first match. Classes are compared with equals, so a
                // subclass of a listed class is rejected.
                for (int i = 0; i < ExpressionPropertySource.VALUE_CLASSES.length && !supported; i++)  {
                    if (clazz.equals(ExpressionPropertySource.VALUE_CLASSES[i]))  {
                        supported = true;
                    }
                }
                if (!supported)  {
                    c.addError(this, "Class " + clazz + " not supported for text field expression.");
                }
            }
        }
    }
	
    public final int getTypeCode()  {
        return 18;
    }
    
    public final void accept(DesignVisitor visitor)  {
        visitor.accepts(this);
    }

    /**
     * Cached in a static field on the first call, so every instance returns the same array
     * afterwards.
     */
    private static IPropertyDescriptor[] propertyDescriptors = null;
    @Override
    public IPropertyDescriptor[] getPropertyDescriptors()  {
        if (propertyDescriptors == null)  {
            propertyDescriptors = createPropertyDescriptors();
        }
        return propertyDescriptors;
    }

    /**
     * Each id string is both the descriptor id and the name of the change event its setter fires,
     * so renaming one renames both.
     */
    private static String stretchWithOverflowProperty = "isStretchWithOverflow";
    private static String evaluationTimeProperty = "evaluationTime";
    private static String evaluationGroupProperty = "evaluationGroup";    
    private static String patternProperty = "pattern";
    private static String blankWhenNullProperty = "isBlankWhenNull";
    private static String hyperlinkTypeProperty = "hyperlinkType";    
    private static String expressionProperty = "expression";
    private static String anchorNameExpressionProperty = "anchorNameExpression";
    private static String hyperlinkReferenceExpressionProperty = "hyperlinkReferenceExpression";
    private static String hyperlinkAnchorExpressionProperty = "hyperlinkAnchorExpression";
    private static String hyperlinkPageExpressionProperty = "hyperlinkPageExpression";
    private static String hyperlinkTooltipExpressionProperty = "hyperlinkTooltipExpression";
    private static String hyperlinkTargetProperty = "hyperlinkTarget";
    private static String bookmarkLevelProperty = "bookmarkLevel";   
    
    /**
     * Order matters: combo index i stands for stored evaluation time i + 1, so "Now" is index 0
     * and stored value 1.
     */
    private static String[] evaluationTimeOptions = new String[] {"Now", "Report", "Page", "Column", "Group", "Band", "Auto"};
    /**
     * Uses the same offset of one as the evaluation times: index 0, "Self", stands for stored
     * target 1.
     */
    private static String[] hyperlinkTargetOptions = new String[] {"Self", "Blank", "Parent", "Top"};
    
    @Override
    protected final void populatePropertyDescriptors(List list)  {
        // The base descriptors come first. Each one below is created, given a description and one
        // of the two categories, then appended in turn.
        super.populatePropertyDescriptors(list);
     
        PropertyDescriptor pd = null;
        
        // Boolean descriptors work on Integer values, so the get and set paths convert through
        // booleanToInteger and intToBoolean.
        pd = new BooleanPropertyDescriptor(stretchWithOverflowProperty, "Stretch With Overflow");
        pd.setDescription("Instructs the report engine to allow the text field to stretch downwards in order to display all its text when it doesn't fit in the defined text field height");
        pd.setCategory(textFieldCategory);
		list.add(pd);
        
        // The combo edits indexes, so the get and set paths shift by one between index and stored
        // byte, and the label provider maps each index back to its option text.
        pd = new ComboBoxPropertyDescriptor(evaluationTimeProperty, "Evaluation Time", evaluationTimeOptions);
        pd.setDescription("Text to be printed is supplied by the text field associated expression. This expression can be evaluated at the specified evaluation time");
        pd.setCategory(textFieldCategory);
        pd.setLabelProvider(new StringArrayLabelProvider2(evaluationTimeOptions));
		list.add(pd);
        
        pd = new ChoicePropertyDescriptor4(evaluationGroupProperty, "Evaluation Group");
        pd.setDescription("Used to specify the group at which to evaluate the text field value, when evaluationTime is \"Group\"");
        pd.setCategory(textFieldCategory);
		list.add(pd);
        
        pd = new LabelledPropertyDescriptor(patternProperty, "Pattern");
        pd.setDescription("Pattern to use when formatting the output of the text field expression");
        pd.setCategory(textFieldCategory);
		list.add(pd);
        
        pd = new BooleanPropertyDescriptor(blankWhenNullProperty, "Blank When Null");
        pd.setDescription("Specifies that the text field should display a blank character instead of \"null\" when the text field expression evaluates to null");
        pd.setCategory(textFieldCategory);
		list.add(pd);

        pd = new HyperlinkTypePropertyDescriptor(hyperlinkTypeProperty, "Hyperlink Type");
        pd.setDescription("Indicates the type of the hyperlink element");
        pd.setCategory(hyperlinkCategory);
		list.add(pd);

        // A plain PropertyDescriptor creates no cell editor by default. Its value is the
        // expression holder, shown through the shared expression label provider.
        pd = new PropertyDescriptor(expressionProperty, "Expression");
        pd.setDescription("Defines the expression to use for the text field");
        pd.setCategory(textFieldCategory);
		pd.setLabelProvider(expressionLabelProvider);	
		list.add(pd);

        // These four descriptors edit an expression as text. setPropertyValue chooses the class
        // each new expression gets.
        pd = new ExpressionPropertyDescriptor(anchorNameExpressionProperty, "Anchor Name Expression");
        pd.setDescription("Supplies the name of the local anchor that will mark to the corresponding element");
        pd.setCategory(hyperlinkCategory);
		list.add(pd);

        pd = new ExpressionPropertyDescriptor(hyperlinkReferenceExpressionProperty, "Hyperlink Reference Expression");
        pd.setDescription("Used in hyperlink elements to point to external documents and resources");
        pd.setCategory(hyperlinkCategory);
		list.add(pd);

        pd = new ExpressionPropertyDescriptor(hyperlinkAnchorExpressionProperty, "Hyperlink Anchor Expression");
        pd.setDescription("Used in hyperlink elements to point to document anchors");
        pd.setCategory(hyperlinkCategory);
		list.add(pd);

        pd = new ExpressionPropertyDescriptor(hyperlinkPageExpressionProperty, "Hyperlink Page Expression");
        pd.setDescription("Used in hyperlink elements to point to document pages");
        pd.setCategory(hyperlinkCategory);
		list.add(pd);

        pd = new ExpressionPropertyDescriptor(hyperlinkTooltipExpressionProperty, "Hyperlink Tooltip Expression");
        pd.setDescription("Used in hyperlink elements to generate a tooltip for the hyperlink.");
        pd.setCategory(hyperlinkCategory);
		list.add(pd);
        
        // Like the evaluation time combo, the target is held as an index shifted by one.
        pd = new ComboBoxPropertyDescriptor(hyperlinkTargetProperty, "Hyperlink Target", hyperlinkTargetOptions);
        pd.setDescription("Indicates the target of the hyperlink");
        pd.setCategory(hyperlinkCategory);
        pd.setLabelProvider(new StringArrayLabelProvider2(hyperlinkTargetOptions));
		list.add(pd);
		
        pd = new BookmarkLevelPropertyDescriptor(bookmarkLevelProperty, "Bookmark Level");
        pd.setDescription("Specifies the level of the bookmark corresponding to the anchor");
        pd.setCategory(hyperlinkCategory);
        list.add(pd);
    }

    @Override
    public Object getPropertyValue(Object propertyId)  {
        // Each id is matched in turn with equals, and any id not handled here falls through to the
        // base class at the end.
        if (stretchWithOverflowProperty.equals(propertyId)) {
            return PropertyValues.booleanToInteger(isStretchWithOverflow());
        } 
        if (evaluationTimeProperty.equals(propertyId)) {
            // A stored time becomes an index by subtracting one: the Group value 5 becomes index
            // 4, which is "Group" in evaluationTimeOptions.
            return new Integer(getEvaluationTime() - 1);
        } 
        if (evaluationGroupProperty.equals(propertyId)) {
            return getEvaluationGroup();
        } 
        if (patternProperty.equals(propertyId)) {
            // This pairs with emptyToNull in setPropertyValue, so clearing the text in the sheet
            // stores no pattern.
            return PropertyValues.nullToEmpty(getPattern());
        } 
        if (blankWhenNullProperty.equals(propertyId)) {
            return PropertyValues.booleanToInteger(isBlankWhenNull());
        } 
        if (hyperlinkTypeProperty.equals(propertyId)) {
            return PropertyValues.nullToEmpty(getLinkType());
        } 
        if (expressionProperty.equals(propertyId)) {
            // Only set expression if it hasn't been set before
            if (expressionHolder.getExpression() == null) {
                expressionHolder.setExpression(getExpression());
                // With no expression on the field, the holder gets a new String expression with no
                // chunks. If that is written back unchanged, setExpression treats it as empty and
                // stores null.
                if (expressionHolder.getExpression() == null)  {
                    // Default to String
                    JRDesignExpression expr = new JRDesignExpression();
                    expr.setValueClass(String.class);
                    expressionHolder.setExpression(expr);
                }
            }
            // The same holder object is returned on every read, so the changes the sheet makes to
            // it are what setPropertyValue picks up.
            return expressionHolder;
            
        }
        if (anchorNameExpressionProperty.equals(propertyId)) {
            // Hyperlink and anchor expressions are shown as plain text, and setPropertyValue
            // builds a new expression from the edited text.
            return PropertyValues.expressionText(getAnchorNameExpression());
        } 
        if (hyperlinkReferenceExpressionProperty.equals(propertyId)) {
            return PropertyValues.expressionText(getHyperlinkReferenceExpression());
        } 
        if (hyperlinkAnchorExpressionProperty.equals(propertyId)) {
            return PropertyValues.expressionText(getHyperlinkAnchorExpression());
        } 
        if (hyperlinkPageExpressionProperty.equals(propertyId)) {
            return PropertyValues.expressionText(getHyperlinkPageExpression());
        } 
        if (hyperlinkTooltipExpressionProperty.equals(propertyId)) {
            return PropertyValues.expressionText(getHyperlinkTooltipExpression());
        }
        if (hyperlinkTargetProperty.equals(propertyId)) {
            // This uses the same minus-one shift as the evaluation time: stored target 1 becomes
            // index 0.
            return new Integer(getHyperlinkTarget() - 1);
        }
		if (bookmarkLevelProperty.equals(propertyId))  {
			// The level is returned as a string, and setPropertyValue parses it back with
			// stringToInteger.
			return Integer.toString(getBookmarkLevel());
		}
        return super.getPropertyValue(propertyId);
    }
    
    @Override
    public void setPropertyValue(Object propertyId, Object value)  {
        // Mirrors getPropertyValue: each branch converts the sheet value back and calls the setter
        // that also fires the change event.
        if (stretchWithOverflowProperty.equals(propertyId)) {
            setStretchWithOverflow(PropertyValues.intToBoolean((Integer) value));
        } else if (evaluationTimeProperty.equals(propertyId)) {
            // Adding one to the index gives the stored byte, so choosing "Report", index 1, stores
            // 2.
            setEvaluationTime((byte) (((Integer) value).intValue() + 1));
        } else if (evaluationGroupProperty.equals(propertyId)) {
            // The chosen group object is stored as is. validate later checks that a group of that
            // name exists in the report.
            setEvaluationGroup((JRGroup) value);
        } else if (patternProperty.equals(propertyId)) {
            setPattern(PropertyValues.emptyToNull((String) value));
        } else if (blankWhenNullProperty.equals(propertyId)) {
            setBlankWhenNull(PropertyValues.intToBoolean((Integer) value));
        } else if (hyperlinkTypeProperty.equals(propertyId)) {
            setLinkType(PropertyValues.emptyToNull((String) value));
		} else if (expressionProperty.equals(propertyId)) {
            // The value argument is not read. The expression comes from the holder that
            // getPropertyValue gave to the sheet.
            setExpression(expressionHolder.getExpression());
		} else if (anchorNameExpressionProperty.equals(propertyId)) {
            setAnchorNameExpression(PropertyValues.toExpression((String) value, String.class.getName()));
		} else if (hyperlinkReferenceExpressionProperty.equals(propertyId)) {
            setHyperlinkReferenceExpression(PropertyValues.toExpression((String) value, String.class.getName()));
		} else if (hyperlinkAnchorExpressionProperty.equals(propertyId)) {
            setHyperlinkAnchorExpression(PropertyValues.toExpression((String) value, String.class.getName()));
		} else if (hyperlinkPageExpressionProperty.equals(propertyId)) {
            // The page expression is built with Integer as its class, while the other hyperlink
            // expressions use String.
            setHyperlinkPageExpression(PropertyValues.toExpression((String) value, Integer.class.getName()));
		} else if (hyperlinkTooltipExpressionProperty.equals(propertyId)) {
            setHyperlinkTooltipExpression(PropertyValues.toExpression((String) value, String.class.getName()));
		} else if (hyperlinkTargetProperty.equals(propertyId)) {
            setHyperlinkTarget((byte) (((Integer) value).intValue() + 1));
		} else if (bookmarkLevelProperty.equals(propertyId)) {
            // applyBookmarkLevel stores 0 when the parsed value is null.
            applyBookmarkLevel(PropertyValues.stringToInteger((String) value));
		} else {
            super.setPropertyValue(propertyId, value);
        }
    }
    
    @Override
    public void resetPropertyValue(Object propertyId)  {
        // Only the pattern and blank-when-null are reset here. Resetting blank-when-null stores
        // null rather than false, which removes the element's own setting.
        if (patternProperty.equals(propertyId)) {
            setPattern(null);
        } else if (blankWhenNullProperty.equals(propertyId)) {
            resetBlankWhenNull();
        } else {
            super.resetPropertyValue(propertyId);
        }
    }

    @Override
    public boolean isPropertySet(Object id)  {
        // Checks the own pattern and own blank-when-null values, which stay null until set on this
        // element, rather than the resolved values the getters return.
        if (patternProperty.equals(id)) {
            return ((JRTextField) getJasperObject()).getOwnPattern() != null;
        } else if (blankWhenNullProperty.equals(id)) {
            return ((JRTextField) getJasperObject()).isOwnBlankWhenNull() != null;
        } else {
            return super.isPropertySet(id);
        }
    }

    private void setStretchWithOverflow(boolean value)  {
        // Each setter reads the old value, writes the design object, then fires.
        // PropertyChangeSupport sends nothing when the old and new values are equal and non-null.
        boolean o = isStretchWithOverflow();
        ((JRDesignTextField) getJasperObject()).setStretchWithOverflow(value);
        propertyChangeSupport.firePropertyChange(stretchWithOverflowProperty, o, value);
    }

    private boolean isStretchWithOverflow()  {
        return ((JRTextField) getJasperObject()).isStretchWithOverflow();
    }

    public final void setEvaluationTime(byte value)  {
        byte o = getEvaluationTime();
        ((JRDesignTextField) getJasperObject()).setEvaluationTime(value);
        propertyChangeSupport.firePropertyChange(evaluationTimeProperty, o, value);
    }

    private byte getEvaluationTime()  {
        return ((JRTextField) getJasperObject()).getEvaluationTime();
    }

    public final void setEvaluationGroup(JRGroup value)  {
        JRGroup o = getEvaluationGroup();
        ((JRDesignTextField) getJasperObject()).setEvaluationGroup(value);
        propertyChangeSupport.firePropertyChange(evaluationGroupProperty, o, value);
    }

    public final JRGroup getEvaluationGroup()  {
        return ((JRTextField) getJasperObject()).getEvaluationGroup();
    }

    public final void setPattern(String value)  {
        String o = getPattern();
        ((JRDesignTextField) getJasperObject()).setPattern(value);
        propertyChangeSupport.firePropertyChange(patternProperty, o, value);
    }

    public final String getPattern()  {
        return ((JRTextField) getJasperObject()).getPattern();
    }

    private void setBlankWhenNull(boolean value)  {
        boolean o = isBlankWhenNull();
        ((JRDesignTextField) getJasperObject()).setBlankWhenNull(value);
        propertyChangeSupport.firePropertyChange(blankWhenNullProperty, o, value);
    }

    private void resetBlankWhenNull()  {
        // The event carries null as the new value to mark the reset, with the previous resolved
        // value as the old one.
        boolean o = isBlankWhenNull();
        ((JRDesignTextField) getJasperObject()).setBlankWhenNull(null);
        propertyChangeSupport.firePropertyChange(blankWhenNullProperty, new Boolean(o), null);
    }

    private boolean isBlankWhenNull()  {
        return ((JRTextField) getJasperObject()).isBlankWhenNull();
    }

    private void setLinkType(String value)  {
        String o = getLinkType();
        ((JRDesignTextField) getJasperObject()).setLinkType(value);
        propertyChangeSupport.firePropertyChange(hyperlinkTypeProperty, o, value);
    }

    private String getLinkType()  {
        return ((JRTextField) getJasperObject()).getLinkType();
    }

	public final void setExpression(JRExpression value)  {
        JRExpression o = getExpression();
        // value must not be null, since its chunks are read right away.
        // An empty String expression clears the text field expression
        if (isEmptyStringExpression(value)) {
            ((JRDesignTextField) getJasperObject()).setExpression(null);
        } else {
            ((JRDesignTextField) getJasperObject()).setExpression(value);
        }
        // The value is read back after the write, so n is null when an empty String expression was
        // cleared.
        JRExpression n = getExpression();
        // The holder may edit the same expression object in place, so the old value is passed as
        // null in that case to make sure the event is still sent.
        propertyChangeSupport.firePropertyChange(expressionProperty, o == n ? null : o, n);
    }

    public final JRExpression getExpression()  {
        return ((JRTextField) getJasperObject()).getExpression();
    }
    
    private static boolean isEmptyStringExpression(JRExpression expr)  {
        // An expression counts as empty only if its class is exactly String and it has no chunks,
        // so an empty expression of any other class is kept.
        JRExpressionChunk[] ch = expr.getChunks();
        return (expr.getValueClass() == String.class && (ch == null || ch.length == 0));                            
    }

    private void setAnchorNameExpression(JRExpression value)  {
        JRExpression o = getAnchorNameExpression();
        ((JRDesignTextField) getJasperObject()).setAnchorNameExpression(value);
        propertyChangeSupport.firePropertyChange(anchorNameExpressionProperty, o, value);
    }

    private JRExpression getAnchorNameExpression()  {
        return ((JRTextField) getJasperObject()).getAnchorNameExpression();
    }

    private void setHyperlinkReferenceExpression(JRExpression value)  {
        JRExpression o = getHyperlinkReferenceExpression();
        ((JRDesignTextField) getJasperObject()).setHyperlinkReferenceExpression(value);
        propertyChangeSupport.firePropertyChange(hyperlinkReferenceExpressionProperty, o, value);
    }

    private JRExpression getHyperlinkReferenceExpression()  {
        return ((JRTextField) getJasperObject()).getHyperlinkReferenceExpression();
    }

    private void setHyperlinkAnchorExpression(JRExpression value)  {
        JRExpression o = getHyperlinkAnchorExpression();
        ((JRDesignTextField) getJasperObject()).setHyperlinkAnchorExpression(value);
        propertyChangeSupport.firePropertyChange(hyperlinkAnchorExpressionProperty, o, value);
    }

    private JRExpression getHyperlinkAnchorExpression()  {
        return ((JRTextField) getJasperObject()).getHyperlinkAnchorExpression();
    }

    private void setHyperlinkPageExpression(JRExpression value)  {
        JRExpression o = getHyperlinkPageExpression();
        ((JRDesignTextField) getJasperObject()).setHyperlinkPageExpression(value);
        propertyChangeSupport.firePropertyChange(hyperlinkPageExpressionProperty, o, value);
    }

    private JRExpression getHyperlinkPageExpression()  {
        return ((JRTextField) getJasperObject()).getHyperlinkPageExpression();
    }

    private void setHyperlinkTooltipExpression(JRExpression value)  {
        JRExpression o = getHyperlinkTooltipExpression();
        ((JRDesignTextField) getJasperObject()).setHyperlinkTooltipExpression(value);
        propertyChangeSupport.firePropertyChange(hyperlinkTooltipExpressionProperty, o, value);
    }

    private JRExpression getHyperlinkTooltipExpression()  {
        return ((JRTextField) getJasperObject()).getHyperlinkTooltipExpression();
    }

    private void setHyperlinkTarget(byte value)  {
        byte o = getHyperlinkTarget();
        ((JRDesignTextField) getJasperObject()).setHyperlinkTarget(value);
        propertyChangeSupport.firePropertyChange(hyperlinkTargetProperty, o, value);
    }

    private byte getHyperlinkTarget()  {
        return ((JRTextField) getJasperObject()).getHyperlinkTarget();
    }
    
    private void applyBookmarkLevel(Integer bookmarkLevel)  {
        // A null level is stored as 0.
        int v = 0;
        if (bookmarkLevel != null)  {
            v = bookmarkLevel.intValue();
        }
        int o = getBookmarkLevel();
        ((JRDesignTextField) getJasperObject()).setBookmarkLevel(v);
        propertyChangeSupport.firePropertyChange(bookmarkLevelProperty, o, v);
    }

    private int getBookmarkLevel()  {
        return ((JRTextField) getJasperObject()).getBookmarkLevel();
    }
    
}
