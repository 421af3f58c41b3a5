/*
 * Wraps one JasperReports chart series (category, XY, XYZ, time-period or time series) as a
 * designer tree node and exposes its expressions and its per-item hyperlink as editable
 * properties. The series object is the node's value. The parent ChartDatasetNode's dataset type
 * decides which series interface the type-switched methods cast to, so those methods need a parent
 * whose type matches the wrapped series. Property editors read through getPropertyValue, which
 * turns each expression or hyperlink field into a property value. They write through
 * setPropertyValue, which builds a typed expression from the entered text and passes it to a
 * setter; the setter updates the series and fires a change event under the same key. Hyperlink
 * edits land on a cached link and reach the series only when saveItemHyperlink runs, while the
 * descriptor arrays are static, built once and shared by every instance.
 */
package com.elsanex.designer;

import java.util.List;

import net.sf.jasperreports.charts.JRCategorySeries;
import net.sf.jasperreports.charts.JRTimePeriodSeries;
import net.sf.jasperreports.charts.JRTimeSeries;
import net.sf.jasperreports.charts.JRXySeries;
import net.sf.jasperreports.charts.JRXyzSeries;
import net.sf.jasperreports.charts.design.JRDesignCategorySeries;
import net.sf.jasperreports.charts.design.JRDesignTimePeriodSeries;
import net.sf.jasperreports.charts.design.JRDesignTimeSeries;
import net.sf.jasperreports.charts.design.JRDesignXySeries;
import net.sf.jasperreports.charts.design.JRDesignXyzSeries;
import net.sf.jasperreports.engine.JRChartDataset;
import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.JRHyperlink;
import net.sf.jasperreports.engine.design.JRDesignHyperlink;

import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Getters read through the JR*Series interfaces, but every setter casts the value to the matching
 * JRDesign*Series class. Editing therefore needs the wrapped series to be a design instance; the
 * two constructors that take a type always create one through createSeries.
 */
public class DatasetSeries extends DesignNode2 {

	/**
	 * Fallback text used by getSeriesText and getDescription2 when the series has no usable series
	 * expression. It stays null until setDefaultSeriesName is called.
	 */
	private String defaultSeriesName;

	/**
	 * Per-instance reference to one of the shared static descriptor arrays. getPropertyDescriptors
	 * picks it from the parent's dataset type on first use and returns the same array afterwards,
	 * so a later change of the parent's type is not picked up.
	 */
	private IPropertyDescriptor[] activeDescriptors;

	/**
	 * The five static arrays are assigned together by a single initDescriptors call. Each one
	 * holds that dataset type's expression descriptors followed by the same six hyperlink
	 * descriptor objects.
	 */
	private static IPropertyDescriptor[] categoryDescriptors;
	private static IPropertyDescriptor[] xyDescriptors;
	private static IPropertyDescriptor[] xyzDescriptors;
	private static IPropertyDescriptor[] timePeriodDescriptors;
	private static IPropertyDescriptor[] timeSeriesDescriptors;

	/**
	 * Used as property-sheet category names so that each type's expression descriptors appear
	 * grouped under one heading.
	 */
	public static final String CATEGORY_SERIES_LABEL = "Category Series";	// NOI18N
	public static final String XY_SERIES_LABEL = "XY Series";	// NOI18N
	public static final String XYZ_SERIES_LABEL = "XYZ Series";	// NOI18N
	public static final String TIME_PERIOD_SERIES_LABEL = "TimePeriod Series";	// NOI18N
	public static final String TIME_SERIES_LABEL = "TimeSeries Series";	// NOI18N

	/**
	 * Category heading shared by the six hyperlink descriptors, which appear for every series
	 * type.
	 */
	public static final String ITEM_HYPERLINK_CATEGORY = "Item Hyperlink";	// NOI18N

	/**
	 * These keys serve as descriptor ids, as the ids dispatched in getPropertyValue and
	 * setPropertyValue, and as the property names passed to firePropertyChange.
	 */
	public static final String HYPERLINK_TYPE_KEY = "hyperlinkType";	// NOI18N
	public static final String HYPERLINK_REFERENCE_KEY = "hyperlinkReferenceExpression";	// NOI18N
	public static final String HYPERLINK_ANCHOR_KEY = "hyperlinkAnchorExpression";	// NOI18N
	public static final String HYPERLINK_PAGE_KEY = "hyperlinkPageExpression";	// NOI18N
	public static final String HYPERLINK_TOOLTIP_KEY = "hyperlinkTooltipExpression";	// NOI18N
	public static final String HYPERLINK_TARGET_KEY = "hyperlinkTarget";	// NOI18N
	/**
	 * The array order defines the combo indexes. Index 0 ("Self") pairs with stored target 1 and
	 * index 1 ("Blank") with stored target 2, because getPropertyValue subtracts 1 from the stored
	 * byte and setPropertyValue adds 1 back.
	 */
	public static final String[] HYPERLINK_TARGET_CHOICES = {"Self", "Blank"}; // NOI18N

	/**
	 * Category keys appear only in categoryDescriptors; their getters and setters cast the value
	 * to the category series classes.
	 */
	public static final String CATEGORY_SERIES_KEY = "categorySeriesExpression";	// NOI18N
	public static final String CATEGORY_CATEGORY_KEY = "categoryCategoryExpression";	// NOI18N
	public static final String CATEGORY_VALUE_KEY = "categoryValueExpression";	// NOI18N
	public static final String CATEGORY_LABEL_KEY = "categoryLabelExpression";	// NOI18N

	/**
	 * XY keys appear only in xyDescriptors and need a value that is an XY series.
	 */
	public static final String XY_SERIES_KEY = "xySeriesExpression";	// NOI18N
	public static final String XY_X_VALUE_KEY = "xyXValueExpression";	// NOI18N
	public static final String XY_Y_VALUE_KEY = "xyYValueExpression";	// NOI18N
	public static final String XY_LABEL_KEY = "xyLabelExpression";	// NOI18N

	/**
	 * XYZ keys appear only in xyzDescriptors; unlike the other types, this group has no label key.
	 */
	public static final String XYZ_SERIES_KEY = "xyzSeriesExpression";	// NOI18N
	public static final String XYZ_X_VALUE_KEY = "xyzXValueExpression";	// NOI18N
	public static final String XYZ_Y_VALUE_KEY = "xyzYValueExpression";	// NOI18N
	public static final String XYZ_Z_VALUE_KEY = "xyzZValueExpression";	// NOI18N

	/**
	 * The time-period group has five keys, the only type with separate start and end date
	 * expressions.
	 */
	public static final String TIME_PERIOD_SERIES_KEY = "timeperiodSeriesExpression";	// NOI18N
	public static final String TIME_PERIOD_START_KEY = "timeperiodStartExpression";	// NOI18N
	public static final String TIME_PERIOD_END_KEY = "timeperiodEndExpression";	// NOI18N
	public static final String TIME_PERIOD_VALUE_KEY = "timeperiodValueExpression";	// NOI18N
	public static final String TIME_PERIOD_LABEL_KEY = "timeperiodLabelExpression";	// NOI18N

	/**
	 * Time-series keys appear only in timeSeriesDescriptors; the time period expression is typed
	 * as java.util.Date when set.
	 */
	public static final String TIME_SERIES_SERIES_KEY = "timeseriesSeriesExpression";	// NOI18N
	public static final String TIME_SERIES_TIME_PERIOD_KEY = "timeseriesTimeperiodExpression";	// NOI18N
	public static final String TIME_SERIES_VALUE_KEY = "timeseriesValueExpression";	// NOI18N
	public static final String TIME_SERIES_LABEL_KEY = "timeseriesLabelExpression";	// NOI18N

