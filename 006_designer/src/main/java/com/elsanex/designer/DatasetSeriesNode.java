/*
 * Wraps one chart dataset series from the JasperReports design model as a node in the designer
 * tree, and exposes its expressions and item hyperlink to an Eclipse property sheet. The parent's
 * JRChartDataset type picks which of six series kinds the node handles: createSeries builds a
 * blank series of that kind, getPropertyDescriptors picks the matching descriptor array, and
 * validate and getSeriesLabel read the matching expressions. Property reads and writes go through
 * string IDs that also serve as change-event names. Each private setter stores the new value and
 * then fires a change with the old and new values. Hyperlink edits go to a cached hyperlink
 * object, which reaches the series through applyItemHyperlink.
 */
package com.elsanex.designer;

import java.util.Date;
import java.util.List;

import net.sf.jasperreports.charts.JRCategorySeries;
import net.sf.jasperreports.charts.JRGanttSeries;
import net.sf.jasperreports.charts.JRTimePeriodSeries;
import net.sf.jasperreports.charts.JRTimeSeries;
import net.sf.jasperreports.charts.JRXySeries;
import net.sf.jasperreports.charts.JRXyzSeries;
import net.sf.jasperreports.charts.design.JRDesignCategorySeries;
import net.sf.jasperreports.charts.design.JRDesignGanttSeries;
import net.sf.jasperreports.charts.design.JRDesignTimePeriodSeries;
import net.sf.jasperreports.charts.design.JRDesignTimeSeries;
import net.sf.jasperreports.charts.design.JRDesignXySeries;
import net.sf.jasperreports.charts.design.JRDesignXyzSeries;
import net.sf.jasperreports.engine.JRChartDataset;
import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.JRExpressionChunk;
import net.sf.jasperreports.engine.JRHyperlink;
import net.sf.jasperreports.engine.design.JRDesignHyperlink;

import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * dataset series node
 */
public class DatasetSeriesNode extends DesignTreeNode {
	/**
	 * Property sheet category labels, one per series kind; getPropertyDescriptors files each
	 * kind's expression descriptors under its own label.
	 */
	private static final String CATEGORY_SERIES = "Category Series";
	private static final String CATEGORY_XYSERIES = "XY Series";
	private static final String CATEGORY_XYZSERIES = "XYZ Series";
	private static final String CATEGORY_TIMEPERIODSERIES = "TimePeriod Series";
	private static final String CATEGORY_TIMESERIESSERIES = "TimeSeries Series";
	private static final String CATEGORY_GANTTSERIES = "Gantt Series";

	/**
	 * Category shared by the hyperlink descriptors, which appear in all six descriptor arrays.
	 */
	private static final String CATEGORY_HYPERLINK = "Item Hyperlink";

	/**
	 * Builds a parentless node around a fresh, empty series of the given JRChartDataset type;
	 * createSeries throws for any type outside the six it knows. getSeriesLabel, validate and
	 * getPropertyDescriptors read getParent().getModel() as a JRChartDataset, so they need a
	 * parent whose model is one.
	 */
	public DatasetSeriesNode(int type) {
		super(null, createSeries(type));
	}

	/**
	 * Reads the dataset type from the parent context's model, which must be a JRChartDataset, so
	 * the new blank series matches the kind of dataset it belongs to.
	 */
	private DatasetSeriesNode(ChartContext parent) {
		super(parent, createSeries(((JRChartDataset) parent.getModel()).getDatasetType()));
	}

	/**
	 * Wraps an existing series object as it is. Nothing here checks that its kind matches the
	 * parent's dataset type, so the casts in the typed getters and setters rely on the caller
	 * pairing them correctly.
	 */
	public DatasetSeriesNode(ChartContext parent, Object model) {
		super(parent, model);
	}

	/**
	 * Maps each of the six JRChartDataset type constants to its design-time series class; for
	 * example, XY_DATASET gives a JRDesignXySeries. Any other value throws a RuntimeException that
	 * names the type, so a bad code fails when the node is built rather than at a later cast.
	 */
	private static Object createSeries(int type) {
		switch (type) {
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
		case JRChartDataset.GANTT_DATASET:
			return new JRDesignGanttSeries();
		default:
			throw new RuntimeException("Unhandled dataset type: " + type);
		}
	}

	public final String getTypeKey() {
		return "DATASET_SERIES";
	}

	public final int getTypeCode() {
		return 26;
	}

	// --- Name

	private String seriesName;

	/**
	 * Returns the name stored by setSeriesName, which stays null until that is called;
	 * getSeriesLabel falls back to it whenever the series expression gives no usable text.
	 */
	@Override
	public final String getName2() {
		return seriesName;
	}

	/**
	 * Only stores the name; unlike the property setters, it fires no change event.
	 */
	public final void setSeriesName(String name) {
		seriesName = name;
	}

	/**
	 * Builds a display label from the series expression of whichever series kind the parent
	 * dataset declares, casting the model to that kind. Only the first expression chunk is read,
	 * and only when it is plain text. A missing expression, a first chunk of another type, or text
	 * that ends up empty all fall back to getName2.
	 */
	public final String getSeriesLabel() {
		byte type = ((JRChartDataset) getParent().getModel()).getDatasetType();
		JRExpression seriesExp = null;
		switch (type) {
		case JRChartDataset.CATEGORY_DATASET:
			seriesExp = ((JRCategorySeries) getModel()).getSeriesExpression();
			break;
		case JRChartDataset.XY_DATASET:
			seriesExp = ((JRXySeries) getModel()).getSeriesExpression();
			break;
		case JRChartDataset.XYZ_DATASET:
			seriesExp = ((JRXyzSeries) getModel()).getSeriesExpression();
			break;
		case JRChartDataset.TIMEPERIOD_DATASET:
			seriesExp = ((JRTimePeriodSeries) getModel()).getSeriesExpression();
			break;
		case JRChartDataset.TIMESERIES_DATASET:
			seriesExp = ((JRTimeSeries) getModel()).getSeriesExpression();
			break;
		case JRChartDataset.GANTT_DATASET:
			seriesExp = ((JRGanttSeries) getModel()).getSeriesExpression();
			break;
		default:
			throw new RuntimeException("Unhandled dataset type: " + type);
		}
		// No series expression is set yet, so the stored name is the only label available.
		if (seriesExp == null) {
			return getName2();
		}

		String value = "";
		if (seriesExp != null) {
			// Only chunk zero counts; later chunks, such as a reference that follows some text,
			// never reach the label.
			JRExpressionChunk[] chunks = seriesExp.getChunks();
			if (chunks != null && chunks.length >= 1) {
				JRExpressionChunk chunk = chunks[0];
				// A first chunk of any type other than TYPE_TEXT leaves value empty, so the method
				// returns getName2 below.
				if (chunk.getType() == JRExpressionChunk.TYPE_TEXT) {
					value = chunk.getText().trim();
					if (value.length() > 0) {
						// remove leading double quotes
						if (value.startsWith("\"")) {
							// Worked case: a text chunk reading "Sales", quote marks included,
							// trims to the same string, loses the leading quote here and the
							// trailing one below, and gives Sales. Each end loses at most one
							// quote mark.
							value = value.substring(1);
						}

						// removing trailing double quotes
						if (value.endsWith("\"")) {
							// Runs on the already shortened string. A chunk that is a lone quote
							// mark becomes empty after the first strip; endsWith is false for the
							// empty string, and the empty result sends the method to getName2.
							value = value.substring(0, value.length() - 1);
						}
					}
				}
			}
		}
		// Reached with an empty value for a non-text first chunk, a blank text chunk, a pair of
		// bare quotes, or an expression whose chunk array is null or has length zero.
		if (value.equals("")) {
			return getName2();
		}
		return value;
	}

	public final String getTypeName() {
		return "Dataset Series";
	}

	/**
	 * Double dispatch: the visitor's overload for this node class handles the call.
	 */
	public final void accept(DesignVisitor v) {
		v.visit(this);

	}

