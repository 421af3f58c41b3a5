/*
 * Presents a chart's JasperReports dataset as a node in the designer's tree and property sheet.
 * The node's model is the chart's dataset, and the children are series nodes built from that
 * dataset's series array. Insert and remove calls edit the node list and the model's series list
 * together so the two stay in the same order, and each edit fires a "children" change. Property
 * ids are matched in getPropertyValue and setPropertyValue and turned into model calls. Combo
 * indexes are shifted by one to and from the model's byte codes, and expression text is turned
 * into JRExpressions of a fixed value class. Hyperlink edits go to one cached hyperlink object
 * that commit writes back to the pie or high-low dataset, and validate reports group, expression
 * and dataset-run problems to an ErrorCollector.
 */
package com.elsanex.designer;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.charts.JRCategoryDataset;
import net.sf.jasperreports.charts.JRCategorySeries;
import net.sf.jasperreports.charts.JRGanttDataset;
import net.sf.jasperreports.charts.JRGanttSeries;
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
import net.sf.jasperreports.charts.design.JRDesignGanttDataset;
import net.sf.jasperreports.charts.design.JRDesignGanttSeries;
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
import net.sf.jasperreports.engine.JRDataSource;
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
import org.jfree.data.time.Day;
import org.jfree.data.time.Hour;
import org.jfree.data.time.Millisecond;
import org.jfree.data.time.Minute;
import org.jfree.data.time.Month;
import org.jfree.data.time.Quarter;
import org.jfree.data.time.Second;
import org.jfree.data.time.Week;
import org.jfree.data.time.Year;

/**
 * Every getModel() cast in the class targets the chart's dataset, never the chart itself, so the
 * cast used depends on getDatasetType() at the moment of the call.
 */
public class ChartContext extends DesignTreeNode
{
	/**
	 * Per-instance namer that supplies the series names for this dataset's child nodes, used by
	 * createChildren, insertChild and replaceChild; the names are not read from the series models.
	 */
	private NameGenerator seriesNamer = new NameGenerator("Series_");
	
	/**
	 * Passes the chart's dataset up as this node's model, so every getModel() cast below targets a
	 * JRChartDataset subtype. Instance field initializers run after the super call and before
	 * loadChildren, so seriesNamer is already set when loadChildren runs.
	 */
	public ChartContext(ChartElement owner)
	{
		super(owner, ((JRChart)owner.getModel()).getDataset());
		loadChildren();
	}
	
	private NameGenerator getSeriesNamer()
	{
		return seriesNamer;
	}

	/**
	 * Fixed identifiers for this node kind; they stay the same whatever the dataset type is.
	 */
	public final String getTypeKey()
	{
		return "DATASET";
	}
	
	public final int getTypeCode()
	{
		return 25;
	}

	/**
	 * The tree label and the type name are both the dataset type name, so a pie dataset and a
	 * category dataset under the same chart kind show different labels.
	 */
	@Override
	public final String getName2()
	{
		return getDatasetTypeName();
	}
	
	public final String getTypeName()
	{
		return getDatasetTypeName();
	}

	/**
	 * Dataset type codes start at 1, so the code minus one indexes ChartElement.datasetTypeNames;
	 * for example, code 2 reads element 1, and " Dataset" is appended. The array must hold one
	 * entry per type code, in code order.
	 */
	public final String getDatasetTypeName()
	{
		return ChartElement.datasetTypeNames[((JRChartDataset)getModel()).getDatasetType() - 1] + " Dataset";
	}
	
	/**
	 * Visits this node first and goes down to the series children only when the visitor returns
	 * true, so a visitor can prune the whole dataset subtree by returning false here.
	 */
	public final void accept(DesignVisitor visitor)
	{
		if (visitor.visit(this))
		{
			List children = getChildren();
			for (int i = 0; i < children.size(); i++)
			{
				((DesignNode)children.get(i)).accept(visitor);
			}
		}
	}
	
	// dataset types with series: 2 category, 3 xy, 4 xyz, 5 time period, 6 time series, 9 gantt
	@Override
	protected final List createChildren()
	{
		// Stays null for dataset types that have no series (pie, high-low, value), which then get
		// an empty child list.
		Object[] series = null;
		switch (((JRChartDataset)getModel()).getDatasetType())
		{
			case JRChartDataset.CATEGORY_DATASET: series = ((JRCategoryDataset)getModel()).getSeries(); break;
			case JRChartDataset.XY_DATASET: series = ((JRXyDataset)getModel()).getSeries(); break;
			case JRChartDataset.XYZ_DATASET: series = ((JRXyzDataset)getModel()).getSeries(); break;
			case JRChartDataset.TIMEPERIOD_DATASET: series = ((JRTimePeriodDataset)getModel()).getSeries(); break;
			case JRChartDataset.TIMESERIES_DATASET: series = ((JRTimeSeriesDataset)getModel()).getSeries(); break;
			case JRChartDataset.GANTT_DATASET: series = ((JRGanttDataset)getModel()).getSeries(); break;
		}
		// Children are built in the model's series order, one DatasetSeriesNode per series.
		// insertChild, removeChild and indexOfChild rely on this index alignment between the node
		// list and the model list.
		if (series != null)
		{
			ArrayList children = new ArrayList();
			DatasetSeriesNode child;
			for (int i = 0; i < series.length; i++)
			{
				child = new DatasetSeriesNode(this, series[i]);
				// The name comes from the namer, not from the series model, so it depends only on
				// creation order within this node: the first series gets the namer's first name,
				// the second its next, and so on.
				child.setSeriesName(seriesNamer.nextName());
				children.add(child);
			}
			return children;
		}
		else return new ArrayList();
	}
	
	/**
	 * Accepts only a series node whose model matches the dataset's series class; for example, an
	 * XY series node is refused by a category dataset. Every other node kind, and every series
	 * under a pie, high-low or value dataset, is refused. insertChild's casts assume the caller
	 * checked this first.
	 */
	@Override
	public final boolean acceptsChild(DesignNode node)
	{
		if (!(node instanceof DatasetSeriesNode)) return false;
		Object model = node.getModel();
		switch (((JRChartDataset)getModel()).getDatasetType())
		{
			case JRChartDataset.CATEGORY_DATASET: return model instanceof JRCategorySeries;
			case JRChartDataset.XY_DATASET: return model instanceof JRXySeries;
			case JRChartDataset.XYZ_DATASET: return model instanceof JRXyzSeries;
			case JRChartDataset.TIMEPERIOD_DATASET: return model instanceof JRTimePeriodSeries;
			case JRChartDataset.TIMESERIES_DATASET: return model instanceof JRTimeSeries;
			case JRChartDataset.GANTT_DATASET: return model instanceof JRGanttSeries;
			default: return false;
		}
	}
	
	/**
	 * Callers must pass a DatasetSeriesNode whose model is the design series class matching this
	 * dataset type, and an offset from 0 to the current child count; otherwise a cast or the list
	 * insert throws.
	 */
	@Override
	public final void insertChild(int offset, DesignNode child)
	{
		// The parent is set before any other step, so the child is already attached to this node
		// while the name and the model are updated.
		child.setParent(this);
		// A child that already carries a name keeps it, which is how replaceChild's derived name
		// survives; only unnamed children draw the namer's next name.
		if (child.getName2() == null) ((DatasetSeriesNode)child).setSeriesName(seriesNamer.nextName());
		switch (((JRChartDataset)getModel()).getDatasetType())
		{
			case JRChartDataset.CATEGORY_DATASET:
			{
				// Each case inserts the series at the same offset as the node, so the model's
				// series order matches the tree order after the call.
				JRDesignCategorySeries series = (JRDesignCategorySeries)child.getModel();
				((JRDesignCategoryDataset)getModel()).getSeriesList().add(offset, series);
				break;
			}
			case JRChartDataset.XY_DATASET:
			{
				JRDesignXySeries series = (JRDesignXySeries)child.getModel();
				((JRDesignXyDataset)getModel()).getSeriesList().add(offset, series);
				break;
				
			}
			case JRChartDataset.XYZ_DATASET:
			{
				JRDesignXyzSeries series = (JRDesignXyzSeries)child.getModel();
				((JRDesignXyzDataset)getModel()).getSeriesList().add(offset, series);
				break;
			}
			case JRChartDataset.TIMEPERIOD_DATASET:
			{
				JRDesignTimePeriodSeries series = (JRDesignTimePeriodSeries)child.getModel();
				((JRDesignTimePeriodDataset)getModel()).getSeriesList().add(offset, series);
				break;
			}
			case JRChartDataset.TIMESERIES_DATASET:
			{
				JRDesignTimeSeries series = (JRDesignTimeSeries)child.getModel();
				((JRDesignTimeSeriesDataset)getModel()).getSeriesList().add(offset, series);
				break;
			}
			case JRChartDataset.GANTT_DATASET:
			{
				JRDesignGanttSeries series = (JRDesignGanttSeries)child.getModel();
				((JRDesignGanttDataset)getModel()).getSeriesList().add(offset, series);
				break;
			}
		}
		// The node list is updated only after the model, so if a cast in the switch throws, the
		// child list is left unchanged.
		getChildren().add(offset, child);
		// The old value is null, so PropertyChangeSupport always delivers the event even though
		// the new value is the same list object as before.
		propertyChangeSupport.firePropertyChange("children", null, getChildren());
	}
	
	@Override
	public final void addChild(DesignNode child)
	{
		// Appends by inserting at the current size, so naming, the model update and the event all
		// go through insertChild.
		this.insertChild(getChildren().size(), child);
	}
		
	@Override
	public final void replaceChild(DesignNode child)
	{
		// give the series a name derived from its current one
		((DatasetSeriesNode)child).setSeriesName(seriesNamer.copyName(child.getName2()));
		// The renamed child is always appended at the end, whatever position it had before.
		addChild(child);
	}
	
	/**
	 * Undoes insertChild: detaches the node, drops it from the node list, then removes its series
	 * from the model through the type-specific remove method. The node's model is cast to the
	 * series class of the current dataset type.
	 */
	@Override
	public final void removeChild(DesignNode child)
	{
		child.setParent(null);
		// List.remove drops the first child equal to this node; the model removal below uses the
		// node's own series object.
		getChildren().remove(child);
		switch (((JRChartDataset)getModel()).getDatasetType())
		{
			case JRChartDataset.CATEGORY_DATASET:
			{
				JRDesignCategorySeries series = (JRDesignCategorySeries)child.getModel();
				((JRDesignCategoryDataset)getModel()).removeCategorySeries(series);
				break;
			}
			case JRChartDataset.XY_DATASET:
			{
				JRDesignXySeries series = (JRDesignXySeries)child.getModel();
				((JRDesignXyDataset)getModel()).removeXySeries(series);
				break;
				
			}
			case JRChartDataset.XYZ_DATASET:
			{
				JRDesignXyzSeries series = (JRDesignXyzSeries)child.getModel();
				((JRDesignXyzDataset)getModel()).removeXyzSeries(series);
				break;
			}
			case JRChartDataset.TIMEPERIOD_DATASET:
			{
				JRDesignTimePeriodSeries series = (JRDesignTimePeriodSeries)child.getModel();
				((JRDesignTimePeriodDataset)getModel()).removeTimePeriodSeries(series);
				break;
			}
			case JRChartDataset.TIMESERIES_DATASET:
			{
				JRDesignTimeSeries series = (JRDesignTimeSeries)child.getModel();
				((JRDesignTimeSeriesDataset)getModel()).removeTimeSeries(series);
				break;
			}
			case JRChartDataset.GANTT_DATASET:
			{
				JRDesignGanttSeries series = (JRDesignGanttSeries)child.getModel();
				((JRDesignGanttDataset)getModel()).removeGanttSeries(series);
				break;
			}
		}
		propertyChangeSupport.firePropertyChange("children", null, getChildren());
	}
	