	/**
	 * Cache of the hyperlink being edited, filled lazily by getItemHyperlink2 and written back by
	 * saveItemHyperlink. Once assigned it is never cleared, so all later reads and edits use this
	 * same object.
	 */
	public JRHyperlink itemHyperlink;

	/**
	 * Creates a parentless node around a fresh empty series of the given type. An unknown type
	 * throws from createSeries before the node exists.
	 */
	public DatasetSeries(int dsType) {
		super(null, createSeries(dsType));
	}

	/**
	 * Reads the dataset type from the parent's JRChartDataset value, so parent must be non-null
	 * and hold a chart dataset. The new series therefore always matches the parent's type.
	 */
	public DatasetSeries(ChartDatasetNode parent) {
		super(parent, createSeries(((JRChartDataset)parent.getValue()).getDatasetType()));
	}

	/**
	 * Wraps an existing series object unchanged. The caller must pass a series whose class matches
	 * the parent's dataset type, because later switches cast by that type.
	 */
	public DatasetSeries(ChartDatasetNode parent, Object jrSeries) {
		super(parent, jrSeries);
	}

	/* 
	 * Creates an empty design series for the given dataset type.
	 * Throws a RuntimeException for unhandled types.
	 */
	private static Object createSeries(int dsType){
		// One design series class per dataset type constant. For example, XY_DATASET yields a new
		// JRDesignXySeries, and any other value throws.
		switch(dsType){
			case JRChartDataset.CATEGORY_DATASET:
				return new JRDesignCategorySeries();
			case JRChartDataset.XY_DATASET:
				return new JRDesignXySeries();
			case JRChartDataset.XYZ_DATASET:
				return new JRDesignXyzSeries();
			case JRChartDataset.TIMEPERIOD_DATASET:
				return new JRDesignTimePeriodSeries();
			case JRChartDataset.TIMESERIES_DATASET:
				return new JRDesignTimeSeries();
			default:
				throw new RuntimeException("Unhandled dataset type: " + dsType);
		}
	}

	public String getTypeName() {
		return "DATASET_SERIES";
	}

	/**
	 * Fixed value 26, the same for every instance of this node type.
	 */
	public int getPosition2() {
		return 26;
	}

	/**
	 * Returns the default series name, which can be null if setDefaultSeriesName was never called.
	 */
	public String getDescription2(){
		return defaultSeriesName;
	}

	public void setDefaultSeriesName(String sn){
		this.defaultSeriesName = sn;
	}

	/**
	 * Chooses the series expression by the parent's dataset type and returns its text. For
	 * example, a category series whose expression text is "Sales" yields "Sales". A missing
	 * expression or one with empty text yields defaultSeriesName instead, such as "Series 1" if
	 * that was set. A parent is required.
	 */
	public String getSeriesText() {
		// text describes the series (usually the series name)
		String ret;
		JRExpression expr = null;
		// The type comes from the parent dataset, not from the series class. If the two disagree,
		// the cast in the matching case throws ClassCastException.
		byte dsType = ((JRChartDataset)getParent().getValue()).getDatasetType();
		switch(dsType){
			case JRChartDataset.CATEGORY_DATASET:
				expr = ((JRCategorySeries)getValue()).getSeriesExpression();
				break;
			case JRChartDataset.XY_DATASET:
				expr = ((JRXySeries)getValue()).getSeriesExpression();
				break;
			case JRChartDataset.XYZ_DATASET:
				expr = ((JRXyzSeries)getValue()).getSeriesExpression();
				break;
			case JRChartDataset.TIMEPERIOD_DATASET:
				expr = ((JRTimePeriodSeries)getValue()).getSeriesExpression();
				break;
			case JRChartDataset.TIMESERIES_DATASET:
				expr = ((JRTimeSeries)getValue()).getSeriesExpression();
				break;
			default:
				// Unknown dataset types fail here rather than returning a fallback name.
				throw new RuntimeException("Unhandled dataset type: " + dsType);
		}

		// A null expression and an expression with empty text both fall back to the default name.
		if (expr == null) {
			ret = getDescription2();
		} else {
			String txt = FontPropertyConverter.getExpressionText(expr);	
			if (txt.equals("")) { // NOI18N
				ret = getDescription2();
			} else {
				ret = txt;
			}
		}
		return ret;
	}

	public String getName2(){
		return "Dataset Series";	// NOI18N
	}

	public void accept(NodeVisitor v) {
		v.visit(this);
	}

	/**
	 * Passes each of the type's expressions to validateExpression along with a readable field
	 * label, then checks the item hyperlink. The parent's dataset type selects the group, so the
	 * series must match it.
	 */
	public void visit(NodeListener listener){
		int dsType = ((JRChartDataset)getParent().getValue()).getDatasetType();
		switch(dsType){
			case JRChartDataset.CATEGORY_DATASET:
				validateExpression(listener, getCategorySeriesExpression(), "Series Expression");
				validateExpression(listener, getCategoryExpression2(), "Category Expression");
				validateExpression(listener, getCategoryValueExpression(), "Value Expression");
				validateExpression(listener, getCategoryLabelExpression(), "Label Expression");
				break;
			case JRChartDataset.XY_DATASET:
				validateExpression(listener, getXySeriesExpression(), "Series Expression");
				validateExpression(listener, getXyXValueExpression(), "X Value Expression");
				validateExpression(listener, getXyYValueExpression(), "Y Value Expression");
				validateExpression(listener, getXyLabelExpression(), "Label Expression");
				break;
			case JRChartDataset.XYZ_DATASET:
				validateExpression(listener, getXyzSeriesExpression(), "Series Expression");
				validateExpression(listener, getXyzXValueExpression(), "X Value Expression");
				validateExpression(listener, getXyzYValueExpression(), "Y Value Expression");
				validateExpression(listener, getXyzZValueExpression(), "Z Value Expression");
				break;
			case JRChartDataset.TIMEPERIOD_DATASET:
				validateExpression(listener, getTimePeriodSeriesExpression(), "Series Expression");
				validateExpression(listener, getTimePeriodStartExpression(), "Start Date Expression");
				validateExpression(listener, getTimePeriodEndExpression(), "End Date Expression");
				validateExpression(listener, getTimePeriodValueExpression(), "Value Expression");
				validateExpression(listener, getTimePeriodLabelExpression(), "Label Expression");
				break;
			case JRChartDataset.TIMESERIES_DATASET:
				validateExpression(listener, getTimeSeriesSeriesExpression(), "Series Expression");
				validateExpression(listener, getTimeSeriesTimePeriodExpression(), "TimePeriod Expression");
				validateExpression(listener, getTimeSeriesValueExpression(), "Value Expression");
				validateExpression(listener, getTimeSeriesLabelExpression(), "Label Expression");
				break;
			// For an unknown type no expression is checked, but the hyperlink check below still
			// runs.
			default:
				break;
		}
		// getItemHyperlink2 creates and caches a blank design link when the series has none, so
		// validating can populate itemHyperlink without changing the series itself.
		validateHyperlink(listener, getItemHyperlink2());
	}

	/**
	 * Always reports dirty, whatever the state of the series.
	 */
	public boolean isDirty(){
		return true;
	}

	public PasteableModel getRoot(){
		// The series copied by DesignCopier is wrapped in a node with no parent. getSeriesText,
		// visit and getPropertyDescriptors read the parent, so they need one before they are
		// called on the copy.
		return new DatasetSeries(null, DesignCopier.copySeries(getValue()));
	}	