	/**
	 * Checks the expressions that belong to the parent dataset's series kind, each under the label
	 * the property sheet shows, and then checks the item hyperlink. The hyperlink is fetched
	 * through getItemHyperlink, so validating can cache it and can create an empty one when the
	 * series has none.
	 */
	@Override
	protected final void validate(ErrorCollector c) {
		byte type = ((JRChartDataset) getParent().getModel()).getDatasetType();
		// There is no default branch: a dataset type outside these six skips the expression checks
		// but still reaches the hyperlink check.
		switch (type) {
		case JRChartDataset.CATEGORY_DATASET:
			validateExpression(c, getCategorySeriesExpression(), "Series Expression");
			validateExpression(c, getCategoryExpression(), "Category Expression");
			validateExpression(c, getCategoryValueExpression(), "Value Expression");
			validateExpression(c, getCategoryLabelExpression(), "Label Expression");
			break;
		case JRChartDataset.XY_DATASET:
			validateExpression(c, getXySeriesExpression(), "Series Expression");
			validateExpression(c, getXyXValueExpression(), "X Value Expression");
			validateExpression(c, getXyYValueExpression(), "Y Value Expression");
			validateExpression(c, getXyLabelExpression(), "Label Expression");
			break;
		case JRChartDataset.XYZ_DATASET:
			validateExpression(c, getXyzSeriesExpression(), "Series Expression");
			validateExpression(c, getXyzXValueExpression(), "X Value Expression");
			validateExpression(c, getXyzYValueExpression(), "Y Value Expression");
			validateExpression(c, getXyzZValueExpression(), "Z Value Expression");
			break;
		case JRChartDataset.TIMEPERIOD_DATASET:
			validateExpression(c, getTimePeriodSeriesExpression(), "Series Expression");
			validateExpression(c, getTimePeriodStartExpression(), "Start Date Expression");
			validateExpression(c, getTimePeriodEndExpression(), "End Date Expression");
			validateExpression(c, getTimePeriodValueExpression(), "Value Expression");
			validateExpression(c, getTimePeriodLabelExpression(), "Label Expression");
			break;
		case JRChartDataset.TIMESERIES_DATASET:
			validateExpression(c, getTimeSeriesSeriesExpression(), "Series Expression");
			validateExpression(c, getTimeSeriesTimePeriodExpression(), "TimePeriod Expression");
			validateExpression(c, getTimeSeriesValueExpression(), "Value Expression");
			validateExpression(c, getTimeSeriesLabelExpression(), "Label Expression");
			break;
		case JRChartDataset.GANTT_DATASET:
			validateExpression(c, getGanttSeriesExpression(), "Series Expression");
			validateExpression(c, getGanttTaskExpression(), "Task Expression");
			validateExpression(c, getGanttSubtaskExpression(), "Subtask Expression");
			validateExpression(c, getGanttStartExpression(), "Start Date Expression");
			validateExpression(c, getGanttEndExpression(), "End Date Expression");
			validateExpression(c, getGanttPercentExpression(), "Percent Expression");
			break;
		}
		validateHyperlink(c, getItemHyperlink());
	}

	/**
	 * Always reports removable; the node is a leaf, and isContainer returns false.
	 */
	@Override
	public final boolean isRemovable() {
		return true;
	}

	/**
	 * Returns a new parentless node around the model copy that JRDesignCopier.copySeries produces.
	 * Only the model is passed, so this node's seriesName is not carried over. Neither is a
	 * hyperlink that getItemHyperlink created but applyItemHyperlink has not yet written back,
	 * because it lives only in this node's field.
	 */
	@Override
	public final DesignNode getSibling() {
		return new DatasetSeriesNode(null, JRDesignCopier.copySeries(getModel()));
	}

	// --- Property Descriptors

	private IPropertyDescriptor[] descriptors;

	@Override
	protected final void collectPropertyDescriptors(List l) {
		// nothing to collect; getPropertyDescriptors() is overridden
	}