	/**
	 * The node-list index; because insertChild and removeChild keep both lists aligned, it is also
	 * the series index in the model.
	 */
	@Override
	public final int indexOfChild(DesignNode child) 
	{
		return getChildren().indexOf(child);
	}
	
	/**
	 * Problems are added to the collector and none are thrown, so one pass reports every problem
	 * found.
	 */
	@Override
	protected final void validate(ErrorCollector errors)
	{
		Map dataset;
		// type 4 is the group level
		if (getResetType() == JRVariable.RESET_TYPE_GROUP)
		{
			// A group reset type with no group is one error; a named group that the owner
			// designer's dataset does not declare is a different error.
			if (getResetGroup() == null) errors.add(this, "Reset group is required for chart dataset: " + getDatasetTypeName());
			else
			{
				// The groups map is keyed by group name, so the check is by name and not by object
				// identity.
				dataset = errors.getOwnerDesigner(this).getDesignDataset().getGroupsMap();
				if (!dataset.containsKey(getResetGroup().getName())) 
					errors.add(this,"Reset group \"" + getResetGroup().getName() + "\" not found for chart dataset: " + getDatasetTypeName());
			}
		}
		// The same two checks as for the reset group, applied to the increment group; both use
		// RESET_TYPE_GROUP because the increment type shares the reset-type codes.
		if (getIncrementType() == JRVariable.RESET_TYPE_GROUP)
		{
			if (getIncrementGroup() == null) errors.add(this, "Increment group is required for chart dataset: " + getDatasetTypeName());
			else
			{
				dataset = errors.getOwnerDesigner(this).getDesignDataset().getGroupsMap();
				if (!dataset.containsKey(getIncrementGroup().getName()))
					errors.add(this, "Increment group \"" + getIncrementGroup().getName() + "\" not found for chart dataset: " + getDatasetTypeName());
			}
		}
		// The increment-when expression is checked for every dataset type; the checks that follow
		// apply only to types with their own expressions.
		validateExpression(errors, getIncrementWhenExpression(), "Increment When Expression");
		switch (((JRChartDataset)getModel()).getDatasetType())
		{
			// Pie and high-low datasets are the only ones that carry a dataset-level hyperlink,
			// and it is read through getChartHyperlink, which throws for any other type.
			case JRChartDataset.PIE_DATASET:
			{
				validateExpression(errors, getPieKeyExpression(), "Key Expression");
				validateExpression(errors, getPieValueExpression(), "Value Expression");
				validateExpression(errors, getPieLabelExpression(), "Label Expression");
				validateHyperlink(errors, getChartHyperlink());
				break;
			}
			case JRChartDataset.HIGHLOW_DATASET:
			{
				validateExpression(errors, getSeriesExpression(), "Series Expression");
				validateExpression(errors, getDateExpression(), "Date Expression");
				validateExpression(errors, getHighExpression(), "High Expression");
				validateExpression(errors, getLowExpression(), "Low Expression");
				validateExpression(errors, getOpenExpression(), "Open Expression");
				validateExpression(errors, getCloseExpression(), "Close Expression");
				validateExpression(errors, getVolumeExpression(), "Volume Expression");
				validateHyperlink(errors, getChartHyperlink());
				break;
			}
			case JRChartDataset.VALUE_DATASET:
			{
				// Only the value dataset makes its expression mandatory; the pie and high-low
				// expressions are passed to validateExpression as they are, whether or not they
				// are null.
				if (getValueExpression() == null)
				{
					errors.add(this, "Value Expression: expression is required");
				}
				else
				{
					validateExpression(errors, getValueExpression(), "Value Expression");
				}
				break;
			}
		}
		// re-sync the dataset run parameters with the subdataset definitions, when the named subdataset exists
		String datasetName = getDatasetName();
		// The guard skips the re-sync when the run names a subdataset that getReport() cannot
		// find. Because syncDatasetRunParameters clears the run in that case, skipping it keeps
		// the run so the unknown-name check below can report it.
		if ((datasetName == null) || (getReport().getScriptletsNode().findByName(datasetName) != null))
			refreshIncrementWhenExpression();
		if (getDatasetRun() != null)
		{
			// The run's connection, data source, parameters-map and parameter expressions are all
			// checked against the report's main dataset, not against the subdataset the run reads
			// from.
			JRDesignDataset mainDataset = errors.getReport().getMainDataset();
			validateExpressionInDataset(errors, mainDataset, getConnectionExpression(), "Connection Expression");
			validateExpressionInDataset(errors, mainDataset, getDataSourceExpression(), "Data Source Expression");
			validateExpressionInDataset(errors, mainDataset, getParametersMapExpression(), "Parameters Map Expression");
			JRDatasetParameter[] parameters;
			// Each parameter error is labelled with the parameter's name plus " Expression", so a
			// parameter named P1 is reported as "P1 Expression".
			if ((parameters = getDatasetRun().getParameters()) != null)
			{
				for (int i = 0; i < parameters.length; i++)
				{
					validateExpressionInDataset(errors, mainDataset, parameters[i].getExpression(), parameters[i].getName() + " Expression");
				}
			}
			// types 2 and 3 are the page and column levels
			byte t;
			// t is assigned inside the condition, so the same local holds the increment type here
			// and the reset type in the next check.
			if ((t = getIncrementType()) == JRVariable.RESET_TYPE_PAGE || t == JRVariable.RESET_TYPE_COLUMN)
				errors.add(this, "Chart datasets with dataset run cannot have Column or Page increment type.");
			if ((t = getResetType()) == JRVariable.RESET_TYPE_PAGE || t == JRVariable.RESET_TYPE_COLUMN)
				errors.add(this, "Chart datasets with dataset run cannot have Column or Page reset type.");
			// The connection and data-source setters in this class keep at most one of the two
			// set, so this check covers runs whose expressions did not pass through those setters.
			if ((getConnectionExpression() != null) && (getDataSourceExpression() != null))
				errors.add(this, "Dataset run cannot have both connection expresion and data source expression.");
			// Unlike the re-sync guard above, this lookup goes through errors.getReport() rather
			// than getReport().
			if (getDatasetRun().getDatasetName() != null)
			{
				if (errors.getReport().getScriptletsNode().findByName(getDatasetRun().getDatasetName()) == null)
				{
					errors.add(this, "Unknown dataset name: " + getDatasetRun().getDatasetName());
				}
			}
		}
	}
	
	// shared descriptor arrays: the common ones, one for each dataset type, and the dataset run ones
	private IPropertyDescriptor[] cachedDescriptors;
	/**
	 * Shared by all instances and built on the first getPropertyDescriptors call from that node's
	 * createPropertyDescriptors result; it also serves as the flag that the per-type arrays below
	 * exist.
	 */
	private static IPropertyDescriptor[] commonDescriptors;
	/**
	 * Rebuilt by initDatasetRunDescriptors on every getPropertyDescriptors call from the calling
	 * node's own run, and read right after it is built.
	 */
	private static IPropertyDescriptor[] datasetRunDescriptors;
	private static IPropertyDescriptor[] pieDescriptors;
	private static IPropertyDescriptor[] categoryDescriptors;
	private static IPropertyDescriptor[] xyDescriptors;
	private static IPropertyDescriptor[] xyzDescriptors;
	private static IPropertyDescriptor[] timePeriodDescriptors;
	private static IPropertyDescriptor[] timeSeriesDescriptors;
	private static IPropertyDescriptor[] highLowDescriptors;
	private static IPropertyDescriptor[] valueDescriptors;
	private static IPropertyDescriptor[] ganttDescriptors;
	
	/**
	 * Category labels group the descriptors in the property sheet; they are display text only and
	 * never used as property ids.
	 */
	private static String datasetCategory = "Dataset";
	private static String pieCategory = "Pie Dataset";
	private static String timeSeriesCategory = "TimeSeries Dataset";
	private static String highLowCategory = "HighLow Dataset";
	private static String valueCategory = "Value Dataset";
	
	private static String sectionHyperlinkCategory = "Section Hyperlink";
	private static String itemHyperlinkCategory = "Item Hyperlink";
	
	/**
	 * Property ids are the keys matched in getPropertyValue and setPropertyValue, so a
	 * descriptor's id and its branch there must stay in step.
	 */
	private static String incrementTypeProperty = "incrementType";
	private static String incrementGroupProperty = "incrementGroup";
	
