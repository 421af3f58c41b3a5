/*
 * Wraps a JasperReports design chart dataset as a designer tree node, showing its settings as
 * property-sheet entries and its series as child nodes. The dataset type byte decides everything
 * type-specific: which series list feeds the children, which descriptor array sits between the
 * shared base and subdataset ones, which checks visit runs, and which hyperlink (pie section or
 * highlow item) is edited. Edits flow from setPropertyValue through typed setters that parse text
 * into expressions, write the design object and fire change events. Hyperlink edits collect in a
 * cached hyperlink object and reach the dataset only through applyHyperlink. Subdataset run
 * parameters are matched to the referenced subdataset by syncParameterTypes.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.charts.JRCategoryDataset;
import net.sf.jasperreports.charts.JRCategorySeries;
import net.sf.jasperreports.charts.JRHighLowDataset;
import net.sf.jasperreports.charts.JRPieDataset;
import net.sf.jasperreports.charts.JRTimePeriodDataset;
import net.sf.jasperreports.charts.JRTimePeriodSeries;
import net.sf.jasperreports.charts.JRTimeSeries;
import net.sf.jasperreports.charts.JRTimeSeriesDataset;
import net.sf.jasperreports.charts.JRValueDataset;
import net.sf.jasperreports.charts.JRXyDataset;
import net.sf.jasperreports.charts.JRXySeries;
import net.sf.jasperreports.charts.JRXyzDataset;
import net.sf.jasperreports.charts.JRXyzSeries;
import net.sf.jasperreports.charts.design.JRDesignCategoryDataset;
import net.sf.jasperreports.charts.design.JRDesignCategorySeries;
import net.sf.jasperreports.charts.design.JRDesignHighLowDataset;
import net.sf.jasperreports.charts.design.JRDesignPieDataset;
import net.sf.jasperreports.charts.design.JRDesignTimePeriodDataset;
import net.sf.jasperreports.charts.design.JRDesignTimePeriodSeries;
import net.sf.jasperreports.charts.design.JRDesignTimeSeries;
import net.sf.jasperreports.charts.design.JRDesignTimeSeriesDataset;
import net.sf.jasperreports.charts.design.JRDesignValueDataset;
import net.sf.jasperreports.charts.design.JRDesignXyDataset;
import net.sf.jasperreports.charts.design.JRDesignXySeries;
import net.sf.jasperreports.charts.design.JRDesignXyzDataset;
import net.sf.jasperreports.charts.design.JRDesignXyzSeries;
import net.sf.jasperreports.engine.JRChart;
import net.sf.jasperreports.engine.JRChartDataset;
import net.sf.jasperreports.engine.JRDatasetParameter;
import net.sf.jasperreports.engine.JRDatasetRun;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.JRGroup;
import net.sf.jasperreports.engine.JRHyperlink;
import net.sf.jasperreports.engine.JRVariable;
import net.sf.jasperreports.engine.design.JRDesignChartDataset;
import net.sf.jasperreports.engine.design.JRDesignDataset;
import net.sf.jasperreports.engine.design.JRDesignDatasetParameter;
import net.sf.jasperreports.engine.design.JRDesignDatasetRun;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignHyperlink;
import net.sf.jasperreports.engine.design.JRDesignParameter;

import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * This node wraps a chart dataset.  This node has children that wrap
 * all of the series in the underlying chart dataset.
 */
public class ChartDatasetNode extends DesignNode2 {

	/**
	 * Per-node source of default series names with the "Series_" prefix. createChildren and
	 * insertChild draw fresh names from it, and setParent copies an existing name through it, so
	 * all series of this dataset share one naming scope.
	 */
	private UniqueNameGenerator seriesNamer = new UniqueNameGenerator(
			"Series_");
	/**
	 * Per-node result of getPropertyDescriptors. It is rebuilt on each call, because the
	 * subdataset part depends on this node's current dataset run.
	 */
	private IPropertyDescriptor cachedDescriptors[];
	/**
	 * Filled from getPropertyDescriptorArray on the first getPropertyDescriptors call and shared
	 * by every instance. A non-null value also marks that the static type arrays below have been
	 * built.
	 */
	private static IPropertyDescriptor baseDescriptors[];
	/**
	 * Although static, initDatasetRunDescriptors overwrites this on every getPropertyDescriptors
	 * call from the calling node's dataset run. It is copied into cachedDescriptors right after,
	 * so it only holds the latest caller's entries.
	 */
	private static IPropertyDescriptor datasetRunDescriptors[];
	/**
	 * The type arrays here and below are built once by initPropertyDescriptors and shared by all
	 * nodes. Each holds the entries that follow the base ones when the dataset has that type.
	 */
	private static IPropertyDescriptor pieDescriptors[];
	private static IPropertyDescriptor categoryDescriptors[];
	private static IPropertyDescriptor xyDescriptors[];
	private static IPropertyDescriptor xyzDescriptors[];
	private static IPropertyDescriptor timePeriodDescriptors[];
	/**
	 * Holds a single entry, the time period combo.
	 */
	private static IPropertyDescriptor timeSeriesDescriptors[];
	/**
	 * Holds thirteen entries: seven expressions followed by the six item hyperlink entries.
	 */
	private static IPropertyDescriptor highLowDescriptors[];
	private static IPropertyDescriptor valueDescriptors[];

	/**
	 * The property category for the base dataset properties.
	 */
	public static final String CATEGORY_DATASET = "Dataset";
	/**
	 * The property category for the pie dataset properties.
	 */
	public static final String PIE_DATASET = "Pie Dataset";
	/**
	 * The property category for the time series dataset properties.
	 */
	public static final String TIMESERIES_DATASET = "TimeSeries Dataset";
	/**
	 * The property category for the highLow dataset properties.
	 */
	public static final String HIGHLOW_DATASET = "HighLow Dataset";

	/**
	 * The property category for the value dataset properties.
	 */
	public static final String VALUE_DATASET = "Value Dataset";

	/**
	 * The property category for the hyperlinks properties.
	 */
	public static final String SECTION_HYPERLINK_CATEGORY = "Section Hyperlink";

	/**
	 * The property category for the item hyperlinks properties.
	 */
	public static final String ITEM_HYPERLINK_CATEGORY = "Item Hyperlink";

	/**
	 * The increment combo shows the option at index type byte minus one, so combo index 0 stands
	 * for increment type 1.
	 */
	public static final String INCREMENT_TYPE = "incrementType";
	/**
	 * This is the same array instance as RESET_TYPE_OPTIONS, so both combos list the same names in
	 * the same order. The index-to-byte shift in getPropertyValue and setPropertyValue depends on
	 * that list starting at type code 1.
	 */
	public static final String[] INCREMENT_TYPE_OPTIONS = VariableElement.RESET_TYPE_NAMES;
	public static final String INCREMENT_GROUP = "incrementGroup";
	public static final String RESET_TYPE = "resetType";
	public static final String[] RESET_TYPE_OPTIONS = VariableElement.RESET_TYPE_NAMES;
	public static final String RESET_GROUP = "resetGroup";
	public static final String INCREMENT_WHEN_EXPRESSION = "incrementWhenExpression";

	/**
	 * The property id for hyperlink properties.
	 */
	public static final String HYPERLINK_TYPE = "hyperlinkType";
	/**
	 * The property id for hyperlink properties.
	 */
	public static final String HYPERLINK_REFERENCE_EXPRESSION = "hyperlinkReferenceExpression";
	/**
	 * The property id for hyperlink properties.
	 */
	public static final String HYPERLINK_ANCHOR_EXPRESSION = "hyperlinkAnchorExpression";
	/**
	 * The property id for hyperlink properties.
	 */
	public static final String HYPERLINK_PAGE_EXPRESSION = "hyperlinkPageExpression";
	/**
	 * The property id for hyperlink properties.
	 */
	public static final String HYPERLINK_TOOLTIP_EXPRESSION = "hyperlinkTooltipExpression";

	/**
	 * The target combo stores the option index plus one as the hyperlink target byte, so "Self" at
	 * index 0 becomes target 1 and "Blank" becomes 2.
	 */
	public static final String HYPERLINK_TARGET = "hyperlinkTarget";
	public static final String HYPERLINK_TARGET_OPTIONS[] = { 
		"Self", 
		"Blank" };

	/**
	 * The property id for pie dataset properties.
	 */
	public static final String PIE_KEY_EXPRESSION = "pieKeyExpression";
	/**
	 * The property id for pie dataset properties.
	 */
	public static final String PIE_VALUE_EXPRESSION = "pieValueExpression";
	/**
	 * The property id for pie dataset properties.
	 */
	public static final String PIE_LABEL_EXPRESSION = "pieLabelExpression";

	/**
	 * The property id for timeseries dataset properties.
	 */
	public static final String TIMESERIES_TIME_PERIOD = "timeseriesTimePeriod";
	/**
	 * Listed in the same order as TIME_PERIOD_CLASSES, so combo index i names class i. For
	 * example, index 4, "Day", pairs with org.jfree.data.time.Day.
	 */
	public static final String TIME_PERIOD_NAMES[] = { 
		"Year", 
		"Quarter", 
		"Month", 
		"Week", 
		"Day", 
		"Hour", 
		"Minute", 
		"Second",
		"Millisecond" };

	// Lazily loaded classes, cached on first use.
	public static Class yearClass;
	public static Class quarterClass;
	public static Class monthClass;
	public static Class weekClass;
	public static Class dayClass;
	public static Class hourClass;
	public static Class minuteClass;
	public static Class secondClass;
	public static Class millisecondClass;
	/**
	 * Each of these class fields is filled on first use by an inline null check, mainly in
	 * setPropertyValue. Its getName result becomes the expected value class of the expression
	 * parsed from the edited text.
	 */
	public static Class booleanClass;
	public static Class comparableClass;
	public static Class numberClass;
	public static Class stringClass;
	public static Class dateClass;
	public static Class mapClass;
	public static Class connectionClass;
	public static Class dataSourceClass;
	public static Class integerClass;

	/**
	 * Built during class initialization, while the class fields above are still null, so each
	 * entry loads its JFreeChart time class by name and stores it in the matching field. loadClass
	 * turns a missing class into NoClassDefFoundError, which stops this class from initializing at
	 * all.
	 */
	private static final Class TIME_PERIOD_CLASSES[] = {
		yearClass == null ? (yearClass = loadClass(
				"org.jfree.data.time.Year")) : yearClass,
		quarterClass == null ? (quarterClass = loadClass(
				"org.jfree.data.time.Quarter")) : quarterClass,
		monthClass == null ? (monthClass = loadClass(
				"org.jfree.data.time.Month")) : monthClass,
		weekClass == null ? (weekClass = loadClass(
				"org.jfree.data.time.Week")) : weekClass,
		dayClass == null ? (dayClass = loadClass(
				"org.jfree.data.time.Day")) : dayClass,
		hourClass == null ? (hourClass = loadClass(
				"org.jfree.data.time.Hour")) : hourClass,
		minuteClass == null ? (minuteClass = loadClass(
				"org.jfree.data.time.Minute")) : minuteClass,
		secondClass == null ? (secondClass = loadClass(
				"org.jfree.data.time.Second")) : secondClass,
		millisecondClass == null ? (millisecondClass = loadClass(
				"org.jfree.data.time.Millisecond")) : millisecondClass };