	/**
	 * Builds all six descriptor arrays on the first call from any node and keeps them in static
	 * fields shared by every instance. This node then picks its array by the parent dataset's type
	 * and keeps that choice in its own descriptors field. Later calls return the same array even
	 * if the parent's dataset type changes.
	 */
	@Override
	public IPropertyDescriptor[] getPropertyDescriptors() {
		// All six static arrays are filled inside this one block, so testing categoryDescriptors
		// alone tells whether the block has run.
		if (categoryDescriptors == null) {
			// ----- hyperlink related properties
			PropertyDescriptor hype = new HyperlinkTypePropertyDescriptor(ID_HYPERLINK_TYPE, "Hyperlink Type");
			hype.setDescription("Indicates the type of the hyperlink element");
			hype.setCategory(CATEGORY_HYPERLINK);

			PropertyDescriptor hyre = new ExpressionPropertyDescriptor(ID_HYPERLINK_REFERENCE_EXPRESSION,
					"Hyperlink Reference Expression");
			hyre.setDescription("Used in hyperlink elements to point to external documents and resources");
			hyre.setCategory(CATEGORY_HYPERLINK);

			PropertyDescriptor hyae = new ExpressionPropertyDescriptor(ID_HYPERLINK_ANCHOR_EXPRESSION,
					"Hyperlink Anchor Expression");
			hyae.setDescription("Used in hyperlink elements to point to document anchors");
			hyae.setCategory(CATEGORY_HYPERLINK);

			PropertyDescriptor hype2 = new ExpressionPropertyDescriptor(ID_HYPERLINK_PAGE_EXPRESSION,
					"Hyperlink Page Expression");
			hype2.setDescription("Used in hyperlink elements to point to document pages");
			hype2.setCategory(CATEGORY_HYPERLINK);

			PropertyDescriptor hyte = new ExpressionPropertyDescriptor(ID_HYPERLINK_TOOLTIP_EXPRESSION,
					"Hyperlink Tooltip Expression");
			hyte.setDescription("Used in hyperlink elements to generate a tooltip for the hyperlink.");
			hyte.setCategory(CATEGORY_HYPERLINK);

			// The combo edits an index into HYPERLINK_TARGET_NAMES, not the target byte itself;
			// getPropertyValue and setPropertyValue shift between the two by one.
			PropertyDescriptor hytg = new ComboBoxPropertyDescriptor(ID_HYPERLINK_TARGET, "Hyperlink Target",
					HYPERLINK_TARGET_NAMES);
			hytg.setDescription("Indicates the target of the hyperlink");
			hytg.setCategory(CATEGORY_HYPERLINK);
			// Given the same names array as the combo, so the editor and the label draw on one
			// list of four names.
			hytg.setLabelProvider(new StringArrayLabelProvider2(HYPERLINK_TARGET_NAMES));

			// ----- category series specific properties

			PropertyDescriptor csex = new ExpressionPropertyDescriptor(ID_CATEGORY_SERIES_EXPRESSION,
					"Series Expression");
			csex.setDescription("Expression that provides the series value for the category dataset series");
			csex.setCategory(CATEGORY_SERIES);

			PropertyDescriptor cacx = new ExpressionPropertyDescriptor(ID_CATEGORY_CATEGORY_EXPRESSION,
					"Category Expression");
			cacx.setDescription("Expression that provides the category for the category dataset series");
			cacx.setCategory(CATEGORY_SERIES);

			PropertyDescriptor cvex = new ExpressionPropertyDescriptor(ID_CATEGORY_VALUE_EXPRESSION, "Value Expression");
			cvex.setDescription("Expression that provides the value for the category dataset series");
			cvex.setCategory(CATEGORY_SERIES);

			PropertyDescriptor clex = new ExpressionPropertyDescriptor(ID_CATEGORY_LABEL_EXPRESSION, "Label Expression");
			clex.setDescription("Expression that provides the label for the category dataset series");
			clex.setCategory(CATEGORY_SERIES);

			// Array order is display order: the four category expressions come first, then the
			// hyperlink block.
			categoryDescriptors = new IPropertyDescriptor[] {

			csex, cacx, cvex, clex,

			hype, hyre, hyae, hype2, hyte, hytg };

			// ---

			PropertyDescriptor xsex = new ExpressionPropertyDescriptor(ID_XY_SERIES_EXPRESSION, "Series Expression");
			xsex.setDescription("Expression that provides the series value for the XY dataset series");
			xsex.setCategory(CATEGORY_XYSERIES);

			PropertyDescriptor xxex = new ExpressionPropertyDescriptor(ID_XY_X_VALUE_EXPRESSION, "X Value Expression");
			xxex.setDescription("Expression that provides the X value for the XY dataset series");
			xxex.setCategory(CATEGORY_XYSERIES);

			PropertyDescriptor xyex = new ExpressionPropertyDescriptor(ID_XY_Y_VALUE_EXPRESSION, "Y Value Expression");
			xyex.setDescription("Expression that provides the Y value for the XY dataset series");
			xyex.setCategory(CATEGORY_XYSERIES);

			PropertyDescriptor xlex = new ExpressionPropertyDescriptor(ID_XY_LABEL_EXPRESSION, "Label Expression");
			xlex.setDescription("Expression that provides the label for the XY dataset series");
			xlex.setCategory(CATEGORY_XYSERIES);

			// Same layout as the category array: the XY series, X, Y and label expressions, then
			// the shared hyperlink descriptors.
			xyDescriptors = new IPropertyDescriptor[] {

			xsex, xxex, xyex, xlex,

			hype, hyre, hyae, hype2, hyte, hytg,

			};

			// ---

			PropertyDescriptor xysex = new ExpressionPropertyDescriptor(ID_XYZ_SERIES_EXPRESSION, "Series Expression");
			xysex.setDescription("Expression that provides the series value for the XYZ dataset series");
			xysex.setCategory(CATEGORY_XYZSERIES);

			PropertyDescriptor xyxex = new ExpressionPropertyDescriptor(ID_XYZ_X_VALUE_EXPRESSION, "X Value Expression");
			xyxex.setDescription("Expression that provides the X value for the XYZ dataset series");
			xyxex.setCategory(CATEGORY_XYZSERIES);

			PropertyDescriptor xyyex = new ExpressionPropertyDescriptor(ID_XYZ_Y_VALUE_EXPRESSION, "Y Value Expression");
			xyyex.setDescription("Expression that provides the Y value for the XYZ dataset series");
			xyyex.setCategory(CATEGORY_XYZSERIES);

			PropertyDescriptor xyzex = new ExpressionPropertyDescriptor(ID_XYZ_Z_VALUE_EXPRESSION, "Z Value Expression");
			xyzex.setDescription("Expression that provides the Z value for the XYZ dataset series");
			xyzex.setCategory(CATEGORY_XYZSERIES);

			// The XYZ array has no label expression; its four expression slots are series, X, Y
			// and Z, matching what validate checks for this kind.
			xyzDescriptors = new IPropertyDescriptor[] {

			xysex, xyxex, xyyex, xyzex,

			hype, hyre, hyae, hype2, hyte, hytg

			};

			// ---

			PropertyDescriptor dsex = new ExpressionPropertyDescriptor(ID_TIMEPERIOD_SERIES_EXPRESSION,
					"Series Expression");
			dsex.setDescription("Expression that provides the series value for the timeperiod dataset series");
			dsex.setCategory(CATEGORY_TIMEPERIODSERIES);

			PropertyDescriptor dseex = new ExpressionPropertyDescriptor(ID_TIMEPERIOD_START_EXPRESSION,
					"Start Date Expression");
			dseex.setDescription("Expression that provides the start date for the timeperiod dataset series");
			dseex.setCategory(CATEGORY_TIMEPERIODSERIES);

			PropertyDescriptor deeex = new ExpressionPropertyDescriptor(ID_TIMEPERIOD_END_EXPRESSION,
					"End Date Expression");
			deeex.setDescription("Expression that provides the end date for the timeperiod dataset series");
			deeex.setCategory(CATEGORY_TIMEPERIODSERIES);

			PropertyDescriptor dvex = new ExpressionPropertyDescriptor(ID_TIMEPERIOD_VALUE_EXPRESSION, "Value Expression");
			dvex.setDescription("Expression that provides the value for the timeperiod dataset series");
			dvex.setCategory(CATEGORY_TIMEPERIODSERIES);

			PropertyDescriptor dlex = new ExpressionPropertyDescriptor(ID_TIMEPERIOD_LABEL_EXPRESSION, "Label Expression");
			dlex.setDescription("Expression that provides the label for the timeperiod dataset series");
			dlex.setCategory(CATEGORY_TIMEPERIODSERIES);

			timePeriodDescriptors = new IPropertyDescriptor[] {

			dsex, dseex, deeex, dvex, dlex,

			hype, hyre, hyae, hype2, hyte, hytg,

			};

			// ---

			PropertyDescriptor tsex = new ExpressionPropertyDescriptor(ID_TIMESERIES_SERIES_EXPRESSION,
					"Series Expression");
			tsex.setDescription("Expression that provides the series value for the timeseries dataset series");
			tsex.setCategory(CATEGORY_TIMESERIESSERIES);

			PropertyDescriptor texp = new ExpressionPropertyDescriptor(ID_TIMESERIES_TIMEPERIOD_EXPRESSION,
					"Time Period Expression");
			texp.setDescription("Expression that provides the time period for the timeseries dataset series");
			texp.setCategory(CATEGORY_TIMESERIESSERIES);

			PropertyDescriptor tvex = new ExpressionPropertyDescriptor(ID_TIMESERIES_VALUE_EXPRESSION, "Value Expression");
			tvex.setDescription("Expression that provides the value for the timeseries dataset series");
			tvex.setCategory(CATEGORY_TIMESERIESSERIES);

			PropertyDescriptor tlex = new ExpressionPropertyDescriptor(ID_TIMESERIES_LABEL_EXPRESSION, "Label Expression");
			tlex.setDescription("Expression that provides the label for the timeseries dataset series");
			tlex.setCategory(CATEGORY_TIMESERIESSERIES);

			timeSeriesDescriptors = new IPropertyDescriptor[] {

			tsex, texp, tvex, tlex,

			hype, hyre, hyae, hype2, hyte, hytg,

			};

			// ---

			PropertyDescriptor ggsex = new ExpressionPropertyDescriptor(ID_GANTT_SERIES_EXPRESSION, "Series Expression");
			ggsex.setDescription("Expression that provides the series value for the gantt dataset series");
			ggsex.setCategory(CATEGORY_GANTTSERIES);

			PropertyDescriptor gtaex = new ExpressionPropertyDescriptor(ID_GANTT_TASK_EXPRESSION, "Task Expression");
			gtaex.setDescription("Expression that provides the task value for the gantt dataset series");
			gtaex.setCategory(CATEGORY_GANTTSERIES);

			PropertyDescriptor gstex = new ExpressionPropertyDescriptor(ID_GANTT_SUBTASK_EXPRESSION, "Subtask Expression");
			gstex.setDescription("Expression that provides the subtask value for the gantt dataset series");
			gstex.setCategory(CATEGORY_GANTTSERIES);

			PropertyDescriptor gsex = new ExpressionPropertyDescriptor(ID_GANTT_START_EXPRESSION, "Start Date Expression");
			gsex.setDescription("Expression that provides the start date value for the gantt dataset series");
			gsex.setCategory(CATEGORY_GANTTSERIES);

			PropertyDescriptor geex = new ExpressionPropertyDescriptor(ID_GANTT_END_EXPRESSION, "End Date Expression");
			geex.setDescription("Expression that provides the end date value for the gantt dataset series");
			geex.setCategory(CATEGORY_GANTTSERIES);

			PropertyDescriptor gpex = new ExpressionPropertyDescriptor(ID_GANTT_PERCENT_EXPRESSION, "Percent Expression");
			gpex.setDescription("Expression that provides the percent value for the gantt dataset series");
			gpex.setCategory(CATEGORY_GANTTSERIES);

			// The gantt array holds the six gantt expression descriptors and the hyperlink
			// descriptors.
			ganttDescriptors = new IPropertyDescriptor[] {

			ggsex, gtaex, gstex, gsex, geex, gpex,

			hype, hyre, hyae, hype2, hyte, hytg,

			};
		}

		// The choice is made once per node and then kept. A type not among the six leaves
		// descriptors null, so this switch runs again on the next call.
		if (descriptors == null) {
			byte type = ((JRChartDataset) getParent().getModel()).getDatasetType();
			switch (type) {
			case JRChartDataset.CATEGORY_DATASET:
				descriptors = categoryDescriptors;
				break;
			case JRChartDataset.XY_DATASET:
				descriptors = xyDescriptors;
				break;
			case JRChartDataset.XYZ_DATASET:
				descriptors = xyzDescriptors;
				break;
			case JRChartDataset.TIMEPERIOD_DATASET:
				descriptors = timePeriodDescriptors;
				break;
			case JRChartDataset.TIMESERIES_DATASET:
				descriptors = timeSeriesDescriptors;
				break;
			case JRChartDataset.GANTT_DATASET:
				descriptors = ganttDescriptors;
				break;
			}

		}

		return descriptors;
	}

