/*
 * Adapts a JasperReports design image to the designer's property sheet by mapping each image
 * property id to a getter and setter on the wrapped JRDesignImage, with most setters reading the
 * old value first so the change event carries before and after. Combo-box settings are stored as
 * bytes one higher than their option index, and hyperlink and anchor expressions are edited as
 * text and rebuilt as String or Integer expressions. The image expression itself is edited through
 * a separate holder object whose listener writes edits back into the image and announces them.
 * Context loading fills a default hyperlink reference and drops evaluation groups the dataset no
 * longer registers, and validation reports missing groups, unsupported expression classes and line
 * box problems.
 */
package com.elsanex.designer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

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

public class ImageElement extends FilledElement implements LineBoxHolder {

	/** Value object passed to image expression editor */
	private ImageExpressionPropertySource expressionHolder = new ImageExpressionPropertySource();

	/**
	 * Shared by the Expression descriptor of every image element; wraps the expression text in
	 * square brackets, so text $P{logo} reads [$P{logo}] and a null expression reads [].
	 */
	private static LabelProvider expressionLabelProvider = new LabelProvider() {

		public String getText(Object element) {
			JRExpression expression = (JRExpression) element;
			if ( expression == null) {
				return "[]";
			} else {
				return new StringBuffer("[").append(expression.getText()).append("]").toString();
			}
		}
	};

	/**
	 * Descriptors are split between these two categories: hyperlink, anchor and bookmark settings
	 * go under the hyperlink one, everything else under the image one.
	 */
	private static final String IMAGE_CATEGORY = "Image";
	private static final String HYPERLINK_CATEGORY = "Image Hyperlink";

	/**
	 * Static, so the array built for the first element asked is reused by every ImageElement.
	 */
	private static IPropertyDescriptor[] propertyDescriptorCache;

	public ImageElement() {
		// Builds an element with no parent around a fresh design image; the two-argument
		// constructor still registers the expression listener.
		this(null, new JRDesignImage(null));
	}

	public ImageElement(PasteableModel parent, JRImage image) {
		super(parent, image);

		// Any change the holder reports is written straight into the image and then announced as
		// EXPRESSION_PROPERTY. setExpression4 fires nothing itself, so this listener is what tells
		// observers, and it gives null as the old value, as setLineBox does.
		expressionHolder.addPropertyChangeListener(new PropertyChangeListener() {
			private final ImageElement element = ImageElement.this;

			public void propertyChange(PropertyChangeEvent evt) {
				element.setExpression4(getExpressionHolder(element).getExpression());
				element.propertyChangeSupport.firePropertyChange(EXPRESSION_PROPERTY, null, getExpressionHolder(element).getExpression());
			}
		});
	}

	public String getElementKind() { return "IMAGE"; }

	public String getDisplayName() { return "Image"; }

	/**
	 * Passing this as an ImageElement makes the compiler pick the visitor's image overload;
	 * acceptRenderer below does the same for DesignVisitor.
	 */
	public void acceptVisitor(ElementVisitor visitor) { visitor.visit(this); }

  	/**
	 * Loads this element from the context of the given session. <p>
	 * @param session the designer session
	 */
	public void loadFromContext(DesignerSession session) {
		// Inherited loading runs before the image-specific steps below.
		super.loadFromContext(session);
    	// A load sets the hyperlink reference expression to the session's image name prefix
    	// default only when the image holds none.
    	if ( getHyperlinkReferenceExpression4() == null) {
    		// An existing reference expression, whatever its content, is left unchanged; only a
    		// missing one receives the session's default.
    		setHyperlinkReferenceExpression4(session.getImageNamePrefix().getDefaultExpression());
    	}

		// Clear the evaluation group if it is no longer registered in the dataset.
		JRDesignImage image = (JRDesignImage) getValue();
		JRGroup evaluationGroup = image.getEvaluationGroup();
		if ( evaluationGroup != null) {
			// The group is looked up in the registry of the dataset returned by findDataset. A
			// missing group is cleared directly on the image rather than through
			// setEvaluationGroup2, so no EVALUATION_GROUP_PROPERTY event is fired.
			if ( findDataset().getGroupsRegistry().findGroup(evaluationGroup) == null) {
				image.setEvaluationGroup(null);
			}
		}
    }

	public void refreshFromContext() {
		// This fills an empty reference as in loadFromContext, but the default is taken from the
		// report rather than the session.
		if ( getHyperlinkReferenceExpression4() == null) {
			// Unlike loadFromContext, no evaluation group check is made here.
			setHyperlinkReferenceExpression4(getReport().getImageNamePrefix().getDefaultExpression());
		}
	}

	/**
	 * The copy keeps the same parent and wraps an image copied by DesignCopier. The new element
	 * gets its own empty expression holder and listener from the constructor.
	 */
	public PasteableModel duplicate() { return new ImageElement(getParent(), DesignCopier.copyImage((JRImage) getValue())); }

