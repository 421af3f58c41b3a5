/*
 * Wraps a JasperReports design text field as an editable report node by mapping property-sheet ids
 * to getters and setters on the underlying JRDesignTextField. Every setter except setExpression
 * reads the old value first, writes the element, then fires a property change carrying both
 * values. The main expression is edited through a per-element ExpressionPropertySource that
 * getPropertyValue seeds lazily; the listener added in the constructor copies its expression back
 * into the element and announces the change. Combo-box indices become stored byte codes by adding
 * one, and validate reports missing evaluation groups, unsupported expression value classes, and
 * anchor, hyperlink and expression problems.
 */
package com.elsanex.designer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import net.sf.jasperreports.engine.JRAnchor;
import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.JRExpressionChunk;
import net.sf.jasperreports.engine.JRGroup;
import net.sf.jasperreports.engine.JRHyperlink;
import net.sf.jasperreports.engine.JRTextField;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignTextField;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * 
 * TextField element.
 * 
 */
public class TextFieldElement extends TextOptions {

 /**
  * Static and shared by every instance; it shows the expression text in brackets, for example
  * "[$F{name}]", and shows "[]" when no expression is given.
  */
 private static LabelProvider expressionLabelProvider = new LabelProvider() {
  public String getText(Object element)
  {
   JRExpression expression = (JRExpression) element;
   if (expression == null)
   {
    return "[]";
   }
   return "[" + expression.getText() + "]";
  }
 };

 /**
  * Editing source for the text field expression; it stays empty until the EXPRESSION property is
  * first read, and getPropertyValue then fills it from the element.
  */
 private ExpressionPropertySource expressionProperty =
  new ExpressionPropertySource();
  


	/**
	 * The listener ties the editing source to the element, so any change made in the expression
	 * editor is written into the JRDesignTextField and then reported under EXPRESSION.
	 */
	public TextFieldElement(ReportElementNode parent, JRTextField copy)
	{
		super(parent, copy);	
		expressionProperty.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				// setExpression fires no event of its own, so the event on the next line is the
				// only notice listeners receive of the new expression.
				setExpression(getExpressionProperty(TextFieldElement.this).getExpression());
				propertyChangeSupport.firePropertyChange(EXPRESSION, null, getExpressionProperty(TextFieldElement.this).getExpression());
			}
		});
		
	}

	/**
	 * Creates a detached element over a fresh, empty design text field, with no parent node.
	 */
	public TextFieldElement()
	{
		this(null,new JRDesignTextField());
	}

	public String getTypeCode() {			
		return "TEXT_FIELD";
	}
	
		
	/**
	 * Returns the display name of the element.
	 * @return the display name of the element
	 */
	public String getDisplayName() {
		return "Text Field";
	}
	
	public void accept(ElementVisitor visitor)
	{
		visitor.visit(this);
	}

		
	public void loadFrom(JasperReportDesigner report)
	{
		// The superclass loads its state first; after that, the evaluation group is checked
		// against the current dataset.
		super.loadFrom(report);
		
		setOwnExpression(report.getTextFieldNamePrefix().getValue());
		
		// In case the evaluation group has been deleted in the meantime, then unset it
		JRDesignTextField copy = (JRDesignTextField) getJRElement();
		JRGroup group = copy.getEvaluationGroup();
		// findGroup returning null means the group is no longer in the dataset, so the stale
		// reference is cleared and the text field is not left pointing at a removed group.
		if (group != null && findDataset().getGroups().findGroup(group) == null)
		{
			copy.setEvaluationGroup(null);
		}
	}

	/**
	 * Applies the same setOwnExpression step that loadFrom performs, using the prefix value that
	 * getReport() currently holds.
	 */
	public void refreshExpression()
	{
		setOwnExpression(getReport().getTextFieldNamePrefix().getValue());
	}

	/**
	 * The new node keeps the same parent but wraps the text field produced by DesignCopier, so its
	 * edits go to that object rather than this one.
	 */
	public ReportElementNode copy()
	{
		return new TextFieldElement(getParent(), DesignCopier.copyTextField((JRTextField) getJRElement()));
	}
		
	public void validate(ProblemCollector problems)
	{
	 super.validate(problems);
	 // 5 is the "Group" evaluation time
	 if (getEvaluationTime() == 5)
	  {
	   // getOwnPatternExpression returns the evaluation group despite its name; with Group timing,
	   // a null group is an error.
	   JRGroup group = getOwnPatternExpression();
	   if (group == null)
	   {
	    problems.addError(this, "Evaluation group is required when \"Evaluation Time\" is set to \"Group\".");
	   }
	   else
	   {
	    // The group is looked up by name in the design cached for this element in the problem
	    // collector, so a group object with no matching name there is reported as missing.
	    if (!problems.getCachedResult(this).getDesign().getGroupsMap().containsKey(group.getName()))
	    {
	     problems.addError(this, "Evaluation group \"" + group.getName() + "\" not found.");
	    }
	   }
	  }
  // Anchor and hyperlink checks run for every text field, whatever its evaluation time.
  validateAnchor(problems,
   (JRAnchor) getJRElement());
		
  validateHyperlink(problems, (JRHyperlink) getJRElement());
		
  // A null expression is not an error and skips every expression check below.
  JRExpression expression = getExpression();
  if (expression != null)
  {
   validateExpression(problems, expression, "Expression");
			
   // The value class must be set and must equal one of ExpressionPropertySource.VALUE_CLASSES; the
   // loop stops at the first match, so a class found at index 0 ends it after one pass.
   Class valueClass = expression.getValueClass();
   if (valueClass == null)
   {
    problems.addError(this, "Class not set for text field expression.");
   }
   else
   {
    boolean classOk = false;
    for (int i = 0; i < ExpressionPropertySource.VALUE_CLASSES.length && !classOk; i++)
    {
     if (valueClass.equals(ExpressionPropertySource.VALUE_CLASSES[i]))
     {
      classOk = true;
     }
    }
    if (!classOk)
    {
     problems.addError(this, "Class " + valueClass + " not supported for text field expression.");
    }
   }
  }
	}

	public int getTypeId()
	{
		return 18;
	}
	
	public void accept(DesignVisitor visitor) {
		visitor.visit(this);
	}