	/**
	 * The result is common descriptors, then the dataset type's own descriptors, then the run
	 * descriptors. For example, a pie dataset whose run targets a subdataset with two query
	 * parameters gets the common count plus 9 plus (3 + 2) entries.
	 */
	@Override
	public IPropertyDescriptor[] getPropertyDescriptors()
	{
		// The per-type arrays are built only once, on the first call from any instance; later
		// calls reuse them.
		if (commonDescriptors == null)
		{
			commonDescriptors = createPropertyDescriptors();
			PropertyDescriptor keyDescriptor = new ExpressionPropertyDescriptor(pieKeyProperty, "Key Expression");
			keyDescriptor.setDescription("Expression that provides a key for the pie dataset");
			keyDescriptor.setCategory(pieCategory);
			PropertyDescriptor valueDescriptor = new ExpressionPropertyDescriptor(pieValueProperty, "Value Expression");
			valueDescriptor.setDescription("Expression that provides a value for the pie dataset");
			valueDescriptor.setCategory(pieCategory);
			PropertyDescriptor labelDescriptor = new ExpressionPropertyDescriptor(pieLabelProperty, "Label Expression");
			labelDescriptor.setDescription("Expression that provides a label for the pie dataset");
			labelDescriptor.setCategory(pieCategory);
			// The section hyperlink descriptors use the same property ids as the item hyperlink
			// ones built for high-low, so both reach the same get and set branches; only their
			// category label differs.
			PropertyDescriptor sectionHyperlinkTypeDescriptor = new HyperlinkTypePropertyDescriptor(hyperlinkTypeProperty, "Hyperlink Type");
			sectionHyperlinkTypeDescriptor.setDescription("Indicates the type of the hyperlink element");
			sectionHyperlinkTypeDescriptor.setCategory(sectionHyperlinkCategory);
			PropertyDescriptor sectionHyperlinkReferenceDescriptor = new ExpressionPropertyDescriptor(hyperlinkReferenceProperty, "Hyperlink Reference Expression");
			sectionHyperlinkReferenceDescriptor.setDescription("Used in hyperlink elements to point to external documents and resources");
			sectionHyperlinkReferenceDescriptor.setCategory(sectionHyperlinkCategory);
			PropertyDescriptor sectionHyperlinkAnchorDescriptor = new ExpressionPropertyDescriptor(hyperlinkAnchorProperty, "Hyperlink Anchor Expression");
			sectionHyperlinkAnchorDescriptor.setDescription("Used in hyperlink elements to point to document anchors");
			sectionHyperlinkAnchorDescriptor.setCategory(sectionHyperlinkCategory);
			PropertyDescriptor sectionHyperlinkPageDescriptor = new ExpressionPropertyDescriptor(hyperlinkPageProperty, "Hyperlink Page Expression");
			sectionHyperlinkPageDescriptor.setDescription("Used in hyperlink elements to point to document pages");
			sectionHyperlinkPageDescriptor.setCategory(sectionHyperlinkCategory);
			PropertyDescriptor sectionHyperlinkTooltipDescriptor = new ExpressionPropertyDescriptor(hyperlinkTooltipProperty, "Hyperlink Tooltip Expression");
			sectionHyperlinkTooltipDescriptor.setDescription("Used in hyperlink elements to generate a tooltip for the hyperlink.");
			sectionHyperlinkTooltipDescriptor.setCategory(sectionHyperlinkCategory);
			// The combo index is one below the model's target byte; getPropertyValue subtracts one
			// and setPropertyValue adds one, so index 0 ("Self") maps to byte 1.
			PropertyDescriptor sectionHyperlinkTargetDescriptor = new ComboBoxPropertyDescriptor(hyperlinkTargetProperty, "Hyperlink Target", hyperlinkTargetNames);
			sectionHyperlinkTargetDescriptor.setDescription("Indicates the target of the hyperlink");
			sectionHyperlinkTargetDescriptor.setCategory(sectionHyperlinkCategory);
			sectionHyperlinkTargetDescriptor.setLabelProvider(new StringArrayLabelProvider2(hyperlinkTargetNames));
			pieDescriptors = new IPropertyDescriptor[] {
				keyDescriptor,
				valueDescriptor,
				labelDescriptor,
				sectionHyperlinkTypeDescriptor,
				sectionHyperlinkReferenceDescriptor,
				sectionHyperlinkAnchorDescriptor,
				sectionHyperlinkPageDescriptor,
				sectionHyperlinkTooltipDescriptor,
				sectionHyperlinkTargetDescriptor
			};
			// Category, XY, XYZ, time period and gantt datasets add no descriptors of their own at
			// this level.
			categoryDescriptors = new IPropertyDescriptor[0];
			xyDescriptors = new IPropertyDescriptor[0];
			xyzDescriptors = new IPropertyDescriptor[0];
			timePeriodDescriptors = new IPropertyDescriptor[0];
			// Labels are listed in the same order as timePeriodClasses, so combo index i selects
			// class i; reordering one array without the other changes which period is stored.
			PropertyDescriptor timePeriodDescriptor = new ComboBoxPropertyDescriptor(timeSeriesTimePeriodProperty, "Time Period", timePeriodNames);
			timePeriodDescriptor.setDescription("Time period for the dataset");
			((ComboBoxPropertyDescriptor)timePeriodDescriptor).setLabelProvider(new StringArrayLabelProvider2(timePeriodNames));
			timePeriodDescriptor.setCategory(timeSeriesCategory);
			timeSeriesDescriptors = new IPropertyDescriptor[] {
				timePeriodDescriptor
			};
			PropertyDescriptor seriesDescriptor = new ExpressionPropertyDescriptor(seriesProperty, "Series Expression");
			seriesDescriptor.setDescription("Expression that provides series in a highlow dataset");
			seriesDescriptor.setCategory(highLowCategory);
			PropertyDescriptor dateDescriptor = new ExpressionPropertyDescriptor(dateProperty, "Date Expression");
			dateDescriptor.setDescription("Expression that provides dates in a highlow dataset");
			dateDescriptor.setCategory(highLowCategory);
			PropertyDescriptor highDescriptor = new ExpressionPropertyDescriptor(highProperty, "High Expression");
			highDescriptor.setDescription("Expression that provides high values in a highlow dataset");
			highDescriptor.setCategory(highLowCategory);
			PropertyDescriptor lowDescriptor = new ExpressionPropertyDescriptor(lowProperty, "Low Expression");
			lowDescriptor.setDescription("Expression that provides low values in a highlow dataset");
			lowDescriptor.setCategory(highLowCategory);
			PropertyDescriptor openDescriptor = new ExpressionPropertyDescriptor(openProperty, "Open Expression");
			openDescriptor.setDescription("Expression that provides open values in a highlow dataset");
			openDescriptor.setCategory(highLowCategory);
			PropertyDescriptor closeDescriptor = new ExpressionPropertyDescriptor(closeProperty, "Close Expression");
			closeDescriptor.setDescription("Expression that provides close values in a highlow dataset");
			closeDescriptor.setCategory(highLowCategory);
			PropertyDescriptor volumeDescriptor = new ExpressionPropertyDescriptor(volumeProperty, "Volume Expression");
			volumeDescriptor.setDescription("Expression that provides volume values in a highlow dataset");
			volumeDescriptor.setCategory(highLowCategory);
			// Same property ids as the section hyperlink descriptors for pie, grouped under the
			// item category for the high-low dataset.
			PropertyDescriptor itemHyperlinkTypeDescriptor = new HyperlinkTypePropertyDescriptor(hyperlinkTypeProperty, "Hyperlink Type");
			itemHyperlinkTypeDescriptor.setDescription("Indicates the type of the hyperlink element");
			itemHyperlinkTypeDescriptor.setCategory(itemHyperlinkCategory);
			PropertyDescriptor itemHyperlinkReferenceDescriptor = new ExpressionPropertyDescriptor(hyperlinkReferenceProperty, "Hyperlink Reference Expression");
			itemHyperlinkReferenceDescriptor.setDescription("Used in hyperlink elements to point to external documents and resources");
			itemHyperlinkReferenceDescriptor.setCategory(itemHyperlinkCategory);
			PropertyDescriptor itemHyperlinkAnchorDescriptor = new ExpressionPropertyDescriptor(hyperlinkAnchorProperty, "Hyperlink Anchor Expression");
			itemHyperlinkAnchorDescriptor.setDescription("Used in hyperlink elements to point to document anchors");
			itemHyperlinkAnchorDescriptor.setCategory(itemHyperlinkCategory);
			PropertyDescriptor itemHyperlinkPageDescriptor = new ExpressionPropertyDescriptor(hyperlinkPageProperty, "Hyperlink Page Expression");
			itemHyperlinkPageDescriptor.setDescription("Used in hyperlink elements to point to document pages");
			itemHyperlinkPageDescriptor.setCategory(itemHyperlinkCategory);
			PropertyDescriptor itemHyperlinkTooltipDescriptor = new ExpressionPropertyDescriptor(hyperlinkTooltipProperty, "Hyperlink Tooltip Expression");
			itemHyperlinkTooltipDescriptor.setDescription("Used in hyperlink elements to generate a tooltip for the hyperlink.");
			itemHyperlinkTooltipDescriptor.setCategory(itemHyperlinkCategory);
			PropertyDescriptor itemHyperlinkTargetDescriptor = new ComboBoxPropertyDescriptor(hyperlinkTargetProperty, "Hyperlink Target", hyperlinkTargetNames);
			itemHyperlinkTargetDescriptor.setDescription("Indicates the target of the hyperlink");
			itemHyperlinkTargetDescriptor.setCategory(itemHyperlinkCategory);
			itemHyperlinkTargetDescriptor.setLabelProvider(new StringArrayLabelProvider2(hyperlinkTargetNames));
			highLowDescriptors = new IPropertyDescriptor[] {
				seriesDescriptor,
				dateDescriptor,
				highDescriptor,
				lowDescriptor,
				openDescriptor,
				closeDescriptor,
				volumeDescriptor,
				itemHyperlinkTypeDescriptor,
				itemHyperlinkReferenceDescriptor,
				itemHyperlinkAnchorDescriptor,
				itemHyperlinkPageDescriptor,
				itemHyperlinkTooltipDescriptor,
				itemHyperlinkTargetDescriptor
			};
			PropertyDescriptor valueValueDescriptor = new ExpressionPropertyDescriptor(valueProperty, "Value Expression");
			valueValueDescriptor.setDescription("Expression that provides a value for the value dataset");
			valueValueDescriptor.setCategory(valueCategory);
			valueDescriptors = new IPropertyDescriptor[] {
				valueValueDescriptor
			};
			ganttDescriptors = new IPropertyDescriptor[0];
		}
		// Run descriptors are rebuilt on every call, so they follow the node's current run and the
		// current parameter list of its subdataset.
		initDatasetRunDescriptors();
		cachedDescriptors = null;
		// Always true here because the line above clears the field, so the array is reassembled on
		// each call.
		if (cachedDescriptors == null)
		{
			IPropertyDescriptor[] specular = null;
			switch (((JRChartDataset)getModel()).getDatasetType())
			{
				case JRChartDataset.CATEGORY_DATASET : { specular = categoryDescriptors; break; }
				case JRChartDataset.GANTT_DATASET : { specular = ganttDescriptors; break; }
				case JRChartDataset.HIGHLOW_DATASET : { specular = highLowDescriptors; break; }
				case JRChartDataset.PIE_DATASET : { specular = pieDescriptors; break; }
				case JRChartDataset.TIMEPERIOD_DATASET : { specular = timePeriodDescriptors; break; }
				case JRChartDataset.TIMESERIES_DATASET : { specular = timeSeriesDescriptors; break; }
				case JRChartDataset.VALUE_DATASET : { specular = valueDescriptors; break; }
				case JRChartDataset.XY_DATASET : { specular = xyDescriptors; break; }
				case JRChartDataset.XYZ_DATASET : { specular = xyzDescriptors; break; }
			}
			// The three parts are copied back to back: common at offset 0, type-specific after
			// them, and run descriptors last.
			cachedDescriptors = new IPropertyDescriptor[commonDescriptors.length + specular.length + datasetRunDescriptors.length];
			System.arraycopy(commonDescriptors, 0, cachedDescriptors, 0, commonDescriptors.length);
			System.arraycopy(specular, 0, cachedDescriptors, commonDescriptors.length, specular.length);
			System.arraycopy(datasetRunDescriptors, 0, cachedDescriptors, commonDescriptors.length + specular.length, datasetRunDescriptors.length);
		}
		return cachedDescriptors;
	}
	
