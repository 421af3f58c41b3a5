/*
 * Connects a JasperReports design image to the designer's property sheet and to report validation.
 * The property sheet reads and writes through getPropertyValue and setPropertyValue, dispatched on
 * the static key strings. Combo indices are shifted by one to and from the model's byte codes.
 * Each write goes to the JRDesignImage model and, for most properties, fires a change through
 * propertyChangeSupport carrying the old and new values. The image expression is edited through a
 * per-instance ExpressionHolder rather than as text, and validate adds image-specific errors to an
 * ErrorCollector after the base checks. Property descriptors are built once and kept in a static
 * array shared by every instance.
 */
package com.elsanex.designer;

import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.JRExpressionChunk;
import net.sf.jasperreports.engine.JRGroup;
import net.sf.jasperreports.engine.JRImage;
import net.sf.jasperreports.engine.JRLineBox;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignImage;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Image component definition.
 */
public class ImageDesigner extends BaseElementDesigner implements LineBoxHolder {
	/**
	 * Shared by all instances; it renders only the "Expression" property, whose value is the
	 * ExpressionHolder rather than text.
	 */
	private static LabelProvider expressionLabelProvider = new ExpressionLabelProvider();
	/**
	 * Sits between the property sheet and the model's expression. getPropertyValue fills it from
	 * the model only while it holds no expression, so later reads return what the holder already
	 * has. setPropertyValue copies it back into the model.
	 */
	ExpressionHolder expressionHolder = new ExpressionHolder();
	/**
	 * Null until the first getPropertyDescriptors call, then reused for every ImageDesigner.
	 */
	private static IPropertyDescriptor[] propertyDescriptors = null;

	public ImageDesigner() {
		// No parent, and a fresh design image whose constructor takes a default style provider,
		// passed here as null.
		this(null, new JRDesignImage(null));
	}

	public ImageDesigner(DesignNode parent, JRImage image) {
		super(parent, image);
		// Attaching the listener here means every designer, including those built by copy, gets
		// its own holder already wired to itself.
		expressionHolder.addChangeListener(new ExpressionListener(this));
	}

	public final String getTypeKey() {
		return "IMAGE";
	}

	public final String getTypeName() {
		return "Image";
	}

	public final void accept(ElementVisitor visitor) {
		visitor.visit(this);
	}

	/**
	 * Applies the report settings and drops an evaluation group that the dataset no longer has.
	 */
	@Override
	public final void setController(ReportDesign report) {
		super.setController(report);
		// The image takes the next name from the report's image names.
		setLabel(report.getImageNames().nextName());
		JRDesignImage image = (JRDesignImage) getModel();
		JRGroup evaluationGroup = image.getEvaluationGroup();
		if (evaluationGroup != null) {
			// A null from findChild means the group is not among the default dataset's sort
			// groups, so it is cleared. The evaluation time is left as it was, so an image still
			// set to "Group" then fails validate with the "Evaluation group is required" error.
			if (getDefaultDataset().getSortPart().findChild(evaluationGroup) == null) {
				image.setEvaluationGroup(null);
			}
		}
	}

	/**
	 * Assigns a fresh label the same way setController does, but leaves the evaluation group
	 * untouched.
	 */
	public final void invalidate() {
		setLabel(getReport().getImageNames().nextName());
	}

	@Override
	public final DesignNode copy() {
		// The new designer wraps a copied model under the same parent and gets its own
		// ExpressionHolder through the constructor. No label is set here; setController assigns
		// one.
		return new ImageDesigner(getParent(), JRDesignCopier.copyImage((JRImage) getModel()));
	}