	/**
	 * Checks each of the settings are valid. <p>
	 * @param problems for reporting problems with element
	 */
	public void validate(ProblemCollector problems) {
		// Inherited checks run first, so their problems are reported before the image's own.
		super.validate(problems);

		// 5 is the "Group" evaluation time
		if ( getEvaluationTime2() == 5) {
			// Byte 5 is the value stored for EVALUATION_TIME_OPTIONS index 4, "Group", because
			// setPropertyValue adds 1 to the combo index.
			JRGroup group = getEvaluationGroup2();
			if ( group == null) {
				problems.addError(this, "Evaluation group is required when \"Evaluation Time\" is set to \"Group\".");
			} else if ( !problems.getCachedResult(this).getDataset().getGroupsMap().containsKey(group.getName())) {
				problems.addError(this, "Evaluation group \"" + group.getName() + "\" not found.");
			}
		}

		// Anchor and hyperlink settings are checked by inherited helpers on the wrapped image.
		validateAnchor(problems, (JRImage) getValue());
		validateHyperlink(problems, (JRImage) getValue());

		// A null expression skips both expression checks, and that includes an empty String
		// expression that setExpression4 stored as null.
		JRExpression expression = getExpression4();
		if ( expression != null) {
			validateExpression(problems, expression, "Expression");

			// A missing class and a class outside ImageExpressionPropertySource.VALUE_CLASSES each
			// give their own error, after the expression text has been validated.
			Class valueClass = expression.getValueClass();
			if ( valueClass == null) {
				problems.addError(this, "Class not set for image expression.");
			} else if ( !StringArrays.contains(ImageExpressionPropertySource.VALUE_CLASSES, valueClass)) {
				problems.addError(this, "Class " + valueClass + " not supported for image expression.");
			}
		}

		// Line box problems are reported last.
		validateLineBox(problems, getLineBox2());
	}

	public int getElementTypeId() { return 14; }

	public void acceptRenderer(DesignVisitor visitor) { visitor.visit(this); }

	public IPropertyDescriptor[] getPropertyDescriptors() {
		// The first call builds the array through getPropertyDescriptorArray; later calls on any
		// ImageElement return that same array without rebuilding it.
		if ( propertyDescriptorCache == null) {
			propertyDescriptorCache = getPropertyDescriptorArray();
		}

		return propertyDescriptorCache;
	}