	/**
	 * Four target names in the order the combo lists them. Index i here corresponds to target byte
	 * i + 1 through the shift in getPropertyValue and setPropertyValue; for example, index 0 maps
	 * to byte 1 and index 3 to byte 4.
	 */
	private static String[] HYPERLINK_TARGET_NAMES = {

	"Self", "Blank", "Parent", "Top" };

	/**
	 * Shared by all nodes of this class and filled together by the first getPropertyDescriptors
	 * call; each node's descriptors field points at one of them.
	 */
	private static IPropertyDescriptor[] categoryDescriptors;
	private static IPropertyDescriptor[] xyDescriptors;
	private static IPropertyDescriptor[] xyzDescriptors;
	private static IPropertyDescriptor[] ganttDescriptors;
	private static IPropertyDescriptor[] timeSeriesDescriptors;
	private static IPropertyDescriptor[] timePeriodDescriptors;

	/**
	 * Each ID has three roles: it is the descriptor ID the property sheet passes back, the key
	 * matched in getPropertyValue and setPropertyValue, and the property name on change events.
	 * The ID strings all differ, so the order of the if chains does not affect which branch runs.
	 */
	private static String ID_CATEGORY_SERIES_EXPRESSION = "categorySeriesExpression";
	private static String ID_CATEGORY_CATEGORY_EXPRESSION = "categoryCategoryExpression";
	private static String ID_CATEGORY_VALUE_EXPRESSION = "categoryValueExpression";
	private static String ID_CATEGORY_LABEL_EXPRESSION = "categoryLabelExpression";

	private static String ID_XY_SERIES_EXPRESSION = "xySeriesExpression";
	private static String ID_XY_X_VALUE_EXPRESSION = "xyXValueExpression";
	private static String ID_XY_Y_VALUE_EXPRESSION = "xyYValueExpression";
	private static String ID_XY_LABEL_EXPRESSION = "xyLabelExpression";

	private static String ID_XYZ_SERIES_EXPRESSION = "xyzSeriesExpression";
	private static String ID_XYZ_X_VALUE_EXPRESSION = "xyzXValueExpression";
	private static String ID_XYZ_Y_VALUE_EXPRESSION = "xyzYValueExpression";
	private static String ID_XYZ_Z_VALUE_EXPRESSION = "xyzZValueExpression";

	private static String ID_TIMEPERIOD_SERIES_EXPRESSION = "timeperiodSeriesExpression";
	private static String ID_TIMEPERIOD_START_EXPRESSION = "timeperiodStartExpression";
	private static String ID_TIMEPERIOD_END_EXPRESSION = "timeperiodEndExpression";
	private static String ID_TIMEPERIOD_VALUE_EXPRESSION = "timeperiodValueExpression";
	private static String ID_TIMEPERIOD_LABEL_EXPRESSION = "timeperiodLabelExpression";

	private static String ID_TIMESERIES_SERIES_EXPRESSION = "timeseriesSeriesExpression";
	private static String ID_TIMESERIES_TIMEPERIOD_EXPRESSION = "timeseriesTimeperiodExpression";
	private static String ID_TIMESERIES_VALUE_EXPRESSION = "timeseriesValueExpression";
	private static String ID_TIMESERIES_LABEL_EXPRESSION = "timeseriesLabelExpression";

	private static String ID_GANTT_SERIES_EXPRESSION = "ganttSeriesExpression";
	private static String ID_GANTT_TASK_EXPRESSION = "ganttTaskExpression";
	private static String ID_GANTT_SUBTASK_EXPRESSION = "ganttSubtaskExpression";
	private static String ID_GANTT_START_EXPRESSION = "ganttStartExpression";
	private static String ID_GANTT_END_EXPRESSION = "ganttEndExpression";
	private static String ID_GANTT_PERCENT_EXPRESSION = "ganttPercentExpression";

	/**
	 * Turns a property ID into the value the property sheet shows. Expression IDs become text
	 * through PropertyValues.expressionText, the hyperlink type passes through nullToEmpty, and
	 * the target becomes a combo index. Only IDs from this node's own descriptor array are
	 * expected, because each typed getter casts the model to its series kind. Unlisted IDs go to
	 * the superclass.
	 */
	@Override
	public Object getPropertyValue(Object id) {
		if (ID_CATEGORY_SERIES_EXPRESSION.equals(id)) {
			return PropertyValues.expressionText(getCategorySeriesExpression());
		} else if (ID_CATEGORY_CATEGORY_EXPRESSION.equals(id)) {
			return PropertyValues.expressionText(getCategoryExpression());
		} else if (ID_CATEGORY_VALUE_EXPRESSION.equals(id)) {
			return PropertyValues.expressionText(getCategoryValueExpression());
		} else if (ID_CATEGORY_LABEL_EXPRESSION.equals(id)) {
			return PropertyValues.expressionText(getCategoryLabelExpression());
		} else if (ID_XY_SERIES_EXPRESSION.equals(id)) {
			return PropertyValues.expressionText(getXySeriesExpression());
		} else if (ID_XY_X_VALUE_EXPRESSION.equals(id)) {
			return PropertyValues.expressionText(getXyXValueExpression());
		} else if (ID_XY_Y_VALUE_EXPRESSION.equals(id)) {
			return PropertyValues.expressionText(getXyYValueExpression());
		} else if (ID_XY_LABEL_EXPRESSION.equals(id)) {
			return PropertyValues.expressionText(getXyLabelExpression());
		} else if (ID_XYZ_SERIES_EXPRESSION.equals(id)) {
			return PropertyValues.expressionText(getXyzSeriesExpression());
		} else if (ID_XYZ_X_VALUE_EXPRESSION.equals(id)) {
			return PropertyValues.expressionText(getXyzXValueExpression());
		} else if (ID_XYZ_Y_VALUE_EXPRESSION.equals(id)) {
			return PropertyValues.expressionText(getXyzYValueExpression());
		} else if (ID_XYZ_Z_VALUE_EXPRESSION.equals(id)) {
			return PropertyValues.expressionText(getXyzZValueExpression());
		} else if (ID_TIMEPERIOD_SERIES_EXPRESSION.equals(id)) {
			return PropertyValues.expressionText(getTimePeriodSeriesExpression());
		} else if (ID_TIMEPERIOD_START_EXPRESSION.equals(id)) {
			return PropertyValues.expressionText(getTimePeriodStartExpression());
		} else if (ID_TIMEPERIOD_END_EXPRESSION.equals(id)) {
			return PropertyValues.expressionText(getTimePeriodEndExpression());
		} else if (ID_TIMEPERIOD_VALUE_EXPRESSION.equals(id)) {
			return PropertyValues.expressionText(getTimePeriodValueExpression());
		} else if (ID_TIMEPERIOD_LABEL_EXPRESSION.equals(id)) {
			return PropertyValues.expressionText(getTimePeriodLabelExpression());
		} else if (ID_GANTT_SERIES_EXPRESSION.equals(id)) {
			return PropertyValues.expressionText(getGanttSeriesExpression());
		} else if (ID_GANTT_TASK_EXPRESSION.equals(id)) {
			return PropertyValues.expressionText(getGanttTaskExpression());
		} else if (ID_GANTT_SUBTASK_EXPRESSION.equals(id)) {
			return PropertyValues.expressionText(getGanttSubtaskExpression());
		} else if (ID_GANTT_START_EXPRESSION.equals(id)) {
			return PropertyValues.expressionText(getGanttStartExpression());
		} else if (ID_GANTT_END_EXPRESSION.equals(id)) {
			return PropertyValues.expressionText(getGanttEndExpression());
		} else if (ID_GANTT_PERCENT_EXPRESSION.equals(id)) {
			return PropertyValues.expressionText(getGanttPercentExpression());
		} else if (ID_TIMESERIES_SERIES_EXPRESSION.equals(id)) {
			return PropertyValues.expressionText(getTimeSeriesSeriesExpression());
		} else if (ID_TIMESERIES_TIMEPERIOD_EXPRESSION.equals(id)) {
			return PropertyValues.expressionText(getTimeSeriesTimePeriodExpression());
		} else if (ID_TIMESERIES_VALUE_EXPRESSION.equals(id)) {
			return PropertyValues.expressionText(getTimeSeriesValueExpression());
		} else if (ID_TIMESERIES_LABEL_EXPRESSION.equals(id)) {
			return PropertyValues.expressionText(getTimeSeriesLabelExpression());
		}
		else if (ID_HYPERLINK_TYPE.equals(id)) {
			// The sheet gets nullToEmpty's result instead of a raw null link type;
			// setPropertyValue sends edited text back through emptyToNull.
			return PropertyValues.nullToEmpty(getHyperlinkType());
		} else if (ID_HYPERLINK_REFERENCE_EXPRESSION.equals(id)) {
			return PropertyValues.expressionText(getHyperlinkReferenceExpression());
		} else if (ID_HYPERLINK_ANCHOR_EXPRESSION.equals(id)) {
			return PropertyValues.expressionText(getHyperlinkAnchorExpression());
		} else if (ID_HYPERLINK_PAGE_EXPRESSION.equals(id)) {
			return PropertyValues.expressionText(getHyperlinkPageExpression());
		} else if (ID_HYPERLINK_TOOLTIP_EXPRESSION.equals(id)) {
			return PropertyValues.expressionText(getHyperlinkTooltipExpression());
		} else if (ID_HYPERLINK_TARGET.equals(id)) {
			// Shifts the stored target byte down by one to make a combo index: target byte 1 shows
			// as index 0, the first entry in HYPERLINK_TARGET_NAMES.
			return new Integer(getHyperlinkTarget() - 1);
		}

		// IDs not matched above, such as those the superclass defines, are answered there.
		return super.getPropertyValue(id);
	}