	/**
	 * The property id for highlow dataset properties.
	 */
	public static final String SERIES_EXPRESSION = "seriesExpression";

	/**
	 * The property id for highlow dataset properties.
	 */
	public static final String DATE_EXPRESSION = "dateExpression";

	/**
	 * The property id for highlow dataset properties.
	 */
	public static final String HIGH_EXPRESSION = "highExpression";

	/**
	 * The property id for highlow dataset properties.
	 */
	public static final String LOW_EXPRESSION = "lowExpression";

	/**
	 * The property id for highlow dataset properties.
	 */
	public static final String OPEN_EXPRESSION = "openExpression";

	/**
	 * The property id for highlow dataset properties.
	 */
	public static final String CLOSE_EXPRESSION = "closeExpression";

	/**
	 * The property id for highlow dataset properties.
	 */
	public static final String VOLUME_EXPRESSION = "volumeExpression";

	/**
	 * The property id for value dataset properties.
	 */
	public static final String VALUE_VALUE_EXPRESSION = "valueValueExpression";

	/**
	 * The property category for subdataset properties.
	 */
	public static final String SUBDATASET = "SubDataset";

	/**
	 * The property category for subdataset parameter properties.
	 */
	public static final String SUBDATASET_PARAMETERS = "SubDataset Parameters";

	/**
	 * The property id for subdataset properties.
	 */
	public static final String DATASET_RUN = "datasetRun";

	/**
	 * The property id for subdataset properties.
	 */
	public static final String DATASET_RUN_CONNECTION_EXPRESSION = "datasetRunConnectionExpression";

	/**
	 * The property id for subdataset properties.
	 */
	public static final String DATASET_RUN_DATASOURCE_EXPRESSION = "datasetRunDatasourceExpression";

	/**
	 * The property id for subdataset properties.
	 */
	public static final String DATASET_RUN_PARAMETERS_MAP_EXPRESSION = "datasetRunParametersMapExpression";

	/**
	 * The prefix for property ids for datasetRun parameters (expressions). Each
	 * parameter has an id consisting of this prefix and the parameter name.
	 * The prefix is also used to detect when a set property id is a
	 * subdataset run parameter.
	 */
	public static final String DATASET_RUN_PARAMETER = "datasetRunParameter";

	/**
	 * Cached hyperlink under edit. getHyperlink fills it on first use from the pie section or
	 * highlow item hyperlink, or with a fresh default one. applyHyperlink writes it back, and
	 * until then edits live only here. Nothing in this class clears it.
	 */
	public JRHyperlink hyperlink;

	/**
	 * The node's value is the chart's dataset, so every getValue below is that JRChartDataset.
	 * seriesNamer is set by a field initializer, so it already exists when reloadChildren fills
	 * the series children.
	 */
	public ChartDatasetNode(ChartElement chartElement) {
		super(chartElement, ((JRChart) chartElement.getChart()).getDataset());
		reloadChildren();
	}

	public UniqueNameGenerator getSeriesNamer() {
		return seriesNamer;
	}

	public String getTypeName() {
		return "DATASET";
	}

	public int getPosition2() {
		return 25;
	}

	/**
	 * The description is the same text as the name: the dataset type name followed by " Dataset".
	 */
	public String getDescription2() {
		return getName2();
	}

	/**
	 * Dataset type codes start at 1 while CHART_TYPE_NAMES starts at 0, hence the minus one. Type
	 * 1 reads entry 0, and the result is that entry plus " Dataset".
	 */
	public String getName2() {
		return ChartElement.CHART_TYPE_NAMES[((JRChartDataset) getValue())
				.getDatasetType() - 1]
				+ " " + CATEGORY_DATASET;
	}

	/**
	 * Children are visited only when the visitor returns true for this node, and each child is
	 * cast to ReportElementNode before its own accept runs.
	 */
	public void accept(NodeVisitor nodeVisitor) {
		if (nodeVisitor.visit(this)) {
			for (Iterator i = getChildren().iterator(); i.hasNext();)
				((ReportElementNode) i.next()).accept(nodeVisitor);
		}
	}

	/**
	 * Only category, XY, XYZ, time period and time series datasets have series arrays. Pie,
	 * highlow and value datasets fall through with series still null and get an empty list. Each
	 * series becomes a DatasetSeries with the next default name, in array order, so child index
	 * equals series index.
	 */
	public List createChildren() {
		Object series[] = null;
		switch (((JRChartDataset) getValue()).getDatasetType()) {
		case JRChartDataset.CATEGORY_DATASET:
			series = ((JRCategoryDataset) getValue()).getSeries();
			break;
		case JRChartDataset.XY_DATASET:
			series = ((JRXyDataset) getValue()).getSeries();
			break;
		case JRChartDataset.XYZ_DATASET:
			series = ((JRXyzDataset) getValue()).getSeries();
			break;
		case 5: // time period dataset
			series = ((JRTimePeriodDataset) getValue()).getSeries();
			break;
		case JRChartDataset.TIMESERIES_DATASET:
			series = ((JRTimeSeriesDataset) getValue()).getSeries();
			break;
		case JRChartDataset.PIE_DATASET:
		case JRChartDataset.HIGHLOW_DATASET:
		case JRChartDataset.VALUE_DATASET:
		}
		if (series != null) {
			ArrayList result = new ArrayList();
			for (int i = 0; i < series.length; i++) {
				DatasetSeries seriesNode = new DatasetSeries(this, series[i]);
				seriesNode.setDefaultSeriesName(seriesNamer.nextName());
				result.add(seriesNode);
			}
			return result;
		} else
			return new ArrayList();
	}

	/**
	 * Returns true only for a DatasetSeries whose wrapped series has the class matching this
	 * dataset's type. A JRXySeries is accepted by an XY dataset and refused by a category one, and
	 * types without series accept nothing.
	 */
	public boolean containsChild(ReportElementNode reportElementNode) {
		if (!(reportElementNode instanceof DatasetSeries))
			return false;
		Object seriesObject = reportElementNode.getValue();
		switch (((JRChartDataset) getValue()).getDatasetType()) {
		case JRChartDataset.CATEGORY_DATASET:
			return seriesObject instanceof JRCategorySeries;
		case JRChartDataset.XY_DATASET:
			return seriesObject instanceof JRXySeries;
		case JRChartDataset.XYZ_DATASET:
			return seriesObject instanceof JRXyzSeries;
		case 5: // time period dataset
			return seriesObject instanceof JRTimePeriodSeries;
		case JRChartDataset.TIMESERIES_DATASET:
			return seriesObject instanceof JRTimeSeries;
		case JRChartDataset.PIE_DATASET:
		case JRChartDataset.HIGHLOW_DATASET:
		case JRChartDataset.VALUE_DATASET:
		default:
			return false;
		}
	}

	/**
	 * Links the series node to this node through its addChild and gives it a generated default
	 * name when its description is null. It then inserts the design series into the dataset's
	 * series list and the node into the children at the same index i, keeping both lists aligned.
	 * The node must wrap the design series class of this dataset type, as containsChild tests, or
	 * the cast throws ClassCastException. For pie, highlow and value datasets only the children
	 * list changes.
	 */
	public void insertChild(int i, ReportElementNode reportElementNode) {
		reportElementNode.addChild(this);
		if (reportElementNode.getDescription2() == null)
			((DatasetSeries) reportElementNode).setDefaultSeriesName(seriesNamer
					.nextName());
		switch (((JRChartDataset) getValue()).getDatasetType()) {
		case JRChartDataset.CATEGORY_DATASET: {
			JRDesignCategorySeries series = (JRDesignCategorySeries) reportElementNode
					.getValue();
			((JRDesignCategoryDataset) getValue()).getSeriesList().add(i,
					series);
			break;
		}
		case JRChartDataset.XY_DATASET: {
			JRDesignXySeries series = (JRDesignXySeries) reportElementNode
					.getValue();
			((JRDesignXyDataset) getValue()).getSeriesList().add(i, series);
			break;
		}
		case JRChartDataset.XYZ_DATASET: {
			JRDesignXyzSeries series = (JRDesignXyzSeries) reportElementNode
					.getValue();
			((JRDesignXyzDataset) getValue()).getSeriesList().add(i, series);
			break;
		}
		case 5: { // time period dataset
			JRDesignTimePeriodSeries series = (JRDesignTimePeriodSeries) reportElementNode
					.getValue();
			((JRDesignTimePeriodDataset) getValue()).getSeriesList()
					.add(i, series);
			break;
		}
		case JRChartDataset.TIMESERIES_DATASET: {
			JRDesignTimeSeries series = (JRDesignTimeSeries) reportElementNode
					.getValue();
			((JRDesignTimeSeriesDataset) getValue()).getSeriesList().add(i,
					series);
			break;
		}
		case JRChartDataset.PIE_DATASET:
		case JRChartDataset.HIGHLOW_DATASET:
		case JRChartDataset.VALUE_DATASET:
		}
		getChildren().add(i, reportElementNode);
		// The old value is null, so PropertyChangeSupport delivers the event even though the new
		// value is the same live children list.
		propertyChangeSupport.firePropertyChange("children", null, getChildren());
	}

	/**
	 * Inserts at the current child count, so the series lands last in both the children and the
	 * dataset's series list.
	 */
	public void addSibling(ReportElementNode reportElementNode) {
		insertChild(getChildren().size(), reportElementNode);
	}

	/**
	 * Gives the series a default name copied from its current one and appends
	 * it to this dataset.
	 */
	public void setParent(ReportElementNode reportElementNode) {
		((DatasetSeries) reportElementNode).setDefaultSeriesName(seriesNamer
				.copyName(reportElementNode.getDescription2()));
		// Appending goes through insertChild, so the dataset's series list grows along with the
		// children.
		addSibling(reportElementNode);
	}