	/**
	 * Adds the dataset-level descriptors in a fixed order: reset type, reset group, increment
	 * type, increment group, increment-when expression and subdataset.
	 */
	@Override
	protected final void collectPropertyDescriptors(List descriptors)
	{
		Object descriptor = null;
		
		// Reset type and increment type both use the variable reset-type names, and the combo
		// index is one below the stored byte in both directions.
		descriptor = new ComboBoxPropertyDescriptor(resetTypeProperty, "Reset Type", resetTypeNames);
		((ComboBoxPropertyDescriptor)descriptor).setLabelProvider(new StringArrayLabelProvider2(resetTypeNames));
		((ComboBoxPropertyDescriptor)descriptor).setDescription("Reset level for dataset");
		((PropertyDescriptor)descriptor).setCategory(datasetCategory);
		descriptors.add(descriptor);
		
		descriptor = new ChoicePropertyDescriptor4(resetGroupProperty, "Reset Group");
		((PropertyDescriptor)descriptor).setDescription("Name of the group at which the dataset is reinitialized, when \"Reset Type\" is \"Group\"");
		((PropertyDescriptor)descriptor).setCategory(datasetCategory);
		descriptors.add(descriptor);
		

		descriptor = new ComboBoxPropertyDescriptor(incrementTypeProperty, "Increment Type", resetTypeNames);
		((ComboBoxPropertyDescriptor)descriptor).setLabelProvider(new StringArrayLabelProvider2(resetTypeNames));
		((ComboBoxPropertyDescriptor)descriptor).setDescription("Increment level for dataset");
		((PropertyDescriptor)descriptor).setCategory(datasetCategory);
		descriptors.add(descriptor);
		
		descriptor = new ChoicePropertyDescriptor4(incrementGroupProperty, "Increment Group");
		((PropertyDescriptor)descriptor).setDescription("Name of the group at which the dataset is incremented, when \"Increment Type\" is \"Group\"");
		((PropertyDescriptor)descriptor).setCategory(datasetCategory);
		descriptors.add(descriptor);
		
		descriptor = new ExpressionPropertyDescriptor(incrementWhenProperty, "Increment When Expression");
		((PropertyDescriptor)descriptor).setDescription("Expression that determines whether the dataset is incremented or not");
		((PropertyDescriptor)descriptor).setCategory(datasetCategory);
		descriptors.add(descriptor);
		
		// The subdataset choice sits in the same "SubDataset" category as the run's connection,
		// data source and parameters-map descriptors.
		descriptor = new DatasetRunPropertyDescriptor(datasetRunProperty, "SubDataset");
		((PropertyDescriptor)descriptor).setDescription("Name of the subdataset to extract the chart data from");
		((PropertyDescriptor)descriptor).setCategory(subDatasetCategory);
		descriptors.add(descriptor);
	}
	
	/**
	 * Fills the per-type static arrays with the same contents as the first-call branch of
	 * getPropertyDescriptors. It leaves commonDescriptors null, so a later getPropertyDescriptors
	 * call still runs its own first-call branch and replaces these arrays.
	 */
	private static void initStaticDescriptors()
	{
		PropertyDescriptor keyDescriptor = new ExpressionPropertyDescriptor(pieKeyProperty, "Key Expression");
		keyDescriptor.setDescription("Expression that provides a key for the pie dataset");
		keyDescriptor.setCategory(pieCategory);
		PropertyDescriptor valueDescriptor = new ExpressionPropertyDescriptor(pieValueProperty, "Value Expression");
		valueDescriptor.setDescription("Expression that provides a value for the pie dataset");
		valueDescriptor.setCategory(pieCategory);
		PropertyDescriptor labelDescriptor = new ExpressionPropertyDescriptor(pieLabelProperty, "Label Expression");
		labelDescriptor.setDescription("Expression that provides a label for the pie dataset");
		labelDescriptor.setCategory(pieCategory);
		PropertyDescriptor sectionHyperlinkTypeDescriptor = new HyperlinkTypePropertyDescriptor(hyperlinkTypeProperty, "Hyperlink Type");
		sectionHyperlinkTypeDescriptor.setDescription("Indicates the type of the hyperlink element");
		sectionHyperlinkTypeDescriptor.setCategory(sectionHyperlinkCategory);
		PropertyDescriptor sectionHyperlinkReferenceDescriptor = new ExpressionPropertyDescriptor(hyperlinkReferenceProperty, "Hyperlink Reference Expression");
		sectionHyperlinkReferenceDescriptor.setDescription("Used in hyperlink elements to point to external documents and resources");
		sectionHyperlinkReferenceDescriptor.setCategory(sectionHyperlinkCategory);
		PropertyDescriptor sectionHyperlinkAnchorDescriptor = new ExpressionPropertyDescriptor(hyperlinkAnchorProperty, "Hyperlink Anchor Expression");
		sectionHyperlinkAnchorDescriptor.setDescription("Used in hyperlink elements to point to document anchors");
		sectionHyperlinkAnchorDescriptor.setCategory(sectionHyperlinkCategory);
		PropertyDescriptor sectionHyperlinkPageDescriptor = new ExpressionPropertyDescriptor(hyperlinkPageProperty, "Hyperlink Page Expression");
		sectionHyperlinkPageDescriptor.setDescription("Used in hyperlink elements to point to document pages");
		sectionHyperlinkPageDescriptor.setCategory(sectionHyperlinkCategory);
		PropertyDescriptor sectionHyperlinkTooltipDescriptor = new ExpressionPropertyDescriptor(hyperlinkTooltipProperty, "Hyperlink Tooltip Expression");
		sectionHyperlinkTooltipDescriptor.setDescription("Used in hyperlink elements to generate a tooltip for the hyperlink.");
		sectionHyperlinkTooltipDescriptor.setCategory(sectionHyperlinkCategory);
		PropertyDescriptor sectionHyperlinkTargetDescriptor = new ComboBoxPropertyDescriptor(hyperlinkTargetProperty, "Hyperlink Target", hyperlinkTargetNames);
		sectionHyperlinkTargetDescriptor.setDescription("Indicates the target of the hyperlink");
		sectionHyperlinkTargetDescriptor.setCategory(sectionHyperlinkCategory);
		sectionHyperlinkTargetDescriptor.setLabelProvider(new StringArrayLabelProvider2(hyperlinkTargetNames));
		pieDescriptors = new IPropertyDescriptor[] {
			keyDescriptor,
			valueDescriptor,
			labelDescriptor,
			sectionHyperlinkTypeDescriptor,
			sectionHyperlinkReferenceDescriptor,
			sectionHyperlinkAnchorDescriptor,
			sectionHyperlinkPageDescriptor,
			sectionHyperlinkTooltipDescriptor,
			sectionHyperlinkTargetDescriptor
		};
		categoryDescriptors = new IPropertyDescriptor[0];
		xyDescriptors = new IPropertyDescriptor[0];
		xyzDescriptors = new IPropertyDescriptor[0];
		timePeriodDescriptors = new IPropertyDescriptor[0];
		PropertyDescriptor timePeriodDescriptor = new ComboBoxPropertyDescriptor(timeSeriesTimePeriodProperty, "Time Period", timePeriodNames);
		timePeriodDescriptor.setDescription("Time period for the dataset");
		((ComboBoxPropertyDescriptor)timePeriodDescriptor).setLabelProvider(new StringArrayLabelProvider2(timePeriodNames));
		timePeriodDescriptor.setCategory(timeSeriesCategory);
		timeSeriesDescriptors = new IPropertyDescriptor[] {
			timePeriodDescriptor
		};
		PropertyDescriptor seriesDescriptor = new ExpressionPropertyDescriptor(seriesProperty, "Series Expression");
		seriesDescriptor.setDescription("Expression that provides series in a highlow dataset");
		seriesDescriptor.setCategory(highLowCategory);
		PropertyDescriptor dateDescriptor = new ExpressionPropertyDescriptor(dateProperty, "Date Expression");
		dateDescriptor.setDescription("Expression that provides dates in a highlow dataset");
		dateDescriptor.setCategory(highLowCategory);
		PropertyDescriptor highDescriptor = new ExpressionPropertyDescriptor(highProperty, "High Expression");
		highDescriptor.setDescription("Expression that provides high values in a highlow dataset");
		highDescriptor.setCategory(highLowCategory);
		PropertyDescriptor lowDescriptor = new ExpressionPropertyDescriptor(lowProperty, "Low Expression");
		lowDescriptor.setDescription("Expression that provides low values in a highlow dataset");
		lowDescriptor.setCategory(highLowCategory);
		PropertyDescriptor openDescriptor = new ExpressionPropertyDescriptor(openProperty, "Open Expression");
		openDescriptor.setDescription("Expression that provides open values in a highlow dataset");
		openDescriptor.setCategory(highLowCategory);
		PropertyDescriptor closeDescriptor = new ExpressionPropertyDescriptor(closeProperty, "Close Expression");
		closeDescriptor.setDescription("Expression that provides close values in a highlow dataset");
		closeDescriptor.setCategory(highLowCategory);
		PropertyDescriptor volumeDescriptor = new ExpressionPropertyDescriptor(volumeProperty, "Volume Expression");
		volumeDescriptor.setDescription("Expression that provides volume values in a highlow dataset");
		volumeDescriptor.setCategory(highLowCategory);
		PropertyDescriptor itemHyperlinkTypeDescriptor = new HyperlinkTypePropertyDescriptor(hyperlinkTypeProperty, "Hyperlink Type");
		itemHyperlinkTypeDescriptor.setDescription("Indicates the type of the hyperlink element");
		itemHyperlinkTypeDescriptor.setCategory(itemHyperlinkCategory);
		PropertyDescriptor itemHyperlinkReferenceDescriptor = new ExpressionPropertyDescriptor(hyperlinkReferenceProperty, "Hyperlink Reference Expression");
		itemHyperlinkReferenceDescriptor.setDescription("Used in hyperlink elements to point to external documents and resources");
		itemHyperlinkReferenceDescriptor.setCategory(itemHyperlinkCategory);
		PropertyDescriptor itemHyperlinkAnchorDescriptor = new ExpressionPropertyDescriptor(hyperlinkAnchorProperty, "Hyperlink Anchor Expression");
		itemHyperlinkAnchorDescriptor.setDescription("Used in hyperlink elements to point to document anchors");
		itemHyperlinkAnchorDescriptor.setCategory(itemHyperlinkCategory);
		PropertyDescriptor itemHyperlinkPageDescriptor = new ExpressionPropertyDescriptor(hyperlinkPageProperty, "Hyperlink Page Expression");
		itemHyperlinkPageDescriptor.setDescription("Used in hyperlink elements to point to document pages");
		itemHyperlinkPageDescriptor.setCategory(itemHyperlinkCategory);
		PropertyDescriptor itemHyperlinkTooltipDescriptor = new ExpressionPropertyDescriptor(hyperlinkTooltipProperty, "Hyperlink Tooltip Expression");
		itemHyperlinkTooltipDescriptor.setDescription("Used in hyperlink elements to generate a tooltip for the hyperlink.");
		itemHyperlinkTooltipDescriptor.setCategory(itemHyperlinkCategory);
		PropertyDescriptor itemHyperlinkTargetDescriptor = new ComboBoxPropertyDescriptor(hyperlinkTargetProperty, "Hyperlink Target", hyperlinkTargetNames);
		itemHyperlinkTargetDescriptor.setDescription("Indicates the target of the hyperlink");
		itemHyperlinkTargetDescriptor.setCategory(itemHyperlinkCategory);
		itemHyperlinkTargetDescriptor.setLabelProvider(new StringArrayLabelProvider2(hyperlinkTargetNames));
		highLowDescriptors = new IPropertyDescriptor[] {
			seriesDescriptor,
			dateDescriptor,
			highDescriptor,
			lowDescriptor,
			openDescriptor,
			closeDescriptor,
			volumeDescriptor,
			itemHyperlinkTypeDescriptor,
			itemHyperlinkReferenceDescriptor,
			itemHyperlinkAnchorDescriptor,
			itemHyperlinkPageDescriptor,
			itemHyperlinkTooltipDescriptor,
			itemHyperlinkTargetDescriptor
		};
		PropertyDescriptor valueValueDescriptor = new ExpressionPropertyDescriptor(valueProperty, "Value Expression");
		valueValueDescriptor.setDescription("Expression that provides a value for the value dataset");
		valueValueDescriptor.setCategory(valueCategory);
		valueDescriptors = new IPropertyDescriptor[] {
			valueValueDescriptor
		};
		ganttDescriptors = new IPropertyDescriptor[0];
	}
	