	@Override
	protected final void validate(ErrorCollector errors) {
		// Base checks run first, and the image checks below only add errors, so one call can
		// report several problems.
		super.validate(errors);

		// 5 is the "Group" evaluation time
		if (getEvaluationTime() == JRExpression.EVALUATION_TIME_GROUP) {
			JRGroup group = getEvaluationGroup();
			if (group == null) {
				errors.addError(this, "Evaluation group is required when \"Evaluation Time\"" + " is set to \"Group\".");
			} else {
				// The group is matched by name against the report design's groups map. A group
				// object whose name is not a key there counts as not found.
				Map groupsMap = errors.getReport(this).getDesign().getGroupsMap();
				if (!groupsMap.containsKey(group.getName())) {
					errors.addError(this, "Evaluation group \"" + group.getName() + "\" not found.");
				}
			}
		}
		// Anchor and hyperlink checks are given the model directly, because they read its
		// expressions rather than this designer's getters.
		validateAnchor(errors, (JRImage) getModel());
		validateHyperlink(errors, (JRImage) getModel());
		JRExpression expression = getExpression();
		if (expression != null) {
			validateExpression(errors, expression, "Expression");
			// Only value classes listed in ExpressionHolder.valueClasses are accepted. A null
			// class is reported as its own error.
			Class valueClass = expression.getValueClass();
			if (valueClass == null) {
				errors.addError(this, "Class not set for image expression.");
			} else if (!ArrayUtils.contains(ExpressionHolder.valueClasses, valueClass)) {
				errors.addError(this, "Class " + valueClass + " not supported for image expression.");
			}
		}
		// The box is checked last, whatever the earlier checks reported.
		validateBox(errors, getLineBox());
	}

	public final int getTypeCode() {
		return 14;
	}

	public final void accept(DesignVisitor visitor) {
		visitor.visit(this);
	}

	//
	// Property Methods
	//

	@Override
	public IPropertyDescriptor[] getPropertyDescriptors() {
		// The descriptor array is built lazily and then shared. Because it is static, it holds the
		// same descriptors for every image.
		if (propertyDescriptors == null) {
			propertyDescriptors = createPropertyDescriptors();
		}
		return propertyDescriptors;
	}

	private static String scaleImageKey = "scaleImage";
	/**
	 * The order must match the model codes: index i is stored as byte i+1. For example, "Retain
	 * Shape" at index 2 is stored as 3, and a model value of 3 reads back as index 2.
	 */
	public static final String[] scaleImageChoices = {
		"Clip",
		"Fill Frame",
		"Retain Shape",
		"Real Height",
		"Real Size"
	};

	private static String horizontalAlignmentKey = "horizontalAlignment";
	/**
	 * Index i maps to model byte i+1, so "Center" (index 1) is stored as 2.
	 */
	public static final String[] horizontalAlignmentChoices = {
		"Left",
		"Center",
		"Right"
	};

	private static String verticalAlignmentKey = "verticalAlignment";
	/**
	 * Index i maps to model byte i+1, so "Bottom" (index 2) is stored as 3.
	 */
	public static final String[] verticalAlignmentChoices = {
		"Top",
		"Middle",
		"Bottom"
	};

	private static String usingCacheKey = "usingCache";
	private static String evaluationTimeKey = "evaluationTime";
	/**
	 * Index i maps to model byte i+1. "Group" sits at index 4 and is stored as 5, which is the
	 * value validate tests against JRExpression.EVALUATION_TIME_GROUP.
	 */
	private static String[] evaluationTimeChoices = {
		"Now",
		"Report",
		"Page",
		"Column",
		"Group",
		"Band",
		"Auto",
	};

	private static String evaluationGroupKey = "evaluationGroup";
	private static String hyperlinkTypeKey = "hyperlinkType";
	private static String expressionKey = "expression";
	private static String anchorNameExpressionKey = "anchorNameExpression";
	private static String hyperlinkReferenceExpressionKey = "hyperlinkReferenceExpression";
	private static String hyperlinkAnchorExpressionKey = "hyperlinkAnchorExpression";
	private static String hyperlinkPageExpressionKey = "hyperlinkPageExpression";
	private static String hyperlinkTooltipExpressionKey = "hyperlinkTooltipExpression";
	private static String hyperlinkTargetKey = "hyperlinkTarget";
	/**
	 * Index i maps to model byte i+1, so "Blank" (index 1) is stored as 2.
	 */
	private static String[] hyperlinkTargetChoices = {
		"Self",
		"Blank",
		"Parent",
		"Top"
	};

	private static String boxKey = "box";
	private static String onErrorTypeKey = "onErrorType";
	/**
	 * Index i maps to model byte i+1, so "Icon" (index 2) is stored as 3.
	 */
	private static String[] onErrorTypeChoices = {
		"Error",
		"Blank",
		"Icon"
	};

	private static String lazyKey = "lazy";
	private static String bookmarkLevelKey = "bookmarkLevel";