	/**
	 * The reverse of insertChild. It unlinks the node by passing null to its addChild, drops it
	 * from the children, then removes its design series through the remove method for the dataset
	 * type. Pie, highlow and value datasets only lose the child node, and the event again carries
	 * a null old value.
	 */
	public void removeChild(ReportElementNode reportElementNode) {
		reportElementNode.addChild(null);
		getChildren().remove(reportElementNode);
		switch (((JRChartDataset) getValue()).getDatasetType()) {
		case JRChartDataset.CATEGORY_DATASET: {
			JRDesignCategorySeries series = (JRDesignCategorySeries) reportElementNode
					.getValue();
			((JRDesignCategoryDataset) getValue()).removeCategorySeries(series);
			break;
		}
		case JRChartDataset.XY_DATASET: {
			JRDesignXySeries series = (JRDesignXySeries) reportElementNode
					.getValue();
			((JRDesignXyDataset) getValue()).removeXySeries(series);
			break;
		}
		case JRChartDataset.XYZ_DATASET: {
			JRDesignXyzSeries series = (JRDesignXyzSeries) reportElementNode
					.getValue();
			((JRDesignXyzDataset) getValue()).removeXyzSeries(series);
			break;
		}
		case 5: { // time period dataset
			JRDesignTimePeriodSeries series = (JRDesignTimePeriodSeries) reportElementNode
					.getValue();
			((JRDesignTimePeriodDataset) getValue())
					.removeTimePeriodSeries(series);
			break;
		}
		case JRChartDataset.TIMESERIES_DATASET: {
			JRDesignTimeSeries series = (JRDesignTimeSeries) reportElementNode
					.getValue();
			((JRDesignTimeSeriesDataset) getValue()).removeTimeSeries(series);
			break;
		}
		case JRChartDataset.PIE_DATASET:
		case JRChartDataset.HIGHLOW_DATASET:
		case JRChartDataset.VALUE_DATASET:
		}
		propertyChangeSupport.firePropertyChange("children", null, getChildren());
	}

	/**
	 * Because insertChild and removeChild keep both lists in step, this position is also the
	 * series position in the dataset. It is -1 when the node is not a child.
	 */
	public int indexOfChild(ReportElementNode reportElementNode) {
		return getChildren().indexOf(reportElementNode);
	}

	/**
	 * Reports problems to the collector instead of throwing. The group checks apply when the reset
	 * or increment type is the group code: a missing group and a group name absent from the
	 * context dataset's groups map are each reported. The expression checks then depend on the
	 * type, and the subdataset run checks follow.
	 */
	public void visit(ProblemCollector collector) {
		if (getResetType2() == JRVariable.RESET_TYPE_GROUP) {
			if (getResetGroup2() == null)
				collector
						.addProblem(this,
								"Reset group is required for chart dataset: "
										+ getDescription2());
			else if (!collector.getContext(this).getDesignDataset()
					.getGroupsMap().containsKey(getResetGroup2().getName()))
				collector.addProblem(this, "Reset group \""
						+ getResetGroup2().getName()
						+ "\" not found for chart dataset: "
						+ getDescription2());
		}
		// The increment type is compared with the reset type's group constant. Increment and reset
		// share the same codes here, as the shared option list also shows.
		if (getIncrementType2() == JRVariable.RESET_TYPE_GROUP) {
			if (getIncrementGroup2() == null)
				collector
						.addProblem(this,
								"Increment group is required for chart dataset: "
										+ getDescription2());
			else if (!collector.getContext(this).getDesignDataset()
					.getGroupsMap().containsKey(getIncrementGroup2().getName()))
				collector.addProblem(this, "Increment group \""
						+ getIncrementGroup2().getName()
						+ "\" not found for chart dataset: "
						+ getDescription2());
		}

		// The increment-when expression is checked for every dataset type, before the
		// type-specific expressions.
		validateExpression(collector, getIncrementWhenExpression2(),
				"Increment When Expression");
		switch (((JRChartDataset) getValue()).getDatasetType()) {
		case JRChartDataset.PIE_DATASET:
			validateExpression(collector, getPieKeyExpression(),
					"Key Expression");
			validateExpression(collector, getPieValueExpression(),
					"Value Expression");
			validateExpression(collector, getPieLabelExpression(),
					"Label Expression");
			// Only pie and highlow datasets have a hyperlink, and getHyperlink throws
			// IllegalStateException for other types, so validateHyperlink is called in these two
			// branches only.
			validateHyperlink(collector, getHyperlink());
			break;

		case JRChartDataset.HIGHLOW_DATASET:
			validateExpression(collector, getSeriesExpression(),
					"Series Expression");
			validateExpression(collector, getDateExpression2(),
					"Date Expression");
			validateExpression(collector, getHighExpression2(),
					"High Expression");
			validateExpression(collector, getLowExpression2(), "Low Expression");
			validateExpression(collector, getOpenExpression2(),
					"Open Expression");
			validateExpression(collector, getCloseExpression2(),
					"Close Expression");
			validateExpression(collector, getVolumeExpression2(),
					"Volume Expression");
			validateHyperlink(collector, getHyperlink());
			break;

		case JRChartDataset.VALUE_DATASET:

			// A value dataset needs its expression, so null is reported here before
			// validateExpression is called. The other types pass possibly null expressions
			// straight to validateExpression.
			if (getValueValueExpression() == null) {
				collector.addProblem(this, "Value Expression: expression is required");
			} else {
				validateExpression(collector, getValueValueExpression(),
						"Value Expression");
			}
			break;

		// Series-based types have no dataset-level expressions to check, since their expressions
		// belong to the series objects held by the children.
		case JRChartDataset.CATEGORY_DATASET:
		case JRChartDataset.XY_DATASET:
		case JRChartDataset.XYZ_DATASET:
		case 5: // time period dataset
		case JRChartDataset.TIMESERIES_DATASET:
		}

		// Parameter types are synced before validation, when the named subdataset exists; a run
		// whose subdataset is gone is kept, so that its unknown name is reported below.
		String datasetName = getDatasetRun2() == null ? null : getDatasetRun2().getDatasetName();
		if (datasetName == null || getReport().getDatasetRegistry().lookup(datasetName) != null)
			updateDatasetRunParameters();
		// A run's connection, data source, map and parameter expressions are evaluated in the
		// enclosing dataset, not the subdataset. They are therefore validated against the
		// collector context's dataset, and each parameter is labelled "<name> Expression" in
		// messages.
		if (getDatasetRun2() != null) {
			JRDesignDataset mainDataset = collector.getContext()
					.getDesignDataset();
			validateExpressionAgainstDataset(collector, mainDataset,
					getConnectionExpression(), "Connection Expression");
			validateExpressionAgainstDataset(collector, mainDataset,
					getDataSourceExpression(), "Data Source Expression");
			validateExpressionAgainstDataset(collector, mainDataset,
					getParametersMapExpression(), "Parameters Map Expression");
			JRDatasetParameter parameters[] = getDatasetRun2().getParameters();
			// getParameters may return null, in which case there are no parameter expressions to
			// check.
			if (parameters != null)
				for (int i = 0; i < parameters.length; i++)
					validateExpressionAgainstDataset(collector, mainDataset,
							parameters[i].getExpression(), parameters[i]
									.getName()
									+ " Expression");

			// With a dataset run, the Column and Page levels are rejected for both the increment
			// type and the reset type.
			byte incrementType = getIncrementType2();
			if (incrementType == JRVariable.RESET_TYPE_COLUMN
					|| incrementType == JRVariable.RESET_TYPE_PAGE)
				collector
						.addProblem(this,
								"Chart datasets with dataset run cannot have Column or Page increment type.");

			byte resetType = getResetType2();
			if (resetType == JRVariable.RESET_TYPE_COLUMN
					|| resetType == JRVariable.RESET_TYPE_PAGE)
				collector
						.addProblem(this,
								"Chart datasets with dataset run cannot have Column or Page reset type.");

			// The two expression setters below keep these exclusive, but a run set as a whole
			// through setDatasetRun2 can still hold both.
			if (getConnectionExpression() != null
					&& getDataSourceExpression() != null) {
				collector
						.addProblem(this,
								"Dataset run cannot have both connection expresion and data source expression.");
			}

			// The name is checked against the registry of the collector's context, and a problem
			// is added only when a name is set and not found.
			if (getDatasetRun2().getDatasetName() != null
					&& collector.getContext().getDatasetRegistry().lookup(
							getDatasetRun2().getDatasetName()) == null) {
				collector.addProblem(this, "Unknown dataset name: "
						+ getDatasetRun2().getDatasetName());
			}
		}
	}

	/**
	 * Concatenates three parts: the base descriptors, the array for the dataset type, then the
	 * subdataset ones. For example, a pie dataset whose run names a subdataset with two parameters
	 * gets base length + 9 + 5 entries. The static arrays are built once, while the subdataset
	 * part and the result are rebuilt on every call.
	 */
	public IPropertyDescriptor[] getPropertyDescriptors() {
		if (baseDescriptors == null) {
			baseDescriptors = getPropertyDescriptorArray();
			initPropertyDescriptors();
		}
		// Must run before the copy below, because it replaces the static datasetRunDescriptors
		// with entries for this node's run.
		initDatasetRunDescriptors();
		// Cleared on each call, so the block below rebuilds the array and picks up a changed
		// dataset run or subdataset.
		cachedDescriptors = null;
		if (cachedDescriptors == null) {
			IPropertyDescriptor typeDescriptors[] = null;
			byte datasetType = ((JRChartDataset) getValue()).getDatasetType();
			switch (datasetType) {
			case JRChartDataset.PIE_DATASET:
				typeDescriptors = pieDescriptors;
				break;
			case JRChartDataset.CATEGORY_DATASET:
				typeDescriptors = categoryDescriptors;
				break;
			case JRChartDataset.XY_DATASET:
				typeDescriptors = xyDescriptors;
				break;
			case JRChartDataset.XYZ_DATASET:
				typeDescriptors = xyzDescriptors;
				break;
			case 5: // time period dataset
				typeDescriptors = timePeriodDescriptors;
				break;
			case JRChartDataset.TIMESERIES_DATASET:
				typeDescriptors = timeSeriesDescriptors;
				break;
			case JRChartDataset.HIGHLOW_DATASET:
				typeDescriptors = highLowDescriptors;
				break;

			case JRChartDataset.VALUE_DATASET:
				typeDescriptors = valueDescriptors;
				break;

			}
			// Example: with 6 base entries and a highlow dataset without a run, the array has 6 +
			// 13 + 0 = 19 slots, and the highlow entries start at index 6.
			cachedDescriptors = new IPropertyDescriptor[baseDescriptors.length
					+ typeDescriptors.length + datasetRunDescriptors.length];
			System.arraycopy(baseDescriptors, 0, cachedDescriptors, 0,
					baseDescriptors.length);
			System.arraycopy(typeDescriptors, 0, cachedDescriptors,
					baseDescriptors.length, typeDescriptors.length);
			System.arraycopy(datasetRunDescriptors, 0, cachedDescriptors,
					baseDescriptors.length + typeDescriptors.length,
					datasetRunDescriptors.length);
		}
		return cachedDescriptors;
	}