	/**
	 * Writes an edited value into the model. Expression IDs take the edited text together with a
	 * class name, the hyperlink type is stored through emptyToNull, and the target index is
	 * shifted up by one. Each branch calls a setter that fires its own change event; unmatched IDs
	 * go to the superclass.
	 */
	@Override
	public void setPropertyValue(Object id, Object value) {
		// handle the requested property
		if (ID_CATEGORY_SERIES_EXPRESSION.equals(id)) {
			// The value is cast to String, the text from an expression descriptor. The class name
			// passed with it is Comparable for every series and category expression, Number for
			// numeric values, Date for dates, and String for labels and Gantt task names.
			JRExpression exp = PropertyValues.toExpression((String) value, Comparable.class.getName());
			setCategorySeriesExpression(exp);
		} else if (ID_CATEGORY_CATEGORY_EXPRESSION.equals(id)) {
			JRExpression exp = PropertyValues.toExpression((String) value, Comparable.class.getName());
			setCategoryExpression(exp);
		} else if (ID_CATEGORY_VALUE_EXPRESSION.equals(id)) {
			JRExpression exp = PropertyValues.toExpression((String) value, Number.class.getName());
			setCategoryValueExpression(exp);
		} else if (ID_CATEGORY_LABEL_EXPRESSION.equals(id)) {
			JRExpression exp = PropertyValues.toExpression((String) value, String.class.getName());
			setCategoryLabelExpression(exp);
		} else if (ID_XY_SERIES_EXPRESSION.equals(id)) {
			JRExpression exp = PropertyValues.toExpression((String) value, Comparable.class.getName());
			setXySeriesExpression(exp);
		} else if (ID_XY_X_VALUE_EXPRESSION.equals(id)) {
			JRExpression exp = PropertyValues.toExpression((String) value, Number.class.getName());
			setXyXValueExpression(exp);
		} else if (ID_XY_Y_VALUE_EXPRESSION.equals(id)) {
			JRExpression exp = PropertyValues.toExpression((String) value, Number.class.getName());
			setXyYValueExpression(exp);
		} else if (ID_XY_LABEL_EXPRESSION.equals(id)) {
			JRExpression exp = PropertyValues.toExpression((String) value, String.class.getName());
			setXyLabelExpression(exp);
		} else if (ID_XYZ_SERIES_EXPRESSION.equals(id)) {
			JRExpression exp = PropertyValues.toExpression((String) value, Comparable.class.getName());
			setXyzSeriesExpression(exp);
		} else if (ID_XYZ_X_VALUE_EXPRESSION.equals(id)) {
			JRExpression exp = PropertyValues.toExpression((String) value, Number.class.getName());
			setXyzXValueExpression(exp);
		} else if (ID_XYZ_Y_VALUE_EXPRESSION.equals(id)) {
			JRExpression exp = PropertyValues.toExpression((String) value, Number.class.getName());
			setXyzYValueExpression(exp);
		} else if (ID_XYZ_Z_VALUE_EXPRESSION.equals(id)) {
			JRExpression exp = PropertyValues.toExpression((String) value, Number.class.getName());
			setXyzZValueExpression(exp);
		} else if (ID_TIMEPERIOD_SERIES_EXPRESSION.equals(id)) {
			JRExpression exp = PropertyValues.toExpression((String) value, Comparable.class.getName());
			setTimePeriodSeriesExpression(exp);
		} else if (ID_TIMEPERIOD_START_EXPRESSION.equals(id)) {
			// Start and end dates, the time series period and the Gantt dates are all given the
			// Date class name.
			JRExpression exp = PropertyValues.toExpression((String) value, Date.class.getName());
			setTimePeriodStartExpression(exp);
		} else if (ID_TIMEPERIOD_END_EXPRESSION.equals(id)) {
			JRExpression exp = PropertyValues.toExpression((String) value, Date.class.getName());
			setTimePeriodEndExpression(exp);
		} else if (ID_TIMEPERIOD_VALUE_EXPRESSION.equals(id)) {
			JRExpression exp = PropertyValues.toExpression((String) value, Number.class.getName());
			setTimePeriodValueExpression(exp);
		} else if (ID_TIMEPERIOD_LABEL_EXPRESSION.equals(id)) {
			JRExpression exp = PropertyValues.toExpression((String) value, String.class.getName());
			setTimePeriodLabelExpression(exp);
		} else if (ID_GANTT_SERIES_EXPRESSION.equals(id)) {
			JRExpression exp = PropertyValues.toExpression((String) value, Comparable.class.getName());
			setGanttSeriesExpression(exp);
		} else if (ID_GANTT_TASK_EXPRESSION.equals(id)) {
			JRExpression exp = PropertyValues.toExpression((String) value, String.class.getName());
			setGanttTaskExpression(exp);
		} else if (ID_GANTT_SUBTASK_EXPRESSION.equals(id)) {
			JRExpression exp = PropertyValues.toExpression((String) value, String.class.getName());
			setGanttSubtaskExpression(exp);
		} else if (ID_GANTT_START_EXPRESSION.equals(id)) {
			JRExpression exp = PropertyValues.toExpression((String) value, Date.class.getName());
			setGanttStartExpression(exp);
		} else if (ID_GANTT_END_EXPRESSION.equals(id)) {
			JRExpression exp = PropertyValues.toExpression((String) value, Date.class.getName());
			setGanttEndExpression(exp);
		} else if (ID_GANTT_PERCENT_EXPRESSION.equals(id)) {
			JRExpression exp = PropertyValues.toExpression((String) value, Number.class.getName());
			setGanttPercentExpression(exp);
		} else if (ID_TIMESERIES_SERIES_EXPRESSION.equals(id)) {
			JRExpression exp = PropertyValues.toExpression((String) value, Comparable.class.getName());
			setTimeSeriesSeriesExpression(exp);
		} else if (ID_TIMESERIES_TIMEPERIOD_EXPRESSION.equals(id)) {
			JRExpression exp = PropertyValues.toExpression((String) value, Date.class.getName());
			setTimeSeriesTimePeriodExpression(exp);
		} else if (ID_TIMESERIES_VALUE_EXPRESSION.equals(id)) {
			JRExpression exp = PropertyValues.toExpression((String) value, Number.class.getName());
			setTimeSeriesValueExpression(exp);
		} else if (ID_TIMESERIES_LABEL_EXPRESSION.equals(id)) {
			JRExpression exp = PropertyValues.toExpression((String) value, String.class.getName());
			setTimeSeriesLabelExpression(exp);
		}
		else if (ID_HYPERLINK_TYPE.equals(id)) {
			String s = PropertyValues.emptyToNull((String) value);
			setHyperlinkType(s);
		} else if (ID_HYPERLINK_REFERENCE_EXPRESSION.equals(id)) {
			JRExpression exp = PropertyValues.toExpression((String) value, String.class.getName());
			setHyperlinkReferenceExpression(exp);
		} else if (ID_HYPERLINK_ANCHOR_EXPRESSION.equals(id)) {
			JRExpression exp = PropertyValues.toExpression((String) value, String.class.getName());
			setHyperlinkAnchorExpression(exp);
		} else if (ID_HYPERLINK_PAGE_EXPRESSION.equals(id)) {
			// The page expression is the only hyperlink expression given Integer; the reference,
			// anchor and tooltip expressions take String.
			JRExpression exp = PropertyValues.toExpression((String) value, Integer.class.getName());
			setHyperlinkPageExpression(exp);
		} else if (ID_HYPERLINK_TOOLTIP_EXPRESSION.equals(id)) {
			JRExpression exp = PropertyValues.toExpression((String) value, String.class.getName());
			setHyperlinkTooltipExpression(exp);
		} else if (ID_HYPERLINK_TARGET.equals(id)) {
			// Reverses the shift in getPropertyValue: combo index 2 becomes target byte 3. The
			// value must be an Integer, which is what the combo editor supplies.
			byte index = (byte) (((Integer) value).intValue() + 1);
			setHyperlinkTarget(index);
		}

		else {
			// Anything not handled above, including IDs the superclass defines, is left to the
			// superclass.
			super.setPropertyValue(id, value);
		}
	}