	public IPropertyDescriptor[] getPropertyDescriptors(){
		// Testing only categoryDescriptors is enough, because initDescriptors assigns all five
		// arrays in one call.
		if (categoryDescriptors == null) {
			initDescriptors();
		}

		// Resolved once per instance. For an unrecognized dataset type the default branch leaves
		// this null, so null is returned and the lookup repeats on the next call.
		if (activeDescriptors == null) {
			int dsType = ((JRChartDataset)getParent().getValue()).getDatasetType();
			switch(dsType){
				case JRChartDataset.CATEGORY_DATASET:
					activeDescriptors = categoryDescriptors;
					break;
				case JRChartDataset.XY_DATASET:
					activeDescriptors = xyDescriptors;
					break;
				case JRChartDataset.XYZ_DATASET:
					activeDescriptors = xyzDescriptors;
					break;
				case JRChartDataset.TIMEPERIOD_DATASET:
					activeDescriptors = timePeriodDescriptors;
					break;
				case JRChartDataset.TIMESERIES_DATASET:
					activeDescriptors = timeSeriesDescriptors;
					break;
				default:
			}
		}
		return activeDescriptors;
	}

	public void addPropertyDescriptors(List v){
		// Not used - property descriptors are standard for every series
	}

	/* 
	 * Create the properties for this class
	 */
	private void initDescriptors(){

		// The six hyperlink descriptors built first are the same objects placed at the end of all
		// five type arrays. A change to one of them therefore shows for every series type. The
		// method writes only static fields, despite being an instance method.
		PropertyDescriptor hyperlinkTypeProp;
		PropertyDescriptor hyperlinkRefProp;
		PropertyDescriptor hyperlinkAnchorProp;
		PropertyDescriptor hyperlinkPageProp;
		PropertyDescriptor hyperlinkTooltipProp;
		PropertyDescriptor hyperlinkTargetProp;

		// HyperlinkTypeDescriptor is the editor for the link type; its value goes through
		// linkTypeToPropertyValue and linkTypeFromPropertyValue.
		hyperlinkTypeProp = new HyperlinkTypeDescriptor(
			HYPERLINK_TYPE_KEY,"Hyperlink Type");	// NOI18N
		hyperlinkTypeProp.setDescription("Indicates the type of the hyperlink element");	// NOI18N
		hyperlinkTypeProp.setCategory(ITEM_HYPERLINK_CATEGORY);

		// Reference, anchor, page and tooltip are edited as expression text and typed when set:
		// page as java.lang.Integer and the other three as java.lang.String.
		hyperlinkRefProp = new IdPropertyDescriptor(
			HYPERLINK_REFERENCE_KEY, "Hyperlink Reference Expression");	// NOI18N
		hyperlinkRefProp.setDescription("Used in hyperlink elements to point to external documents and resources");	// NOI18N
		hyperlinkRefProp.setCategory(ITEM_HYPERLINK_CATEGORY);

		hyperlinkAnchorProp = new IdPropertyDescriptor(
			HYPERLINK_ANCHOR_KEY, "Hyperlink Anchor Expression");	// NOI18N
		hyperlinkAnchorProp.setDescription("Used in hyperlink elements to point to document anchors");	// NOI18N
		hyperlinkAnchorProp.setCategory(ITEM_HYPERLINK_CATEGORY);

		hyperlinkPageProp = new IdPropertyDescriptor(
		   HYPERLINK_PAGE_KEY, "Hyperlink Page Expression");	// NOI18N
		hyperlinkPageProp.setDescription("Used in hyperlink elements to point to document pages");	// NOI18N
		hyperlinkPageProp.setCategory(ITEM_HYPERLINK_CATEGORY);

		hyperlinkTooltipProp = new IdPropertyDescriptor(
			HYPERLINK_TOOLTIP_KEY, "Hyperlink Tooltip Expression");	// NOI18N
		hyperlinkTooltipProp.setDescription("Used in hyperlink elements to generate a tooltip for the hyperlink.");	// NOI18N
		hyperlinkTooltipProp.setCategory(ITEM_HYPERLINK_CATEGORY);

		// The combo editor works with Integer indexes into HYPERLINK_TARGET_CHOICES, which is why
		// the getter and setter convert between index and stored target byte. The label provider
		// uses the same array so that each index shows its name.
		hyperlinkTargetProp = new ComboBoxPropertyDescriptor (
			HYPERLINK_TARGET_KEY, "Hyperlink Target", HYPERLINK_TARGET_CHOICES);	// NOI18N
		hyperlinkTargetProp.setDescription("Indicates the target of the hyperlink");	// NOI18N
		hyperlinkTargetProp.setCategory(ITEM_HYPERLINK_CATEGORY);
		hyperlinkTargetProp.setLabelProvider(new ArrayLabelProvider(HYPERLINK_TARGET_CHOICES));	// NOI18N

		IdPropertyDescriptor categorySeriesProp;
		IdPropertyDescriptor categoryCategoryProp;
		IdPropertyDescriptor categoryValueProp;
		IdPropertyDescriptor categoryLabelProp;

		// Each descriptor id equals a key constant, so the property sheet's get and set calls
		// arrive at the matching branch in getPropertyValue and setPropertyValue.
		categorySeriesProp = new IdPropertyDescriptor(
			CATEGORY_SERIES_KEY, "Series Expression");
		categorySeriesProp.setDescription("Expression that provides the series value for the category dataset series");
		categorySeriesProp.setCategory(CATEGORY_SERIES_LABEL);

		categoryCategoryProp = new IdPropertyDescriptor(
			CATEGORY_CATEGORY_KEY, "Category Expression");
		categoryCategoryProp.setDescription("Expression that provides the category for the category dataset series");
		categoryCategoryProp.setCategory(CATEGORY_SERIES_LABEL);

		categoryValueProp = new IdPropertyDescriptor(
			CATEGORY_VALUE_KEY, "Value Expression");
		categoryValueProp.setDescription("Expression that provides the value for the category dataset series");
		categoryValueProp.setCategory(CATEGORY_SERIES_LABEL);

		categoryLabelProp = new IdPropertyDescriptor(
			CATEGORY_LABEL_KEY, "Label Expression");
		categoryLabelProp.setDescription("Expression that provides the label for the category dataset series");
		categoryLabelProp.setCategory(CATEGORY_SERIES_LABEL);

		// Four category descriptors followed by the six shared hyperlink ones, ten entries in
		// total.
		categoryDescriptors = new IPropertyDescriptor[]{
			categorySeriesProp, categoryCategoryProp, categoryValueProp, categoryLabelProp,
			hyperlinkTypeProp, hyperlinkRefProp, hyperlinkAnchorProp, hyperlinkPageProp,
			hyperlinkTooltipProp,hyperlinkTargetProp
		};

		IdPropertyDescriptor xySeriesProp;
		IdPropertyDescriptor xyXValueProp;
		IdPropertyDescriptor xyYValueProp;
		IdPropertyDescriptor xyLabelProp;

		xySeriesProp = new IdPropertyDescriptor(
			XY_SERIES_KEY, "Series Expression");
		xySeriesProp.setDescription("Expression that provides the series value for the XY dataset series");
		xySeriesProp.setCategory(XY_SERIES_LABEL);

		xyXValueProp = new IdPropertyDescriptor(
			XY_X_VALUE_KEY, "X Value Expression");
		xyXValueProp.setDescription("Expression that provides the X value for the XY dataset series");
		xyXValueProp.setCategory(XY_SERIES_LABEL);

		xyYValueProp = new IdPropertyDescriptor(
			XY_Y_VALUE_KEY, "Y Value Expression");
		xyYValueProp.setDescription("Expression that provides the Y value for the XY dataset series");
		xyYValueProp.setCategory(XY_SERIES_LABEL);

		xyLabelProp = new IdPropertyDescriptor(
			XY_LABEL_KEY, "Label Expression");
		xyLabelProp.setDescription("Expression that provides the label for the XY dataset series");
		xyLabelProp.setCategory(XY_SERIES_LABEL);

		// Four XY descriptors plus six hyperlink descriptors gives ten entries.
		xyDescriptors = new IPropertyDescriptor[]{
			xySeriesProp, xyXValueProp, xyYValueProp, xyLabelProp,
			hyperlinkTypeProp, hyperlinkRefProp, hyperlinkAnchorProp, hyperlinkPageProp,
			hyperlinkTooltipProp,hyperlinkTargetProp
		};

		IdPropertyDescriptor xyzSeriesProp;
		IdPropertyDescriptor xyzXValueProp;
		IdPropertyDescriptor xyzYValueProp;
		IdPropertyDescriptor xyzZValueProp;

		xyzSeriesProp = new IdPropertyDescriptor(
			XYZ_SERIES_KEY, "Series Expression");
		xyzSeriesProp.setDescription("Expression that provides the series value for the XYZ dataset series");
		xyzSeriesProp.setCategory(XYZ_SERIES_LABEL);

		xyzXValueProp = new IdPropertyDescriptor(
			XYZ_X_VALUE_KEY, "X Value Expression");
		xyzXValueProp.setDescription("Expression that provides the X value for the XYZ dataset series");
		xyzXValueProp.setCategory(XYZ_SERIES_LABEL);

		xyzYValueProp = new IdPropertyDescriptor(
			XYZ_Y_VALUE_KEY, "Y Value Expression");
		xyzYValueProp.setDescription("Expression that provides the Y value for the XYZ dataset series");
		xyzYValueProp.setCategory(XYZ_SERIES_LABEL);

		xyzZValueProp = new IdPropertyDescriptor(
			XYZ_Z_VALUE_KEY, "Z Value Expression");
		xyzZValueProp.setDescription("Expression that provides the Z value for the XYZ dataset series");
		xyzZValueProp.setCategory(XYZ_SERIES_LABEL);

		// Four XYZ descriptors plus the six hyperlink descriptors gives ten entries.
		xyzDescriptors = new IPropertyDescriptor[]{
			xyzSeriesProp, xyzXValueProp, xyzYValueProp, xyzZValueProp,
			hyperlinkTypeProp, hyperlinkRefProp, hyperlinkAnchorProp, hyperlinkPageProp,
			hyperlinkTooltipProp,hyperlinkTargetProp
		};

		IdPropertyDescriptor timePeriodSeriesProp;
		IdPropertyDescriptor timePeriodStartProp;
		IdPropertyDescriptor timePeriodEndProp;
		IdPropertyDescriptor timePeriodValueProp;
		IdPropertyDescriptor timePeriodLabelProp;

		timePeriodSeriesProp = new IdPropertyDescriptor(
			TIME_PERIOD_SERIES_KEY, "Series Expression");
		timePeriodSeriesProp.setDescription("Expression that provides the series value for the timeperiod dataset series");
		timePeriodSeriesProp.setCategory(TIME_PERIOD_SERIES_LABEL);

		timePeriodStartProp = new IdPropertyDescriptor(
			TIME_PERIOD_START_KEY, "Start Date Expression");
		timePeriodStartProp.setDescription("Expression that provides the start date for the timeperiod dataset series");
		timePeriodStartProp.setCategory(TIME_PERIOD_SERIES_LABEL);

		timePeriodEndProp = new IdPropertyDescriptor(
			TIME_PERIOD_END_KEY, "End Date Expression");
		timePeriodEndProp.setDescription("Expression that provides the end date for the timeperiod dataset series");
		timePeriodEndProp.setCategory(TIME_PERIOD_SERIES_LABEL);

		timePeriodValueProp = new IdPropertyDescriptor(
			TIME_PERIOD_VALUE_KEY, "Value Expression");
		timePeriodValueProp.setDescription("Expression that provides the value for the timeperiod dataset series");
		timePeriodValueProp.setCategory(TIME_PERIOD_SERIES_LABEL);

		timePeriodLabelProp = new IdPropertyDescriptor(
			TIME_PERIOD_LABEL_KEY, "Label Expression");
		timePeriodLabelProp.setDescription("Expression that provides the label for the timeperiod dataset series");
		timePeriodLabelProp.setCategory(TIME_PERIOD_SERIES_LABEL);

		// Five time-period descriptors plus six hyperlink descriptors gives eleven entries, the
		// longest array.
		timePeriodDescriptors = new IPropertyDescriptor[]{
			timePeriodSeriesProp, timePeriodStartProp, timePeriodEndProp,
			timePeriodValueProp, timePeriodLabelProp,
			hyperlinkTypeProp, hyperlinkRefProp, hyperlinkAnchorProp, hyperlinkPageProp,
			hyperlinkTooltipProp,hyperlinkTargetProp
		};

		IdPropertyDescriptor timeSeriesSeriesProp;
		IdPropertyDescriptor timeSeriesTimePeriodProp;
		IdPropertyDescriptor timeSeriesValueProp;
		IdPropertyDescriptor timeSeriesLabelProp;

		timeSeriesSeriesProp = new IdPropertyDescriptor(
			TIME_SERIES_SERIES_KEY, "Series Expression");
		timeSeriesSeriesProp.setDescription("Expression that provides the series value for the timeseries dataset series");
		timeSeriesSeriesProp.setCategory(TIME_SERIES_LABEL);

		timeSeriesTimePeriodProp = new IdPropertyDescriptor(
			TIME_SERIES_TIME_PERIOD_KEY, "Time Period Expression");
		timeSeriesTimePeriodProp.setDescription("Expression that provides the time period for the timeseries dataset series");
		timeSeriesTimePeriodProp.setCategory(TIME_SERIES_LABEL);

		timeSeriesValueProp = new IdPropertyDescriptor(
			TIME_SERIES_VALUE_KEY, "Value Expression");
		timeSeriesValueProp.setDescription("Expression that provides the value for the timeseries dataset series");
		timeSeriesValueProp.setCategory(TIME_SERIES_LABEL);

		timeSeriesLabelProp = new IdPropertyDescriptor(
			TIME_SERIES_LABEL_KEY, "Label Expression");
		timeSeriesLabelProp.setDescription("Expression that provides the label for the timeseries dataset series");
		timeSeriesLabelProp.setCategory(TIME_SERIES_LABEL);

		// Four time-series descriptors plus six hyperlink descriptors gives ten entries.
		timeSeriesDescriptors = new IPropertyDescriptor[]{
			timeSeriesSeriesProp, timeSeriesTimePeriodProp,
			timeSeriesValueProp, timeSeriesLabelProp,
			hyperlinkTypeProp, hyperlinkRefProp, hyperlinkAnchorProp, hyperlinkPageProp,
			hyperlinkTooltipProp,hyperlinkTargetProp
		};
	}