	/**
	 * Produces an empty array in three cases: no run, a run without a dataset name, or a name that
	 * getReport() cannot resolve. In each of these cases no run fields appear in the sheet.
	 */
	private void initDatasetRunDescriptors()
	{
		JRDatasetRun datasetRun;
		if ((datasetRun = getDatasetRun()) == null)
		{
			datasetRunDescriptors = new IPropertyDescriptor[0];
			return;
		}
		if (datasetRun.getDatasetName() == null)
		{
			datasetRunDescriptors = new IPropertyDescriptor[0];
			return;
		}
		SubDatasetDesigner sub;
		if ((sub = getReport().getScriptletsNode().findByName(datasetRun.getDatasetName())) == null)
		{
			datasetRunDescriptors = new IPropertyDescriptor[0];
			return;
		}
		// Each child of the subdataset's query part is cast to ParameterNode and becomes one
		// parameter descriptor after the three fixed ones, so two children give an array of five.
		List children = sub.getQueryPart().getChildren();
		datasetRunDescriptors = new IPropertyDescriptor[children.size() + 3];
		PropertyDescriptor parametersMapDescriptor = new ExpressionPropertyDescriptor(datasetRunParametersMapProperty, "Parameters Map Expression");
		parametersMapDescriptor.setDescription("Allows bulk passing the parameters to the subdataset into a java.lang.Map object");
		parametersMapDescriptor.setCategory(subDatasetCategory);
		datasetRunDescriptors[0] = parametersMapDescriptor;
		PropertyDescriptor connectionDescriptor = new ExpressionPropertyDescriptor(datasetRunConnectionProperty, "Connection Expression");
		connectionDescriptor.setDescription("If present, it is used to pass the java.sql.Connection object to the subdataset filling routines");
		connectionDescriptor.setCategory(subDatasetCategory);
		datasetRunDescriptors[1] = connectionDescriptor;
		PropertyDescriptor datasourceDescriptor = new ExpressionPropertyDescriptor(datasetRunDatasourceProperty, "Data Source Expression");
		datasourceDescriptor.setDescription("If present, it is used to pass the net.sf.jasperreports.engine.JRDataSource object to the subdataset filling routines");
		datasourceDescriptor.setCategory(subDatasetCategory);
		datasetRunDescriptors[2] = datasourceDescriptor;
		for (int i = 0; i < children.size(); i++)
		{
			ParameterNode child = (ParameterNode)children.get(i);
			// The property id is the prefix followed by the parameter name; for example, a
			// parameter P1 gets "datasetRunParameterP1". The get and set paths strip the prefix to
			// recover the name.
			PropertyDescriptor parameterDescriptor = new ExpressionPropertyDescriptor(datasetRunParameterPrefix + child.getName2(), child.getName2());
			parameterDescriptor.setDescription("Value expression for the subdataset parameter");
			parameterDescriptor.setCategory(subDatasetParametersCategory);
			datasetRunDescriptors[i + 3] = parameterDescriptor;
		}
	}
	
	private static String resetTypeProperty = "resetType";
	/**
	 * The same list drives both the reset and the increment combos, so both index from the first
	 * reset-type code.
	 */
	private static String[] resetTypeNames = VariablePropertySource.RESET_TYPES;
	private static String resetGroupProperty = "resetGroup";
	private static String incrementWhenProperty = "incrementWhenExpression";
	
	private static String hyperlinkTypeProperty = "hyperlinkType";
	private static String hyperlinkReferenceProperty = "hyperlinkReferenceExpression";
	private static String hyperlinkAnchorProperty = "hyperlinkAnchorExpression";
	private static String hyperlinkPageProperty = "hyperlinkPageExpression";
	private static String hyperlinkTooltipProperty = "hyperlinkTooltipExpression";
	private static String hyperlinkTargetProperty = "hyperlinkTarget";

	/**
	 * Index i corresponds to hyperlink target byte i + 1.
	 */
	private static String[] hyperlinkTargetNames = new String[]{"Self", "Blank", "Parent", "Top"};

	private static String pieKeyProperty = "pieKeyExpression";
	private static String pieValueProperty = "pieValueExpression";
	private static String pieLabelProperty = "pieLabelExpression";
	
	private static String timeSeriesTimePeriodProperty = "timeseriesTimePeriod";
	/**
	 * Parallel to timePeriodClasses: same length and same order.
	 */
	private static String[] timePeriodNames = new String[]{"Year", "Quarter", "Month", "Week", "Day", "Hour", "Minute", "Second", "Millisecond"};

	/**
	 * Matched by identity in getTimePeriodIndex and indexed directly when the time period is set.
	 */
	private static final Class[] timePeriodClasses = new Class[]{Year.class, Quarter.class, Month.class, Week.class, Day.class, Hour.class, Minute.class, Second.class, Millisecond.class};

	private static String seriesProperty = "seriesExpression";
	private static String dateProperty = "dateExpression";
	private static String highProperty = "highExpression";
	private static String lowProperty = "lowExpression";
	private static String openProperty = "openExpression";
	private static String closeProperty = "closeExpression";
	private static String volumeProperty = "volumeExpression";
	/**
	 * Holds the value dataset's expression id, which is kept apart from pieValueProperty.
	 */
	private static String valueProperty = "valueValueExpression";
	
	private static String subDatasetCategory = "SubDataset";
	private static String subDatasetParametersCategory = "SubDataset Parameters";
	private static String datasetRunProperty = "datasetRun";
	private static String datasetRunConnectionProperty = "datasetRunConnectionExpression";
	private static String datasetRunDatasourceProperty = "datasetRunDatasourceExpression";
	private static String datasetRunParametersMapProperty = "datasetRunParametersMapExpression";
	/**
	 * "datasetRunParametersMapExpression" also starts with this prefix, so the exact
	 * parameters-map id must be tested before the prefix branch in both getPropertyValue and
	 * setPropertyValue.
	 */
	private static String datasetRunParameterPrefix = "datasetRunParameter";
	
	//dataset properties
	@Override
	public Object getPropertyValue(Object propertyId)
	{
		// The stored byte codes start at 1 and combo indexes start at 0; for example, a reset type
		// byte of 4 (group) is shown as index 3.
		if (incrementTypeProperty.equals(propertyId)) return new Integer(getIncrementType() - 1);
		if (incrementGroupProperty.equals(propertyId)) return getIncrementGroup();
		if (resetTypeProperty.equals(propertyId)) return new Integer(getResetType() - 1);
		if (resetGroupProperty.equals(propertyId)) return getResetGroup();
		if (incrementWhenProperty.equals(propertyId)) return PropertyValues.expressionText(getIncrementWhenExpression());
		if (datasetRunProperty.equals(propertyId)) return getDatasetRun();
		// The type-specific getters cast the model to the pie, high-low, time-series or value
		// interface, so these ids must only reach a node of that type. They only appear in that
		// type's descriptor array.
		if (pieKeyProperty.equals(propertyId)) return PropertyValues.expressionText(getPieKeyExpression());
		if (pieValueProperty.equals(propertyId)) return PropertyValues.expressionText(getPieValueExpression());
		if (pieLabelProperty.equals(propertyId)) return PropertyValues.expressionText(getPieLabelExpression());
		// Shows the index of the stored period class; a dataset with no period set is shown as
		// Day.
		if (timeSeriesTimePeriodProperty.equals(propertyId)) return new Integer(getTimePeriodIndex());
		if (seriesProperty.equals(propertyId)) return PropertyValues.expressionText(getSeriesExpression());
		if (dateProperty.equals(propertyId)) return PropertyValues.expressionText(getDateExpression());
		if (highProperty.equals(propertyId)) return PropertyValues.expressionText(getHighExpression());
		if (lowProperty.equals(propertyId)) return PropertyValues.expressionText(getLowExpression());
		if (openProperty.equals(propertyId)) return PropertyValues.expressionText(getOpenExpression());
		if (closeProperty.equals(propertyId)) return PropertyValues.expressionText(getCloseExpression());
		if (volumeProperty.equals(propertyId)) return PropertyValues.expressionText(getVolumeExpression());
		if (valueProperty.equals(propertyId)) return PropertyValues.expressionText(getValueExpression());
		if (datasetRunParametersMapProperty.equals(propertyId)) return PropertyValues.expressionText(getParametersMapExpression());
		if (datasetRunConnectionProperty.equals(propertyId)) return PropertyValues.expressionText(getConnectionExpression());
		if (datasetRunDatasourceProperty.equals(propertyId)) return PropertyValues.expressionText(getDataSourceExpression());
		// Placed after the parameters-map id, which shares this prefix. The rest of the id is the
		// subdataset parameter name, and an unknown name gives null text.
		if (((String)propertyId).startsWith(datasetRunParameterPrefix)) return PropertyValues.expressionText(getDatasetRunParameterExpression(((String)propertyId).substring(datasetRunParameterPrefix.length())));
		// The hyperlink branches call getChartHyperlink, which throws for types other than pie and
		// high-low; only those two types have hyperlink descriptors.
		if (hyperlinkTypeProperty.equals(propertyId)) return PropertyValues.nullToEmpty(getHyperlinkType());
		if (hyperlinkReferenceProperty.equals(propertyId)) return PropertyValues.expressionText(getHyperlinkReferenceExpression());
		if (hyperlinkAnchorProperty.equals(propertyId)) return PropertyValues.expressionText(getHyperlinkAnchorExpression());
		if (hyperlinkPageProperty.equals(propertyId)) return PropertyValues.expressionText(getHyperlinkPageExpression());
		if (hyperlinkTooltipProperty.equals(propertyId)) return PropertyValues.expressionText(getHyperlinkTooltipExpression());
		if (hyperlinkTargetProperty.equals(propertyId)) return new Integer(getHyperlinkTarget() - 1);
		// Ids not matched here, such as ids from the common descriptors built by
		// createPropertyDescriptors, fall through to the superclass.
		return super.getPropertyValue(propertyId);
	}
	