/*	specific text field properties start here */

	private static final String CATEGORY_TEXT_FIELD = "Text Field";

	private static final String CATEGORY_HYPERLINK = "Text Field Hyperlink";

	/**
	 * Static cache shared by all text field elements; it is built on the first
	 * getPropertyDescriptors call and reused after that.
	 */
	private static IPropertyDescriptor[] propertyDescriptors;

	public IPropertyDescriptor[] getPropertyDescriptors()
	{
		if (propertyDescriptors == null) {
			propertyDescriptors = createPropertyDescriptors();
		}
		return propertyDescriptors;
	}

	/**
	 * Adds this element's descriptors after the superclass's, in the order they should appear.
	 * Each descriptor is keyed by the id constants that getPropertyValue and setPropertyValue
	 * switch on.
	 */
	public void populatePropertyDescriptors(List properties) {			
		super.populatePropertyDescriptors(properties);
		
		BooleanPropertyDescriptor2 stretchWithOverflow;
		ComboBoxPropertyDescriptor evaluationTime;
		GroupPropertyDescriptor evaluationGroup;

		TextPropertyDescriptor2 pattern;
		BooleanPropertyDescriptor2 blankWhenNull;
		HyperlinkTypeDescriptor hyperlinkType;
		PropertyDescriptor exp;

		IdPropertyDescriptor anchorNameExpression;
		IdPropertyDescriptor hyperlinkReferenceExpression;
		IdPropertyDescriptor hyperlinkAnchorExpression;
		IdPropertyDescriptor hyperlinkPageExpression;
		IdPropertyDescriptor hyperlinkTooltipExpression;
		ComboBoxPropertyDescriptor hyperlinkTarget;
		BookmarkCellEditor bookmarkLevel;

		
		stretchWithOverflow = new BooleanPropertyDescriptor2(STRETCH_WITH_OVERFLOW, "Stretch With Overflow");
		stretchWithOverflow.setDescription("Instructs the report engine to allow the text field to stretch downwards in order to display all its text when it doesn't fit in the defined text field height");
		stretchWithOverflow.setCategory(CATEGORY_TEXT_FIELD);
		properties.add(stretchWithOverflow);	
		
		// The combo box works in indices of EVALUATION_TIME_OPTIONS, and getPropertyValue and
		// setPropertyValue convert those to stored codes with an offset of one.
		evaluationTime = new ComboBoxPropertyDescriptor(EVALUATION_TIME, "Evaluation Time", EVALUATION_TIME_OPTIONS);
		evaluationTime.setDescription("Text to be printed is supplied by the text field associated expression. This expression can be evaluated at the specified evaluation time");
		evaluationTime.setCategory(CATEGORY_TEXT_FIELD);
		evaluationTime.setLabelProvider(new ArrayLabelProvider(EVALUATION_TIME_OPTIONS));
		properties.add(evaluationTime);
			
		// The group chosen here is used only when the evaluation time is Group, and validate
		// checks for it in that case.
		evaluationGroup = new GroupPropertyDescriptor(EVALUATION_GROUP, "Evaluation Group");
		evaluationGroup.setDescription("Used to specify the group at which to evaluate the text field value, when evaluationTime is \"Group\"");
		evaluationGroup.setCategory(CATEGORY_TEXT_FIELD);
		properties.add(evaluationGroup);

		pattern = new TextPropertyDescriptor2(PATTERN, "Pattern");
		pattern.setDescription("Pattern to use when formatting the output of the text field expression");
		pattern.setCategory(CATEGORY_TEXT_FIELD);
		properties.add(pattern);

		blankWhenNull = new BooleanPropertyDescriptor2(BLANK_WHEN_NULL, "Blank When Null");
		blankWhenNull.setDescription("Specifies that the text field should display a blank character instead of \"null\" when the text field expression evaluates to null");
		blankWhenNull.setCategory(CATEGORY_TEXT_FIELD);
		properties.add(blankWhenNull);

		// hyperlink properties

		hyperlinkType = new HyperlinkTypeDescriptor(HYPERLINK_TYPE, "Hyperlink Type");
		hyperlinkType.setDescription("Indicates the type of the hyperlink element");
		hyperlinkType.setCategory(CATEGORY_HYPERLINK);
		properties.add(hyperlinkType);

		// A plain descriptor, so the sheet shows the ExpressionPropertySource returned by
		// getPropertyValue through expressionLabelProvider instead of editing text in place.
		exp = new PropertyDescriptor(EXPRESSION, "Expression");
		exp.setDescription("Defines the expression to use for the text field");
		exp.setCategory(CATEGORY_TEXT_FIELD);
		exp.setLabelProvider(expressionLabelProvider);
		properties.add(exp);
		
		anchorNameExpression = new IdPropertyDescriptor(ANCHOR_NAME_EXPRESSION, "Anchor Name Expression");
		anchorNameExpression.setDescription("Supplies the name of the local anchor that will mark to the corresponding element");
		anchorNameExpression.setCategory(CATEGORY_HYPERLINK);
		properties.add(anchorNameExpression);
		
		hyperlinkReferenceExpression = new IdPropertyDescriptor(HYPERLINK_REFERENCE_EXPRESSION, "Hyperlink Reference Expression");
		hyperlinkReferenceExpression.setDescription("Used in hyperlink elements to point to external documents and resources");
		hyperlinkReferenceExpression.setCategory(CATEGORY_HYPERLINK);
		properties.add(hyperlinkReferenceExpression);
				
		hyperlinkAnchorExpression = new IdPropertyDescriptor(HYPERLINK_ANCHOR_EXPRESSION, "Hyperlink Anchor Expression");
		hyperlinkAnchorExpression.setDescription("Used in hyperlink elements to point to document anchors");
		hyperlinkAnchorExpression.setCategory(CATEGORY_HYPERLINK);
		properties.add(hyperlinkAnchorExpression);

		hyperlinkPageExpression = new IdPropertyDescriptor(HYPERLINK_PAGE_EXPRESSION, "Hyperlink Page Expression");
		hyperlinkPageExpression.setDescription("Used in hyperlink elements to point to document pages");
		hyperlinkPageExpression.setCategory(CATEGORY_HYPERLINK);
		properties.add(hyperlinkPageExpression);
		
		hyperlinkTooltipExpression = new IdPropertyDescriptor(HYPERLINK_TOOLTIP_EXPRESSION, "Hyperlink Tooltip Expression");
		hyperlinkTooltipExpression.setDescription("Used in hyperlink elements to generate a tooltip for the hyperlink.");
		hyperlinkTooltipExpression.setCategory(CATEGORY_HYPERLINK);
		properties.add(hyperlinkTooltipExpression);
			
		// Indices 0 and 1 ("Self", "Blank") are stored as target codes 1 and 2.
		hyperlinkTarget = new ComboBoxPropertyDescriptor(HYPERLINK_TARGET, "Hyperlink Target", HYPERLINK_TARGET_OPTIONS);
		hyperlinkTarget.setDescription("Indicates the target of the hyperlink");
		hyperlinkTarget.setCategory(CATEGORY_HYPERLINK);
		hyperlinkTarget.setLabelProvider(new ArrayLabelProvider(HYPERLINK_TARGET_OPTIONS));
		properties.add(hyperlinkTarget);
		
		bookmarkLevel = new BookmarkCellEditor(BOOKMARK_LEVEL, "Bookmark Level");
		bookmarkLevel.setDescription("Specifies the level of the bookmark corresponding to the anchor");
		bookmarkLevel.setCategory(CATEGORY_HYPERLINK);
		properties.add(bookmarkLevel);
		
	}

	public static final String STRETCH_WITH_OVERFLOW = "isStretchWithOverflow";
	public static final String EVALUATION_TIME = "evaluationTime";
	public static final String EVALUATION_GROUP = "evaluationGroup";
	/**
	 * Order matters: an option's index plus one is the byte stored as evaluation time, so "Group"
	 * at index 4 is stored as 5, which is the value validate tests for.
	 */
	public static final String[] EVALUATION_TIME_OPTIONS =
	{
		"Now", "Report", "Page", "Column", "Group", "Band", "Auto" };
	public static final String PATTERN = "pattern";
	public static final String BLANK_WHEN_NULL = "isBlankWhenNull";
	public static final String HYPERLINK_TYPE = "hyperlinkType";
	public static final String EXPRESSION = "expression";
	public static final String ANCHOR_NAME_EXPRESSION = "anchorNameExpression";
	public static final String HYPERLINK_REFERENCE_EXPRESSION = "hyperlinkReferenceExpression";
	public static final String HYPERLINK_ANCHOR_EXPRESSION = "hyperlinkAnchorExpression";
	public static final String HYPERLINK_PAGE_EXPRESSION = "hyperlinkPageExpression";
	public static final String HYPERLINK_TOOLTIP_EXPRESSION = "hyperlinkTooltipExpression";
	public static final String HYPERLINK_TARGET = "hyperlinkTarget";
	public static final String[] HYPERLINK_TARGET_OPTIONS =
	{
		"Self", "Blank" };
	public static final String BOOKMARK_LEVEL = "bookmarkLevel";
	/**
	 * Cached Class objects, filled on first use by the inline checks that call loadClass.
	 */
	public static Class stringClass;
	public static Class integerClass;

	/**
	 * Translates stored values into the forms the property sheet uses: booleans become integers,
	 * byte codes become combo indices, and expressions become text. Ids not handled here go to the
	 * superclass.
	 */
	public Object getPropertyValue(Object propertyId) {
		
		if (STRETCH_WITH_OVERFLOW.equals(propertyId)) {
			return PropertyValueConverter.booleanToInteger(getOwnStretchWithOverflow());
		}
		else if (EVALUATION_TIME.equals(propertyId)) {
			// Stored codes start at 1 and combo indices at 0; for example, stored 5 (Group) is
			// shown as index 4.
			return new Integer(getEvaluationTime() - 1);
		}
		else if (EVALUATION_GROUP.equals(propertyId)) {
			return getOwnPatternExpression();
		}
		else if (PATTERN.equals(propertyId)) {
			return PropertyValueConverter.emptyIfNull(getOwnPattern());
		}
		else if (BLANK_WHEN_NULL.equals(propertyId)) {
			return PropertyValueConverter.booleanToInteger(isOwnBlankWhenNull());
		}
		else if (HYPERLINK_TYPE.equals(propertyId)) {
			return PropertyValueConverter.emptyIfNull(getHyperlinkType());
		}
		else if (EXPRESSION.equals(propertyId)) {		
			// Seeds the editing source only once; after that, the same source object is returned
			// even if the element's expression was changed by other code.
			if (expressionProperty.getExpression() == null) {
				expressionProperty.setExpression(getExpression());
				if (expressionProperty.getExpression() == null) {
					JRDesignExpression expression = new JRDesignExpression();
					// When the element has no expression, the editor starts with an empty
					// expression typed as java.lang.String, which setExpression later treats as
					// empty.
					expression.setValueClass(stringClass==null ? (stringClass = loadClass("java.lang.String")):stringClass);
					expressionProperty.setExpression(expression);					
				}
			}
			// The source object itself is returned, not the expression, so the sheet edits it in
			// place.
			return expressionProperty;
		}
		else if (ANCHOR_NAME_EXPRESSION.equals(propertyId)) {
			return PropertyValueConverter.expressionToText(
				getOwnAnchorNameExpression());
		}
		else if (HYPERLINK_REFERENCE_EXPRESSION.equals(propertyId)) {
			return PropertyValueConverter.expressionToText(
				getHyperlinkReferenceExpression());
		}
		else if (HYPERLINK_ANCHOR_EXPRESSION.equals(propertyId)) {
			return PropertyValueConverter.expressionToText(
				getHyperlinkAnchorExpression());
		}
		else if (HYPERLINK_PAGE_EXPRESSION.equals(propertyId)) {
			return PropertyValueConverter.expressionToText(
				getHyperlinkPageExpression());
		}
		else if (HYPERLINK_TOOLTIP_EXPRESSION.equals(propertyId)) {
			return PropertyValueConverter.expressionToText(
				getHyperlinkTooltipExpression());
		}
		else if (HYPERLINK_TARGET.equals(propertyId)) {
			return new Integer(getOwnHyperlinkTarget() - 1);
		}
		else if (BOOKMARK_LEVEL.equals(propertyId)) {
			return PropertyValueConverter.intToString(getOwnBookmarkLevel());
		}
		else {
			return super.getPropertyValue(propertyId);
		}

	}

	/**
	 * Reverses getPropertyValue by casting the incoming value to the type that method produced for
	 * each id. Every branch except EXPRESSION goes through a setter that fires a property change.
	 */
	public void setPropertyValue(Object propertyId, Object value) {

		if (STRETCH_WITH_OVERFLOW.equals(propertyId)) {
			setStretchWithOverflow(
				PropertyValueConverter.integerToBoolean((Integer) value));
		}
		else if (EVALUATION_TIME.equals(propertyId)) {
			// Adds one to the combo index; for example, index 0 ("Now") is stored as evaluation
			// time 1.
			setOwnEvaluationTime(
				(byte)(((Integer) value).intValue() + 1));
		}
		else if (EVALUATION_GROUP.equals(propertyId)) {
			// Stores the chosen group as the evaluation group even when the evaluation time is not
			// Group.
			setOwnPatternExpression((JRGroup)value);
		}
		else if (PATTERN.equals(propertyId)) {	
			// An empty string from the sheet is stored through nullIfEmpty, the counterpart of
			// emptyIfNull in getPropertyValue.
			setOwnPattern(PropertyValueConverter.nullIfEmpty((String) value));
		}
		else if (BLANK_WHEN_NULL.equals(propertyId)) {
			setOwnBlankWhenNull(
				PropertyValueConverter.integerToBoolean((Integer) value));
		}
		else if (HYPERLINK_TYPE.equals(propertyId)) {
			setHyperlinkType(
				PropertyValueConverter.nullIfEmpty((String) value));
		}
		else if (EXPRESSION.equals(propertyId)) {  			
			// The value argument is ignored because the sheet has already edited
			// expressionProperty in place, and its current expression is what gets written.
			setExpression(expressionProperty.getExpression());
		}
		else if (ANCHOR_NAME_EXPRESSION.equals(propertyId)) {
			// Anchor name, reference, anchor and tooltip expressions are built with the String
			// class name, while the page expression below uses Integer.
			setOwnAnchorNameExpression(
				PropertyValueConverter.createExpression(
					(String) value, (stringClass==null ? (stringClass = loadClass("java.lang.String")):stringClass).getName()));
		}
		else if (HYPERLINK_REFERENCE_EXPRESSION.equals(propertyId)) {
			setHyperlinkReferenceExpression(
				PropertyValueConverter.createExpression((String) value, (stringClass==null ? (stringClass = loadClass("java.lang.String")):stringClass).getName()));
		}
		else if (HYPERLINK_ANCHOR_EXPRESSION.equals(propertyId)) {
			setHyperlinkAnchorExpression(
				PropertyValueConverter.createExpression((String) value, (stringClass==null ? (stringClass = loadClass("java.lang.String")):stringClass).getName()));
		}
		else if (HYPERLINK_PAGE_EXPRESSION.equals(propertyId)) {
			// The page expression is the only hyperlink expression built with the
			// java.lang.Integer class name.
			setHyperlinkPageExpression(
				PropertyValueConverter.createExpression((String) value, (integerClass==null ? (integerClass = loadClass("java.lang.Integer")):integerClass).getName()));
		}
		else if (HYPERLINK_TOOLTIP_EXPRESSION.equals(propertyId)) {
			setHyperlinkTooltipExpression(
				PropertyValueConverter.createExpression((String) value, (stringClass==null ? (stringClass = loadClass("java.lang.String")):stringClass).getName()));
		}
		else if (HYPERLINK_TARGET.equals(propertyId)) {
			// Combo index plus one gives the stored target code; index 1 ("Blank") is stored as 2.
			setOwnHyperlinkTarget(
				(byte) (((Integer) value).intValue() + 1));
		}
		else if (BOOKMARK_LEVEL.equals(propertyId)) {
			// The string from the cell editor is converted to an Integer, and setOwnBookmarkLevel
			// handles a null result.
			setOwnBookmarkLevel(PropertyValueConverter.stringToInteger((String) value));
		}
		else {
			super.setPropertyValue(propertyId, value);
		}
	}

	/**
	 * Only pattern and blank-when-null are reset here; pattern is cleared to null, and every other
	 * id goes to the superclass.
	 */
	public void resetPropertyValue(Object propertyId) {
	 if (PATTERN.equals(propertyId)){
	  setOwnPattern(null);
	 }
	 else if (BLANK_WHEN_NULL.equals(propertyId)){
	  resetOwnBlankWhenNull();
	 }
	 else{
	  super.resetPropertyValue(propertyId);
	 }
	}

	/**
	 * Matches the two ids resetPropertyValue handles: a property counts as set when the element
	 * holds its own non-null value for it.
	 */
	public boolean isPropertySet(Object propertyId) {
	 if (PATTERN.equals(propertyId)){
	  return ((JRTextField) getJRElement()).getOwnPattern()!=null;
	 }
	 else if (BLANK_WHEN_NULL.equals(propertyId)){
	  // isOwnBlankWhenNull on JRTextField returns a Boolean that is null when no own value is
	  // stored, which is different from the private boolean helper in this class.
	  return ((JRTextField) getJRElement()).isOwnBlankWhenNull()!=null;
	 }
	 else{
	  return super.isPropertySet(propertyId);
	 }
	}
	
	/**
	 * 
	 * @see net.sf.jasperreports.engine.design.JRDesignTextField#setStretchWithOverflow(boolean)
	 */
	private void setStretchWithOverflow(boolean stretchWithOverflow)
	{
		// The old value is read before the write so that the event carries the real previous
		// state; if old and new are equal, PropertyChangeSupport sends no event.
		boolean oldStretchWithOverflow = getOwnStretchWithOverflow();
		((JRDesignTextField) getJRElement()).setStretchWithOverflow(stretchWithOverflow);
		propertyChangeSupport.firePropertyChange(STRETCH_WITH_OVERFLOW, oldStretchWithOverflow, stretchWithOverflow);
	}
	
	private boolean getOwnStretchWithOverflow()
	{
		return (((JRTextField) getJRElement()).isStretchWithOverflow());
	}
	
	public void setOwnEvaluationTime(byte evaluationTime)
	{
		byte oldEvaluationTime = getEvaluationTime();
		((JRDesignTextField) getJRElement()).setEvaluationTime(evaluationTime);
		propertyChangeSupport.firePropertyChange(EVALUATION_TIME, oldEvaluationTime, evaluationTime);
	}

	private byte getEvaluationTime()
	{
		return ((JRTextField) getJRElement()).getEvaluationTime();
	}
	
	public void setOwnPatternExpression(JRGroup group)
	{
		// The event is fired under EVALUATION_GROUP, the same id the sheet uses for this group.
		JRGroup oldGroup = getOwnPatternExpression();
		((JRDesignTextField) getJRElement()).setEvaluationGroup(group);
		propertyChangeSupport.firePropertyChange(EVALUATION_GROUP, oldGroup, group);
	}

	public JRGroup getOwnPatternExpression()
	{
		return ((JRTextField) getJRElement()).getEvaluationGroup();
	}
	
	public void setOwnPattern(String pattern)
	{
		String oldPattern = getOwnPattern();
		((JRDesignTextField) getJRElement()).setPattern(pattern);
		propertyChangeSupport.firePropertyChange(PATTERN, oldPattern, pattern);
	}
	
	public String getOwnPattern()
	{
		return(((JRTextField) getJRElement()).getPattern());
	}

	private void setOwnBlankWhenNull(boolean blankWhenNull)
	{
		boolean oldBlankWhenNull = isOwnBlankWhenNull();
		((JRDesignTextField) getJRElement()).setBlankWhenNull(blankWhenNull);
		propertyChangeSupport.firePropertyChange(BLANK_WHEN_NULL, oldBlankWhenNull, blankWhenNull);
	}
	
	/** resets blankWhenNull to null
	 */
	private void resetOwnBlankWhenNull()
	{
		boolean oldBlankWhenNull = isOwnBlankWhenNull();
		((JRDesignTextField) getJRElement()).setBlankWhenNull(null);
		// Passing null to the design field clears its own setting; the event reports the old
		// boolean as its old value and null as the new one.
		propertyChangeSupport.firePropertyChange(BLANK_WHEN_NULL, new Boolean(oldBlankWhenNull), null);
	}

	private boolean isOwnBlankWhenNull()
	{
		return (((JRTextField) getJRElement()).isBlankWhenNull());
	}
	
	
	private void setHyperlinkType(String hyperlinkType)
	{
		String oldHyperlinkType = getHyperlinkType();
		((JRDesignTextField) getJRElement()).setLinkType(hyperlinkType);
		propertyChangeSupport.firePropertyChange(HYPERLINK_TYPE, oldHyperlinkType, hyperlinkType);
	}
	
	private String getHyperlinkType()
	{
		return(((JRTextField) getJRElement()).getLinkType());
	}	

	public void setExpression(JRExpression expression)
	{
		// A String-typed expression with no chunks is stored as null, so the element does not keep
		// an expression that is empty.
		if (isEmptyStringExpression(expression))
		{
			((JRDesignTextField) getJRElement()).setExpression(null);
		}
		else
		{
			((JRDesignTextField) getJRElement()).setExpression(expression);
		}
	}

	public JRExpression getExpression()
	{
		return(((JRTextField) getJRElement()).getExpression());
	}
	
	private boolean isEmptyStringExpression(JRExpression expression)
	{
		// The expression passed in must be non-null, since its chunks are read before any check.
		JRExpressionChunk[] chunks = expression.getChunks();
		// Class objects are compared with ==, which holds here because both come from the same
		// loaded java.lang.String class.
		return (expression.getValueClass() == (stringClass==null ? (stringClass = loadClass("java.lang.String")):stringClass)) && 
		 (chunks == null || chunks.length == 0);
}

	public void setOwnAnchorNameExpression(JRExpression expression)
	{
		JRExpression oldExpression = getOwnAnchorNameExpression();
		((JRDesignTextField) getJRElement()).setAnchorNameExpression(expression);
		propertyChangeSupport.firePropertyChange(ANCHOR_NAME_EXPRESSION, oldExpression, expression);
	}
	
	public JRExpression getOwnAnchorNameExpression()
	{
		return(((JRTextField) getJRElement()).getAnchorNameExpression());
	}

	public void setHyperlinkReferenceExpression(JRExpression expression)
	{
		JRExpression oldExpression = getHyperlinkReferenceExpression();
		((JRDesignTextField) getJRElement()).setHyperlinkReferenceExpression(expression);
		propertyChangeSupport.firePropertyChange(HYPERLINK_REFERENCE_EXPRESSION, oldExpression, expression);
	}

	public JRExpression getHyperlinkReferenceExpression()
	{
		return(((JRTextField) getJRElement()).getHyperlinkReferenceExpression());
	}

	public void setHyperlinkAnchorExpression(JRExpression expression)
	{
		JRExpression oldExpression = getHyperlinkAnchorExpression();
		((JRDesignTextField) getJRElement()).setHyperlinkAnchorExpression(expression);
		propertyChangeSupport.firePropertyChange(HYPERLINK_ANCHOR_EXPRESSION, oldExpression, expression);
	}

	public JRExpression getHyperlinkAnchorExpression()
	{
		return(((JRTextField) getJRElement()).getHyperlinkAnchorExpression());
	}

	public void setHyperlinkPageExpression(JRExpression expression)
	{
		JRExpression oldExpression = getHyperlinkPageExpression();
		((JRDesignTextField) getJRElement()).setHyperlinkPageExpression(expression);
		propertyChangeSupport.firePropertyChange(HYPERLINK_PAGE_EXPRESSION, oldExpression, expression);
	}

	public JRExpression getHyperlinkPageExpression()
	{
		return(((JRTextField) getJRElement()).getHyperlinkPageExpression());
	}

	public void setHyperlinkTooltipExpression(JRExpression expression)
	{
		JRExpression oldExpression = getHyperlinkTooltipExpression();
		((JRDesignTextField) getJRElement()).setHyperlinkTooltipExpression(expression);
		propertyChangeSupport.firePropertyChange(HYPERLINK_TOOLTIP_EXPRESSION, oldExpression, expression);
	}

	public JRExpression getHyperlinkTooltipExpression()
	{
		return(((JRTextField) getJRElement()).getHyperlinkTooltipExpression());
	}

	
	private void setOwnHyperlinkTarget(byte hyperlinkTarget)
	{
		byte oldHyperlinkTarget = getOwnHyperlinkTarget();
		((JRDesignTextField) getJRElement()).setHyperlinkTarget(hyperlinkTarget);
		propertyChangeSupport.firePropertyChange(HYPERLINK_TARGET, oldHyperlinkTarget, hyperlinkTarget);
	}
	
	private byte getOwnHyperlinkTarget()
	{
		return(((JRTextField) getJRElement()).getHyperlinkTarget());
	}
	
	/** Set bookmark level */
	private void setOwnBookmarkLevel(Integer level)
	{
		// A null level is stored as 0.
		int bookmarkLevel = 0;
		if (level != null)
		{
			bookmarkLevel = level.intValue();
		}
		// The old level is read before the write so the event reports the previous and new ints.
		int oldLevel = getOwnBookmarkLevel();
		((JRDesignTextField) getJRElement()).setBookmarkLevel(bookmarkLevel);
		propertyChangeSupport.firePropertyChange(BOOKMARK_LEVEL, oldLevel, bookmarkLevel);
	}
	
	/** Get bookmark level */
	private int getOwnBookmarkLevel()
	{
		return(((JRTextField) getJRElement()).getBookmarkLevel());
	}
	
 /**
  * Gets the expressionProperty.
  * @return the expressionProperty
  */
 public static ExpressionPropertySource getExpressionProperty(TextFieldElement textFieldElement)
 {
  // The constructor's listener uses this accessor to reach the element's editing source.
  return textFieldElement.expressionProperty;
 }
 
 /**
  * Load the class with the specified name
  * @param name the name of the class
  * @return the class
  */
 public static Class loadClass(String name){
  // A missing class is rethrown as NoClassDefFoundError, so callers need no checked exception
  // handling.
  try {
   return Class.forName(name);
  } catch (ClassNotFoundException ex) {
   throw new NoClassDefFoundError(ex.getMessage());
  }
 }
}