	/**
	 * Adds the dataset-level entries: reset type and group, increment type and group, the
	 * increment-when expression and the subdataset selector. Both type combos use the same option
	 * list and display index type minus one.
	 */
	public void addPropertyDescriptors(List descriptors) {
		PropertyDescriptor descriptor = null;
		descriptor = new ComboBoxPropertyDescriptor(RESET_TYPE,
				"Reset Type", RESET_TYPE_OPTIONS);
		descriptor.setDescription("Reset level for dataset");
		((PropertyDescriptor) descriptor)
				.setLabelProvider(new ArrayLabelProvider(
						RESET_TYPE_OPTIONS));
		((PropertyDescriptor) descriptor).setCategory(CATEGORY_DATASET);
		descriptors.add(descriptor);

		descriptor = new GroupPropertyDescriptor(RESET_GROUP, "Reset Group");
		descriptor
				.setDescription("Name of the group at which the dataset is reinitialized, when \"Reset Type\" is \"Group\"");
		((PropertyDescriptor) descriptor).setCategory(CATEGORY_DATASET);
		descriptors.add(descriptor);

		descriptor = new ComboBoxPropertyDescriptor(INCREMENT_TYPE,
				"Increment Type", INCREMENT_TYPE_OPTIONS);
		descriptor.setDescription("Increment level for dataset");
		((PropertyDescriptor) descriptor)
				.setLabelProvider(new ArrayLabelProvider(
						INCREMENT_TYPE_OPTIONS));
		((PropertyDescriptor) descriptor).setCategory(CATEGORY_DATASET);
		descriptors.add(descriptor);

		descriptor = new GroupPropertyDescriptor(INCREMENT_GROUP,
				"Increment Group");
		descriptor
				.setDescription("Name of the group at which the dataset is incremented, when \"Increment Type\" is \"Group\"");
		((PropertyDescriptor) descriptor).setCategory(CATEGORY_DATASET);
		descriptors.add(descriptor);

		descriptor = new IdPropertyDescriptor(INCREMENT_WHEN_EXPRESSION,
				"Increment When Expression");
		descriptor
				.setDescription("Expression that determines whether the dataset is incremented or not");
		((PropertyDescriptor) descriptor).setCategory(CATEGORY_DATASET);
		descriptors.add(descriptor);

		descriptor = new DatasetRunPropertyDescriptor(DATASET_RUN, "SubDataset");
		descriptor
				.setDescription("Name of the subdataset to extract the chart data from");
		((PropertyDescriptor) descriptor).setCategory(SUBDATASET);
		descriptors.add(descriptor);
	}

	/**
	 * Builds every static type array once. The five hyperlink entries and the target combo are
	 * created twice with the same ids, once in the Section Hyperlink category for pie and once in
	 * Item Hyperlink for highlow, because a descriptor carries a single category. Category, XY,
	 * XYZ and time period get empty arrays, so they show only base and subdataset entries.
	 */
	private void initPropertyDescriptors() {
		PropertyDescriptor pieDescriptor = new IdPropertyDescriptor(
				PIE_KEY_EXPRESSION, "Key Expression");
		pieDescriptor
				.setDescription("Expression that provides a key for the pie dataset");
		((PropertyDescriptor) pieDescriptor).setCategory(PIE_DATASET);

		PropertyDescriptor pieValueDescriptor = new IdPropertyDescriptor(
				PIE_VALUE_EXPRESSION, "Value Expression");
		pieValueDescriptor
				.setDescription("Expression that provides a value for the pie dataset");
		((PropertyDescriptor) pieValueDescriptor).setCategory(PIE_DATASET);

		PropertyDescriptor pieLabelDescriptor = new IdPropertyDescriptor(
				PIE_LABEL_EXPRESSION, "Label Expression");
		pieLabelDescriptor
				.setDescription("Expression that provides a label for the pie dataset");
		((PropertyDescriptor) pieLabelDescriptor).setCategory(PIE_DATASET);

		PropertyDescriptor hyperlinkTypeDescriptor = new HyperlinkTypeDescriptor(
				HYPERLINK_TYPE, "Hyperlink Type");
		hyperlinkTypeDescriptor
				.setDescription("Indicates the type of the hyperlink element");
		((PropertyDescriptor) hyperlinkTypeDescriptor)
				.setCategory(SECTION_HYPERLINK_CATEGORY);

		PropertyDescriptor hyperlinkReferenceExpressionDescriptor = new IdPropertyDescriptor(
				HYPERLINK_REFERENCE_EXPRESSION, "Hyperlink Reference Expression");
		hyperlinkReferenceExpressionDescriptor
				.setDescription("Used in hyperlink elements to point to external documents and resources");
		((PropertyDescriptor) hyperlinkReferenceExpressionDescriptor)
				.setCategory(SECTION_HYPERLINK_CATEGORY);

		PropertyDescriptor hyperlinkAnchorExpressionDescriptor = new IdPropertyDescriptor(
				HYPERLINK_ANCHOR_EXPRESSION, "Hyperlink Anchor Expression");
		hyperlinkAnchorExpressionDescriptor
				.setDescription("Used in hyperlink elements to point to document anchors");
		((PropertyDescriptor) hyperlinkAnchorExpressionDescriptor)
				.setCategory(SECTION_HYPERLINK_CATEGORY);

		PropertyDescriptor hyperlinkPageExpressionDescriptor = new IdPropertyDescriptor(
				HYPERLINK_PAGE_EXPRESSION, "Hyperlink Page Expression");
		hyperlinkPageExpressionDescriptor
				.setDescription("Used in hyperlink elements to point to document pages");
		((PropertyDescriptor) hyperlinkPageExpressionDescriptor)
				.setCategory(SECTION_HYPERLINK_CATEGORY);

		PropertyDescriptor hyperlinkTooltipExpressionDescriptor = new IdPropertyDescriptor(
				HYPERLINK_TOOLTIP_EXPRESSION, "Hyperlink Tooltip Expression");
		hyperlinkTooltipExpressionDescriptor
				.setDescription("Used in hyperlink elements to generate a tooltip for the hyperlink.");
		((PropertyDescriptor) hyperlinkTooltipExpressionDescriptor)
				.setCategory(SECTION_HYPERLINK_CATEGORY);

		PropertyDescriptor descriptor = new ComboBoxPropertyDescriptor(HYPERLINK_TARGET,
				"Hyperlink Target", HYPERLINK_TARGET_OPTIONS);
		descriptor.setDescription("Indicates the target of the hyperlink");
		((PropertyDescriptor) descriptor).setCategory(SECTION_HYPERLINK_CATEGORY);
		((PropertyDescriptor) descriptor)
				.setLabelProvider(new ArrayLabelProvider(
						HYPERLINK_TARGET_OPTIONS));


		// Three pie expressions plus six hyperlink entries: type, reference, anchor, page, tooltip
		// and target.
		pieDescriptors = new IPropertyDescriptor[3 + 6];
		pieDescriptors[0] = pieDescriptor;
		pieDescriptors[1] = pieValueDescriptor;
		pieDescriptors[2] = pieLabelDescriptor;
		pieDescriptors[3] = hyperlinkTypeDescriptor;
		pieDescriptors[4] = hyperlinkReferenceExpressionDescriptor;
		pieDescriptors[5] = hyperlinkAnchorExpressionDescriptor;
		pieDescriptors[6] = hyperlinkPageExpressionDescriptor;
		pieDescriptors[7] = hyperlinkTooltipExpressionDescriptor;
		pieDescriptors[8] = descriptor;

		// The empty arrays keep the copy in getPropertyDescriptors uniform for types that have no
		// extra entries.
		categoryDescriptors = new IPropertyDescriptor[0];

		xyDescriptors = new IPropertyDescriptor[0];

		xyzDescriptors = new IPropertyDescriptor[0];

		timePeriodDescriptors = new IPropertyDescriptor[0];

		// The combo index chosen here later selects TIME_PERIOD_CLASSES[index] in
		// setTimeseriesTimePeriod.
		descriptor = new ComboBoxPropertyDescriptor(TIMESERIES_TIME_PERIOD,
				"Time Period", TIME_PERIOD_NAMES);
		descriptor.setDescription("Time period for the dataset");
		((PropertyDescriptor) descriptor)
				.setLabelProvider(new ArrayLabelProvider(TIME_PERIOD_NAMES));
		((PropertyDescriptor) descriptor).setCategory(TIMESERIES_DATASET);
		timeSeriesDescriptors = new IPropertyDescriptor[1];
		timeSeriesDescriptors[0] = descriptor;

		//highlow descriptors

		PropertyDescriptor seriesDescriptor = new IdPropertyDescriptor(
				SERIES_EXPRESSION, "Series Expression");
		seriesDescriptor
				.setDescription("Expression that provides series in a highlow dataset");
		((PropertyDescriptor) seriesDescriptor).setCategory(HIGHLOW_DATASET);

		
		PropertyDescriptor DateExpressionDescriptor = new IdPropertyDescriptor(
				DATE_EXPRESSION, "Date Expression");
		DateExpressionDescriptor
				.setDescription("Expression that provides dates in a highlow dataset");
		((PropertyDescriptor) DateExpressionDescriptor).setCategory(HIGHLOW_DATASET);

		
		PropertyDescriptor HighExpressionDescriptor = new IdPropertyDescriptor(
				HIGH_EXPRESSION, "High Expression");
		HighExpressionDescriptor
				.setDescription("Expression that provides high values in a highlow dataset");
		((PropertyDescriptor) HighExpressionDescriptor).setCategory(HIGHLOW_DATASET);

		
		PropertyDescriptor LowExpressionDescriptor = new IdPropertyDescriptor(
				LOW_EXPRESSION, "Low Expression");
		LowExpressionDescriptor
				.setDescription("Expression that provides low values in a highlow dataset");
		((PropertyDescriptor) LowExpressionDescriptor).setCategory(HIGHLOW_DATASET);

		
		PropertyDescriptor OpenExpressionDescriptor = new IdPropertyDescriptor(
				OPEN_EXPRESSION, "Open Expression");
		OpenExpressionDescriptor
				.setDescription("Expression that provides open values in a highlow dataset");
		((PropertyDescriptor) OpenExpressionDescriptor).setCategory(HIGHLOW_DATASET);

		
		PropertyDescriptor CloseExpressionDescriptor = new IdPropertyDescriptor(
				CLOSE_EXPRESSION, "Close Expression");
		CloseExpressionDescriptor
				.setDescription("Expression that provides close values in a highlow dataset");
		((PropertyDescriptor) CloseExpressionDescriptor).setCategory(HIGHLOW_DATASET);

		
		PropertyDescriptor VolumeExpressionDescriptor = new IdPropertyDescriptor(
				VOLUME_EXPRESSION, "Volume Expression");
		VolumeExpressionDescriptor
				.setDescription("Expression that provides volume values in a highlow dataset");
		((PropertyDescriptor) VolumeExpressionDescriptor).setCategory(HIGHLOW_DATASET);

		// The local variables get new objects, so pieDescriptors keeps the section-category
		// instances it already holds.
		hyperlinkTypeDescriptor = new HyperlinkTypeDescriptor(
				HYPERLINK_TYPE, "Hyperlink Type");
		hyperlinkTypeDescriptor
				.setDescription("Indicates the type of the hyperlink element");
		((PropertyDescriptor) hyperlinkTypeDescriptor)
				.setCategory(ITEM_HYPERLINK_CATEGORY);

		hyperlinkReferenceExpressionDescriptor = new IdPropertyDescriptor(
				HYPERLINK_REFERENCE_EXPRESSION, "Hyperlink Reference Expression");
		hyperlinkReferenceExpressionDescriptor
				.setDescription("Used in hyperlink elements to point to external documents and resources");
		((PropertyDescriptor) hyperlinkReferenceExpressionDescriptor)
				.setCategory(ITEM_HYPERLINK_CATEGORY);

		hyperlinkAnchorExpressionDescriptor = new IdPropertyDescriptor(
				HYPERLINK_ANCHOR_EXPRESSION, "Hyperlink Anchor Expression");
		hyperlinkAnchorExpressionDescriptor
				.setDescription("Used in hyperlink elements to point to document anchors");
		((PropertyDescriptor) hyperlinkAnchorExpressionDescriptor)
				.setCategory(ITEM_HYPERLINK_CATEGORY);

		hyperlinkPageExpressionDescriptor = new IdPropertyDescriptor(
				HYPERLINK_PAGE_EXPRESSION, "Hyperlink Page Expression");
		hyperlinkPageExpressionDescriptor
				.setDescription("Used in hyperlink elements to point to document pages");
		((PropertyDescriptor) hyperlinkPageExpressionDescriptor)
				.setCategory(ITEM_HYPERLINK_CATEGORY);

		hyperlinkTooltipExpressionDescriptor = new IdPropertyDescriptor(
				HYPERLINK_TOOLTIP_EXPRESSION, "Hyperlink Tooltip Expression");
		hyperlinkTooltipExpressionDescriptor
				.setDescription("Used in hyperlink elements to generate a tooltip for the hyperlink.");
		((PropertyDescriptor) hyperlinkTooltipExpressionDescriptor)
				.setCategory(ITEM_HYPERLINK_CATEGORY);

		descriptor = new ComboBoxPropertyDescriptor(HYPERLINK_TARGET,
				"Hyperlink Target", HYPERLINK_TARGET_OPTIONS);
		descriptor.setDescription("Indicates the target of the hyperlink");
		((PropertyDescriptor) descriptor).setCategory(ITEM_HYPERLINK_CATEGORY);
		((PropertyDescriptor) descriptor)
				.setLabelProvider(new ArrayLabelProvider(
						HYPERLINK_TARGET_OPTIONS));

		// Seven highlow expressions plus the same six hyperlink entries, this time in the item
		// category.
		highLowDescriptors = new IPropertyDescriptor[7 + 6];
		highLowDescriptors[0] = seriesDescriptor;
		highLowDescriptors[1] = DateExpressionDescriptor;
		highLowDescriptors[2] = HighExpressionDescriptor;
		highLowDescriptors[3] = LowExpressionDescriptor;
		highLowDescriptors[4] = OpenExpressionDescriptor;
		highLowDescriptors[5] = CloseExpressionDescriptor;
		highLowDescriptors[6] = VolumeExpressionDescriptor;
		highLowDescriptors[7] = hyperlinkTypeDescriptor;
		highLowDescriptors[8] = hyperlinkReferenceExpressionDescriptor;
		highLowDescriptors[9] = hyperlinkAnchorExpressionDescriptor;
		highLowDescriptors[10] = hyperlinkPageExpressionDescriptor;
		highLowDescriptors[11] = hyperlinkTooltipExpressionDescriptor;
		highLowDescriptors[12] = descriptor;


		// value descriptors
		PropertyDescriptor valueDescriptor = new IdPropertyDescriptor(
				VALUE_VALUE_EXPRESSION, "Value Expression");
		valueDescriptor
		.setDescription("Expression that provides a value for the value dataset");
		((PropertyDescriptor) valueDescriptor).setCategory(VALUE_DATASET);

		valueDescriptors = new IPropertyDescriptor[1];
		valueDescriptors[0] = valueDescriptor;
	}