	/**
	 * Category names group the descriptors in the property sheet. Plain image settings go under
	 * the first, link-related ones under the second.
	 */
	private static final String imageCategory = "Image";
	private static final String imageHyperlinkCategory = "Image Hyperlink";

	//
	// Property Methods
	//

	@Override
	protected final void populatePropertyDescriptors(List list) {
		// The base descriptors come first and the image ones are appended after them, in the order
		// listed below.
		super.populatePropertyDescriptors(list);
		PropertyDescriptor d;

		d = new ComboBoxPropertyDescriptor(scaleImageKey, "Scale", scaleImageChoices);
		d.setDescription("Image displaying type");
		d.setCategory(imageCategory);
		// The label provider is built from the same array as the combo, so the displayed text
		// matches the stored index.
		d.setLabelProvider(new StringArrayLabelProvider2(scaleImageChoices));
		list.add(d);

		d = new ComboBoxPropertyDescriptor(horizontalAlignmentKey, "Horizontal Alignment", horizontalAlignmentChoices);
		d.setDescription("Horizontal image alignment");
		d.setCategory(imageCategory);
		d.setLabelProvider(new StringArrayLabelProvider2(horizontalAlignmentChoices));
		list.add(d);

		d = new ComboBoxPropertyDescriptor(verticalAlignmentKey, "Vertical Alignment", verticalAlignmentChoices);
		d.setDescription("Vertical image alignment");
		d.setCategory(imageCategory);
		d.setLabelProvider(new StringArrayLabelProvider2(verticalAlignmentChoices));
		list.add(d);

		// Boolean properties travel as Integer values through PropertyValues.booleanToInteger and
		// intToBoolean.
		d = new BooleanPropertyDescriptor(usingCacheKey, "Using Cache");
		d.setDescription("\tIf true, tells the report engine to cache the images that are loaded from the same location");
		d.setCategory(imageCategory);
		list.add(d);

		d = new ComboBoxPropertyDescriptor(evaluationTimeKey, "Evaluation Time", evaluationTimeChoices);
		d.setDescription("The image to be printed is supplied by the associated expression." + " This expression will be evaluated at the specified evaluation time.");
		d.setCategory(imageCategory);
		d.setLabelProvider(new StringArrayLabelProvider2(evaluationTimeChoices));
		list.add(d);

		// The value for this descriptor is a JRGroup object, passed unchanged to
		// setEvaluationGroup.
		d = new ChoicePropertyDescriptor4(evaluationGroupKey, "Evaluation Group");
		d.setDescription("Used to specify the group at which to evaluate the image expression value," + " when evaluationTime is \"Group\"");
		d.setCategory(imageCategory);
		list.add(d);

		d = new HyperlinkTypePropertyDescriptor(hyperlinkTypeKey, "Hyperlink Type");
		d.setDescription("Indicates the type of the hyperlink element");
		d.setCategory(imageHyperlinkCategory);
		list.add(d);

		// This is a plain PropertyDescriptor, unlike the other expressions, because its value is
		// the ExpressionHolder. The holder is edited in place, not replaced by text.
		d = new PropertyDescriptor(expressionKey, "Expression");
		d.setDescription("Definition of the expression that will be used" + " to determine the image to be displayed");
		d.setCategory(imageCategory);
		d.setLabelProvider(expressionLabelProvider);
		list.add(d);

		// Edited as text. setPropertyValue turns the text back into an expression with a String
		// value class.
		d = new ExpressionPropertyDescriptor(anchorNameExpressionKey, "Anchor Name Expression");
		d.setDescription("Supplies the name of the local anchor that will" + " mark to the corresponding element");
		d.setCategory(imageHyperlinkCategory);
		list.add(d);

		d = new ExpressionPropertyDescriptor(hyperlinkReferenceExpressionKey, "Hyperlink Reference Expression");
		d.setDescription("Used in hyperlink elements to point to external documents and resources");
		d.setCategory(imageHyperlinkCategory);
		list.add(d);

		d = new ExpressionPropertyDescriptor(hyperlinkAnchorExpressionKey, "Hyperlink Anchor Expression");
		d.setDescription("Used in hyperlink elements to point to document anchors");
		d.setCategory(imageHyperlinkCategory);
		list.add(d);

		d = new ExpressionPropertyDescriptor(hyperlinkPageExpressionKey, "Hyperlink Page Expression");
		d.setDescription("Used in hyperlink elements to point to document pages");
		d.setCategory(imageHyperlinkCategory);
		list.add(d);

		d = new ExpressionPropertyDescriptor(hyperlinkTooltipExpressionKey, "Hyperlink Tooltip Expression");
		d.setDescription("Used in hyperlink elements to generate a tooltip for the hyperlink.");
		d.setCategory(imageHyperlinkCategory);
		list.add(d);

		d = new ComboBoxPropertyDescriptor(hyperlinkTargetKey, "Hyperlink Target", hyperlinkTargetChoices);
		d.setDescription("Indicates the target of the hyperlink");
		d.setCategory(imageHyperlinkCategory);
		d.setLabelProvider(new StringArrayLabelProvider2(hyperlinkTargetChoices));
		list.add(d);

		// Reads hand out a clone of the line box, and writes copy the edited box back into the
		// model's own box.
		d = new BoxPropertyDescriptor(boxKey, "Box");
		d.setDescription("Image box properties such as border, border color and padding");
		d.setCategory(imageCategory);
		list.add(d);

		d = new ComboBoxPropertyDescriptor(onErrorTypeKey, "On Error Type", onErrorTypeChoices);
		d.setDescription("Controls the behavior of the engine in case the image is not available");
		d.setCategory(imageCategory);
		d.setLabelProvider(new StringArrayLabelProvider2(onErrorTypeChoices));
		list.add(d);

		d = new BooleanPropertyDescriptor(lazyKey, "Lazy");
		d.setDescription("If true, the image is loaded from the specified location only" + " when the document is viewed or exported to other formats");
		d.setCategory(imageCategory);
		list.add(d);

		// The level travels as a String; see getPropertyValue and setPropertyValue.
		d = new BookmarkLevelPropertyDescriptor(bookmarkLevelKey, "Bookmark Level");
		d.setDescription("Specifies the level of the bookmark corresponding to the anchor");
		d.setCategory(imageHyperlinkCategory);
		list.add(d);
	}