	/**
	 * Checks the id against each key in turn and returns the first match. Expressions go through
	 * FontPropertyConverter.toPropertyValue, the link type through linkTypeToPropertyValue, and
	 * the target as a combo index. A key belonging to another dataset type would fail the cast
	 * inside its getter; the sheet only receives this type's descriptors.
	 */
	public Object getPropertyValue(Object id){

		if (CATEGORY_SERIES_KEY.equals(id)) {
			return FontPropertyConverter.toPropertyValue(getCategorySeriesExpression());
		}
		if (CATEGORY_CATEGORY_KEY.equals(id)) {
			return FontPropertyConverter.toPropertyValue(getCategoryExpression2());
		}
		if (CATEGORY_VALUE_KEY.equals(id)) {
			return FontPropertyConverter.toPropertyValue(getCategoryValueExpression());
		}
		if (CATEGORY_LABEL_KEY.equals(id)) {
			return FontPropertyConverter.toPropertyValue(getCategoryLabelExpression());
		}

		if (XY_SERIES_KEY.equals(id)) {
			return FontPropertyConverter.toPropertyValue(getXySeriesExpression());
		}
		if (XY_X_VALUE_KEY.equals(id)) {
			return FontPropertyConverter.toPropertyValue(getXyXValueExpression());
		}
		if (XY_Y_VALUE_KEY.equals(id)) {
			return FontPropertyConverter.toPropertyValue(getXyYValueExpression());
		}
		if (XY_LABEL_KEY.equals(id)) {
			return FontPropertyConverter.toPropertyValue(getXyLabelExpression());
		}

		if (XYZ_SERIES_KEY.equals(id)) {
			return FontPropertyConverter.toPropertyValue(getXyzSeriesExpression());
		}
		if (XYZ_X_VALUE_KEY.equals(id)) {
			return FontPropertyConverter.toPropertyValue(getXyzXValueExpression());
		}
		if (XYZ_Y_VALUE_KEY.equals(id)) {
			return FontPropertyConverter.toPropertyValue(getXyzYValueExpression());
		}
		if (XYZ_Z_VALUE_KEY.equals(id)) {
			return FontPropertyConverter.toPropertyValue(getXyzZValueExpression());
		}

		if (TIME_PERIOD_SERIES_KEY.equals(id)) {
			return FontPropertyConverter.toPropertyValue(getTimePeriodSeriesExpression());
		}
		if (TIME_PERIOD_START_KEY.equals(id)) {
			return FontPropertyConverter.toPropertyValue(getTimePeriodStartExpression());
		}
		if (TIME_PERIOD_END_KEY.equals(id)) {
			return FontPropertyConverter.toPropertyValue(getTimePeriodEndExpression());
		}
		if (TIME_PERIOD_VALUE_KEY.equals(id)) {
			return FontPropertyConverter.toPropertyValue(getTimePeriodValueExpression());
		}
		if (TIME_PERIOD_LABEL_KEY.equals(id)) {
			return FontPropertyConverter.toPropertyValue(getTimePeriodLabelExpression());
		}

		if (TIME_SERIES_SERIES_KEY.equals(id)) {
			return FontPropertyConverter.toPropertyValue(getTimeSeriesSeriesExpression());
		}
		if (TIME_SERIES_TIME_PERIOD_KEY.equals(id)) {
			return FontPropertyConverter.toPropertyValue(getTimeSeriesTimePeriodExpression());
		}
		if (TIME_SERIES_VALUE_KEY.equals(id)) {
			return FontPropertyConverter.toPropertyValue(getTimeSeriesValueExpression());
		}
		if (TIME_SERIES_LABEL_KEY.equals(id)) {
			return FontPropertyConverter.toPropertyValue(getTimeSeriesLabelExpression());
		}

		// Every hyperlink getter goes through getItemHyperlink2, so reading any hyperlink property
		// caches a link, creating a blank one if the series has none.
		if (HYPERLINK_TYPE_KEY.equals(id)) {
			return FontPropertyConverter.linkTypeToPropertyValue(getHyperlinkType());
		}

		if (HYPERLINK_REFERENCE_KEY.equals(id)) {
			return FontPropertyConverter.toPropertyValue(getHyperlinkReferenceExpression2());
		}
		if (HYPERLINK_ANCHOR_KEY.equals(id)) {
			return FontPropertyConverter.toPropertyValue(getHyperlinkAnchorExpression2());
		}
		if (HYPERLINK_PAGE_KEY.equals(id)) {
			return FontPropertyConverter.toPropertyValue(getHyperlinkPageExpression2());
		}
		if (HYPERLINK_TOOLTIP_KEY.equals(id)) {
			return FontPropertyConverter.toPropertyValue(getHyperlinkTooltipExpression2());
		}
		if (HYPERLINK_TARGET_KEY.equals(id)) {
			// Converts the stored target to the combo index. For example, stored target 1 becomes
			// index 0, shown as "Self", and target 2 becomes index 1, shown as "Blank".
			return new Integer(getHyperlinkTarget2() - 1);
		}
                // Ids not handled here are left to DesignNode2.
                return super.getPropertyValue(id);
	}