	/**
	 * Rebuilds datasetRunDescriptors for this node. They are empty when there is no run or no
	 * dataset name. Otherwise the map, connection and data source expressions take slots 0 to 2,
	 * and each subdataset parameter follows at i + 3 with the id prefix plus its name. For
	 * example, parameters "A" and "B" give five entries, with "datasetRunParameterB" at index 4.
	 */
	private void initDatasetRunDescriptors() {
		JRDatasetRun datasetRun = getDatasetRun2();
		if (datasetRun == null || datasetRun.getDatasetName() == null) {
			datasetRunDescriptors = new IPropertyDescriptor[] {};
			return;
		}

		SubDatasetElement refDataset = getReport().getDatasetRegistry()
				.lookup(datasetRun.getDatasetName());
		// An unknown subdataset also yields no descriptors. The
		// connection, data source and map expressions are then hidden as well.
		if (refDataset == null) {
			datasetRunDescriptors = new IPropertyDescriptor[] {};
			return;
		}

		// One descriptor is added per child of the subdataset's parameters node, so the array
		// length follows that child count.
		List parameters = refDataset.getParametersNode().getChildren();
		datasetRunDescriptors = new IPropertyDescriptor[3 + parameters.size()];

		PropertyDescriptor descriptor = new IdPropertyDescriptor(
				DATASET_RUN_PARAMETERS_MAP_EXPRESSION,
				"Parameters Map Expression");
		descriptor
				.setDescription("Allows bulk passing the parameters to the subdataset into a java.lang.Map object");
		descriptor.setCategory(SUBDATASET);
		datasetRunDescriptors[0] = descriptor;

		descriptor = new IdPropertyDescriptor(
				DATASET_RUN_CONNECTION_EXPRESSION, "Connection Expression");
		descriptor
				.setDescription("If present, it is used to pass the java.sql.Connection object to the subdataset filling routines");
		descriptor.setCategory(SUBDATASET);
		datasetRunDescriptors[1] = descriptor;

		descriptor = new IdPropertyDescriptor(
				DATASET_RUN_DATASOURCE_EXPRESSION, "Data Source Expression");
		descriptor
				.setDescription("If present, it is used to pass the net.sf.jasperreports.engine.JRDataSource object to the subdataset filling routines");
		descriptor.setCategory(SUBDATASET);
		datasetRunDescriptors[2] = descriptor;

		for (int i = 0; i < parameters.size(); i++) {
			// Each parameter child is cast to FieldEditPart, and its description serves as both
			// the id suffix and the display name. setDatasetRunParameter later looks that suffix
			// up in the subdataset's parameter map.
			FieldEditPart parameter = (FieldEditPart) parameters.get(i);

			descriptor = new IdPropertyDescriptor(DATASET_RUN_PARAMETER
					+ parameter.getDescription2(), parameter.getDescription2());
			descriptor.setDescription("Value expression for the subdataset parameter");
			descriptor.setCategory(SUBDATASET_PARAMETERS);

			datasetRunDescriptors[i + 3] = descriptor;
		}
	}

	/**
	 * Maps each property id to a sheet value. Type bytes become combo indexes by subtracting one,
	 * expressions go through PropertyValueConverter, and the dataset run is returned as is.
	 * Unknown ids go to the superclass. Order matters: "datasetRunParametersMapExpression" itself
	 * starts with "datasetRunParameter", so its exact check must come before the prefix branch,
	 * which also casts the id to String.
	 */
	public Object getPropertyValue(Object id) {
		// Example: increment type byte 1 is shown as combo index 0.
		if (INCREMENT_TYPE.equals(id))
			return new Integer(getIncrementType2() - 1);

		if (INCREMENT_GROUP.equals(id))
			return getIncrementGroup2();

		if (RESET_TYPE.equals(id))
			return new Integer(getResetType2() - 1);

		if (RESET_GROUP.equals(id))
			return getResetGroup2();

		if (INCREMENT_WHEN_EXPRESSION.equals(id))
			return PropertyValueConverter
					.toPropertyValue(getIncrementWhenExpression2());

		if (DATASET_RUN.equals(id))
			return getDatasetRun2();

		if (PIE_KEY_EXPRESSION.equals(id))
			return PropertyValueConverter.toPropertyValue(getPieKeyExpression());

		if (PIE_VALUE_EXPRESSION.equals(id))
			return PropertyValueConverter
					.toPropertyValue(getPieValueExpression());

		if (PIE_LABEL_EXPRESSION.equals(id))
			return PropertyValueConverter
					.toPropertyValue(getPieLabelExpression());

		// The index into TIME_PERIOD_NAMES computed by getTimeseriesTimePeriod.
		if (TIMESERIES_TIME_PERIOD.equals(id))
			return new Integer(getTimeseriesTimePeriod());

		if (SERIES_EXPRESSION.equals(id))
			return PropertyValueConverter.toPropertyValue(getSeriesExpression());

		if (DATE_EXPRESSION.equals(id))
			return PropertyValueConverter.toPropertyValue(getDateExpression2());

		if (HIGH_EXPRESSION.equals(id))
			return PropertyValueConverter.toPropertyValue(getHighExpression2());

		if (LOW_EXPRESSION.equals(id))
			return PropertyValueConverter.toPropertyValue(getLowExpression2());

		if (OPEN_EXPRESSION.equals(id))
			return PropertyValueConverter.toPropertyValue(getOpenExpression2());

		if (CLOSE_EXPRESSION.equals(id))
			return PropertyValueConverter
					.toPropertyValue(getCloseExpression2());

		if (VOLUME_EXPRESSION.equals(id))
			return PropertyValueConverter
					.toPropertyValue(getVolumeExpression2());

		

		if (VALUE_VALUE_EXPRESSION.equals(id))
			return PropertyValueConverter
					.toPropertyValue(getValueValueExpression());

		
		
		
		if (DATASET_RUN_PARAMETERS_MAP_EXPRESSION.equals(id))
			return PropertyValueConverter
					.toPropertyValue(getParametersMapExpression());

		if (DATASET_RUN_CONNECTION_EXPRESSION.equals(id))
			return PropertyValueConverter
					.toPropertyValue(getConnectionExpression());

		if (DATASET_RUN_DATASOURCE_EXPRESSION.equals(id))
			return PropertyValueConverter
					.toPropertyValue(getDataSourceExpression());

		// Strips the 19-character prefix, so "datasetRunParameterStartDate" reads the run
		// parameter named "StartDate".
		if (((String) id).startsWith(DATASET_RUN_PARAMETER))
			return PropertyValueConverter.toPropertyValue(getDatasetRunParameter(((String) id)
					.substring(DATASET_RUN_PARAMETER.length())));

		// These hyperlink ids go through getHyperlink, which works only for pie and highlow
		// datasets, the only types whose descriptor arrays list them.
		if (HYPERLINK_TYPE.equals(id))
			return PropertyValueConverter.toHyperlinkTypeValue(getHyperlinkType());

		if (HYPERLINK_REFERENCE_EXPRESSION.equals(id))
			return PropertyValueConverter
					.toPropertyValue(getHyperlinkReferenceExpression3());

		if (HYPERLINK_ANCHOR_EXPRESSION.equals(id))
			return PropertyValueConverter
					.toPropertyValue(getHyperlinkAnchorExpression3());

		if (HYPERLINK_PAGE_EXPRESSION.equals(id))
			return PropertyValueConverter
					.toPropertyValue(getHyperlinkPageExpression3());

		if (HYPERLINK_TOOLTIP_EXPRESSION.equals(id))
			return PropertyValueConverter
					.toPropertyValue(getHyperlinkTooltipExpression3());

		// Example: target byte 2 is shown as index 1, "Blank".
		if (HYPERLINK_TARGET.equals(id))
			return new Integer(getHyperlinkTarget3() - 1);

		return super.getPropertyValue(id);
	}

