/*
 * Builds a menu action that adds a series to a chart dataset of one fixed type. The constructor
 * stores the type, and initLabels maps it to an id, text and icon. isApplicable enables the action
 * only for a chart context whose dataset has that same type, and createCreationFactory passes the
 * type on to the element factory. The datasetTypes and actionIds arrays are parallel, each index
 * pairing a type with its id.
 */
package com.elsanex.designer;

import net.sf.jasperreports.engine.JRChartDataset;

import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.ui.IWorkbenchPart;

/**
 * An action that adds a series to a chart dataset 
 * 
 *
 */
public final class AddChartSeriesAction extends ElementAction
{
	private static String categorySeriesId = "com.elsanex.designer.createCategorySeries";
	private static String xySeriesId = "com.elsanex.designer.createXySeries";
	private static String xyzSeriesId = "com.elsanex.designer.createXyzSeries";
	private static String timePeriodSeriesId = "com.elsanex.designer.createTimeperiodSeries";
	private static String timeSeriesSeriesId = "com.elsanex.designer.createTimeseriesSeries";
	private static String ganttSeriesId = "com.elsanex.designer.createGanttSeries";

	/** The handled dataset types and their matching action ids */
	public final static int[] datasetTypes = 
		{
			JRChartDataset.CATEGORY_DATASET,
			JRChartDataset.XY_DATASET,
			JRChartDataset.XYZ_DATASET,
			JRChartDataset.TIMEPERIOD_DATASET,
			JRChartDataset.TIMESERIES_DATASET,
			JRChartDataset.GANTT_DATASET
		};
	/**
	 * Keep this order in step with datasetTypes, since index i of one matches index i of the
	 * other, e.g. XY_DATASET at index 1 pairs with xySeriesId.
	 */
	public final static String[] actionIds = 
		{
			categorySeriesId,
			xySeriesId,
			xyzSeriesId,
			timePeriodSeriesId,
			timeSeriesSeriesId,
			ganttSeriesId
		};

	/** The type of series to create */
	private int datasetType;

	/**
	 * Creates a new AddChartSeriesAction
	 * 
	 * @param _part the workbench part
	 * @param _datasetType what series type to create
	 */
	public AddChartSeriesAction(IWorkbenchPart _part,int _datasetType)
	{
		super(_part);
		datasetType = _datasetType;
		// Must run after datasetType is assigned, because initLabels switches on that field.
		initLabels();
	}

	/**
	 * Set the id, menu text, description and icon for the series type
	 */
	private void initLabels()
	{
		switch (datasetType)
		{
			case JRChartDataset.CATEGORY_DATASET :
				setId(categorySeriesId);
				setText("Add Category Series");
				setDescription("Add Category Series");
				break;
			case JRChartDataset.XY_DATASET :
				setId(xySeriesId);
				setText("Add XY Series");
				setDescription("Add XY Series");
				break;
			case JRChartDataset.XYZ_DATASET :
				setId(xyzSeriesId);
				setText("Add XYZ Series");
				setDescription("Add XYZ Series");
				break;
			case JRChartDataset.TIMEPERIOD_DATASET :
				setId(timePeriodSeriesId);
				setText("Add TimePeriod Series");
				setDescription("Add TimePeriod Series");
				break;
			case JRChartDataset.TIMESERIES_DATASET :
				setId(timeSeriesSeriesId);
				setText("Add Time Series");
				setDescription("Add Time Series");
				break;
			case JRChartDataset.GANTT_DATASET :
				setId(ganttSeriesId);
				setText("Add Gantt Series");
				setDescription("Add Gantt Series");
				break;
			default :
				// Any type outside the six handled cases fails during construction, so no action
				// is left without an id.
				throw new RuntimeException("Unhandled dataset type: " + datasetType);
		}
		setImageDescriptor(DesignerImages.datasetSeriesIcon);
	}

	/* (non-Javadoc)
	 * @see ElementAction#isApplicable(java.lang.Object)
	 */
	protected final boolean isApplicable(Object selectedObject)
	{
		// The cast runs only after the instanceof test passes, thanks to the short-circuit &&; a
		// chart context whose model is not a JRChartDataset would still throw ClassCastException.
		if (selectedObject instanceof ChartContext
			&& ((JRChartDataset) ((ChartContext) selectedObject).getModel()).getDatasetType() == datasetType)
		{
			return true;
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see ElementAction#getModelType()
	 */
	protected final Class getModelType()
	{
		return DatasetSeriesNode.class;
	}

	/* (non-Javadoc)
	 * @see ElementAction#createCreationFactory()
	 */
	protected final CreationFactory createCreationFactory()
	{
		// The factory gets the same type this action accepts, so the created series matches the
		// selected dataset.
		return new ElementCreationFactory(datasetType);
	}
}