	/**
	 * Each setter below follows one pattern: read the previous value through the matching getter,
	 * store the new expression on the design series, then fire a change named by the property ID
	 * with the old and new values. The read has to come first, because after the store the getter
	 * would return the new value.
	 */
	private void setCategorySeriesExpression(JRExpression exp) {
		JRExpression prevExp = getCategorySeriesExpression();
		((JRDesignCategorySeries) getModel()).setSeriesExpression(exp);
		propertyChangeSupport.firePropertyChange(ID_CATEGORY_SERIES_EXPRESSION, prevExp, exp);
	}

	/**
	 * Getters cast to the read-only series interface, while setters cast to the design class. A
	 * model that implements only the interface can be read here but not written.
	 */
	private JRExpression getCategorySeriesExpression() {
		return ((JRCategorySeries) getModel()).getSeriesExpression();
	}

	private void setCategoryExpression(JRExpression exp) {
		JRExpression prevExp = getCategoryExpression();
		((JRDesignCategorySeries) getModel()).setCategoryExpression(exp);
		propertyChangeSupport.firePropertyChange(ID_CATEGORY_CATEGORY_EXPRESSION, prevExp, exp);
	}

	private JRExpression getCategoryExpression() {
		return ((JRCategorySeries) getModel()).getCategoryExpression();
	}

	private void setCategoryValueExpression(JRExpression exp) {
		JRExpression prevExp = getCategoryValueExpression();
		((JRDesignCategorySeries) getModel()).setValueExpression(exp);
		propertyChangeSupport.firePropertyChange(ID_CATEGORY_VALUE_EXPRESSION, prevExp, exp);
	}

	private JRExpression getCategoryValueExpression() {
		return ((JRCategorySeries) getModel()).getValueExpression();
	}

	private void setCategoryLabelExpression(JRExpression exp) {
		JRExpression prevExp = getCategoryLabelExpression();
		((JRDesignCategorySeries) getModel()).setLabelExpression(exp);
		propertyChangeSupport.firePropertyChange(ID_CATEGORY_LABEL_EXPRESSION, prevExp, exp);
	}

	private JRExpression getCategoryLabelExpression() {
		return ((JRCategorySeries) getModel()).getLabelExpression();
	}

	/**
	 * XY setters use the same pattern, so the model must be a JRDesignXySeries for any XY edit to
	 * succeed.
	 */
	private void setXySeriesExpression(JRExpression exp) {
		JRExpression prevExp = getXySeriesExpression();
		((JRDesignXySeries) getModel()).setSeriesExpression(exp);
		propertyChangeSupport.firePropertyChange(ID_XY_SERIES_EXPRESSION, prevExp, exp);
	}

	private JRExpression getXySeriesExpression() {
		return ((JRXySeries) getModel()).getSeriesExpression();
	}

	private void setXyXValueExpression(JRExpression exp) {
		JRExpression prevExp = getXyXValueExpression();
		((JRDesignXySeries) getModel()).setXValueExpression(exp);
		propertyChangeSupport.firePropertyChange(ID_XY_X_VALUE_EXPRESSION, prevExp, exp);
	}

	private JRExpression getXyXValueExpression() {
		return ((JRXySeries) getModel()).getXValueExpression();
	}

	private void setXyYValueExpression(JRExpression exp) {
		JRExpression prevExp = getXyYValueExpression();
		((JRDesignXySeries) getModel()).setYValueExpression(exp);
		propertyChangeSupport.firePropertyChange(ID_XY_Y_VALUE_EXPRESSION, prevExp, exp);
	}

	private JRExpression getXyYValueExpression() {
		return ((JRXySeries) getModel()).getYValueExpression();
	}

	private void setXyLabelExpression(JRExpression exp) {
		JRExpression prevExp = getXyLabelExpression();
		((JRDesignXySeries) getModel()).setLabelExpression(exp);
		propertyChangeSupport.firePropertyChange(ID_XY_LABEL_EXPRESSION, prevExp, exp);
	}

	private JRExpression getXyLabelExpression() {
		return ((JRXySeries) getModel()).getLabelExpression();
	}

	/**
	 * XYZ setters cast to JRDesignXyzSeries; the XYZ kind has no label expression, so only these
	 * four exist for it.
	 */
	private void setXyzSeriesExpression(JRExpression exp) {
		JRExpression prevExp = getXyzSeriesExpression();
		((JRDesignXyzSeries) getModel()).setSeriesExpression(exp);
		propertyChangeSupport.firePropertyChange(ID_XYZ_SERIES_EXPRESSION, prevExp, exp);
	}

	private JRExpression getXyzSeriesExpression() {
		return ((JRXyzSeries) getModel()).getSeriesExpression();
	}

	private void setXyzXValueExpression(JRExpression exp) {
		JRExpression prevExp = getXyzXValueExpression();
		((JRDesignXyzSeries) getModel()).setXValueExpression(exp);
		propertyChangeSupport.firePropertyChange(ID_XYZ_X_VALUE_EXPRESSION, prevExp, exp);
	}

	private JRExpression getXyzXValueExpression() {
		return ((JRXyzSeries) getModel()).getXValueExpression();
	}

	private void setXyzYValueExpression(JRExpression exp) {
		JRExpression prevExp = getXyzYValueExpression();
		((JRDesignXyzSeries) getModel()).setYValueExpression(exp);
		propertyChangeSupport.firePropertyChange(ID_XYZ_Y_VALUE_EXPRESSION, prevExp, exp);
	}

	private JRExpression getXyzYValueExpression() {
		return ((JRXyzSeries) getModel()).getYValueExpression();
	}

	/**
	 * The Z value exists only on XYZ series. It is the fourth expression checked in validate for
	 * that kind, and setPropertyValue gives it the Number class.
	 */
	private void setXyzZValueExpression(JRExpression exp) {
		JRExpression prevExp = getXyzZValueExpression();
		((JRDesignXyzSeries) getModel()).setZValueExpression(exp);
		propertyChangeSupport.firePropertyChange(ID_XYZ_Z_VALUE_EXPRESSION, prevExp, exp);
	}

	private JRExpression getXyzZValueExpression() {
		return ((JRXyzSeries) getModel()).getZValueExpression();
	}