	@Override
	public Object getPropertyValue(Object id) {
		if (scaleImageKey.equals(id)) {
			// Model codes start at 1 and combo indices at 0, so a scale code of 3 is shown as
			// index 2 ("Retain Shape").
			return new Integer(getScaleImage() - 1);
		} else if (horizontalAlignmentKey.equals(id)) {
			return new Integer(getHorizontalAlignment() - 1);
		} else if (verticalAlignmentKey.equals(id)) {
			return new Integer(getVerticalAlignment() - 1);
		} else if (usingCacheKey.equals(id)) {
			return PropertyValues.booleanToInteger(isUsingCache());
		} else if (evaluationTimeKey.equals(id)) {
			return new Integer(getEvaluationTime() - 1);
		} else if (evaluationGroupKey.equals(id)) {
			return getEvaluationGroup();
		} else if (hyperlinkTypeKey.equals(id)) {
			// A null link type is shown as an empty string. setPropertyValue turns an empty string
			// back into null.
			return PropertyValues.nullToEmpty(getHyperlinkType());
		} else if (expressionKey.equals(id)) {
			// The model is consulted only while the holder is empty. Once the holder has an
			// expression, it is returned as is.
			if (expressionHolder.getExpression() == null) {
				expressionHolder.setExpression(getExpression());
				if (expressionHolder.getExpression() == null) {
					// With no expression on the model, an empty String expression is put in the
					// holder so the editor has something to work on. setExpression turns that
					// empty String expression back into null, so viewing the property never stores
					// it.
					JRDesignExpression expression = new JRDesignExpression();
					expression.setValueClass(String.class);
					expressionHolder.setExpression(expression);
				}
			}
			// The holder itself is returned, not a copy, so the editor changes the same object
			// that setPropertyValue later reads.
			return expressionHolder;
		} else if (anchorNameExpressionKey.equals(id)) {
			return PropertyValues.expressionText(getAnchorNameExpression());
		} else if (hyperlinkReferenceExpressionKey.equals(id)) {
			return PropertyValues.expressionText(getHyperlinkReferenceExpression());
		} else if (hyperlinkAnchorExpressionKey.equals(id)) {
			return PropertyValues.expressionText(getHyperlinkAnchorExpression());
		} else if (hyperlinkPageExpressionKey.equals(id)) {
			return PropertyValues.expressionText(getHyperlinkPageExpression());
		} else if (hyperlinkTooltipExpressionKey.equals(id)) {
			return PropertyValues.expressionText(getHyperlinkTooltipExpression());
		} else if (hyperlinkTargetKey.equals(id)) {
			return new Integer(getHyperlinkTarget() - 1);
		} else if (boxKey.equals(id)) {
			// Handing out a clone keeps edits in the sheet off the model's box until
			// setPropertyValue copies them in.
			return LineBoxSettings.cloneBox(getLineBox());
		} else if (onErrorTypeKey.equals(id)) {
			return new Integer(getOnErrorType() - 1);
		} else if (lazyKey.equals(id)) {
			return PropertyValues.booleanToInteger(isLazy());
		} else if (bookmarkLevelKey.equals(id)) {
			// The int level is shown as text; 0 is shown as "0".
			return Integer.toString(getBookmarkLevel());
		} else {
			// Any id not handled here, including base element properties, is left to the
			// superclass.
			return super.getPropertyValue(id);
		}
	}