	@Override
	public void setPropertyValue(Object propertyId, Object value) 
	{
		Object oldValue;
		if (incrementTypeProperty.equals(propertyId))
		{
			// Turns the combo index back into the stored byte; for example, index 3 becomes byte
			// 4. The old value is read before the model changes, so the event carries both.
			Byte b = new Byte((byte)(((Integer)value).intValue() + 1));
			oldValue = new Byte(getIncrementType());
			((JRDesignChartDataset)getModel()).setIncrementType(b.byteValue());
			propertyChangeSupport.firePropertyChange(incrementTypeProperty, oldValue, b);
		}
		else if (incrementGroupProperty.equals(propertyId)) setIncrementGroup((JRGroup)value);
		else if (resetTypeProperty.equals(propertyId))
		{
			Byte b = new Byte((byte)(((Integer)value).intValue() + 1));
			oldValue = new Byte(getResetType());
			((JRDesignChartDataset)getModel()).setResetType(b.byteValue());
			propertyChangeSupport.firePropertyChange(resetTypeProperty, oldValue, b);
		}
		else if (resetGroupProperty.equals(propertyId)) setResetGroup((JRGroup)value);
		else if (incrementWhenProperty.equals(propertyId))
		{
			// Each expression is built with the value class the dataset expects in that slot:
			// Boolean for increment-when, Comparable for keys and series, Number for numeric
			// values, String for labels, Date for dates.
			JRExpression expression = PropertyValues.toExpression((String)value, Boolean.class.getName());
			oldValue = getIncrementWhenExpression();
			((JRDesignChartDataset)getModel()).setIncrementWhenExpression(expression);
			propertyChangeSupport.firePropertyChange(incrementWhenProperty, oldValue, expression);
		}
		else if (datasetRunProperty.equals(propertyId)) setDatasetRun((JRDatasetRun)value);
		else if (pieKeyProperty.equals(propertyId))
		{
			JRExpression expression = PropertyValues.toExpression((String)value, Comparable.class.getName());
			oldValue = getPieKeyExpression();
			((JRDesignPieDataset)getModel()).setKeyExpression(expression);
			propertyChangeSupport.firePropertyChange(pieKeyProperty, oldValue, expression);
		}
		else if (pieValueProperty.equals(propertyId))
		{
			JRExpression expression = PropertyValues.toExpression((String)value, Number.class.getName());
			oldValue = getPieValueExpression();
			((JRDesignPieDataset)getModel()).setValueExpression(expression);
			propertyChangeSupport.firePropertyChange(pieValueProperty, oldValue, expression);
		}
		else if (pieLabelProperty.equals(propertyId))
		{
			JRExpression expression = PropertyValues.toExpression((String)value, String.class.getName());
			oldValue = getPieLabelExpression();
			((JRDesignPieDataset)getModel()).setLabelExpression(expression);
			propertyChangeSupport.firePropertyChange(pieLabelProperty, oldValue, expression);
		}
		else if (timeSeriesTimePeriodProperty.equals(propertyId))
		{
			// The index selects the JFreeChart period class from timePeriodClasses; the event
			// carries the old and new indexes rather than the classes.
			Integer i = (Integer)value;
			oldValue = new Integer(getTimePeriodIndex());
			((JRDesignTimeSeriesDataset)getModel()).setTimePeriod(timePeriodClasses[i.intValue()]);
			propertyChangeSupport.firePropertyChange(timeSeriesTimePeriodProperty, oldValue, i);
		}
		else if (seriesProperty.equals(propertyId))
		{
			JRExpression expression = PropertyValues.toExpression((String)value, Comparable.class.getName());
			oldValue = getSeriesExpression();
			((JRDesignHighLowDataset)getModel()).setSeriesExpression(expression);
			propertyChangeSupport.firePropertyChange(seriesProperty, oldValue, expression);
		}
		else if (dateProperty.equals(propertyId))
		{
			JRExpression expression = PropertyValues.toExpression((String)value, Date.class.getName());
			oldValue = getDateExpression();
			((JRDesignHighLowDataset)getModel()).setDateExpression(expression);
			propertyChangeSupport.firePropertyChange(dateProperty, oldValue, expression);
		}
		else if (highProperty.equals(propertyId))
		{
			JRExpression expression = PropertyValues.toExpression((String)value, Number.class.getName());
			oldValue = getHighExpression();
			((JRDesignHighLowDataset)getModel()).setHighExpression(expression);
			propertyChangeSupport.firePropertyChange(highProperty, oldValue, expression);
		}
		else if (lowProperty.equals(propertyId))
		{
			JRExpression expression = PropertyValues.toExpression((String)value, Number.class.getName());
			oldValue = getLowExpression();
			((JRDesignHighLowDataset)getModel()).setLowExpression(expression);
			propertyChangeSupport.firePropertyChange(lowProperty, oldValue, expression);
		}
		else if (openProperty.equals(propertyId))
		{
			JRExpression expression = PropertyValues.toExpression((String)value, Number.class.getName());
			oldValue = getOpenExpression();
			((JRDesignHighLowDataset)getModel()).setOpenExpression(expression);
			propertyChangeSupport.firePropertyChange(openProperty, oldValue, expression);
		}
		else if (closeProperty.equals(propertyId))
		{
			JRExpression expression = PropertyValues.toExpression((String)value, Number.class.getName());
			oldValue = getCloseExpression();
			((JRDesignHighLowDataset)getModel()).setCloseExpression(expression);
			propertyChangeSupport.firePropertyChange(closeProperty, oldValue, expression);
		}
		else if (volumeProperty.equals(propertyId))
		{
			JRExpression expression = PropertyValues.toExpression((String)value, Number.class.getName());
			oldValue = getVolumeExpression();
			((JRDesignHighLowDataset)getModel()).setVolumeExpression(expression);
			propertyChangeSupport.firePropertyChange(volumeProperty, oldValue, expression);
		}
		else if (valueProperty.equals(propertyId))
		{
			JRExpression expression = PropertyValues.toExpression((String)value, Number.class.getName());
			oldValue = getValueExpression();
			((JRDesignValueDataset)getModel()).setValueExpression(expression);
			propertyChangeSupport.firePropertyChange(valueProperty, oldValue, expression);
		}
		else if (datasetRunParametersMapProperty.equals(propertyId))
		{
			// All three run branches do nothing and fire no event when the chart has no dataset
			// run.
			JRExpression expression = PropertyValues.toExpression((String)value, Map.class.getName());
			JRDesignDatasetRun run;
			if ((run = (JRDesignDatasetRun)getDatasetRun()) != null)
			{
				oldValue = getParametersMapExpression();
				run.setParametersMapExpression(expression);
				propertyChangeSupport.firePropertyChange(datasetRunParametersMapProperty, oldValue, expression);
			}
		}
		else if (datasetRunConnectionProperty.equals(propertyId))
		{
			JRExpression expression = PropertyValues.toExpression((String)value, Connection.class.getName());
			JRDesignDatasetRun run;
			if ((run = (JRDesignDatasetRun)getDatasetRun()) != null)
			{
				oldValue = getConnectionExpression();
				// A non-null connection clears the data source first, so the run never holds both.
				// A null connection clears the connection and sets the data source back to its own
				// value.
				if (expression != null) 
				{
					run.setDataSourceExpression(null);
					run.setConnectionExpression(expression);
				}
				else
				{
					JRExpression e = run.getDataSourceExpression();
					run.setConnectionExpression(null);
					run.setDataSourceExpression(e);
				}
				propertyChangeSupport.firePropertyChange(datasetRunConnectionProperty, oldValue, expression);
			}
		}
		else if (datasetRunDatasourceProperty.equals(propertyId))
		{
			JRExpression expression = PropertyValues.toExpression((String)value, JRDataSource.class.getName());
			JRDesignDatasetRun run;
			if ((run = (JRDesignDatasetRun)getDatasetRun()) != null)
			{
				oldValue = getDataSourceExpression();
				// The mirror of the connection branch: a non-null data source clears the
				// connection, and a null one keeps the current connection.
				if (expression != null) 
				{
					run.setConnectionExpression(null);
					run.setDataSourceExpression(expression);
				}
				else
				{
					JRExpression e = run.getConnectionExpression();
					run.setDataSourceExpression(null);
					run.setConnectionExpression(e);
				}
				propertyChangeSupport.firePropertyChange(datasetRunDatasourceProperty, oldValue, expression);
			}
		}
		else if (((String)propertyId).startsWith(datasetRunParameterPrefix))
		{
			// The prefix is removed to get the subdataset parameter name, which
			// setDatasetRunParameter uses both to look up the parameter and to find the run entry.
			propertyId = ((String)propertyId).substring(datasetRunParameterPrefix.length());
			setDatasetRunParameter((String)propertyId, (String)value);
		}
		else if (hyperlinkTypeProperty.equals(propertyId)) setHyperlinkType(PropertyValues.emptyToNull((String)value));
		else if (hyperlinkReferenceProperty.equals(propertyId)) setHyperlinkReferenceExpression(PropertyValues.toExpression((String)value, String.class.getName()));
		else if (hyperlinkAnchorProperty.equals(propertyId)) setHyperlinkAnchorExpression(PropertyValues.toExpression((String)value, String.class.getName()));
		else if (hyperlinkPageProperty.equals(propertyId)) setHyperlinkPageExpression(PropertyValues.toExpression((String)value, Integer.class.getName()));
		else if (hyperlinkTooltipProperty.equals(propertyId)) setHyperlinkTooltipExpression(PropertyValues.toExpression((String)value, String.class.getName()));
		else if (hyperlinkTargetProperty.equals(propertyId)) setHyperlinkTarget((byte)(((Integer)value).intValue() + 1));
		else super.setPropertyValue(propertyId, value);
	}

	/**
	 * Takes the raw byte code, not a combo index; the old and new values are boxed as Byte for the
	 * event.
	 */
	private void setIncrementType(byte incrementType)
	{
		Byte b = new Byte(getIncrementType());
		((JRDesignChartDataset)getModel()).setIncrementType(incrementType);
		propertyChangeSupport.firePropertyChange(incrementTypeProperty, b, new Byte(incrementType));
	}
	
	private byte getIncrementType()
	{
		return ((JRChartDataset)getModel()).getIncrementType();
	}
	
	/**
	 * Fires with the previous group as the old value, so listeners see a null old value the first
	 * time a group is set.
	 */
	public final void setIncrementGroup(JRGroup group)
	{
		JRGroup oldValue = getIncrementGroup();
		((JRDesignChartDataset)getModel()).setIncrementGroup(group);
		propertyChangeSupport.firePropertyChange(incrementGroupProperty, oldValue, group);
	}
	
	public final JRGroup getIncrementGroup()
	{
		return ((JRChartDataset)getModel()).getIncrementGroup();
	}
	
	/**
	 * Takes the raw byte code, like setIncrementType, and boxes both values for the event.
	 */
	private void setResetType(byte resetType)
	{
		Byte b = new Byte(getResetType());
		((JRDesignChartDataset)getModel()).setResetType(resetType);
		propertyChangeSupport.firePropertyChange(resetTypeProperty, b, new Byte(resetType));
	}
	