	private void setTimePeriodSeriesExpression(JRExpression exp) {
		JRExpression prevExp = getTimePeriodSeriesExpression();
		((JRDesignTimePeriodSeries) getModel()).setSeriesExpression(exp);
		propertyChangeSupport.firePropertyChange(ID_TIMEPERIOD_SERIES_EXPRESSION, prevExp, exp);
	}

	private JRExpression getTimePeriodSeriesExpression() {
		return ((JRTimePeriodSeries) getModel()).getSeriesExpression();
	}

	/**
	 * Time-period series carry separate start and end date expressions, each fired under its own
	 * ID so a listener can tell them apart.
	 */
	private void setTimePeriodStartExpression(JRExpression exp) {
		JRExpression prevExp = getTimePeriodStartExpression();
		((JRDesignTimePeriodSeries) getModel()).setStartDateExpression(exp);
		propertyChangeSupport.firePropertyChange(ID_TIMEPERIOD_START_EXPRESSION, prevExp, exp);
	}

	private JRExpression getTimePeriodStartExpression() {
		return ((JRTimePeriodSeries) getModel()).getStartDateExpression();
	}

	private void setTimePeriodEndExpression(JRExpression exp) {
		JRExpression prevExp = getTimePeriodEndExpression();
		((JRDesignTimePeriodSeries) getModel()).setEndDateExpression(exp);
		propertyChangeSupport.firePropertyChange(ID_TIMEPERIOD_END_EXPRESSION, prevExp, exp);
	}

	private JRExpression getTimePeriodEndExpression() {
		return ((JRTimePeriodSeries) getModel()).getEndDateExpression();
	}

	private void setTimePeriodValueExpression(JRExpression exp) {
		JRExpression prevExp = getTimePeriodValueExpression();
		((JRDesignTimePeriodSeries) getModel()).setValueExpression(exp);
		propertyChangeSupport.firePropertyChange(ID_TIMEPERIOD_VALUE_EXPRESSION, prevExp, exp);
	}

	private JRExpression getTimePeriodValueExpression() {
		return ((JRTimePeriodSeries) getModel()).getValueExpression();
	}

	private void setTimePeriodLabelExpression(JRExpression exp) {
		JRExpression prevExp = getTimePeriodLabelExpression();
		((JRDesignTimePeriodSeries) getModel()).setLabelExpression(exp);
		propertyChangeSupport.firePropertyChange(ID_TIMEPERIOD_LABEL_EXPRESSION, prevExp, exp);
	}

	private JRExpression getTimePeriodLabelExpression() {
		return ((JRTimePeriodSeries) getModel()).getLabelExpression();
	}

	/**
	 * Time series setters cast to JRDesignTimeSeries; the period expression below is stored
	 * through setTimePeriodExpression.
	 */
	private void setTimeSeriesSeriesExpression(JRExpression exp) {
		JRExpression prevExp = getTimeSeriesSeriesExpression();
		((JRDesignTimeSeries) getModel()).setSeriesExpression(exp);
		propertyChangeSupport.firePropertyChange(ID_TIMESERIES_SERIES_EXPRESSION, prevExp, exp);
	}

	private JRExpression getTimeSeriesSeriesExpression() {
		return ((JRTimeSeries) getModel()).getSeriesExpression();
	}

	private void setTimeSeriesTimePeriodExpression(JRExpression exp) {
		JRExpression prevExp = getTimeSeriesTimePeriodExpression();
		((JRDesignTimeSeries) getModel()).setTimePeriodExpression(exp);
		propertyChangeSupport.firePropertyChange(ID_TIMESERIES_TIMEPERIOD_EXPRESSION, prevExp, exp);
	}

	private JRExpression getTimeSeriesTimePeriodExpression() {
		return ((JRTimeSeries) getModel()).getTimePeriodExpression();
	}

	private void setTimeSeriesValueExpression(JRExpression exp) {
		JRExpression prevExp = getTimeSeriesValueExpression();
		((JRDesignTimeSeries) getModel()).setValueExpression(exp);
		propertyChangeSupport.firePropertyChange(ID_TIMESERIES_VALUE_EXPRESSION, prevExp, exp);
	}

	private JRExpression getTimeSeriesValueExpression() {
		return ((JRTimeSeries) getModel()).getValueExpression();
	}

	private void setTimeSeriesLabelExpression(JRExpression exp) {
		JRExpression prevExp = getTimeSeriesLabelExpression();
		((JRDesignTimeSeries) getModel()).setLabelExpression(exp);
		propertyChangeSupport.firePropertyChange(ID_TIMESERIES_LABEL_EXPRESSION, prevExp, exp);
	}

	private JRExpression getTimeSeriesLabelExpression() {
		return ((JRTimeSeries) getModel()).getLabelExpression();
	}

	/**
	 * Gantt setters cast to JRDesignGanttSeries and cover six expressions, the most of any series
	 * kind here.
	 */
	private void setGanttSeriesExpression(JRExpression exp) {
		JRExpression prevExp = getGanttSeriesExpression();
		((JRDesignGanttSeries) getModel()).setSeriesExpression(exp);
		propertyChangeSupport.firePropertyChange(ID_GANTT_SERIES_EXPRESSION, prevExp, exp);
	}

	private JRExpression getGanttSeriesExpression() {
		return ((JRGanttSeries) getModel()).getSeriesExpression();
	}

	/**
	 * Task and subtask expressions are stored separately, and both are given the String class when
	 * set from the property sheet.
	 */
	private void setGanttTaskExpression(JRExpression exp) {
		JRExpression prevExp = getGanttTaskExpression();
		((JRDesignGanttSeries) getModel()).setTaskExpression(exp);
		propertyChangeSupport.firePropertyChange(ID_GANTT_TASK_EXPRESSION, prevExp, exp);
	}

	private JRExpression getGanttTaskExpression() {
		return ((JRGanttSeries) getModel()).getTaskExpression();
	}

	private void setGanttSubtaskExpression(JRExpression exp) {
		JRExpression prevExp = getGanttSubtaskExpression();
		((JRDesignGanttSeries) getModel()).setSubtaskExpression(exp);
		propertyChangeSupport.firePropertyChange(ID_GANTT_SUBTASK_EXPRESSION, prevExp, exp);
	}

	private JRExpression getGanttSubtaskExpression() {
		return ((JRGanttSeries) getModel()).getSubtaskExpression();
	}

	private void setGanttStartExpression(JRExpression exp) {
		JRExpression prevExp = getGanttStartExpression();
		((JRDesignGanttSeries) getModel()).setStartDateExpression(exp);
		propertyChangeSupport.firePropertyChange(ID_GANTT_START_EXPRESSION, prevExp, exp);
	}

	private JRExpression getGanttStartExpression() {
		return ((JRGanttSeries) getModel()).getStartDateExpression();
	}

	private void setGanttEndExpression(JRExpression exp) {
		JRExpression prevExp = getGanttEndExpression();
		((JRDesignGanttSeries) getModel()).setEndDateExpression(exp);
		propertyChangeSupport.firePropertyChange(ID_GANTT_END_EXPRESSION, prevExp, exp);
	}

	private JRExpression getGanttEndExpression() {
		return ((JRGanttSeries) getModel()).getEndDateExpression();
	}

	/**
	 * Percent is the last of the six Gantt expressions and is given the Number class when set from
	 * the property sheet.
	 */
	private void setGanttPercentExpression(JRExpression exp) {
		JRExpression prevExp = getGanttPercentExpression();
		((JRDesignGanttSeries) getModel()).setPercentExpression(exp);
		propertyChangeSupport.firePropertyChange(ID_GANTT_PERCENT_EXPRESSION, prevExp, exp);
	}

	private JRExpression getGanttPercentExpression() {
		return ((JRGanttSeries) getModel()).getPercentExpression();
	}

	// ------------------------------------------------------------------------
	//
	// A DatasetSeries node is not a container.
	//
	// ------------------------------------------------------------------------

	public final boolean isContainer() {
		return false;
	}

	// -------------------------------
	// item hyperlink
	// -------------------------------

	private JRHyperlink itemHyperlink;

	/**
	 * Casts the cached hyperlink to its design class so the setters can change it. A hyperlink
	 * read from the series must be a JRDesignHyperlink for this cast to hold; one created by
	 * getItemHyperlink always is.
	 */
	private JRDesignHyperlink getDesignHyperlink() {
		return (JRDesignHyperlink) getItemHyperlink();
	}