	@Override
	public void setPropertyValue(Object id, Object value) {
		if (scaleImageKey.equals(id)) {
			//
			// -- byte scaleImage
			//
			byte newScaleImage = (byte) (((Integer) value).intValue() + 1);
			applyScaleImage(newScaleImage);
		} else if (horizontalAlignmentKey.equals(id)) {
			//
			// -- byte horizontalAlignment
			//
			byte newHorizontalAlignment = (byte) (((Integer) value).intValue() + 1);
			applyHorizontalAlignment(newHorizontalAlignment);
		} else if (verticalAlignmentKey.equals(id)) {
			//
			// -- byte verticalAlignment
			//
			byte newVerticalAlignment = (byte) (((Integer) value).intValue() + 1);
			applyVerticalAlignment(newVerticalAlignment);
		} else if (usingCacheKey.equals(id)) {
			//
			// -- boolean usingCache
			//
			boolean usingCache = PropertyValues.intToBoolean((Integer) value);
			applyUsingCache(usingCache);
		} else if (evaluationTimeKey.equals(id)) {
			//
			// -- byte evaluationTime
			//
			byte newEvaluationTime = (byte) (((Integer) value).intValue() + 1);
			applyEvaluationTime(newEvaluationTime);
		} else if (evaluationGroupKey.equals(id)) {
			//
			// -- JRDesignGroup evaluationGroup
			//
			setEvaluationGroup((JRGroup) value);
		} else if (hyperlinkTypeKey.equals(id)) {
			//
			// -- String linkType
			//
			String linkType = PropertyValues.emptyToNull((String) value);
			applyHyperlinkType(linkType);
		} else if (expressionKey.equals(id)) {
			// The incoming value is ignored. The holder's current expression is stored instead,
			// and setExpression fires no property change.
			setExpression(expressionHolder.getExpression());
		} else if (anchorNameExpressionKey.equals(id)) {
			// Anchor, reference, anchor-link and tooltip texts become String expressions. Only the
			// page expression below uses Integer.
			JRExpression expression = PropertyValues.toExpression((String) value, String.class.getName());
			setAnchorNameExpression(expression);
		} else if (hyperlinkReferenceExpressionKey.equals(id)) {
			JRExpression expression = PropertyValues.toExpression((String) value, String.class.getName());
			setHyperlinkReferenceExpression(expression);
		} else if (hyperlinkAnchorExpressionKey.equals(id)) {
			JRExpression expression = PropertyValues.toExpression((String) value, String.class.getName());
			setHyperlinkAnchorExpression(expression);
		} else if (hyperlinkPageExpressionKey.equals(id)) {
			// The page expression is built with an Integer value class, since it names a page
			// number.
			JRExpression expression = PropertyValues.toExpression((String) value, Integer.class.getName());
			setHyperlinkPageExpression(expression);
		} else if (hyperlinkTooltipExpressionKey.equals(id)) {
			JRExpression expression = PropertyValues.toExpression((String) value, String.class.getName());
			setHyperlinkTooltipExpression(expression);
		} else if (hyperlinkTargetKey.equals(id)) {
			//
			// -- byte hyperlinkTarget
			//
			byte newHyperlinkTarget = (byte) (((Integer) value).intValue() + 1);
			setHyperlinkTarget(newHyperlinkTarget);
		} else if (boxKey.equals(id)) {
			// --- Box
			setLineBox((JRLineBox) value);
		} else if (onErrorTypeKey.equals(id)) {
			//
			// -- byte onErrorType
			//
			byte newOnErrorType = (byte) (((Integer) value).intValue() + 1);
			setOnErrorType(newOnErrorType);
		} else if (lazyKey.equals(id)) {
			//
			// -- boolean lazy
			//
			boolean isLazy = PropertyValues.intToBoolean((Integer) value);
			setLazy(isLazy);
		} else if (bookmarkLevelKey.equals(id)) {
			//
			// -- int bookmarkLevel
			//
			Integer bookmarkLevel = PropertyValues.stringToInteger((String) value);
			setBookmarkLevel(bookmarkLevel == null ? 0 : bookmarkLevel.intValue());
		} else {
			super.setPropertyValue(id, value);
		}
	}