	/**
	 * Each expression key casts value to String and builds an expression through
	 * FontPropertyConverter.createExpression with a fixed value class name. Series and category
	 * keys use java.lang.Comparable, numeric values use java.lang.Number, and labels use
	 * java.lang.String. For example, "$F{amount}" under CATEGORY_VALUE_KEY becomes an expression
	 * of class java.lang.Number.
	 */
	public void setPropertyValue(Object id, Object value){

		if (CATEGORY_SERIES_KEY.equals(id)) {
				// The first use of each class loads it through loadClass and stores it in the
				// shared static field; later calls reuse the cached Class. Only its name is passed
				// on.
				setCategorySeriesExpression(FontPropertyConverter.createExpression((String)value,(comparableClass == null ? (comparableClass = loadClass("java.lang.Comparable")) : comparableClass).getName()));	// NOI18N
		} else if (CATEGORY_CATEGORY_KEY.equals(id)) {
				setCategoryExpression2(FontPropertyConverter.createExpression((String)value,(comparableClass == null ? (comparableClass = loadClass("java.lang.Comparable")) : comparableClass).getName()));	// NOI18N
		} else if (CATEGORY_VALUE_KEY.equals(id)) {
				setCategoryValueExpression(FontPropertyConverter.createExpression((String)value,(numberClass == null ? (numberClass = loadClass("java.lang.Number")) : numberClass).getName()));	// NOI18N
		} else if (CATEGORY_LABEL_KEY.equals(id)) {
				setCategoryLabelExpression(FontPropertyConverter.createExpression((String)value,(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass).getName()));	// NOI18N

		} else if (XY_SERIES_KEY.equals(id)) {
				setXySeriesExpression(FontPropertyConverter.createExpression((String)value,(comparableClass == null ? (comparableClass = loadClass("java.lang.Comparable")) : comparableClass).getName()));	// NOI18N
		} else if (XY_X_VALUE_KEY.equals(id)) {
				setXyXValueExpression(FontPropertyConverter.createExpression((String)value,(numberClass == null ? (numberClass = loadClass("java.lang.Number")) : numberClass).getName()));	// NOI18N
		} else if (XY_Y_VALUE_KEY.equals(id)) {
				setXyYValueExpression(FontPropertyConverter.createExpression((String)value,(numberClass == null ? (numberClass = loadClass("java.lang.Number")) : numberClass).getName()));	// NOI18N
		} else if (XY_LABEL_KEY.equals(id)) {
				setXyLabelExpression(FontPropertyConverter.createExpression((String)value,(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass).getName()));	// NOI18N

		} else if (XYZ_SERIES_KEY.equals(id)) {
				setXyzSeriesExpression(FontPropertyConverter.createExpression((String)value,(comparableClass == null ? (comparableClass = loadClass("java.lang.Comparable")) : comparableClass).getName()));	// NOI18N
		} else if (XYZ_X_VALUE_KEY.equals(id)) {
				setXyzXValueExpression(FontPropertyConverter.createExpression((String)value,(numberClass == null ? (numberClass = loadClass("java.lang.Number")) : numberClass).getName()));	// NOI18N
		} else if (XYZ_Y_VALUE_KEY.equals(id)) {
				setXyzYValueExpression(FontPropertyConverter.createExpression((String)value,(numberClass == null ? (numberClass = loadClass("java.lang.Number")) : numberClass).getName()));	// NOI18N
		} else if (XYZ_Z_VALUE_KEY.equals(id)) {
				setXyzZValueExpression(FontPropertyConverter.createExpression((String)value,(numberClass == null ? (numberClass = loadClass("java.lang.Number")) : numberClass).getName()));	// NOI18N

		} else if (TIME_PERIOD_SERIES_KEY.equals(id)) {
				setTimePeriodSeriesExpression(FontPropertyConverter.createExpression((String)value,(comparableClass == null ? (comparableClass = loadClass("java.lang.Comparable")) : comparableClass).getName()));	// NOI18N
		} else if (TIME_PERIOD_START_KEY.equals(id)) {
				// Start and end dates of a time-period series, and the period of a time series,
				// are typed as java.util.Date.
				setTimePeriodStartExpression(FontPropertyConverter.createExpression((String)value,(dateClass == null ? (dateClass = loadClass("java.util.Date")) : dateClass).getName()));	// NOI18N
		} else if (TIME_PERIOD_END_KEY.equals(id)) {
				setTimePeriodEndExpression(FontPropertyConverter.createExpression((String)value,(dateClass == null ? (dateClass = loadClass("java.util.Date")) : dateClass).getName()));	// NOI18N
		} else if (TIME_PERIOD_VALUE_KEY.equals(id)) {
				setTimePeriodValueExpression(FontPropertyConverter.createExpression((String)value,(numberClass == null ? (numberClass = loadClass("java.lang.Number")) : numberClass).getName()));	// NOI18N
		} else if (TIME_PERIOD_LABEL_KEY.equals(id)) {
				setTimePeriodLabelExpression(FontPropertyConverter.createExpression((String)value,(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass).getName()));	// NOI18N

		} else if (TIME_SERIES_SERIES_KEY.equals(id)) {
				setTimeSeriesSeriesExpression(FontPropertyConverter.createExpression((String)value,(comparableClass == null ? (comparableClass = loadClass("java.lang.Comparable")) : comparableClass).getName()));	// NOI18N
		} else if (TIME_SERIES_TIME_PERIOD_KEY.equals(id)) {
				setTimeSeriesTimePeriodExpression(FontPropertyConverter.createExpression((String)value,(dateClass == null ? (dateClass = loadClass("java.util.Date")) : dateClass).getName()));	// NOI18N
		} else if (TIME_SERIES_VALUE_KEY.equals(id)) {
				setTimeSeriesValueExpression(FontPropertyConverter.createExpression((String)value,(numberClass == null ? (numberClass = loadClass("java.lang.Number")) : numberClass).getName()));	// NOI18N
		} else if (TIME_SERIES_LABEL_KEY.equals(id)) {
				setTimeSeriesLabelExpression(FontPropertyConverter.createExpression((String)value,(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass).getName()));	// NOI18N

		} else if (HYPERLINK_TYPE_KEY.equals(id)) {
				// The type arrives as a String from the type editor and is converted back through
				// linkTypeFromPropertyValue before storing.
				setHyperlinkType(FontPropertyConverter.linkTypeFromPropertyValue((String)value));

		} else if (HYPERLINK_REFERENCE_KEY.equals(id)) {
				setHyperlinkReferenceExpression2(FontPropertyConverter.createExpression((String)value,(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass).getName()));	// NOI18N
		} else if (HYPERLINK_ANCHOR_KEY.equals(id)) {
				setHyperlinkAnchorExpression2(FontPropertyConverter.createExpression((String)value,(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass).getName()));	// NOI18N
		} else if (HYPERLINK_PAGE_KEY.equals(id)) {
				// The page expression is the only hyperlink expression typed as java.lang.Integer.
				setHyperlinkPageExpression2(FontPropertyConverter.createExpression((String)value,(integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass).getName()));	// NOI18N
		} else if (HYPERLINK_TOOLTIP_KEY.equals(id)) {
				setHyperlinkTooltipExpression2(FontPropertyConverter.createExpression((String)value,(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass).getName()));	// NOI18N
		} else if (HYPERLINK_TARGET_KEY.equals(id)) {
				// Reverses the getter's conversion: the combo index plus 1, narrowed to a byte.
				// Index 1 ("Blank") is stored as 2.
				setHyperlinkTarget2((byte)(((Integer)value).intValue()+1));

		} else {
			// All other ids go to DesignNode2.
			super.setPropertyValue(id, value);
		}
	}