	/**
	 * Initialises the element's property descriptors.  <p>
	 */
	public void populatePropertyDescriptors(List propertyDescriptors) {
		// Inherited descriptors are added first, so the image descriptors follow them in the list
		// and on the sheet.
		super.populatePropertyDescriptors(propertyDescriptors);

		// Each combo descriptor gets an ArrayLabelProvider over the same options array it was
		// built with, so the zero-based index from getPropertyValue is shown as that option's
		// text; Scale index 2 shows "Retain Shape".
		PropertyDescriptor scaleImageDescriptor = new ComboBoxPropertyDescriptor(SCALE_IMAGE_PROPERTY, "Scale", SCALE_IMAGE_OPTIONS);
		scaleImageDescriptor.setDescription("Image displaying type");
		scaleImageDescriptor.setCategory(IMAGE_CATEGORY);
		scaleImageDescriptor.setLabelProvider(new ArrayLabelProvider(SCALE_IMAGE_OPTIONS));
		propertyDescriptors.add(scaleImageDescriptor);

		PropertyDescriptor horizontalAlignmentDescriptor = new ComboBoxPropertyDescriptor(HORIZONTAL_ALIGNMENT_PROPERTY, "Horizontal Alignment", HORIZONTAL_ALIGNMENT_OPTIONS);
		horizontalAlignmentDescriptor.setDescription("Horizontal image alignment");
		horizontalAlignmentDescriptor.setCategory(IMAGE_CATEGORY);
		horizontalAlignmentDescriptor.setLabelProvider(new ArrayLabelProvider(HORIZONTAL_ALIGNMENT_OPTIONS));
		propertyDescriptors.add(horizontalAlignmentDescriptor);

		PropertyDescriptor verticalAlignmentDescriptor = new ComboBoxPropertyDescriptor(VERTICAL_ALIGNMENT_PROPERTY, "Vertical Alignment", VERTICAL_ALIGNMENT_OPTIONS);
		verticalAlignmentDescriptor.setDescription("Vertical image alignment");
		verticalAlignmentDescriptor.setCategory(IMAGE_CATEGORY);
		verticalAlignmentDescriptor.setLabelProvider(new ArrayLabelProvider(VERTICAL_ALIGNMENT_OPTIONS));
		propertyDescriptors.add(verticalAlignmentDescriptor);

		// Boolean descriptors exchange Integer values, matching booleanToInteger in
		// getPropertyValue and integerToBoolean in setPropertyValue.
		PropertyDescriptor usingCacheDescriptor = new BooleanPropertyDescriptor2(USING_CACHE_PROPERTY, "Using Cache");
		usingCacheDescriptor.setDescription("\tIf true, tells the report engine to cache the images that are loaded from the same location");
		usingCacheDescriptor.setCategory(IMAGE_CATEGORY);
		propertyDescriptors.add(usingCacheDescriptor);

		PropertyDescriptor evaluationTimeDescriptor = new ComboBoxPropertyDescriptor(EVALUATION_TIME_PROPERTY, "Evaluation Time", EVALUATION_TIME_OPTIONS);
		evaluationTimeDescriptor.setDescription("The image to be printed is supplied by the associated expression. This expression will be evaluated at the specified evaluation time.");
		evaluationTimeDescriptor.setCategory(IMAGE_CATEGORY);
		evaluationTimeDescriptor.setLabelProvider(new ArrayLabelProvider(EVALUATION_TIME_OPTIONS));
		propertyDescriptors.add(evaluationTimeDescriptor);

		// This descriptor's value is a JRGroup object, passed unchanged by getPropertyValue and
		// setPropertyValue.
		PropertyDescriptor evaluationGroupDescriptor = new GroupPropertyDescriptor(EVALUATION_GROUP_PROPERTY, "Evaluation Group");
		evaluationGroupDescriptor.setDescription("Used to specify the group at which to evaluate the image expression value, when evaluationTime is \"Group\"");
		evaluationGroupDescriptor.setCategory(IMAGE_CATEGORY);
		propertyDescriptors.add(evaluationGroupDescriptor);

		PropertyDescriptor hyperlinkTypeDescriptor = new HyperlinkTypeDescriptor(HYPERLINK_TYPE_PROPERTY, "Hyperlink Type");
		hyperlinkTypeDescriptor.setDescription("Indicates the type of the hyperlink element");
		hyperlinkTypeDescriptor.setCategory(HYPERLINK_CATEGORY);
		propertyDescriptors.add(hyperlinkTypeDescriptor);

		// The value edited here is the expression holder, not the expression, and the shared
		// bracket label provider formats it.
		PropertyDescriptor expressionDescriptor = new PropertyDescriptor(EXPRESSION_PROPERTY, "Expression");
		expressionDescriptor.setDescription("Definition of the expression that will be used to determine the image to be displayed");
		expressionDescriptor.setCategory(IMAGE_CATEGORY);
		expressionDescriptor.setLabelProvider(expressionLabelProvider);
		propertyDescriptors.add(expressionDescriptor);

		// The anchor name and the four hyperlink expressions are edited as text: getPropertyValue
		// turns them into text with expressionToText, and setPropertyValue rebuilds them with
		// createExpression.
		PropertyDescriptor anchorNameDescriptor = new IdPropertyDescriptor(ANCHOR_NAME_EXPRESSION_PROPERTY, "Anchor Name Expression");
		anchorNameDescriptor.setDescription("Supplies the name of the local anchor that will mark to the corresponding element");
		anchorNameDescriptor.setCategory(HYPERLINK_CATEGORY);
		propertyDescriptors.add(anchorNameDescriptor);

		PropertyDescriptor hyperlinkReferenceDescriptor = new IdPropertyDescriptor(HYPERLINK_REFERENCE_EXPRESSION_PROPERTY, "Hyperlink Reference Expression");
		hyperlinkReferenceDescriptor.setDescription("Used in hyperlink elements to point to external documents and resources");
		hyperlinkReferenceDescriptor.setCategory(HYPERLINK_CATEGORY);
		propertyDescriptors.add(hyperlinkReferenceDescriptor);

		PropertyDescriptor hyperlinkAnchorDescriptor = new IdPropertyDescriptor(HYPERLINK_ANCHOR_EXPRESSION_PROPERTY, "Hyperlink Anchor Expression");
		hyperlinkAnchorDescriptor.setDescription("Used in hyperlink elements to point to document anchors");
		hyperlinkAnchorDescriptor.setCategory(HYPERLINK_CATEGORY);
		propertyDescriptors.add(hyperlinkAnchorDescriptor);

		PropertyDescriptor hyperlinkPageDescriptor = new IdPropertyDescriptor(HYPERLINK_PAGE_EXPRESSION_PROPERTY, "Hyperlink Page Expression");
		hyperlinkPageDescriptor.setDescription("Used in hyperlink elements to point to document pages");
		hyperlinkPageDescriptor.setCategory(HYPERLINK_CATEGORY);
		propertyDescriptors.add(hyperlinkPageDescriptor);

		PropertyDescriptor hyperlinkTooltipDescriptor = new IdPropertyDescriptor(HYPERLINK_TOOLTIP_EXPRESSION_PROPERTY, "Hyperlink Tooltip Expression");
		hyperlinkTooltipDescriptor.setDescription("Used in hyperlink elements to generate a tooltip for the hyperlink.");
		hyperlinkTooltipDescriptor.setCategory(HYPERLINK_CATEGORY);
		propertyDescriptors.add(hyperlinkTooltipDescriptor);

		PropertyDescriptor hyperlinkTargetDescriptor = new ComboBoxPropertyDescriptor(HYPERLINK_TARGET_PROPERTY, "Hyperlink Target", HYPERLINK_TARGET_OPTIONS);
		hyperlinkTargetDescriptor.setDescription("Indicates the target of the hyperlink");
		hyperlinkTargetDescriptor.setCategory(HYPERLINK_CATEGORY);
		hyperlinkTargetDescriptor.setLabelProvider(new ArrayLabelProvider(HYPERLINK_TARGET_OPTIONS));
		propertyDescriptors.add(hyperlinkTargetDescriptor);

		// The box value is the image's own JRLineBox, returned by getLineBox2.
		PropertyDescriptor boxDescriptor = new BoxPropertyDescriptor(BOX_PROPERTY, "Box");
		boxDescriptor.setDescription("Image box properties such as border, border color and padding");
		boxDescriptor.setCategory(IMAGE_CATEGORY);
		propertyDescriptors.add(boxDescriptor);
		
		PropertyDescriptor onErrorTypeDescriptor = new ComboBoxPropertyDescriptor(ON_ERROR_TYPE_PROPERTY, "On Error Type", ON_ERROR_TYPE_OPTIONS);
		onErrorTypeDescriptor.setDescription("Controls the behavior of the engine in case the image is not available");
		onErrorTypeDescriptor.setCategory(IMAGE_CATEGORY);
		onErrorTypeDescriptor.setLabelProvider(new ArrayLabelProvider(ON_ERROR_TYPE_OPTIONS));
		propertyDescriptors.add(onErrorTypeDescriptor);		

		PropertyDescriptor lazyDescriptor = new BooleanPropertyDescriptor2(LAZY_PROPERTY, "Lazy");
		lazyDescriptor.setDescription("If true, the image is loaded from the specified location only when the document is viewed or exported to other formats");
		lazyDescriptor.setCategory(IMAGE_CATEGORY);
		propertyDescriptors.add(lazyDescriptor);

		// Bookmark level is edited as text, converted with intToString and stringToInteger.
		PropertyDescriptor bookmarkLevelDescriptor = new BookmarkCellEditor(BOOKMARK_LEVEL_PROPERTY, "Bookmark Level");
		bookmarkLevelDescriptor.setDescription("Specifies the level of the bookmark corresponding to the anchor");
		bookmarkLevelDescriptor.setCategory(HYPERLINK_CATEGORY);
		propertyDescriptors.add(bookmarkLevelDescriptor);
	}