	@Override
	public void resetPropertyValue(Object id) {
		// Only scale, the two alignments, caching and the box are reset here. Every other id, such
		// as evaluation time or hyperlink target, goes to the superclass.
		if (scaleImageKey.equals(id)) {
			//
			// -- byte scaleImage
			//
			resetScaleImage();
		} else if (horizontalAlignmentKey.equals(id)) {
			//
			// -- byte horizontalAlignment
			//
			resetHorizontalAlignment();
		} else if (verticalAlignmentKey.equals(id)) {
			//
			// -- byte verticalAlignment
			//
			resetVerticalAlignment();
		} else if (usingCacheKey.equals(id)) {
			//
			// -- boolean usingCache
			//
			resetUsingCache();
		} else if (boxKey.equals(id)) {
			// --- Box
			setLineBox(null);
		} else {
			// Ids not reset above fall through to the base element.
			super.resetPropertyValue(id);
		}
	}

	@Override
	public boolean isPropertySet(Object id) {
		if (scaleImageKey.equals(id)) {
			// The property counts as set only when the image has its own value. getScaleImage
			// returns a byte even when getOwnScaleImage is null, so this check cannot be done
			// through the getter.
			if (((JRImage) getModel()).getOwnScaleImage() != null) {
				return true;
			}
			return false;
		} else if (horizontalAlignmentKey.equals(id)) {
			if (((JRImage) getModel()).getOwnHorizontalAlignment() != null) {
				return true;
			}
			return false;
		} else if (verticalAlignmentKey.equals(id)) {
			if (((JRImage) getModel()).getOwnVerticalAlignment() != null) {
				return true;
			}
			return false;
		} else if (usingCacheKey.equals(id)) {
			if (((JRImage) getModel()).isOwnUsingCache() != null) {
				return true;
			}
			return false;
		} else {
			// For every other id, including evaluation time and hyperlink fields, the base element
			// decides.
			return super.isPropertySet(id);
		}
	}

	private void applyScaleImage(byte newScaleImage) {
		// The old value is read before the model changes so the event can carry both values.
		// PropertyChangeSupport sends no event when old and new are equal and non-null.
		byte old = getScaleImage();
		((JRDesignImage) getModel()).setScaleImage(newScaleImage);
		propertyChangeSupport.firePropertyChange("scaleImage", old, newScaleImage);
	}

	private void resetScaleImage() {
		// Setting null clears the image's own value. The event reports the previous effective
		// value as old and null as new.
		byte old = getScaleImage();
		((JRDesignImage) getModel()).setScaleImage(null);
		propertyChangeSupport.firePropertyChange("scaleImage", new Byte(old), null);
	}

	public final byte getScaleImage() {
		return ((JRImage) getModel()).getScaleImage();
	}

	private void applyHorizontalAlignment(byte newHorizontalAlignment) {
		byte old = getHorizontalAlignment();
		((JRDesignImage) getModel()).setHorizontalAlignment(newHorizontalAlignment);
		propertyChangeSupport.firePropertyChange("horizontalAlignment", old, newHorizontalAlignment);
	}