	/**
	 * Same order in every setter: read the old value, cast the value to the design series and set
	 * the new expression, then fire the event. The old value must be read before the set, or the
	 * event would carry the new value twice.
	 */
	public void setCategorySeriesExpression(JRExpression expression) {
	   JRExpression oldValue = getCategorySeriesExpression();
		((JRDesignCategorySeries)getValue()).setSeriesExpression(expression);
		propertyChangeSupport.firePropertyChange(CATEGORY_SERIES_KEY, oldValue, expression);
	}

	public JRExpression getCategorySeriesExpression() {
		// Getters cast to the read-only series interface, so they also work on a series that is
		// not a design instance.
		return ((JRCategorySeries)getValue()).getSeriesExpression();
	}

	public void setCategoryExpression2(JRExpression expression) {
	   JRExpression oldValue = getCategoryExpression2();
		((JRDesignCategorySeries)getValue()).setCategoryExpression(expression);
		propertyChangeSupport.firePropertyChange(CATEGORY_CATEGORY_KEY, oldValue, expression);
	}

	public JRExpression getCategoryExpression2() {
		return ((JRCategorySeries)getValue()).getCategoryExpression();
	}

	public void setCategoryValueExpression(JRExpression expression) {
	   JRExpression oldValue = getCategoryValueExpression();
		((JRDesignCategorySeries)getValue()).setValueExpression(expression);
		propertyChangeSupport.firePropertyChange(CATEGORY_VALUE_KEY, oldValue, expression);
	}

	public JRExpression getCategoryValueExpression() {
		return ((JRCategorySeries)getValue()).getValueExpression();
	}

	public void setCategoryLabelExpression(JRExpression expression) {
	   JRExpression oldValue = getCategoryLabelExpression();
		((JRDesignCategorySeries)getValue()).setLabelExpression(expression);
		propertyChangeSupport.firePropertyChange(CATEGORY_LABEL_KEY, oldValue, expression);
	}

	public JRExpression getCategoryLabelExpression() {
		return ((JRCategorySeries)getValue()).getLabelExpression();
	}

	/**
	 * Same pattern as the category setters, with the value cast to JRDesignXySeries.
	 */
	public void setXySeriesExpression(JRExpression expression) {
	   JRExpression oldValue = getXySeriesExpression();
		((JRDesignXySeries)getValue()).setSeriesExpression(expression);
		propertyChangeSupport.firePropertyChange(XY_SERIES_KEY, oldValue, expression);
	}

	public JRExpression getXySeriesExpression() {
		return ((JRXySeries)getValue()).getSeriesExpression();
	}

	public void setXyXValueExpression(JRExpression expression) {
	   JRExpression oldValue = getXyXValueExpression();
		((JRDesignXySeries)getValue()).setXValueExpression(expression);
		propertyChangeSupport.firePropertyChange(XY_X_VALUE_KEY, oldValue, expression);
	}