	/**
	 * The inverse of getPropertyValue. Combo indexes get one added back before narrowing to byte,
	 * and texts are parsed into expressions typed with the class each slot expects: Boolean for
	 * increment-when, Comparable for keys and series, Number for values, Date for dates, Map,
	 * Connection and JRDataSource for the run, and Integer for the hyperlink page. As in the
	 * getter, the map-expression id is matched before the parameter prefix.
	 */
	public void setPropertyValue(Object id, Object value) {
		// Example: combo index 2 is stored as increment type byte 3.
		if (INCREMENT_TYPE.equals(id))
			setIncrementType2((byte) (((Integer) value).intValue() + 1));
		else if (INCREMENT_GROUP.equals(id))
			setIncrementGroup2((JRGroup) value);
		else if (RESET_TYPE.equals(id))
			setResetType2((byte) (((Integer) value).intValue() + 1));
		else if (RESET_GROUP.equals(id))
			setResetGroup2((JRGroup) value);
		else if (INCREMENT_WHEN_EXPRESSION.equals(id))
			setIncrementWhenExpression2(PropertyValueConverter
					.parseExpression(
							(String) value, 
							(booleanClass == null ? (booleanClass = loadClass(
									"java.lang.Boolean")) : booleanClass).getName()));
		else if (DATASET_RUN.equals(id))
			setDatasetRun2((JRDatasetRun) value);
		else if (PIE_KEY_EXPRESSION.equals(id))
			setPieKeyExpression(PropertyValueConverter
					.parseExpression(
							(String) value, 
							(comparableClass == null ? (comparableClass = loadClass(
									"java.lang.Comparable")) : comparableClass).getName()));
		else if (PIE_VALUE_EXPRESSION.equals(id))
			setPieValueExpression(PropertyValueConverter
					.parseExpression(
							(String) value, 
							(numberClass == null ? (numberClass = loadClass(
									"java.lang.Number")) : numberClass).getName()));
		else if (PIE_LABEL_EXPRESSION.equals(id))
			setPieLabelExpression(PropertyValueConverter
					.parseExpression(
							(String) value, 
							(stringClass == null ? (stringClass = loadClass(
									"java.lang.String")) : stringClass).getName()));
		else if (TIMESERIES_TIME_PERIOD.equals(id))
			setTimeseriesTimePeriod(((Integer) value).intValue());
		else if (SERIES_EXPRESSION.equals(id))
			setSeriesExpression2(PropertyValueConverter
					.parseExpression(
							(String) value, 
							(comparableClass == null ? (comparableClass = loadClass(
									"java.lang.Comparable")) : comparableClass).getName()));
		else if (DATE_EXPRESSION.equals(id))
			setDateExpression2(PropertyValueConverter
					.parseExpression(
							(String) value, 
							(dateClass == null ? (dateClass = loadClass(
									"java.util.Date")) : dateClass).getName()));
		else if (HIGH_EXPRESSION.equals(id))
			setHighExpression2(PropertyValueConverter
					.parseExpression(
							(String) value, 
							(numberClass == null ? (numberClass = loadClass(
									"java.lang.Number")) : numberClass).getName()));
		else if (LOW_EXPRESSION.equals(id))
			setLowExpression2(PropertyValueConverter
					.parseExpression(
							(String) value, 
							(numberClass == null ? (numberClass = loadClass(
									"java.lang.Number")) : numberClass).getName()));
		else if (OPEN_EXPRESSION.equals(id))
			setOpenExpression2(PropertyValueConverter
					.parseExpression(
							(String) value, 
							(numberClass == null ? (numberClass = loadClass(
									"java.lang.Number")) : numberClass).getName()));
		else if (CLOSE_EXPRESSION.equals(id))
			setCloseExpression2(PropertyValueConverter
					.parseExpression(
							(String) value, 
							(numberClass == null ? (numberClass = loadClass(
									"java.lang.Number")) : numberClass).getName()));
		else if (VOLUME_EXPRESSION.equals(id))
			setVolumeExpression2(PropertyValueConverter
					.parseExpression(
							(String) value, 
							(numberClass == null ? (numberClass = loadClass(
									"java.lang.Number")) : numberClass).getName()));
		
		
		else if (VALUE_VALUE_EXPRESSION.equals(id))
			setValueValueExpression(PropertyValueConverter
					.parseExpression(
							(String) value, 
							(numberClass == null ? (numberClass = loadClass(
									"java.lang.Number")) : numberClass).getName()));
		
		
		else if (DATASET_RUN_PARAMETERS_MAP_EXPRESSION.equals(id))
			setParametersMapExpression(PropertyValueConverter
					.parseExpression(
							(String) value,
							(mapClass == null ? (mapClass = loadClass(
									"java.util.Map")) : mapClass).getName()));
		else if (DATASET_RUN_CONNECTION_EXPRESSION.equals(id))
			setConnectionExpression(PropertyValueConverter
					.parseExpression(
							(String) value,
							(connectionClass == null ? (connectionClass = loadClass(
									"java.sql.Connection")) : connectionClass).getName()));
		else if (DATASET_RUN_DATASOURCE_EXPRESSION.equals(id))
			setDataSourceExpression(PropertyValueConverter
					.parseExpression(
							(String) value,
							(dataSourceClass == null ? (dataSourceClass = loadClass(
									"net.sf.jasperreports.engine.JRDataSource")) : dataSourceClass).getName()));
		else if (((String) id).startsWith(DATASET_RUN_PARAMETER))
			setDatasetRunParameter(((String) id)
					.substring(DATASET_RUN_PARAMETER.length()), (String) value);
		else if (HYPERLINK_TYPE.equals(id))
			setHyperlinkType(PropertyValueConverter.toHyperlinkType((String) value));
		else if (HYPERLINK_REFERENCE_EXPRESSION.equals(id))
			setHyperlinkReferenceExpression3(PropertyValueConverter
					.parseExpression((String) value,
							(stringClass == null ? (stringClass = loadClass(
									"java.lang.String")) : stringClass).getName()));
		else if (HYPERLINK_ANCHOR_EXPRESSION.equals(id))
			setHyperlinkAnchorExpression3(PropertyValueConverter
					.parseExpression((String) value,
							(stringClass == null ? (stringClass = loadClass(
									"java.lang.String")) : stringClass).getName()));
		else if (HYPERLINK_PAGE_EXPRESSION.equals(id))
			setHyperlinkPageExpression3(PropertyValueConverter
					.parseExpression((String) value,
							(integerClass == null ? (integerClass = loadClass(
									"java.lang.Integer")) : integerClass).getName()));
		else if (HYPERLINK_TOOLTIP_EXPRESSION.equals(id))
			setHyperlinkTooltipExpression3(PropertyValueConverter
					.parseExpression((String) value,
							(stringClass == null ? (stringClass = loadClass(
									"java.lang.String")) : stringClass).getName()));
		else if (HYPERLINK_TARGET.equals(id))
			setHyperlinkTarget3((byte) (((Integer) value).intValue() + 1));
		else
			super.setPropertyValue(id, value);
	}

	/**
	 * Each setter reads the old value, writes the design dataset, then fires an event under its
	 * property id. PropertyChangeSupport drops the event when the old and new values are equal,
	 * and the bytes here widen to the int overload.
	 */
	public void setIncrementType2(byte incrementType) {
		byte oldType = getIncrementType2();
		((JRDesignChartDataset) getValue()).setIncrementType(incrementType);
		propertyChangeSupport.firePropertyChange(INCREMENT_TYPE, oldType,
				incrementType);
	}

	public byte getIncrementType2() {
		return ((JRChartDataset) getValue()).getIncrementType();
	}

	public void setIncrementGroup2(JRGroup group) {
		JRGroup oldGroup = getIncrementGroup2();
		((JRDesignChartDataset) getValue()).setIncrementGroup(group);
		propertyChangeSupport.firePropertyChange(INCREMENT_GROUP, oldGroup,
				group);
	}

	public JRGroup getIncrementGroup2() {
		return ((JRChartDataset) getValue()).getIncrementGroup();
	}

	public void setResetType2(byte resetType) {
		byte oldType = getResetType2();
		((JRDesignChartDataset) getValue()).setResetType(resetType);
		propertyChangeSupport.firePropertyChange(RESET_TYPE, oldType, resetType);
	}

	public byte getResetType2() {
		return ((JRChartDataset) getValue()).getResetType();
	}

	public void setResetGroup2(JRGroup group) {
		JRGroup oldGroup = getResetGroup2();
		((JRDesignChartDataset) getValue()).setResetGroup(group);
		propertyChangeSupport.firePropertyChange(RESET_GROUP, oldGroup, group);
	}

	public JRGroup getResetGroup2() {
		return ((JRChartDataset) getValue()).getResetGroup();
	}

	/**
	 * Same pattern, with the old expression object passed so listeners can see what was replaced.
	 */
	public void setIncrementWhenExpression2(JRExpression expression) {
		JRExpression oldExpression = getIncrementWhenExpression2();
		((JRDesignChartDataset) getValue())
				.setIncrementWhenExpression(expression);
		propertyChangeSupport.firePropertyChange(INCREMENT_WHEN_EXPRESSION,
				oldExpression, expression);
	}

	public JRExpression getIncrementWhenExpression2() {
		return ((JRChartDataset) getValue()).getIncrementWhenExpression();
	}

	public void setPieKeyExpression(JRExpression expression) {
		JRExpression oldExpression = getPieKeyExpression();
		((JRDesignPieDataset) getValue()).setKeyExpression(expression);
		propertyChangeSupport.firePropertyChange(PIE_KEY_EXPRESSION,
				oldExpression, expression);
	}

	/**
	 * The pie accessors cast to the pie dataset classes, so on any other type they throw
	 * ClassCastException. Only the pie descriptors and the pie branch of visit reach them.
	 */
	public JRExpression getPieKeyExpression() {
		return ((JRPieDataset) getValue()).getKeyExpression();
	}