	private void resetHorizontalAlignment() {
		byte old = getHorizontalAlignment();
		((JRDesignImage) getModel()).setHorizontalAlignment(null);
		propertyChangeSupport.firePropertyChange("horizontalAlignment", new Byte(old), null);
	}

	public final byte getHorizontalAlignment() {
		return ((JRImage) getModel()).getHorizontalAlignment();
	}

	private void applyVerticalAlignment(byte newVerticalAlignment) {
		byte old = getVerticalAlignment();
		((JRDesignImage) getModel()).setVerticalAlignment(newVerticalAlignment);
		propertyChangeSupport.firePropertyChange("verticalAlignment", old, newVerticalAlignment);
	}

	private void resetVerticalAlignment() {
		byte old = getVerticalAlignment();
		((JRDesignImage) getModel()).setVerticalAlignment(null);
		propertyChangeSupport.firePropertyChange("verticalAlignment", new Byte(old), null);
	}

	public final byte getVerticalAlignment() {
		return ((JRImage) getModel()).getVerticalAlignment();
	}

	private void applyUsingCache(boolean usingCache) {
		// Reading before writing lets the event carry the previous flag. Setting the same flag
		// again sends no event.
		boolean old = isUsingCache();
		((JRDesignImage) getModel()).setUsingCache(usingCache);
		propertyChangeSupport.firePropertyChange("usingCache", old, usingCache);
	}

	private void resetUsingCache() {
		boolean old = isUsingCache();
		((JRDesignImage) getModel()).setUsingCache(null);
		propertyChangeSupport.firePropertyChange("usingCache", new Boolean(old), null);
	}

	private boolean isUsingCache() {
		return ((JRImage) getModel()).isUsingCache();
	}

	/**
	 * Only the time changes here. A previously chosen evaluation group stays on the model.
	 */
	private void applyEvaluationTime(byte evaluationTime) {
		byte oldTime = getEvaluationTime();
		((JRDesignImage) getModel()).setEvaluationTime(evaluationTime);
		propertyChangeSupport.firePropertyChange("evaluationTime", oldTime, evaluationTime);
	}

	private byte getEvaluationTime() {
		return ((JRImage) getModel()).getEvaluationTime();
	}

	/**
	 * Public because setPropertyValue and other callers pass JRGroup objects straight in. A null
	 * group clears it, and validate then reports an error if the time is "Group".
	 */
	public final void setEvaluationGroup(JRGroup evaluationGroup) {
		JRGroup old = getEvaluationGroup();
		((JRDesignImage) getModel()).setEvaluationGroup(evaluationGroup);
		propertyChangeSupport.firePropertyChange("evaluationGroup", old, evaluationGroup);
	}

	public final JRGroup getEvaluationGroup() {
		return ((JRImage) getModel()).getEvaluationGroup();
	}

	private void applyHyperlinkType(String hyperlinkType) {
		String oldType = getHyperlinkType();
		((JRDesignImage) getModel()).setLinkType(hyperlinkType);
		propertyChangeSupport.firePropertyChange("hyperlinkType", oldType, hyperlinkType);
	}

	private String getHyperlinkType() {
		return ((JRImage) getModel()).getLinkType();
	}

	public final void setExpression(JRExpression expression) {
		// An empty String expression is stored as null. For example, the placeholder created in
		// getPropertyValue, with a String class and no chunks, leaves the model with no
		// expression.
		if (isEmptyStringExpression(expression)) {
			((JRDesignImage) getModel()).setExpression(null);
		} else {
			((JRDesignImage) getModel()).setExpression(expression);
		}
	}

	public final JRExpression getExpression() {
		return ((JRImage) getModel()).getExpression();
	}

	private static boolean isEmptyStringExpression(JRExpression expression) {
		// True only when the value class is exactly String and there are no chunks, either null or
		// length 0. An expression with a different class and no chunks is kept.
		JRExpressionChunk[] chunks = expression.getChunks();
		if (expression.getValueClass() == String.class && (chunks == null || chunks.length == 0)) {
			return true;
		} else {
			return false;
		}
	}

	private void setAnchorNameExpression(JRExpression anchorNameExpression) {
		JRExpression old = getAnchorNameExpression();
		((JRDesignImage) getModel()).setAnchorNameExpression(anchorNameExpression);
		propertyChangeSupport.firePropertyChange("anchorNameExpression", old, anchorNameExpression);
	}