	/**
	 * Returns the value for the specified property. Combo box indices are zero based,
	 * while the image's byte settings start at 1. <p>
	 * @param propertyId the property identifier
	 */
	public Object getPropertyValue(Object propertyId) {
		if ( SCALE_IMAGE_PROPERTY.equals(propertyId)) {
			// Scale byte 3 becomes index 2, "Retain Shape"; the same minus-one offset holds for
			// both alignments, evaluation time, hyperlink target and on error type.
			return new Integer(getScaleImage2() - 1);
		} else if ( HORIZONTAL_ALIGNMENT_PROPERTY.equals(propertyId)) {
			return new Integer(getHorizontalAlignment2() - 1);
		} else if ( VERTICAL_ALIGNMENT_PROPERTY.equals(propertyId)) {
			return new Integer(getVerticalAlignment2() - 1);
		} else if ( USING_CACHE_PROPERTY.equals(propertyId)) {
			return FontPropertyConverter.booleanToInteger(isUsingCache3());
		} else if ( EVALUATION_TIME_PROPERTY.equals(propertyId)) {
			return new Integer(getEvaluationTime2() - 1);
		} else if ( EVALUATION_GROUP_PROPERTY.equals(propertyId)) {
			// The group object is returned as is, and may be null when none is set.
			return getEvaluationGroup2();
		} else if ( HYPERLINK_TYPE_PROPERTY.equals(propertyId)) {
			// A missing link type is shown as an empty string; setPropertyValue maps an empty
			// string back to null.
			return FontPropertyConverter.emptyIfNull(getLinkType2());
		} else if ( EXPRESSION_PROPERTY.equals(propertyId)) {
			// The holder is seeded only while it holds no expression: first from the image, and if
			// the image has none, with a new String-typed expression so the editor always receives
			// one. Later reads return the holder's expression as it stands, without rereading the
			// image.
			if ( expressionHolder.getExpression() == null) {
				expressionHolder.setExpression(getExpression4());

				if ( expressionHolder.getExpression() == null) {
					JRDesignExpression expression = new JRDesignExpression();
					// stringClass is loaded on first use and cached in the static field for later
					// calls.
					expression.setValueClass(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
					expressionHolder.setExpression(expression);
				}
			}
			// The holder itself is the value; edits made through it reach the image through the
			// constructor's listener.
			return expressionHolder;
		} else if ( ANCHOR_NAME_EXPRESSION_PROPERTY.equals(propertyId)) {
			return FontPropertyConverter.expressionToText(getAnchorNameExpression2());
		} else if ( HYPERLINK_REFERENCE_EXPRESSION_PROPERTY.equals(propertyId)) {
			return FontPropertyConverter.expressionToText(getHyperlinkReferenceExpression4());
		} else if ( HYPERLINK_ANCHOR_EXPRESSION_PROPERTY.equals(propertyId)) {
			return FontPropertyConverter.expressionToText(getHyperlinkAnchorExpression4());
		} else if ( HYPERLINK_PAGE_EXPRESSION_PROPERTY.equals(propertyId)) {
			return FontPropertyConverter.expressionToText(getHyperlinkPageExpression4());
		} else if ( HYPERLINK_TOOLTIP_EXPRESSION_PROPERTY.equals(propertyId)) {
			return FontPropertyConverter.expressionToText(getHyperlinkTooltipExpression4());
		} else if ( HYPERLINK_TARGET_PROPERTY.equals(propertyId)) {
			// Hyperlink target byte 2 becomes index 1, "Blank".
			return new Integer(getHyperlinkTarget4() - 1);
		} else if ( BOX_PROPERTY.equals(propertyId)) {
			// The live line box is returned, not a copy made here.
			return getLineBox2();
		} else if ( ON_ERROR_TYPE_PROPERTY.equals(propertyId)) {
			return new Integer( getOnErrorType2() - 1 );
		} else if ( LAZY_PROPERTY.equals(propertyId)) {
			return FontPropertyConverter.booleanToInteger( isLazy2() );
		} else if ( BOOKMARK_LEVEL_PROPERTY.equals(propertyId)) {
			return FontPropertyConverter.intToString(getBookmarkLevel2());
		}

		// Property ids not handled above are answered by the superclass.
		return super.getPropertyValue(propertyId);
	}

	/**
	 * Set a property value.	<p>
	 * @param propertyId the property identifier
	 * @param value the new property value
	 */
	public void setPropertyValue(Object propertyId, Object value) {
		if ( SCALE_IMAGE_PROPERTY.equals(propertyId)) {
			// This reverses getPropertyValue: the combo index plus 1 is cast to the stored byte,
			// so index 0, "Clip", becomes 1. The value must be an Integer, or the cast throws
			// ClassCastException.
			setScaleImage3((byte) (((Integer) value).intValue() + 1));
		} else if ( HORIZONTAL_ALIGNMENT_PROPERTY.equals(propertyId)) {
			setHorizontalAlignment3((byte) (((Integer) value).intValue() + 1));
		} else if ( VERTICAL_ALIGNMENT_PROPERTY.equals(propertyId)) {
			setVerticalAlignment3((byte) (((Integer) value).intValue() + 1));
		} else if ( USING_CACHE_PROPERTY.equals(propertyId)) {
			setUsingCache3(FontPropertyConverter.integerToBoolean((Integer) value));
		} else if ( EVALUATION_TIME_PROPERTY.equals(propertyId)) {
			setEvaluationTime2((byte) (((Integer) value).intValue() + 1));
		} else if ( EVALUATION_GROUP_PROPERTY.equals(propertyId)) {
			setEvaluationGroup2((JRGroup) value);
		} else if ( HYPERLINK_TYPE_PROPERTY.equals(propertyId)) {
			// An empty string clears the link type by storing null.
			setLinkType2(FontPropertyConverter.nullIfEmpty((String) value));
		} else if ( EXPRESSION_PROPERTY.equals(propertyId)) {
			// The incoming value is ignored; the expression is taken from the holder, which the
			// editor has already changed. This path fires no event of its own.
			setExpression4(expressionHolder.getExpression());
		} else if ( ANCHOR_NAME_EXPRESSION_PROPERTY.equals(propertyId)) {
			// Anchor name, reference, anchor and tooltip text are rebuilt as String-class
			// expressions; only the page expression below uses Integer.
			setAnchorNameExpression2(FontPropertyConverter.createExpression(
					(String) value,
					(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass).getName()));
		} else if ( HYPERLINK_REFERENCE_EXPRESSION_PROPERTY.equals(propertyId)) {
			setHyperlinkReferenceExpression4(FontPropertyConverter.createExpression(
					(String) value,
					(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass).getName()));
		} else if ( HYPERLINK_ANCHOR_EXPRESSION_PROPERTY.equals(propertyId)) {
			setHyperlinkAnchorExpression4(FontPropertyConverter.createExpression(
					(String) value, 
					(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass).getName()));
		} else if ( HYPERLINK_PAGE_EXPRESSION_PROPERTY.equals(propertyId)) {
			// The page expression is built with the Integer class, unlike the other hyperlink
			// expressions.
			setHyperlinkPageExpression4(FontPropertyConverter.createExpression(
					(String) value,
					(integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass).getName()));
		} else if ( HYPERLINK_TOOLTIP_EXPRESSION_PROPERTY.equals(propertyId)) {
			setHyperlinkTooltipExpression4(FontPropertyConverter.createExpression(
					(String) value,
					(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass).getName()));
		} else if ( HYPERLINK_TARGET_PROPERTY.equals(propertyId)) {
			setHyperlinkTarget4((byte) (((Integer) value).intValue() + 1));
		} else if ( BOX_PROPERTY.equals(propertyId)) {
			// The box's properties are copied into the image's existing box by setLineBox.
			setLineBox((JRLineBox) value);
		} else if ( ON_ERROR_TYPE_PROPERTY.equals(propertyId)) {
			setOnErrorType2((byte) ( ((Integer) value).intValue() + 1 ));
		} else if ( LAZY_PROPERTY.equals(propertyId)) {
			setLazy2(FontPropertyConverter.integerToBoolean((Integer) value));
		} else if ( BOOKMARK_LEVEL_PROPERTY.equals(propertyId)) {
			// Bookmark text goes through stringToInteger, and setBookmarkLevel2 stores a null
			// result as 0.
			setBookmarkLevel2(FontPropertyConverter.stringToInteger((String) value));
		} else {
			// Property ids not handled above are passed to the superclass.
			super.setPropertyValue(propertyId, value);
		}
	}

	/**
	 * Reset the specified property. <p>
	 * @param propertyId the property id
	 */
	public void resetPropertyValue(Object propertyId) {
		// Only scale, both alignments, using cache and the box are reset here; every other id goes
		// to the superclass.
		if ( SCALE_IMAGE_PROPERTY.equals(propertyId)) {
			resetScaleImage();
		} else if ( HORIZONTAL_ALIGNMENT_PROPERTY.equals(propertyId)) {
			resetHorizontalAlignment();
		} else if ( VERTICAL_ALIGNMENT_PROPERTY.equals(propertyId)) {
			resetVerticalAlignment();
		} else if ( USING_CACHE_PROPERTY.equals(propertyId)) {
			resetUsingCache();
		} else if (BOX_PROPERTY.equals(propertyId)) {
			// Resetting the box passes null to setLineBox, which hands it to
			// DesignCopier.copyLineBoxProperties as the source.
			setLineBox(null);
		} else {
			super.resetPropertyValue(propertyId);
		}
	}

	/**
	 * Checks whether a particular property has been set or not. <p>
	 * @param propertyId the property id
	 */
	public boolean isPropertySet(Object propertyId) {
		if ( SCALE_IMAGE_PROPERTY.equals(propertyId)) {
			// Set means the image holds its own value; a value that getScaleImage2 resolves
			// without one does not count. The same test applies to the next three properties.
			return ((JRImage) getValue()).getOwnScaleImage() != null;
		} else if ( HORIZONTAL_ALIGNMENT_PROPERTY.equals(propertyId)) {
			return ((JRImage) getValue()).getOwnHorizontalAlignment() != null;
		} else if ( VERTICAL_ALIGNMENT_PROPERTY.equals(propertyId)) {
			return ((JRImage) getValue()).getOwnVerticalAlignment() != null;
		} else if ( USING_CACHE_PROPERTY.equals(propertyId)) {
			return ((JRImage) getValue()).isOwnUsingCache() != null;
		} else {
			return super.isPropertySet(propertyId);
		}
	}

	// SCALE IMAGE

	private void setScaleImage3(byte newScaleImage) {
		// Setters in this class, except setExpression4 and setLineBox, read the old value before
		// writing, so the change event carries both before and after.
		byte oldScaleImage = getScaleImage2();
		((JRDesignImage) getValue()).setScaleImage(newScaleImage);
		propertyChangeSupport.firePropertyChange(SCALE_IMAGE_PROPERTY, oldScaleImage, newScaleImage);
	}

	private void resetScaleImage() {
		// Writing null removes the image's own value; the old value is boxed as a Byte because the
		// new one is null. The other reset methods follow the same pattern.
		byte oldScaleImage = getScaleImage2();
		((JRDesignImage) getValue()).setScaleImage(null);
		propertyChangeSupport.firePropertyChange(SCALE_IMAGE_PROPERTY, new Byte(oldScaleImage), null);
	}

	/**
	 * Returns the resolved byte, which stays readable after a reset removes the own value.
	 */
	public byte getScaleImage2() { return ((JRImage) getValue()).getScaleImage(); }

	// HORIZONTAL ALIGNMENT

	private void setHorizontalAlignment3(byte newHorizontalAlignment) {
		byte oldHorizontalAlignment = getHorizontalAlignment2();
		((JRDesignImage) getValue()).setHorizontalAlignment(newHorizontalAlignment);
		propertyChangeSupport.firePropertyChange(HORIZONTAL_ALIGNMENT_PROPERTY, oldHorizontalAlignment, newHorizontalAlignment);
	}

	private void resetHorizontalAlignment() {
		byte oldHorizontalAlignment = getHorizontalAlignment2();
		((JRDesignImage) getValue()).setHorizontalAlignment(null);
		propertyChangeSupport.firePropertyChange(HORIZONTAL_ALIGNMENT_PROPERTY, new Byte(oldHorizontalAlignment), null);
	}

	public byte getHorizontalAlignment2() { return ((JRImage) getValue()).getHorizontalAlignment(); }

	// VERTICAL ALIGNMENT

	private void setVerticalAlignment3(byte newVerticalAlignment) {
		byte oldVerticalAlignment = getVerticalAlignment2();
		((JRDesignImage) getValue()).setVerticalAlignment(newVerticalAlignment);
		propertyChangeSupport.firePropertyChange(VERTICAL_ALIGNMENT_PROPERTY, oldVerticalAlignment, newVerticalAlignment);
	}

	private void resetVerticalAlignment() {
		byte oldVerticalAlignment = getVerticalAlignment2();
		((JRDesignImage) getValue()).setVerticalAlignment(null);
		propertyChangeSupport.firePropertyChange(VERTICAL_ALIGNMENT_PROPERTY, new Byte(oldVerticalAlignment), null);
	}

	public byte getVerticalAlignment2() { return ((JRImage) getValue()).getVerticalAlignment(); }

	// USING CACHE

	private void setUsingCache3(boolean newUsingCache) {
		boolean oldUsingCache = isUsingCache3();
		((JRDesignImage) getValue()).setUsingCache(newUsingCache);
		propertyChangeSupport.firePropertyChange(USING_CACHE_PROPERTY, oldUsingCache, newUsingCache);
	}

	private void resetUsingCache() {
		// The old flag is boxed as a Boolean so it can be passed with a null new value.
		boolean oldUsingCache = isUsingCache3();
		((JRDesignImage) getValue()).setUsingCache(null);
		propertyChangeSupport.firePropertyChange(USING_CACHE_PROPERTY, new Boolean(oldUsingCache), null);
	}

	private boolean isUsingCache3() { return ((JRImage) getValue()).isUsingCache(); }

	// EVALUATION TIME

	private void setEvaluationTime2(byte newEvaluationTime) {
  		// Changing the time leaves the evaluation group as it is; validate checks the group only
  		// while the time is 5.
  		byte oldEvaluationTime = getEvaluationTime2();
  		((JRDesignImage) getValue()).setEvaluationTime(newEvaluationTime);
		propertyChangeSupport.firePropertyChange(EVALUATION_TIME_PROPERTY, oldEvaluationTime, newEvaluationTime);
	}

	private byte getEvaluationTime2() { return ((JRImage) getValue()).getEvaluationTime(); }

	// EVALUATION GROUP

	public void setEvaluationGroup2(JRGroup group) {
		// Public, unlike most setters here, and it fires EVALUATION_GROUP_PROPERTY, which the
		// direct clearing in loadFromContext does not.
		JRGroup oldGroup = getEvaluationGroup2();
		((JRDesignImage) getValue()).setEvaluationGroup(group);
		propertyChangeSupport.firePropertyChange(EVALUATION_GROUP_PROPERTY, oldGroup, group);
	}

	public JRGroup getEvaluationGroup2() { return ((JRImage) getValue()).getEvaluationGroup(); }

	// LINK TYPE

	private void setLinkType2(String newLinkType) {
		// A null link type is stored as is; setPropertyValue turns an empty string into null
		// before calling this.
		String oldLinkType = getLinkType2();
		((JRDesignImage) getValue()).setLinkType(newLinkType);
		propertyChangeSupport.firePropertyChange(HYPERLINK_TYPE_PROPERTY, oldLinkType, newLinkType);
	}

	private String getLinkType2() { return ((JRImage) getValue()).getLinkType(); }

	// EXPRESSION

	/** An empty String expression is stored as no expression. */
	public void setExpression4(JRExpression expression) {
		// This way the String placeholder created in getPropertyValue is stored as no expression
		// when it has no chunks, and validate then skips it.
		if ( isEmptyExpression(expression)) {
			((JRDesignImage) getValue()).setExpression(null);
		} else {
			((JRDesignImage) getValue()).setExpression(expression);
		}
	}

	public JRExpression getExpression4() { return ((JRImage) getValue()).getExpression(); }

	private boolean isEmptyExpression(JRExpression expression) {
		// Empty means the String class and either a null or a zero-length chunk array; an Integer
		// expression with no chunks is kept.
		JRExpressionChunk[] chunks = expression.getChunks();
		return expression.getValueClass() == (stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass) && (chunks == null || chunks.length == 0);
	}

	// ANCHOR NAME EXPRESSION

	public void setAnchorNameExpression2(JRExpression expression) {
		// The old expression is read before the write, so listeners receive both.
		JRExpression oldAnchorNameExpression = getAnchorNameExpression2();
		((JRDesignImage) getValue()).setAnchorNameExpression(expression);
		propertyChangeSupport.firePropertyChange(ANCHOR_NAME_EXPRESSION_PROPERTY, oldAnchorNameExpression, expression);
	}

	public JRExpression getAnchorNameExpression2() { return ((JRImage) getValue()).getAnchorNameExpression(); }

	// HYPERLINK REFERENCE EXPRESSION

	public void setHyperlinkReferenceExpression4(JRExpression expression) {
		// loadFromContext and refreshFromContext fill defaults through this setter, so those
		// defaults fire HYPERLINK_REFERENCE_EXPRESSION_PROPERTY too.
		JRExpression oldExpression = getHyperlinkReferenceExpression4();
		((JRDesignImage) getValue()).setHyperlinkReferenceExpression(expression);
		propertyChangeSupport.firePropertyChange(HYPERLINK_REFERENCE_EXPRESSION_PROPERTY, oldExpression, expression);
	}

	public JRExpression getHyperlinkReferenceExpression4() { return ((JRImage) getValue()).getHyperlinkReferenceExpression(); }

	// HYPERLINK ANCHOR EXPRESSION

	public void setHyperlinkAnchorExpression4(JRExpression expression) {
		JRExpression oldExpression = getHyperlinkAnchorExpression4();
		((JRDesignImage) getValue()).setHyperlinkAnchorExpression(expression);
		propertyChangeSupport.firePropertyChange(HYPERLINK_ANCHOR_EXPRESSION_PROPERTY, oldExpression, expression);
	}

	public JRExpression getHyperlinkAnchorExpression4() { return ((JRImage) getValue()).getHyperlinkAnchorExpression(); }

	// HYPERLINK PAGE EXPRESSION

	public void setHyperlinkPageExpression4(JRExpression expression) {
		// This setter receives Integer-class expressions from setPropertyValue, while the other
		// hyperlink setters receive String-class ones.
		JRExpression oldExpression = getHyperlinkPageExpression4();
		((JRDesignImage) getValue()).setHyperlinkPageExpression(expression);
		propertyChangeSupport.firePropertyChange(HYPERLINK_PAGE_EXPRESSION_PROPERTY, oldExpression, expression);
	}

	public JRExpression getHyperlinkPageExpression4() { return ((JRImage) getValue()).getHyperlinkPageExpression(); }

	// HYPERLINK TOOLTIP EXPRESSION

	public void setHyperlinkTooltipExpression4(JRExpression expression) {
		JRExpression oldExpression = getHyperlinkTooltipExpression4();
		((JRDesignImage) getValue()).setHyperlinkTooltipExpression(expression);
		propertyChangeSupport.firePropertyChange(HYPERLINK_TOOLTIP_EXPRESSION_PROPERTY, oldExpression, expression);
	}

	public JRExpression getHyperlinkTooltipExpression4() { return ((JRImage) getValue()).getHyperlinkTooltipExpression(); }

	// HYPERLINK TARGET

	private void setHyperlinkTarget4(byte newHyperlinkTarget) {
		// Target bytes are one higher than HYPERLINK_TARGET_OPTIONS indexes, so "Self" is stored
		// as 1.
		byte oldHyperlinkTarget = getHyperlinkTarget4();
		((JRDesignImage) getValue()).setHyperlinkTarget(newHyperlinkTarget);
		propertyChangeSupport.firePropertyChange(HYPERLINK_TARGET_PROPERTY, oldHyperlinkTarget, newHyperlinkTarget);
	}

	private byte getHyperlinkTarget4() { return ((JRImage) getValue()).getHyperlinkTarget(); }

	// LINE BOX

	public void setLineBox(JRLineBox lineBox) {
		// The given box's properties are copied into the image's existing box instead of replacing
		// the object, so getLineBox2 keeps returning the same instance.
		DesignCopier.copyLineBoxProperties(lineBox, getLineBox2());
		propertyChangeSupport.firePropertyChange(BOX_PROPERTY, null, lineBox); // null old value so the event is always fired
	}

	public JRLineBox getLineBox2() { return ((JRImage) getValue()).getLineBox(); }
	
	// ON ERROR TYPE
	
	private void setOnErrorType2( byte value ) {
		// On error bytes are one higher than ON_ERROR_TYPE_OPTIONS indexes, so "Icon" is stored as
		// 3.
		byte oldValue = getOnErrorType2();
		((JRDesignImage)getValue()).setOnErrorType(value);
		propertyChangeSupport.firePropertyChange(ON_ERROR_TYPE_PROPERTY, oldValue, value);
	}
	
	private byte getOnErrorType2() {
		return ((JRImage)getValue()).getOnErrorType();
	}
	
	// LAZY
	
	private void setLazy2( boolean value ) {
		// The old flag is read before the write so the event carries both values.
		boolean oldValue = isLazy2();
		((JRDesignImage)getValue()).setLazy(value);
		propertyChangeSupport.firePropertyChange(LAZY_PROPERTY, oldValue, value);
	}
	
	private boolean isLazy2() {
		return ((JRImage)getValue()).isLazy();
	}

	// BOOKMARK LEVEL

	private void setBookmarkLevel2(Integer bookmarkLevel) {
		// A null level is stored as 0; the old level is read after this conversion but before the
		// write.
		int bookmarkLevelInt = 0;
		if (bookmarkLevel != null) {
			bookmarkLevelInt = bookmarkLevel.intValue();
		}
		int oldBookmarkLevel = getBookmarkLevel2();
		((JRDesignImage) getValue()).setBookmarkLevel(bookmarkLevelInt);
		propertyChangeSupport.firePropertyChange(BOOKMARK_LEVEL_PROPERTY, oldBookmarkLevel, bookmarkLevelInt);
	}

	private int getBookmarkLevel2() { return ((JRImage) getValue()).getBookmarkLevel(); }

	/**
	 * Each options array is indexed by the stored byte minus 1, so reordering or inserting an
	 * entry shifts what every stored byte is shown as.
	 */
	public static final String SCALE_IMAGE_PROPERTY = "scaleImage";
	public static final String[] SCALE_IMAGE_OPTIONS = new String[] {"Clip", "Fill Frame", "Retain Shape"};

	public static final String HORIZONTAL_ALIGNMENT_PROPERTY = "horizontalAlignment";
	public static final String[] HORIZONTAL_ALIGNMENT_OPTIONS = new String[] {"Left", "Center", "Right"};

	public static final String VERTICAL_ALIGNMENT_PROPERTY = "verticalAlignment";
	public static final String[] VERTICAL_ALIGNMENT_OPTIONS = new String[] {"Top", "Middle", "Bottom"};

	public static final String USING_CACHE_PROPERTY = "usingCache";

	public static final String EVALUATION_TIME_PROPERTY = "evaluationTime";
	/**
	 * Index 4, "Group", corresponds to the byte 5 that validate checks.
	 */
	public static final String[] EVALUATION_TIME_OPTIONS = new String[] {"Now", "Report", "Page", "Column", "Group", "Band", "Auto"};

	public static final String EVALUATION_GROUP_PROPERTY = "evaluationGroup";

	public static final String HYPERLINK_TYPE_PROPERTY = "hyperlinkType";

	public static final String EXPRESSION_PROPERTY = "expression";

	public static final String ANCHOR_NAME_EXPRESSION_PROPERTY = "anchorNameExpression";
	public static final String HYPERLINK_REFERENCE_EXPRESSION_PROPERTY = "hyperlinkReferenceExpression";
	public static final String HYPERLINK_ANCHOR_EXPRESSION_PROPERTY = "hyperlinkAnchorExpression";
	public static final String HYPERLINK_PAGE_EXPRESSION_PROPERTY = "hyperlinkPageExpression";
	public static final String HYPERLINK_TOOLTIP_EXPRESSION_PROPERTY = "hyperlinkTooltipExpression";

	public static final String HYPERLINK_TARGET_PROPERTY = "hyperlinkTarget";
	public static final String[] HYPERLINK_TARGET_OPTIONS = new String[] {"Self", "Blank"};

	public static final String BOX_PROPERTY = "box";
	
	public static final String ON_ERROR_TYPE_PROPERTY = "onErrorType";
	/**
	 * "Error" is index 0, stored as byte 1 by setOnErrorType2.
	 */
	public static final String[] ON_ERROR_TYPE_OPTIONS = new String[] { "Error", "Blank", "Icon" };
	
	public static final String LAZY_PROPERTY = "lazy";

	public static final String BOOKMARK_LEVEL_PROPERTY = "bookmarkLevel";

	/**
	 * Both class fields start null and are filled through loadClass on first use; being public and
	 * static, they are shared by every element.
	 */
	public static Class integerClass;
	public static Class stringClass;

	// Accessor for the expression holder, used by the anonymous expression listener.
	public static ImageExpressionPropertySource getExpressionHolder(ImageElement element) { return element.expressionHolder; }

	/**
	 * The checked ClassNotFoundException is wrapped in NoClassDefFoundError, so callers need no
	 * try block; in this class it is called only for java.lang.String and java.lang.Integer.
	 */
	public static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