	public JRExpression getXyXValueExpression() {
		return ((JRXySeries)getValue()).getXValueExpression();
	}

	public void setXyYValueExpression(JRExpression expression) {
	   JRExpression oldValue = getXyYValueExpression();
		((JRDesignXySeries)getValue()).setYValueExpression(expression);
		propertyChangeSupport.firePropertyChange(XY_Y_VALUE_KEY, oldValue, expression);
	}

	public JRExpression getXyYValueExpression() {
		return ((JRXySeries)getValue()).getYValueExpression();
	}

	public void setXyLabelExpression(JRExpression expression) {
	   JRExpression oldValue = getXyLabelExpression();
		((JRDesignXySeries)getValue()).setLabelExpression(expression);
		propertyChangeSupport.firePropertyChange(XY_LABEL_KEY, oldValue, expression);
	}

	public JRExpression getXyLabelExpression() {
		return ((JRXySeries)getValue()).getLabelExpression();
	}

	/**
	 * Same pattern, with the value cast to JRDesignXyzSeries; this type has X, Y and Z value
	 * setters and no label setter.
	 */
	public void setXyzSeriesExpression(JRExpression expression) {
	   JRExpression oldValue = getXyzSeriesExpression();
		((JRDesignXyzSeries)getValue()).setSeriesExpression(expression);
		propertyChangeSupport.firePropertyChange(XYZ_SERIES_KEY, oldValue, expression);
	}

	public JRExpression getXyzSeriesExpression() {
		return ((JRXyzSeries)getValue()).getSeriesExpression();
	}

	public void setXyzXValueExpression(JRExpression expression) {
	   JRExpression oldValue = getXyzXValueExpression();
		((JRDesignXyzSeries)getValue()).setXValueExpression(expression);
		propertyChangeSupport.firePropertyChange(XYZ_X_VALUE_KEY, oldValue, expression);
	}

	public JRExpression getXyzXValueExpression() {
		return ((JRXyzSeries)getValue()).getXValueExpression();
	}

	public void setXyzYValueExpression(JRExpression expression) {
	   JRExpression oldValue = getXyzYValueExpression();
		((JRDesignXyzSeries)getValue()).setYValueExpression(expression);
		propertyChangeSupport.firePropertyChange(XYZ_Y_VALUE_KEY, oldValue, expression);
	}

	public JRExpression getXyzYValueExpression() {
		return ((JRXyzSeries)getValue()).getYValueExpression();
	}

	public void setXyzZValueExpression(JRExpression expression) {
	   JRExpression oldValue = getXyzZValueExpression();
		((JRDesignXyzSeries)getValue()).setZValueExpression(expression);
		propertyChangeSupport.firePropertyChange(XYZ_Z_VALUE_KEY, oldValue, expression);
	}

	public JRExpression getXyzZValueExpression() {
		return ((JRXyzSeries)getValue()).getZValueExpression();
	}

	/**
	 * Same pattern, with the value cast to JRDesignTimePeriodSeries; start and end expressions are
	 * set separately below.
	 */
	public void setTimePeriodSeriesExpression(JRExpression expression) {
	   JRExpression oldValue = getTimePeriodSeriesExpression();
		((JRDesignTimePeriodSeries)getValue()).setSeriesExpression(expression);
		propertyChangeSupport.firePropertyChange(TIME_PERIOD_SERIES_KEY, oldValue, expression);
	}

	public JRExpression getTimePeriodSeriesExpression() {
		return ((JRTimePeriodSeries)getValue()).getSeriesExpression();
	}

	public void setTimePeriodStartExpression(JRExpression expression) {
	   JRExpression oldValue = getTimePeriodStartExpression();
		((JRDesignTimePeriodSeries)getValue()).setStartDateExpression(expression);
		propertyChangeSupport.firePropertyChange(TIME_PERIOD_START_KEY, oldValue, expression);
	}

	public JRExpression getTimePeriodStartExpression() {
		return ((JRTimePeriodSeries)getValue()).getStartDateExpression();
	}

	public void setTimePeriodEndExpression(JRExpression expression) {
	   JRExpression oldValue = getTimePeriodEndExpression();
		((JRDesignTimePeriodSeries)getValue()).setEndDateExpression(expression);
		propertyChangeSupport.firePropertyChange(TIME_PERIOD_END_KEY, oldValue, expression);
	}

	public JRExpression getTimePeriodEndExpression() {
		return ((JRTimePeriodSeries)getValue()).getEndDateExpression();
	}

	public void setTimePeriodValueExpression(JRExpression expression) {
	   JRExpression oldValue = getTimePeriodValueExpression();
		((JRDesignTimePeriodSeries)getValue()).setValueExpression(expression);
		propertyChangeSupport.firePropertyChange(TIME_PERIOD_VALUE_KEY, oldValue, expression);
	}

	public JRExpression getTimePeriodValueExpression() {
		return ((JRTimePeriodSeries)getValue()).getValueExpression();
	}

	public void setTimePeriodLabelExpression(JRExpression expression) {
	   JRExpression oldValue = getTimePeriodLabelExpression();
		((JRDesignTimePeriodSeries)getValue()).setLabelExpression(expression);
		propertyChangeSupport.firePropertyChange(TIME_PERIOD_LABEL_KEY, oldValue, expression);
	}

	public JRExpression getTimePeriodLabelExpression() {
		return ((JRTimePeriodSeries)getValue()).getLabelExpression();
	}

	/**
	 * Same pattern, with the value cast to JRDesignTimeSeries.
	 */
	public void setTimeSeriesSeriesExpression(JRExpression expression) {
	   JRExpression oldValue = getTimeSeriesSeriesExpression();
		((JRDesignTimeSeries)getValue()).setSeriesExpression(expression);
		propertyChangeSupport.firePropertyChange(TIME_SERIES_SERIES_KEY, oldValue, expression);
	}

	public JRExpression getTimeSeriesSeriesExpression() {
		return ((JRTimeSeries)getValue()).getSeriesExpression();
	}

	/**
	 * Stores the time period expression, which setPropertyValue types as java.util.Date.
	 */
	public void setTimeSeriesTimePeriodExpression(JRExpression expression) {
	   JRExpression oldValue = getTimeSeriesTimePeriodExpression();
		((JRDesignTimeSeries)getValue()).setTimePeriodExpression(expression);
		propertyChangeSupport.firePropertyChange(TIME_SERIES_TIME_PERIOD_KEY, oldValue, expression);
	}

	public JRExpression getTimeSeriesTimePeriodExpression() {
		return ((JRTimeSeries)getValue()).getTimePeriodExpression();
	}

	public void setTimeSeriesValueExpression(JRExpression expression) {
	   JRExpression oldValue = getTimeSeriesValueExpression();
		((JRDesignTimeSeries)getValue()).setValueExpression(expression);
		propertyChangeSupport.firePropertyChange(TIME_SERIES_VALUE_KEY, oldValue, expression);
	}

	public JRExpression getTimeSeriesValueExpression() {
		return ((JRTimeSeries)getValue()).getValueExpression();
	}

	public void setTimeSeriesLabelExpression(JRExpression expression) {
	   JRExpression oldValue = getTimeSeriesLabelExpression();
		((JRDesignTimeSeries)getValue()).setLabelExpression(expression);
		propertyChangeSupport.firePropertyChange(TIME_SERIES_LABEL_KEY, oldValue, expression);
	}

	public JRExpression getTimeSeriesLabelExpression() {
		return ((JRTimeSeries)getValue()).getLabelExpression();
	}

	public boolean isLeaf() {
		return false;
	}