	private JRExpression getAnchorNameExpression() {
		return ((JRImage) getModel()).getAnchorNameExpression();
	}

	private void setHyperlinkReferenceExpression(JRExpression hyperlinkReferenceExpression) {
		JRExpression old = getHyperlinkReferenceExpression();
		((JRDesignImage) getModel()).setHyperlinkReferenceExpression(hyperlinkReferenceExpression);
		propertyChangeSupport.firePropertyChange("hyperlinkReferenceExpression", old, hyperlinkReferenceExpression);
	}

	private JRExpression getHyperlinkReferenceExpression() {
		return ((JRImage) getModel()).getHyperlinkReferenceExpression();
	}

	private void setHyperlinkAnchorExpression(JRExpression hyperlinkAnchorExpression) {
		JRExpression old = getHyperlinkAnchorExpression();
		((JRDesignImage) getModel()).setHyperlinkAnchorExpression(hyperlinkAnchorExpression);
		propertyChangeSupport.firePropertyChange("hyperlinkAnchorExpression", old, hyperlinkAnchorExpression);
	}

	private JRExpression getHyperlinkAnchorExpression() {
		return ((JRImage) getModel()).getHyperlinkAnchorExpression();
	}

	private void setHyperlinkPageExpression(JRExpression hyperlinkPageExpression) {
		JRExpression old = getHyperlinkPageExpression();
		((JRDesignImage) getModel()).setHyperlinkPageExpression(hyperlinkPageExpression);
		propertyChangeSupport.firePropertyChange("hyperlinkPageExpression", old, hyperlinkPageExpression);
	}

	private JRExpression getHyperlinkPageExpression() {
		return ((JRImage) getModel()).getHyperlinkPageExpression();
	}

	private void setHyperlinkTooltipExpression(JRExpression hyperlinkTooltipExpression) {
		JRExpression old = getHyperlinkTooltipExpression();
		((JRDesignImage) getModel()).setHyperlinkTooltipExpression(hyperlinkTooltipExpression);
		propertyChangeSupport.firePropertyChange("hyperlinkTooltipExpression", old, hyperlinkTooltipExpression);
	}

	private JRExpression getHyperlinkTooltipExpression() {
		return ((JRImage) getModel()).getHyperlinkTooltipExpression();
	}

	private void setHyperlinkTarget(byte hyperlinkTarget) {
		byte oldTarget = getHyperlinkTarget();
		((JRDesignImage) getModel()).setHyperlinkTarget(hyperlinkTarget);
		propertyChangeSupport.firePropertyChange("hyperlinkTarget", oldTarget, hyperlinkTarget);
	}

	private byte getHyperlinkTarget() {
		return ((JRImage) getModel()).getHyperlinkTarget();
	}

	public final void setLineBox(JRLineBox lineBox) {
		// The given box's settings are copied into the model's existing box rather than replacing
		// the object. The old value passed is null, so the event always fires.
		JRDesignCopier.copyLineBoxProperties(lineBox, getLineBox());
		propertyChangeSupport.firePropertyChange("box", null, lineBox);
	}

	public final JRLineBox getLineBox() {
		return ((JRImage) getModel()).getLineBox();
	}

	private void setOnErrorType(byte onErrorType) {
		byte old = getOnErrorType();
		((JRDesignImage) getModel()).setOnErrorType(onErrorType);
		propertyChangeSupport.firePropertyChange("onErrorType", old, onErrorType);
	}

	private byte getOnErrorType() {
		return ((JRImage) getModel()).getOnErrorType();
	}

	private void setLazy(boolean lazy) {
		boolean old = isLazy();
		((JRDesignImage) getModel()).setLazy(lazy);
		propertyChangeSupport.firePropertyChange("lazy", old, lazy);
	}

	private boolean isLazy() {
		return ((JRImage) getModel()).isLazy();
	}

	private void setBookmarkLevel(int bookmarkLevel) {
		int old = getBookmarkLevel();
		((JRDesignImage) getModel()).setBookmarkLevel(bookmarkLevel);
		propertyChangeSupport.firePropertyChange("bookmarkLevel", old, bookmarkLevel);
	}

	private int getBookmarkLevel() {
		return ((JRImage) getModel()).getBookmarkLevel();
	}
}