	/**
	 * Fetches the item hyperlink once and caches it in itemHyperlink, and later calls return that
	 * same object, so all edits through the hyperlink setters accumulate on one instance. When the
	 * series has no hyperlink, a new empty JRDesignHyperlink is made, and the series does not hold
	 * it until applyItemHyperlink stores it.
	 */
	private JRHyperlink getItemHyperlink() {
		if (itemHyperlink != null) {
			return itemHyperlink;
		}

		JRHyperlink result = null;
		// Chooses by the model's series interface rather than by the parent dataset type, so this
		// path works without a parent. A model of none of the six kinds throws
		// IllegalStateException.
		if (getModel() instanceof JRCategorySeries) {
			result = ((JRCategorySeries) getModel()).getItemHyperlink();
		} else if (getModel() instanceof JRTimePeriodSeries) {
			result = ((JRTimePeriodSeries) getModel()).getItemHyperlink();
		} else if (getModel() instanceof JRXySeries) {
			result = ((JRXySeries) getModel()).getItemHyperlink();
		} else if (getModel() instanceof JRXyzSeries) {
			result = ((JRXyzSeries) getModel()).getItemHyperlink();
		} else if (getModel() instanceof JRTimeSeries) {
			result = ((JRTimeSeries) getModel()).getItemHyperlink();
		} else if (getModel() instanceof JRGanttSeries) {
			result = ((JRGanttSeries) getModel()).getItemHyperlink();
		} else {
			throw new IllegalStateException();
		}
		if (result == null) {
			result = new JRDesignHyperlink();

		}

		// Cached even when freshly created, so repeated reads return the same empty link instead
		// of a new one each time.
		itemHyperlink = result;
		return itemHyperlink;
	}

	/**
	 * Writes the cached hyperlink back into the series. If getItemHyperlink was never called,
	 * there is nothing to apply and the series keeps whatever hyperlink it had. A cached link with
	 * no settings is stored as null, so an untouched or cleared hyperlink leaves the series
	 * without one.
	 */
	public final void applyItemHyperlink() {
		if (itemHyperlink == null) {
			return;
		}

		JRHyperlink result = itemHyperlink;
		// Example: a link whose target was only set back to HYPERLINK_TARGET_SELF still counts as
		// empty and is stored as null, while setting a tooltip expression makes it non-empty and
		// it is stored as it is.
		if (isEmptyHyperlink(result)) {
			result = null;
		}

		// Tests the kinds in the same order as getItemHyperlink, but the setter needs the design
		// class, so the model must be a design series of its kind.
		if (getModel() instanceof JRCategorySeries) {
			((JRDesignCategorySeries) getModel()).setItemHyperlink(result);
		} else if (getModel() instanceof JRTimePeriodSeries) {
			((JRDesignTimePeriodSeries) getModel()).setItemHyperlink(result);
		} else if (getModel() instanceof JRXySeries) {
			((JRDesignXySeries) getModel()).setItemHyperlink(result);
		} else if (getModel() instanceof JRXyzSeries) {
			((JRDesignXyzSeries) getModel()).setItemHyperlink(result);
		} else if (getModel() instanceof JRTimeSeries) {
			((JRDesignTimeSeries) getModel()).setItemHyperlink(result);
		} else if (getModel() instanceof JRGanttSeries) {
			((JRDesignGanttSeries) getModel()).setItemHyperlink(result);
		} else {
			throw new IllegalStateException();
		}
	}

	/**
	 * Treats a link as empty only when every field is at its blank state: no link type, target
	 * HYPERLINK_TARGET_SELF, no anchor, page, reference or tooltip expression, and a parameter
	 * array that is null or has length zero. The link must not be null; applyItemHyperlink only
	 * passes its non-null cached link.
	 */
	private static boolean isEmptyHyperlink(JRHyperlink link) {
		if (link.getLinkType() == null && link.getHyperlinkTarget() == JRHyperlink.HYPERLINK_TARGET_SELF
				&& link.getHyperlinkAnchorExpression() == null && link.getHyperlinkPageExpression() == null
				&& link.getHyperlinkReferenceExpression() == null && link.getHyperlinkTooltipExpression() == null && (link
				.getHyperlinkParameters() == null || link.getHyperlinkParameters().length == 0)) {

			return true;
		}
		return false;
	}

	/**
	 * Hyperlink property IDs are matched in getPropertyValue and setPropertyValue and used as
	 * change-event names, the same way as the series expression IDs.
	 */
	private static String ID_HYPERLINK_TYPE = "hyperlinkType";
	private static String ID_HYPERLINK_REFERENCE_EXPRESSION = "hyperlinkReferenceExpression";
	private static String ID_HYPERLINK_ANCHOR_EXPRESSION = "hyperlinkAnchorExpression";
	private static String ID_HYPERLINK_PAGE_EXPRESSION = "hyperlinkPageExpression";
	private static String ID_HYPERLINK_TOOLTIP_EXPRESSION = "hyperlinkTooltipExpression";
	private static String ID_HYPERLINK_TARGET = "hyperlinkTarget";

	/**
	 * Hyperlink setters read the old value through getItemHyperlink, change the cached object
	 * through getDesignHyperlink and fire a change. When the cached link was freshly created, the
	 * series sees the change only after applyItemHyperlink.
	 */
	private void setHyperlinkType(String type) {
		String prevType = getHyperlinkType();
		getDesignHyperlink().setLinkType(type);
		propertyChangeSupport.firePropertyChange(ID_HYPERLINK_TYPE, prevType, type);
	}

	private String getHyperlinkType() {
		return getItemHyperlink().getLinkType();
	}

	private void setHyperlinkReferenceExpression(JRExpression exp) {
		JRExpression prevExp = getHyperlinkReferenceExpression();
		getDesignHyperlink().setHyperlinkReferenceExpression(exp);
		propertyChangeSupport.firePropertyChange(ID_HYPERLINK_REFERENCE_EXPRESSION, prevExp, exp);
	}

	private JRExpression getHyperlinkReferenceExpression() {
		return getItemHyperlink().getHyperlinkReferenceExpression();
	}

	private void setHyperlinkAnchorExpression(JRExpression exp) {
		JRExpression prevExp = getHyperlinkAnchorExpression();
		getDesignHyperlink().setHyperlinkAnchorExpression(exp);
		propertyChangeSupport.firePropertyChange(ID_HYPERLINK_ANCHOR_EXPRESSION, prevExp, exp);
	}

	private JRExpression getHyperlinkAnchorExpression() {
		return getItemHyperlink().getHyperlinkAnchorExpression();
	}

	private void setHyperlinkPageExpression(JRExpression exp) {
		JRExpression prevExp = getHyperlinkPageExpression();
		getDesignHyperlink().setHyperlinkPageExpression(exp);
		propertyChangeSupport.firePropertyChange(ID_HYPERLINK_PAGE_EXPRESSION, prevExp, exp);
	}

	private JRExpression getHyperlinkPageExpression() {
		return getItemHyperlink().getHyperlinkPageExpression();
	}

	private void setHyperlinkTooltipExpression(JRExpression exp) {
		JRExpression prevExp = getHyperlinkTooltipExpression();
		getDesignHyperlink().setHyperlinkTooltipExpression(exp);
		propertyChangeSupport.firePropertyChange(ID_HYPERLINK_TOOLTIP_EXPRESSION, prevExp, exp);
	}

	private JRExpression getHyperlinkTooltipExpression() {
		return getItemHyperlink().getHyperlinkTooltipExpression();
	}

	/**
	 * Stores the target as the library's byte value, not as a combo index; setPropertyValue has
	 * already added one to the index before calling.
	 */
	private void setHyperlinkTarget(byte target) {
		byte prevTarget = getHyperlinkTarget();
		getDesignHyperlink().setHyperlinkTarget(target);
		propertyChangeSupport.firePropertyChange(ID_HYPERLINK_TARGET, prevTarget, target);
	}

	/**
	 * Reads through getItemHyperlink, so a node whose series has no link reports the target held
	 * by the fresh JRDesignHyperlink created there.
	 */
	private byte getHyperlinkTarget() {
		return getItemHyperlink().getHyperlinkTarget();
	}
}