	public void setPieValueExpression(JRExpression expression) {
		JRExpression oldExpression = getPieValueExpression();
		((JRDesignPieDataset) getValue()).setValueExpression(expression);
		propertyChangeSupport.firePropertyChange(PIE_VALUE_EXPRESSION,
				oldExpression, expression);
	}

	public JRExpression getPieValueExpression() {
		return ((JRPieDataset) getValue()).getValueExpression();
	}

	public void setPieLabelExpression(JRExpression expression) {
		JRExpression oldExpression = getPieLabelExpression();
		((JRDesignPieDataset) getValue()).setLabelExpression(expression);
		propertyChangeSupport.firePropertyChange(PIE_LABEL_EXPRESSION,
				oldExpression, expression);
	}

	public JRExpression getPieLabelExpression() {
		return ((JRPieDataset) getValue()).getLabelExpression();
	}

	/**
	 * The index selects a class from TIME_PERIOD_CLASSES, so it must lie from 0 to 8. For example,
	 * 2 sets org.jfree.data.time.Month. The cast limits this to time series datasets.
	 */
	public void setTimeseriesTimePeriod(int timePeriod) {
		int oldTimePeriod = getTimeseriesTimePeriod();
		((JRDesignTimeSeriesDataset) getValue())
				.setTimePeriod(TIME_PERIOD_CLASSES[timePeriod]);
		propertyChangeSupport.firePropertyChange(TIMESERIES_TIME_PERIOD,
				oldTimePeriod, timePeriod);
	}

	/**
	 * Finds the index of the dataset's period class by identity. A null period counts as Day,
	 * giving 4, and a class not in the table gives 9, the table length.
	 */
	private int getTimeseriesTimePeriod() {
		Class timePeriod = ((JRTimeSeriesDataset) getValue()).getTimePeriod();
		if (timePeriod == null)
			timePeriod = dayClass == null ? (dayClass = loadClass(
					"org.jfree.data.time.Day")) : dayClass;
		int result = 0;
		for (; result < TIME_PERIOD_CLASSES.length; result++)
			if (TIME_PERIOD_CLASSES[result] == timePeriod)
				break;
		return result;
	}

	public void setSeriesExpression2(JRExpression expression) {
		JRExpression oldExpression = getSeriesExpression();
		((JRDesignHighLowDataset) getValue()).setSeriesExpression(expression);
		propertyChangeSupport.firePropertyChange(SERIES_EXPRESSION,
				oldExpression, expression);
	}

	/**
	 * The highlow accessors cast to the highlow dataset classes and so apply only to highlow
	 * datasets, whose descriptors are the only ones listing these ids.
	 */
	public JRExpression getSeriesExpression() {
		return ((JRHighLowDataset) getValue()).getSeriesExpression();
	}

	public void setDateExpression2(JRExpression expression) {
		JRExpression oldExpression = getDateExpression2();
		((JRDesignHighLowDataset) getValue()).setDateExpression(expression);
		propertyChangeSupport.firePropertyChange(DATE_EXPRESSION,
				oldExpression, expression);
	}

	public JRExpression getDateExpression2() {
		return ((JRHighLowDataset) getValue()).getDateExpression();
	}
	
	public void setHighExpression2(JRExpression expression) {
		JRExpression oldExpression = getHighExpression2();
		((JRDesignHighLowDataset) getValue()).setHighExpression(expression);
		propertyChangeSupport.firePropertyChange(HIGH_EXPRESSION,
				oldExpression, expression);
	}

	public JRExpression getHighExpression2() {
		return ((JRHighLowDataset) getValue()).getHighExpression();
	}
	
	public void setLowExpression2(JRExpression expression) {
		JRExpression oldExpression = getLowExpression2();
		((JRDesignHighLowDataset) getValue()).setLowExpression(expression);
		propertyChangeSupport.firePropertyChange(LOW_EXPRESSION,
				oldExpression, expression);
	}

	public JRExpression getLowExpression2() {
		return ((JRHighLowDataset) getValue()).getLowExpression();
	}
	
	public void setOpenExpression2(JRExpression expression) {
		JRExpression oldExpression = getOpenExpression2();
		((JRDesignHighLowDataset) getValue()).setOpenExpression(expression);
		propertyChangeSupport.firePropertyChange(OPEN_EXPRESSION,
				oldExpression, expression);
	}

	public JRExpression getOpenExpression2() {
		return ((JRHighLowDataset) getValue()).getOpenExpression();
	}
	
	public void setCloseExpression2(JRExpression expression) {
		JRExpression oldExpression = getCloseExpression2();
		((JRDesignHighLowDataset) getValue()).setCloseExpression(expression);
		propertyChangeSupport.firePropertyChange(CLOSE_EXPRESSION,
				oldExpression, expression);
	}

	public JRExpression getCloseExpression2() {
		return ((JRHighLowDataset) getValue()).getCloseExpression();
	}
	
	public void setVolumeExpression2(JRExpression expression) {
		JRExpression oldExpression = getVolumeExpression2();
		((JRDesignHighLowDataset) getValue()).setVolumeExpression(expression);
		propertyChangeSupport.firePropertyChange(VOLUME_EXPRESSION,
				oldExpression, expression);
	}

	public JRExpression getVolumeExpression2() {
		return ((JRHighLowDataset) getValue()).getVolumeExpression();
	}
	
	/**
	 * Casts to the design value dataset, which visit requires to have this expression.
	 */
	public void setValueValueExpression(JRExpression expression) {
		JRExpression oldExpression = getValueValueExpression();
		((JRDesignValueDataset) getValue()).setValueExpression(expression);
		propertyChangeSupport.firePropertyChange(VALUE_VALUE_EXPRESSION,
				oldExpression, expression);
	}

	public JRExpression getValueValueExpression() {
		return ((JRValueDataset) getValue()).getValueExpression();
	}
	
	
	/**
	 * Replaces the whole run without adjusting its parameters. The subdataset descriptors follow
	 * the new run on the next getPropertyDescriptors call.
	 */
	public void setDatasetRun2(JRDatasetRun datasetRun) {
		JRDatasetRun oldDatasetRun = getDatasetRun2();
		((JRDesignChartDataset) getValue()).setDatasetRun(datasetRun);
		propertyChangeSupport.firePropertyChange(DATASET_RUN, oldDatasetRun,
				datasetRun);
	}

	public JRDatasetRun getDatasetRun2() {
		return ((JRChartDataset) getValue()).getDatasetRun();
	}

	public boolean isLeaf() {
		return true;
	}

	/**
	 * Null when there is no run, otherwise the run's dataset name, which may itself be null.
	 */
	public String getDatasetName2() {
		JRDatasetRun datasetRun = getDatasetRun2();
		return datasetRun == null ? null : datasetRun.getDatasetName();
	}

	/**
	 * The run expression setters do nothing, and fire no event, when the dataset has no run.
	 */
	public void setParametersMapExpression(JRExpression expression) {
		JRDesignDatasetRun datasetRun = (JRDesignDatasetRun) getDatasetRun2();
		if (datasetRun == null)
			return;

		JRExpression oldExpression = getParametersMapExpression();
		datasetRun.setParametersMapExpression(expression);
		propertyChangeSupport.firePropertyChange(
				DATASET_RUN_PARAMETERS_MAP_EXPRESSION, oldExpression,
				expression);
	}

	public JRExpression getParametersMapExpression() {
		JRDatasetRun datasetRun = getDatasetRun2();
		return datasetRun == null ? null : datasetRun
				.getParametersMapExpression();
	}

	/**
	 * Keeps the connection and data source exclusive: a non-null connection clears the data source
	 * first. Clearing the connection reads the data source beforehand and sets it back afterwards,
	 * so the data source is left as it was.
	 */
	public void setConnectionExpression(JRExpression expression) {
		JRDesignDatasetRun datasetRun = (JRDesignDatasetRun) getDatasetRun2();
		if (datasetRun == null)
			return;

		JRExpression oldExpression = getConnectionExpression();
		if (expression != null) {
			datasetRun.setDataSourceExpression(null);
			datasetRun.setConnectionExpression(expression);
		} else {
			JRExpression dataSourceExpression = datasetRun
					.getDataSourceExpression();
			datasetRun.setConnectionExpression(null);
			datasetRun.setDataSourceExpression(dataSourceExpression);
		}
		propertyChangeSupport.firePropertyChange(
				DATASET_RUN_CONNECTION_EXPRESSION, oldExpression, expression);
	}

	public JRExpression getConnectionExpression() {
		JRDatasetRun datasetRun = getDatasetRun2();
		return datasetRun == null ? null : datasetRun.getConnectionExpression();
	}

	/**
	 * The mirror of setConnectionExpression: a non-null data source clears the connection, and
	 * clearing the data source leaves the connection as it was.
	 */
	public void setDataSourceExpression(JRExpression expression) {
		JRDesignDatasetRun datasetRun = (JRDesignDatasetRun) getDatasetRun2();
		if (datasetRun == null)
			return;

		JRExpression oldExpression = getDataSourceExpression();
		if (expression != null) {
			datasetRun.setConnectionExpression(null);
			datasetRun.setDataSourceExpression(expression);
		} else {
			JRExpression connectionExpression = datasetRun
					.getConnectionExpression();
			datasetRun.setDataSourceExpression(null);
			datasetRun.setConnectionExpression(connectionExpression);
		}
		propertyChangeSupport.firePropertyChange(
				DATASET_RUN_DATASOURCE_EXPRESSION, oldExpression, expression);
	}

	public JRExpression getDataSourceExpression() {
		JRDatasetRun datasetRun = getDatasetRun2();
		return datasetRun == null ? null : datasetRun.getDataSourceExpression();
	}

	/**
	 * Writes one subdataset parameter from text. Null or blank text removes the parameter.
	 * Otherwise the text is parsed with the subdataset parameter's value class and stored in the
	 * run parameter of that name, or in a new one. With no run, no dataset name, an unknown
	 * subdataset or an unknown parameter name, nothing changes and no event fires.
	 */
	public void setDatasetRunParameter(String name, String expressionText) {
		JRDesignDatasetRun datasetRun = (JRDesignDatasetRun) getDatasetRun2();
		if (datasetRun == null || datasetRun.getDatasetName() == null)
			return;

		if (expressionText == null || expressionText.trim().length() == 0) {
			datasetRun.removeParameter(name);
			// The event uses the shared prefix as its name with false and true, so it always
			// fires. It does not tell which parameter changed.
			propertyChangeSupport
					.firePropertyChange(DATASET_RUN_PARAMETER, false, true);
		} else {
			SubDatasetElement refDataset = getReport().getDatasetRegistry()
					.lookup(datasetRun.getDatasetName());
			if (refDataset == null)
				return;
			// The subdataset's declared parameter supplies the value class for the new expression,
			// the same class syncParameterTypes enforces later.
			JRDesignParameter refParameter = (JRDesignParameter) refDataset
					.getDesignDataset().getParametersMap().get(name);
			if (refParameter == null)
				return;

			JRExpression expression = PropertyValueConverter
					.parseExpression(expressionText, refParameter
							.getValueClassName());

			JRDesignDatasetParameter datasetParameter = null;
			// A parameter with a matching name is updated in place and keeps its position. Only a
			// new name appends a parameter.
			JRDatasetParameter list[] = datasetRun.getParameters();
			if (list != null)
				for (int i = 0; i < list.length; i++) {
					if (name.equals(list[i].getName())) {
						datasetParameter = (JRDesignDatasetParameter) list[i];
						break;
					}
				}

			if (datasetParameter != null) {
				datasetParameter.setExpression(expression);
			} else {
				datasetParameter = new JRDesignDatasetParameter();
				datasetParameter.setName(name);
				datasetParameter.setExpression(expression);
				try {
					datasetRun.addParameter(datasetParameter);
				} catch (JRException e) {
					// addParameter declares JRException. It is rethrown as the unchecked
					// PropertyAccessException, so setPropertyValue's callers need not handle it.
					throw new PropertyAccessException(e);
				}
			}
			propertyChangeSupport.firePropertyChange(DATASET_RUN_PARAMETER,
					false, true);
		}
	}