	/**
	 * The cast holds whenever getItemHyperlink2 created the link itself. If the series already
	 * carried a link, the hyperlink setters work only when that link is a JRDesignHyperlink.
	 */
	private JRDesignHyperlink getHyperlinkDesign(){
		return (JRDesignHyperlink)getItemHyperlink2();
	}

	/**
	 * Returns the cached link if there is one. Otherwise it reads the link from the series and
	 * caches it, or caches a new blank design link when the series has none. The series is not
	 * modified here.
	 */
	private JRHyperlink getItemHyperlink2(){
		if(itemHyperlink != null){
			return itemHyperlink;
		}
		JRHyperlink link = null;
		// The value's class is tested against each series interface in order. A value that is none
		// of the five series types throws IllegalStateException.
		if(getValue() instanceof JRCategorySeries){
			link = ((JRCategorySeries)getValue()).getItemHyperlink();
		} else if(getValue() instanceof JRTimePeriodSeries){
			link = ((JRTimePeriodSeries)getValue()).getItemHyperlink();
		} else if(getValue() instanceof JRXySeries){
			link = ((JRXySeries)getValue()).getItemHyperlink();
		} else if(getValue() instanceof JRXyzSeries){
			link = ((JRXyzSeries)getValue()).getItemHyperlink();
		} else if(getValue() instanceof JRTimeSeries){
			link = ((JRTimeSeries)getValue()).getItemHyperlink();
		} else {
			throw new IllegalStateException();
		}

		// Editors always get a non-null link. A blank one stays detached from the series until
		// saveItemHyperlink is called.
		if(link == null){
			// use design version even if value is of type JRHyperlink
			link = new JRDesignHyperlink();
		}
		itemHyperlink = link;

		return itemHyperlink;
	}

	/**
	 * Does nothing if no hyperlink property was ever read or written, since itemHyperlink is still
	 * null. Otherwise it stores the cached link, or null when isEmptyHyperlink finds it blank. For
	 * example, an untouched link with target Self and no expressions clears the series' link.
	 */
	public void saveItemHyperlink(){
		// writes the edited hyperlink back to the series, or null when it is empty
		if(itemHyperlink != null){
			JRHyperlink val = null;
			// The cached link stays assigned even when null is written to the series. Later edits
			// therefore change only the cache until the next save.
			if(!isEmptyHyperlink(itemHyperlink)){
				val = itemHyperlink;
			}
			// Chosen by the value's interface but set through the design class, so the series must
			// be a design instance.
			if(getValue() instanceof JRCategorySeries){
				((JRDesignCategorySeries)getValue()).setItemHyperlink(val);
			} else if(getValue() instanceof JRTimePeriodSeries){
				((JRDesignTimePeriodSeries)getValue()).setItemHyperlink(val);
			} else if(getValue() instanceof JRXySeries){
				((JRDesignXySeries)getValue()).setItemHyperlink(val);
			} else if(getValue() instanceof JRXyzSeries){
				((JRDesignXyzSeries)getValue()).setItemHyperlink(val);
			} else if(getValue() instanceof JRTimeSeries){
				((JRDesignTimeSeries)getValue()).setItemHyperlink(val);
			} else {
				throw new IllegalStateException();
			}
		}
	}

	/**
	 * A link counts as empty only when every field is at its default: no type, target Self, no
	 * anchor, page, reference or tooltip expression, and no parameters. A null parameter array and
	 * a zero-length one both count as none.
	 */
	private boolean isEmptyHyperlink(JRHyperlink link){
		return (link.getLinkType() == null
			&& link.getHyperlinkTarget() == JRHyperlink.HYPERLINK_TARGET_SELF
			&& link.getHyperlinkAnchorExpression() == null
			&& link.getHyperlinkPageExpression() == null
			&& link.getHyperlinkReferenceExpression() == null
			&& link.getHyperlinkTooltipExpression() == null
			&& (link.getHyperlinkParameters() == null
			|| link.getHyperlinkParameters().length == 0));
	}

	/**
	 * Reached only through setPropertyValue; it writes to the cached design link, not directly to
	 * the series.
	 */
	private void setHyperlinkType(String val){
		String oldVal = getHyperlinkType();
		getHyperlinkDesign().setLinkType(val);
		propertyChangeSupport.firePropertyChange(HYPERLINK_TYPE_KEY, oldVal, val);
	}

	private String getHyperlinkType(){
		return getItemHyperlink2().getLinkType();
	}

	/**
	 * Public hyperlink setters follow the same pattern as the expression setters, but write to the
	 * cached link returned by getHyperlinkDesign.
	 */
	public void setHyperlinkReferenceExpression2(JRExpression expression) {
	   JRExpression oldValue = getHyperlinkReferenceExpression2();
		getHyperlinkDesign().setHyperlinkReferenceExpression(expression);
		propertyChangeSupport.firePropertyChange(HYPERLINK_REFERENCE_KEY, oldValue, expression);
	}

	public JRExpression getHyperlinkReferenceExpression2() {
		return getItemHyperlink2().getHyperlinkReferenceExpression();
	}

	public void setHyperlinkAnchorExpression2(JRExpression expression) {
	   JRExpression oldValue = getHyperlinkAnchorExpression2();
		getHyperlinkDesign().setHyperlinkAnchorExpression(expression);
		propertyChangeSupport.firePropertyChange(HYPERLINK_ANCHOR_KEY, oldValue, expression);
	}

	public JRExpression getHyperlinkAnchorExpression2() {
		return getItemHyperlink2().getHyperlinkAnchorExpression();
	}

	public void setHyperlinkPageExpression2(JRExpression expression) {
	   JRExpression oldValue = getHyperlinkPageExpression2();
		getHyperlinkDesign().setHyperlinkPageExpression(expression);
		propertyChangeSupport.firePropertyChange(HYPERLINK_PAGE_KEY, oldValue, expression);
	}

	public JRExpression getHyperlinkPageExpression2() {
		return getItemHyperlink2().getHyperlinkPageExpression();
	}

	public void setHyperlinkTooltipExpression2(JRExpression expression){
		JRExpression oldValue = getHyperlinkTooltipExpression2();
		getHyperlinkDesign().setHyperlinkTooltipExpression(expression);
		propertyChangeSupport.firePropertyChange(HYPERLINK_TOOLTIP_KEY, oldValue, expression);
	}

	public JRExpression getHyperlinkTooltipExpression2(){
		return getItemHyperlink2().getHyperlinkTooltipExpression();
	}

	/**
	 * The event carries the stored byte values (1 or 2), not the combo indexes used by the
	 * property sheet.
	 */
	private void setHyperlinkTarget2(byte val){
		byte oldVal = getHyperlinkTarget2();
		getHyperlinkDesign().setHyperlinkTarget(val);
		propertyChangeSupport.firePropertyChange(HYPERLINK_TARGET_KEY, oldVal, val);
	}

	private byte getHyperlinkTarget2(){
		return getItemHyperlink2().getHyperlinkTarget();
	}

	/**
	 * Shared caches filled lazily by setPropertyValue on first use of each value class; they start
	 * null.
	 */
	public static Class comparableClass;
	public static Class numberClass;
	public static Class stringClass;
	public static Class dateClass;
	public static Class integerClass;

	/**
	 * Wraps the checked ClassNotFoundException in NoClassDefFoundError, an unchecked error, so it
	 * can be called inline in setPropertyValue's expressions. The names passed in are all standard
	 * JDK classes.
	 */
	public static Class loadClass(String name){
		try{
			return Class.forName(name);
		} catch(ClassNotFoundException e){
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