	private byte getResetType()
	{
		return ((JRChartDataset)getModel()).getResetType();
	}
	
	public final void setResetGroup(JRGroup group)
	{
		JRGroup oldValue = getResetGroup();
		((JRDesignChartDataset)getModel()).setResetGroup(group);
		propertyChangeSupport.firePropertyChange(resetGroupProperty, oldValue, group);
	}
	
	public final JRGroup getResetGroup()
	{
		return ((JRChartDataset)getModel()).getResetGroup();
	}
	
	private void setIncrementWhenExpression(JRExpression expression)
	{
		JRExpression old = getIncrementWhenExpression();
		((JRDesignChartDataset)getModel()).setIncrementWhenExpression(expression);
		propertyChangeSupport.firePropertyChange(incrementWhenProperty, old, expression);
	}
	
	private JRExpression getIncrementWhenExpression()
	{
		return ((JRChartDataset)getModel()).getIncrementWhenExpression();
	}
	
	private void setPieKeyExpression(JRExpression expression)
	{
		JRExpression old = getPieKeyExpression();
		((JRDesignPieDataset)getModel()).setKeyExpression(expression);
		propertyChangeSupport.firePropertyChange(pieKeyProperty, old, expression);
	}
	
	private JRExpression getPieKeyExpression()
	{
		return ((JRPieDataset)getModel()).getKeyExpression();
	}
	
	private void setPieValueExpression(JRExpression expression)
	{
		JRExpression old = getPieValueExpression();
		((JRDesignPieDataset)getModel()).setValueExpression(expression);
		propertyChangeSupport.firePropertyChange(pieValueProperty, old, expression);
	}
	
	private JRExpression getPieValueExpression()
	{
		return ((JRPieDataset)getModel()).getValueExpression();
	}
	
	private void setPieLabelExpression(JRExpression expression)
	{
		JRExpression old = getPieLabelExpression();
		((JRDesignPieDataset)getModel()).setLabelExpression(expression);
		propertyChangeSupport.firePropertyChange(pieLabelProperty, old, expression);
	}
	
	private JRExpression getPieLabelExpression()
	{
		return ((JRPieDataset)getModel()).getLabelExpression();
	}
	
	/**
	 * The index must be within timePeriodClasses, from 0 to 8, or the array access throws; the
	 * ints are passed to the int form of firePropertyChange.
	 */
	private void setTimePeriodIndex(int timePeriod)
	{
		int oldValue = getTimePeriodIndex();
		((JRDesignTimeSeriesDataset)getModel()).setTimePeriod(timePeriodClasses[timePeriod]);
		propertyChangeSupport.firePropertyChange(timeSeriesTimePeriodProperty, oldValue, timePeriod);
	}
	
	/**
	 * A null period counts as Day, so an unset dataset shows index 4. Classes are compared by
	 * identity; for example, Month.class stops the scan at 2, and a class not in the list yields
	 * 9, the array length.
	 */
	private int getTimePeriodIndex()
	{
		Class c;
		if ((c = ((JRTimeSeriesDataset)getModel()).getTimePeriod()) == null) c = Day.class;
		int i = 0;
		while ((i < timePeriodClasses.length) && (timePeriodClasses[i] != c)) i++;
		return i;
	}
	
	private void setSeriesExpression(JRExpression expression)
	{
		JRExpression old = getSeriesExpression();
		((JRDesignHighLowDataset)getModel()).setSeriesExpression(expression);
		propertyChangeSupport.firePropertyChange(seriesProperty, old, expression);
	}
	
	private JRExpression getSeriesExpression()
	{
		return ((JRHighLowDataset)getModel()).getSeriesExpression();
	}
	
	private void setDateExpression(JRExpression expression)
	{
		JRExpression old = getDateExpression();
		((JRDesignHighLowDataset)getModel()).setDateExpression(expression);
		propertyChangeSupport.firePropertyChange(dateProperty, old, expression);
	}
	
	private JRExpression getDateExpression()
	{
		return ((JRHighLowDataset)getModel()).getDateExpression();
	}
	
	private void setHighExpression(JRExpression expression)
	{
		JRExpression old = getHighExpression();
		((JRDesignHighLowDataset)getModel()).setHighExpression(expression);
		propertyChangeSupport.firePropertyChange(highProperty, old, expression);
	}
	
	private JRExpression getHighExpression()
	{
		return ((JRHighLowDataset)getModel()).getHighExpression();
	}
	
	private void setLowExpression(JRExpression expression)
	{
		JRExpression old = getLowExpression();
		((JRDesignHighLowDataset)getModel()).setLowExpression(expression);
		propertyChangeSupport.firePropertyChange(lowProperty, old, expression);
	}
	
	private JRExpression getLowExpression()
	{
		return ((JRHighLowDataset)getModel()).getLowExpression();
	}
	
	private void setOpenExpression(JRExpression expression)
	{
		JRExpression old = getOpenExpression();
		((JRDesignHighLowDataset)getModel()).setOpenExpression(expression);
		propertyChangeSupport.firePropertyChange(openProperty, old, expression);
	}
	
	private JRExpression getOpenExpression()
	{
		return ((JRHighLowDataset)getModel()).getOpenExpression();
	}
	
	private void setCloseExpression(JRExpression expression)
	{
		JRExpression old = getCloseExpression();
		((JRDesignHighLowDataset)getModel()).setCloseExpression(expression);
		propertyChangeSupport.firePropertyChange(closeProperty, old, expression);
	}
	
	private JRExpression getCloseExpression()
	{
		return ((JRHighLowDataset)getModel()).getCloseExpression();
	}
	
	private void setVolumeExpression(JRExpression expression)
	{
		JRExpression old = getVolumeExpression();
		((JRDesignHighLowDataset)getModel()).setVolumeExpression(expression);
		propertyChangeSupport.firePropertyChange(volumeProperty, old, expression);
	}
	
	private JRExpression getVolumeExpression()
	{
		return ((JRHighLowDataset)getModel()).getVolumeExpression();
	}
	
	private void setValueExpression(JRExpression expression)
	{
		JRExpression old = getValueExpression();
		((JRDesignValueDataset)getModel()).setValueExpression(expression);
		propertyChangeSupport.firePropertyChange(valueProperty, old, expression);
	}
	
	private JRExpression getValueExpression()
	{
		return ((JRValueDataset)getModel()).getValueExpression();
	}
	
	public final void setDatasetRun(JRDatasetRun datasetRun)
	{
		JRDatasetRun oldValue = getDatasetRun();
		((JRDesignChartDataset)getModel()).setDatasetRun(datasetRun);
		propertyChangeSupport.firePropertyChange(datasetRunProperty, oldValue, datasetRun);
	}
	
	public final JRDatasetRun getDatasetRun()
	{
		return ((JRChartDataset)getModel()).getDatasetRun();
	}
	
	/**
	 * Always true for chart datasets, whatever the dataset type.
	 */
	public final boolean isSubDatasetAllowed()
	{
		return true;
	}
	
	/**
	 * Null both when there is no run and when the run carries no dataset name.
	 */
	public final String getDatasetName()
	{
		JRDatasetRun datasetRun = getDatasetRun();
		if (datasetRun == null) return null;
		else return datasetRun.getDatasetName();
	}
	
	/**
	 * Like the other run accessors below, does nothing when the chart has no run, and the matching
	 * getters return null in that case.
	 */
	private void setParametersMapExpression(JRExpression expression)
	{
		JRDesignDatasetRun run;
		if ((run = (JRDesignDatasetRun)getDatasetRun()) != null)
		{
			JRExpression oldValue = getParametersMapExpression();
			run.setParametersMapExpression(expression);
			propertyChangeSupport.firePropertyChange(datasetRunParametersMapProperty, oldValue, expression);
		}
	}
	
	private JRExpression getParametersMapExpression()
	{
		JRDatasetRun run;
		if ((run = getDatasetRun()) == null) return null;
		else return run.getParametersMapExpression();
	}
	
	/**
	 * Keeps at most one of connection and data source on the run, with the same rule as the
	 * property-sheet branch: a non-null value clears the other, and null keeps the other as it is.
	 */
	private void setConnectionExpression(JRExpression expression)
	{
		JRDesignDatasetRun run;
		if ((run = (JRDesignDatasetRun)getDatasetRun()) != null)
		{
			JRExpression oldValue = getConnectionExpression();
			if (expression != null) 
			{
				run.setDataSourceExpression(null);
				run.setConnectionExpression(expression);
			}
			else
			{
				JRExpression e = run.getDataSourceExpression();
				run.setConnectionExpression(null);
				run.setDataSourceExpression(e);
			}
			propertyChangeSupport.firePropertyChange(datasetRunConnectionProperty, oldValue, expression);
		}
	}
	
	private JRExpression getConnectionExpression()
	{
		JRDatasetRun run;
		if ((run = getDatasetRun()) == null) return null;
		else return run.getConnectionExpression();
	}
	
	/**
	 * The data-source mirror of setConnectionExpression, with the same exclusivity rule.
	 */
	private void setDataSourceExpression(JRExpression expression)
	{
		JRDesignDatasetRun run;
		if ((run = (JRDesignDatasetRun)getDatasetRun()) != null)
		{
			JRExpression oldValue = getDataSourceExpression();
			if (expression != null) 
			{
				run.setConnectionExpression(null);
				run.setDataSourceExpression(expression);
			}
			else
			{
				JRExpression e = run.getConnectionExpression();
				run.setDataSourceExpression(null);
				run.setConnectionExpression(e);
			}
			propertyChangeSupport.firePropertyChange(datasetRunDatasourceProperty, oldValue, expression);
		}
	}
	
	private JRExpression getDataSourceExpression()
	{
		JRDatasetRun run;
		if ((run = getDatasetRun()) == null) return null;
		else return run.getDataSourceExpression();
	}

	/**
	 * Silently returns when there is no run or the run has no dataset name. Blank or
	 * whitespace-only text removes the run entry for the parameter. Otherwise the entry is created
	 * or updated with an expression whose class is the subdataset parameter's value class.
	 */
	private void setDatasetRunParameter(String parameterName, String expressionText)
	{
		JRDesignDatasetRun datasetRun;
		if ((datasetRun = (JRDesignDatasetRun)getDatasetRun()) == null) return;
		if (datasetRun.getDatasetName() == null) return;
		if ((expressionText == null) || (expressionText.trim().length() == 0))
		{
			datasetRun.removeParameter(parameterName);
		}
		else
		{
			SubDatasetDesigner sub;
			// An unknown subdataset or a parameter the subdataset does not declare ends the call
			// without a change or an event.
			if ((sub = getReport().getScriptletsNode().findByName(datasetRun.getDatasetName())) == null) return;
			JRDesignParameter parameter;
			if ((parameter = (JRDesignParameter)sub.getDesignDataset().getParametersMap().get(parameterName)) == null) return;
			JRExpression expression = PropertyValues.toExpression(expressionText, parameter.getValueClassName());
			JRDesignDatasetParameter datasetParameter = null;
			JRDatasetParameter[] allParameters;
			// An existing entry with the same name is updated in place, so each name appears at
			// most once among the run's parameters.
			if ((allParameters = datasetRun.getParameters()) != null)
			{
				for (int i = 0; i < allParameters.length; i++)
				{
					if (parameterName.equals(allParameters[i].getName()))
					{
						datasetParameter = (JRDesignDatasetParameter)allParameters[i];
						break;
					}
				}
			}
			if (datasetParameter != null) datasetParameter.setExpression(expression);
			else
			{
				datasetParameter = new JRDesignDatasetParameter();
				datasetParameter.setName(parameterName);
				datasetParameter.setExpression(expression);
				try
				{
					// addParameter declares the checked JRException, which is rethrown wrapped in
					// ChainedRuntimeException because setPropertyValue declares no checked
					// exceptions.
					datasetRun.addParameter(datasetParameter);
				}
				catch (JRException e)
				{
					throw new ChainedRuntimeException(e);
				}
			}
		}
		// Fires with false and true, so the event is always delivered but says only that some run
		// parameter changed, not which one or to what.
		propertyChangeSupport.firePropertyChange(datasetRunParameterProperty, false, true);
	}
	/**
	 * The event name shares its text with datasetRunParameterPrefix.
	 */
	private static String datasetRunParameterProperty = "datasetRunParameter";
	