	/**
	 * Linear search by name. Returns null when there is no run, when getParameters returns null,
	 * or when no parameter matches.
	 */
	public JRExpression getDatasetRunParameter(String name) {
		JRDatasetRun datasetRun = getDatasetRun2();
		if (datasetRun == null)
			return null;
		JRDatasetParameter list[] = datasetRun.getParameters();
		if (list == null)
			return null;
		for (int i = 0; i < list.length; i++) {
			if (name.equals(list[i].getName()))
				return list[i].getExpression();
		}
		return null;
	}

	/**
	 * Syncs against the session returned by getReport. visit calls this before its checks when the
	 * named subdataset exists or no name is set.
	 */
	public void updateDatasetRunParameters() {
		syncParameterTypes(getReport());
	}

	/**
	 * Updates the parameter types for expressions in the dataset run.
	 */
	public void syncParameterTypes(DesignerSession session) {
		// Brings the run in line with its subdataset. If the subdataset name is unknown, the whole
		// run is cleared through setDatasetRun2, which fires DATASET_RUN. Otherwise each passed
		// parameter the subdataset no longer declares is removed. Each expression whose value
		// class differs from the declared one is given that class name, for example from
		// java.lang.String to java.lang.Integer, with its text left as is.
		JRDesignDatasetRun datasetRun = (JRDesignDatasetRun) getDatasetRun2();
		if (datasetRun == null)
			return;

		SubDatasetElement refDataset = session.getDatasetRegistry().lookup(
				datasetRun.getDatasetName());
		if (refDataset == null) {
			setDatasetRun2((JRDatasetRun) null);
			return;
		}
		JRDatasetParameter list[] = datasetRun.getParameters();
		if (list == null)
			return;
		Map parametersMap = refDataset.getDesignDataset().getParametersMap();
		for (int i = 0; i < list.length; i++) {
			JRDesignParameter parameterDescription = (JRDesignParameter) parametersMap
					.get(list[i].getName());
			if (parameterDescription != null) {
				// Parameters without an expression are skipped. The cast assumes the expression is
				// a design expression so that its class name can be changed.
				if (list[i].getExpression() != null
						&& !parameterDescription.getValueClassName().equals(
								list[i].getExpression().getValueClassName())) {
					((JRDesignExpression) list[i].getExpression())
							.setValueClassName(parameterDescription
									.getValueClassName());
				}
			} else {
				// Removal goes through the run by parameter object and fires no event.
				datasetRun.removeParameter(list[i]);
			}

		}
	}

	/*
	 * Hyperlink methods.
	 */

	private JRDesignHyperlink getDesignHyperlink() {
		// Setters use this to change the cached hyperlink in place; the cast must hold for the
		// object getHyperlink returns.
		return (JRDesignHyperlink) getHyperlink();
	}

	/**
	 * Gets the section (pie) or item (highlow) hyperlink of the underlying
	 * dataset, or a new default hyperlink if the dataset has none. The result
	 * is cached in {@link #hyperlink}.
	 */
	private JRHyperlink getHyperlink() {
		// Once cached, later calls return the same object even if the dataset's own hyperlink is
		// replaced elsewhere.
		if (hyperlink != null)
			return hyperlink;
		JRHyperlink hyperlinkForElement = null;
		byte datasetType = ((JRChartDataset) getValue()).getDatasetType();
		switch (datasetType) {
			case JRChartDataset.PIE_DATASET:
				hyperlinkForElement = ((JRPieDataset) getValue())
						.getSectionHyperlink();
				break;
			case JRChartDataset.HIGHLOW_DATASET:
				hyperlinkForElement = ((JRHighLowDataset) getValue())
						.getItemHyperlink();
				break;
			default:
				throw new IllegalStateException("Invalid dataset type: "
						+ datasetType);
		}

		// A fresh default hyperlink is not attached to the dataset. It reaches the dataset only
		// through applyHyperlink, and only if it was edited away from the defaults.
		if (hyperlinkForElement == null) {
			hyperlinkForElement = new JRDesignHyperlink();
		}
		hyperlink = hyperlinkForElement;
		return hyperlink;
	}

	/**
	 * Writes the cached hyperlink back to the underlying dataset, or clears it
	 * there when it only has default values, then saves the item hyperlinks of
	 * all series nodes.
	 */
	public void applyHyperlink() {
		// Without a cached hyperlink nothing was read or edited, so the dataset's hyperlink is
		// left as is. This also keeps series-only datasets away from the type switch below, which
		// throws for them.
		if (hyperlink != null) {
			// Example: a hyperlink with only the target Self and nothing else set counts as
			// default, so null is stored and the dataset ends up with no hyperlink.
			JRHyperlink hyperlinkToSet = isDefaultHyperlink(hyperlink) ? null
					: hyperlink;
			byte datasetType = ((JRChartDataset) getValue()).getDatasetType();
			switch (datasetType) {
				case JRChartDataset.PIE_DATASET:
					((JRDesignPieDataset) getValue())
							.setSectionHyperlink(hyperlinkToSet);
					break;
				case JRChartDataset.HIGHLOW_DATASET:
					((JRDesignHighLowDataset) getValue())
							.setItemHyperlink(hyperlinkToSet);
					break;
				default:
					throw new IllegalStateException("Invalid dataset type: "
							+ datasetType);
			}
		}

		// apply for each series node
		
		List series = getChildren();
		// Runs for every dataset type. Pie, highlow and value datasets have no children, so the
		// loop is empty for them. Each child is cast to DatasetSeries.
		for (Iterator it = series.iterator(); it.hasNext();) {
			DatasetSeries seriesNode = (DatasetSeries) it.next();
			seriesNode.saveItemHyperlink();
		}
	}

	/**
	 * Does the given hyperlink have only default values?
	 * 
	 * @return true if the hyperlink has the same values as default values,
	 *         otherwise, false.
	 */
	private boolean isDefaultHyperlink(JRHyperlink hyperlinkToCheck) {
		// A null parameter array and an empty one both count as default.
		return hyperlinkToCheck.getLinkType() == null
				&& hyperlinkToCheck.getHyperlinkTarget() == JRHyperlink.HYPERLINK_TARGET_SELF
				&& hyperlinkToCheck.getHyperlinkAnchorExpression() == null
				&& hyperlinkToCheck.getHyperlinkPageExpression() == null
				&& hyperlinkToCheck.getHyperlinkReferenceExpression() == null
				&& hyperlinkToCheck.getHyperlinkTooltipExpression() == null
				&& (hyperlinkToCheck.getHyperlinkParameters() == null || hyperlinkToCheck
						.getHyperlinkParameters().length == 0);
	}

	/**
	 * The hyperlink setters change only the cached hyperlink. Nothing reaches the dataset until
	 * applyHyperlink runs.
	 */
	private void setHyperlinkType(String hyperlinkType) {
		String oldHyperlinkType = getHyperlinkType();
		getDesignHyperlink().setLinkType(hyperlinkType);
		propertyChangeSupport.firePropertyChange(HYPERLINK_TYPE,
				oldHyperlinkType, hyperlinkType);
	}

	private String getHyperlinkType() {
		return getHyperlink().getLinkType();
	}

	public void setHyperlinkReferenceExpression3(JRExpression expression) {
		JRExpression oldExpression = getHyperlinkReferenceExpression3();
		getDesignHyperlink().setHyperlinkReferenceExpression(expression);
		propertyChangeSupport.firePropertyChange(HYPERLINK_REFERENCE_EXPRESSION,
				oldExpression, expression);
	}

	public JRExpression getHyperlinkReferenceExpression3() {
		return getHyperlink().getHyperlinkReferenceExpression();
	}

	public void setHyperlinkAnchorExpression3(JRExpression expression) {
		JRExpression oldExpression = getHyperlinkAnchorExpression3();
		getDesignHyperlink().setHyperlinkAnchorExpression(expression);
		propertyChangeSupport.firePropertyChange(HYPERLINK_ANCHOR_EXPRESSION,
				oldExpression, expression);
	}

	public JRExpression getHyperlinkAnchorExpression3() {
		return getHyperlink().getHyperlinkAnchorExpression();
	}

	public void setHyperlinkPageExpression3(JRExpression expression) {
		JRExpression oldExpression = getHyperlinkPageExpression3();
		getDesignHyperlink().setHyperlinkPageExpression(expression);
		propertyChangeSupport.firePropertyChange(HYPERLINK_PAGE_EXPRESSION,
				oldExpression, expression);
	}

	public JRExpression getHyperlinkPageExpression3() {
		return getHyperlink().getHyperlinkPageExpression();
	}

	public void setHyperlinkTooltipExpression3(JRExpression expression) {
		JRExpression oldExpression = getHyperlinkTooltipExpression3();
		getDesignHyperlink().setHyperlinkTooltipExpression(expression);
		propertyChangeSupport.firePropertyChange(HYPERLINK_TOOLTIP_EXPRESSION,
				oldExpression, expression);
	}

	public JRExpression getHyperlinkTooltipExpression3() {
		return getHyperlink().getHyperlinkTooltipExpression();
	}

	/**
	 * Receives the byte already shifted up by one in setPropertyValue.
	 */
	private void setHyperlinkTarget3(byte hyperlinkTarget) {
		byte oldHyperlinkTarget = getHyperlinkTarget3();
		getDesignHyperlink().setHyperlinkTarget(hyperlinkTarget);
		propertyChangeSupport.firePropertyChange(HYPERLINK_TARGET,
				oldHyperlinkTarget, hyperlinkTarget);
	}

	private byte getHyperlinkTarget3() {
		return getHyperlink().getHyperlinkTarget();
	}

	/**
	 * Converts the checked ClassNotFoundException into an unchecked NoClassDefFoundError with the
	 * same message, so it can be called from field initializers and inline expressions.
	 */
	public static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