	/**
	 * Linear search of the run's parameters by exact name; returns null when there is no run, no
	 * parameter array or no match.
	 */
	private JRExpression getDatasetRunParameterExpression(String parameterName)
	{
		JRDatasetRun run;
		if ((run = getDatasetRun()) == null) return null;
		JRDatasetParameter[] parameters;
		if ((parameters = run.getParameters()) == null) return null;
		for (int i = 0; i < parameters.length; i++)
		{
			if (parameterName.equals(parameters[i].getName())) return parameters[i].getExpression();
		}
		return null;
	}
	
	/**
	 * re-synchronizes the dataset run parameters with the subdataset of this node's report
	 */
	public final void refreshIncrementWhenExpression()
	{
		syncDatasetRunParameters(getReport());
	}
	
	/**
	 * Package-private so other designer classes can run it against a report other than
	 * getReport(). The run is cleared if its subdataset is gone. Run parameters the subdataset no
	 * longer declares are removed, and expressions whose value class no longer matches are
	 * retyped.
	 */
	final void syncDatasetRunParameters(ReportDesign report)
	{
		JRDesignDatasetRun run;
		if ((run = (JRDesignDatasetRun)getDatasetRun()) == null) return;
		SubDatasetDesigner sub;
		// Clearing through setDatasetRun also fires the datasetRun event, so listeners see the run
		// disappear.
		if ((sub = report.getScriptletsNode().findByName(run.getDatasetName())) == null)
		{
			setDatasetRun((JRDatasetRun)null);
			return;
		}
		JRDatasetParameter[] parameters;
		// A run with no parameter array needs no per-parameter sync.
		if ((parameters = run.getParameters()) == null) return;
		Map designParameters = sub.getDesignDataset().getParametersMap();
		for (int i = 0; i < parameters.length; i++)
		{
			JRDesignParameter designParameter;
			// Parameters are matched by name against the subdataset's parameters map; a name with
			// no declaration there is dropped from the run.
			if ((designParameter = (JRDesignParameter)designParameters.get(parameters[i].getName())) == null) run.removeParameter(parameters[i]);
			else
			{
				// Only a non-null expression whose class differs is retyped; for example, after a
				// subdataset parameter changes from String to Integer, the expression's class name
				// becomes the Integer class name and its text stays the same.
				if ((parameters[i].getExpression() != null) &&
					!designParameter.getValueClassName().equals(parameters[i].getExpression().getValueClassName()))
				{
					((JRDesignExpression)parameters[i].getExpression()).setValueClassName(designParameter.getValueClassName());
				}
			}
		}
	}
	
	/**
	 * commits changes to chart hyperlink
	 */
	public final void commit()
	{
		// The cache is only filled by getChartHyperlink, which throws for types other than pie and
		// high-low. A non-null cache therefore implies one of those two types, and the default
		// branch below is not reached from this path.
		if (cachedHyperlink != null)
		{
			// A hyperlink with every field unset and target Self is stored as null, so the model
			// does not keep an empty hyperlink.
			JRHyperlink hyperlink = isDefaultHyperlink(cachedHyperlink) ? null : cachedHyperlink;
			byte type = ((JRChartDataset)getModel()).getDatasetType();
			switch (type)
			{
				case JRChartDataset.PIE_DATASET :
				{
					((JRDesignPieDataset)getModel()).setSectionHyperlink(hyperlink);
					break;
				}
				case JRChartDataset.HIGHLOW_DATASET :
				{
					((JRDesignHighLowDataset)getModel()).setItemHyperlink(hyperlink);
					break;
				}
				default: throw new IllegalStateException("Invalid dataset type: " + type);
			}
		}
		// Runs whether or not a dataset-level hyperlink was cached; every child is cast to
		// DatasetSeriesNode, which holds as long as children come only from createChildren and
		// insertChild.
		Iterator child = getChildren().iterator();
		while (child.hasNext()) ((DatasetSeriesNode)child.next()).applyItemHyperlink();
	}
	
	/**
	 * Filled lazily by getChartHyperlink with either the model's own hyperlink or a new
	 * JRDesignHyperlink. It is not cleared by commit, so later edits keep going to the same
	 * object.
	 */
	private JRHyperlink cachedHyperlink;
	
	/**
	 * returns the chart hyperlink as a design hyperlink
	 */
	private JRDesignHyperlink getDesignHyperlink()
	{
		// The cast holds when the hyperlink is the new JRDesignHyperlink or a model hyperlink that
		// is itself a design hyperlink.
		return (JRDesignHyperlink)getChartHyperlink();
	}
	
	/**
	 * looks up the chart hyperlink of the dataset's model for the matching dataset type, and if not found
	 * uses a new JRDesignHyperlink
	 */
	private JRHyperlink getChartHyperlink()
	{
		// Once cached, the object is returned without checking the dataset type or the model
		// again.
		if (cachedHyperlink != null) return cachedHyperlink;

		JRHyperlink hyperlink = null;

		byte type = ((JRChartDataset)getModel()).getDatasetType();
		switch (type)
		{
			case JRChartDataset.HIGHLOW_DATASET :
			{
				hyperlink = ((JRHighLowDataset)getModel()).getItemHyperlink();
				break;
			}
			case JRChartDataset.PIE_DATASET :
			{
				hyperlink = ((JRPieDataset)getModel()).getSectionHyperlink();
				break;
			}
			default : throw new IllegalStateException("Invalid dataset type: " + type);
		}

		// A model without a hyperlink gets a new, detached JRDesignHyperlink; edits to it reach
		// the model only through commit.
		if (hyperlink == null) hyperlink = new JRDesignHyperlink();
		cachedHyperlink = hyperlink;
		return hyperlink;
	}

	/**
	 * A hyperlink is default only when the link type and all four expressions are null, the target
	 * is Self, and there are no hyperlink parameters; a null parameter array and an empty one both
	 * count. For example, a new hyperlink whose only change is target Blank is not default.
	 */
	private static boolean isDefaultHyperlink(JRHyperlink hyperlink)
	{
		if ((hyperlink.getLinkType() == null) &&
				(hyperlink.getHyperlinkTarget() == JRHyperlink.HYPERLINK_TARGET_SELF) &&
				(hyperlink.getHyperlinkAnchorExpression() == null) &&
				(hyperlink.getHyperlinkPageExpression() == null) &&
				(hyperlink.getHyperlinkReferenceExpression() == null) &&
				(hyperlink.getHyperlinkTooltipExpression() == null) &&
				((hyperlink.getHyperlinkParameters() == null) || (hyperlink.getHyperlinkParameters().length == 0))) return true;
		else return false;
	}
	
	private void setHyperlinkType(String type)
	{
		// The old value is read through getChartHyperlink, so the first call also fills the cache
		// before the cast below runs on the same object.
		String oldValue = getHyperlinkType();
		((JRDesignHyperlink)getChartHyperlink()).setLinkType(type);
		propertyChangeSupport.firePropertyChange(hyperlinkTypeProperty, oldValue, type);
	}
	
	private String getHyperlinkType()
	{
		return getChartHyperlink().getLinkType();
	}
	
	private void setHyperlinkReferenceExpression(JRExpression expression)
	{
		// Each hyperlink setter edits the cached object and then fires with the previous value;
		// the cast requires the cached hyperlink to be a JRDesignHyperlink.
		JRExpression oldValue = getHyperlinkReferenceExpression();
		((JRDesignHyperlink)getChartHyperlink()).setHyperlinkReferenceExpression(expression);
		propertyChangeSupport.firePropertyChange(hyperlinkReferenceProperty, oldValue, expression);
	}
	
	private JRExpression getHyperlinkReferenceExpression()
	{
		return getChartHyperlink().getHyperlinkReferenceExpression();
	}
	
	private void setHyperlinkAnchorExpression(JRExpression expression)
	{
		JRExpression oldValue = getHyperlinkAnchorExpression();
		((JRDesignHyperlink)getChartHyperlink()).setHyperlinkAnchorExpression(expression);
		propertyChangeSupport.firePropertyChange(hyperlinkAnchorProperty, oldValue, expression);
	}
	
	private JRExpression getHyperlinkAnchorExpression()
	{
		return getChartHyperlink().getHyperlinkAnchorExpression();
	}
	
	private void setHyperlinkPageExpression(JRExpression expression)
	{
		JRExpression oldValue = getHyperlinkPageExpression();
		((JRDesignHyperlink)getChartHyperlink()).setHyperlinkPageExpression(expression);
		propertyChangeSupport.firePropertyChange(hyperlinkPageProperty, oldValue, expression);
	}
	
	private JRExpression getHyperlinkPageExpression()
	{
		return getChartHyperlink().getHyperlinkPageExpression();
	}
	
	private void setHyperlinkTooltipExpression(JRExpression expression)
	{
		JRExpression oldValue = getHyperlinkTooltipExpression();
		((JRDesignHyperlink)getChartHyperlink()).setHyperlinkTooltipExpression(expression);
		propertyChangeSupport.firePropertyChange(hyperlinkTooltipProperty, oldValue, expression);
	}

	private JRExpression getHyperlinkTooltipExpression()
	{
		return getChartHyperlink().getHyperlinkTooltipExpression();
	}
	
	private void setHyperlinkTarget(byte target)
	{
		// Takes the raw target byte; the property-sheet branch adds one to the combo index before
		// calling it, so index 0 stores byte 1.
		Byte oldValue = new Byte(getHyperlinkTarget());
		((JRDesignHyperlink)getChartHyperlink()).setHyperlinkTarget(target);
		propertyChangeSupport.firePropertyChange(hyperlinkTargetProperty, oldValue, new Byte(target));
	}
	
	/**
	 * Returns the stored byte; getPropertyValue subtracts one to get the combo index.
	 */
	private byte getHyperlinkTarget()
	{
		return getChartHyperlink().getHyperlinkTarget();
	}

}
